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
}
