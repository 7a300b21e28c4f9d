/*
 * Room queries over the phrase and phrase_explanation tables. Plain queries fetch phrase rows. The
 * open @Transaction methods pass each row to an entity-taking getPhraseWithExplanations overload
 * inherited from BaseDao, so the phrase and its related rows are read in one transaction. Insert
 * and delete methods rewrite both tables.
 */
package org.renneza.serbian_trainer.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class PhrasesDao : BaseDao() {

    /**
     * Keeps rows where either theme_id or parent_id is set; with no ORDER BY, which count rows
     * come back is up to SQLite.
     */
    @Query("SELECT * FROM phrase WHERE (theme_id NOT NULL OR parent_id NOT NULL) LIMIT :count")
    abstract suspend fun getPhrasesExceptMemory(count: Int): List<PhraseEntity>

    @Transaction
    open suspend fun getPhrasesExceptMemoryWithExplanations(count: Int): List<PhraseWithExplanations> {
        // Phrases whose lookup yields null are dropped, so the list can hold fewer than count
        // items.
        return getPhrasesExceptMemory(count).mapNotNull { getPhraseWithExplanations(it) }
    }

    /**
     * Rows must match phrase_memory on both phrase_id and theme_id; the valid flag is not checked
     * here.
     */
    @Query("SELECT * FROM phrase INNER JOIN phrase_memory on phrase.phrase_id = phrase_memory.phrase_id AND phrase.theme_id = phrase_memory.theme_id")
    abstract fun getLearntPhrases(): PagingSource<Int, PhraseEntity>

    @Query("SELECT * FROM phrase WHERE theme_id = :themeId AND phrase_id = :phraseId")
    abstract suspend fun getPhrase(themeId: Int, phraseId: Int): PhraseEntity?

    @Query("SELECT * FROM phrase WHERE theme_id = :themeId AND phrase_id = :phraseId - 1")
    abstract suspend fun getPrevPhrase(themeId: Int, phraseId: Int): PhraseEntity?

    @Query("SELECT * FROM phrase WHERE theme_id = :themeId AND phrase_id = :phraseId + 1")
    abstract suspend fun getNextPhrase(themeId: Int, phraseId: Int): PhraseEntity?

    @Transaction
    open suspend fun getPhraseWithExplanations(themeId: Int, phraseId: Int): PhraseWithExplanations? {
        return getPhrase(themeId, phraseId)?.let { getPhraseWithExplanations(it) }
    }

    @Transaction
    open suspend fun getPrevPhraseWithExplanations(themeId: Int, phraseId: Int): PhraseWithExplanations? {
        // Neighbours are found by phrase_id arithmetic within one theme: for phraseId 5 the
        // previous is 4 and the next is 6, and a gap in the numbering yields null.
        return getPrevPhrase(themeId, phraseId)?.let { getPhraseWithExplanations(it) }
    }

    @Transaction
    open suspend fun getNextPhraseWithExplanations(themeId: Int, phraseId: Int): PhraseWithExplanations? {
        return getNextPhrase(themeId, phraseId)?.let { getPhraseWithExplanations(it) }
    }

    /**
     * REPLACE removes any row with a clashing key before inserting, so reloading data overwrites
     * rows rather than failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplacePhrases(phraseEntities: List<PhraseEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertOrReplaceExplanations(phrases: List<ExplanationEntity>)

    @Query("DELETE FROM phrase")
    abstract suspend fun deleteAllPhrases()

    @Query("DELETE FROM phrase_explanation")
    abstract suspend fun deleteAllExplanations()

    /**
     * Room re-emits the count whenever the phrase table changes.
     */
    @Query("SELECT count(*) FROM phrase")
    abstract fun getAllPhrasesFlow(): Flow<Int>
}
