/*
 * Keeps a score for each word, keyed by its first form, and picks words to study from those
 * scores. Writes run in a transaction: whole lists go through the insertion adapter, while
 * clearing and marking a single word reuse three prepared statements built once in the
 * constructor. Reads run outside a transaction with a cancellation signal. The two random pickers
 * split words into those with a memory row, lowest score first, and those without one.
 * getPhraseWithExplanations instead wraps the superclass body in one transaction, and the
 * explanation and theme reads look rows up by numeric ids.
 */
package org.renneza.serbian_trainer.dao;

import androidx.annotation.NonNull;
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

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of WordsMemoryDao, in the form of PhrasesMemoryDao_Impl. As for phrases, a
 * memory row with a score above zero is valid and one with -1 is forgotten.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsMemoryDao_Impl extends WordsMemoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<WordMemoryEntity> __insertionAdapterOfWordMemoryEntity;

  // A SharedSQLiteStatement compiles its SQL once and reuses it across calls.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMemory;

  private final SharedSQLiteStatement __preparedStmtOfSetValidId;

  private final SharedSQLiteStatement __preparedStmtOfSetInvalidId;

  public WordsMemoryDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfWordMemoryEntity = new EntityInsertionAdapter<WordMemoryEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE means that inserting a list again overwrites the rows it conflicts with instead
        // of failing.
        return "INSERT OR REPLACE INTO `WordMemoryEntity` (`wordInFirstForm`,`score`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WordMemoryEntity entity) {
        statement.bindString(1, entity.getWordInFirstForm());
        statement.bindLong(2, entity.getScore());
      }
    };
    this.__preparedStmtOfDeleteMemory = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // There is no WHERE clause, so every memory row goes, valid and forgotten alike.
        // Afterwards getRandomNotInMemoryWord can pick any word.
        return "DELETE FROM WordMemoryEntity";
      }
    };
    // Setting a word valid or invalid writes its row, whether or not it had one.
    this.__preparedStmtOfSetValidId = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // The score is fixed in the SQL and only the word is bound. A word at -1 moves to 1, and
        // one already at 1 stays there.
        return "INSERT OR REPLACE INTO WordMemoryEntity (wordInFirstForm, score) VALUES (?, 1)";
      }
    };
    this.__preparedStmtOfSetInvalidId = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // At -1 the word leaves the learnt count (score > 0) and sorts first in
        // getRandomForgottenWord.
        return "INSERT OR REPLACE INTO WordMemoryEntity (wordInFirstForm, score) VALUES (?, -1)";
      }
    };
  }

  @Override
  public Object getAllMemory(final Continuation<? super List<WordMemoryEntity>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM WordMemoryEntity", 0);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.query(db, _statement, _cursor -> {
          // Column indices are looked up by name once, before the loop, and a missing column
          // throws instead of reading the wrong field.
          final int _cursorIndexOfWordInFirstForm = CursorUtil.getColumnIndexOrThrow(_cursor, "wordInFirstForm");
          final int _cursorIndexOfScore = CursorUtil.getColumnIndexOrThrow(_cursor, "score");
          // getCount sizes the list up front so it does not grow while rows are added.
          final List<WordMemoryEntity> _result = new ArrayList<WordMemoryEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new WordMemoryEntity(_cursor.getString(_cursorIndexOfWordInFirstForm), _cursor.getInt(_cursorIndexOfScore)));
          }
          return _result;
        }), continuation);
  }

  @Override
  public Object insertMemory(final List<WordMemoryEntity> list,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.insert(db, __insertionAdapterOfWordMemoryEntity, list), continuation);
  }

  @Override
  public Object deleteMemory(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.execute(db, __preparedStmtOfDeleteMemory, _stmt -> { }), continuation);
  }

  @Override
  public Object setValidId(final String wordInFirstForm,
      final Continuation<? super Unit> continuation) {
    // The word goes to the only placeholder, at position 1.
    return CoroutinesRoom.execute(db, true, () -> DaoSupport.execute(db, __preparedStmtOfSetValidId,
        _stmt -> _stmt.bindString(1, wordInFirstForm)), continuation);
  }

  @Override
  public Object setInvalidId(final String wordInFirstForm,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, () -> DaoSupport.execute(db, __preparedStmtOfSetInvalidId,
        _stmt -> _stmt.bindString(1, wordInFirstForm)), continuation);
  }

  @Override
  @NonNull
  public Flow<Integer> getLearntWordsCountFlow() {
    return DaoSupport.countFlow(db, "SELECT COUNT(*) FROM WordMemoryEntity WHERE score > 0", "WordMemoryEntity");
  }

  @Override
  public Object getRandomForgottenWord(final Continuation<? super WordEntity> continuation) {
    // Words with a memory row, forgotten ones (lowest score) first, at random among equals.
    final String _sql = "SELECT WordEntity.* FROM WordEntity JOIN WordMemoryEntity ON WordMemoryEntity.wordInFirstForm = WordEntity.wordFirstForm ORDER BY WordMemoryEntity.score, random() LIMIT 1";
    // The inner join skips words with no memory row. For example, with scores -1, 1 and 1, the -1
    // word is always returned; once no -1 is left, one of the two words at 1 is picked at random.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.first(DaoSupport.query(db, _statement, DaoSupport::words)), continuation);
  }

  @Override
  public Object getRandomNotInMemoryWord(final Continuation<? super WordEntity> continuation) {
    // The correlated NOT EXISTS keeps only words with no memory row at all, whatever scores other
    // words have. Once every word has a row, no row is returned.
    final String _sql = "SELECT * FROM WordEntity WHERE NOT EXISTS (SELECT 1 FROM WordMemoryEntity WHERE WordMemoryEntity.wordInFirstForm = WordEntity.wordFirstForm) ORDER BY random() LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.first(DaoSupport.query(db, _statement, DaoSupport::words)), continuation);
  }

  @Override
  public Object getPhraseWithExplanations(final PhraseEntity phraseEntity,
      final Continuation<? super PhraseWithExplanations> continuation) {
    // withTransaction runs the superclass body as one Room transaction, so all the reads it makes
    // see the same database state.
    return RoomDatabaseKt.withTransaction(db, __cont -> WordsMemoryDao_Impl.super.getPhraseWithExplanations(phraseEntity, __cont), continuation);
  }

  @Override
  public Object getExplanations(final int themeId, final int phraseId,
      final Continuation<? super List<ExplanationEntity>> continuation) {
    // themeId is bound to the first ? and phraseId to the second, matching their order in the
    // WHERE clause.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ExplanationEntity WHERE themeId = ? AND phraseId = ?", 2);
    _statement.bindLong(1, themeId);
    _statement.bindLong(2, phraseId);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.query(db, _statement, DaoSupport::explanations), continuation);
  }

  @Override
  public Object getTheme(final int themeId, final Continuation<? super ThemeEntity> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ThemeEntity WHERE id = ?", 1);
    _statement.bindLong(1, themeId);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.first(DaoSupport.query(db, _statement, DaoSupport::themes)), continuation);
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
