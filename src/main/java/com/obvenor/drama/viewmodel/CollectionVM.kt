/*
 * Drives the collection screen: it pages through the server shelf, mirrors each page into the
 * local book table and publishes results through LiveData. syncShelfBook blocks overlapping loads
 * with the syncing flag, moves the page counter, then passes non-empty pages to syncLocalBooks,
 * which upserts rows on the IO dispatcher before posting the shelf. Deleting selected books calls
 * the batch-delete API; on success it removes local rows, starts a fresh first-page sync and posts
 * the deleted ids on the bus. Login, the pull-book dialog and the notice calls forward their
 * results into LiveData or LoginManager.
 */
package com.obvenor.drama.viewmodel

import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lib.data.MyListPageNoticeInfo
import com.lib.data.PullBookResult
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.SyncBookShelf
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.AppConfig
import constants.AppConstants
import login.LoginManager
import api.ApiProvider
import resource.Resource
import locator.ServiceLocator as ServiceManager
import app.util3.ListUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CollectionVM : BaseViewModel() {
    /**
     * Set before a shelf request starts and cleared on Success or Error; while it is true, any
     * further syncShelfBook call returns at once.
     */
    var syncing = false
    /**
     * Becomes true after the first successful sync and is never cleared in this class.
     */
    var synced = false
    /**
     * Changed before each request, rolled back on Error and replaced by the server's current page
     * on Success.
     */
    var page = 0
    /**
     * Shelf size as last reported by the server.
     */
    var total = 0

    val syncShelfLiveData by lazy { MutableLiveData<Resource<SyncBookShelf>>() }
    val pullBookLiveData = MutableLiveData<Resource<PullBookResult>>()
    val loginStatusLiveData: MutableLiveData<Int> = MutableLiveData()
    val myListNoticeLiveData = MutableLiveData<Resource<MyListPageNoticeInfo>>()

    // the shelf screen reports it with its page view
    var pageSource: String = ""

    /** The shelf can be managed once a page has been synced. */
    val isManageAvailable: Boolean
        get() = synced

    /** Back to the first page, after the list was rebuilt from a fresh load. */
    fun reset() {
        // Only moves the counter: a later syncShelfBook(false) asks for page 2.
        page = 1
    }



    /**
     * 重置或递增页码
     *
     * @param isNewFresh 是否为新的刷新标志
     */
    private fun resetOrIncrementPage(isNewFresh: Boolean) {
        // Example: with page 3, a load-more request uses page 4, while a fresh load uses page 1.
        if (isNewFresh) {
            page = 1
        } else {
            page += 1
        }
    }
    fun getMyListPageNoticeStatus() {
        launchUI {
            // Every emitted Resource is pushed to the LiveData as it is, not only successes.
            RequestApiLib.getInstance().getMyListPageNoticeStatus().collect { it ->
                myListNoticeLiveData.value = it
            }
        }
    }
    fun addMyListPageNoticeCount() {
        launchUI {
            RequestApiLib.getInstance().addMyListPageNoticeCount().collect { }
        }
    }

    /**
     * 批量删除收藏的剧
     */
    fun deleteShelfBooks(allSelectedBooks: List<Book>) {
        // An empty selection sends no request and logs nothing.
        if (!ListUtils.isEmpty(allSelectedBooks)) {
            launchUI {
                // Ids are gathered, and one operation report is logged per book, on the IO
                // dispatcher before the request is sent.
                val allSelectedBookIds = withContext(Dispatchers.IO) {
                    val ids: MutableList<String> = ArrayList()
                    for (book in allSelectedBooks) {
                        ids.add(book.bookId)
                        SensorLog.getLazyInstance()
                            .reportOperationDefaults(
                                "index_collection",
                                book.bookId,
                                book.bookName,
                                "",
                                "",
                                "0",
                                ""
                            )
                    }
                    ids
                }

                RequestApiLib.getInstance().deleteBatchShelf(allSelectedBookIds, null)
                    .collect {
                        when (it) {
                            is Resource.Success -> {
                                // The local delete runs in its own coroutine and is not awaited,
                                // so the resync below can start before the rows are gone.
                                viewModelScope.launch(Dispatchers.IO) {
                                    val apiProvider =
                                        ServiceManager.get(ApiProvider::class.java)
                                    apiProvider?.bookDao()
                                        ?.deleteByIds(allSelectedBooks.map { it.bookId })
                                }
                                // Reloads page 1 from the server; if a sync is already running,
                                // this call does nothing.
                                syncShelfBook(true)
                                // Subscribers receive the same ids that were sent to the server.
                                RxBus.getDefault()
                                    .post(BusEvent(10009, allSelectedBookIds))
                            }

                            is Resource.Error -> {
                                // On failure only the base LiveData is set to false; local rows
                                // stay unchanged.
                                liveData().value = false
                            }

                            else -> {
                            }
                        }
                    }
            }
        }
    }

    fun getPullBookDialog() {
        launchUI {
            // Every startup result for the pull-book scene goes to pullBookLiveData for the screen
            // to decide on the dialog.
            RequestApiLib.getInstance().startUp(AppConstants.PULL_BOOK_SCENE).collect {
                pullBookLiveData.value = it
            }
        }
    }

    /**
     * 登录
     */
    fun login(
        token: String,
        userName: String,
        cover: String,
        type: Int,
        email: String,
        bindBookName: String?,
        bindBookId: String?,
    ) {
        launchUI {
            // Null bind values are sent as empty strings; loginStatusLiveData is passed in so the
            // manager can report the outcome.
            LoginManager.getInstance().submitLoginInfo(
                token,
                userName,
                cover,
                type,
                email,
                bindBookName ?: "",
                bindBookId ?: "",
                1,
                loginStatusLiveData,
                "收藏登录弹窗",
                "video_collection"
            )
        }
    }

    /**
     * isRefreshPull is not used here; it is only copied onto the shelf so the observer can tell
     * pull-to-refresh apart.
     */
    fun syncShelfBook(isNewFresh: Boolean, isRefreshPull: Boolean = false) {
        if (syncing) return
        syncing = true
        // The page is moved before launching, so the request below uses the new value.
        resetOrIncrementPage(isNewFresh)
        launchUI {
            RequestApiLib.getInstance().syncShelfBook(page).collect {
                when (it) {
                    is Resource.Error<SyncBookShelf?> -> {
                        syncing = false
                        // Example: a failed request for page 3 puts page back to 2, so the next
                        // load-more asks for 3 again; page 1 stays at 1.
                        if (page > 1) {
                            page -= 1
                        }
                        syncShelfLiveData.value = it
                    }

                    is Resource.Success<SyncBookShelf?> -> {
                        syncing = false
                        synced = true
                        // A success without data clears syncing but posts nothing.
                        val shelf = it.data ?: return@collect
                        total = shelf.total
                        shelf.isNewFresh = isNewFresh
                        shelf.isRefreshPull = isRefreshPull
                        // The server's current page takes over from the local counter.
                        page = shelf.current
                        liveData().value = false
                        AppConfig.setRankSwitch(shelf.myListPageRankSwitch?:0)
                        AppConfig.setProgressBarSwitch(shelf.myListPageProgressBarSwitch ?: 0)

                        // An empty first page is posted straight away without touching the
                        // database; an empty later page still passes through syncLocalBooks, which
                        // then writes nothing and posts the shelf.
                        if (shelf.current == 1 && ListUtils.isEmpty(shelf.records)) {
                            syncShelfLiveData.value = it
                            return@collect
                        }
                        syncLocalBooks(isNewFresh, shelf)
                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Ends by setting LiveData.value, so it must resume on the main thread once the IO block has
     * finished.
     */
    private suspend fun syncLocalBooks(isNewFresh: Boolean, shelf: SyncBookShelf) {
        shelf.isNewFresh = isNewFresh
        withContext(Dispatchers.IO) {
            for (book in shelf.records) {
                book.bookMark
                val apiProvider = ServiceManager.get(ApiProvider::class.java)
                val dao = apiProvider?.bookDao()
                // Each record is looked up by id; without an ApiProvider or DAO, nothing is read
                // or written, but the shelf is still posted.
                var b = dao?.getBook(book.bookId)
                if (b == null) {
                    // A book not yet stored is inserted as received, marked with initStatus 2.
                    book.initStatus = 2
                    dao?.insert(book)
                } else {
                    // Zero counts never overwrite stored ones: server chapterCount 0 with a local
                    // 40 keeps 40.
                    if (book.chapterIndex > 0) {
                        b.chapterIndex = book.chapterIndex
                    }
                    b.cover = book.cover
                    b.utime = book.utime

                    if (book.chapterCount != 0) {
                        b.chapterCount = book.chapterCount
                    }
                    if (book.recentlyCount != 0) {
                        b.recentlyCount = book.recentlyCount
                    }
                    b.inLibrary = book.inLibrary
                    b.read = book.read
                    b.unit = book.unit
                    b.salesType = book.salesType
                    b.salesDiscount = book.salesDiscount
                    b.writeStatus = book.writeStatus
                    b.publisher = book.publisher
                    b.hasAudio = book.hasAudio
                    b.language = book.language
                    // The first-play source is copied only when both source and name are
                    // non-empty, so a half-filled value never replaces a stored pair.
                    if (!TextUtils.isEmpty(book.firstPlaySourceVo?.firstPlaySource)) {
                        if (!TextUtils.isEmpty(book.firstPlaySourceVo?.firstPlaySourceName)) {
                            b.firstPlaySource = book.firstPlaySourceVo?.firstPlaySource
                            b.firstPlaySourceName =
                                book.firstPlaySourceVo?.firstPlaySourceName
                        }
                    }
                    // A stored initStatus of 1 is kept; any other value becomes 2.
                    if (b.initStatus != 1) {
                        b.initStatus = 2
                    }
                    dao?.update(b)
                }
            }
        }
        // The shelf as received is posted, so observers get the server records, not the merged
        // rows.
        syncShelfLiveData.value = Resource.Success(shelf)
    }
}
