/*
 * English implementation of PhraseStrategy. It shows theme names, descriptions and translations
 * from the English fields, and pairs the phrase with its English translation for quizzes.
 */
package org.renneza.serbian_trainer.data

import org.renneza.serbian_trainer.dao.ExplanationEntity
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.dao.WordEntity

class EngPhrasesStrategy : PhraseStrategy {

    override fun getThemeText(themeEntity: ThemeEntity) = themeEntity.nameEng

    /**
     * Not inverted, the prompt is phrase and the answer is translationEn; inverted swaps them.
     * getAnswerText mirrors this, so the prompt and the answer are always opposite fields.
     */
    override fun getPhraseText(phraseEntity: PhraseEntity, inverted: Boolean) =
        if (!inverted) phraseEntity.phrase else phraseEntity.translationEn

    override fun getAnswerText(phraseEntity: PhraseEntity, inverted: Boolean) =
        if (!inverted) phraseEntity.translationEn else phraseEntity.phrase

    override fun getDescriptionText(explanationEntity: ExplanationEntity): String {
        return explanationEntity.descriptionEn
    }

    override fun getTranslation(phraseEntity: PhraseEntity) = phraseEntity.translationEn

    override fun getTranslation(explanationEntity: ExplanationEntity) =
        explanationEntity.translationEn

    override fun getTranslation(wordEntity: WordEntity) = wordEntity.translationEn
}
