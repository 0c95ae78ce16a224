/*
 * Maps Book objects to rows of the SQLite table "book", which has 32 columns keyed by the text
 * column bookId. createTable and dropTable manage the schema. The two bindValues overloads copy an
 * entity's fields into a prepared statement's 1-based parameters. The two readEntity methods copy
 * a cursor row back into a Book, starting at a column offset. Four orders must stay in step: the
 * Properties ordinals, the CREATE TABLE column list, the bind indexes (ordinal + 1) and the cursor
 * columns (offset + ordinal). Booleans are stored as 0/1 integers, and the labels list passes
 * through one StringConverter in both directions.
 */
package com.obvenor.drama.db.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obvenor.drama.db.StringConverter;
import com.obvenor.drama.db.entity.Book;

import ij.ekHj.tPpR;

import java.util.List;

import om.dramabox_2;
import om.io_2;

import pm.O_2;

/**
 * DAO for table "book".
 */
public class BookDao extends dramabox_2<Book, String> {

    /**
     * Matches the table name written literally in createTable, dropTable and the index statement,
     * so renaming the table means changing all of them together.
     */
    public static final String TABLENAME = "book";

    /**
     * Properties of entity Book.
     */
    public static class Properties {
        /**
         * The first argument of each descriptor equals that column's position in createTable and
         * its offset in readEntity. Only BookId passes true as the fourth argument, which lines up
         * with the one PRIMARY KEY column. A new property needs the next ordinal, plus matching
         * edits in the schema, both bind methods and both read methods.
         */
        public final static io_2 BookId = new io_2(0, String.class, "bookId", true, "bookId");
        public final static io_2 BookName = new io_2(1, String.class, "bookName", false, "bookName");
        public final static io_2 Cover = new io_2(2, String.class, "cover", false, "cover");
        public final static io_2 Pseudonym = new io_2(3, String.class, "pseudonym", false, "pseudonym");
        public final static io_2 Introduction = new io_2(4, String.class, "introduction", false, "introduction");
        public final static io_2 AutoPay = new io_2(5, boolean.class, "autoPay", false, "autoPay");
        public final static io_2 BookStatus = new io_2(6, int.class, "bookStatus", false, "bookStatus");
        public final static io_2 BookPay = new io_2(7, int.class, "bookPay", false, "bookPay");
        public final static io_2 Unit = new io_2(8, String.class, "unit", false, "unit");
        public final static io_2 MarketStatus = new io_2(9, int.class, "marketStatus", false, "marketStatus");
        public final static io_2 Labels = new io_2(10, String.class, "labels", false, "labels");
        public final static io_2 Ctime = new io_2(11, String.class, "ctime", false, "ctime");
        public final static io_2 Language = new io_2(12, String.class, "language", false, "language");
        public final static io_2 Read = new io_2(13, boolean.class, "read", false, "read");
        public final static io_2 InLibrary = new io_2(14, boolean.class, "inLibrary", false, "inLibrary");
        public final static io_2 Utime = new io_2(15, long.class, "utime", false, "utime");
        /**
         * Unlike its neighbours, this descriptor takes its column name from a constant instead of
         * a literal, while createTable names the column "bookfrom" directly.
         */
        public final static io_2 Bookfrom = new io_2(16, int.class, "bookfrom", false, tPpR.CKyhn);
        public final static io_2 Format = new io_2(17, int.class, "format", false, "format");
        public final static io_2 InitStatus = new io_2(18, int.class, "initStatus", false, "initStatus");
        public final static io_2 ReaderFrom = new io_2(19, String.class, "readerFrom", false, "readerFrom");
        public final static io_2 HasNewChapter = new io_2(20, boolean.class, "hasNewChapter", false, "hasNewChapter");
        public final static io_2 ChapterCount = new io_2(21, int.class, "chapterCount", false, "chapterCount");
        public final static io_2 RecentlyCount = new io_2(22, int.class, "recentlyCount", false, "recentlyCount");
        public final static io_2 ChapterIndex = new io_2(23, int.class, "chapterIndex", false, "chapterIndex");
        public final static io_2 BookMark = new io_2(24, String.class, "bookMark", false, "bookMark");
        public final static io_2 RecommendedIndex = new io_2(25, int.class, "recommendedIndex", false, "recommendedIndex");
        public final static io_2 WriteStatus = new io_2(26, String.class, "writeStatus", false, "writeStatus");
        public final static io_2 SalesType = new io_2(27, int.class, "salesType", false, "salesType");
        public final static io_2 SalesDiscount = new io_2(28, int.class, "salesDiscount", false, "salesDiscount");
        public final static io_2 HasAudio = new io_2(29, int.class, "hasAudio", false, "hasAudio");
        public final static io_2 FirstPlaySource = new io_2(30, String.class, "firstPlaySource", false, "firstPlaySource");
        public final static io_2 FirstPlaySourceName = new io_2(31, String.class, "firstPlaySourceName", false, "firstPlaySourceName");
    }

    /**
     * Shared by both bindValues overloads and both readEntity methods. A null labels list is never
     * passed to it on write, and a NULL column is never passed to it on read; both stay null.
     */
    private final StringConverter labelsConverter = new StringConverter();

    /**
     * Hands the configuration straight to the base class; this constructor takes no session,
     * unlike the one below.
     */
    public BookDao(rm.dramabox_2 config) {
        super(config);
    }
    
    public BookDao(rm.dramabox_2 config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(pm.dramabox_2 db, boolean ifNotExists) {
        // The same prefix goes into the table statement and the unique index statement. With true,
        // calling createTable on an existing schema does nothing. With false, SQLite raises an
        // error because the table already exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The quoted column names and their order must match Properties. Column 16 is the one
        // spelled "bookfrom" here. The unique index on bookId sits on top of the PRIMARY KEY
        // constraint on the same column.
        db.execSQL("CREATE TABLE " + constraint + "\"book\" (" +
                "\"bookId\" TEXT PRIMARY KEY NOT NULL ," + // 0: bookId
                "\"bookName\" TEXT," + // 1: bookName
                "\"cover\" TEXT," + // 2: cover
                "\"pseudonym\" TEXT," + // 3: pseudonym
                "\"introduction\" TEXT," + // 4: introduction
                "\"autoPay\" INTEGER NOT NULL ," + // 5: autoPay
                "\"bookStatus\" INTEGER NOT NULL ," + // 6: bookStatus
                "\"bookPay\" INTEGER NOT NULL ," + // 7: bookPay
                "\"unit\" TEXT," + // 8: unit
                "\"marketStatus\" INTEGER NOT NULL ," + // 9: marketStatus
                "\"labels\" TEXT," + // 10: labels
                "\"ctime\" TEXT," + // 11: ctime
                "\"language\" TEXT," + // 12: language
                "\"read\" INTEGER NOT NULL ," + // 13: read
                "\"inLibrary\" INTEGER NOT NULL ," + // 14: inLibrary
                "\"utime\" INTEGER NOT NULL ," + // 15: utime
                "\"bookfrom\" INTEGER NOT NULL ," + // 16: bookfrom
                "\"format\" INTEGER NOT NULL ," + // 17: format
                "\"initStatus\" INTEGER NOT NULL ," + // 18: initStatus
                "\"readerFrom\" TEXT," + // 19: readerFrom
                "\"hasNewChapter\" INTEGER NOT NULL ," + // 20: hasNewChapter
                "\"chapterCount\" INTEGER NOT NULL ," + // 21: chapterCount
                "\"recentlyCount\" INTEGER NOT NULL ," + // 22: recentlyCount
                "\"chapterIndex\" INTEGER NOT NULL ," + // 23: chapterIndex
                "\"bookMark\" TEXT," + // 24: bookMark
                "\"recommendedIndex\" INTEGER NOT NULL ," + // 25: recommendedIndex
                "\"writeStatus\" TEXT," + // 26: writeStatus
                "\"salesType\" INTEGER NOT NULL ," + // 27: salesType
                "\"salesDiscount\" INTEGER NOT NULL ," + // 28: salesDiscount
                "\"hasAudio\" INTEGER NOT NULL ," + // 29: hasAudio
                "\"firstPlaySource\" TEXT," + // 30: firstPlaySource
                "\"firstPlaySourceName\" TEXT);"); // 31: firstPlaySourceName
        // Add Indexes
        db.execSQL("CREATE UNIQUE INDEX " + constraint + "IDX_book_bookId ON \"book\"" +
                " (\"bookId\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(pm.dramabox_2 db, boolean ifExists) {
        // In SQLite, dropping a table also drops its indexes, so IDX_book_bookId needs no separate
        // statement.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"book\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 32 in the order of the CREATE TABLE columns, so parameter n holds the
     * property with ordinal n - 1. Nullable strings are bound only when non-null. Primitives are
     * always bound.
     */
    @Override
    public final void bindValues(O_2 stmt, Book entity) {
        // Null strings are skipped rather than bound as NULL, so this reset is what leaves those
        // slots NULL. Without it, a reused statement would keep the previous entity's value in any
        // slot the current entity leaves out.
        stmt.clearBindings();
 
        // If bookId is null, parameter 1 stays NULL, and the NOT NULL primary key column rejects
        // the row.
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(2, bookName);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String pseudonym = entity.getPseudonym();
        if (pseudonym != null) {
            stmt.bindString(4, pseudonym);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(5, introduction);
        }
        // Booleans become 1 or 0; readEntity turns any nonzero stored value back into true.
        stmt.bindLong(6, entity.getAutoPay() ? 1L: 0L);
        stmt.bindLong(7, entity.getBookStatus());
        stmt.bindLong(8, entity.getBookPay());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(9, unit);
        }
        stmt.bindLong(10, entity.getMarketStatus());
 
        // The whole list is stored in one TEXT column as the converter's string form. A null list
        // leaves the column NULL. An empty list is still handed to the converter.
        List<String> labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(11, labelsConverter.convertToDatabaseValue(labels));
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(12, ctime);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
        stmt.bindLong(14, entity.getRead() ? 1L: 0L);
        stmt.bindLong(15, entity.getInLibrary() ? 1L: 0L);
        // utime is bound as a full long, and readEntity reads it back with getLong, so no range is
        // lost.
        stmt.bindLong(16, entity.getUtime());
        stmt.bindLong(17, entity.getBookfrom());
        stmt.bindLong(18, entity.getFormat());
        stmt.bindLong(19, entity.getInitStatus());
 
        String readerFrom = entity.getReaderFrom();
        if (readerFrom != null) {
            stmt.bindString(20, readerFrom);
        }
        stmt.bindLong(21, entity.getHasNewChapter() ? 1L: 0L);
        stmt.bindLong(22, entity.getChapterCount());
        stmt.bindLong(23, entity.getRecentlyCount());
        stmt.bindLong(24, entity.getChapterIndex());
 
        String bookMark = entity.getBookMark();
        if (bookMark != null) {
            stmt.bindString(25, bookMark);
        }
        stmt.bindLong(26, entity.getRecommendedIndex());
 
        String writeStatus = entity.getWriteStatus();
        if (writeStatus != null) {
            stmt.bindString(27, writeStatus);
        }
        stmt.bindLong(28, entity.getSalesType());
        stmt.bindLong(29, entity.getSalesDiscount());
        // hasAudio is bound as a plain int, not as a 0/1 flag, and is read back with getInt.
        // Values other than 0 and 1 therefore survive a round trip.
        stmt.bindLong(30, entity.getHasAudio());
 
        String firstPlaySource = entity.getFirstPlaySource();
        if (firstPlaySource != null) {
            stmt.bindString(31, firstPlaySource);
        }
 
        // Parameter 32 is the last one, matching ordinal 31, the final column in createTable.
        String firstPlaySourceName = entity.getFirstPlaySourceName();
        if (firstPlaySourceName != null) {
            stmt.bindString(32, firstPlaySourceName);
        }
    }

    /**
     * Same mapping as the overload above, but for the platform's SQLiteStatement. The two bodies
     * are identical and must be edited together whenever a column changes.
     */
    @Override
    public final void bindValues(SQLiteStatement stmt, Book entity) {
        stmt.clearBindings();
 
        String bookId = entity.getBookId();
        if (bookId != null) {
            stmt.bindString(1, bookId);
        }
 
        String bookName = entity.getBookName();
        if (bookName != null) {
            stmt.bindString(2, bookName);
        }
 
        String cover = entity.getCover();
        if (cover != null) {
            stmt.bindString(3, cover);
        }
 
        String pseudonym = entity.getPseudonym();
        if (pseudonym != null) {
            stmt.bindString(4, pseudonym);
        }
 
        String introduction = entity.getIntroduction();
        if (introduction != null) {
            stmt.bindString(5, introduction);
        }
        stmt.bindLong(6, entity.getAutoPay() ? 1L: 0L);
        stmt.bindLong(7, entity.getBookStatus());
        stmt.bindLong(8, entity.getBookPay());
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(9, unit);
        }
        stmt.bindLong(10, entity.getMarketStatus());
 
        List<String> labels = entity.getLabels();
        if (labels != null) {
            stmt.bindString(11, labelsConverter.convertToDatabaseValue(labels));
        }
 
        String ctime = entity.getCtime();
        if (ctime != null) {
            stmt.bindString(12, ctime);
        }
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(13, language);
        }
        stmt.bindLong(14, entity.getRead() ? 1L: 0L);
        stmt.bindLong(15, entity.getInLibrary() ? 1L: 0L);
        stmt.bindLong(16, entity.getUtime());
        stmt.bindLong(17, entity.getBookfrom());
        stmt.bindLong(18, entity.getFormat());
        stmt.bindLong(19, entity.getInitStatus());
 
        String readerFrom = entity.getReaderFrom();
        if (readerFrom != null) {
            stmt.bindString(20, readerFrom);
        }
        stmt.bindLong(21, entity.getHasNewChapter() ? 1L: 0L);
        stmt.bindLong(22, entity.getChapterCount());
        stmt.bindLong(23, entity.getRecentlyCount());
        stmt.bindLong(24, entity.getChapterIndex());
 
        String bookMark = entity.getBookMark();
        if (bookMark != null) {
            stmt.bindString(25, bookMark);
        }
        stmt.bindLong(26, entity.getRecommendedIndex());
 
        String writeStatus = entity.getWriteStatus();
        if (writeStatus != null) {
            stmt.bindString(27, writeStatus);
        }
        stmt.bindLong(28, entity.getSalesType());
        stmt.bindLong(29, entity.getSalesDiscount());
        stmt.bindLong(30, entity.getHasAudio());
 
        String firstPlaySource = entity.getFirstPlaySource();
        if (firstPlaySource != null) {
            stmt.bindString(31, firstPlaySource);
        }
 
        String firstPlaySourceName = entity.getFirstPlaySourceName();
        if (firstPlaySourceName != null) {
            stmt.bindString(32, firstPlaySourceName);
        }
    }

    /**
     * The key is the first of this entity's columns, at offset + 0. It is returned as null when
     * that column is NULL.
     */
    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Book readEntity(Cursor cursor, int offset) {
        // Arguments go in Book's constructor order, each read at offset plus its ordinal. For
        // example, if a query puts 5 other columns before this table's columns, offset is 5,
        // bookId is read from column 5 and firstPlaySourceName from column 36. Nullable text
        // columns are checked with isNull first. Integer columns are read directly and declared
        // NOT NULL. Flags use getShort(...) != 0, so a stored 2 also reads as true.
        Book entity = new Book(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // bookId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bookName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // cover
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // pseudonym
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // introduction
            cursor.getShort(offset + 5) != 0, // autoPay
            cursor.getInt(offset + 6), // bookStatus
            cursor.getInt(offset + 7), // bookPay
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unit
            cursor.getInt(offset + 9), // marketStatus
            cursor.isNull(offset + 10) ? null : labelsConverter.convertToEntityProperty(cursor.getString(offset + 10)), // labels
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // ctime
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // language
            cursor.getShort(offset + 13) != 0, // read
            cursor.getShort(offset + 14) != 0, // inLibrary
            cursor.getLong(offset + 15), // utime
            cursor.getInt(offset + 16), // bookfrom
            cursor.getInt(offset + 17), // format
            cursor.getInt(offset + 18), // initStatus
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // readerFrom
            cursor.getShort(offset + 20) != 0, // hasNewChapter
            cursor.getInt(offset + 21), // chapterCount
            cursor.getInt(offset + 22), // recentlyCount
            cursor.getInt(offset + 23), // chapterIndex
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // bookMark
            cursor.getInt(offset + 25), // recommendedIndex
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // writeStatus
            cursor.getInt(offset + 27), // salesType
            cursor.getInt(offset + 28), // salesDiscount
            cursor.getInt(offset + 29), // hasAudio
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // firstPlaySource
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // firstPlaySourceName
        );
        // A new Book is built on every call, so callers that cache entities get a distinct
        // instance per row.
        return entity;
    }
     
    /**
     * Refills an existing Book in place from the same columns and offsets as the constructor-based
     * overload. Every field is overwritten, bookId included, so the instance ends up matching the
     * row exactly.
     */
    @Override
    public void readEntity(Cursor cursor, Book entity, int offset) {
        entity.setBookId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBookName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCover(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPseudonym(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAutoPay(cursor.getShort(offset + 5) != 0);
        entity.setBookStatus(cursor.getInt(offset + 6));
        entity.setBookPay(cursor.getInt(offset + 7));
        entity.setUnit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setMarketStatus(cursor.getInt(offset + 9));
        // A NULL labels column sets the list to null without calling the converter; a non-null
        // string is turned back into a list.
        entity.setLabels(cursor.isNull(offset + 10) ? null : labelsConverter.convertToEntityProperty(cursor.getString(offset + 10)));
        entity.setCtime(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setLanguage(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setRead(cursor.getShort(offset + 13) != 0);
        entity.setInLibrary(cursor.getShort(offset + 14) != 0);
        entity.setUtime(cursor.getLong(offset + 15));
        entity.setBookfrom(cursor.getInt(offset + 16));
        entity.setFormat(cursor.getInt(offset + 17));
        entity.setInitStatus(cursor.getInt(offset + 18));
        entity.setReaderFrom(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setHasNewChapter(cursor.getShort(offset + 20) != 0);
        entity.setChapterCount(cursor.getInt(offset + 21));
        entity.setRecentlyCount(cursor.getInt(offset + 22));
        entity.setChapterIndex(cursor.getInt(offset + 23));
        entity.setBookMark(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setRecommendedIndex(cursor.getInt(offset + 25));
        entity.setWriteStatus(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setSalesType(cursor.getInt(offset + 27));
        entity.setSalesDiscount(cursor.getInt(offset + 28));
        // Read with getInt to match the integer bind, not with the getShort flag pattern used for
        // the boolean columns.
        entity.setHasAudio(cursor.getInt(offset + 29));
        entity.setFirstPlaySource(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setFirstPlaySourceName(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /**
     * The row id SQLite assigns on insert is ignored, because the key is the text bookId. The
     * entity's own bookId is returned unchanged.
     */
    @Override
    public final String updateKeyAfterInsert(Book entity, long rowId) {
        return entity.getBookId();
    }
    
    /**
     * Tolerates a null entity and returns null for it.
     */
    @Override
    public String getKey(Book entity) {
        if(entity != null) {
            return entity.getBookId();
        } else {
            return null;
        }
    }

    /**
     * Needs a non-null entity, since it reads bookId straight away. A Book counts as keyed only
     * once its bookId is set.
     */
    @Override
    public boolean hasKey(Book entity) {
        return entity.getBookId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }
    
}
