/*
 * Room word row keyed by first form, with two translations and pronunciation.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("word")
data class WordEntity(
    @PrimaryKey val wordFirstForm: String,
    val translationRu: String,
    val translationEn: String,
    val pronunciation: String,
)
