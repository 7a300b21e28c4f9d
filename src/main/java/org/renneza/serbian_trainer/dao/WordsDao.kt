/*
 * Room DAO that reads and writes words, word-form relations, phrases and explanations, and exposes
 * word counts as Flows that emit again when the queried tables change. Most methods map one-to-one
 * onto SQL. getPhrasesWithWord chains three of the protected queries to turn any word form into
 * the phrases that contain its related forms.
 */
package org.renneza.serbian_trainer.dao

import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
abstract class WordsDao {


    /**
     * Exact match on the first form only, so an inflected form returns null here.
     */
    @Query("select * from word where wordFirstForm = :word")
    abstract suspend fun getWord(word: String): WordEntity?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertWords(words: List<WordEntity>)


    @Query("select * from word_relation where wordFirstForm =:wordInFirstForm")
    protected abstract suspend fun getAllRelations(wordInFirstForm: String): List<WordRelationEntity>

    /**
     * Without an ORDER BY, a form that maps to several first forms yields just one of those rows,
     * and which one is not fixed.
     */
    @Query("select * from word_relation where word =:word limit 1")
    protected abstract suspend fun getWordsRelation(word: String): WordRelationEntity?

    @Query("select * from PhraseEntity where phrase like '%' ||  :word || '%'")
    protected abstract suspend fun getAllPhrasesWithWord(word: String): List<PhraseEntity>


    /**
     * The word is matched as a substring of either description, so % or _ inside it act as LIKE
     * wildcards.
     */
    @Query("select * from ExplanationEntity where descriptionRu like '%' ||  :word || '%' or descriptionEn like '%' ||  :word || '%'")
    abstract suspend fun getExplanationsWithWord(word: String): List<ExplanationEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract suspend fun insertRelations(relations: List<WordRelationEntity>)

    @Query("select * from word_relation where wordFirstForm =:wordFirstForm")
    abstract suspend fun getWordsRelated(wordFirstForm: String): List<WordRelationEntity>

    @Query("select count(*) from word")
    abstract fun getAllWordsCountFlow(): Flow<Int>

    /**
     * Counts memory rows with a positive score, matching the filter used by getLearntWords.
     */
    @Query("select count(*) from word_memory where score > 0")
    abstract fun getLearntWordsCountFlow(): Flow<Int>

    /**
     * Only memory rows with a score above zero (learnt) are paged.
     */
    @Query("select word.* from word_memory join word on wordFirstForm == wordInFirstForm where score > 0")
    abstract fun getLearntWords(): PagingSource<Int, WordEntity>

    @Query(
        "select word.* from word_memory join word on wordFirstForm == wordInFirstForm where score > 0 order by random() limit 1"
    )
    abstract suspend fun getRandomLearntWord(): WordEntity

    /**
     * Resolves the word to its first form through word_relation, or keeps the word as given when
     * no relation row exists. It then searches phrases for every form related to that first form,
     * plus the first form itself. Results are concatenated without removing duplicates. For
     * example, if relations of "A" list forms "A" and "B", a phrase containing both appears twice
     * from the loop, and again from the final search on "A".
     */
    suspend fun getPhrasesWithWord(word: String): List<PhraseEntity> {
        val wordsRelation = getWordsRelation(word)
        val wordRelated = wordsRelation?.wordFirstForm ?: word
        val relations = getAllRelations(wordRelated).map { it.word }
        return (relations.flatMap { innerWord ->
            getAllPhrasesWithWord(innerWord)
        } + getAllPhrasesWithWord(wordsRelation?.wordFirstForm ?: word))
    }
}
