package api

import app.db.dao.SearchDao
import com.obvenor.drama.db.entity.Search

/** The search history (keywords, newest first) kept in the Room database. */
class SearchRepository(private val dao: SearchDao) {

    /** Stores the keyword as the newest entry; an older entry with the same keyword is replaced. */
    fun saveKeyword(keyword: String?) {
        if (keyword.isNullOrBlank()) return
        dao.deleteByKeyword(keyword)
        dao.insert(Search(keyword, System.currentTimeMillis()))
    }

    fun getSearchHistory(): List<Search> = dao.getAll()

    fun clearHistory() {
        dao.deleteAll()
    }
}
