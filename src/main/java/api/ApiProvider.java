package api;

import app.db.dao.BookDao;
import repository.DownloadRepository;
import service.BookService;
import service.ChapterService;
import service.SecondaryService;

/**
 * The app's local stores, handed out by the router (ServiceProvider__TheRouter__2106647018 builds
 * an apiimpl.ApiProviderImpl). Kotlin callers read the getters as properties too
 * (downloadRepository, secondaryService).
 */
public interface ApiProvider {
    BookDao bookDao();

    BookService getBookRepository();

    ChapterService getChapterRepository();

    SearchRepository getSearchRepository();

    DownloadRepository getDownloadRepository();

    /** The download rows under the name the download engine asks for. */
    default DownloadRepository getRepository() {
        return getDownloadRepository();
    }

    SecondaryService getSecondaryService();

    /** The client of the app's API, as seen by the session code. */
    ApiClient getApiClient();

    /** The signed-in user's session with the app's API. */
    ApiSession getApiSession();

    interface ApiClient {
        /** Drops what the API served and the app keeps locally (books and chapters). */
        void clearCache();
    }

    interface ApiSession {
        /** Ends the session: the requests stop carrying its token. */
        void release();
    }
}
