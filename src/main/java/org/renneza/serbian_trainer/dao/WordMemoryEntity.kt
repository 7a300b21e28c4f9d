/*
 * Room row, also serializable, holding one score per word first form.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable

@Entity("word_memory")
@Serializable
data class WordMemoryEntity(
    @PrimaryKey val wordInFirstForm: String,
    val score: Int
)
