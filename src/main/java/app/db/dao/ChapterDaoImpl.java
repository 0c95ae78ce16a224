/*
 * Implements the chapter data-access interface on top of a Room database, mapping `Chapter`
 * objects to rows of the `Chapter` table and back. Reads go through `getChaptersByBookId`, which
 * turns each cursor row into a `Chapter`. Updates go through an update adapter that binds every
 * column by position. Deletes run either as a shared statement that clears the table or as an `IN`
 * query built from the given ids. Every write runs inside a transaction on the shared database
 * object, and the backup-URL converter is the one piece of per-instance state used by both the
 * write path and the read path.
 */
package app.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvenor.drama.db.entity.Chapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import converter.BackupUrlsConverter;

/**
 * Every SQL call goes through the database handed to the constructor, so all of them share its
 * connection and transaction state.
 */
public final class ChapterDaoImpl implements ChapterDao {
    /**
     * Each method that runs SQL, and both statement holders built in the constructor, work against
     * this database and its transactions.
     */
    public final RoomDatabase __db;

    /**
     * Holds the UPDATE statement and fills its 25 parameters from a `Chapter`: 24 column values,
     * then the id again for the WHERE clause.
     */
    public final EntityDeletionOrUpdateAdapter<Chapter> __updateAdapterOfChapter;

    /**
     * One converter instance serves both directions: the update adapter reaches it through the
     * static accessor, and the read loop calls it directly.
     */
    public final BackupUrlsConverter __backupUrlsConverter = new BackupUrlsConverter();

    /**
     * Reused statement for clearing the table. Callers must acquire it before use and release it
     * after, as `deleteAll` does in its finally block.
     */
    public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    public ChapterDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__updateAdapterOfChapter = new EntityDeletionOrUpdateAdapter<Chapter>(__db) {
            @Override
            public String createQuery() {
                // The SET list order fixes the parameter positions used in `bind`. Adding or
                // reordering a column means renumbering every bind call below, including the final
                // WHERE parameter. OR ABORT makes a constraint violation fail this statement and
                // roll back its changes.
                return "UPDATE OR ABORT `Chapter` SET `chapterId` = ?,`bookId` = ?,`index` = ?,`chapterName` = ?,`wordNum` = ?,`filePath` = ?,`previewContent` = ?,`price` = ?,`charged` = ?,`prevChapterId` = ?,`nextChapterId` = ?,`status` = ?,`BACKUP_URLS` = ?,`cdn` = ?,`isDownload` = ?,`isRead` = ?,`isListen` = ?,`progress` = ?,`payWay` = ?,`buyWay` = ?,`readTime` = ?,`format` = ?,`maleAudioLength` = ?,`femaleAudioLength` = ? WHERE `chapterId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Chapter value) {
                // A null id binds SQL NULL. Because `chapterId = NULL` is never true, such a
                // chapter matches no row in the WHERE clause, and the update changes nothing.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, value.getId());
                }
                if (value.getBookId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getBookId());
                }
                // Primitive getters have no null case, so values such as index, word count and
                // price are always bound as integers.
                stmt.bindLong(3, value.getIndex());
                if (value.getChapterName() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getChapterName());
                }
                stmt.bindLong(5, value.getWordNum());
                if (value.getFilePath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFilePath());
                }
                if (value.getPreviewContent() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getPreviewContent());
                }
                stmt.bindLong(8, value.getPrice());
                // The boolean is stored as an integer, 1 for true and 0 for false. The read path
                // reverses this by treating any nonzero value as true.
                final int _tmp = value.getCharged() ? 1 : 0;
                stmt.bindLong(9, _tmp);
                stmt.bindLong(10, value.getPrevChapterId());
                stmt.bindLong(11, value.getNextChapterId());
                stmt.bindLong(12, value.getStatus());
                // The backup-URL list is turned into a single string by the converter. If the
                // converter returns null, the column is set to NULL.
                final String _tmp_1 = getBackupUrlsConverter(ChapterDaoImpl.this).toDatabaseValue(value.getBackupUrls());
                if (_tmp_1 == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, _tmp_1);
                }
                if (value.getCdn() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getCdn());
                }
                // The download state is a string stored in the `isDownload` column. The column
                // name and the property name differ, so the mapping is only visible here and in
                // the read loop.
                if (value.getDownloadState() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getDownloadState());
                }
                if (value.getReadState() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getReadState());
                }
                // The listen state is an int stored in the `isListen` column. Unlike the read and
                // download states, it is bound without a null check.
                stmt.bindLong(17, value.getListenState());
                stmt.bindLong(18, value.getProgress());
                if (value.getPayWay() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getPayWay());
                }
                if (value.getBuyWay() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getBuyWay());
                }
                stmt.bindLong(21, value.getReadTime());
                if (value.getFormat() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getFormat());
                }
                stmt.bindLong(23, value.getMaleAudioLength());
                stmt.bindLong(24, value.getFemaleAudioLength());
                // Parameter 25 repeats the id for `WHERE chapterId = ?`. It must stay the last
                // position, after all 24 SET values.
                if (value.getId() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindLong(25, value.getId());
                }
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM Chapter";
                return _query;
            }
        };
    }

    /**
     * Returns an empty list, so this DAO declares no converter classes that must be supplied from
     * outside.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * Static accessor that lets the anonymous update adapter reach this instance's converter
     * through the `ChapterDaoImpl.this` reference.
     */
    public static BackupUrlsConverter getBackupUrlsConverter(ChapterDaoImpl dao) {
        return dao.__backupUrlsConverter;
    }

    /**
     * The actual deletion logic lives in the interface's default implementation. Here it is only
     * wrapped in a transaction, so all the writes that default makes commit or roll back together.
     */
    @Override
    public void deleteByIds(final List<Long> chapter) {
        __db.beginTransaction();
        try {
            ChapterDao.DefaultImpls.deleteByIds(ChapterDaoImpl.this, chapter);
            // Runs only if the delegate returns normally. If it throws, `endTransaction` in the
            // finally block rolls back whatever it had already done.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        // Room check that fails if this blocking call is made while a suspending transaction is
        // running on the database.
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction starts and handed back after it ends.
        // Releasing it in the finally block returns it for reuse even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public List<Chapter> getChaptersByBookId(final String bookId) {
        // A null `bookId` binds NULL, and `bookId = NULL` matches no row, so a null argument
        // yields an empty list rather than the chapters that have no book id.
        final String _sql = "SELECT * FROM Chapter WHERE bookId = ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        if (bookId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, bookId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query directly on this thread with no cancellation signal. The cursor is closed
        // in the finally block below.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Column positions are looked up once, before the loop. `getColumnIndexOrThrow` throws
            // if a column is missing from the result, for example after a schema change that drops
            // or renames it.
            final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterId");
            final int _cursorIndexOfBookId = CursorUtil.getColumnIndexOrThrow(_cursor, "bookId");
            final int _cursorIndexOfIndex = CursorUtil.getColumnIndexOrThrow(_cursor, "index");
            final int _cursorIndexOfChapterName = CursorUtil.getColumnIndexOrThrow(_cursor, "chapterName");
            final int _cursorIndexOfWordNum = CursorUtil.getColumnIndexOrThrow(_cursor, "wordNum");
            final int _cursorIndexOfFilePath = CursorUtil.getColumnIndexOrThrow(_cursor, "filePath");
            final int _cursorIndexOfPreviewContent = CursorUtil.getColumnIndexOrThrow(_cursor, "previewContent");
            final int _cursorIndexOfPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "price");
            final int _cursorIndexOfCharged = CursorUtil.getColumnIndexOrThrow(_cursor, "charged");
            final int _cursorIndexOfPrevChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "prevChapterId");
            final int _cursorIndexOfNextChapterId = CursorUtil.getColumnIndexOrThrow(_cursor, "nextChapterId");
            final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            final int _cursorIndexOfBackupUrls = CursorUtil.getColumnIndexOrThrow(_cursor, "BACKUP_URLS");
            final int _cursorIndexOfCdn = CursorUtil.getColumnIndexOrThrow(_cursor, "cdn");
            final int _cursorIndexOfIsDownload = CursorUtil.getColumnIndexOrThrow(_cursor, "isDownload");
            final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "isRead");
            final int _cursorIndexOfIsListen = CursorUtil.getColumnIndexOrThrow(_cursor, "isListen");
            final int _cursorIndexOfProgress = CursorUtil.getColumnIndexOrThrow(_cursor, "progress");
            final int _cursorIndexOfPayWay = CursorUtil.getColumnIndexOrThrow(_cursor, "payWay");
            final int _cursorIndexOfBuyWay = CursorUtil.getColumnIndexOrThrow(_cursor, "buyWay");
            final int _cursorIndexOfReadTime = CursorUtil.getColumnIndexOrThrow(_cursor, "readTime");
            final int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            final int _cursorIndexOfMaleAudioLength = CursorUtil.getColumnIndexOrThrow(_cursor, "maleAudioLength");
            final int _cursorIndexOfFemaleAudioLength = CursorUtil.getColumnIndexOrThrow(_cursor, "femaleAudioLength");
            // The list is presized to the row count, and the loop adds one `Chapter` per row in
            // cursor order.
            final List<Chapter> _result = new ArrayList<Chapter>(_cursor.getCount());
            while(_cursor.moveToNext()) {
                final Chapter _item;
                _item = new Chapter();
                final Long _tmpId;
                // Nullable columns are checked with `isNull` first so that NULL becomes a null
                // field instead of a zero or an empty value.
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getLong(_cursorIndexOfId);
                }
                _item.setId(_tmpId);
                final String _tmpBookId;
                if (_cursor.isNull(_cursorIndexOfBookId)) {
                    _tmpBookId = null;
                } else {
                    _tmpBookId = _cursor.getString(_cursorIndexOfBookId);
                }
                _item.setBookId(_tmpBookId);
                final int _tmpIndex;
                // Primitive fields skip the NULL check, so on Android's SQLite cursor a NULL in
                // these columns reads back as 0.
                _tmpIndex = _cursor.getInt(_cursorIndexOfIndex);
                _item.setIndex(_tmpIndex);
                final String _tmpChapterName;
                if (_cursor.isNull(_cursorIndexOfChapterName)) {
                    _tmpChapterName = null;
                } else {
                    _tmpChapterName = _cursor.getString(_cursorIndexOfChapterName);
                }
                _item.setChapterName(_tmpChapterName);
                final int _tmpWordNum;
                _tmpWordNum = _cursor.getInt(_cursorIndexOfWordNum);
                _item.setWordNum(_tmpWordNum);
                final String _tmpFilePath;
                if (_cursor.isNull(_cursorIndexOfFilePath)) {
                    _tmpFilePath = null;
                } else {
                    _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
                }
                _item.setFilePath(_tmpFilePath);
                final String _tmpPreviewContent;
                if (_cursor.isNull(_cursorIndexOfPreviewContent)) {
                    _tmpPreviewContent = null;
                } else {
                    _tmpPreviewContent = _cursor.getString(_cursorIndexOfPreviewContent);
                }
                _item.setPreviewContent(_tmpPreviewContent);
                final int _tmpPrice;
                _tmpPrice = _cursor.getInt(_cursorIndexOfPrice);
                _item.setPrice(_tmpPrice);
                final boolean _tmpCharged;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfCharged);
                // Any nonzero integer counts as true: 1 becomes true, 0 becomes false, and 2 would
                // also become true.
                _tmpCharged = _tmp != 0;
                _item.setCharged(_tmpCharged);
                final int _tmpPrevChapterId;
                _tmpPrevChapterId = _cursor.getInt(_cursorIndexOfPrevChapterId);
                _item.setPrevChapterId(_tmpPrevChapterId);
                final int _tmpNextChapterId;
                _tmpNextChapterId = _cursor.getInt(_cursorIndexOfNextChapterId);
                _item.setNextChapterId(_tmpNextChapterId);
                final int _tmpStatus;
                _tmpStatus = _cursor.getInt(_cursorIndexOfStatus);
                _item.setStatus(_tmpStatus);
                final String _tmp_1;
                if (_cursor.isNull(_cursorIndexOfBackupUrls)) {
                    _tmp_1 = null;
                } else {
                    _tmp_1 = _cursor.getString(_cursorIndexOfBackupUrls);
                }
                // The converter receives null when the column is NULL. What comes back in that
                // case depends only on the converter.
                _item.setBackupUrls(__backupUrlsConverter.fromDatabaseValue(_tmp_1));
                final String _tmpCdn;
                if (_cursor.isNull(_cursorIndexOfCdn)) {
                    _tmpCdn = null;
                } else {
                    _tmpCdn = _cursor.getString(_cursorIndexOfCdn);
                }
                _item.setCdn(_tmpCdn);
                final String _tmpDownloadState;
                if (_cursor.isNull(_cursorIndexOfIsDownload)) {
                    _tmpDownloadState = null;
                } else {
                    _tmpDownloadState = _cursor.getString(_cursorIndexOfIsDownload);
                }
                _item.setDownloadState(_tmpDownloadState);
                final String _tmpReadState;
                if (_cursor.isNull(_cursorIndexOfIsRead)) {
                    _tmpReadState = null;
                } else {
                    _tmpReadState = _cursor.getString(_cursorIndexOfIsRead);
                }
                _item.setReadState(_tmpReadState);
                final int _tmpListenState;
                _tmpListenState = _cursor.getInt(_cursorIndexOfIsListen);
                _item.setListenState(_tmpListenState);
                final int _tmpProgress;
                _tmpProgress = _cursor.getInt(_cursorIndexOfProgress);
                _item.setProgress(_tmpProgress);
                final String _tmpPayWay;
                if (_cursor.isNull(_cursorIndexOfPayWay)) {
                    _tmpPayWay = null;
                } else {
                    _tmpPayWay = _cursor.getString(_cursorIndexOfPayWay);
                }
                _item.setPayWay(_tmpPayWay);
                final String _tmpBuyWay;
                if (_cursor.isNull(_cursorIndexOfBuyWay)) {
                    _tmpBuyWay = null;
                } else {
                    _tmpBuyWay = _cursor.getString(_cursorIndexOfBuyWay);
                }
                _item.setBuyWay(_tmpBuyWay);
                final long _tmpReadTime;
                // The read time and both audio lengths are read as longs, matching the long values
                // bound on the write side.
                _tmpReadTime = _cursor.getLong(_cursorIndexOfReadTime);
                _item.setReadTime(_tmpReadTime);
                final String _tmpFormat;
                if (_cursor.isNull(_cursorIndexOfFormat)) {
                    _tmpFormat = null;
                } else {
                    _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                }
                _item.setFormat(_tmpFormat);
                final long _tmpMaleAudioLength;
                _tmpMaleAudioLength = _cursor.getLong(_cursorIndexOfMaleAudioLength);
                _item.setMaleAudioLength(_tmpMaleAudioLength);
                final long _tmpFemaleAudioLength;
                _tmpFemaleAudioLength = _cursor.getLong(_cursorIndexOfFemaleAudioLength);
                _item.setFemaleAudioLength(_tmpFemaleAudioLength);
                _result.add(_item);
            }
            // If no row matches, the method returns an empty list, never null.
            return _result;
        } finally {
            // The cursor is closed and the pooled query object released on every path, including
            // when a column lookup throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void removeByIds(final List<Long> ids) {
        __db.assertNotSuspendingTransaction();
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The SQL text depends on how many ids there are, so it is built on each call. For
        // example, three ids give `DELETE FROM Chapter WHERE chapterId IN (?,?,?)`.
        _stringBuilder.append("DELETE FROM Chapter WHERE chapterId IN (");
        final int _inputSize = ids.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh on each call rather than shared, because its placeholder
        // count changes with the list size.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : ids) {
            // A null element binds NULL, which matches no `chapterId`. The placeholder count still
            // includes it, so the count and the bound positions stay aligned.
            if (_item == null) {
                _stmt.bindNull(_argIndex);
            } else {
                _stmt.bindLong(_argIndex, _item);
            }
            // The parameter index advances once per element, including nulls, so the i-th id goes
            // to the i-th placeholder.
            _argIndex++;
        }
        // The delete runs in its own transaction and is committed only if `executeUpdateDelete`
        // returns without throwing.
        __db.beginTransaction();
        try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
