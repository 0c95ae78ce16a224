/*
 * Declares storage operations for DownloadTask records keyed by Int ids: insert, update, delete by
 * one id, several ids or all, and reads by query, ids or in full, with Flow-returning variants for
 * observing.
 */
package app.db.dao

import com.lib.download.base.core.DownloadTask
import kotlinx.coroutines.flow.Flow

interface BookListDao {
    fun insert(book: DownloadTask)

    fun update(book: DownloadTask)

    fun remove(id: Int)

    fun deleteByIds(id: List<Int>)

    fun deleteAll()

    fun getBooksByQuery(query: String): List<DownloadTask>

    fun getBooksByIds(ids: List<Int>): List<DownloadTask>

    fun observeBooksByQuery(query: String): Flow<List<DownloadTask>>
    fun getAllBooks(): List<DownloadTask>

    fun observeAllBooks(): Flow<List<DownloadTask>>

    fun getAllBooksSnapshot(): List<DownloadTask>

    /**
     * The return type is non-null, unlike the nullable lookups elsewhere.
     */
    fun getBookById(id: Int): DownloadTask
}
