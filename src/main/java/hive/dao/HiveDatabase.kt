// The report module's HiveDatabase (hive.dao.HiveDatabase), written from its callers: the access
// point to the DAO of the database that RepositoryDataBase.initialize opened.
package hive.dao

import com.dz.platform.hive.db.RepositoryDataBase

object HiveDatabase {

    fun reportDao(): HiveDao =
        checkNotNull(RepositoryDataBase.database) { "RepositoryDataBase.initialize was not called" }.getHiveDao()
}
