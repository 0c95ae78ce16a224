// The report module's HiveReportDao (hive.dao.HiveReportDao), written from its callers: the
// implementation of HiveDao in the shape Room generates for it (there is no Room annotation
// processor in this build). Every statement takes its values as parameters.
package hive.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dz.platform.hive.entity.HiveReportEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Runs the five HiveDao operations on the given RoomDatabase. The insert and the three delete
 * statements are created once here and reused across calls; only queryByTag takes its query from
 * Room's pool on each call.
 */
public final class HiveReportDao implements HiveDao {
    private final RoomDatabase database;
    private final EntityInsertionAdapter<HiveReportEntity> insertAdapter;
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement deleteByTagAndNumStatement;
    private final SharedSQLiteStatement deleteByTagAndTimeStatement;

    public HiveReportDao(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter<HiveReportEntity>(database) {
            @Override
            public String createQuery() {
                // The placeholder order fixes the bind indices used in bind below: data 1, id 2,
                // tag 3, save_time 4, and ext1 to ext3 at 5 to 7. OR ABORT makes a constraint
                // failure abort this statement and throw.
                return "INSERT OR ABORT INTO `hive_info` (`data`,`id`,`tag`,`save_time`,`ext1`,`ext2`,`ext3`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, HiveReportEntity entity) {
                bindText(statement, 1, entity.getData());
                bindText(statement, 2, entity.getId());
                bindText(statement, 3, entity.getTag());
                // save_time is the column queryByTag sorts on and both tag-scoped deletes order by
                // or compare against.
                statement.bindLong(4, entity.getSaveTime());
                bindText(statement, 5, entity.getExt1());
                bindText(statement, 6, entity.getExt2());
                bindText(statement, 7, entity.getExt3());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM hive_info WHERE id = ?";
            }
        };
        this.deleteByTagAndNumStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The tag appears twice, in the outer filter and in the subquery, so
                // deleteByTagAndNum binds it twice. With five rows of a tag and num 3, the
                // subquery keeps the three newest rowids and the two oldest are deleted. num 0
                // deletes them all, and a negative num means no limit in SQLite, so nothing is
                // deleted.
                return "DELETE FROM hive_info WHERE tag = ? AND rowid NOT IN (SELECT rowid FROM hive_info WHERE tag = ? ORDER BY save_time DESC LIMIT ?)";
            }
        };
        this.deleteByTagAndTimeStatement = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                // The comparison is strictly before, so a row saved at exactly the given time is
                // kept.
                return "DELETE FROM hive_info WHERE tag = ? AND save_time < ?";
            }
        };
    }

    /**
     * Every text column goes through here, and null strings are bound as SQL NULL because
     * bindString does not accept null.
     */
    private static void bindText(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }

    @Override
    public void insert(HiveReportEntity entity) {
        // Room checks that this blocking call is not run from inside a suspending transaction. The
        // insert then commits only if setTransactionSuccessful is reached; otherwise
        // endTransaction rolls it back.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            insertAdapter.insert(entity);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public List<HiveReportEntity> queryByTag(String tag) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM hive_info WHERE tag = ? ORDER BY save_time", 1);
        query.bindString(1, tag);
        database.assertNotSuspendingTransaction();
        // The cursor and the pooled query are both given back in the finally block, so a failure
        // while reading rows still releases them.
        Cursor cursor = DBUtil.query(database, query, false, null);
        try {
            // Column positions are looked up by name once, before the loop, and a missing column
            // throws instead of reading the wrong field.
            int dataIndex = CursorUtil.getColumnIndexOrThrow(cursor, "data");
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
            int tagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tag");
            int saveTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "save_time");
            int ext1Index = CursorUtil.getColumnIndexOrThrow(cursor, "ext1");
            int ext2Index = CursorUtil.getColumnIndexOrThrow(cursor, "ext2");
            int ext3Index = CursorUtil.getColumnIndexOrThrow(cursor, "ext3");
            // When no rows match, the result is an empty list, never null, even though the
            // interface allows null.
            List<HiveReportEntity> list = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                HiveReportEntity entity = new HiveReportEntity();
                entity.setData(cursor.isNull(dataIndex) ? null : cursor.getString(dataIndex));
                entity.setId(cursor.isNull(idIndex) ? null : cursor.getString(idIndex));
                entity.setTag(cursor.isNull(tagIndex) ? null : cursor.getString(tagIndex));
                entity.setSaveTime(cursor.getLong(saveTimeIndex));
                entity.setExt1(cursor.isNull(ext1Index) ? null : cursor.getString(ext1Index));
                entity.setExt2(cursor.isNull(ext2Index) ? null : cursor.getString(ext2Index));
                entity.setExt3(cursor.isNull(ext3Index) ? null : cursor.getString(ext3Index));
                list.add(entity);
            }
            return list;
        } finally {
            cursor.close();
            query.release();
        }
    }

    @Override
    public int deleteById(String id) {
        return runDelete(deleteByIdStatement, id);
    }

    @Override
    public int deleteByTagAndNum(String tag, int num) {
        return runDelete(deleteByTagAndNumStatement, tag, tag, num);
    }

    @Override
    public int deleteByTagAndTime(String tag, long time) {
        return runDelete(deleteByTagAndTimeStatement, tag, time);
    }

    /**
     * Binds each argument by its runtime type at 1-based positions: null as NULL, any Number as a
     * long, anything else as its string. Both the int count and the long time therefore bind as
     * integers. For deleteByTagAndNum("a", 3) that gives ?1 "a", ?2 "a", ?3 3.
     */
    private int runDelete(SharedSQLiteStatement shared, Object... args) {
        database.assertNotSuspendingTransaction();
        SupportSQLiteStatement statement = shared.acquire();
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            if (arg == null) {
                statement.bindNull(i + 1);
            } else if (arg instanceof Number) {
                statement.bindLong(i + 1, ((Number) arg).longValue());
            } else {
                statement.bindString(i + 1, arg.toString());
            }
        }
        database.beginTransaction();
        try {
            // Returns the number of rows deleted. The transaction ends before the statement goes
            // back to the shared pool, and both happen even when the update throws.
            int count = statement.executeUpdateDelete();
            database.setTransactionSuccessful();
            return count;
        } finally {
            database.endTransaction();
            shared.release(statement);
        }
    }

    /**
     * Returns the shared immutable empty list, so adding to it throws
     * UnsupportedOperationException.
     */
    public static List<Class<?>> emptyClassList() {
        return Collections.emptyList();
    }
}
