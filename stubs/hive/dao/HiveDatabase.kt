// Stand-in for the report module's HiveDatabase (hive.dao.HiveDatabase), a private module that is
// not served: the access point to the DAO of the database that RepositoryDataBase.initialize opened.
package hive.dao

import com.dz.platform.hive.db.RepositoryDataBase

object HiveDatabase {

    fun reportDao(): HiveDao =
        checkNotNull(RepositoryDataBase.database) { "RepositoryDataBase.initialize was not called" }.getHiveDao()
}
