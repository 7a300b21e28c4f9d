/*
 * Static helpers that the DAO implementations run inside CoroutinesRoom calls. query and
 * queryAgain run a RoomSQLiteQuery and hand the open cursor to a row reader such as themes or
 * phrases; they differ only in whether the statement is released afterwards, and countFlow builds
 * on queryAgain and count. insert and execute wrap one write in begin, mark-successful and end
 * transaction steps, and return Unit to fit Kotlin suspend functions that return Unit. The row
 * readers find columns by name, so they depend on the SELECT naming the entity's columns, not on
 * their order.
 */
package org.renneza.serbian_trainer.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.function.Consumer;
import java.util.function.Function;

import kotlin.Unit;
import kotlinx.coroutines.flow.Flow;

/**
 * The steps the DAO implementations share, in the form of PhrasesMemoryDao_Impl: running a query
 * and converting its rows by column name, and running inserts and updates in a transaction.
 */
final class DaoSupport {
  /**
   * Only static members; the private constructor keeps the class from being instantiated.
   */
  private DaoSupport() {
  }

  // Closes the cursor and returns the query to RoomSQLiteQuery's pool once the rows are read.
  static <T> T query(final RoomDatabase db, final RoomSQLiteQuery statement,
      final Function<Cursor, T> reader) {
    // The false flag asks DBUtil not to copy the rows into memory first, so the reader works on
    // the live cursor; null means no cancellation signal.
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      // The reader must finish with the cursor before it returns, since the cursor is closed right
      // after.
      return reader.apply(_cursor);
    } finally {
      _cursor.close();
      // Once released the statement can be handed out again by acquire, so it must not be run
      // after this call.
      statement.release();
    }
  }

  // For flows: the query is run again on every change, so it is released only when finalized.
  static <T> T queryAgain(final RoomDatabase db, final RoomSQLiteQuery statement,
      final Function<Cursor, T> reader) {
    final Cursor _cursor = DBUtil.query(db, statement, false, null);
    try {
      return reader.apply(_cursor);
    } finally {
      // The statement is not released here, so the flow can run it again on the next change.
      _cursor.close();
    }
  }

  // A count that Room runs again whenever the table changes.
  static Flow<Integer> countFlow(final RoomDatabase db, final String sql, final String table) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 0);
    // The false flag runs each count outside a transaction; only writes to the named table rerun
    // the query.
    return CoroutinesRoom.createFlow(db, false, new String[] {table}, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        return queryAgain(db, _statement, DaoSupport::count);
      }

      @Override
      protected void finalize() {
        // Returns the statement to the pool once the callable is garbage collected, when no rerun
        // can follow.
        _statement.release();
      }
    });
  }

  static <T> Unit insert(final RoomDatabase db, final EntityInsertionAdapter<T> adapter,
      final List<T> list) {
    // All rows go in one transaction: if any insert throws, setTransactionSuccessful is skipped
    // and endTransaction rolls every row back.
    db.beginTransaction();
    try {
      adapter.insert(list);
      db.setTransactionSuccessful();
      return Unit.INSTANCE;
    } finally {
      db.endTransaction();
    }
  }

  static Unit execute(final RoomDatabase db, final SharedSQLiteStatement shared,
      final Consumer<SupportSQLiteStatement> binder) {
    final SupportSQLiteStatement _stmt = shared.acquire();
    // The binder fills the statement's parameters; the delete-all callers pass a binder that does
    // nothing.
    binder.accept(_stmt);
    try {
      db.beginTransaction();
      try {
        // The count of changed rows that executeUpdateDelete returns is dropped, so an update
        // matching no row still succeeds.
        _stmt.executeUpdateDelete();
        db.setTransactionSuccessful();
        return Unit.INSTANCE;
      } finally {
        db.endTransaction();
      }
    } finally {
      // Hands the statement back for the next caller whether the update succeeded or threw.
      shared.release(_stmt);
    }
  }

  static <T> T first(final List<T> list) {
    // An empty result gives null, which the Kotlin side reads as no row; a lookup of an absent id
    // returns null instead of throwing.
    return list.isEmpty() ? null : list.get(0);
  }

  // COUNT(*) always yields one row; an empty cursor reports zero.
  static Integer count(final Cursor cursor) {
    return cursor.moveToFirst() ? cursor.getInt(0) : 0;
  }

  static List<ThemeEntity> themes(final Cursor cursor) {
    // Indices are looked up once before the loop; getColumnIndexOrThrow throws if the SELECT lacks
    // one of these columns.
    final int _id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _nameRus = CursorUtil.getColumnIndexOrThrow(cursor, "nameRus");
    final int _nameEng = CursorUtil.getColumnIndexOrThrow(cursor, "nameEng");
    final int _enabled = CursorUtil.getColumnIndexOrThrow(cursor, "enabled");
    final int _order = CursorUtil.getColumnIndexOrThrow(cursor, "order");
    final List<ThemeEntity> _result = new ArrayList<ThemeEntity>(cursor.getCount());
    while (cursor.moveToNext()) {
      // SQLite has no boolean type: enabled is stored as an integer, and any non-zero value reads
      // as true.
      _result.add(new ThemeEntity(cursor.getInt(_id), cursor.getString(_nameRus),
          cursor.getString(_nameEng), cursor.getInt(_enabled) != 0, cursor.getInt(_order)));
    }
    return _result;
  }

  static List<PhraseEntity> phrases(final Cursor cursor) {
    final int _id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _themeId = CursorUtil.getColumnIndexOrThrow(cursor, "themeId");
    final int _phrase = CursorUtil.getColumnIndexOrThrow(cursor, "phrase");
    final int _phrase2 = CursorUtil.getColumnIndexOrThrow(cursor, "phrase2");
    final int _translationRu = CursorUtil.getColumnIndexOrThrow(cursor, "translationRu");
    final int _translationEn = CursorUtil.getColumnIndexOrThrow(cursor, "translationEn");
    final List<PhraseEntity> _result = new ArrayList<PhraseEntity>(cursor.getCount());
    while (cursor.moveToNext()) {
      // phrase2 is the one nullable column, so isNull is checked and a NULL reaches PhraseEntity
      // as null.
      _result.add(new PhraseEntity(cursor.getInt(_id), cursor.getInt(_themeId),
          cursor.getString(_phrase), cursor.isNull(_phrase2) ? null : cursor.getString(_phrase2),
          cursor.getString(_translationRu), cursor.getString(_translationEn)));
    }
    return _result;
  }

  static List<ExplanationEntity> explanations(final Cursor cursor) {
    final int _id = CursorUtil.getColumnIndexOrThrow(cursor, "id");
    final int _themeId = CursorUtil.getColumnIndexOrThrow(cursor, "themeId");
    final int _phraseId = CursorUtil.getColumnIndexOrThrow(cursor, "phraseId");
    final int _word = CursorUtil.getColumnIndexOrThrow(cursor, "word");
    final int _pronunciation = CursorUtil.getColumnIndexOrThrow(cursor, "pronunciation");
    final int _descriptionRu = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionRu");
    final int _translationRu = CursorUtil.getColumnIndexOrThrow(cursor, "translationRu");
    final int _descriptionEn = CursorUtil.getColumnIndexOrThrow(cursor, "descriptionEn");
    final int _translationEn = CursorUtil.getColumnIndexOrThrow(cursor, "translationEn");
    final List<ExplanationEntity> _result = new ArrayList<ExplanationEntity>(cursor.getCount());
    while (cursor.moveToNext()) {
      // The arguments must follow ExplanationEntity's parameter order; swapping two of the String
      // columns would still compile and put text in the wrong field.
      _result.add(new ExplanationEntity(cursor.getInt(_id), cursor.getInt(_themeId),
          cursor.getInt(_phraseId), cursor.getString(_word), cursor.getString(_pronunciation),
          cursor.getString(_descriptionRu), cursor.getString(_translationRu),
          cursor.getString(_descriptionEn), cursor.getString(_translationEn)));
    }
    return _result;
  }

  static List<WordEntity> words(final Cursor cursor) {
    final int _wordFirstForm = CursorUtil.getColumnIndexOrThrow(cursor, "wordFirstForm");
    final int _translationRu = CursorUtil.getColumnIndexOrThrow(cursor, "translationRu");
    final int _translationEn = CursorUtil.getColumnIndexOrThrow(cursor, "translationEn");
    final int _pronunciation = CursorUtil.getColumnIndexOrThrow(cursor, "pronunciation");
    final List<WordEntity> _result = new ArrayList<WordEntity>(cursor.getCount());
    while (cursor.moveToNext()) {
      // As with explanations, the four strings must keep WordEntity's parameter order.
      _result.add(new WordEntity(cursor.getString(_wordFirstForm), cursor.getString(_translationRu),
          cursor.getString(_translationEn), cursor.getString(_pronunciation)));
    }
    return _result;
  }

  static List<WordRelationEntity> relations(final Cursor cursor) {
    final int _wordFirstForm = CursorUtil.getColumnIndexOrThrow(cursor, "wordFirstForm");
    final int _word = CursorUtil.getColumnIndexOrThrow(cursor, "word");
    final List<WordRelationEntity> _result = new ArrayList<WordRelationEntity>(cursor.getCount());
    while (cursor.moveToNext()) {
      _result.add(new WordRelationEntity(cursor.getString(_wordFirstForm), cursor.getString(_word)));
    }
    return _result;
  }
}
