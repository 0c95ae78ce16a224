package app.db.dao

import com.obvenor.drama.db.entity.Book

interface BookDao {
    fun insert(book: Book)

    fun update(book: Book)

    /**
     * Delegates to deleteByIds, so implementers only provide that method.
     */
    fun removeByIds(bookIds: List<String>) {
        deleteByIds(bookIds)
    }

    fun deleteByIds(id:List<String>)

    fun deleteAll()


    fun getBookByBookId(id: String): Book
}
