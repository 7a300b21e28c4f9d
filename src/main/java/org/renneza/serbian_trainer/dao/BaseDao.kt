/*
 * Declares two Room reads, a theme by id and a phrase's explanations, and joins them with the
 * phrase into one PhraseWithExplanations.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Query
import androidx.room.Transaction

abstract class BaseDao {

    @Query("SELECT * FROM ExplanationEntity WHERE themeId = :themeId AND phraseId = :phraseId")
    abstract suspend fun getExplanations(themeId: Int, phraseId: Int): List<ExplanationEntity>

    @Query("SELECT * FROM ThemeEntity WHERE id = :themeId")
    abstract suspend fun getTheme(themeId: Int): ThemeEntity?

    /**
     * Null when the phrase's theme is missing.
     */
    @Transaction
    open suspend fun getPhraseWithExplanations(phraseEntity: PhraseEntity): PhraseWithExplanations? {
        val themeEntity = getTheme(phraseEntity.themeId) ?: return null
        // @Transaction runs both reads in one transaction; the explanations list is empty, not
        // null, when the phrase has none.
        return PhraseWithExplanations(
            themeEntity,
            phraseEntity,
            getExplanations(phraseEntity.themeId, phraseEntity.id)
        )
    }
}
