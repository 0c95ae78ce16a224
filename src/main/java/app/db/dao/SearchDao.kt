/*
 * Stores Search entries: add, delete by keyword or all, list all.
 */
package app.db.dao

import com.obvenor.drama.db.entity.Search

interface SearchDao {
    fun insert(search: Search)

    fun deleteByKeyword(keyword: String)

    fun getAll(): List<Search>

    fun deleteAll()
}
