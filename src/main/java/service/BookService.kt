package service

import com.obvenor.drama.db.entity.Book

/** Local book storage as the app uses it (BookRepository keeps it in the Room database). */
interface BookService {
    fun saveBooks(books: List<Book>)

    fun getBookById(bookId: String?): Book?

    fun insertBook(book: Book?): Boolean

    fun updateBook(book: Book?)

    fun updateFirstPlaySource(bookId: String?, firstPlaySource: String?, firstPlaySourceName: String?)

    fun clearBooks()
}
