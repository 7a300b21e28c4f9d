/*
 * Implements the phrase and explanation reads and writes for Room. Each read acquires a
 * RoomSQLiteQuery, binds its arguments and passes it with a row reader to DaoSupport.query inside
 * CoroutinesRoom.execute, which suspends the caller until the work is done; each write goes
 * through DaoSupport.insert or DaoSupport.execute. The methods returning PhraseWithExplanations
 * call the superclass's version inside withTransaction, so the several reads it makes see one
 * state of the tables.
 */
package org.renneza.serbian_trainer.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of PhrasesDao, in the form of PhrasesMemoryDao_Impl. A phrase's id is its
 * position in its theme, counted from 1.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PhrasesDao_Impl extends PhrasesDao {
  // The database that every adapter, shared statement and query here runs against.
  private final RoomDatabase db;

  private final EntityInsertionAdapter<PhraseEntity> __insertionAdapterOfPhraseEntity;

  private final EntityInsertionAdapter<ExplanationEntity> __insertionAdapterOfExplanationEntity;

  // Compiled once and reused by every call through DaoSupport.execute, which acquires and releases
  // it.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllPhrases;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllExplanations;

  public PhrasesDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfPhraseEntity = new EntityInsertionAdapter<PhraseEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A phrase whose (id, themeId) already exists overwrites the stored row instead of failing
        // on the key.
        return "INSERT OR REPLACE INTO `PhraseEntity` (`id`,`themeId`,`phrase`,`phrase2`,`translationRu`,`translationEn`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PhraseEntity entity) {
        // Bind indices count from 1 and follow the column list of the INSERT.
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getThemeId());
        statement.bindString(3, entity.getPhrase());
        // phrase2 is the one nullable field, and bindString takes no null, so NULL is bound
        // explicitly.
        if (entity.getPhrase2() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getPhrase2());
        }
        statement.bindString(5, entity.getTranslationRu());
        statement.bindString(6, entity.getTranslationEn());
      }
    };
    this.__insertionAdapterOfExplanationEntity = new EntityInsertionAdapter<ExplanationEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // As with phrases, a row with an existing (id, themeId, phraseId) key is overwritten.
        return "INSERT OR REPLACE INTO `ExplanationEntity` (`id`,`themeId`,`phraseId`,`word`,`pronunciation`,`descriptionRu`,`translationRu`,`descriptionEn`,`translationEn`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final ExplanationEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindLong(2, entity.getThemeId());
        statement.bindLong(3, entity.getPhraseId());
        statement.bindString(4, entity.getWord());
        statement.bindString(5, entity.getPronunciation());
        statement.bindString(6, entity.getDescriptionRu());
        statement.bindString(7, entity.getTranslationRu());
        statement.bindString(8, entity.getDescriptionEn());
        statement.bindString(9, entity.getTranslationEn());
      }
    };
    this.__preparedStmtOfDeleteAllPhrases = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // No WHERE and no parameters: the whole table is cleared, and ExplanationEntity is left as
        // it is.
        return "DELETE FROM PhraseEntity";
      }
    };
    this.__preparedStmtOfDeleteAllExplanations = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM ExplanationEntity";
      }
    };
  }

  @Override
  public Object getPhrasesExceptMemory(final int count,
      final Continuation<? super List<PhraseEntity>> continuation) {
    // Phrases with no memory row, of enabled themes, in the themes' order and then by id.
    final String _sql = "SELECT PhraseEntity.* FROM PhraseEntity JOIN ThemeEntity ON ThemeEntity.id = PhraseEntity.themeId WHERE ThemeEntity.enabled = 1 AND NOT EXISTS (SELECT 1 FROM PhraseMemoryEntity WHERE PhraseMemoryEntity.themeId = PhraseEntity.themeId AND PhraseMemoryEntity.phraseId = PhraseEntity.id) ORDER BY ThemeEntity.`order`, PhraseEntity.id LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // count fills the LIMIT: count 10 returns at most the first 10 such phrases; in SQLite a
    // negative LIMIT means no limit.
    _statement.bindLong(1, count);
    // The false flag runs the read outside a transaction; the cancellation signal lets a cancelled
    // coroutine stop the query.
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.query(db, _statement, DaoSupport::phrases), continuation);
  }

  @Override
  public Object getPhrasesExceptMemoryWithExplanations(final int count,
      final Continuation<? super List<PhraseWithExplanations>> continuation) {
    // withTransaction runs the superclass's several reads in one transaction, so the phrases and
    // their explanations come from one state of the tables.
    return RoomDatabaseKt.withTransaction(db, __cont -> PhrasesDao_Impl.super.getPhrasesExceptMemoryWithExplanations(count, __cont), continuation);
  }

  @Override
  @NonNull
  public PagingSource<Integer, PhraseEntity> getLearntPhrases() {
    // Every phrase with a memory row, whatever its score, as the given query reads.
    final String _sql = "SELECT PhraseEntity.* FROM PhraseEntity INNER JOIN PhraseMemoryEntity ON PhraseEntity.id = PhraseMemoryEntity.phraseId AND PhraseEntity.themeId = PhraseMemoryEntity.themeId";
    // No arguments; the query is fixed text.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Both table names are watched, so a write to either invalidates the source and the pages
    // reload; LimitOffsetPagingSource adds LIMIT and OFFSET to the query for each page.
    return new LimitOffsetPagingSource<PhraseEntity>(_statement, db, "PhraseEntity", "PhraseMemoryEntity") {
      @Override
      @NonNull
      protected List<PhraseEntity> convertRows(@NonNull final Cursor cursor) {
        // Room hands the cursor over without closing it.
        try (cursor) {
          return DaoSupport.phrases(cursor);
        }
      }
    };
  }

  @Override
  public Object getPhrase(final int themeId, final int phraseId,
      final Continuation<? super PhraseEntity> continuation) {
    // Both ids are needed because phrase ids repeat from theme to theme.
    return queryPhrase("SELECT * FROM PhraseEntity WHERE themeId = ? AND id = ?", themeId, phraseId, continuation);
  }

  @Override
  public Object getPrevPhrase(final int themeId, final int phraseId,
      final Continuation<? super PhraseEntity> continuation) {
    // The previous phrase is id - 1 in the same theme; for phrase 1 no row has id 0, so the result
    // is null rather than a wrap to the theme's end.
    return queryPhrase("SELECT * FROM PhraseEntity WHERE themeId = ? AND id = ? - 1", themeId, phraseId, continuation);
  }

  @Override
  public Object getNextPhrase(final int themeId, final int phraseId,
      final Continuation<? super PhraseEntity> continuation) {
    // Likewise, past the theme's last phrase no row matches and the result is null.
    return queryPhrase("SELECT * FROM PhraseEntity WHERE themeId = ? AND id = ? + 1", themeId, phraseId, continuation);
  }

  // Only the first row is read; no matching row yields null.
  private Object queryPhrase(final String sql, final int themeId, final int phraseId,
      final Continuation<? super PhraseEntity> continuation) {
    // Two slots with themeId bound first: every caller's SQL must name themeId before id.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 2);
    _statement.bindLong(1, themeId);
    _statement.bindLong(2, phraseId);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.first(DaoSupport.query(db, _statement, DaoSupport::phrases)), continuation);
  }

  @Override
  public Object getPhraseWithExplanations(final int themeId, final int phraseId,
      final Continuation<? super PhraseWithExplanations> continuation) {
    // Same transaction wrapping as above, for a single phrase looked up by its ids.
    return RoomDatabaseKt.withTransaction(db, __cont -> PhrasesDao_Impl.super.getPhraseWithExplanations(themeId, phraseId, __cont), continuation);
  }

  @Override
  public Object getPrevPhraseWithExplanations(final int themeId, final int phraseId,
      final Continuation<? super PhraseWithExplanations> continuation) {
    return RoomDatabaseKt.withTransaction(db, __cont -> PhrasesDao_Impl.super.getPrevPhraseWithExplanations(themeId, phraseId, __cont), continuation);
  }

  @Override
  public Object getNextPhraseWithExplanations(final int themeId, final int phraseId,
      final Continuation<? super PhraseWithExplanations> continuation) {
    return RoomDatabaseKt.withTransaction(db, __cont -> PhrasesDao_Impl.super.getNextPhraseWithExplanations(themeId, phraseId, __cont), continuation);
  }

  @Override
  public Object getPhraseWithExplanations(final PhraseEntity phraseEntity,
      final Continuation<? super PhraseWithExplanations> continuation) {
    // This overload starts from a phrase already read, so only the superclass's further reads fall
    // inside the transaction.
    return RoomDatabaseKt.withTransaction(db, __cont -> PhrasesDao_Impl.super.getPhraseWithExplanations(phraseEntity, __cont), continuation);
  }

  @Override
  public Object insertOrReplacePhrases(final List<PhraseEntity> phraseEntities,
      final Continuation<? super Unit> continuation) {
    // The true flag runs the block on Room's transaction executor; DaoSupport.insert opens the
    // transaction itself.
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.insert(db, __insertionAdapterOfPhraseEntity, phraseEntities), continuation);
  }

  @Override
  public Object insertOrReplaceExplanations(final List<ExplanationEntity> phrases,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.insert(db, __insertionAdapterOfExplanationEntity, phrases), continuation);
  }

  @Override
  public Object deleteAllPhrases(final Continuation<? super Unit> continuation) {
    // The binder does nothing, since the DELETE has no parameters.
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.execute(db, __preparedStmtOfDeleteAllPhrases, _stmt -> { }), continuation);
  }

  @Override
  public Object deleteAllExplanations(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.execute(db, __preparedStmtOfDeleteAllExplanations, _stmt -> { }), continuation);
  }

  @Override
  @NonNull
  public Flow<Integer> getAllPhrasesFlow() {
    // allPhrasesCountFlow shows this as the number of phrases.
    return DaoSupport.countFlow(db, "SELECT COUNT(*) FROM PhraseEntity", "PhraseEntity");
  }

  @Override
  public Object getExplanations(final int themeId, final int phraseId,
      final Continuation<? super List<ExplanationEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ExplanationEntity WHERE themeId = ? AND phraseId = ?", 2);
    _statement.bindLong(1, themeId);
    _statement.bindLong(2, phraseId);
    // A phrase with no explanations yields an empty list, not null.
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.query(db, _statement, DaoSupport::explanations), continuation);
  }

  @Override
  public Object getTheme(final int themeId, final Continuation<? super ThemeEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ThemeEntity WHERE id = ?", 1);
    _statement.bindLong(1, themeId);
    // No theme with that id gives null, which makes BaseDao.getPhraseWithExplanations return null
    // too.
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.first(DaoSupport.query(db, _statement, DaoSupport::themes)), continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    // Every column maps directly to an SQLite integer or text, so no type converter is needed.
    return Collections.emptyList();
  }
}
