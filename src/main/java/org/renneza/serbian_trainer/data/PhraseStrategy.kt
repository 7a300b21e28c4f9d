/*
 * Contract for turning themes, phrases, explanations and words into display text in one interface
 * language. Implementations choose which entity fields to show, so screens can switch language by
 * swapping the strategy.
 */
package org.renneza.serbian_trainer.data

import org.renneza.serbian_trainer.dao.ExplanationEntity
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.dao.WordEntity

interface PhraseStrategy {

    fun getThemeText(themeEntity: ThemeEntity): String

    /**
     * When inverted is true, the prompt and answer sides are expected to swap, with getAnswerText
     * returning the opposite side.
     */
    fun getPhraseText(phraseEntity: PhraseEntity, inverted: Boolean): String

    fun getAnswerText(phraseEntity: PhraseEntity, inverted: Boolean): String

    fun getDescriptionText(explanationEntity: ExplanationEntity): String

    fun getTranslation(phraseEntity: PhraseEntity): String

    fun getTranslation(explanationEntity: ExplanationEntity): String

    fun getTranslation(wordEntity: WordEntity): String

}
