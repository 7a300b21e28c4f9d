/*
 * Room row for one theme: id key, two names, enabled flag, sort position.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity("theme")
data class ThemeEntity(
    @PrimaryKey val id: Int,
    val nameRus: String,
    val nameEng: String,
    val enabled: Boolean,
    val order: Int,
)
