// The report module's RepositoryDataBase (com.dz.platform.hive.db.RepositoryDataBase), written
// from its callers beside the generated RepositoryDataBase_Impl: the Room database of pending
// reports. initialize opens it once for the process.
package com.dz.platform.hive.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.dz.platform.hive.entity.HiveReportEntity
import hive.dao.HiveDao

@Database(entities = [HiveReportEntity::class], version = 1, exportSchema = false)
abstract class RepositoryDataBase : RoomDatabase() {

    abstract fun getHiveDao(): HiveDao

    companion object {
        private const val NAME = "hive_report.db"

        @Volatile
        var database: RepositoryDataBase? = null
            private set

        fun initialize(context: Context) {
            if (database != null) return
            synchronized(this) {
                if (database == null) {
                    database = Room.databaseBuilder(context.applicationContext, RepositoryDataBase::class.java, NAME)
                        .build()
                }
            }
        }
    }
}
