/*
 * Reads and writes words and their forms in a Room database, and searches phrases and explanations
 * for a word. Reads that take one value go through the private query helper, which binds one text
 * value and runs the read through CoroutinesRoom outside a transaction. The explanation search
 * binds its value twice in the same way. Inserts run inside a transaction through two adapters,
 * which are built once in the constructor and shared by every call. Counts come back as Flows and
 * learnt words as a PagingSource, each tied to the tables whose changes should produce new
 * results.
 */
package org.renneza.serbian_trainer.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.paging.PagingSource;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.paging.LimitOffsetPagingSource;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.function.Function;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of WordsDao, in the form of PhrasesMemoryDao_Impl. A relation row ties a
 * form (word) to its first form (wordFirstForm).
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class WordsDao_Impl extends WordsDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter<WordEntity> __insertionAdapterOfWordEntity;

  private final EntityInsertionAdapter<WordRelationEntity> __insertionAdapterOfWordRelationEntity;

  public WordsDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    // Replacing lets a word repeated on several lines, or loaded again at the next start, overwrite
    // its row instead of failing.
    this.__insertionAdapterOfWordEntity = new EntityInsertionAdapter<WordEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Columns are bound in this order by bind below, so positions 1 to 4 there must follow
        // this list.
        return "INSERT OR REPLACE INTO `WordEntity` (`wordFirstForm`,`translationRu`,`translationEn`,`pronunciation`) VALUES (?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WordEntity entity) {
        statement.bindString(1, entity.getWordFirstForm());
        statement.bindString(2, entity.getTranslationRu());
        statement.bindString(3, entity.getTranslationEn());
        statement.bindString(4, entity.getPronunciation());
      }
    };
    this.__insertionAdapterOfWordRelationEntity = new EntityInsertionAdapter<WordRelationEntity>(db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Each row pairs one form with its first form, and bind puts wordFirstForm at 1 and word
        // at 2, the same order as this column list.
        return "INSERT OR REPLACE INTO `WordRelationEntity` (`wordFirstForm`,`word`) VALUES (?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final WordRelationEntity entity) {
        statement.bindString(1, entity.getWordFirstForm());
        statement.bindString(2, entity.getWord());
      }
    };
  }

  // Runs a read with one bound text argument.
  private <T> Object query(final String sql, final String arg, final Function<Cursor, T> reader,
      final Continuation<? super T> continuation) {
    // The argument count of 1 must equal the number of ? placeholders in sql, so this helper fits
    // only queries with exactly one parameter.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, 1);
    _statement.bindString(1, arg);
    // Passing false runs the read outside a transaction, and the cancellation signal lets a
    // cancelled coroutine stop the query.
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.query(db, _statement, reader), continuation);
  }

  @Override
  public Object getWord(final String word, final Continuation<? super WordEntity> continuation) {
    // This matches first forms only. For any other form, getWordsRelation gives the row whose
    // wordFirstForm can be passed here.
    return query("SELECT * FROM WordEntity WHERE wordFirstForm = ?", word,
        _cursor -> DaoSupport.first(DaoSupport.words(_cursor)), continuation);
  }

  @Override
  public Object insertWords(final List<WordEntity> words,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.insert(db, __insertionAdapterOfWordEntity, words), continuation);
  }

  @Override
  public Object getAllRelations(final String wordInFirstForm,
      final Continuation<? super List<WordRelationEntity>> continuation) {
    // This is the same SQL as getWordsRelated: all forms recorded under one first form.
    return query("SELECT * FROM WordRelationEntity WHERE wordFirstForm = ?", wordInFirstForm,
        DaoSupport::relations, continuation);
  }

  @Override
  public Object getWordsRelation(final String word,
      final Continuation<? super WordRelationEntity> continuation) {
    // If a form is recorded under several first forms, LIMIT 1 keeps one row, and with no ORDER BY
    // which one is not fixed.
    return query("SELECT * FROM WordRelationEntity WHERE word = ? LIMIT 1", word,
        _cursor -> DaoSupport.first(DaoSupport.relations(_cursor)), continuation);
  }

  @Override
  public Object getAllPhrasesWithWord(final String word,
      final Continuation<? super List<PhraseEntity>> continuation) {
    // This is a substring match because the value is wrapped in % on both sides, so "da" also
    // matches a phrase containing "sada". A % or _ inside the value also acts as a LIKE wildcard.
    return query("SELECT * FROM PhraseEntity WHERE phrase LIKE '%' || ? || '%'", word,
        DaoSupport::phrases, continuation);
  }

  @Override
  public Object getExplanationsWithWord(final String word,
      final Continuation<? super List<ExplanationEntity>> continuation) {
    // Placeholders are positional, so the same word is bound to both ? and a match in either
    // description is enough.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ExplanationEntity WHERE descriptionRu LIKE '%' || ? || '%' OR descriptionEn LIKE '%' || ? || '%'", 2);
    _statement.bindString(1, word);
    _statement.bindString(2, word);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.query(db, _statement, DaoSupport::explanations), continuation);
  }

  @Override
  public Object insertRelations(final List<WordRelationEntity> relations,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.insert(db, __insertionAdapterOfWordRelationEntity, relations), continuation);
  }

  @Override
  public Object getWordsRelated(final String wordFirstForm,
      final Continuation<? super List<WordRelationEntity>> continuation) {
    return query("SELECT * FROM WordRelationEntity WHERE wordFirstForm = ?", wordFirstForm,
        DaoSupport::relations, continuation);
  }

  @Override
  @NonNull
  public Flow<Integer> getAllWordsCountFlow() {
    return DaoSupport.countFlow(db, "SELECT COUNT(*) FROM WordEntity", "WordEntity");
  }

  @Override
  @NonNull
  public Flow<Integer> getLearntWordsCountFlow() {
    // Only scores above zero count, so rows set to -1 are left out. WordsMemoryDao_Impl's count
    // runs the same query.
    return DaoSupport.countFlow(db, "SELECT COUNT(*) FROM WordMemoryEntity WHERE score > 0", "WordMemoryEntity");
  }

  @Override
  @NonNull
  public PagingSource<Integer, WordEntity> getLearntWords() {
    // The inner join drops memory rows with no matching WordEntity. Without ORDER BY, the page
    // order is whatever SQLite returns.
    final String _sql = "SELECT WordEntity.* FROM WordMemoryEntity JOIN WordEntity ON WordEntity.wordFirstForm = WordMemoryEntity.wordInFirstForm WHERE WordMemoryEntity.score > 0";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Naming both tables makes the source invalidate when either one changes.
    // LimitOffsetPagingSource adds LIMIT and OFFSET to this query for each page.
    return new LimitOffsetPagingSource<WordEntity>(_statement, db, "WordMemoryEntity", "WordEntity") {
      @Override
      @NonNull
      protected List<WordEntity> convertRows(@NonNull final Cursor cursor) {
        // Room hands the cursor over without closing it.
        try (cursor) {
          return DaoSupport.words(cursor);
        }
      }
    };
  }

  @Override
  public Object getRandomLearntWord(final Continuation<? super WordEntity> continuation) {
    // ORDER BY random() LIMIT 1 returns one learnt word at random, or no row when no score is
    // above zero.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT WordEntity.* FROM WordMemoryEntity JOIN WordEntity ON WordEntity.wordFirstForm = WordMemoryEntity.wordInFirstForm WHERE WordMemoryEntity.score > 0 ORDER BY random() LIMIT 1", 0);
    return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(),
        () -> DaoSupport.first(DaoSupport.query(db, _statement, DaoSupport::words)), continuation);
  }

  // Room calls this to learn which type converters this DAO needs, and the empty list says it
  // needs none.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
