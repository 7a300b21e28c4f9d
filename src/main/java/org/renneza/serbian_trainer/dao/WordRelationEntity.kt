/*
 * Room row linking a word to a first form; each pair unique.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Entity

@Entity("word_relation", primaryKeys = ["wordFirstForm", "word"])
data class WordRelationEntity(
    val wordFirstForm: String,
    val word: String,
)
