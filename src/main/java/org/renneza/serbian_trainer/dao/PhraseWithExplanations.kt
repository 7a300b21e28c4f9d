/*
 * Groups one phrase with its theme and explanation rows for reading together.
 */
package org.renneza.serbian_trainer.dao

data class PhraseWithExplanations(
    val themeEntity: ThemeEntity,
    val phraseEntity: PhraseEntity,
    val explanationEntities: List<ExplanationEntity>
)
