/*
 * Room database implementation backed by one FTS4 virtual table, hive_info. createOpenHelper
 * supplies a delegate that creates, drops and validates that table and forwards lifecycle events
 * to registered callbacks. createInvalidationTracker ties hive_info to its content table so data
 * changes are observed. getHiveDao builds a single HiveReportDao on first use, and clearAllTables
 * empties the table and compacts the file.
 */
package com.dz.platform.hive.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.FtsTableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import hive.dao.HiveDao;
import hive.dao.HiveReportDao;

public final class RepositoryDataBase_Impl extends RepositoryDataBase {
    /**
     * volatile so a DAO published by one thread inside the lock is seen fully built by threads
     * taking the unlocked fast path.
     */
    public volatile HiveDao _HiveDao;

    @Override
    public InvalidationTracker createInvalidationTracker() {
        HashMap hashMap = new HashMap(1);
        // The FTS table is mapped to its hive_info_content shadow table so writes there are
        // reported as changes to hive_info; the empty second map means no views are tracked.
        hashMap.put("hive_info", "hive_info_content");
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "hive_info");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version given to Delegate and the two hash strings after it let RoomOpenHelper
        // compare this schema with the one stored in an existing database file.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("CREATE VIRTUAL TABLE IF NOT EXISTS `hive_info` USING FTS4(`data` TEXT, `id` TEXT, `tag` TEXT, `save_time` INTEGER NOT NULL, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Records the schema identity hash so later opens can compare it with the hash
                // passed to RoomOpenHelper.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ef646d5421a91f728660e41f7c3ec7e3')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `hive_info`");
                // mCallbacks is null when no callbacks were registered; otherwise each is told of
                // the destructive migration after the table is dropped.
                if (RepositoryDataBase_Impl.this.mCallbacks != null) {
                    int size = RepositoryDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RepositoryDataBase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                if (RepositoryDataBase_Impl.this.mCallbacks != null) {
                    int size = RepositoryDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RepositoryDataBase_Impl.this.mCallbacks.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is set and the invalidation tracker initialised before callbacks run,
                // so their onOpen code already sees a ready database.
                RepositoryDataBase_Impl.this.mDatabase = supportSQLiteDatabase;
                RepositoryDataBase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                if (RepositoryDataBase_Impl.this.mCallbacks != null) {
                    int size = RepositoryDataBase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) RepositoryDataBase_Impl.this.mCallbacks.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Expected column names; together with the table name and creation SQL they form
                // the FtsTableInfo compared against what FtsTableInfo.read finds in the database.
                HashSet hashSet = new HashSet(8);
                hashSet.add("data");
                hashSet.add("id");
                hashSet.add("tag");
                hashSet.add("save_time");
                hashSet.add("ext1");
                hashSet.add("ext2");
                hashSet.add("ext3");
                FtsTableInfo ftsTableInfo = new FtsTableInfo("hive_info", hashSet, "CREATE VIRTUAL TABLE IF NOT EXISTS `hive_info` USING FTS4(`data` TEXT, `id` TEXT, `tag` TEXT, `save_time` INTEGER NOT NULL, `ext1` TEXT, `ext2` TEXT, `ext3` TEXT)");
                FtsTableInfo ftsTableInfo2 = FtsTableInfo.read(supportSQLiteDatabase, "hive_info");
                // A mismatch returns false with expected and found descriptions, which makes
                // RoomOpenHelper reject the database instead of opening it.
                if (!ftsTableInfo.equals(ftsTableInfo2)) {
                    return new RoomOpenHelper.ValidationResult(false, "hive_info(com.dz.platform.hive.entity.HiveReportEntity).\n Expected:\n" + ftsTableInfo + "\n Found:\n" + ftsTableInfo2);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "ef646d5421a91f728660e41f7c3ec7e3", "e5b83876b47edface0077750e9a6e4b7");
        SupportSQLiteOpenHelper.Configuration.Builder builder = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context);
        // The Room helper is the callback of the underlying SQLite open helper, so create, upgrade
        // and open events reach the delegate above.
        builder.name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(builder.build());
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // No auto-migrations are declared, and none need specs below.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // HiveDao is the only DAO entry; its required converter list is whatever
        // HiveReportDao.emptyClassList() returns.
        hashMap.put(HiveDao.class, HiveReportDao.emptyClassList());
        return hashMap;
    }

    @Override
    public HiveDao getHiveDao() {
        HiveDao hiveDao;
        // Double-checked locking: the unlocked read serves the common case, and the second check
        // under the lock keeps two racing threads from each creating a HiveReportDao.
        if (this._HiveDao != null) {
            return this._HiveDao;
        }
        synchronized (this) {
            if (this._HiveDao == null) {
                this._HiveDao = new HiveReportDao(this);
            }
            hiveDao = this._HiveDao;
        }
        return hiveDao;
    }

    @Override
    public void clearAllTables() {
        // Runs only off the main thread; assertNotMainThread rejects other callers.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `hive_info`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction in finally commits only if setTransactionSuccessful was reached, so a
            // failed DELETE is rolled back.
            super.endTransaction();
            // A full WAL checkpoint runs and its cursor is closed at once; VACUUM follows only
            // outside a transaction because SQLite refuses VACUUM inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }
}
