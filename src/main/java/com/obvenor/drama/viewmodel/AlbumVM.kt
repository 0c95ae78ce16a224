package com.obvenor.drama.viewmodel

import android.app.Activity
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
import pullup.PullUpBookCache
import locator.ServiceLocator as ServiceManager
import app.share.info.ShareInfo
import storage.DownloadDao
import storage.DownloadServiceProvider
import storage.SeriesDao
import app.dimen.ToastUtils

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
    var adUnlockCount = 0
    var hasBookGrade = false
    var isCoverShown = false
    var rechargeTagState = 0
    var isFromShare = false
    var isAdUnlocking = false
    var failTime = 0L
    var isFullScreen = false
    var isCollectGuideShown = false
    var pullChapterConsumed = false
    var currentChapter: Chapter? = null
    var isRatingShown = false
    var isSeekDragging = false
    var isCollectDialogShown = false
    var networkBatchLoad = false
    var chapterInfo: ChapterInfo? = null
    private var endRecommendRequested = false
    var subFailActivity: OperationActivity? = null
    var shareInfo: ShareInfo? = null
    var isLockedChapter = false
    var isShareClicked = false
    var isMoreDialogShown = false
    var isAutoPlayNext = false
    var selectedTab = 0
    var isBackground = false
    var retentionActivity: OperationActivity? = null
    var isActivityShown = false
    var isIaaMode = false
    var isCommentShown = false
    var isEndRecommendShown = false
    var isChapterListShown = false
    var unlockActivity: OperationActivity? = null

    var chapterList: List<Chapter> = ArrayList()
    /**
     * Insertion order is kept and duplicates are ignored. getAdjustedIndex counts each entry once.
     */
    val insertedIndexes: MutableSet<Int> = LinkedHashSet()
    /**
     * Holds positions in chapterList, not chapter ids.
     */
    private var watchedIndexes: MutableSet<Int> = LinkedHashSet()
    var albumParam = AlbumParam()
    /**
     * -1 means no chapter is current.
     */
    var currentIndex = -1
    var maxIndex = Int.MAX_VALUE
    var preloadCount = 2
    var isFirstPlay = true
    var canAutoUnlock = true
    var rechargeTag = ""
        private set
    private var isFirstEnter = true
    var pageSource = ""
    var moduleName = ""
    private var isFirstBatch = true
    var canShowGuide = true
    var bookGradeUnchecked = true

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
    val billingEvents: SharedFlow<BillingEvent> = billingClientLifecycle.sharedEventFlow
    val shareResult = MutableLiveData<ResultEvent<ShareResult>>()
    val ratingShown = MutableLiveData<Boolean>()
    val ratingConf = MutableLiveData<RatingConf>()
    val rateResult = MutableLiveData<RateResult>()

    val downloadServiceProvider: DownloadServiceProvider? by lazy {
        ServiceManager.getService(DownloadServiceProvider::class.java)
    }

    private val downloadDao: DownloadDao? by lazy { downloadServiceProvider?.getDownloadDao() }

    internal val seriesDao: SeriesDao? by lazy { downloadServiceProvider?.getSeriesDao() }

    val iaaChapterConfig = MutableLiveData<IaaChapterConfig>()
    var noticeFullFreeText = ""
    var activityMessage = ""
    val downloadLimitLiveData = MutableLiveData<Boolean>()
    val localChapterListLiveData = MutableLiveData<Boolean>()
    val userFailSubResult = MutableLiveData<ResultEvent<Any>>()

    fun setActivityMessage(message: String) {
        activityMessage = message
    }

    val defaultIaaConfig: IaaChapterConfig by lazy { IaaChapterConfig() }

    fun restore() {
        launchUI {
            billingClientLifecycle.restorePurchase(false)
        }
    }

    fun sectionUnlock(
        activity: MultiAlbumActivity,
        sectionId: Int?,
        parentSectionId: Int?,
        source: String?,
        buttonTitle: String?,
        buttonPos: Int?
    ) {
        // Read before launching so the request carries the type of the chapter current at call
        // time.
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
        // The rate and days are held in refs because the request coroutine receives them after
        // mode 1 may have overridden them with -1.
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
        // Counted before the request runs, whether or not the unlock succeeds.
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

    fun updateSeries(chapterList: ChapterList?) {
        viewModelScope.launch(Dispatchers.IO) {
            val series = seriesDao?.getSeries(albumParam.bookId)
            // Only an existing series row is updated. No row is created here.
            if (series != null) {
                if (chapterList != null) {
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
                seriesDao?.update(series)
            }
        }
    }

    fun updateSeries(bookId: String, inLibrary: Boolean, count: Int?) {
        viewModelScope.launch(Dispatchers.IO) {
            val series = seriesDao?.getSeries(bookId)
            if (series != null) {
                series.inLibrary = inLibrary
                if (count != null) {
                    series.inLibraryCount = count
                }
                seriesDao?.update(series)
            }
        }
        // The in-memory state changes at once, while the database write finishes later on IO.
        albumParam.inLibrary = inLibrary
        // A count of 0 or less still goes to the database but is not applied to albumParam.
        if (count != null && count > 0) {
            albumParam.inLibraryCount = count
        }
    }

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
            // The age grade always comes first, and unknown labels are dropped. Example: bookGrade
            // 1 with labels [2, 9, 3] gives [TWELVE, ADULT, VIOLENCE].
            list.add(0, gradeType)
        }
        return list
    }

    fun getCurrentChapterId(): String {
        var chapterId = ""
        if (!ListUtils.isEmpty(chapterList)) {
            // Returns "" when no chapter is current, the index is out of range, or the chapter has
            // no id.
            if (currentIndex != -1 && currentIndex < chapterList.size) {
                val id = chapterList[currentIndex].chapterId
                if (id != null) {
                    chapterId = id
                }
            }
        }
        return chapterId
    }

    fun updateFarthestChapterIndex(index: Int) {
        if (index != -1) {
            // The farthest index never decreases, and -1 (no chapter) is ignored.
            albumParam.farthestChapterIndex = maxOf(index, albumParam.farthestChapterIndex)
        }
    }

    fun checkDownloadLimit() {
        val bookId = albumParam.bookId
        viewModelScope.launch(Dispatchers.IO) {
            // Grouping by bookId yields the distinct downloaded books. A null DAO leaves bookIds
            // null, which allows the download.
            val bookIds = downloadDao?.getAllDownloads()?.groupBy { it.bookId }?.keys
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

    fun isLastChapter(): Boolean {
        // Example: with 5 chapters, index 4 is the last. An empty list with currentIndex -1 also
        // counts as last.
        return currentIndex + 1 == chapterList.size
    }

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
            // Only fully downloaded chapters are passed on.
            val downloaded = downloadDao?.getDownloadsByBook(albumParam.bookId)?.filter { it.state == State.SUCCEED }
            withContext(Dispatchers.Main) { loadNewChapterList(tabNum, downloaded, initState) }
        }
    }

    /**
     * Each inserted index counts once toward the shift. Mode 0 counts inserted indexes strictly
     * below the given index, and mode 1 also counts one equal to it. Example: insertedIndexes {2,
     * 5} and index 5 give 6 in mode 0 and 7 in mode 1.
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

    fun getLocalChapterList(batchLoad: () -> Unit, handleForuData: () -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            val seriesModel = seriesDao?.getSeriesModel(albumParam.bookId)
            val chapterList: ChapterList? = GsonBuilder()
                .registerTypeAdapter(State::class.java, StateTypeAdapter())
                .create()
                .fromJson(seriesModel?.chapterList, ChapterList::class.java)
            val downloaded = downloadDao?.getDownloadsByBook(albumParam.bookId)?.filter { it.state == State.SUCCEED }
            // Offline and nothing downloaded that may be played locally
            if (!NetworkUtils.isNetworkAvailable() &&
                (downloaded.isNullOrEmpty() || AppConfig.getOfflinePlaySwitch() != 1)
            ) {
                withContext(Dispatchers.Main) { markLocalChapterListLoaded() }
                return@launch
            }
            // handleForuData runs on the main thread before either the network or the local path
            // is taken.
            withContext(Dispatchers.Main) { handleForuData() }
            // Online, but nothing downloaded may be played locally, so chapters come from the
            // network instead.
            if (downloaded.isNullOrEmpty() || AppConfig.getOfflinePlaySwitch() != 1) {
                networkBatchLoad = true
                batchLoad()
                return@launch
            }
            val chapters = chapterList?.list
            // With no cached chapter list, or an empty one, nothing is posted and batchLoad is not
            // called.
            if (chapters != null && chapters.size > 0) {
                val firstDownloadedIndex = Ref.IntRef()
                firstDownloadedIndex.element = -1
                // Each downloaded chapter found in the cached list becomes free (charge 0) and
                // points at its local file. firstDownloadedIndex keeps the chapterIndex of the
                // first match in the order the DAO returned, which is not necessarily the lowest
                // index.
                for (model in downloaded) {
                    val chapter = chapters.firstOrNull { it.chapterId == model.chapterId }
                    if (chapter != null) {
                        chapter.isDownloaded = true
                        chapter.charge = 0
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
                    chapterListData.value = chapterList
                    batchLoad()
                }
            }
        }
    }

    fun chapterConfig() {
        launchUI {
            RequestApiLib.getInstance().getChapterConfig(albumParam.bookId)
                .collect(ChapterConfigCollector(this@AlbumVM))
        }
    }

    fun buildIaaChapterConfig(): IaaChapterConfig {
        // The same shared instance is returned each time, so every caller sees the latest notice
        // text.
        defaultIaaConfig.noticeFullFreeText = noticeFullFreeText
        return defaultIaaConfig
    }

    fun isPullBook(): Boolean {
        return albumParam.routeSource == "pull_book" || albumParam.routeSource == "bsone_book"
    }

    // The first batch loads more chapters than the following ones
    fun getBatchSize(): Int {
        return if (isFirstBatch) {
            // The flag is cleared on the first call, so only one caller ever gets the batch of 10.
            isFirstBatch = false
            10
        } else {
            3
        }
    }

    fun deleteShelfBook(activity: Activity) {
        val bookIds = ArrayList<String>()
        bookIds.add(albumParam.bookId)
        // The toast is shown before the network check. Offline, only shelfState changes and no
        // request is made.
        ToastUtils.show(activity.getString(2131952941))
        if (!NetworkUtils.isNetworkAvailable()) {
            shelfState.value = false
            return
        }
        if (ListUtils2.isEmpty(bookIds)) {
            return
        }
        launchUI { deleteShelfBookByNetRemote(bookIds) }
    }

    fun getRetentionPopType(): Pair<Int, List<OperationActivity>> {
        if (operationActivities.value == null) {
            // No activities loaded yet gives type 0.
            return Pair(0, emptyList())
        }
        val list = ArrayList<OperationActivity>()
        var hasAdGuideBenefit = false
        val activityList = operationActivities.value?.activityList
        if (activityList != null) {
            for (activity in activityList) {
                // Only retention pop-up entries are considered. An ad-guide incentive video
                // overrides everything else and yields type 3 with an empty list.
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
            // A single entry maps to type 1, 5 or 2 by its actType. Two or more entries give type
            // 4.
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
            RequestApiLib.getInstance().batchLoad(
                albumParam.bookId, boundaryIndex, albumParam.currencyPlaySource,
                albumParam.currencyPlaySourceName, index, loadDirection, preLoad, pullCid, rid,
                albumParam.enterReaderChapterIndex, albumParam.comingPlaySectionId, needEndRecommend
            ).collect(BatchLoadInfoCollector(activity, this@AlbumVM))
        }
    }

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
            // The quick-add path never invokes onAdded. The other path calls it before the network
            // check, so it also runs offline.
            ToastUtils.show(activity.getString(2131952534))
        } else {
            ToastUtils.show(activity.getString(2131952511))
            onAdded?.invoke()
        }
        if (!NetworkUtils.isNetworkAvailable()) {
            // Offline, the shelf state is set locally and no request is sent.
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
            // The set ignores repeats, so rewatching a chapter does not move the count. An id not
            // found in chapterList is not counted.
            watchedIndexes.add(indexed.index)
        }
        // This is an equality test, so it is true only on the watch that brings the distinct count
        // exactly to the configured number. Later watches push the count past it and return false
        // again.
        return watchedIndexes.size == AppConfig.getCollectGuideCount() &&
                !albumParam.canceledCollect && !isCollectDialogShown
    }

    fun isBookGradeShown(): Boolean {
        // The grade check runs once. A later change to bookGrade is ignored unless
        // bookGradeUnchecked is set back to true.
        if (bookGradeUnchecked) {
            val grade = albumParam.bookGrade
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
        // per view model, even if the request fails.
        endRecommendRequested = true
        launchUI {
            RequestApiLib.getInstance().getEndRecommend(albumParam.bookId)
                .collect(GetEndRecommendCollector(this@AlbumVM))
        }
    }

    fun consumeForYouSeekSkip(): Long {
        val forYouSeekSkip = albumParam.forYouSeekSkip
        // The skip value is handed out once, and later calls return 0.
        albumParam.forYouSeekSkip = 0L
        return forYouSeekSkip
    }

    fun getFromScene(item: BillingParamsInfo): String {
        val purchaseSceneType = item.purchaseSceneType
        val scene = PurchaseScene.entries.firstOrNull {
            // Entries with an empty scene type never match. An unmatched item falls back to
            // PAY_DIALOG.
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
            RequestApiLib.getInstance().reportReadUpdate(
                albumParam.bookId, chapterId, chapterIndex, 0, albumParam.isBottomBook, readType,
                sectionId, isLastSectionId, viewingDuration
            ).collect(ReadUpdateCollector(this@AlbumVM))
        }
    }

    fun getOldChapterList(activity: MultiAlbumActivity, showLoading: Boolean) {
        XlogUtils.d("StoreVM", "getOldChapterList() bookId:" + albumParam.bookId)
        if (showLoading) {
            activity.showLoadingDialog()
        }
        viewModelScope.launch(Dispatchers.IO) {
            val downloaded = downloadDao?.getDownloadsByBook(albumParam.bookId)?.filter { it.state == State.SUCCEED }
            withContext(Dispatchers.Main) { loadOldChapterList(downloaded) }
        }
    }

    fun commentAdd(from: String?, popName: String?, chapterIndex: Int?, comment: String?, rate: Int?) {
        launchUI {
            RequestApiLib.getInstance().commentAdd(albumParam.bookId, from, popName, chapterIndex, comment, rate)
                .collect(CommentAddCollector(this@AlbumVM, rate))
        }
    }

    fun recharge(context: BaseActivity<*, *>, item: BillingParamsInfo) {
        // The source is set before the billing flow starts, so the purchase is attributed to this
        // screen.
        RechargeUtils.setPageSource("book_ablum")
        launchUI {
            billingClientLifecycle.orderEntry(context, item)
        }
    }

    fun updateRechargeTag(tag: String?) {
        if (tag != null) {
            // A null tag leaves both the tag and its state unchanged.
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
        val list = ArrayList<String>()
        // The sub-fail pop-up is requested only when asked for. The other two positions are always
        // requested.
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

    fun reportUserFailSub(failProductId: String, failTime: Long) {
        // The stored product id is also sent by loadOperationActivities.
        this.failProductId = failProductId
        this.failTime = failTime
        launchUI {
            RequestApiLib.getInstance().reportUserFailSub(this@AlbumVM.failProductId)
                .collect(ReportUserFailSubCollector(this@AlbumVM))
        }
    }
}
