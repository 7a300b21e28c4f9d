/*
 * Stores and reads per-phrase memory scores, and the explanation, theme and phrase rows that go
 * with them, through Room's SQLite layer. Each suspend method wraps its work in a Callable that
 * CoroutinesRoom.execute runs away from the caller and then resumes the given Continuation with
 * the result. The writes (insertMemory, deleteMemory, setValidId, setInvalidId) each run inside an
 * explicit transaction. They share one insertion adapter and three reusable statements, all built
 * once in the constructor against the same RoomDatabase. Reads bind their arguments into a pooled
 * RoomSQLiteQuery, map cursor columns by name into entity objects, then close the cursor and
 * release the query; getLearntPhrasesCountFlow instead re-runs its count whenever
 * PhraseMemoryEntity changes.
 */
package org.renneza.serbian_trainer.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PhrasesMemoryDao_Impl extends PhrasesMemoryDao {
  // Every statement, query, transaction and flow in this class runs against this one database, so
  // all of them share its connection and its invalidation tracking.
  private final RoomDatabase db;

  // Writes whole PhraseMemoryEntity objects with INSERT OR REPLACE, so a row that conflicts with
  // an existing one overwrites it instead of making the insert fail.
  private final EntityInsertionAdapter<PhraseMemoryEntity> __insertionAdapterOfPhraseMemoryEntity;

  // A SharedSQLiteStatement hands out one compiled statement between acquire and release, so the
  // delete is not compiled again on each call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMemory;

  // Reused for setValidId; only the two ids are bound, because the score is written into the SQL.
  private final SharedSQLiteStatement __preparedStmtOfSetValidId;

  // Reused for setInvalidId; it is the same as the valid-id statement except for the fixed score.
  private final SharedSQLiteStatement __preparedStmtOfSetInvalidId;

  public PhrasesMemoryDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfPhraseMemoryEntity = new EntityInsertionAdapter<PhraseMemoryEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        return "INSERT OR REPLACE INTO `PhraseMemoryEntity` (`themeId`,`phraseId`,`score`) VALUES (?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PhraseMemoryEntity entity) {
        // The bind indexes must follow the column order in createQuery: 1 is themeId, 2 is
        // phraseId and 3 is score.
        statement.bindLong(1, entity.getThemeId());
        statement.bindLong(2, entity.getPhraseId());
        statement.bindLong(3, entity.getScore());
      }
    };
    this.__preparedStmtOfDeleteMemory = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so running this empties the whole memory table.
        final String _query = "DELETE FROM PhraseMemoryEntity";
        return _query;
      }
    };
    this.__preparedStmtOfSetValidId = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // The score is fixed at 1, so a pair set with setValidId counts as learnt where the
        // queries below test score > 0. A conflicting row, for example one written earlier with
        // -1, is replaced.
        final String _query = "INSERT OR REPLACE INTO PhraseMemoryEntity (themeId, phraseId, score) VALUES (?, ?, 1)";
        return _query;
      }
    };
    this.__preparedStmtOfSetInvalidId = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // The score is fixed at -1, which fails the score > 0 filters below, so a replaced row
        // stops counting as learnt.
        final String _query = "INSERT OR REPLACE INTO PhraseMemoryEntity (themeId, phraseId, score) VALUES (?, ?, -1)";
        return _query;
      }
    };
  }

  @Override
  public Object insertMemory(final List<PhraseMemoryEntity> list,
      final Continuation<? super Unit> continuation) {
    // The true argument tells Room this work runs in a transaction, so it is scheduled on the
    // transaction executor.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // All items in the list go in under one transaction. If any insert throws,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row from this
        // call. An empty list commits nothing.
        db.beginTransaction();
        try {
          __insertionAdapterOfPhraseMemoryEntity.insert(list);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object getPhraseWithExplanations(final PhraseEntity phraseEntity,
      final Continuation<? super PhraseWithExplanations> continuation) {
    // The inherited body runs inside withTransaction, so the several queries it makes read from
    // one consistent database state; __cont carries the coroutine continuation into it.
    return RoomDatabaseKt.withTransaction(db, __cont -> PhrasesMemoryDao_Impl.super.getPhraseWithExplanations(phraseEntity, __cont), continuation);
  }

  @Override
  public Object getRandomLearntPhrasesWithExplanations(final int count,
      final Continuation<? super List<PhraseWithExplanations>> continuation) {
    // The same pattern as getPhraseWithExplanations: the inherited logic, called with count, runs
    // as one transaction.
    return RoomDatabaseKt.withTransaction(db, __cont -> PhrasesMemoryDao_Impl.super.getRandomLearntPhrasesWithExplanations(count, __cont), continuation);
  }

  @Override
  public Object deleteMemory(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally. This
        // returns it to the shared slot even when the delete or the commit throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMemory.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteMemory.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object setValidId(final int themeId, final int phraseId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // Arguments are bound before the transaction opens. Index 1 is themeId and index 2 is
        // phraseId, in the same order as the placeholders in the statement's SQL.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetValidId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, themeId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, phraseId);
        try {
          db.beginTransaction();
          try {
            // With INSERT OR REPLACE, this either adds the pair with score 1 or replaces a
            // conflicting row, so calling it twice for the same pair leaves one result, not an
            // error.
            _stmt.executeInsert();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetValidId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object setInvalidId(final int themeId, final int phraseId,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // This mirrors setValidId step for step; only the statement differs, and with it the
        // stored score of -1.
        final SupportSQLiteStatement _stmt = __preparedStmtOfSetInvalidId.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, themeId);
        _argIndex = 2;
        _stmt.bindLong(_argIndex, phraseId);
        try {
          db.beginTransaction();
          try {
            _stmt.executeInsert();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          __preparedStmtOfSetInvalidId.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object getExplanations(final int themeId, final int phraseId,
      final Continuation<? super List<ExplanationEntity>> continuation) {
    // Both ids must match, so explanations of the same phrase id under another theme are not
    // returned. An empty list comes back when nothing matches, never null.
    final String _sql = "SELECT * FROM ExplanationEntity WHERE themeId = ? AND phraseId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, themeId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, phraseId);
    // The cancellation signal lets cancelling the calling coroutine abort the running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false means no transaction is needed for this single read.
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<ExplanationEntity>>() {
      @Override
      @NonNull
      public List<ExplanationEntity> call() throws Exception {
        // Columns are looked up by name below, so they do not depend on the column order that
        // SELECT * produces; a missing column throws.
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfPhraseId = CursorUtil.getColumnIndexOrThrow(_cursor, "phraseId");
          final int _cursorIndexOfWord = CursorUtil.getColumnIndexOrThrow(_cursor, "word");
          final int _cursorIndexOfPronunciation = CursorUtil.getColumnIndexOrThrow(_cursor, "pronunciation");
          final int _cursorIndexOfDescriptionRu = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionRu");
          final int _cursorIndexOfTranslationRu = CursorUtil.getColumnIndexOrThrow(_cursor, "translationRu");
          final int _cursorIndexOfDescriptionEn = CursorUtil.getColumnIndexOrThrow(_cursor, "descriptionEn");
          final int _cursorIndexOfTranslationEn = CursorUtil.getColumnIndexOrThrow(_cursor, "translationEn");
          // Sizing the list to the cursor's row count avoids regrowing it while rows are added.
          final List<ExplanationEntity> _result = new ArrayList<ExplanationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ExplanationEntity _item;
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpThemeId;
            _tmpThemeId = _cursor.getInt(_cursorIndexOfThemeId);
            final int _tmpPhraseId;
            _tmpPhraseId = _cursor.getInt(_cursorIndexOfPhraseId);
            final String _tmpWord;
            _tmpWord = _cursor.getString(_cursorIndexOfWord);
            final String _tmpPronunciation;
            _tmpPronunciation = _cursor.getString(_cursorIndexOfPronunciation);
            final String _tmpDescriptionRu;
            _tmpDescriptionRu = _cursor.getString(_cursorIndexOfDescriptionRu);
            final String _tmpTranslationRu;
            _tmpTranslationRu = _cursor.getString(_cursorIndexOfTranslationRu);
            final String _tmpDescriptionEn;
            _tmpDescriptionEn = _cursor.getString(_cursorIndexOfDescriptionEn);
            final String _tmpTranslationEn;
            _tmpTranslationEn = _cursor.getString(_cursorIndexOfTranslationEn);
            _item = new ExplanationEntity(_tmpId,_tmpThemeId,_tmpPhraseId,_tmpWord,_tmpPronunciation,_tmpDescriptionRu,_tmpTranslationRu,_tmpDescriptionEn,_tmpTranslationEn);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed before the query is released, and both happen in finally, so each
          // call returns its pooled query whether mapping succeeds or throws.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getTheme(final int themeId, final Continuation<? super ThemeEntity> continuation) {
    // Only the first row is read, and null is returned when no theme has this id.
    final String _sql = "SELECT * FROM ThemeEntity WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, themeId);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<ThemeEntity>() {
      @Override
      @Nullable
      public ThemeEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfNameRus = CursorUtil.getColumnIndexOrThrow(_cursor, "nameRus");
          final int _cursorIndexOfNameEng = CursorUtil.getColumnIndexOrThrow(_cursor, "nameEng");
          final int _cursorIndexOfEnabled = CursorUtil.getColumnIndexOrThrow(_cursor, "enabled");
          final int _cursorIndexOfOrder = CursorUtil.getColumnIndexOrThrow(_cursor, "order");
          final ThemeEntity _result;
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final String _tmpNameRus;
            _tmpNameRus = _cursor.getString(_cursorIndexOfNameRus);
            final String _tmpNameEng;
            _tmpNameEng = _cursor.getString(_cursorIndexOfNameEng);
            final boolean _tmpEnabled;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfEnabled);
            // enabled is stored as an integer, so any non-zero value maps to true: 1 gives true
            // and 0 gives false.
            _tmpEnabled = _tmp != 0;
            final int _tmpOrder;
            _tmpOrder = _cursor.getInt(_cursorIndexOfOrder);
            _result = new ThemeEntity(_tmpId,_tmpNameRus,_tmpNameEng,_tmpEnabled,_tmpOrder);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getAllMemory(final Continuation<? super List<PhraseMemoryEntity>> continuation) {
    // Every stored memory row comes back, with no filter and no set order.
    final String _sql = "SELECT * FROM PhraseMemoryEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<List<PhraseMemoryEntity>>() {
      @Override
      @NonNull
      public List<PhraseMemoryEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfPhraseId = CursorUtil.getColumnIndexOrThrow(_cursor, "phraseId");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          final List<PhraseMemoryEntity> _result = new ArrayList<PhraseMemoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final PhraseMemoryEntity _item;
            final int _tmpThemeId;
            _tmpThemeId = _cursor.getInt(_cursorIndexOfThemeId);
            final int _tmpPhraseId;
            _tmpPhraseId = _cursor.getInt(_cursorIndexOfPhraseId);
            final int _tmpScore;
            _tmpScore = _cursor.getInt(_cursorIndexOfScore);
            _item = new PhraseMemoryEntity(_tmpThemeId,_tmpPhraseId,_tmpScore);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getRandomLearntPhrase(final Continuation<? super PhraseEntity> continuation) {
    // The query joins memory rows to phrases on both themeId and phraseId, and to themes through
    // the phrase's themeId. It keeps only enabled themes with a positive score, shuffles them with
    // random() and takes one. A pair set with -1, or one in a disabled theme, is never picked.
    final String _sql = "\n        SELECT PhraseEntity.* \n        FROM PhraseMemoryEntity \n        JOIN ThemeEntity ON ThemeEntity.id = PhraseEntity.themeId \n        JOIN PhraseEntity ON PhraseMemoryEntity.themeId = PhraseEntity.themeId AND PhraseMemoryEntity.phraseId = PhraseEntity.id \n        WHERE ThemeEntity.enabled == 1 AND score > 0\n        ORDER BY random()\n        LIMIT 1\n        ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(db, false, _cancellationSignal, new Callable<PhraseEntity>() {
      @Override
      @Nullable
      public PhraseEntity call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfThemeId = CursorUtil.getColumnIndexOrThrow(_cursor, "themeId");
          final int _cursorIndexOfPhrase = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase");
          final int _cursorIndexOfPhrase2 = CursorUtil.getColumnIndexOrThrow(_cursor, "phrase2");
          final int _cursorIndexOfTranslationRu = CursorUtil.getColumnIndexOrThrow(_cursor, "translationRu");
          final int _cursorIndexOfTranslationEn = CursorUtil.getColumnIndexOrThrow(_cursor, "translationEn");
          final PhraseEntity _result;
          // Null is returned when no phrase qualifies, for example when the memory table is empty.
          if (_cursor.moveToFirst()) {
            final int _tmpId;
            _tmpId = _cursor.getInt(_cursorIndexOfId);
            final int _tmpThemeId;
            _tmpThemeId = _cursor.getInt(_cursorIndexOfThemeId);
            final String _tmpPhrase;
            _tmpPhrase = _cursor.getString(_cursorIndexOfPhrase);
            final String _tmpPhrase2;
            // phrase2 is the only column checked for SQL NULL first, so a missing second form is
            // kept as null.
            if (_cursor.isNull(_cursorIndexOfPhrase2)) {
              _tmpPhrase2 = null;
            } else {
              _tmpPhrase2 = _cursor.getString(_cursorIndexOfPhrase2);
            }
            final String _tmpTranslationRu;
            _tmpTranslationRu = _cursor.getString(_cursorIndexOfTranslationRu);
            final String _tmpTranslationEn;
            _tmpTranslationEn = _cursor.getString(_cursorIndexOfTranslationEn);
            _result = new PhraseEntity(_tmpId,_tmpThemeId,_tmpPhrase,_tmpPhrase2,_tmpTranslationRu,_tmpTranslationEn);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  @NonNull
  public Flow<Integer> getLearntPhrasesCountFlow() {
    // The count includes only rows with a positive score, so rows set by setInvalidId are left
    // out.
    final String _sql = "SELECT COUNT(*) FROM PhraseMemoryEntity WHERE score > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // createFlow watches the PhraseMemoryEntity table and runs the Callable again after each
    // change to it, emitting a new count. Insert, delete and both score setters therefore all
    // cause a fresh value.
    return CoroutinesRoom.createFlow(db, false, new String[] {"PhraseMemoryEntity"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final Integer _result;
          // COUNT(*) always returns one row; the branch that returns 0 covers a cursor with no
          // row.
          if (_cursor.moveToFirst()) {
            final int _tmp;
            _tmp = _cursor.getInt(0);
            _result = _tmp;
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          // The flow runs this Callable many times with the same query, so only the cursor is
          // closed on each run.
          _cursor.close();
        }
      }

      // The shared query is released here, in finalize, and not after a single run, because it
      // must stay usable for as long as the flow can emit again.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // The empty list shows that these queries need no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
