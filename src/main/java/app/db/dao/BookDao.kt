package app.db.dao

import com.obvenor.drama.db.entity.Book

interface BookDao {
    fun insert(book: Book)

    fun update(book: Book)

    /** insert under the name the repository calls. */
    fun insertBook(book: Book) {
        insert(book)
    }

    /** update under the name the repository calls; a null book writes nothing. */
    fun updateBook(book: Book?) {
        book?.let { update(it) }
    }

    /**
     * Delegates to deleteByIds, so implementers only provide that method.
     */
    fun removeByIds(bookIds: List<String>) {
        deleteByIds(bookIds)
    }

    fun deleteByIds(id:List<String>)

    fun deleteAll()


    fun getBookByBookId(id: String?): Book?

    /** getBookByBookId under the names the screens call. */
    fun findBook(id: String?): Book? = getBookByBookId(id)

    fun getBook(id: String?): Book? = getBookByBookId(id)

    fun getBookById(id: String?): Book? = getBookByBookId(id)

    /** Rewrites the stored book's first play source; a book not stored yet is left alone. */
    fun updateFirstPlaySource(bookId: String?, firstPlaySource: String?, firstPlaySourceName: String?) {
        getBookByBookId(bookId)?.let {
            it.firstPlaySource = firstPlaySource
            it.firstPlaySourceName = firstPlaySourceName
            update(it)
        }
    }
}
