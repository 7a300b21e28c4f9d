/*
 * Registers the seven entity tables at schema version 4 and exposes one getter per DAO type; Room
 * supplies the implementations, such as PhrasesDao_Impl and ThemesDao_Impl, when the database is
 * built.
 */
package org.renneza.serbian_trainer.dao

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(
    entities = [
        ThemeEntity::class,
        PhraseEntity::class,
        ExplanationEntity::class,
        PhraseMemoryEntity::class,
        WordMemoryEntity::class,
        WordRelationEntity::class,
        WordEntity::class,
    ],
    version = 4
)
abstract class FLDatabase : RoomDatabase() {
    abstract fun themesDao(): ThemesDao
    abstract fun phrasesDao(): PhrasesDao
    abstract fun phrasesMemoryDao(): PhrasesMemoryDao
    abstract fun wordsMemoryDao(): WordsMemoryDao
    abstract fun wordsDao(): WordsDao
}
