// The report module's HiveDao (hive.dao.HiveDao), written from its callers: the Room DAO of the
// pending reports in the FTS4 table hive_info. Its implementation is HiveReportDao, written in the
// shape Room generates (RepositoryDataBase_Impl creates it).
package hive.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.dz.platform.hive.entity.HiveReportEntity

@Dao
interface HiveDao {

    @Insert
    fun insert(entity: HiveReportEntity)

    @Query("SELECT * FROM hive_info WHERE tag = :tag ORDER BY save_time")
    fun queryByTag(tag: String): List<HiveReportEntity?>?

    @Query("DELETE FROM hive_info WHERE id = :id")
    fun deleteById(id: String): Int

    /** Keeps the newest [num] rows of [tag] and deletes the older ones. */
    @Query("DELETE FROM hive_info WHERE tag = :tag AND rowid NOT IN (SELECT rowid FROM hive_info WHERE tag = :tag ORDER BY save_time DESC LIMIT :num)")
    fun deleteByTagAndNum(tag: String, num: Int): Int

    /** Deletes the rows of [tag] saved before [time] (milliseconds). */
    @Query("DELETE FROM hive_info WHERE tag = :tag AND save_time < :time")
    fun deleteByTagAndTime(tag: String, time: Long): Int
}
