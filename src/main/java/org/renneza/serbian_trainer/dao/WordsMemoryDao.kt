/*
 * DAO over the word memory table, used to load, replace or clear memory rows, flag words valid or
 * invalid, count them, and choose the next word to practise. Rows whose id appears in
 * violations_table are excluded when loading memory and when picking a forgotten word.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
abstract class WordsMemoryDao : BaseDao() {

    @Query("select * from words_memory_table where not exists(select * from violations_table where violations_table.id = words_memory_table.id)")
    abstract suspend fun getAllMemory(): List<WordMemoryEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertMemory(list: List<WordMemoryEntity>)

    @Query("delete from words_memory_table")
    abstract suspend fun deleteMemory()

    /**
     * Marks every memory row with this word_id, since word_id is not required to be unique here.
     */
    @Query("update words_memory_table set valid = true where word_id = :wordInFirstForm")
    abstract suspend fun setValidId(wordInFirstForm: String)

    @Query("update words_memory_table set valid = false where word_id = :wordInFirstForm")
    abstract suspend fun setInvalidId(wordInFirstForm: String)

    /**
     * Counts every memory row regardless of validity.
     */
    @Query("select count(*) from words_memory_table")
    abstract fun getLearntWordsCountFlow(): Flow<Int>

    /**
     * Ascending order by valid puts false (0) rows ahead of true (1), so a word flagged invalid is
     * returned before valid ones. There is no random tie-break.
     */
    @Query(
        "select * from WORD_ENTITY where exists(select * from " +
                "words_memory_table where word_entity.word = words_memory_table.word_id and " +
                "id not in(select id from violations_table)) order by valid limit 1"
    )
    abstract suspend fun getRandomForgottenWord(): WordEntity?

    @Query(
        "select * from word_entity left join words_memory_table on word == word_id " +
                "where word_id is null order by random() limit 1"

    )
    abstract suspend fun getRandomNotInMemoryWord(): WordEntity?
}
