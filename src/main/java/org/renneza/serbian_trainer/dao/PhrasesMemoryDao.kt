/*
 * Room queries over phrase_memory, the table that marks phrases as learnt with a valid flag.
 * Random picks and the learnt count look only at rows with valid = 1, so setInvalidId hides a
 * phrase from practice without deleting it and setValidId brings it back.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class PhrasesMemoryDao : BaseDao() {

    @Transaction
    open suspend fun getRandomLearntPhrasesWithExplanations(count: Int): List<PhraseWithExplanations> {
        val result = mutableListOf<PhraseWithExplanations>()
        // Each pass draws independently, so one phrase can appear several times; when no valid row
        // exists, the list comes back empty.
        repeat(count) {
            getRandomLearntPhrase()?.let {
                getPhraseWithExplanations(it)
            }?.also {
                result.add(it)
            }
        }
        return result
    }

    /**
     * ORDER BY RANDOM() with LIMIT 1 returns one valid learnt phrase, or null if there is none.
     */
    @Query("SELECT * FROM phrase INNER JOIN phrase_memory ON phrase_memory.theme_id = phrase.theme_id AND phrase_memory.phrase_id = phrase.phrase_id WHERE phrase_memory.valid = 1 ORDER BY RANDOM() LIMIT 1")
    abstract suspend fun getRandomLearntPhrase(): PhraseEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertMemory(list: List<PhraseMemoryEntity>)

    @Query("DELETE FROM phrase_memory")
    abstract suspend fun deleteMemory()

    @Query("UPDATE phrase_memory SET valid = 0 WHERE theme_id = :themeId AND phrase_id = :phraseId")
    abstract suspend fun setInvalidId(themeId: Int, phraseId: Int)

    @Query("UPDATE phrase_memory SET valid = 1 WHERE theme_id = :themeId AND phrase_id = :phraseId")
    abstract suspend fun setValidId(themeId: Int, phraseId: Int)

    @Query("SELECT count(*) FROM phrase_memory WHERE valid = 1")
    abstract fun getLearntPhrasesCountFlow(): Flow<Int>

    @Query("SELECT * FROM phrase_memory")
    abstract suspend fun getAllMemory(): List<PhraseMemoryEntity>
}
