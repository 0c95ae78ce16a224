// The report module's HiveReportEntity (com.dz.platform.hive.entity.HiveReportEntity), written from
// its callers: one pending report row of the FTS4 table hive_info, the columns that the generated
// RepositoryDataBase_Impl creates.
package com.dz.platform.hive.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Fts4

@Fts4
@Entity(tableName = "hive_info")
class HiveReportEntity {
    var data: String? = null
    var id: String? = null
    var tag: String? = null

    @ColumnInfo(name = "save_time")
    var saveTime: Long = 0L

    var ext1: String? = null
    var ext2: String? = null
    var ext3: String? = null
}
