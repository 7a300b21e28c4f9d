package org.renneza.serbian_trainer.dao

import androidx.room.Entity
import androidx.room.Index

/**
 * Phrase ids count from 1 within their theme, so a phrase is keyed by both ids.
 */
@Entity(primaryKeys = ["id", "themeId"], indices = [Index("phrase")])
data class PhraseEntity(
    val id: Int,
    val themeId: Int,
    val phrase: String,
    val phrase2: String?,
    val translationRu: String,
    val translationEn: String,
)
