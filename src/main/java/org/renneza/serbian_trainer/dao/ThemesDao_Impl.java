/*
 * Implements the theme reads and writes for Room. Two insertion adapters share
 * ThemeInsertionAdapter and differ only in their conflict strategy, so one insert keeps existing
 * rows and the other overwrites them; the enabled flag and nameRus are changed through shared
 * statements run by DaoSupport.execute. getThemesInOrderFlow reruns its ordered SELECT inside a
 * transaction whenever ThemeEntity changes.
 */
package org.renneza.serbian_trainer.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of ThemesDao, in the form of PhrasesMemoryDao_Impl.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ThemesDao_Impl extends ThemesDao {
  private final RoomDatabase db;

  // IGNORE: a theme whose id already exists is skipped, keeping its stored names, enabled flag and
  // order.
  private final EntityInsertionAdapter<ThemeEntity> __insertionAdapterOfThemeEntity;

  // REPLACE: a theme with an existing id overwrites all five stored columns.
  private final EntityInsertionAdapter<ThemeEntity> __insertionAdapterOfThemeEntity_1;

  private final SharedSQLiteStatement __preparedStmtOfUpdateEnabled;

  private final SharedSQLiteStatement __preparedStmtOfUpdateName;

  public ThemesDao_Impl(@NonNull final RoomDatabase db) {
    this.db = db;
    this.__insertionAdapterOfThemeEntity = new ThemeInsertionAdapter(db, "IGNORE");
    this.__insertionAdapterOfThemeEntity_1 = new ThemeInsertionAdapter(db, "REPLACE");
    // Shared statements for single-column updates, run through DaoSupport.execute.
    this.__preparedStmtOfUpdateEnabled = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE ThemeEntity SET enabled = ? WHERE id = ?";
      }
    };
    this.__preparedStmtOfUpdateName = new SharedSQLiteStatement(db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only nameRus changes; nameEng keeps its stored value.
        return "UPDATE ThemeEntity SET nameRus = ? WHERE id = ?";
      }
    };
  }

  // Binds id, nameRus, nameEng, enabled and order in column order; the strategy decides what a
  // row with an existing id does.
  private static final class ThemeInsertionAdapter extends EntityInsertionAdapter<ThemeEntity> {
    /**
     * The word placed after INSERT OR; the constructor calls here pass IGNORE or REPLACE.
     */
    private final String strategy;

    ThemeInsertionAdapter(final RoomDatabase db, final String strategy) {
      super(db);
      this.strategy = strategy;
    }

    @Override
    @NonNull
    protected String createQuery() {
      // order is backquoted because ORDER is an SQL keyword; REPLACE, for example, gives INSERT OR
      // REPLACE INTO ThemeEntity.
      return "INSERT OR " + strategy + " INTO `ThemeEntity` (`id`,`nameRus`,`nameEng`,`enabled`,`order`) VALUES (?,?,?,?,?)";
    }

    @Override
    protected void bind(@NonNull final SupportSQLiteStatement statement,
        @NonNull final ThemeEntity entity) {
      statement.bindLong(1, entity.getId());
      statement.bindString(2, entity.getNameRus());
      statement.bindString(3, entity.getNameEng());
      // enabled is stored as 1 or 0, which DaoSupport.themes reads back as non-zero for true.
      statement.bindLong(4, entity.getEnabled() ? 1 : 0);
      statement.bindLong(5, entity.getOrder());
    }
  }

  @Override
  public Object insertOrIgnoreThemes(final List<ThemeEntity> themes,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.insert(db, __insertionAdapterOfThemeEntity, themes), continuation);
  }

  @Override
  public Object insertOrReplaceThemes(final List<ThemeEntity> themes,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true,
        () -> DaoSupport.insert(db, __insertionAdapterOfThemeEntity_1, themes), continuation);
  }

  @Override
  public Object updateEnabled(final int themeId, final boolean state,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, () -> DaoSupport.execute(db, __preparedStmtOfUpdateEnabled, _stmt -> {
      // Bound in the order of the ? marks: the flag, then the theme id.
      _stmt.bindLong(1, state ? 1 : 0);
      _stmt.bindLong(2, themeId);
    }), continuation);
  }

  @Override
  public Object updateName(final int id, final String nameRus,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, () -> DaoSupport.execute(db, __preparedStmtOfUpdateName, _stmt -> {
      _stmt.bindString(1, nameRus);
      // An id with no row changes nothing and raises no error.
      _stmt.bindLong(2, id);
    }), continuation);
  }

  @Override
  @NonNull
  public Flow<List<ThemeEntity>> getThemesInOrderFlow() {
    // Themes with equal order come back in no fixed order.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM ThemeEntity ORDER BY `order` ASC", 0);
    // The true flag and the transaction inside follow the method's @Transaction.
    return CoroutinesRoom.createFlow(db, true, new String[] {"ThemeEntity"}, new Callable<List<ThemeEntity>>() {
      @Override
      @NonNull
      public List<ThemeEntity> call() throws Exception {
        db.beginTransaction();
        try {
          // queryAgain keeps the statement, since the flow reruns it on every ThemeEntity change.
          final List<ThemeEntity> _result = DaoSupport.queryAgain(db, _statement, DaoSupport::themes);
          db.setTransactionSuccessful();
          return _result;
        } finally {
          db.endTransaction();
        }
      }

      @Override
      protected void finalize() {
        // Released only here, once the callable is garbage collected.
        _statement.release();
      }
    });
  }

  public static List<Class<?>> getRequiredConverters() {
    // enabled is handled by binding 1 or 0, so no type converter is needed.
    return Collections.emptyList();
  }
}
