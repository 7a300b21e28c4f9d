/*
 * PhraseStrategy that picks between the Russian and English strategies on every call, based on the
 * language of a live MainActivity. Lifecycle callbacks registered at construction keep the set of
 * live MainActivity instances. Each overridden method asks isRu and delegates, so the current
 * locale is read afresh each time rather than cached. With no tracked activity, English is used.
 */
package org.renneza.serbian_trainer.data

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.Log
import org.renneza.serbian_trainer.MainActivity
import org.renneza.serbian_trainer.dao.ExplanationEntity
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.dao.WordEntity

class LocalePhraseStrategy(application: Application) : PhraseStrategy {


    private val rusPhrasesStrategy = RusPhrasesStrategy()
    private val engPhrasesStrategy = EngPhrasesStrategy()
    /**
     * A LinkedHashSet, so firstOrNull returns the earliest-created MainActivity that is still
     * alive.
     */
    private var currentActivities = mutableSetOf<Activity>()

    /**
     * Only activities created after this object is constructed are seen. A MainActivity that
     * already exists stays untracked until it is recreated.
     */
    init {
        Log.d("LocalePhraseStrategy", "init")
        application.registerActivityLifecycleCallbacks(object : DefaultActivityLifecycleCallback() {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                if (activity !is MainActivity) return
                Log.d("LocalePhraseStrategy", "onActivityCreated")
                currentActivities.add(activity)
            }

            // Removing destroyed activities stops isRu from reading the configuration of a dead
            // activity and stops the set from holding it.
            override fun onActivityDestroyed(activity: Activity) {
                if (activity !is MainActivity) return
                Log.d("LocalePhraseStrategy", "onActivityDestroyed")
                currentActivities.remove(activity)
            }


        })
    }

    override fun getThemeText(themeEntity: ThemeEntity): String {
        return if (isRu()) {
            rusPhrasesStrategy.getThemeText(themeEntity)
        } else {
            engPhrasesStrategy.getThemeText(themeEntity)
        }

    }

    override fun getPhraseText(phraseEntity: PhraseEntity, inverted: Boolean): String =
        if (isRu()) {
            rusPhrasesStrategy.getPhraseText(phraseEntity, inverted)
        } else {
            engPhrasesStrategy.getPhraseText(phraseEntity, inverted)
        }

    override fun getAnswerText(phraseEntity: PhraseEntity, inverted: Boolean) =
        if (isRu()) {
            rusPhrasesStrategy.getAnswerText(phraseEntity, inverted)
        } else {
            engPhrasesStrategy.getAnswerText(phraseEntity, inverted)
        }

    override fun getDescriptionText(explanationEntity: ExplanationEntity): String {
        return if (isRu()) {
            rusPhrasesStrategy.getDescriptionText(explanationEntity)
        } else {
            engPhrasesStrategy.getDescriptionText(explanationEntity)
        }
    }

    override fun getTranslation(phraseEntity: PhraseEntity) =
        if (isRu()) {
            rusPhrasesStrategy.getTranslation(phraseEntity)
        } else {
            engPhrasesStrategy.getTranslation(phraseEntity)
        }

    override fun getTranslation(explanationEntity: ExplanationEntity) =
        if (isRu()) {
            rusPhrasesStrategy.getTranslation(explanationEntity)
        } else {
            engPhrasesStrategy.getTranslation(explanationEntity)
        }

    override fun getTranslation(wordEntity: WordEntity) =
        if (isRu()) {
            rusPhrasesStrategy.getTranslation(wordEntity)
        } else {
            engPhrasesStrategy.getTranslation(wordEntity)
        }

    /**
     * Only the language code is compared. A locale with "ru" gives Russian, while "en", "sr" or no
     * live activity gives English.
     */
    private fun isRu(): Boolean {
        val activity =
            currentActivities.firstOrNull() ?: return false

        return activity.resources.configuration.locale.language == "ru"
    }
}
