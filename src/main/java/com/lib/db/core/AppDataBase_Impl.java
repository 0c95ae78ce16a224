/*
 * Room opens the database through createOpenHelper, whose delegate creates the four tables on a
 * first open, drops them on a destructive migration and checks on every open that each table still
 * has the columns the DAOs use. onOpen keeps the opened database and starts the invalidation
 * tracker, which watches the same four tables that the CREATE statements make. The DAO getters
 * build each DAO on first use and then return that same object for the rest of this database's
 * life. clearAllTables empties every table in one transaction and then compacts the file.
 */
package com.lib.db.core;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.db.dao.BookDao;
import app.db.dao.ChapterDao;
import app.db.dao.ChapterDaoImpl;
import app.db.dao.ReadProgressDao;
import app.db.dao.SearchDao;
import app.db.dao.SeriesDaoImpl;
import dao.BookDao_Impl;
import dao.SearchDao_Impl;

/**
 * Room implementation of AppDataBase (version 1): creates the book, Chapter, Search and series
 * tables with the columns the DAO implementations read and write, and hands out one DAO of each
 * kind per database.
 */
public final class AppDataBase_Impl extends AppDataBase {
    /**
     * Each field stays null until its getter first runs; volatile lets the unsynchronized first
     * read in the getter see a fully built DAO.
     */
    public volatile BookDao _bookDao;

    public volatile ChapterDao _chapterDao;

    public volatile SearchDao _searchDao;

    public volatile ReadProgressDao _readProgressDao;

    /**
     * The column names in these statements must match the lists in onValidateSchema, or an
     * existing file will fail validation on open.
     */
    static final String CREATE_BOOK = "CREATE TABLE IF NOT EXISTS `book` (`bookId` TEXT NOT NULL, `bookName` TEXT, `cover` TEXT, `pseudonym` TEXT, `introduction` TEXT, `autoPay` INTEGER NOT NULL, `bookStatus` INTEGER NOT NULL, `bookPay` INTEGER NOT NULL, `unit` TEXT, `marketStatus` INTEGER NOT NULL, `labels` TEXT, `ctime` TEXT, `language` TEXT, `read` INTEGER NOT NULL, `inLibrary` INTEGER NOT NULL, `utime` INTEGER NOT NULL, `bookfrom` INTEGER NOT NULL, `format` INTEGER NOT NULL, `initStatus` INTEGER NOT NULL, `readerFrom` TEXT, `hasNewChapter` INTEGER NOT NULL, `chapterCount` INTEGER NOT NULL, `recentlyCount` INTEGER NOT NULL, `chapterIndex` INTEGER NOT NULL, `bookMark` TEXT, `recommendedIndex` INTEGER NOT NULL, `writeStatus` TEXT, `salesType` INTEGER NOT NULL, `salesDiscount` INTEGER NOT NULL, `hasAudio` INTEGER NOT NULL, `firstPlaySource` TEXT, `firstPlaySourceName` TEXT, PRIMARY KEY(`bookId`))";

    /**
     * chapterId is a nullable INTEGER PRIMARY KEY, so SQLite treats it as the rowid and assigns
     * one when a row is inserted with chapterId null.
     */
    static final String CREATE_CHAPTER = "CREATE TABLE IF NOT EXISTS `Chapter` (`chapterId` INTEGER, `bookId` TEXT, `index` INTEGER NOT NULL, `chapterName` TEXT, `wordNum` INTEGER NOT NULL, `filePath` TEXT, `previewContent` TEXT, `price` INTEGER NOT NULL, `charged` INTEGER NOT NULL, `prevChapterId` INTEGER NOT NULL, `nextChapterId` INTEGER NOT NULL, `status` INTEGER NOT NULL, `BACKUP_URLS` TEXT, `cdn` TEXT, `isDownload` TEXT, `isRead` TEXT, `isListen` INTEGER NOT NULL, `progress` INTEGER NOT NULL, `payWay` TEXT, `buyWay` TEXT, `readTime` INTEGER NOT NULL, `format` TEXT, `maleAudioLength` INTEGER NOT NULL, `femaleAudioLength` INTEGER NOT NULL, PRIMARY KEY(`chapterId`))";

    static final String CREATE_SEARCH = "CREATE TABLE IF NOT EXISTS `Search` (`keyword` TEXT NOT NULL, `time` INTEGER NOT NULL, PRIMARY KEY(`keyword`))";

    static final String CREATE_SERIES = "CREATE TABLE IF NOT EXISTS `series` (`bookId` TEXT NOT NULL, `bookName` TEXT, `bookCover` TEXT, `chapterList` TEXT, `bookDesc` TEXT, `inLibrary` INTEGER, `inLibraryCount` INTEGER, `isCompleted` INTEGER NOT NULL, `tags` TEXT, `markNamesConnectKey` TEXT, `playCount` TEXT, `introduction` TEXT, PRIMARY KEY(`bookId`))";

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> shadowTables = new HashMap<>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        // The table names given here must match the CREATE statements letter for letter, case
        // included, because observers are keyed by these names.
        return new InvalidationTracker(this, shadowTables, viewTables, "book", "Chapter", "Search", "series");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version passed to the delegate must equal the @Database version; when it differs,
        // Room runs migrations against the stored version.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL(CREATE_BOOK);
                db.execSQL(CREATE_CHAPTER);
                db.execSQL(CREATE_SEARCH);
                db.execSQL(CREATE_SERIES);
                // room_master_table holds the schema identity hash; the value written here must
                // equal the first hash passed to RoomOpenHelper, since Room compares the two when
                // it opens the file.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2382e6062cc331beac1340cffae7274d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `book`");
                db.execSQL("DROP TABLE IF EXISTS `Chapter`");
                db.execSQL("DROP TABLE IF EXISTS `Search`");
                db.execSQL("DROP TABLE IF EXISTS `series`");
                // mCallbacks is null when the builder registered no callbacks, so it must be
                // checked before the loop.
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDataBase_Impl.this.mCallbacks.get(i).onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDataBase_Impl.this.mCallbacks.get(i).onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // mDatabase is set before the tracker starts because the tracker runs its setup on
                // this database.
                AppDataBase_Impl.this.mDatabase = db;
                AppDataBase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDataBase_Impl.this.mCallbacks != null) {
                    int size = AppDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        AppDataBase_Impl.this.mCallbacks.get(i).onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            /**
             * Checks that each table has the columns the DAOs use; a table that lacks one fails
             * the open.
             */
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // The first entry of each row is the table name and the rest are its columns. For
                // example, a Search table without time makes the method return false with "Search
                // lacks column time". Only presence is checked, so a changed column type or
                // nullability passes, and so do extra columns.
                String[][] tables = {
                    {"book", "bookId", "bookName", "cover", "pseudonym", "introduction", "autoPay", "bookStatus", "bookPay", "unit", "marketStatus", "labels", "ctime", "language", "read", "inLibrary", "utime", "bookfrom", "format", "initStatus", "readerFrom", "hasNewChapter", "chapterCount", "recentlyCount", "chapterIndex", "bookMark", "recommendedIndex", "writeStatus", "salesType", "salesDiscount", "hasAudio", "firstPlaySource", "firstPlaySourceName"},
                    {"Chapter", "chapterId", "bookId", "index", "chapterName", "wordNum", "filePath", "previewContent", "price", "charged", "prevChapterId", "nextChapterId", "status", "BACKUP_URLS", "cdn", "isDownload", "isRead", "isListen", "progress", "payWay", "buyWay", "readTime", "format", "maleAudioLength", "femaleAudioLength"},
                    {"Search", "keyword", "time"},
                    {"series", "bookId", "bookName", "bookCover", "chapterList", "bookDesc", "inLibrary", "inLibraryCount", "isCompleted", "tags", "markNamesConnectKey", "playCount", "introduction"}
                };
                // The loop stops at the first missing column, so the message names only that one.
                for (String[] table : tables) {
                    Set<String> found = TableInfo.read(db, table[0]).columns.keySet();
                    for (int i = 1; i < table.length; i++) {
                        if (!found.contains(table[i])) {
                            return new RoomOpenHelper.ValidationResult(false, table[0] + " lacks column " + table[i]);
                        }
                    }
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "2382e6062cc331beac1340cffae7274d", "5dbf782ec517976ee9c70e80d3c564db");
        // The file name comes from the configuration, which AppDataBase.getInstance builds with
        // DB_NAME, and roomOpenHelper becomes the callback that runs create, validate and open.
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, so any move from version 1 must use a Migration added
        // on the builder.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet<>();
    }

    /**
     * The map lists the type converters each DAO needs; ReadProgressDao is given an empty list.
     */
    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> hashMap = new HashMap<>();
        hashMap.put(BookDao.class, BookDao_Impl.getRequiredConverters());
        hashMap.put(ChapterDao.class, ChapterDaoImpl.getRequiredConverters());
        hashMap.put(SearchDao.class, SearchDao_Impl.getRequiredConverters());
        hashMap.put(ReadProgressDao.class, Collections.<Class<?>>emptyList());
        return hashMap;
    }

    /**
     * The getter uses double-checked locking: the lock is taken only while the field is null, and
     * the second null check keeps two racing threads from building two DAOs.
     */
    @Override
    public BookDao bookDao() {
        if (this._bookDao != null) {
            return this._bookDao;
        }
        synchronized (this) {
            if (this._bookDao == null) {
                this._bookDao = new BookDao_Impl(this);
            }
            return this._bookDao;
        }
    }

    @Override
    public ChapterDao chapterDao() {
        if (this._chapterDao != null) {
            return this._chapterDao;
        }
        synchronized (this) {
            if (this._chapterDao == null) {
                this._chapterDao = new ChapterDaoImpl(this);
            }
            return this._chapterDao;
        }
    }

    @Override
    public SearchDao searchDao() {
        if (this._searchDao != null) {
            return this._searchDao;
        }
        synchronized (this) {
            if (this._searchDao == null) {
                this._searchDao = new SearchDao_Impl(this);
            }
            return this._searchDao;
        }
    }

    @Override
    public ReadProgressDao readProgressDao() {
        if (this._readProgressDao != null) {
            return this._readProgressDao;
        }
        synchronized (this) {
            if (this._readProgressDao == null) {
                // ReadProgressDao is served by SeriesDaoImpl.
                this._readProgressDao = new SeriesDaoImpl(this);
            }
            return this._readProgressDao;
        }
    }

    @Override
    public void clearAllTables() {
        // Room skips this check when main-thread queries are allowed, and getInstance allows them,
        // so a call on the main thread does not throw.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // All four deletes share one transaction, so a failure part way through rolls back
            // every table and none is left half cleared.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `book`");
            writableDatabase.execSQL("DELETE FROM `Chapter`");
            writableDatabase.execSQL("DELETE FROM `Search`");
            writableDatabase.execSQL("DELETE FROM `series`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint moves the write-ahead log into the main file before VACUUM rebuilds
            // it, which lets the freed pages be released.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so when the caller holds an outer
            // transaction the rows are still deleted but the file is not compacted.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
