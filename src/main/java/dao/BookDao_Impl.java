/*
 * Maps Book objects to rows of the book table and back: single-row insert and update, lookup by
 * bookId, deletion by a list of ids, and clearing the whole table. The constructor builds an
 * insert adapter, an update adapter and a shared DELETE statement over one RoomDatabase. Each
 * write method runs inside a beginTransaction / setTransactionSuccessful / endTransaction block,
 * so a failure rolls the write back. The insert bind, the update bind and the read path must all
 * keep the same 32-column order. The labels column passes through one LabelsConverter instance in
 * both directions.
 */
package dao;

import android.database.Cursor;

import app.db.dao.BookDao;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvenor.drama.db.entity.Book;

import converter.LabelsConverter;

import java.util.Collections;
import java.util.List;

/**
 * Every public method is synchronous and blocks the calling thread until SQLite finishes.
 */
public final class BookDao_Impl implements BookDao {
    /**
     * One converter object serves the insert and update binds (reached through getConverter) and
     * the read in getBookByBookId, so labels are written and parsed by the same instance.
     */
    public final LabelsConverter converter = new LabelsConverter();
    public final RoomDatabase database;
    /**
     * Writes one Book per call using the INSERT OR REPLACE query built below.
     */
    public final EntityInsertionAdapter<Book> insertAdapter;
    /**
     * Shared compiled DELETE; each acquire must be paired with a release, as deleteAll does in its
     * finally.
     */
    public final SharedSQLiteStatement deleteAllStatement;
    /**
     * Only update uses this adapter; its handle call binds a Book and runs the UPDATE.
     */
    public final EntityDeletionOrUpdateAdapter<Book> updateAdapter;

    public BookDao_Impl(RoomDatabase database2) {
        this.database = database2;
        // The query text and bind must list columns in the same order, because parameters are
        // bound by position from 1 to 32.
        this.insertAdapter = new EntityInsertionAdapter<Book>(database2) {
            @Override
            public String createQuery() {
                // OR REPLACE deletes any row that collides on a unique or primary key and writes
                // this one in its place, so inserting an existing book overwrites every column
                // instead of failing.
                return "INSERT OR REPLACE INTO `book` (`bookId`,`bookName`,`cover`,`pseudonym`,`introduction`,`autoPay`,`bookStatus`,`bookPay`,`unit`,`marketStatus`,`labels`,`ctime`,`language`,`read`,`inLibrary`,`utime`,`bookfrom`,`format`,`initStatus`,`readerFrom`,`hasNewChapter`,`chapterCount`,`recentlyCount`,`chapterIndex`,`bookMark`,`recommendedIndex`,`writeStatus`,`salesType`,`salesDiscount`,`hasAudio`,`firstPlaySource`,`firstPlaySourceName`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Book book) {
                // Each nullable string column binds SQL NULL when its getter returns null, and the
                // text otherwise.
                if (book.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, book.getBookId());
                }
                if (book.getBookName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, book.getBookName());
                }
                if (book.getCover() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, book.getCover());
                }
                if (book.getPseudonym() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, book.getPseudonym());
                }
                if (book.getIntroduction() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, book.getIntroduction());
                }
                // Booleans are stored as 1 or 0; for example autoPay true binds 1, which the read
                // path turns back into true with != 0.
                supportSQLiteStatement.bindLong(6, book.getAutoPay() ? 1 : 0);
                // Int properties are widened to long because bindLong is the only integer binder
                // on SupportSQLiteStatement; the cast loses nothing.
                supportSQLiteStatement.bindLong(7, (long) book.getBookStatus());
                supportSQLiteStatement.bindLong(8, (long) book.getBookPay());
                if (book.getUnit() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, book.getUnit());
                }
                supportSQLiteStatement.bindLong(10, (long) book.getMarketStatus());
                // The shared converter turns the labels into one string; if it yields null, the
                // column is stored as NULL.
                String convertToString = BookDao_Impl.getConverter(BookDao_Impl.this).convertToString(book.getLabels());
                if (convertToString == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, convertToString);
                }
                if (book.getCtime() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, book.getCtime());
                }
                if (book.getLanguage() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, book.getLanguage());
                }
                supportSQLiteStatement.bindLong(14, book.getRead() ? 1 : 0);
                supportSQLiteStatement.bindLong(15, book.getInLibrary() ? 1 : 0);
                // utime is already a long, so it binds without a cast and is read back with
                // getLong.
                supportSQLiteStatement.bindLong(16, book.getUtime());
                supportSQLiteStatement.bindLong(17, (long) book.getBookfrom());
                supportSQLiteStatement.bindLong(18, (long) book.getFormat());
                supportSQLiteStatement.bindLong(19, (long) book.getInitStatus());
                if (book.getReaderFrom() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, book.getReaderFrom());
                }
                supportSQLiteStatement.bindLong(21, book.getHasNewChapter() ? 1 : 0);
                supportSQLiteStatement.bindLong(22, (long) book.getChapterCount());
                supportSQLiteStatement.bindLong(23, (long) book.getRecentlyCount());
                supportSQLiteStatement.bindLong(24, (long) book.getChapterIndex());
                if (book.getBookMark() == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, book.getBookMark());
                }
                supportSQLiteStatement.bindLong(26, (long) book.getRecommendedIndex());
                if (book.getWriteStatus() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, book.getWriteStatus());
                }
                supportSQLiteStatement.bindLong(28, (long) book.getSalesType());
                supportSQLiteStatement.bindLong(29, (long) book.getSalesDiscount());
                // hasAudio is an int, not a boolean, so its value is stored as it is rather than
                // forced to 1 or 0.
                supportSQLiteStatement.bindLong(30, (long) book.getHasAudio());
                if (book.getFirstPlaySource() == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindString(31, book.getFirstPlaySource());
                }
                if (book.getFirstPlaySourceName() == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindString(32, book.getFirstPlaySourceName());
                }
            }
        };
        // Positions 1 to 32 are the SET values, in the same order as the insert; position 33 is
        // the WHERE key.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<Book>(database2) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict abort this statement and throw, and the
                // finally in update then rolls the transaction back.
                return "UPDATE OR ABORT `book` SET `bookId` = ?,`bookName` = ?,`cover` = ?,`pseudonym` = ?,`introduction` = ?,`autoPay` = ?,`bookStatus` = ?,`bookPay` = ?,`unit` = ?,`marketStatus` = ?,`labels` = ?,`ctime` = ?,`language` = ?,`read` = ?,`inLibrary` = ?,`utime` = ?,`bookfrom` = ?,`format` = ?,`initStatus` = ?,`readerFrom` = ?,`hasNewChapter` = ?,`chapterCount` = ?,`recentlyCount` = ?,`chapterIndex` = ?,`bookMark` = ?,`recommendedIndex` = ?,`writeStatus` = ?,`salesType` = ?,`salesDiscount` = ?,`hasAudio` = ?,`firstPlaySource` = ?,`firstPlaySourceName` = ? WHERE `bookId` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Book book) {
                if (book.getBookId() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, book.getBookId());
                }
                if (book.getBookName() == null) {
                    supportSQLiteStatement.bindNull(2);
                } else {
                    supportSQLiteStatement.bindString(2, book.getBookName());
                }
                if (book.getCover() == null) {
                    supportSQLiteStatement.bindNull(3);
                } else {
                    supportSQLiteStatement.bindString(3, book.getCover());
                }
                if (book.getPseudonym() == null) {
                    supportSQLiteStatement.bindNull(4);
                } else {
                    supportSQLiteStatement.bindString(4, book.getPseudonym());
                }
                if (book.getIntroduction() == null) {
                    supportSQLiteStatement.bindNull(5);
                } else {
                    supportSQLiteStatement.bindString(5, book.getIntroduction());
                }
                supportSQLiteStatement.bindLong(6, book.getAutoPay() ? 1 : 0);
                supportSQLiteStatement.bindLong(7, (long) book.getBookStatus());
                supportSQLiteStatement.bindLong(8, (long) book.getBookPay());
                if (book.getUnit() == null) {
                    supportSQLiteStatement.bindNull(9);
                } else {
                    supportSQLiteStatement.bindString(9, book.getUnit());
                }
                supportSQLiteStatement.bindLong(10, (long) book.getMarketStatus());
                String convertToString = BookDao_Impl.getConverter(BookDao_Impl.this).convertToString(book.getLabels());
                if (convertToString == null) {
                    supportSQLiteStatement.bindNull(11);
                } else {
                    supportSQLiteStatement.bindString(11, convertToString);
                }
                if (book.getCtime() == null) {
                    supportSQLiteStatement.bindNull(12);
                } else {
                    supportSQLiteStatement.bindString(12, book.getCtime());
                }
                if (book.getLanguage() == null) {
                    supportSQLiteStatement.bindNull(13);
                } else {
                    supportSQLiteStatement.bindString(13, book.getLanguage());
                }
                supportSQLiteStatement.bindLong(14, book.getRead() ? 1 : 0);
                supportSQLiteStatement.bindLong(15, book.getInLibrary() ? 1 : 0);
                supportSQLiteStatement.bindLong(16, book.getUtime());
                supportSQLiteStatement.bindLong(17, (long) book.getBookfrom());
                supportSQLiteStatement.bindLong(18, (long) book.getFormat());
                supportSQLiteStatement.bindLong(19, (long) book.getInitStatus());
                if (book.getReaderFrom() == null) {
                    supportSQLiteStatement.bindNull(20);
                } else {
                    supportSQLiteStatement.bindString(20, book.getReaderFrom());
                }
                supportSQLiteStatement.bindLong(21, book.getHasNewChapter() ? 1 : 0);
                supportSQLiteStatement.bindLong(22, (long) book.getChapterCount());
                supportSQLiteStatement.bindLong(23, (long) book.getRecentlyCount());
                supportSQLiteStatement.bindLong(24, (long) book.getChapterIndex());
                if (book.getBookMark() == null) {
                    supportSQLiteStatement.bindNull(25);
                } else {
                    supportSQLiteStatement.bindString(25, book.getBookMark());
                }
                supportSQLiteStatement.bindLong(26, (long) book.getRecommendedIndex());
                if (book.getWriteStatus() == null) {
                    supportSQLiteStatement.bindNull(27);
                } else {
                    supportSQLiteStatement.bindString(27, book.getWriteStatus());
                }
                supportSQLiteStatement.bindLong(28, (long) book.getSalesType());
                supportSQLiteStatement.bindLong(29, (long) book.getSalesDiscount());
                supportSQLiteStatement.bindLong(30, (long) book.getHasAudio());
                if (book.getFirstPlaySource() == null) {
                    supportSQLiteStatement.bindNull(31);
                } else {
                    supportSQLiteStatement.bindString(31, book.getFirstPlaySource());
                }
                if (book.getFirstPlaySourceName() == null) {
                    supportSQLiteStatement.bindNull(32);
                } else {
                    supportSQLiteStatement.bindString(32, book.getFirstPlaySourceName());
                }
                // WHERE clause key
                if (book.getBookId() == null) {
                    // The WHERE key comes from the same getBookId as SET position 1, so update can
                    // only find a row by its current id and cannot rename it. A null id matches no
                    // row, because NULL = NULL is not true in SQL.
                    supportSQLiteStatement.bindNull(33);
                } else {
                    supportSQLiteStatement.bindString(33, book.getBookId());
                }
            }
        };
        // Fixed DELETE with no parameters, shared so that repeated deleteAll calls reuse one
        // compiled statement.
        this.deleteAllStatement = new SharedSQLiteStatement(database2) {
            @Override
            public String createQuery() {
                return "DELETE FROM book";
            }
        };
    }

    /**
     * Static accessor the anonymous adapters use to reach this instance's converter; it returns
     * the field itself.
     */
    public static LabelsConverter getConverter(BookDao_Impl dao) {
        return dao.converter;
    }

    /**
     * Reports no type converters that must be supplied from outside, since LabelsConverter is
     * created here directly.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(Book book) {
        // RoomDatabase guard that throws if this blocking call is made under a suspending
        // transaction's context.
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // Binds the book through the insert adapter and runs the insert. Any exception skips
            // setTransactionSuccessful, so endTransaction rolls back.
            this.insertAdapter.insert(book);
            this.database.setTransactionSuccessful();
        } finally {
            // endTransaction commits only if setTransactionSuccessful ran; otherwise it rolls
            // back.
            this.database.endTransaction();
        }
    }

    @Override
    public void deleteByIds(List<String> list) {
        this.database.assertNotSuspendingTransaction();
        // The IN list is built at call time because its length depends on the list; for example,
        // three ids give "IN (?,?,?)".
        StringBuilder newStringBuilder = StringUtil.newStringBuilder();
        newStringBuilder.append("DELETE FROM book WHERE bookId IN (");
        StringUtil.appendPlaceholders(newStringBuilder, list.size());
        newStringBuilder.append(")");
        String sb = newStringBuilder.toString();
        // Compiled directly instead of through a shared statement, because the SQL text changes
        // with the list size.
        SupportSQLiteStatement compileStatement = this.database.compileStatement(sb);
        // Placeholders are numbered from 1 in the list's iteration order. A null id binds NULL,
        // which no bookId equals, so it deletes nothing. A duplicate id just repeats a value in
        // the IN list.
        int i = 1;
        for (String str : list) {
            if (str == null) {
                compileStatement.bindNull(i);
            } else {
                compileStatement.bindString(i, str);
            }
            i++;
        }
        // Binding happens before the transaction opens; only the delete itself runs inside it.
        this.database.beginTransaction();
        try {
            compileStatement.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void removeByIds(List<String> list) {
        // Wraps the interface's default removeByIds body in one transaction, so everything it does
        // commits or rolls back together.
        this.database.beginTransaction();
        try {
            BookDao.DefaultImpls.removeByIds(this, list);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public void update(Book book) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            // The affected-row count that handle returns is discarded, so an update that matches
            // no bookId passes without error.
            this.updateAdapter.handle(book);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public Book getBookByBookId(String str) {
        Book book;
        // Pooled query object with one argument slot; it must be released after use, which the
        // finally does.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM book WHERE bookId = ?", 1);
        // A null id binds NULL, which matches no row, so the method then returns null.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.assertNotSuspendingTransaction();
        // false means the cursor is not copied into memory, so it stays live until it is closed in
        // finally; null means no cancellation signal.
        Cursor query = DBUtil.query(this.database, acquire, false, null);
        try {
            // Columns are looked up by name, so the column order of SELECT * does not matter; a
            // missing column throws here before any row is read.
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(query, "bookId");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(query, "bookName");
            int columnIndexOrThrow3 = CursorUtil.getColumnIndexOrThrow(query, "cover");
            int columnIndexOrThrow4 = CursorUtil.getColumnIndexOrThrow(query, "pseudonym");
            int columnIndexOrThrow5 = CursorUtil.getColumnIndexOrThrow(query, "introduction");
            int columnIndexOrThrow6 = CursorUtil.getColumnIndexOrThrow(query, "autoPay");
            int columnIndexOrThrow7 = CursorUtil.getColumnIndexOrThrow(query, "bookStatus");
            int columnIndexOrThrow8 = CursorUtil.getColumnIndexOrThrow(query, "bookPay");
            int columnIndexOrThrow9 = CursorUtil.getColumnIndexOrThrow(query, "unit");
            int columnIndexOrThrow10 = CursorUtil.getColumnIndexOrThrow(query, "marketStatus");
            int columnIndexOrThrow11 = CursorUtil.getColumnIndexOrThrow(query, "labels");
            int columnIndexOrThrow12 = CursorUtil.getColumnIndexOrThrow(query, "ctime");
            int columnIndexOrThrow13 = CursorUtil.getColumnIndexOrThrow(query, "language");
            int columnIndexOrThrow14 = CursorUtil.getColumnIndexOrThrow(query, "read");
            int columnIndexOrThrow15 = CursorUtil.getColumnIndexOrThrow(query, "inLibrary");
            int columnIndexOrThrow16 = CursorUtil.getColumnIndexOrThrow(query, "utime");
            int columnIndexOrThrow17 = CursorUtil.getColumnIndexOrThrow(query, "bookfrom");
            int columnIndexOrThrow18 = CursorUtil.getColumnIndexOrThrow(query, "format");
            int columnIndexOrThrow19 = CursorUtil.getColumnIndexOrThrow(query, "initStatus");
            int columnIndexOrThrow20 = CursorUtil.getColumnIndexOrThrow(query, "readerFrom");
            int columnIndexOrThrow21 = CursorUtil.getColumnIndexOrThrow(query, "hasNewChapter");
            int columnIndexOrThrow22 = CursorUtil.getColumnIndexOrThrow(query, "chapterCount");
            int columnIndexOrThrow23 = CursorUtil.getColumnIndexOrThrow(query, "recentlyCount");
            int columnIndexOrThrow24 = CursorUtil.getColumnIndexOrThrow(query, "chapterIndex");
            int columnIndexOrThrow25 = CursorUtil.getColumnIndexOrThrow(query, "bookMark");
            int columnIndexOrThrow26 = CursorUtil.getColumnIndexOrThrow(query, "recommendedIndex");
            int columnIndexOrThrow27 = CursorUtil.getColumnIndexOrThrow(query, "writeStatus");
            int columnIndexOrThrow28 = CursorUtil.getColumnIndexOrThrow(query, "salesType");
            int columnIndexOrThrow29 = CursorUtil.getColumnIndexOrThrow(query, "salesDiscount");
            int columnIndexOrThrow30 = CursorUtil.getColumnIndexOrThrow(query, "hasAudio");
            int columnIndexOrThrow31 = CursorUtil.getColumnIndexOrThrow(query, "firstPlaySource");
            int columnIndexOrThrow32 = CursorUtil.getColumnIndexOrThrow(query, "firstPlaySourceName");
            // Only the first row is used; when nothing matches, the method returns null instead of
            // throwing.
            if (query.moveToFirst()) {
                Book book2 = new Book();
                book2.setBookId(query.isNull(columnIndexOrThrow) ? null : query.getString(columnIndexOrThrow));
                book2.setBookName(query.isNull(columnIndexOrThrow2) ? null : query.getString(columnIndexOrThrow2));
                book2.setCover(query.isNull(columnIndexOrThrow3) ? null : query.getString(columnIndexOrThrow3));
                book2.setPseudonym(query.isNull(columnIndexOrThrow4) ? null : query.getString(columnIndexOrThrow4));
                book2.setIntroduction(query.isNull(columnIndexOrThrow5) ? null : query.getString(columnIndexOrThrow5));
                // Any nonzero stored value reads as true: 1 gives true and 0 gives false.
                book2.setAutoPay(query.getInt(columnIndexOrThrow6) != 0);
                book2.setBookStatus(query.getInt(columnIndexOrThrow7));
                book2.setBookPay(query.getInt(columnIndexOrThrow8));
                book2.setUnit(query.isNull(columnIndexOrThrow9) ? null : query.getString(columnIndexOrThrow9));
                book2.setMarketStatus(query.getInt(columnIndexOrThrow10));
                // The converter receives null when the column is NULL; what it returns in that
                // case is up to LabelsConverter.
                book2.setLabels(this.converter.convertToList(query.isNull(columnIndexOrThrow11) ? null : query.getString(columnIndexOrThrow11)));
                book2.setCtime(query.isNull(columnIndexOrThrow12) ? null : query.getString(columnIndexOrThrow12));
                book2.setLanguage(query.isNull(columnIndexOrThrow13) ? null : query.getString(columnIndexOrThrow13));
                book2.setRead(query.getInt(columnIndexOrThrow14) != 0);
                book2.setInLibrary(query.getInt(columnIndexOrThrow15) != 0);
                // getLong keeps the full width of utime, where getInt would truncate it.
                book2.setUtime(query.getLong(columnIndexOrThrow16));
                book2.setBookfrom(query.getInt(columnIndexOrThrow17));
                book2.setFormat(query.getInt(columnIndexOrThrow18));
                book2.setInitStatus(query.getInt(columnIndexOrThrow19));
                book2.setReaderFrom(query.isNull(columnIndexOrThrow20) ? null : query.getString(columnIndexOrThrow20));
                book2.setHasNewChapter(query.getInt(columnIndexOrThrow21) != 0);
                book2.setChapterCount(query.getInt(columnIndexOrThrow22));
                book2.setRecentlyCount(query.getInt(columnIndexOrThrow23));
                book2.setChapterIndex(query.getInt(columnIndexOrThrow24));
                book2.setBookMark(query.isNull(columnIndexOrThrow25) ? null : query.getString(columnIndexOrThrow25));
                book2.setRecommendedIndex(query.getInt(columnIndexOrThrow26));
                book2.setWriteStatus(query.isNull(columnIndexOrThrow27) ? null : query.getString(columnIndexOrThrow27));
                book2.setSalesType(query.getInt(columnIndexOrThrow28));
                book2.setSalesDiscount(query.getInt(columnIndexOrThrow29));
                // hasAudio comes back as the raw int it was stored as.
                book2.setHasAudio(query.getInt(columnIndexOrThrow30));
                book2.setFirstPlaySource(query.isNull(columnIndexOrThrow31) ? null : query.getString(columnIndexOrThrow31));
                book2.setFirstPlaySourceName(query.isNull(columnIndexOrThrow32) ? null : query.getString(columnIndexOrThrow32));
                book = book2;
            } else {
                book = null;
            }
            return book;
        } finally {
            // Closes the cursor and then returns the query to the pool, on the found path, the
            // not-found path and on exceptions alike.
            query.close();
            acquire.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        // The shared statement is acquired before the transaction and released in finally after
        // the transaction ends, so the next caller can reuse it.
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            // Removes every row in book; an already empty table is not an error.
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }
}
