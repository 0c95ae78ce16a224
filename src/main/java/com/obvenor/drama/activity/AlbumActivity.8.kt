package com.obvenor.drama.activity

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import bus.BusEvent
import bus.EventManager
import cache.PlayCache
import callback.LifecycleCallback
import com.lib.log.XlogUtils
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.BookInfo
import com.obvenor.drama.model.BookSource
import com.obvenor.drama.model.CdnBean
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.ChapterInfo
import com.obvenor.drama.model.UnlockData
import com.lib.data.UnlockStatus
import com.lib.data.isPlayable
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import config.FeatureConfig
import storage.SpData
import dialog.BookDialog
import dialog.GuideDialog
import dialog.RechargeDialog
import dialog.UnlockConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import listener.PlayerListener
import pay.PayManager
import player.PlayerController
import utils.LanguageUtils
import utils.ListUtils
import widget.AlbumPlayerView

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(),
    UnlockConfirmDialog.Listener,
    SelectAlbumView.Listener,
    RechargeDialog.Listener,
    BookDialog.Listener,
    PlayerListener,
    id.Listener,
    AlbumPlayerView.Listener,
    LifecycleCallback
{
    @JvmField var isRefreshing = false
    @JvmField var cdnList: ArrayList<CdnBean>? = null
    @JvmField var chapterTotal = 0
    @JvmField var autoBuy = false
    @JvmField var needsRefresh = false
    @JvmField var breakPending = false
    @JvmField var retryCount = 0
    @JvmField var playerController: PlayerController? = null
    @JvmField var isDialogShowing = false
    @JvmField var albumData: AlbumData? = null
    @JvmField var inLibraryTotal = 0
    @JvmField var isPaused = false
    @JvmField var chapterInfo: ChapterInfo? = null
    @JvmField var guideDialog: GuideDialog? = null
    @JvmField var isFirstPlay = false
    @JvmField var payManager: PayManager? = null
    @JvmField var isGuideShown = false
    @JvmField var rechargeDialog: RechargeDialog? = null
    @JvmField var hasPendingRecommend = false
    @JvmField var bookDialog: BookDialog? = null
    @JvmField var isScrolling = false
    @JvmField var channelPos = 0
    @JvmField var isFavorite = false
    @JvmField var progressDialog: UnlockConfirmDialog? = null
    @JvmField var adapter: AlbumAdapter? = null
    @JvmField var currentChapter: Chapter? = null
    @JvmField var bookSource: BookSource? = null
    @JvmField var enabledState = false
    @JvmField var bookId: String? = ""
    @JvmField var bookName: String? = ""
    @JvmField var channelName = ""
    @JvmField var currentIndex2 = -1
    @JvmField var initialChapterPosition = -1
    @JvmField var playMode = 1
    @JvmField var sourceFrom = ""
    @JvmField var origin = ""
    @JvmField var pageSource = ""
    @JvmField var channelId = ""
    @JvmField var pageTag = ""
    @JvmField var channelId3: String? = ""
    @JvmField var accountId: String? = ""
    // Chapter index of the previous book, kept as text
    @JvmField var pageSource2 = "0"
    @JvmField var defaultQuality = "0"
    @JvmField var autoPlayState = ""
    @JvmField var firstPlaySourceName = ""
    @JvmField var extraTag = ""
    @JvmField var entrySource = ""
    @JvmField var categoryId = ""
    @JvmField var extraParams = ""
    @JvmField var channelId2 = ""
    @JvmField var algorithmDot = ""
    @JvmField var sceneCode = ""
    @JvmField var firstUnlockIndex = Int.MAX_VALUE
    @JvmField var bookCategory = -1
    @JvmField val chapterIndexes: MutableSet<Int> = mutableSetOf()

    companion object

    /**
     * 处理单集推荐播放（链式播放）
     */
    override fun onEndRecommendPlay(
        recommend: BookInfo,
        isAutoPlay: Boolean
    ) {
        hasPendingRecommend = false

        origin = "ydq"
        pageSource = "阅读器"
        channelId = "jmtj"
        pageTag = "剧末推荐"
        // The source fields take bookId and bookName here, before bookId is overwritten with the
        // recommended book further down, so they keep describing the book that just ended.
        channelId3 = bookId          // 前一本书 ID（来源书）
        accountId = bookName          // 前一本书名称（来源书）
        // With no current chapter this holds the text "null", which toIntOrNull turns into 0 in
        // the play report below.
        pageSource2 = currentChapter?.chapterIndex.toString()
        extraTag = "jmtj"
        entrySource = "剧末推荐"
        algorithmDot = recommend.algorithmRecomDot ?: ""
        defaultQuality = "0"

        lifecycleScope.launch(Dispatchers.IO) {
        }
        if (!isAutoPlay) {
            SensorLog.getInstance().trackEvent("播放剧集", "end_rec", bookId, bookName ?: "", recommend.bookId ?: "", recommend.bookName ?: "")
        }

        SensorLog.getInstance().trackPlay(
            if (isAutoPlay) "自动" else "手动",
            bookId,
            bookName ?: "",
            recommend.bookId ?: "",
            recommend.bookName ?: "",
            "ydq",
            "阅读器",
            "jmtj",
            "剧末推荐",
            channelPos,
            bookId ?: "",
            bookName ?: "",
            pageSource2.toIntOrNull() ?: 0,
            "jmtj",
            "剧末推荐",
            recommend.bookId ?: "",
            recommend.bookName ?: "",
            defaultQuality.toIntOrNull() ?: -1,
            "",
            "",
            "",
            "",
            ""
        )

        // 更新当前书籍信息
        bookId = recommend.bookId ?: ""
        channelName = recommend.chapterId ?: ""

        // 重置其他状态
        currentIndex2 = -1
        initialChapterPosition = -1
        // Int.MAX_VALUE marks that no unlock position is known yet for the new book.
        firstUnlockIndex = Int.MAX_VALUE
        extraParams = ""
        channelId2 = ""
        cdnList = null
        bookCategory = -1
        autoBuy = false
        isFavorite = true
        chapterIndexes.clear()
        inLibraryTotal = 0

        // The chapter list is rebuilt only after every per-book field above is reset, so it never
        // mixes state from the previous book.
        initChapterList()

        dismissDialog()
        PlayCache.pendingTag = ""
    }

    fun dismissUnlockDialog() {
        val dialog = progressDialog
        // A dialog is only dismissed while it is showing and the activity window is still alive;
        // the reference is cleared either way, so the next NotConfirmBuy builds a fresh dialog.
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { dismissProgressDialog(this) }
        }
        progressDialog = null
    }

    override fun getPlayMode(): Int = playMode

    override fun reloadBook() {
        getViewModel().loadBook(bookId)
    }

    override fun initObservers() {
        getViewModel().shareAwardEvent().observe(this) { onShareAwardEvent(this, it) }
        getViewModel().loginResult().observe(this) { onLoginResult(this, it) }
        getViewModel().libraryState().observe(this) { onLibraryStateChanged(this, it) }
        getViewModel().dataLoaded().observe(this) { onDataLoaded(this, it) }
        getViewModel().rechargeResult().observe(this) { onRechargeResult(this, it) }
        getViewModel().operationActivities().observe(this) { handleOperationActivities(this, it) }
        getViewModel().endRecommend().observe(this) { handleEndRecommend(this, it) }
        getViewModel().holderPopped().observe(this) { popCurrentHolder(this, it) }
        getViewModel().unlockData().observe(this) { onUnlockDataLoaded(this, it) }
        getViewModel().rechargeInfo().observe(this) { showRechargeDialog(this, it) }
        getViewModel().albumData().observe(this) { onAlbumDataLoaded(this, it) }
        getViewModel().chapterList().observe(this) { onChapterListLoaded(this, it) }
        getViewModel().operationList().observe(this) { onOperationListLoaded(this, it) }
        getViewModel().enabledState().observe(this) { onEnabledChanged(this, it) }
        getViewModel().netError().observe(this) { onNetErrorFlag(this, it) }
        getViewModel().playerDialogFlag().observe(this) { onPlayerDialogFlag(this, it) }
    }

    override fun onUnlockStatus(status: Int, isChargeChapter: Boolean, data: UnlockData?) {
        when(status){
            UnlockStatus.Free.value -> {
                dismissUnlockDialog()
            }

            UnlockStatus.NormalBuy.value -> {
                dismissUnlockDialog()
            }
            UnlockStatus.NotConfirmBuy.value -> {
                if (progressDialog == null) {
                    progressDialog = UnlockConfirmDialog(this@AlbumActivity, this@AlbumActivity).apply {
                        setOnReloadListener { reloadAlbum(this@AlbumActivity) }
                    }
                }
                val chapterId = currentChapter?.chapterId ?: ""
                data?.let {
                    // Only a response whose index maps to the page now shown opens the confirm
                    // dialog; a response for a page already scrolled away is ignored. Null data
                    // does nothing.
                    if (currentIndex2 == chapterIndexDiff(0, data.currentIndex ?: -1)){
                        getViewModel().loadUnlockInfo(bookId, chapterId, extraTag)
                        progressDialog?.bindData(
                            it,
                            currentChapter?.chapterId ?: "",
                            bookId,
                            albumData?.inLibrary ?: false
                        )
                        progressDialog?.show()
                        updateHolderState(true,true)
                    }
                }

            }
            UnlockStatus.LowBalance.value -> {
                XlogUtils.i("StoreVM", "getRechargeInfo? currentPosition:${currentIndex2} chapterIndex:${currentChapter?.chapterIndex.toString()}")
                // A null data or currentIndex falls back to -1, and the low-balance flow only runs
                // for the page that is currently shown.
                if (currentIndex2 != chapterIndexDiff(0, data?.currentIndex?.let { it } ?: -1)) return
                findCurrentVideoHolder()?.updatePlayState(false)
                showUnlockOrRecharge()

            }
            UnlockStatus.NoSkipUnlock.value -> {

            }
            UnlockStatus.AllFree.value -> {
                for (i in 0 until chapterTotal) {
                    // Chapters the adapter does not hold come back as null and are skipped through
                    // the safe calls.
                    val chapter = ListUtils.getOrNull(adapter?.chapters(), chapterIndexDiff(0, i))
                    // 判断当前集下一集是否锁集
                    if (chapter?.isCharge == 1 && i == (currentChapter?.chapterIndex ?: Int.MAX_VALUE) + 1) {
                        chapter.isCharge = 0
                        // Only the chapter right after the current one is redrawn, using a
                        // payload; the others just have their flag cleared and show it when next
                        // bound.
                        adapter?.notifyItemChanged(chapterIndexDiff(0, i), "ALL_FREE_NEXT_CHAPTER")
                    } else {
                        // 解锁剩余所有集
                        chapter?.isCharge = 0
                    }
                }
                // After everything is unlocked, the unlock position is set to the last chapter.
                firstUnlockIndex = chapterIndexDiff(0, chapterTotal - 1)
            }
            UnlockStatus.Reload.value -> {
                firstUnlockIndex = Int.MAX_VALUE
                // 当前播放的集是否锁集
                if (currentChapter?.isCharge == 0) {
                    // 未锁集不处理
                    if (currentChapter?.isPlayable() == true){
                        // A free chapter that can already play keeps going: the list is not
                        // rebuilt and only breakPending is raised.
                        breakPending = true
                        return
                    }
                }

                // A locked or unplayable current chapter makes the whole list reload with the
                // default resolution, followed by a full adapter refresh.
                applyDefaultResolution()
                resetChapterList()
                adapter?.notifyDataSetChanged()
                isFavorite = true
                reportChapterChange(currentChapter?.chapterIndex ?: -1, false)
            }

        }
    }

    override fun scrollToTop() {
        getBinding().recyclerView.scrollToPosition(0)
        onPageSelected(0)
    }

    override fun finish() {
        super.finish()
        // Event 10065 is posted only after super.finish() has run.
        EventManager.getInstance().post(BusEvent(10065))
        if (FeatureConfig.isEnabled() && sourceFrom == "pull_book") {
            val config = SpData
            // The book language is sent once: the synced flag is set straight away, so later
            // finishes skip this block until the flag is cleared.
            if (!TextUtils.isEmpty(config.getBookLanguage()) && !config.isLanguageSynced()) {
                getViewModel().updateLanguage(config.getBookLanguage())
                config.setLanguageSynced(true)
                // The app language is switched only when it differs from the book language.
                if (!TextUtils.equals(LanguageUtils.getCurrentLanguage(), config.getBookLanguage())) {
                    LanguageUtils.switchLanguage(this, config.getBookLanguage(), { setAppLanguage(it) }, { closeBaseActivity(it) })
                }
            }
        }
    }

    override fun onPageSettled(position: Int) {
    }

    override fun getOrigin(): String = origin

    override fun onBookSelected(bookId: String) {
        val chapter = currentChapter
        // Chapter info is posted only for chapters of type 0. The parameter bookId shadows the
        // field, so the info carries the selected book's ID.
        if (chapter != null && chapter.chapterType == 0) {
            val info = ChapterInfo(
                bookId,
                bookName,
                albumData?.inLibraryCount ?: 0,
                currentChapter?.chapterId ?: "",
                currentChapter?.chapterName ?: "",
                "",
                currentChapter?.chapterIndex ?: 0,
                "",
                albumData?.chapterCount ?: 0,
                "",
                albumData?.inLibrary == true,
                "",
                currentChapter?.chargeChapter == true,
                bookSource,
                currentChapter?.cdnList,
                unlockIndex = 0,
                autoPay = if (autoBuy) 1 else 0,
                playMode = playMode,
                extra = null,
                playTime = 0L
            )
            EventManager.getInstance().post(BusEvent(10069, info))
        }
        val dialog = bookDialog
        // Book details are fetched only when the dialog exists and is not on screen.
        if (dialog != null && !dialog.isShowing) {
            getViewModel().fetchBookInfo(bookId)
            reportRecommendExposure()
        }
    }

    override fun getSource(): String = sourceFrom

    override fun setLocked(locked: Boolean) {
        isDialogShowing = locked
    }

    override fun onPageStopped(position: Int) {
        XlogUtils.d("ScrollTest", "onPageStopChange position = $position currentPosition $currentIndex2")
        findCurrentVideoHolder()?.stopProgress()
        findCurrentVideoHolder()?.setPlaying(false)
    }

    override fun reloadCurrentBook() {
        // isRefreshing is raised before the load starts, so the result can be told apart from a
        // first load.
        isRefreshing = true
        getViewModel().loadAlbum(getActivity() as AlbumActivity, bookId)
    }

    override fun getBookName(): String? = bookName

    override fun onPageRelease(position: Int) {
    }
}
