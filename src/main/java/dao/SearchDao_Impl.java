/*
 * Stores search keywords with a time value in the Search table, returns them newest first, and
 * deletes one keyword or all of them. Each write runs inside a transaction that rolls back on
 * failure. The two DELETE statements are shared compiled statements, acquired and released on each
 * call.
 */
package dao;

import android.database.Cursor;

import app.db.dao.SearchDao;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obvenor.drama.db.entity.Search;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SearchDao_Impl implements SearchDao {
    public final RoomDatabase database;
    public final SharedSQLiteStatement deleteAllStatement;
    public final SharedSQLiteStatement deleteByKeywordStatement;
    public final EntityInsertionAdapter<Search> insertAdapter;

    public SearchDao_Impl(RoomDatabase database2) {
        this.database = database2;
        this.insertAdapter = new EntityInsertionAdapter<Search>(database2) {
            @Override
            public String createQuery() {
                // On a key conflict the existing row is replaced, so a colliding entry takes on
                // this row's values, including time.
                return "INSERT OR REPLACE INTO `Search` (`keyword`,`time`) VALUES (?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement supportSQLiteStatement, Search search) {
                if (search.getKeyword() == null) {
                    supportSQLiteStatement.bindNull(1);
                } else {
                    supportSQLiteStatement.bindString(1, search.getKeyword());
                }
                // time is bound as a long and read back with getLong in getAll.
                supportSQLiteStatement.bindLong(2, search.getTime());
            }
        };
        this.deleteAllStatement = new SharedSQLiteStatement(database2) {
            @Override
            public String createQuery() {
                return "DELETE FROM Search";
            }
        };
        this.deleteByKeywordStatement = new SharedSQLiteStatement(database2) {
            @Override
            public String createQuery() {
                // SEARCH and Search name the same table, because SQLite table names are
                // case-insensitive.
                return "DELETE FROM SEARCH WHERE keyword = ?";
            }
        };
    }

    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insert(Search search) {
        this.database.assertNotSuspendingTransaction();
        this.database.beginTransaction();
        try {
            this.insertAdapter.insert(search);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }
    }

    @Override
    public List<Search> getAll() {
        // Takes no arguments; ORDER BY time DESC puts the largest time first.
        RoomSQLiteQuery acquire = RoomSQLiteQuery.acquire("SELECT * FROM Search ORDER BY time DESC", 0);
        this.database.assertNotSuspendingTransaction();
        Cursor makeCall = DBUtil.query(this.database, acquire, false, null);
        try {
            int columnIndexOrThrow = CursorUtil.getColumnIndexOrThrow(makeCall, "keyword");
            int columnIndexOrThrow2 = CursorUtil.getColumnIndexOrThrow(makeCall, "time");
            // Capacity is preset from the row count; an empty table yields an empty list, never
            // null.
            ArrayList<Search> arrayList = new ArrayList<>(makeCall.getCount());
            while (makeCall.moveToNext()) {
                // A NULL keyword column becomes a null string in the Search object.
                Search search = new Search(makeCall.isNull(columnIndexOrThrow) ? null : makeCall.getString(columnIndexOrThrow), makeCall.getLong(columnIndexOrThrow2));
                arrayList.add(search);
            }
            return arrayList;
        } finally {
            makeCall.close();
            acquire.release();
        }
    }

    @Override
    public void deleteAll() {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteAllStatement.acquire();
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            this.deleteAllStatement.release(acquire);
        }
    }

    @Override
    public void deleteByKeyword(String str) {
        this.database.assertNotSuspendingTransaction();
        SupportSQLiteStatement acquire = this.deleteByKeywordStatement.acquire();
        // A null keyword binds NULL, and keyword = NULL matches no row, so nothing is deleted.
        if (str == null) {
            acquire.bindNull(1);
        } else {
            acquire.bindString(1, str);
        }
        this.database.beginTransaction();
        try {
            acquire.executeUpdateDelete();
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
            // Released after the transaction ends, so the compiled statement can serve the next
            // call.
            this.deleteByKeywordStatement.release(acquire);
        }
    }
}
