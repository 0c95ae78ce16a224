package com.obvenor.drama.activity

import android.app.Dialog
import androidx.recyclerview.widget.RecyclerView
import com.lib.log.XlogUtils
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.CdnBean
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.model.UnlockData
import com.lib.data.UnlockStatus
import com.lib.data.isPlayable
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.utils.clickWithDebounce
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import config.AppConfig
import dialog.AbstractDialog
import dialog.AdManager
import dialog.ContinueDialog
import dialog.DialogListener
import dialog.PlayerCallback
import dialog.PurchaseListener
import indexing.IndexUtils
import lifecycle.LifecycleCallback
import loading.LoadingDialog
import nativead.AlbumViewCallback
import pay.PayManager
import service.ServiceManager
import source.SourceProvider
import util.ListUtils
import util.NetworkMonitor

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(),
    PlayerCallback.Listener, SelectAlbumView.Listener, DialogListener.Listener,
    PurchaseListener.Listener, pagelistener.Listener, hostlistener.Listener,
    AlbumViewCallback.Listener, LifecycleCallback {
    private var chapterTotal = 0
    private var chapterListLoading: Boolean = false
    private var abstractDialog: AbstractDialog? = null
    private var hasScrolled = false
    private var breakPending = false
    private var adManager: AdManager? = null
    private var isRefreshing = false
    private var retryCount = 0
    private var continueDialog: ContinueDialog? = null
    private var popupOperation: OperationActivity? = null
    private var layoutManager: AlbumCustomLayoutManager? = null
    private var albumData: AlbumData? = null
    private var pageMode: Int = 0
    private var unlockData: UnlockData? = null
    private var isDownloading = false
    private var payManager: PayManager? = null
    private var rechargeDialog: DialogListener? = null
    private var pendingPurchase = false
    private var operationActivity: OperationActivity? = null
    private var purchaseDialog: PurchaseListener? = null
    private var userHasIndex = false
    private var hasPendingRecommend = false
    private var lastChapterUtime: Long = 0L
    private var adapter: AlbumAdapter? = null
    private var currentIndex: Int = 0
    private var loadingDialog: LoadingDialog? = null
    private var currentChapter: Chapter? = null
    private var headsetPlugged: Boolean = false
    private var bookId: String? = ""
    private var bookName: String? = ""
    private var accountId: String = ""
    /**
     * This starts at -1 and is advanced whenever an ad row is inserted ahead of the current
     * chapter.
     */
    private var currentIndex2: Int = -1
    private var scrollDirection = 2
    private var pageSource: String = ""
    private var channelId3: String = ""
    private var channelName: String = ""
    private var chapterIndexText = "0"
    private var inLibraryFrom = ""
    private var extraTag: String = ""
    private var categoryId: String = ""
    private var pageTag: String = ""
    private var extraParams: String = ""
    private var channelId2: String = ""
    private var entrySource: String = ""
    private var firstUnlockIndex: Int = Int.MAX_VALUE
    private var extraSource: String = ""
    private var bookCategory: Int = -1
    /**
     * Holds the chapter indexes that already have an ad row inserted after them.
     */
    private val chapterIndexes: MutableSet<Int> = mutableSetOf()

    companion object

    /**
     * 展示解锁弹框
     */
    fun showUnlockPrompt(isOnline: Boolean?) {
        // Only charged chapters show the prompt. This early return also skips updateHolderState.
        if (currentChapter?.isCharge != 1) {
            return
        }
        currentChapter?.let { chapter ->
            val candidate = findVideoHolder(chapter.chapterIndex ?: -1)
            when (unlockData?.status) {
                // Free and normal-purchase states show no overlay on the holder.
                UnlockStatus.Free.value, UnlockStatus.NormalBuy.value -> Unit
                UnlockStatus.SubscribeGuide.value -> candidate?.showSubscribeGuide(true)
                else -> candidate?.showLockView(true)
            }
            // A null isOnline counts as offline. Members whose state is 1 are not tracked for the
            // operation.
            if (isOnline == true && operationActivity != null && viewModel.getMemberState() != 1) {
                SensorLog.getInstance().trackOperation(
                    "" + operationActivity?.operationName,
                    "" + operationActivity?.id,
                    "\u89e3\u9501\u63d0\u793a\u9875",
                    "\u6fc0\u52b1\u89c6\u9891\u5e7f\u544a",
                    bookId ?: "", bookName ?: "",
                    chapter.chapterId ?: "",
                    chapter.chapterName ?: "", "" + chapter.chapterIndex
                )
            }
            val source =
                ServiceManager.getService(SourceProvider::class.java)
                    ?.getSource() ?: ""
            SensorLog.getInstance().trackPageView(
                "unlock_prompt_page",
                source,
                bookId ?: "",
                bookName ?: "",
                chapter.chapterId ?: "",
                chapter.chapterName ?: "",
                "" + chapter.chapterIndex, candidate?.needsReport() ?: false
            )
            if (candidate?.needsReport() == true) {
                viewModel.report("" + candidate.getReportId(), 1)
            }
        }
        updateHolderState(true, false)
    }

    override fun setPendingPurchase(pendingPurchase: Boolean) {
        this.pendingPurchase = pendingPurchase
    }

    override fun getStatusBarColor() = 2131099738

    fun restartPlayback() {
        dismissAlbumDialog()
        checkUnlockDialog(false)
    }

    fun showRewardAd(
        factoryClassName: String?,
        adUnitId: String?,
        recommendId: String?,
        resourceId: String?,
        resourceFrom: String?,
        operateSlot: String?,
        recId: String?,
        traceId: String?,
        rank: String?,
        adPosition: AdPosition?,
        unlockType: Int,
        priceCny: String?,
        newUserPriceCny: String?
    ) {
        val activity = hostActivity()
        if (activity != null && !activity.isFinishing) {
            AdHelper.showRewardAd(activity as BaseActivity<*, *>, adPosition, operateSlot, recId, traceId, rank, factoryClassName, adUnitId, recommendId, resourceId, resourceFrom, priceCny, newUserPriceCny, object : AdHelper.Listener {
                override fun onUserEarnedReward() {
                    // This is checked again inside the callback because the activity may have
                    // started finishing since the ad was shown.
                    if (!isFinishing) {
                        requestPlayback(isAdAutoUnlock = true, unlockType = unlockType, proPirce = 2)
                    }
                }
            })
        }
    }

    fun closeCurrentAlbum() {
        (hostActivity() as? AlbumActivity)?.exitPage()
    }

    fun loadUnlockChapter(
        position: Int, isAdAutoUnlock: Boolean,
        unlockType: Int?,
        unlockTime: String?,
        proPirce: Int
    ) {
        // No unlock request is sent while lastChapterUtime is still its initial 0.
        if (lastChapterUtime == 0L) {
            XlogUtils.logWithTag("czy", "unlock lastChapterUtime is 0")
            return
        }
        if (!NetworkMonitor.getInstance().isConnected()) {
            XlogUtils.log("batch load. no net.")
            return
        }
        // An out-of-range position gives a null chapter. The request is then sent with a null
        // chapterId and an index of -1.
        val chapter = ListUtils.getOrNull(adapter?.chapterList, position)
        viewModel.loadChapterList(
            this, AppConfig.unlockMode == 1, bookId,
            chapter?.chapterId, isAdAutoUnlock, extraTag,
            categoryId, channelId2, extraParams,
            chapter?.chapterIndex ?: -1,
            lastChapterUtime,
            unlockType,
            pageTag,
            null,
            unlockTime,
            proPirce,
            AppConfig.unlockFlag,
            bookCategory
        )
    }

    fun isPullBookSource(): Boolean {
        return pageSource == "pull_book" || pageSource == "bsone_book"
    }

    fun updateChapterList(result: AlbumData?) {

        XlogUtils.logWithTag("HttpTest", "updateChapterList count = ${result?.chapterCount}")
        // 1. 安全初始化并扩充列表到 result?.chapterCount 长度
        (result?.chapterCount ?: 0).also {
            fillChapterPlaceholders(it)
        }
        // chapterTotal keeps its previous value when the count is null.
        result?.chapterCount?.let { chapterTotal = it }
        // 2. 遍历结果，更新占位章节的真实数据
        result?.chapterList?.let { chapters ->
            // Index of the last regular chapter seen; ad items are placed after it
            var index = 0
            for (nowChapter in chapters) {
                when (nowChapter.chapterType) {
                    0 -> {
                        // A regular chapter without an index is skipped, and index keeps the
                        // previous chapter's value, so a following ad attaches to that earlier
                        // chapter.
                        index = nowChapter.chapterIndex ?: continue
                        val actualInsertIndex = chapterIndexDiff(0, index)
                        val oldChapter = ListUtils.getOrNull(adapter?.chapterList, actualInsertIndex)
                        // The placeholder is replaced and rebound only when it is not yet playable
                        // or its charge flag has changed. Otherwise the existing row is kept.
                        if (oldChapter != null && (!oldChapter.isPlayable() || oldChapter.isCharge != nowChapter.isCharge)) {
                            // 新章节
                            ListUtils.setAt(adapter?.chapterList, nowChapter, actualInsertIndex)
                            XlogUtils.logWithTag("ScrollTest", "notifyItemChanged index:$actualInsertIndex")
                            adapter?.notifyItemChanged(actualInsertIndex)
                        } else if (oldChapter != null && oldChapter.localPath?.isNotEmpty() == true) {
                            // 老章节本地缓存了，合并一下cdnList
                            val cdnList: MutableList<CdnBean> = ArrayList()
                            // A null CDN list from the server becomes empty. Copying into a new
                            // list keeps oldChapter from sharing nowChapter's list.
                            cdnList.addAll(nowChapter.cdnList ?: ArrayList())
                            oldChapter.cdnList = cdnList
                            // 更新视频播放地址
                            val holder = findVideoHolder(actualInsertIndex)
                            holder?.updateCdnList(nowChapter.cdnList)
                            XlogUtils.logWithTag("ScrollTest", "notifyItemChanged 2 index:$actualInsertIndex")
                        }
                        when (nowChapter.isCharge) {
                            1 -> firstUnlockIndex = IndexUtils.updateCharged(actualInsertIndex, firstUnlockIndex)
                            0 -> firstUnlockIndex = IndexUtils.update(actualInsertIndex + 1, firstUnlockIndex)
                        }
                    }
                    1 -> {
                        // Ad items are dropped, with a warning, when no native ad is cached. No
                        // placeholder row is left for them.
                        if (AlbumViewCallback.hasCachedNativeAd()) {
                            // The ad takes the index of the regular chapter before it. If the ad
                            // comes first in the list, it gets 0.
                            nowChapter.chapterIndex = index
                            // Set.add returns false for an index that already has an ad, so each
                            // chapter index gets at most one ad item even when pages overlap or
                            // are delivered twice.
                            if (chapterIndexes.add(index)) {
                                val newIndex = chapterIndexDiff(1, index)
                                firstUnlockIndex = IndexUtils.update(newIndex + 1, firstUnlockIndex)
                                adapter?.chapterList?.add(newIndex, nowChapter)
                                adapter?.notifyItemInserted(newIndex)
                                // An ad inserted before the current chapter shifts every later row
                                // down by one, so currentIndex2 is advanced to keep the layout
                                // manager on the same item. For example, with the current chapter
                                // at position 5, an ad inserted at 3 moves it to 6.
                                if (index < (currentChapter?.chapterIndex ?: -1)) {
                                    currentIndex2++
                                    layoutManager?.setCurrentPosition(currentIndex2)
                                }
                            }
                        } else {
                            XlogUtils.logWarn("Can't get cached native ad.")
                        }
                    }
                }
            }
            // This is reset only when the result carries a chapter list. A null list leaves the
            // loading flag as it was.
            chapterListLoading = false
        }
    }

    fun clearChapterList() {
        // Holders are released while the chapter list still holds its items, and the list is
        // emptied only afterwards.
        adapter?.releaseAll()
        adapter?.chapterList?.clear()
        // The ad index set is cleared together with the list, so a reload can insert ads at the
        // same chapter indexes again.
        chapterIndexes.clear()
    }

    fun requestCurrentChapterUnlock() {
        if (currentChapter?.isCharge == 1) {
            requestPlayback(isAdAutoUnlock = true, proPirce = 1)
        }
    }

    fun refreshShareAward() {
        if (loadingDialog?.getShareAward()?.status == 1) {
            viewModel.updateShareAward(false)
        }
    }

    override fun isTrial(): Boolean {
        // This is true only while the recharge dialog is showing, and false when there is none.
        return rechargeDialog?.let {
            it as Dialog
        }?.isShowing == true
    }

    override fun getLayoutId() = 2131558544

    fun dismissPurchaseDialog() {
        // The dialog is dismissed only while it is showing and the activity is alive. It is
        // released and cleared in every case.
        if (purchaseDialog?.isShowing == true && !isFinishing && !isDestroyed) {
            runOnUiThread { dismissPublicDialog() }
        }
        purchaseDialog?.release()
        purchaseDialog = null
    }

    override fun getChannelName(): String {
        return channelName
    }

    override fun getChapterIndexText(): String {
        return chapterIndexText
    }

    override fun cancelPlayerTasks() {
        // Views are detached before the chapter list is released and cleared.
        binding.recyclerView.removeAllViews()
        clearChapterList()
    }

    override fun setupListeners() {
        binding?.actionView?.setOnClickListener {
            onSubscribeClick(it)
        }
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // 用户开始拖动
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    // Drag start is passed to the holder only while currentIndex2 is 0.
                    if (currentIndex2 == 0) {
                        currentVideoHolder()?.onDragStart()
                    }
                }
            }
        })
        binding?.clickView?.clickWithDebounce {
            onLoadRetry()
        }
    }

    override fun getPayManager(): PayManager? {
        return payManager
    }

    override fun onPageScrolled(position: Int) {
        // A negative scrollDy activates the page at position, then deactivates and pauses the page
        // above it. Position 0 has no page above.
        if (layoutManager?.scrollDy!! < 0) {
            if (position > 0) {
                findVideoHolder(position)?.setActive(true)
                findVideoHolder(position - 1)?.setActive(false)
                findVideoHolder(position - 1)?.setPlaying(false)
            }
        } else {
            if (position < (adapter?.chapterList?.size ?: 1) - 1) {
                findHolderAt()?.setActive(true)
            }
            // The bound keeps position + 1 inside the list. With a null adapter the size is 0, so
            // nothing is paused.
            if (position + 1 < (adapter?.chapterList?.size ?: 0)) {
                findVideoHolder(position + 1)?.setActive(false)
                findVideoHolder(position + 1)?.setPlaying(false)
            }
        }
    }

    override fun getVariableId() = 2

    override fun setCurrentIndex(v: Int) {
        currentIndex = v
    }

    override fun getEntrySource(): String {
        return entrySource
    }

    override fun setInLibrary(isInLibrary: Boolean) {
        albumData?.inLibrary = isInLibrary
    }

    override fun getChannelId3(): String {
        return channelId3
    }

    override fun getPageMode(): Int {
        return pageMode
    }

    override fun getInLibraryCount(): Int {
        return albumData?.inLibraryCount ?: 0
    }

    override fun getChannelId2(): String {
        return channelId2
    }

    override fun handleScroll() {
        // scrollDirection starts at 2, so any value other than 1 scrolls to the previous chapter.
        if (scrollDirection == 1) {
            scrollToNextChapter()
        } else {
            scrollToPreviousChapter()
        }
    }
}
