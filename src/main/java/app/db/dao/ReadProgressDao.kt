/*
 * Keeps Series records as reading progress: insert, update, list all, or look up or delete by book
 * id.
 */
package app.db.dao

import app.download.Series

interface ReadProgressDao {

    fun insert(progress: Series)

    fun update(progress: Series)

    fun getAll(): List<Series>

    fun getLastReadChapter(bookId: String): Series?

    fun deleteByBookId(bookId: String)
}
