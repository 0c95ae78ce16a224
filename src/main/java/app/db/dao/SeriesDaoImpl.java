/*
 * Stores and loads Series records in the `series` table of a Room database. The constructor builds
 * three reusable SQL helpers against the shared database: an insert adapter, an update adapter and
 * a delete statement. The write methods run one of them inside its own transaction. The two read
 * methods turn cursor rows back into Series objects column by column. Every helper binds the same
 * twelve columns in one fixed order, so the SQL text, the bind indexes and the Series constructor
 * arguments must change together.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.download.Series;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SeriesDaoImpl implements ReadProgressDao {
  /**
   * Database every method runs against; each method first asserts it is not inside a suspending
   * transaction before touching it.
   */
  public final RoomDatabase __db;

  /**
   * Builds the INSERT for one Series; insert() drives it, and the OR REPLACE clause makes a
   * conflicting row get replaced rather than failing the insert.
   */
  public final EntityInsertionAdapter<Series> __insertAdapterOfSeries;

  /**
   * Builds the UPDATE for one Series; update() drives it, and the row is matched by the entity's
   * own bookId.
   */
  public final EntityDeletionOrUpdateAdapter<Series> __updateAdapterOfSeries;

  /**
   * One DELETE statement kept for reuse; deleteByBookId() must acquire it before binding and
   * release it afterwards.
   */
  public final SharedSQLiteStatement __preparedStmtOfDeleteByBookId;

  public SeriesDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertAdapterOfSeries = new EntityInsertionAdapter<Series>(__db) {
      @Override
      public String createQuery() {
        // Placeholder positions 1 to 12 follow this column list, so bind() below must use the same
        // numbering.
        return "INSERT OR REPLACE INTO `series` (`bookId`,`bookName`,`bookCover`,`chapterList`,`bookDesc`,`inLibrary`,`inLibraryCount`,`isCompleted`,`tags`,`markNamesConnectKey`,`playCount`,`introduction`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Series entity) {
        // Each nullable field either binds SQL NULL or its value, keeping absent fields as NULL
        // instead of an empty string.
        if (entity.getBookId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBookId());
        }
        if (entity.getBookName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBookName());
        }
        if (entity.getBookCover() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBookCover());
        }
        if (entity.getChapterList() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getChapterList());
        }
        if (entity.getBookDesc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBookDesc());
        }
        // inLibrary is a nullable Boolean stored in three states: null becomes NULL, true becomes
        // 1 and false becomes 0.
        final Integer _tmp;
        if (entity.getInLibrary() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getInLibrary() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.getInLibraryCount() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getInLibraryCount());
        }
        // isCompleted is a primitive boolean, so column 8 always gets 0 or 1 and never NULL.
        final int _tmp_1 = entity.isCompleted() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        if (entity.getTags() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTags());
        }
        if (entity.getMarkNamesConnectKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getMarkNamesConnectKey());
        }
        // playCount is bound as text, not as a number.
        if (entity.getPlayCount() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPlayCount());
        }
        if (entity.getIntroduction() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getIntroduction());
        }
      }
    };
    this.__updateAdapterOfSeries = new EntityDeletionOrUpdateAdapter<Series>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict abort the statement with an error; update() then
        // ends its transaction without marking it successful, so nothing is kept.
        return "UPDATE OR ABORT `series` SET `bookId` = ?,`bookName` = ?,`bookCover` = ?,`chapterList` = ?,`bookDesc` = ?,`inLibrary` = ?,`inLibraryCount` = ?,`isCompleted` = ?,`tags` = ?,`markNamesConnectKey` = ?,`playCount` = ?,`introduction` = ? WHERE `bookId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Series entity) {
        if (entity.getBookId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getBookId());
        }
        if (entity.getBookName() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getBookName());
        }
        if (entity.getBookCover() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getBookCover());
        }
        if (entity.getChapterList() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getChapterList());
        }
        if (entity.getBookDesc() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getBookDesc());
        }
        final Integer _tmp;
        if (entity.getInLibrary() == null) {
          _tmp = null;
        } else {
          _tmp = entity.getInLibrary() ? 1 : 0;
        }
        if (_tmp == null) {
          statement.bindNull(6);
        } else {
          statement.bindLong(6, _tmp);
        }
        if (entity.getInLibraryCount() == null) {
          statement.bindNull(7);
        } else {
          statement.bindLong(7, entity.getInLibraryCount());
        }
        final int _tmp_1 = entity.isCompleted() ? 1 : 0;
        statement.bindLong(8, _tmp_1);
        if (entity.getTags() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getTags());
        }
        if (entity.getMarkNamesConnectKey() == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, entity.getMarkNamesConnectKey());
        }
        if (entity.getPlayCount() == null) {
          statement.bindNull(11);
        } else {
          statement.bindString(11, entity.getPlayCount());
        }
        if (entity.getIntroduction() == null) {
          statement.bindNull(12);
        } else {
          statement.bindString(12, entity.getIntroduction());
        }
        // Placeholder 13 is the WHERE key and is read from the same getter as column 1. For bookId
        // "a" the statement becomes SET bookId = 'a' ... WHERE bookId = 'a', so an update cannot
        // move a row to a new id. If no row has that id, nothing changes and no error is raised.
        if (entity.getBookId() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getBookId());
        }
      }
    };
    this.__preparedStmtOfDeleteByBookId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Only the single bookId placeholder is bound; deleteByBookId() fills it on each call.
        final String _query = "DELETE FROM series WHERE bookId = ?";
        return _query;
      }
    };
  }

  @Override
  public void update(final Series series) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle() reports how many rows changed, and that count is discarded here, so callers
      // cannot tell whether a row matched.
      __updateAdapterOfSeries.handle(series);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final Series series) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // On a conflict the existing row is replaced by this Series, so inserting the same record
      // twice leaves one row.
      __insertAdapterOfSeries.insert(series);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByBookId(final String bookId) {
    __db.assertNotSuspendingTransaction();
    // Acquiring hands out the shared compiled statement, so the parameter must be rebound on every
    // call, as done just below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByBookId.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and `bookId = NULL` matches no row in SQL, so the delete then removes
    // nothing.
    if (bookId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, bookId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release runs in finally after the transaction ends, so the statement goes back to the
      // helper even when the delete throws.
      __preparedStmtOfDeleteByBookId.release(_stmt);
    }
  }

  @Override
  public Series getLastReadChapter(final String bookId) {
    // Returns the row whose bookId equals the argument, or null when none exists; a null argument
    // never matches and also yields null.
    final String _sql = "SELECT * FROM series WHERE bookId = ?";
    // The second argument is the number of bind parameters, one here.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (bookId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, bookId);
    }
    __db.assertNotSuspendingTransaction();
    // The cursor must be closed and the query released in the finally block below, whatever
    // happens while reading.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name, and the lookup throws if a column is missing. Each
      // index is then used only with its own column below, whatever the local variable is called.
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCover");
      final int _cursorIndexOfChapterList = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterList");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "bookDesc");
      final int _cursorIndexOfInLibrary = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibrary");
      final int _cursorIndexOfInLibraryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryCount");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "markNamesConnectKey");
      final int _cursorIndexOfUpdateChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      final Series _result;
      // Only the first row is read; if several rows shared a bookId, the rest would be ignored.
      if (_cursor.moveToFirst()) {
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpBookName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpBookName = null;
        } else {
          _tmpBookName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpBookCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpBookCover = null;
        } else {
          _tmpBookCover = _cursor.getString(_cursorIndexOfCover);
        }
        final String _tmpChapterList;
        if (_cursor.isNull(_cursorIndexOfChapterList)) {
          _tmpChapterList = null;
        } else {
          _tmpChapterList = _cursor.getString(_cursorIndexOfChapterList);
        }
        final String _tmpBookDesc;
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _tmpBookDesc = null;
        } else {
          _tmpBookDesc = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final Boolean _tmpInLibrary;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfInLibrary)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfInLibrary);
        }
        // Decodes the three-state flag: NULL gives null and any nonzero value gives true, so a
        // stored 2 reads back as true.
        _tmpInLibrary = _tmp == null ? null : _tmp != 0;
        final Integer _tmpInLibraryCount;
        if (_cursor.isNull(_cursorIndexOfInLibraryCount)) {
          _tmpInLibraryCount = null;
        } else {
          _tmpInLibraryCount = _cursor.getInt(_cursorIndexOfInLibraryCount);
        }
        final boolean _tmpIsCompleted;
        final int _tmp_1;
        // isCompleted is read without a NULL check because the entity field is a primitive
        // boolean; nonzero means true.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp_1 != 0;
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpMarkNamesConnectKey;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpMarkNamesConnectKey = null;
        } else {
          _tmpMarkNamesConnectKey = _cursor.getString(_cursorIndexOfUpdateDate);
        }
        final String _tmpPlayCount;
        if (_cursor.isNull(_cursorIndexOfUpdateChapter)) {
          _tmpPlayCount = null;
        } else {
          _tmpPlayCount = _cursor.getString(_cursorIndexOfUpdateChapter);
        }
        final String _tmpIntroduction;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntroduction = null;
        } else {
          _tmpIntroduction = _cursor.getString(_cursorIndexOfIntro);
        }
        // Constructor arguments follow the same twelve-column order the adapters bind in.
        _result = new Series(_tmpBookId,_tmpBookName,_tmpBookCover,_tmpChapterList,_tmpBookDesc,_tmpInLibrary,_tmpInLibraryCount,_tmpIsCompleted,_tmpTags,_tmpMarkNamesConnectKey,_tmpPlayCount,_tmpIntroduction);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the query happen on both the found and not-found paths.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<Series> getAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite yields them; an empty table
    // gives an empty list, never null.
    final String _sql = "SELECT * FROM series";
    // Zero bind parameters, since the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "bookName");
      final int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "bookCover");
      final int _cursorIndexOfChapterList = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterList");
      final int _cursorIndexOfIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "bookDesc");
      final int _cursorIndexOfInLibrary = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibrary");
      final int _cursorIndexOfInLibraryCount = CursorUtil.getColumnIndexOrThrow(_cursor, "inLibraryCount");
      final int _cursorIndexOfIsCompleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isCompleted");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfUpdateDate = CursorUtil.getColumnIndexOrThrow(_cursor, "markNamesConnectKey");
      final int _cursorIndexOfUpdateChapter = CursorUtil.getColumnIndexOrThrow(_cursor, "playCount");
      final int _cursorIndexOfIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "introduction");
      // The list is presized to the row count so adding items does not need to grow it.
      final List<Series> _result = new ArrayList<Series>(_cursor.getCount());
      // A new cursor sits before the first row, so moveToNext() visits every row, including the
      // first.
      while(_cursor.moveToNext()) {
        final Series _item;
        final String _tmpBookId;
        if (_cursor.isNull(_cursorIndexOfBookId)) {
          _tmpBookId = null;
        } else {
          _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
        }
        final String _tmpBookName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpBookName = null;
        } else {
          _tmpBookName = _cursor.getString(_cursorIndexOfName);
        }
        final String _tmpBookCover;
        if (_cursor.isNull(_cursorIndexOfCover)) {
          _tmpBookCover = null;
        } else {
          _tmpBookCover = _cursor.getString(_cursorIndexOfCover);
        }
        final String _tmpChapterList;
        if (_cursor.isNull(_cursorIndexOfChapterList)) {
          _tmpChapterList = null;
        } else {
          _tmpChapterList = _cursor.getString(_cursorIndexOfChapterList);
        }
        final String _tmpBookDesc;
        if (_cursor.isNull(_cursorIndexOfIntroduction)) {
          _tmpBookDesc = null;
        } else {
          _tmpBookDesc = _cursor.getString(_cursorIndexOfIntroduction);
        }
        final Boolean _tmpInLibrary;
        final Integer _tmp;
        if (_cursor.isNull(_cursorIndexOfInLibrary)) {
          _tmp = null;
        } else {
          _tmp = _cursor.getInt(_cursorIndexOfInLibrary);
        }
        // Same three-state decode as in getLastReadChapter(): NULL stays null and nonzero becomes
        // true.
        _tmpInLibrary = _tmp == null ? null : _tmp != 0;
        final Integer _tmpInLibraryCount;
        if (_cursor.isNull(_cursorIndexOfInLibraryCount)) {
          _tmpInLibraryCount = null;
        } else {
          _tmpInLibraryCount = _cursor.getInt(_cursorIndexOfInLibraryCount);
        }
        final boolean _tmpIsCompleted;
        final int _tmp_1;
        // Read as a primitive int with no NULL check, matching the non-null boolean in Series.
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsCompleted);
        _tmpIsCompleted = _tmp_1 != 0;
        final String _tmpTags;
        if (_cursor.isNull(_cursorIndexOfStatus)) {
          _tmpTags = null;
        } else {
          _tmpTags = _cursor.getString(_cursorIndexOfStatus);
        }
        final String _tmpMarkNamesConnectKey;
        if (_cursor.isNull(_cursorIndexOfUpdateDate)) {
          _tmpMarkNamesConnectKey = null;
        } else {
          _tmpMarkNamesConnectKey = _cursor.getString(_cursorIndexOfUpdateDate);
        }
        final String _tmpPlayCount;
        if (_cursor.isNull(_cursorIndexOfUpdateChapter)) {
          _tmpPlayCount = null;
        } else {
          _tmpPlayCount = _cursor.getString(_cursorIndexOfUpdateChapter);
        }
        final String _tmpIntroduction;
        if (_cursor.isNull(_cursorIndexOfIntro)) {
          _tmpIntroduction = null;
        } else {
          _tmpIntroduction = _cursor.getString(_cursorIndexOfIntro);
        }
        // One Series is built per row and added in cursor order.
        _item = new Series(_tmpBookId,_tmpBookName,_tmpBookCover,_tmpChapterList,_tmpBookDesc,_tmpInLibrary,_tmpInLibraryCount,_tmpIsCompleted,_tmpTags,_tmpMarkNamesConnectKey,_tmpPlayCount,_tmpIntroduction);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Cleanup mirrors getLastReadChapter() so the cursor and query are freed even if building an
      // item throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the shared immutable empty list, so callers cannot add classes to it.
   */
  public static List<Class<?>> emptyClassList() {
    return Collections.emptyList();
  }
}
