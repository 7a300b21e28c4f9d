/*
 * Defines and opens the app's SQLite database through the Room library, covering seven tables:
 * themes, phrases, per-word explanations, phrase and word memory scores, word relations and words.
 * createOpenHelper hands Room a delegate that creates, drops and checks those tables, then builds
 * the platform open helper from the supplied configuration. Room calls the delegate's onCreate,
 * onOpen, migration hooks and onValidateSchema as it opens the file, and onOpen records the open
 * database and starts change tracking. The five DAO accessors each build their implementation
 * lazily, once per database instance, and pass this database to its constructor. clearAllTables
 * empties every table in one transaction and then compacts the file.
 */
package org.renneza.serbian_trainer.dao;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete database class: FLDatabase declares the DAO accessors, and this class supplies the
 * schema and open logic behind them. Each DAO it creates shares this instance's open helper and
 * invalidation tracker.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FLDatabase_Impl extends FLDatabase {
  // Lazily created DAO. It is volatile so the unsynchronized first check in themesDao sees a fully
  // built object that another thread published inside the synchronized block. The four fields
  // below follow the same rule.
  private volatile ThemesDao _themesDao;

  private volatile PhrasesDao _phrasesDao;

  private volatile PhrasesMemoryDao _phrasesMemoryDao;

  private volatile WordsMemoryDao _wordsMemoryDao;

  private volatile WordsDao _wordsDao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 4 passed to the delegate is the schema version. RoomOpenHelper compares it with the
    // file's stored version to choose between creating the tables, running migrations or
    // destroying and recreating them. The two strings passed after the delegate are checked
    // against room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(4) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes a repeated call on a partly built file harmless. Column types and
        // nullability here must agree with onValidateSchema, or the next open fails validation.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ThemeEntity` (`id` INTEGER NOT NULL, `nameRus` TEXT NOT NULL, `nameEng` TEXT NOT NULL, `enabled` INTEGER NOT NULL, `order` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // The primary key is (id, themeId), so the same phrase id may appear once in each theme.
        // phrase2 is the only nullable column in this table.
        db.execSQL("CREATE TABLE IF NOT EXISTS `PhraseEntity` (`id` INTEGER NOT NULL, `themeId` INTEGER NOT NULL, `phrase` TEXT NOT NULL, `phrase2` TEXT, `translationRu` TEXT NOT NULL, `translationEn` TEXT NOT NULL, PRIMARY KEY(`id`, `themeId`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_PhraseEntity_phrase` ON `PhraseEntity` (`phrase`)");
        // The three-part key lets each phrase in each theme have its own explanation rows numbered
        // by id, for example (1, 3, 7) and (2, 3, 7) for two words of phrase 7 in theme 3.
        db.execSQL("CREATE TABLE IF NOT EXISTS `ExplanationEntity` (`id` INTEGER NOT NULL, `themeId` INTEGER NOT NULL, `phraseId` INTEGER NOT NULL, `word` TEXT NOT NULL, `pronunciation` TEXT NOT NULL, `descriptionRu` TEXT NOT NULL, `translationRu` TEXT NOT NULL, `descriptionEn` TEXT NOT NULL, `translationEn` TEXT NOT NULL, PRIMARY KEY(`id`, `themeId`, `phraseId`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS `PhraseMemoryEntity` (`themeId` INTEGER NOT NULL, `phraseId` INTEGER NOT NULL, `score` INTEGER NOT NULL, PRIMARY KEY(`themeId`, `phraseId`))");
        // Keyed by the word text alone, so each word has at most one score row, and a second
        // insert for the same word hits the key constraint.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WordMemoryEntity` (`wordInFirstForm` TEXT NOT NULL, `score` INTEGER NOT NULL, PRIMARY KEY(`wordInFirstForm`))");
        // Stores (wordFirstForm, word) pairs with both columns in the key, so one form can link to
        // many words and the reverse, but no pair repeats. The two indexes below serve lookups
        // from either side.
        db.execSQL("CREATE TABLE IF NOT EXISTS `WordRelationEntity` (`wordFirstForm` TEXT NOT NULL, `word` TEXT NOT NULL, PRIMARY KEY(`wordFirstForm`, `word`))");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WordRelationEntity_wordFirstForm` ON `WordRelationEntity` (`wordFirstForm`)");
        db.execSQL("CREATE INDEX IF NOT EXISTS `index_WordRelationEntity_word` ON `WordRelationEntity` (`word`)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `WordEntity` (`wordFirstForm` TEXT NOT NULL, `translationRu` TEXT NOT NULL, `translationEn` TEXT NOT NULL, `pronunciation` TEXT NOT NULL, PRIMARY KEY(`wordFirstForm`))");
        // Room keeps its identity marker in a single row with id 42. INSERT OR REPLACE keeps it a
        // single row even if this runs again. The stored value must match the first string passed
        // to RoomOpenHelper below, or opening is rejected as a schema mismatch.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '770acc06b19b6cef39f856d00ecd25c5')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // No table declares foreign keys, so the drop order does not matter. room_master_table is
        // kept, and createAllTables rewrites its row.
        db.execSQL("DROP TABLE IF EXISTS `ThemeEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PhraseEntity`");
        db.execSQL("DROP TABLE IF EXISTS `ExplanationEntity`");
        db.execSQL("DROP TABLE IF EXISTS `PhraseMemoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `WordMemoryEntity`");
        db.execSQL("DROP TABLE IF EXISTS `WordRelationEntity`");
        db.execSQL("DROP TABLE IF EXISTS `WordEntity`");
        // mCallbacks is null when the builder registered no callbacks, so each notifying loop
        // checks it first. The indexed loop calls the callbacks in the order they were registered.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // mDatabase must be set before the tracker is initialised, because the tracker and the
        // base class use it for later queries and transactions.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // Runs before any migration so leftover full-text sync triggers cannot fire against tables
        // a migration is changing.
        DBUtil.dropFtsSyncTriggers(db);
      }

      // No extra step is needed after migrations, so this hook is empty.
      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      // Checks each table in turn: it builds the expected TableInfo, reads the real one from the
      // file with TableInfo.read, and compares them with equals.
      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // In each Column, the boolean is NOT NULL and the integer is the column's 1-based place in
        // the primary key, with 0 meaning not part of the key. Here id is 1, matching PRIMARY
        // KEY(`id`).
        final HashMap<String, TableInfo.Column> _columnsThemeEntity = new HashMap<String, TableInfo.Column>(5);
        _columnsThemeEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeEntity.put("nameRus", new TableInfo.Column("nameRus", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeEntity.put("nameEng", new TableInfo.Column("nameEng", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeEntity.put("enabled", new TableInfo.Column("enabled", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsThemeEntity.put("order", new TableInfo.Column("order", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysThemeEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesThemeEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoThemeEntity = new TableInfo("ThemeEntity", _columnsThemeEntity, _foreignKeysThemeEntity, _indicesThemeEntity);
        final TableInfo _existingThemeEntity = TableInfo.read(db, "ThemeEntity");
        // The first table that differs ends the check with false and a message showing both
        // shapes. Tables after it are not examined, so the message names only one mismatch even if
        // several exist.
        if (!_infoThemeEntity.equals(_existingThemeEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ThemeEntity(org.renneza.serbian_trainer.dao.ThemeEntity).\n"
                  + " Expected:\n" + _infoThemeEntity + "\n"
                  + " Found:\n" + _existingThemeEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsPhraseEntity = new HashMap<String, TableInfo.Column>(6);
        _columnsPhraseEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        // themeId is key position 2 after id at 1, mirroring PRIMARY KEY(`id`, `themeId`).
        // Swapping the order in either place makes equals fail.
        _columnsPhraseEntity.put("themeId", new TableInfo.Column("themeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseEntity.put("phrase", new TableInfo.Column("phrase", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // notNull is false only for phrase2, matching its CREATE TABLE column, which lacks NOT
        // NULL.
        _columnsPhraseEntity.put("phrase2", new TableInfo.Column("phrase2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseEntity.put("translationRu", new TableInfo.Column("translationRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseEntity.put("translationEn", new TableInfo.Column("translationEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhraseEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhraseEntity = new HashSet<TableInfo.Index>(1);
        // Index name, uniqueness, columns and sort orders must all equal what SQLite reports.
        // Renaming the index in createAllTables without changing it here breaks every open.
        _indicesPhraseEntity.add(new TableInfo.Index("index_PhraseEntity_phrase", false, Arrays.asList("phrase"), Arrays.asList("ASC")));
        final TableInfo _infoPhraseEntity = new TableInfo("PhraseEntity", _columnsPhraseEntity, _foreignKeysPhraseEntity, _indicesPhraseEntity);
        final TableInfo _existingPhraseEntity = TableInfo.read(db, "PhraseEntity");
        if (!_infoPhraseEntity.equals(_existingPhraseEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PhraseEntity(org.renneza.serbian_trainer.dao.PhraseEntity).\n"
                  + " Expected:\n" + _infoPhraseEntity + "\n"
                  + " Found:\n" + _existingPhraseEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsExplanationEntity = new HashMap<String, TableInfo.Column>(9);
        _columnsExplanationEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplanationEntity.put("themeId", new TableInfo.Column("themeId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        // Positions 1, 2 and 3 follow the declared key order (id, themeId, phraseId).
        _columnsExplanationEntity.put("phraseId", new TableInfo.Column("phraseId", "INTEGER", true, 3, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplanationEntity.put("word", new TableInfo.Column("word", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplanationEntity.put("pronunciation", new TableInfo.Column("pronunciation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplanationEntity.put("descriptionRu", new TableInfo.Column("descriptionRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplanationEntity.put("translationRu", new TableInfo.Column("translationRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplanationEntity.put("descriptionEn", new TableInfo.Column("descriptionEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsExplanationEntity.put("translationEn", new TableInfo.Column("translationEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysExplanationEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesExplanationEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoExplanationEntity = new TableInfo("ExplanationEntity", _columnsExplanationEntity, _foreignKeysExplanationEntity, _indicesExplanationEntity);
        final TableInfo _existingExplanationEntity = TableInfo.read(db, "ExplanationEntity");
        if (!_infoExplanationEntity.equals(_existingExplanationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "ExplanationEntity(org.renneza.serbian_trainer.dao.ExplanationEntity).\n"
                  + " Expected:\n" + _infoExplanationEntity + "\n"
                  + " Found:\n" + _existingExplanationEntity);
        }
        // The capacity passed to each HashMap is the table's column count. It only sizes the map
        // and does not limit it.
        final HashMap<String, TableInfo.Column> _columnsPhraseMemoryEntity = new HashMap<String, TableInfo.Column>(3);
        _columnsPhraseMemoryEntity.put("themeId", new TableInfo.Column("themeId", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseMemoryEntity.put("phraseId", new TableInfo.Column("phraseId", "INTEGER", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsPhraseMemoryEntity.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysPhraseMemoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesPhraseMemoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoPhraseMemoryEntity = new TableInfo("PhraseMemoryEntity", _columnsPhraseMemoryEntity, _foreignKeysPhraseMemoryEntity, _indicesPhraseMemoryEntity);
        final TableInfo _existingPhraseMemoryEntity = TableInfo.read(db, "PhraseMemoryEntity");
        if (!_infoPhraseMemoryEntity.equals(_existingPhraseMemoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "PhraseMemoryEntity(org.renneza.serbian_trainer.dao.PhraseMemoryEntity).\n"
                  + " Expected:\n" + _infoPhraseMemoryEntity + "\n"
                  + " Found:\n" + _existingPhraseMemoryEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsWordMemoryEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsWordMemoryEntity.put("wordInFirstForm", new TableInfo.Column("wordInFirstForm", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordMemoryEntity.put("score", new TableInfo.Column("score", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordMemoryEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWordMemoryEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWordMemoryEntity = new TableInfo("WordMemoryEntity", _columnsWordMemoryEntity, _foreignKeysWordMemoryEntity, _indicesWordMemoryEntity);
        final TableInfo _existingWordMemoryEntity = TableInfo.read(db, "WordMemoryEntity");
        if (!_infoWordMemoryEntity.equals(_existingWordMemoryEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "WordMemoryEntity(org.renneza.serbian_trainer.dao.WordMemoryEntity).\n"
                  + " Expected:\n" + _infoWordMemoryEntity + "\n"
                  + " Found:\n" + _existingWordMemoryEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsWordRelationEntity = new HashMap<String, TableInfo.Column>(2);
        _columnsWordRelationEntity.put("wordFirstForm", new TableInfo.Column("wordFirstForm", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordRelationEntity.put("word", new TableInfo.Column("word", "TEXT", true, 2, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordRelationEntity = new HashSet<TableInfo.ForeignKey>(0);
        // Both relation indexes are expected, so a file missing either one fails validation.
        final HashSet<TableInfo.Index> _indicesWordRelationEntity = new HashSet<TableInfo.Index>(2);
        _indicesWordRelationEntity.add(new TableInfo.Index("index_WordRelationEntity_wordFirstForm", false, Arrays.asList("wordFirstForm"), Arrays.asList("ASC")));
        _indicesWordRelationEntity.add(new TableInfo.Index("index_WordRelationEntity_word", false, Arrays.asList("word"), Arrays.asList("ASC")));
        final TableInfo _infoWordRelationEntity = new TableInfo("WordRelationEntity", _columnsWordRelationEntity, _foreignKeysWordRelationEntity, _indicesWordRelationEntity);
        final TableInfo _existingWordRelationEntity = TableInfo.read(db, "WordRelationEntity");
        if (!_infoWordRelationEntity.equals(_existingWordRelationEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "WordRelationEntity(org.renneza.serbian_trainer.dao.WordRelationEntity).\n"
                  + " Expected:\n" + _infoWordRelationEntity + "\n"
                  + " Found:\n" + _existingWordRelationEntity);
        }
        final HashMap<String, TableInfo.Column> _columnsWordEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsWordEntity.put("wordFirstForm", new TableInfo.Column("wordFirstForm", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordEntity.put("translationRu", new TableInfo.Column("translationRu", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordEntity.put("translationEn", new TableInfo.Column("translationEn", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsWordEntity.put("pronunciation", new TableInfo.Column("pronunciation", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysWordEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesWordEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoWordEntity = new TableInfo("WordEntity", _columnsWordEntity, _foreignKeysWordEntity, _indicesWordEntity);
        final TableInfo _existingWordEntity = TableInfo.read(db, "WordEntity");
        if (!_infoWordEntity.equals(_existingWordEntity)) {
          return new RoomOpenHelper.ValidationResult(false, "WordEntity(org.renneza.serbian_trainer.dao.WordEntity).\n"
                  + " Expected:\n" + _infoWordEntity + "\n"
                  + " Found:\n" + _existingWordEntity);
        }
        // Reached only when all seven tables matched, which lets Room finish opening the database.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "770acc06b19b6cef39f856d00ecd25c5", "19c5b977c55c1d5d02ef4bd2a252efa8");
    // The open helper gets the file name and the callback from the same configuration. A null name
    // follows the framework's rule for an in-memory database.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name)
        .callback(_openCallback)
        .build();
    // The factory from the configuration creates the helper, so a custom SQLite implementation
    // chosen in the builder is honoured here.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Both maps are empty: no table has full-text shadow tables and no views are declared, so
    // invalidation follows the seven listed tables directly.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only writes to these named tables notify observers. A table added to createAllTables must
    // also be listed here for its queries to refresh.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "ThemeEntity","PhraseEntity","ExplanationEntity","PhraseMemoryEntity","WordMemoryEntity","WordRelationEntity","WordEntity");
  }

  @Override
  public void clearAllTables() {
    // Refuses to run on the main thread, since the deletes, checkpoint and VACUUM can take long on
    // a large file.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // The base-class transaction makes the seven deletes all-or-nothing. If any one throws,
      // endTransaction rolls them all back because setTransactionSuccessful was never reached.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ThemeEntity`");
      _db.execSQL("DELETE FROM `PhraseEntity`");
      _db.execSQL("DELETE FROM `ExplanationEntity`");
      _db.execSQL("DELETE FROM `PhraseMemoryEntity`");
      _db.execSQL("DELETE FROM `WordMemoryEntity`");
      _db.execSQL("DELETE FROM `WordRelationEntity`");
      _db.execSQL("DELETE FROM `WordEntity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The full checkpoint copies write-ahead log pages back into the main file before VACUUM
      // rebuilds it, and the cursor is closed at once because only the side effect is wanted.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it is skipped when the caller already held
      // an outer transaction that endTransaction did not close.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO type to the converter classes its implementation reports. Room checks that
    // every listed converter was supplied to the builder before the DAOs are used.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(ThemesDao.class, ThemesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PhrasesDao.class, PhrasesDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(PhrasesMemoryDao.class, PhrasesMemoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WordsMemoryDao.class, WordsMemoryDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(WordsDao.class, WordsDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty because the database declares no auto-migration specs, so Room has nothing to
    // instantiate or match.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecsMap) {
    // Returns an empty list, so upgrades between versions depend on migrations supplied to the
    // builder or on destructive fallback.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ThemesDao themesDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads that both saw null from building two instances.
    // Each accessor below uses the same steps.
    if (_themesDao != null) {
      return _themesDao;
    } else {
      synchronized(this) {
        if(_themesDao == null) {
          _themesDao = new ThemesDao_Impl(this);
        }
        // Returning inside the lock gives the caller the instance stored by whichever thread won
        // the race.
        return _themesDao;
      }
    }
  }

  @Override
  public PhrasesDao phrasesDao() {
    if (_phrasesDao != null) {
      return _phrasesDao;
    } else {
      synchronized(this) {
        if(_phrasesDao == null) {
          _phrasesDao = new PhrasesDao_Impl(this);
        }
        return _phrasesDao;
      }
    }
  }

  @Override
  public PhrasesMemoryDao phrasesMemoryDao() {
    if (_phrasesMemoryDao != null) {
      return _phrasesMemoryDao;
    } else {
      synchronized(this) {
        if(_phrasesMemoryDao == null) {
          _phrasesMemoryDao = new PhrasesMemoryDao_Impl(this);
        }
        return _phrasesMemoryDao;
      }
    }
  }

  @Override
  public WordsMemoryDao wordsMemoryDao() {
    if (_wordsMemoryDao != null) {
      return _wordsMemoryDao;
    } else {
      synchronized(this) {
        if(_wordsMemoryDao == null) {
          _wordsMemoryDao = new WordsMemoryDao_Impl(this);
        }
        return _wordsMemoryDao;
      }
    }
  }

  @Override
  public WordsDao wordsDao() {
    if (_wordsDao != null) {
      return _wordsDao;
    } else {
      synchronized(this) {
        if(_wordsDao == null) {
          _wordsDao = new WordsDao_Impl(this);
        }
        return _wordsDao;
      }
    }
  }
}
