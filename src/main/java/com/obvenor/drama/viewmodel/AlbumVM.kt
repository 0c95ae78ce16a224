/*
 * Holds the state of a drama player page and starts its requests. That state is the chapter list,
 * the current position, many page flags and the LiveData the page observes. Server calls go
 * through RequestApiLib flows, and each is collected by a collector object that is given this view
 * model. Local data comes from a download repository and a secondary service, both looked up
 * lazily. That work runs on Dispatchers.IO, and results are handed back on Main through
 * withContext. Most requests read albumParam.bookId, so albumParam must be filled in before any
 * load. Purchases go through the billing lifecycle, whose event flow is exposed unchanged.
 */
package com.obvenor.drama.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.lib.data.AlbumData
import com.lib.data.BillingParamsInfo
import com.lib.data.Chapter
import com.lib.data.ChapterInfo
import com.lib.data.ChapterList
import com.lib.data.EndRecommend
import com.lib.data.IaaChapterConfig
import com.lib.data.OperationActivities
import com.lib.data.OperationActivity
import com.lib.data.PurchaseScene
import com.lib.data.RateResult
import com.lib.data.RatingConf
import com.lib.data.RechargeInfo
import com.lib.data.ShareResult
import com.lib.data.UnlockData
import com.lib.data.download.State
import com.lib.data.download.StateTypeAdapter
import com.lib.log.XlogUtils
import kv.BaseKV
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.model.AlbumParam
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.utils.membership.MembershipManager
import com.obvenor.drama.view.albumdetail.level.AlbumLevelType
import app.util3.ListUtils
import app.util3.ListUtils2
import app.util3.NetworkUtils
import config.AdConfig
import config.AppConfig
import billing.SkuLocalCurrency
import download.DownloadPath
import resource.Resource as ResultEvent
import grade.AlbumGradeInfo
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import attribution.PullBookRecord as PullUpBookCache
import locator.ServiceLocator as ServiceManager
import app.share.info.ShareInfo
import repository.DownloadRepository as DownloadDao
import api.ApiProvider as DownloadServiceProvider
import service.SecondaryService as SeriesDao
import app.dimen.ToastUtils
import com.obvenor.drama.R

/**
 * billingClientLifecycle drives restore, order entry and the exposed billing event flow.
 * skuLocalCurrency is only held and exposed here.
 */
class AlbumVM(
    private val billingClientLifecycle: BillingClientLifecycle,
    val skuLocalCurrency: SkuLocalCurrency
) : BaseViewModel() {

    var isRechargeDialogShown = false
    var readType = 0
    var isUnlockDialogShown = false
    var isRetentionShown = false
    var isPlayerPaused = false
    var isSubscribeShown = false
    /**
     * Raised by unlock whenever isAdUnlock is true, before the request is sent. It therefore
     * counts attempts, not confirmed unlocks.
     */
    var adUnlockCount = 0
    var hasBookGrade = false
    var isCoverShown = false
    var rechargeTagState = 0
    var isFromShare = false
    var isAdUnlocking = false
    /**
     * Written by reportUserFailSub together with failProductId.
     */
    var failTime = 0L
    var isFullScreen = false
    var isCollectGuideShown = false
    /**
     * While false, batchLoadInfo may send the pulled-up book's chapter id on a normal load of a
     * pull book. Nothing in this class sets it.
     */
    var pullChapterConsumed = false
    /**
     * Read by unlock, sectionUnlock, getRechargeList, loadOperationActivities, isStoreOff and
     * canContinuePlay. A null value makes these send empty ids or type 0.
     */
    var currentChapter: Chapter? = null
    var isRatingShown = false
    var isSeekDragging = false
    var isCollectDialogShown = false
    var networkBatchLoad = false
    var chapterInfo: ChapterInfo? = null
    var endRecommendRequested = false
    var subFailActivity: OperationActivity? = null
    var shareInfo: ShareInfo? = null
    var isLockedChapter = false
    var isShareClicked = false
    var isMoreDialogShown = false
    var isAutoPlayNext = true
    var selectedTab = 0
    /**
     * Together with isPlayerPaused, decides isPlayWhenReady.
     */
    var isBackground = false
    var retentionActivity: OperationActivity? = null
    var isActivityShown = false
    var isIaaMode = false
    var isCommentShown = false
    var isEndRecommendShown = false
    var isChapterListShown = false
    /**
     * Its reviewNum is what unlockSource returns.
     */
    var unlockActivity: OperationActivity? = null

    /**
     * Positions in this list are what currentIndex, watchedIndexes and the chapterIndex argument
     * of unlock refer to. It is replaced as a whole and not edited in place here.
     */
    var chapterList: List<Chapter> = ArrayList()
    /**
     * Positions counted by getAdjustedIndex. Being a set, a position added twice counts once.
     * Iteration follows insertion order.
     */
    val insertedIndexes: MutableSet<Int> = LinkedHashSet()
    /**
     * A set of list positions, so watching the same chapter again does not move markChapterWatched
     * toward the guide count.
     */
    private var watchedIndexes: MutableSet<Int> = LinkedHashSet()
    var albumParam = AlbumParam()
    /**
     * -1 means no chapter is selected. getCurrentChapterId then returns "". isLastChapter is true
     * only when the list is also empty, because -1 + 1 == 0.
     */
    var currentIndex = -1
    var maxIndex = Int.MAX_VALUE
    var preloadCount = 2
    var isFirstPlay = true
    var canAutoUnlock = true
    /**
     * Written only through updateRechargeTag, which also sets rechargeTagState to 1.
     */
    var rechargeTag = ""
        private set
    private var isFirstEnter = true
    var pageSource = ""
    var moduleName = ""
    /**
     * Cleared by the first getBatchSize call. That first call returns 10 and every later call
     * returns 3.
     */
    private var isFirstBatch = true
    var canShowGuide = true
    /**
     * While true, isBookGradeShown recomputes hasBookGrade from albumParam.bookGrade. After that
     * it returns the cached value until this flag is set back to true.
     */
    var bookGradeUnchecked = true

    /**
     * Observable results for the page. The methods shown here write only shelfState and
     * chapterListData directly. The other values are left to the collectors and helpers that
     * receive this view model.
     */
    val albumData = MutableLiveData<AlbumData>()
    val chapterListData = MutableLiveData<ChapterList>()
    val unlockData = MutableLiveData<UnlockData>()
    val sectionUnlockData = MutableLiveData<UnlockData>()
    val rechargeInfo = MutableLiveData<RechargeInfo>()
    val endRecommend = MutableLiveData<EndRecommend>()
    val shelfState = MutableLiveData<Boolean>()
    val operationActivities = MutableLiveData<OperationActivities>()
    val downloadVisible = MutableLiveData<Boolean>(false)
    val unlockPrice = MutableLiveData<Int>()
    val refreshState = MutableLiveData<Boolean>()
    val downloadAllowed = MutableLiveData<Boolean>()
    val shelfEvent = MutableLiveData<ResultEvent<Any>>()
    var failProductId = ""
    /**
     * The billing lifecycle's shared flow, passed through as is. Purchase results started by
     * recharge and restore arrive here, not in a LiveData.
     */
    val billingEvents: SharedFlow<BillingEvent> = billingClientLifecycle.sharedEventFlow
    val shareResult = MutableLiveData<ResultEvent<ShareResult>>()
    val ratingShown = MutableLiveData<Boolean>()
    val ratingConf = MutableLiveData<RatingConf>()
    val rateResult = MutableLiveData<RateResult>()

    /**
     * Looked up once, on first access. If the locator returns null, downloadDao and seriesDao are
     * null too. Every local read and write below is then skipped through the ?. calls.
     */
    val downloadServiceProvider: DownloadServiceProvider? by lazy {
        ServiceManager.getService(DownloadServiceProvider::class.java)
    }

    /**
     * Used by checkDownloadLimit and by the three chapter-list loaders to read finished downloads
     * of a book.
     */
    private val downloadDao: DownloadDao? by lazy { downloadServiceProvider?.getDownloadRepository() }

    /**
     * Holds the stored series entity per book: its cached chapter-list JSON, shelf state, tags and
     * texts.
     */
    internal val seriesDao: SeriesDao? by lazy { downloadServiceProvider?.getSecondaryService() }

    val iaaChapterConfig = MutableLiveData<IaaChapterConfig>()
    var noticeFullFreeText = ""
    var activityMessage = ""
        private set
    val downloadLimitLiveData = MutableLiveData<Boolean>()
    val localChapterListLiveData = MutableLiveData<Boolean>()
    val userFailSubResult = MutableLiveData<ResultEvent<Any>>()

    fun setActivityMessage(message: String) {
        activityMessage = message
    }

    /**
     * A single instance for the life of the view model. buildIaaChapterConfig edits this same
     * object and returns it, so every caller shares it.
     */
    val defaultIaaConfig: IaaChapterConfig by lazy { IaaChapterConfig() }

    fun restore() {
        launchUI {
            // false is passed straight to restorePurchase. Results come back through
            // billingEvents.
            billingClientLifecycle.restorePurchase(false)
        }
    }

    /**
     * chapterType is captured before the launch. The chapter id is read from currentChapter inside
     * the coroutine, when the request is built.
     */
    fun sectionUnlock(
        activity: MultiAlbumActivity,
        sectionId: Int?,
        parentSectionId: Int?,
        source: String?,
        buttonTitle: String?,
        buttonPos: Int?
    ) {
        val chapterType = currentChapter?.trackChapterType
        launchUI {
            RequestApiLib.getInstance().requestSectionUnlock(
                albumParam.bookId, currentChapter?.chapterId, parentSectionId, sectionId, source,
                albumParam.currencyPlaySource, albumParam.currencyPlaySourceName, albumParam.hintName,
                albumParam.hintType, albumParam.queryKeyword, buttonTitle, buttonPos
            ).collect(
                SectionUnlockCollector(
                    this@AlbumVM, buttonTitle, buttonPos, activity, parentSectionId, sectionId, chapterType
                )
            )
        }
    }

    fun shareAwardV2(isAutoClaim: Boolean) {
        launchUI { shareAwardV2Remote(isAutoClaim) }
    }

    /**
     * The coins exchange rate and days come from the membership manager. They are held in Ref
     * cells so the later override and the launched block see the same values. Example: with rate
     * 5, days 7 and unlockMode 0, the request carries 5 and 7. With unlockMode 1 it carries -1 and
     * -1. isTrackTypeTwo and chapterType are read from currentChapter at call time, before the
     * launch.
     */
    fun unlock(
        activity: MultiAlbumActivity,
        showLoading: Boolean = false,
        source: String? = "",
        autoUnlock: Boolean = false,
        chapterIndex: Int = -1,
        unlockType: Int? = 0,
        buttonTitle: String? = "",
        popName: String? = "",
        unlockMode: Int = 0,
        buttonPos: Int = 0,
        isBatch: Boolean = false,
        isAdUnlock: Boolean = false,
        isRetry: Boolean = false
    ) {
        val isTrackTypeTwo = currentChapter?.trackChapterType == 2
        val chapterType = currentChapter?.trackChapterType ?: 0
        val exchangeSubVo = MembershipManager.getInstance().getCoinsExchangeSubVo()
        val coinsRate = Ref.ObjectRef<Int?>()
        coinsRate.element = exchangeSubVo?.coinsExchangeRate
        val coinsDays = Ref.ObjectRef<Int?>()
        coinsDays.element = exchangeSubVo?.coinsExchangeDays
        // Mode 1 turns the coins exchange off
        if (unlockMode == 1) {
            coinsRate.element = -1
            coinsDays.element = -1
        }
        XlogUtils.d("CoinsExchange", "coins rate : " + coinsRate.element + ", days: " + coinsDays.element)
        if (isAdUnlock) {
            adUnlockCount++
        }
        launchUI {
            if (showLoading) {
                activity.showLoadingDialog()
            }
            // The chapter at chapterIndex when one is given, else the current chapter. A manual
            // unlock (not auto) is sent as confirmed and as a tap on the unlock button.
            val chapter = if (chapterIndex >= 0) chapterList.getOrNull(chapterIndex) else currentChapter
            unlockRemote(
                autoUnlock, chapter?.chapterId ?: "", !autoUnlock, chapter?.chapterIndex ?: chapterIndex,
                buttonPos, null, source ?: "", unlockType ?: 0, AdConfig.getViewedAdNums(),
                coinsRate.element, coinsDays.element, false, false, !autoUnlock, isTrackTypeTwo,
                activity, chapterType
            )
        }
    }

    /**
     * Does nothing unless a stored series exists for albumParam.bookId. A null chapterList keeps
     * the stored chapter JSON but still rewrites tags, names key, play count and introduction,
     * with nulls stored as "".
     */
    fun updateSeries(chapterList: ChapterList?) {
        viewModelScope.launch(Dispatchers.IO) {
            val series = seriesDao?.getSeriesEntity(albumParam.bookId)
            if (series != null) {
                if (chapterList != null) {
                    // The State adapter is registered so that getLocalChapterList, which uses the
                    // same adapter, can read back the JSON written here.
                    val gson = GsonBuilder().registerTypeAdapter(State::class.java, StateTypeAdapter()).create()
                    // Recommendations and rating config are not stored with the cached chapter list
                    val copy = chapterList.copy()
                    copy.recommendList = null
                    copy.ratingConf = null
                    series.chapterList = gson.toJson(copy)
                }
                series.tags = Gson().toJson(albumParam.tags)
                series.markNamesConnectKey = albumParam.markNamesConnectKey ?: ""
                series.playCount = albumParam.playCount ?: ""
                series.introduction = albumParam.introduction ?: ""
                seriesDao?.updateSeries(series)
            }
        }
    }

    /**
     * The stored entity is updated on IO, while albumParam is updated at once on the calling
     * thread. albumParam can therefore change before the database write lands.
     */
    fun updateSeries(bookId: String, inLibrary: Boolean, count: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            val series = seriesDao?.getSeriesEntity(bookId)
            if (series != null) {
                series.inLibrary = inLibrary
                // The stored count takes any non-null value, including 0. albumParam below only
                // takes counts above 0. Example: count 0 sets the entity to 0 but leaves
                // albumParam.inLibraryCount as it was.
                if (count != null) {
                    series.inLibraryCount = count
                }
                seriesDao?.updateSeries(series)
            }
        }
        albumParam.inLibrary = inLibrary
        if (count != null && count > 0) {
            albumParam.inLibraryCount = count
        }
    }

    /**
     * Maps each grade label from 1 to 7 to a level type and silently drops unknown labels. The age
     * grade, if recognised, is then put first. Example: bookGrade 2 with labels [3, 9, 1] gives
     * [FIFTEEN, VIOLENCE, THEME]. Null labels and an unknown grade give an empty list.
     */
    fun getLevelTypes(): List<AlbumLevelType> {
        val list = albumParam.bookGradeLabel?.mapNotNull { label ->
            when (label) {
                1 -> AlbumLevelType.THEME
                2 -> AlbumLevelType.ADULT
                3 -> AlbumLevelType.VIOLENCE
                4 -> AlbumLevelType.SPEECH
                5 -> AlbumLevelType.TERROR
                6 -> AlbumLevelType.DRUGS
                7 -> AlbumLevelType.IMITATION_RISK
                else -> null
            }
        }?.toMutableList() ?: ArrayList()
        val gradeType = when (albumParam.bookGrade) {
            0 -> AlbumLevelType.ALL
            1 -> AlbumLevelType.TWELVE
            2 -> AlbumLevelType.FIFTEEN
            3 -> AlbumLevelType.NINETEEN
            else -> null
        }
        if (gradeType != null) {
            list.add(0, gradeType)
        }
        return list
    }

    /**
     * Returns "" when the list is empty, currentIndex is -1 or past the end, or the chapter has no
     * id.
     */
    fun getCurrentChapterId(): String {
        var chapterId = ""
        if (!ListUtils.isEmpty(chapterList)) {
            if (currentIndex != -1 && currentIndex < chapterList.size) {
                val id = chapterList[currentIndex].chapterId
                if (id != null) {
                    chapterId = id
                }
            }
        }
        return chapterId
    }

    /**
     * Keeps the largest index seen, so it never moves back. Example: farthest 5 and index 3 stays
     * 5, while index 8 makes it 8. -1 is ignored.
     */
    fun updateFarthestChapterIndex(index: Int) {
        if (index != -1) {
            albumParam.farthestChapterIndex = maxOf(index, albumParam.farthestChapterIndex)
        }
    }

    fun checkDownloadLimit() {
        val bookId = albumParam.bookId
        viewModelScope.launch(Dispatchers.IO) {
            // Groups every download by book, so the key set is the distinct downloaded books.
            val bookIds = downloadDao?.getAll()?.groupBy { it.bookId }?.keys
            // A new book can only be downloaded while the number of downloaded books is under the limit
            val canDownload = !(bookIds != null && !bookIds.contains(bookId) &&
                    bookIds.size >= AppConfig.getDownloadBookLimit())
            XlogUtils.d(
                "DownloadLimitXX",
                "res: " + canDownload + ", targetIds: " + bookIds + ", limit: " + AppConfig.getDownloadBookLimit()
            )
            withContext(Dispatchers.Main) { setDownloadedBooksCnt(canDownload) }
        }
    }

    /**
     * Compares against the list size. A currentIndex past the end also gives false.
     */
    fun isLastChapter(): Boolean {
        return currentIndex + 1 == chapterList.size
    }

    /**
     * The loading dialog is shown on the caller's thread before the IO read. loadNewChapterList
     * then runs on Main with only SUCCEED downloads, or with null when there is no repository.
     */
    fun getNewChapterList(
        activity: MultiAlbumActivity?,
        showLoading: Boolean = true,
        tabNum: Int? = -1,
        initState: Int? = 1
    ) {
        XlogUtils.d("StoreVM", "getNewChapterList() bookId:" + albumParam.bookId)
        if (showLoading && activity != null) {
            activity.showLoadingDialog()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val downloaded = downloadDao?.getDownloads(albumParam.bookId)?.filter { it.state == State.SUCCEED }
            withContext(Dispatchers.Main) { loadNewChapterList(tabNum, downloaded, initState) }
        }
    }

    /**
     * Converts an index into a position that allows for inserted items. Mode 0 counts inserted
     * positions strictly before index, and mode 1 also counts one equal to it. Any other mode
     * returns index unchanged. Each inserted value is compared with the original index, not the
     * growing result. Example: with {2, 5} and index 5, mode 0 gives 6 and mode 1 gives 7.
     */
    fun getAdjustedIndex(mode: Int, index: Int): Int {
        var result = index
        for (value in insertedIndexes) {
            if (mode == 0 && value < index || mode == 1 && value <= index) {
                result++
            }
        }
        return result
    }

    fun getGradeInfo(): AlbumGradeInfo {
        return AlbumGradeInfo(
            grade = albumParam.bookGrade ?: -1,
            gradeText = albumParam.bookGradeText ?: "",
            approvedDate = albumParam.approvedDate,
            tvStation = albumParam.tvStation
        )
    }

    fun isAlbumSwitchOn(): Boolean {
        return AppConfig.getAlbumSwitch() == 1
    }

    /**
     * Reads the cached chapter-list JSON and the finished downloads on IO. Gson returns null for a
     * null JSON string, so a book with no stored series has no cached list. While offline with
     * nothing playable locally, the page is only told the local list is done, and handleForuData
     * is not called.
     */
    fun getLocalChapterList(batchLoad: () -> Unit, handleForuData: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val seriesModel = seriesDao?.getSeriesModel(albumParam.bookId)
            val chapterList: ChapterList? = GsonBuilder()
                .registerTypeAdapter(State::class.java, StateTypeAdapter())
                .create()
                .fromJson(seriesModel?.chapterList, ChapterList::class.java)
            val downloaded = downloadDao?.getDownloads(albumParam.bookId)?.filter { it.state == State.SUCCEED }
            // Offline and nothing downloaded that may be played locally
            if (!NetworkUtils.isNetworkAvailable() &&
                (downloaded.isNullOrEmpty() || AppConfig.getOfflinePlaySwitch() != 1)
            ) {
                withContext(Dispatchers.Main) { markLocalChapterListLoaded() }
                return@launch
            }
            // Runs on every path that goes on to load, before any batch load.
            withContext(Dispatchers.Main) { handleForuData() }
            // Online, but there are no finished downloads or offline play is off, so chapters come
            // from the network. batchLoad is called from the IO dispatcher on this path and on the
            // network path below, and from Main on the cached-list path.
            if (downloaded.isNullOrEmpty() || AppConfig.getOfflinePlaySwitch() != 1) {
                networkBatchLoad = true
                batchLoad()
                return@launch
            }
            val chapters = chapterList?.list
            // With no cached chapter list, or an empty one, chapters come from the network when
            // online, else the local chapter list is marked loaded.
            if (chapters != null && chapters.size > 0) {
                val firstDownloadedIndex = Ref.IntRef()
                firstDownloadedIndex.element = -1
                // Walks the downloads in repository order, and only downloads whose chapter is in
                // the cached list are used. isCharge 0 makes a downloaded chapter count as
                // playable in canContinuePlay. The first match in that order sets the start index,
                // which need not be the smallest one. Example: downloads with indexes 4 then 2
                // give 4.
                for (model in downloaded) {
                    val chapter = chapters.firstOrNull { it.chapterId == model.chapterId }
                    if (chapter != null) {
                        chapter.isDownloaded = true
                        chapter.isCharge = 0
                        chapter.localPath = DownloadPath.getRootDir() + model.fileName
                        if (firstDownloadedIndex.element == -1) {
                            firstDownloadedIndex.element = model.chapterIndex
                        }
                    }
                }
                withContext(Dispatchers.Main) {
                    // Playback starts at the first downloaded chapter unless one was chosen.
                    if (albumParam.enterReaderChapterIndex == -1 && firstDownloadedIndex.element != -1) {
                        albumParam.enterReaderChapterIndex = firstDownloadedIndex.element
                    }
                    // The cached list, with the download marks set, is published before batchLoad
                    // runs.
                    chapterListData.value = chapterList
                    batchLoad()
                }
            } else if (NetworkUtils.isNetworkAvailable()) {
                networkBatchLoad = true
                batchLoad()
            } else {
                withContext(Dispatchers.Main) { markLocalChapterListLoaded() }
            }
        }
    }

    fun chapterConfig() {
        launchUI {
            // The result goes to ChapterConfigCollector, which is given this view model.
            RequestApiLib.getInstance().getChapterConfig(albumParam.bookId)
                .collect(ChapterConfigCollector(this@AlbumVM))
        }
    }

    /**
     * Copies noticeFullFreeText into the shared default object at each call. An earlier caller
     * holding that object sees the new text too.
     */
    fun buildIaaChapterConfig(): IaaChapterConfig {
        defaultIaaConfig.noticeFullFreeText = noticeFullFreeText
        return defaultIaaConfig
    }

    /** The review count of the unlock operation, sent with an unlock; null leaves it out. */
    fun unlockSource(): Int? = unlockActivity?.reviewNum

    /**
     * The native ad of the current chapter has no app-store listing, so the end of its video ends
     * the ad (NativeAdItemView).
     */
    fun isStoreOff(): Boolean = currentChapter?.nativeAdInfo?.nativeAd?.store.isNullOrEmpty()

    /**
     * True for exactly two route sources. batchLoadInfo uses it to decide whether to send a pull
     * chapter id.
     */
    fun isPullBook(): Boolean {
        return albumParam.routeSource == "pull_book" || albumParam.routeSource == "bsone_book"
    }

    // The first batch loads more chapters than the following ones
    fun getBatchSize(): Int {
        // The flag flips on the first call whether or not that request then succeeds. Nothing here
        // sets it back.
        return if (isFirstBatch) {
            isFirstBatch = false
            10
        } else {
            3
        }
    }

    /**
     * The toast is shown before the network check, so it also appears offline. Offline, only
     * shelfState becomes false and no request is sent.
     */
    fun deleteShelfBook(activity: Activity) {
        val bookIds = ArrayList<String>()
        bookIds.add(albumParam.bookId)
        ToastUtils.show(activity.getString(R.string.album_added_list))
        if (!NetworkUtils.isNetworkAvailable()) {
            shelfState.value = false
            return
        }
        if (ListUtils2.isEmpty(bookIds)) {
            return
        }
        launchUI { deleteShelfBookByNetRemote(bookIds) }
    }

    /**
     * Only operations placed at RECHARGE_RETENTION_POP_UP count. An incentive video with the
     * ad-guide benefit returns 3 at once, whatever else is in the list. Otherwise the known action
     * types are collected. None gives 0. A single item gives 1 for an incentive video, 5 for
     * recharge retention and 2 for the rest. Several give 4 with the list. No activities loaded
     * yet also gives 0.
     */
    fun getRetentionPopType(): Pair<Int, List<OperationActivity>> {
        if (operationActivities.value == null) {
            return Pair(0, emptyList())
        }
        val list = ArrayList<OperationActivity>()
        var hasAdGuideBenefit = false
        val activityList = operationActivities.value?.activityList
        if (activityList != null) {
            for (activity in activityList) {
                if (activity.position != "RECHARGE_RETENTION_POP_UP") {
                    continue
                }
                if (activity.actType == "INCENTIVE_VIDEO" && activity.isAdvertGuideBenefit == 1) {
                    hasAdGuideBenefit = true
                    continue
                }
                if (activity.actType == "INCENTIVE_VIDEO" ||
                    activity.actType == "ACTIVITY" ||
                    activity.actType == "DRAMA" ||
                    activity.actType == "BENEFITS_PAGE" ||
                    activity.actType == "RECHARGE_RETENTION"
                ) {
                    list.add(activity)
                }
            }
        }
        return when {
            hasAdGuideBenefit -> Pair(3, emptyList())
            list.isEmpty() -> Pair(0, emptyList())
            list.size == 1 -> when (list[0].actType) {
                "INCENTIVE_VIDEO" -> Pair(1, list)
                "RECHARGE_RETENTION" -> Pair(5, list)
                else -> Pair(2, list)
            }
            else -> Pair(4, list)
        }
    }

    fun batchLoadInfo(
        activity: MultiAlbumActivity,
        boundaryIndex: Int = 0,
        index: Int = 0,
        loadDirection: Int = 0,
        preLoad: Boolean = true,
        rid: String? = "",
        needEndRecommend: Int? = 0
    ) {
        // Chapter id of the pulled-up book, only sent on a normal load of a pull book
        val pullCid = if (!isPullBook() || pullChapterConsumed || preLoad ||
            albumParam.currencyPlaySource == "lstc"
        ) {
            ""
        } else {
            PullUpBookCache.getPullUpBook()?.chapterId ?: ""
        }
        launchUI {
            // enterReaderChapterIndex and comingPlaySectionId come from albumParam.
            // getLocalChapterList may have set the former to the first downloaded chapter.
            RequestApiLib.getInstance().batchLoad(
                albumParam.bookId, boundaryIndex, albumParam.currencyPlaySource,
                albumParam.currencyPlaySourceName, index, loadDirection, preLoad, pullCid, rid,
                albumParam.enterReaderChapterIndex, albumParam.comingPlaySectionId, needEndRecommend
            ).collect(BatchLoadInfoCollector(activity, this@AlbumVM))
        }
    }

    /**
     * The toast and onAdded come before the network check. onAdded runs only for a non-quick add.
     * Offline, shelfState becomes true with no request sent, so the page shows the book as added.
     */
    fun addShelf(
        activity: Activity,
        bookId: String,
        fromDetail: Boolean,
        isQuickAdd: Boolean,
        position: Int,
        chapterId: String,
        chapterIndex: Int?,
        onAdded: (() -> Unit)?
    ) {
        if (isQuickAdd) {
            ToastUtils.show(activity.getString(R.string.album_quick_added_to_list))
        } else {
            ToastUtils.show(activity.getString(R.string.album_added_to_list))
            onAdded?.invoke()
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            shelfState.value = true
            return
        }
        launchUI { addShelfRemote(bookId, fromDetail, isQuickAdd, position, chapterId, chapterIndex) }
    }

    fun isDownloadEnabled(): Boolean {
        return albumParam.downloadSwitch == 1
    }

    // Returns true once enough chapters were watched to offer adding the book to the shelf
    fun markChapterWatched(chapterId: String?): Boolean {
        val indexed = chapterList.withIndex().firstOrNull { it.value.chapterId == chapterId }
        if (indexed != null) {
            watchedIndexes.add(indexed.index)
        }
        return watchedIndexes.size == AppConfig.getCollectGuideCount() &&
                !albumParam.canceledCollect && !isCollectDialogShown
    }

    fun isBookGradeShown(): Boolean {
        if (bookGradeUnchecked) {
            val grade = albumParam.bookGrade
            // Only grades 0 to 3 count. Null or any other grade leaves hasBookGrade false.
            hasBookGrade = grade == 0 || grade == 1 || grade == 2 || grade == 3
            bookGradeUnchecked = false
        }
        return hasBookGrade
    }

    fun requestEndRecommend() {
        if (endRecommendRequested) {
            return
        }
        // The flag is set before the request, so the end recommendation is requested at most once
        // per book (the switch clears it), even if the request fails.
        endRecommendRequested = true
        launchUI {
            RequestApiLib.getInstance().getEndRecommend(albumParam.bookId)
                .collect(GetEndRecommendCollector(this@AlbumVM))
        }
    }

    /**
     * Read-and-clear. A second call returns 0 until albumParam.forYouSeekSkip is set again.
     */
    fun consumeForYouSeekSkip(): Long {
        val forYouSeekSkip = albumParam.forYouSeekSkip
        albumParam.forYouSeekSkip = 0L
        return forYouSeekSkip
    }

    fun getFromScene(item: BillingParamsInfo): String {
        val purchaseSceneType = item.purchaseSceneType
        // Scenes with an empty type never match. An empty or unknown type on the item therefore
        // falls back to PAY_DIALOG's fromScene.
        val scene = PurchaseScene.entries.firstOrNull {
            it.purchaseSceneType.length > 0 && it.purchaseSceneType == purchaseSceneType
        }
        return (scene ?: PurchaseScene.PAY_DIALOG).fromScene
    }

    fun readUpdate(
        chapterId: String,
        chapterIndex: String,
        sectionId: Int,
        isLastSectionId: Int,
        viewingDuration: Long
    ) {
        launchUI {
            // The fixed 0 and the current readType are sent with every report.
            RequestApiLib.getInstance().reportReadUpdate(
                albumParam.bookId, chapterId, chapterIndex, 0, albumParam.isBottomBook, readType,
                sectionId, isLastSectionId, viewingDuration
            ).collect(ReadUpdateCollector(this@AlbumVM))
        }
    }

    /**
     * Same as getNewChapterList, but the activity is required and the loaded list goes to
     * loadOldChapterList.
     */
    fun getOldChapterList(activity: MultiAlbumActivity, showLoading: Boolean) {
        XlogUtils.d("StoreVM", "getOldChapterList() bookId:" + albumParam.bookId)
        if (showLoading) {
            activity.showLoadingDialog()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val downloaded = downloadDao?.getDownloads(albumParam.bookId)?.filter { it.state == State.SUCCEED }
            withContext(Dispatchers.Main) { loadOldChapterList(downloaded) }
        }
    }

    fun commentAdd(from: String?, popName: String?, chapterIndex: Int?, comment: String?, rate: Int?) {
        launchUI {
            // rate is also given to the collector, beside being sent.
            RequestApiLib.getInstance().commentAdd(albumParam.bookId, from, popName, chapterIndex, comment, rate)
                .collect(CommentAddCollector(this@AlbumVM, rate))
        }
    }

    fun recharge(context: BaseActivity<*, *>, item: BillingParamsInfo) {
        // The page source and the picked product id are recorded before the order starts.
        // selectedProductId keeps returning this id even if the purchase fails.
        RechargeUtils.setPageSource("book_ablum")
        selectedProductIdValue = item.productId
        launchUI {
            billingClientLifecycle.orderEntry(context, item)
        }
    }

    fun updateRechargeTag(tag: String?) {
        // A null tag is ignored. Any non-null tag, "" included, replaces rechargeTag and sets
        // rechargeTagState to 1.
        if (tag != null) {
            rechargeTag = tag
            rechargeTagState = 1
        }
    }

    fun reportActivity(id: String, type: Int, actType: String? = null, chapterIndex: Int? = null) {
        launchUI { reportActivityRemote(id, type, actType, chapterIndex) }
    }

    fun getRechargeList(
        purchaseSceneType: String = "",
        chapterType: Int? = currentChapter?.trackChapterType ?: 0
    ) {
        launchUI { loadRechargeList(purchaseSceneType, chapterType) }
    }

    fun reportShareInfo(type: Int, shareId: String) {
        launchUI { reportShareInfoRemote(type, shareId) }
    }

    fun loadOperationActivities(includeSubFail: Boolean = false, isFromIaaAd: Boolean = false) {
        // SUB_FAIL_POP_UP goes first when asked for, followed by the two fixed positions.
        // failProductId is whatever reportUserFailSub last stored, and "" before that.
        val list = ArrayList<String>()
        if (includeSubFail) {
            list.add("SUB_FAIL_POP_UP")
        }
        list.add("UNLOCK_PROMPT_PAGE")
        list.add("RECHARGE_RETENTION_POP_UP")
        launchUI {
            val chapterId = currentChapter?.chapterId ?: ""
            RequestApiLib.getInstance().operationActivity(
                albumParam.bookId, chapterId, list, albumParam.currencyPlaySource,
                productId = failProductId,
                requestType = 1
            ).collect(GetActivityCollector(this@AlbumVM, isFromIaaAd))
        }
    }

    fun commentGet(rateConf: RatingConf?) {
        launchUI {
            RequestApiLib.getInstance().commentGet(albumParam.bookId)
                .collect(CommentGetCollector(rateConf, this@AlbumVM))
        }
    }

    /**
     * The id and time are stored on the view model first. The request reads the stored id, which
     * loadOperationActivities also sends later.
     */
    fun reportUserFailSub(failProductId: String, failTime: Long) {
        this.failProductId = failProductId
        this.failTime = failTime
        launchUI {
            RequestApiLib.getInstance().reportUserFailSub(this@AlbumVM.failProductId)
                .collect(ReportUserFailSubCollector(this@AlbumVM))
        }
    }

    // Page state the player page (AlbumFragment) sets and reads back.
    private var dialogShownFlag = false
    private var dialogShowingFlag = false
    private var loadedFlag = false
    private var loadingStateFlag = false
    private var bookReadyFlag = false
    private var chapterReadyFlag = false
    private var chapterLoadedFlag = false
    private var pageLoadedFlag = false
    private var dataReadyFlag = false
    private var pageResumedFlag = false
    private var pageVisibleFlag = false
    private var needRefreshFlag = false
    private var needResetFlag = false
    private var needSelectTabFlag = false
    private var pendingPurchaseFlag = false
    private var pendingPurchaseSceneValue = ""
    private var playPendingFlag = false
    private var popupShowingFlag = false
    private var pullLoadingFlag = false
    private var pushPopupRequestedFlag = false
    private var ratedFlag = false
    private var rechargePendingFlag = false
    private var rechargingFlag = false
    private var recommendLoggedFlag = false
    private var reloadPendingFlag = false
    private var skipOperationFlag = false
    private var showPushGuideFlag = false
    private var showUnlockConfirmFlag = false
    private var switchConfirmedFlag = false
    private var switchOnFlag = false
    private var waitingLoadingFlag = false
    // Sharing pays its award once, until the page turns it off.
    private var shareAwardFlag = true
    private var shareStatus = 0
    private var pendingSeekFlag = false
    private var refreshingFlag = false
    private var jumpOutFlag = false
    private var memberExpiredFlag = false
    // 2 after a move to a later page, 1 after a move to an earlier one, 0 before any move.
    private var scrollDirection = 0
    private var playingIndex = -1
    private var commentIndexValue = 0
    private var djdTag = ""
    private var refreshChapterId = ""
    private var lastUnlockChapterIdValue = ""
    private var enterReaderChapterIndex = -1
    private var sectionLockedFlag = false
    private var pendingChapter: Chapter? = null
    private var pendingParam: Any? = null
    private var popupOperation: OperationActivity? = null
    private var chapterSwitchingFlag = false
    private var interactionState = 0
    // The membership-recharge offer of the current unlock: 1 shown, 2 used after an unlock, 3 used for a free preview.
    private var memberOfferState = 0
    // 2: playback was paused on its own (e.g. for the app-open ad) and resumes on return; 1: the
    // user paused it; 0: playing.
    private var pauseType = 0
    // 1 while a 1080p quality trial runs.
    private var loadState = 0
    private var selectedProductIdValue: String? = null
    // 1 when the purchase dialog is to pop up by itself.
    private var purchaseFlag = 0
    private var newSeriesFlag = false
    private var shelfSyncDisabledFlag = false
    // first: 1 once the unlock ad of the current chapter was watched; second: how many were watched.
    private var adWatchState: Pair<Int, Int> = Pair(0, 0)
    private val detailBlocked = MutableLiveData<Boolean>(false)
    private val selectDialogBlocked = MutableLiveData<Boolean>(false)
    private val fullscreenChange = MutableLiveData<Boolean>()
    private val ratingDone = MutableLiveData<Any>()

    /** A purchase went through and its share award is not settled yet. */
    var isPurchasePending = false

    fun setDialogShown(shown: Boolean) { dialogShownFlag = shown }
    /**
     * Alias of setDialogShown.
     */
    fun dialogShown(shown: Boolean) = setDialogShown(shown)
    fun isDialogShown(): Boolean = dialogShownFlag
    fun setDialogShowing(showing: Boolean) { dialogShowingFlag = showing }
    fun isDialogShowing(): Boolean = dialogShowingFlag
    fun setLoaded(loaded: Boolean) { loadedFlag = loaded }
    fun setLoadingState(loading: Boolean) { loadingStateFlag = loading }
    fun setBookReady(ready: Boolean) { bookReadyFlag = ready }
    fun setChapterReady(ready: Boolean) { chapterReadyFlag = ready }
    fun setChapterLoaded(loaded: Boolean) { chapterLoadedFlag = loaded }
    fun setPageLoaded(loaded: Boolean) { pageLoadedFlag = loaded }
    fun setDataReady(ready: Boolean) { dataReadyFlag = ready }
    fun setPageResumed(resumed: Boolean) { pageResumedFlag = resumed }
    fun isPageResumed(): Boolean = pageResumedFlag
    fun setPageVisible(visible: Boolean) { pageVisibleFlag = visible }
    fun setNeedRefresh(need: Boolean) { needRefreshFlag = need }
    fun setNeedReset(need: Boolean) { needResetFlag = need }
    fun isNeedReset(): Boolean = needResetFlag
    fun setNeedSelectTab(need: Boolean) { needSelectTabFlag = need }
    fun isNeedSelectTab(): Boolean = needSelectTabFlag
    fun setPendingPurchase(pending: Boolean) { pendingPurchaseFlag = pending }
    fun isPendingPurchase(): Boolean = pendingPurchaseFlag
    fun setPendingPurchaseScene(scene: String) { pendingPurchaseSceneValue = scene }
    val pendingPurchaseScene: String get() = pendingPurchaseSceneValue
    fun setPlayPending(pending: Boolean) { playPendingFlag = pending }
    fun setPopupShowing(showing: Boolean) { popupShowingFlag = showing }
    fun setPullLoading(loading: Boolean) { pullLoadingFlag = loading }
    fun isPullInProgress(): Boolean = pullLoadingFlag
    fun setPushPopupRequested(requested: Boolean) { pushPopupRequestedFlag = requested }
    fun setRated(rated: Boolean) { ratedFlag = rated }
    fun setRechargePending(pending: Boolean) { rechargePendingFlag = pending }
    fun isRechargeDialogRequested(): Boolean = rechargePendingFlag
    fun setRecharging(recharging: Boolean) { rechargingFlag = recharging }
    fun setRecommendLogged(logged: Boolean) { recommendLoggedFlag = logged }
    fun isRecommendLogged(): Boolean = recommendLoggedFlag
    fun setReloadPending(pending: Boolean) { reloadPendingFlag = pending }
    fun isReloadRequired(): Boolean = reloadPendingFlag
    fun setSkipOperation(skip: Boolean) { skipOperationFlag = skip }
    fun isSkipOperation(): Boolean = skipOperationFlag
    fun setShowPushGuide(show: Boolean) { showPushGuideFlag = show }
    fun setShowUnlockConfirm(show: Boolean) { showUnlockConfirmFlag = show }
    fun setSwitchConfirmed(confirmed: Boolean) { switchConfirmedFlag = confirmed }
    fun setSwitchOn(on: Boolean) { switchOnFlag = on }
    fun setWaitingLoading(waiting: Boolean) { waitingLoadingFlag = waiting }
    fun isWaitingLoading(): Boolean = waitingLoadingFlag
    fun setShareAwardEnabled(enabled: Boolean) { shareAwardFlag = enabled }
    /**
     * Alias of setShareAwardEnabled, and canShareAward reads the same flag.
     */
    fun setCanShareAward(can: Boolean) = setShareAwardEnabled(can)
    fun canShareAward(): Boolean = shareAwardFlag
    fun setShareStatus(status: Int) { shareStatus = status }
    fun setIsPendingSeek(pending: Boolean) { pendingSeekFlag = pending }
    fun setIsRefreshing(refreshing: Boolean) { refreshingFlag = refreshing }
    fun setJumpOut(jumpOut: Boolean) { jumpOutFlag = jumpOut }
    fun setMemberExpired(expired: Boolean) { memberExpiredFlag = expired }
    fun setScrollDirection(direction: Int) { scrollDirection = direction }
    /**
     * Returns the value last given to setScrollDirection.
     */
    fun getSlideDirection(): Int = scrollDirection
    fun setPlayingIndex(index: Int) { playingIndex = index }
    fun setCommentIndex(index: Int) { commentIndexValue = index }
    val commentIndex: Int get() = commentIndexValue
    fun setDjdTag(tag: String) { djdTag = tag }
    fun setRefreshChapterId(chapterId: String) { refreshChapterId = chapterId }
    fun setLastUnlockChapterId(chapterId: String) { lastUnlockChapterIdValue = chapterId }
    val lastUnlockChapterId: String get() = lastUnlockChapterIdValue
    fun setEnterReaderChapterIndex(index: Int) { enterReaderChapterIndex = index }
    fun setSectionLocked(locked: Boolean) { sectionLockedFlag = locked }
    fun setPendingChapter(chapter: Chapter?) { pendingChapter = chapter }
    fun setPendingParam(param: Any?) { pendingParam = param }
    /** The player-popup operation to show (null when none); isOperationShown tells whether it is up. */
    fun setPopupOperation(operation: OperationActivity?) { popupOperation = operation }
    fun getActivityOperation(): OperationActivity? = popupOperation
    /**
     * Reads the flag set by setPopupShowing, not whether setPopupOperation holds a value.
     */
    fun isOperationShown(): Boolean = popupShowingFlag
    fun setChapterSwitching(switching: Boolean) { chapterSwitchingFlag = switching }
    fun setInteractionState(state: Int) { interactionState = state }
    /** Marks the membership-recharge offer of the current unlock as shown, or used (after an unlock / for a free preview). */
    fun extendsTag(success: Boolean = false, isTryWatch: Boolean = false) {
        // success takes priority over isTryWatch. Example: extendsTag(true, true) stores 2, and
        // extendsTag() stores 1.
        memberOfferState = when {
            success -> 2
            isTryWatch -> 3
            else -> 1
        }
    }
    fun setPauseType(type: Int) { pauseType = type }
    fun getPauseType(): Int = pauseType
    fun setLoadState(state: Int) { loadState = state }
    fun getLoadState(): Int = loadState
    /** The quality type now playing, as the server's vipQualityType: 1 VIP, 0 free. */
    fun getPlayQuality(): Int = BaseKV.getVipQualityType()
    /**
     * Reads the same stored value as getPlayQuality.
     */
    fun getCurrentQualityType(): Int = BaseKV.getVipQualityType()
    /** Product id of the item last picked for a recharge on this page. */
    fun selectedProductId(): String? = selectedProductIdValue
    fun setPurchaseFlag(flag: Int) { purchaseFlag = flag }
    fun getPurchaseFlag(): Int = purchaseFlag
    /** The end-of-drama primary action may load: no recharge is under way (setRecharging). */
    fun canRecharge(): Boolean = !rechargingFlag
    /** The stored series has episodes the server did not list yet: the detail sheet waits. */
    fun setHasNewSeries(has: Boolean) { newSeriesFlag = has }
    fun hasNewSeries(): Boolean = newSeriesFlag
    /** The album was opened from the collection (the shelf opens it with route source "index_collection"). */
    fun isFromCollect(): Boolean = albumParam.routeSource == "index_collection"
    /** Shelf bus events are ignored while the page itself changes the shelf. */
    fun setShelfSyncDisabled(disabled: Boolean) { shelfSyncDisabledFlag = disabled }
    fun isShelfSyncDisabled(): Boolean = shelfSyncDisabledFlag
    fun setAdWatchState(state: Pair<Int, Int>) { adWatchState = state }
    fun getAdWatchState(): Pair<Int, Int> = adWatchState
    /** True while the detail sheet must not open. */
    val defaultFlagLiveData: LiveData<Boolean> get() = detailBlocked
    /** True while the episode list must not open. */
    fun blockSelectDialog(): LiveData<Boolean> = selectDialogBlocked
    /** Posts true when the full-screen mode changes. */
    fun isCoinsExchanged(): MutableLiveData<Boolean> = fullscreenChange
    /** Gets a value when the rating is done, so the page plays on. */
    fun ratingFlagLiveData(): MutableLiveData<Any> = ratingDone
    /** Reads whether the book is on the shelf and posts it to shelfState. */
    fun loadInLibraryFlag() {
        shelfState.value = albumParam.isInLibraryOrAutoCollect()
    }

    /** The end recommendation was requested and has not been shown yet. */
    fun isRecommendPending(): Boolean = endRecommendRequested && !isEndRecommendShown
    /** A recharge went through on this page (setRecharging). */
    fun isRechargeHandled(): Boolean = rechargingFlag
    /** A chapter page load is running (setLoadingState). */
    fun isLoadingChapter(): Boolean = loadingStateFlag
    /**
     * Same flag as isLoadingChapter.
     */
    fun isBusy(): Boolean = loadingStateFlag
    /** Playback may start on its own: the page is neither paused nor in the background. */
    fun isPlayWhenReady(): Boolean = !isPlayerPaused && !isBackground
    /** The current chapter may be played (free or unlocked). */
    fun canContinuePlay(): Boolean = currentChapter?.isCharge == 0
}
