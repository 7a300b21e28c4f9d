package org.renneza.serbian_trainer.dao

import androidx.room.Entity
import kotlinx.serialization.Serializable

/**
 * One score row per phrase: above zero counts as learnt.
 */
@Entity(primaryKeys = ["themeId", "phraseId"])
@Serializable
data class PhraseMemoryEntity(
    val themeId: Int,
    val phraseId: Int,
    val score: Int
)
