/*
 * Implements ApiProvider by returning the shared singleton stores for books, chapters, series and
 * downloads, so repeated calls yield the same objects. The search repository, API client and API
 * session differ: each call builds a new wrapper around shared state.
 */
package apiimpl

import api.ApiConfig
import api.ApiProvider
import api.SearchRepository
import app.db.dao.BookDao
import app.repository.BookRepository
import app.repository.ChapterRepository
import app.repository.SeriesRepository
import appcontext.AppContextHolder
import com.lib.db.core.AppDataBase
import repository.DownloadRepository
import service.BookService
import service.ChapterService
import service.SecondaryService

/**
 * The app's ApiProvider: books, chapters, series and search history in Room, download rows in a file;
 * the API client's local cache (books, chapters) and the session's token header.
 */
class ApiProviderImpl : ApiProvider {

    override fun bookDao(): BookDao = BookRepository.getDao()

    override fun getBookRepository(): BookService = BookRepository

    override fun getChapterRepository(): ChapterService = ChapterRepository

    /**
     * On each call, looks up the database instance for the app context and wraps its search DAO in
     * a new repository.
     */
    override fun getSearchRepository(): SearchRepository =
        SearchRepository(AppDataBase.getInstance(AppContextHolder.getContext()).searchDao())

    override fun getDownloadRepository(): DownloadRepository = DownloadRepositoryImpl

    override fun getSecondaryService(): SecondaryService = SeriesRepository

    override fun getApiClient(): ApiProvider.ApiClient = object : ApiProvider.ApiClient {
        override fun clearCache() {
            // Clears the books first, then the chapters.
            BookRepository.clearBooks()
            ChapterRepository.clearChapters()
        }
    }

    override fun getApiSession(): ApiProvider.ApiSession = object : ApiProvider.ApiSession {
        override fun release() {
            // Ends the session by replacing the tn header through ApiConfig.addHeader; no other
            // session state is touched here.
            ApiConfig.addHeader("tn", "")
        }
    }
}
