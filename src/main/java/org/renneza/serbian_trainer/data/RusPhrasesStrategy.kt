/*
 * Supplies Russian-language text for themes, phrases, explanations and words. The inverted flag
 * swaps question and answer. Normally the phrase is shown and translationRu is the expected
 * answer. When inverted, translationRu is shown and the phrase is expected. Every translation
 * getter returns the entity's translationRu field, and descriptions come from descriptionRu.
 */
package org.renneza.serbian_trainer.data

import org.renneza.serbian_trainer.dao.ExplanationEntity
import org.renneza.serbian_trainer.dao.PhraseEntity
import org.renneza.serbian_trainer.dao.ThemeEntity
import org.renneza.serbian_trainer.dao.WordEntity

class RusPhrasesStrategy : PhraseStrategy {
    override fun getThemeText(themeEntity: ThemeEntity) = themeEntity.nameRus
    override fun getPhraseText(phraseEntity: PhraseEntity, inverted: Boolean): String =
        if (!inverted) phraseEntity.phrase else phraseEntity.translationRu

    override fun getAnswerText(phraseEntity: PhraseEntity, inverted: Boolean) =
        if (!inverted) phraseEntity.translationRu else phraseEntity.phrase

    override fun getDescriptionText(explanationEntity: ExplanationEntity) =
        explanationEntity.descriptionRu

    override fun getTranslation(phraseEntity: PhraseEntity) = phraseEntity.translationRu
    override fun getTranslation(explanationEntity: ExplanationEntity) =
        explanationEntity.translationRu

    override fun getTranslation(wordEntity: WordEntity) = wordEntity.translationRu
}
