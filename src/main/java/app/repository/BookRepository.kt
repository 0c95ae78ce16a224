/*
 * Singleton BookService whose calls all go to the BookDao of the app database, fetched lazily on
 * first use through AppContextHolder. saveBooks relies on ChapterRepository to drop each book's
 * chapters before the book rows, and updateFirstPlaySource reads a book, changes two fields and
 * writes it back.
 */
package app.repository

import service.BookService
import android.text.TextUtils
import app.db.dao.BookDao
import app.util3.ListUtils2
import com.lib.db.core.AppDataBase
import com.obvenor.drama.db.entity.Book
import appcontext.AppContextHolder

/**
 * 书籍数据仓库
 * 负责书籍数据的本地存储管理
 */
object BookRepository : BookService {

    /**
     * Kotlin's lazy is synchronized by default, so the DAO is fetched only once even on concurrent
     * first access; the context holder must be ready by then.
     */
    private val daoLazy by lazy { provideBookDao() }

    /**
     * Not cached itself: each direct call goes to AppDataBase.getInstance again, while getDao()
     * returns the cached DAO.
     */
    fun provideBookDao(): BookDao {
        return AppDataBase.getInstance(AppContextHolder.getContext()).bookDao()
    }

    fun getDao(): BookDao = daoLazy

    /**
     * 删除列表中的书籍，并先删除这些书籍在数据库中的章节
     */
    override fun saveBooks(books: List<Book>) {
        if (!ListUtils2.isEmpty(books)) {
            val deleteIds = mutableListOf<String>()

            // Books with an empty id are skipped entirely; for ids [a, "", b], the chapters of a
            // and b are deleted, then rows a and b are removed in one removeByIds call.
            books.forEach { bookInfo ->
                val bookId = bookInfo.component1()
                if (!TextUtils.isEmpty(bookId)){
                    // 删除数据库的章节
                    val chapters = ChapterRepository.getChapters(bookId)
                    ChapterRepository.deleteChapters(chapters)

                    deleteIds.add(bookId)
                }
            }

            // Avoids a DAO call with an empty list when every id was empty.
            if (!ListUtils2.isEmpty(deleteIds)) {
                BookRepository.getDao().removeByIds(deleteIds)
            }
        }
    }

    /**
     * 根据ID获取书籍
     */
    override fun getBookById(bookId: String?): Book? {
        return BookRepository.getDao().getBookByBookId(bookId)
    }

    /**
     * 插入书籍
     */
    override fun insertBook(book: Book?): Boolean {
        // Null books and books with an empty bookId return false without touching the database.
        if (book != null && !TextUtils.isEmpty(book.bookId)){
            BookRepository.getDao().insertBook(book)
            return true
        }
        return false
    }

    /**
     * 更新书籍
     */
    override fun updateBook(book: Book?) {
        // Unlike insertBook, there is no null or id check here; the argument goes straight to the
        // DAO.
        BookRepository.getDao().updateBook(book)
    }

    /**
     * 更新第一次播放源
     */
    override fun updateFirstPlaySource(
        bookId: String?, firstPlaySource: String?,
        firstPlaySourceName: String?
    ) {
        // Both new values must be non-empty, or nothing is read or written; a bookId with no
        // stored book is ignored silently.
        if (!TextUtils.isEmpty(firstPlaySource) && !TextUtils.isEmpty(firstPlaySourceName)){
            val book = getBookById(bookId)
            book?.let {
                it.firstPlaySource = firstPlaySource
                it.firstPlaySourceName = firstPlaySourceName
                BookRepository.getDao().updateBook(it)
            }
        }
    }

    /**
     * 清空所有书籍数据
     */
    override fun clearBooks() {
        // Chapters are not touched here; ChapterRepository has its own clearChapters.
        BookRepository.getDao().deleteAll()
    }
}
