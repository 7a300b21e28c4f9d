package org.renneza.serbian_trainer.dao

import androidx.room.Entity

/**
 * Explanation ids count from 1 within their phrase.
 */
@Entity(primaryKeys = ["id", "themeId", "phraseId"])
data class ExplanationEntity(
    val id: Int,
    val themeId: Int,
    val phraseId: Int,
    val word: String,
    val pronunciation: String,
    val descriptionRu: String,
    val translationRu: String,
    val descriptionEn: String,
    val translationEn: String,
)
