/*
 * Room access to the theme table: a sorted live list, two bulk inserts that differ on id clashes,
 * and per-id updates.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy.Companion.IGNORE
import androidx.room.OnConflictStrategy.Companion.REPLACE
import androidx.room.Query
import androidx.room.Transaction
import kotlinx.coroutines.flow.Flow

@Dao
abstract class ThemesDao {

    @Transaction
    @Query("SELECT * FROM theme ORDER BY `order` ASC")
    abstract fun getThemesInOrderFlow(): Flow<List<ThemeEntity>>

    @Insert(entity = ThemeEntity::class, onConflict = IGNORE)
    abstract suspend fun insertOrIgnoreThemes(themes: List<ThemeEntity>)

    @Insert(entity = ThemeEntity::class, onConflict = REPLACE)
    abstract suspend fun insertOrReplaceThemes(themes: List<ThemeEntity>)

    @Query("UPDATE theme SET enabled = :state WHERE id = :themeId")
    abstract suspend fun updateEnabled(themeId: Int, state: Boolean)

    /**
     * Each theme runs its own UPDATE, writing only nameRus; other columns stay, and ids without a
     * row change nothing.
     */
    open suspend fun updateNames(themes: List<ThemeEntity>) {
        themes.forEach {
            updateName(it.id, it.nameRus)
        }
    }

    @Query("UPDATE theme SET nameRus = :nameRus WHERE id = :id")
    abstract suspend fun updateName(id: Int, nameRus: String)
}
