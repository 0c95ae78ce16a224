package com.obvenor.drama.activity

import af.BookDialog
import af.DialogHolder
import af.PlayerHelper
import af.TipDialog

import android.app.Activity
import android.content.BroadcastReceiver
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import com.lib.log.XlogUtils
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.login.LoginUtils
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.BookSource
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.ChapterInfo
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.model.PageSpendTime
import com.obvenor.drama.model.ReportInfo
import com.lib.data.isHasCdnList
import com.lib.data.isPlayable
import com.obvenor.drama.service.media.LocalPushModel
import com.obvenor.drama.service.media.MediaPushManager
import com.obvenor.drama.service.media.MediaScreenReceiver
import com.obvenor.drama.utils.FBEventUtils
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.view.AlbumItemView
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM

import gf.UnlockChapterListener

import id.IpxDialogListener

import jf.LifecycleCallback

import kd.PlayerController

import of.CacheLoaderManager
import loading.LoadingDialog

import uf.ListUtils
import uf.SettingUtil

import vf.AlbumViewDispatcher

import ng.BusEvent
import ng.EventCenter

import we.AlbumCallbackHolder

import wf.PlayerManager

import zc.PcdnHelper

/**
 * @Description 专辑页
 */
class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(),
    PlayerHelper.PlayerCallback,
    SelectAlbumView.Callback, TipDialog.DialogListener, BookDialog.PurchaseListener,
    UnlockChapterListener, IpxDialogListener,
    AlbumViewDispatcher.Callback, LifecycleCallback {

    private var enabledState = false
    private var currentChapter: Chapter? = null
    private var currentIndex2 = -1
    private val loadedPages = mutableSetOf<Int>()
    private var pendingPurchase = false
    var pageTag: String? = ""
    var bookId: String? = ""
    private var bookName: String? = ""
    private var bookSource: BookSource? = null
    var channelName = ""
    var pageSource = ""
    var entrySource: String? = ""
    private var chapterCount = 0
    private var isAutoPlay = true
    private var isLoadingMore = false
    private var breakPending = false
    private var autoBuy = false
    private var skipChapterLoad = false
    private var pageSettled = false
    private var hasRefreshed = false
    private var scrollDirection = 2
    var pageSpendTime = PageSpendTime()
    var algorithmDot: String? = ""
    private var handler: Handler? = null
    private var mReceiver: BroadcastReceiver? = null
    private var operationActivity: OperationActivity? = null
    private var adapter: AlbumAdapter? = null
    private var albumData: AlbumData? = null
    private var currentIndex = 0
    private var loadingDialog: LoadingDialog? = null
    private var dialog: SelectAlbumDialog? = null
    private var playerController: PlayerController? = null
    private var bookDialog: BookDialog? = null
    private var chargeDialog: DialogHolder? = null
    private var updateMode = 1
    private var chapterInfo: ChapterInfo? = null
    private var hasScrolled = false
    private var pendingPurchaseScene: String? = null

    private val mediaReceiver = MediaScreenReceiver()

    companion object


    override fun onBackPressed() {
        // An open operation dialog, and then a pending back state, each take the first back press
        // without leaving the page.
        if (operationActivity != null && viewModel.isOperationShowing()) {
            dismissOperationDialog()
            return
        }
        if (enabledState) {
            enabledState = false
            finishPendingBack()
            return
        }
        findCurrentVideoHolder()?.apply {
            PlayerManager.getInstance().release(getPlayerId())
        }

        // Runs after the player is released, so the state sent back reflects where the user left
        // off.
        val chapter = ListUtils.getSafe(adapter?.getChapterList(), currentIndex2)
        chapterInfo?.let { info ->
            if (chapter?.isCharge == 1) {
                info.curPosMillis = 0L
            }
            // Library and cover fields are copied only when chapterInfo describes this book.
            if (TextUtils.equals(chapterInfo?.bookId, bookId)) {
                info.inLibrary = albumData?.inLibrary == true
                info.inLibraryCount = albumData?.inLibraryCount ?: 0
                info.bookCover = albumData?.bookCover
            }
            EventCenter.getInstance().post(BusEvent(10069, info))
        }
        super.onBackPressed()
        EventCenter.getInstance().post(BusEvent(10088))

        // API 34 and up use overrideActivityTransition; older versions fall back to the deprecated
        // overridePendingTransition with the same animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 2130772002, 2130772010)
        else {
            @Suppress("DEPRECATION")
            overridePendingTransition(2130772002, 2130772010)
        }
        if (pageSource == "search_home") {
            EventCenter.getInstance().post(BusEvent(10084, bookId))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            overrideActivityTransition(
                Activity.OVERRIDE_TRANSITION_OPEN, 2130772009, 2130772003
            )
        } else {
            @Suppress("DEPRECATION")
            overridePendingTransition(2130772009, 2130772003)
        }
        // The start time is taken before super.onCreate, so pageLoadTime measures the time
        // super.onCreate takes.
        if (isAutoPlay) {
            pageSpendTime.startTime = System.currentTimeMillis()
        }
        window
        super.onCreate(savedInstanceState)
        if (isAutoPlay) {
            pageSpendTime.pageLoadTime =
                System.currentTimeMillis() - pageSpendTime.startTime
        }
        initPlayer()
    }

    /**
     * 退出专辑页的时候，调用全部清理方法
     */
    override fun onDestroy() {
        // The static callback is cleared first, so nothing calls back into this page while it is
        // being torn down.
        AlbumCallbackHolder.setCallback(null)
        playerController?.release()
        dismissAlbumDialog()
        dismissUnlockDialog()
        clearPlaybackState()
        dismissConfirmDialog()
        dismissDialog()
        dismissPendingDialog2()
        clearVideoHolders()
        dismissProgressDialog()
        dismissPendingDialog()
        releaseVideoHolder()
        AdHelper.clear()
        getActivity()?.unregisterReceiver(mReceiver)
        handler?.removeCallbacksAndMessages(null)
        handler = null
        // The shared PCDN value is reset so that no later page sees this page's value.
        PcdnHelper.pcdn = ""
        cancelPlayerTasks()
        // 取消注册MediaScreenReceiver
        unregisterReceiver(mediaReceiver)
        LoginUtils.getInstance().removeListener(this)
        dismissLoadingDialog()
        CacheLoaderManager.getInstance().release()
        super.onDestroy()
    }

    override fun onPageSelected(position: Int) {
        // currentIndex2 starts at -1, so this is true only for the first selection after the page
        // opens.
        val isFirstPage = currentIndex2 == -1
        pageSettled = false
        // 2 means the index grew (or stayed the same), 1 means it shrank; the preload scan and
        // requestChapter both use this value.
        scrollDirection = if (position > currentIndex2) 2 else 1
        currentIndex2 = position
        currentChapter = ListUtils.getSafe(adapter?.getChapterList(), currentIndex2)
        val preloadNum = albumData?.startPreLoadNum ?: 0
        var needLoad = false
        var currentReady = true
        // 沿滑动方向检查预加载范围内的章节是否已有播放地址
        if (preloadNum >= 0) {
            var offset = 0
            while (true) {
                val chapter = ListUtils.getSafe(
                    adapter?.getChapterList(),
                    if (scrollDirection == 2) position + offset else position - offset
                ) ?: break
                if (!chapter.isHasCdnList()) {
                    currentReady = offset != 0
                    needLoad = true
                    break
                }
                if (offset == preloadNum) {
                    break
                }
                offset++
            }
        }
        // A pending break rebuilds the list, so the current page is treated as not ready and its
        // chapter is always requested again.
        if (breakPending) {
            resetAlbumData()
            fillAlbumData()
            adapter?.notifyDataSetChanged()
            breakPending = false
            hasRefreshed = true
            currentReady = false
            needLoad = true
        }
        onChapterChanged(isFirstPage)
        handler?.removeMessages(AlbumItemView.MsgType.ProgressMonitor.ordinal)
        // skipChapterLoad suppresses only one selection; it is cleared below whatever happens.
        if (!skipChapterLoad && needLoad) {
            requestChapter(currentChapter?.chapterIndex ?: -1, currentReady, scrollDirection)
        }
        // Playback starts here only when the current page already has a play address and is a
        // chapter page, not an ad page.
        if (currentReady && currentChapter?.chapterType == 0) {
            requestPlayback(autoPlay = shouldAutoPlay())
        }
        skipChapterLoad = false
        // Any chapter that is not free closes the album dialog.
        if (currentChapter?.isCharge != 0) {
            dismissAlbumDialog()
        }
        if (dialog?.isShowing == true) {
            dialog?.updateCurrentChapter(
                currentChapter?.chapterId ?: "",
                currentChapter?.isCharge ?: 1
            )
        }
        MediaPushManager.getInstance().updatePlayInfo(
            LocalPushModel(
                bookId,
                albumData?.bookCover,
                albumData?.bookName,
                currentChapter?.chapterIndex,
                currentChapter?.chapterType == 1,
                "album",
            )
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            // Only request code 1000 is handled; on grant, the grant time is saved and the task is
            // reported.
            1000 -> {
                if (SettingUtil.isPermissionGranted(this)) {
                    SettingUtil.setGrantTime(System.currentTimeMillis())
                    TaskReportUtil.report(ReportInfo(14, 1, 0))
                } else {
                    SettingUtil.onPermissionDenied(this)
                }
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // The dispatcher callback is detached while paused, so its events do not reach a page that
        // is not visible.
        isLoadingMore = false
        handler?.removeMessages(10002)
        AlbumViewDispatcher.setCallback(null)
        currentChapter?.let {
            if (it.isPlayable()) {
                findCurrentVideoHolder()?.setPlayState(false)
                findCurrentVideoHolder()?.onPaused()
            }
        }

        findCurrentNativeAdHolder()?.onPause()

        FBEventUtils.onPause()
        MediaPushManager.getInstance().updatePlayInfo(
            LocalPushModel(
                bookId,
                albumData?.bookCover,
                albumData?.bookName,
                currentChapter?.chapterIndex,
                currentChapter?.chapterType == 1,
                "album",
            )
        )

    }

    override fun onResume() {
        super.onResume()
        isLoadingMore = true
        AlbumViewDispatcher.setCallback(this)

        XlogUtils.i("appOpenAd", "album-----onResume() mPauseType=$currentIndex")
        checkTaskReport()
        // A scroll while paused restarts playback from scratch, and it takes priority: a pending
        // purchase is handled only on a resume without a scroll.
        if (hasScrolled) {
            clearPlaybackState()
            clearVideoHolders()
            dismissPendingDialog2()
            hasScrolled = false
            requestPlayback(autoPlay = true, source = 0)
        } else if (pendingPurchase) {
            pendingPurchase = false
            openPurchaseScene(pendingPurchaseScene)
            pendingPurchaseScene = ""
        }

        val mediaPushManager = MediaPushManager.getInstance()
        if (mediaPushManager.hasEntrySource()) {
            entrySource = mediaPushManager.getEntrySource().toString()
            mediaPushManager.setHasEntrySource(false)
        }
        // Playback resumes only for a playable free chapter without paid access or a trial.
        if (currentIndex == 2) {
            XlogUtils.d("appOpenAd", "专辑页播放")
            currentChapter?.takeIf { it.isPlayable() }?.takeIf { it.isCharge == 0 }?.takeIf { !hasPaidAccess() }
                ?.takeIf { !isTrial() }?.also {
                    findCurrentVideoHolder()?.setPlayState(true)
                }
        }
        findCurrentNativeAdHolder()?.onResume()

        FBEventUtils.onResume()

        onShareReward()
    }

    override fun currentPageTag(): String? = pageTag

    override fun currentChannelName(): String? = channelName

    override fun reloadAlbum() {
        if ((getActivity() as AlbumActivity).isPageClosed()) {
            return
        }
        clearPlaybackState()
        dismissPendingDialog2()
        clearVideoHolders()
        reloadCurrentChapter()
    }

    override fun updateChapterCount(count: Int) {
        chapterCount = count
    }

    override fun currentAlgorithmDot(): String? = algorithmDot

    override fun updatePlayProgress(chapterIndex: Int, curPos: Long) {
        val chapter = ListUtils.getSafe(adapter?.getChapterList(), chapterIndex)
        // Progress is ignored while chapterInfo belongs to another book, so that book's saved
        // position is not overwritten.
        if (chapterInfo != null && !TextUtils.equals(chapterInfo?.bookId, bookId)) return
        chapter?.let {
            var nextChapter = ListUtils.getSafe(adapter?.getChapterList(), chapterIndex + 1)
            // Skip one ad slot so nextChapterId points at a real chapter; only a single ad between
            // chapters is skipped.
            if (nextChapter?.chapterType == 1) {
                nextChapter = ListUtils.getSafe(adapter?.getChapterList(), chapterIndex + 2)
            }

            if (chapterInfo == null) {
                chapterInfo = ChapterInfo(
                    bookId,
                    bookName,
                    albumData?.inLibraryCount ?: 0,
                    chapter.chapterId ?: "",
                    chapter.chapterName ?: "",
                    "",
                    chapter.chapterIndex ?: 0,
                    "",
                    albumData?.chapterCount ?: 0,
                    "",
                    albumData?.inLibrary == true,
                    nextChapter?.chapterId,
                    chapter.chargeChapter == true,
                    bookSource,
                    chapter.cdnList,
                    readStatus = 0,
                    autoBuy = if (autoBuy) 1 else 0,
                    updateMode = updateMode,
                    traceInfo = null,
                    algorithmDot = algorithmDot,
                    curPosMillis = curPos,
                )
            } else {
                val chapterIndex2 = chapterInfo?.chapterIndex ?: 0
                // If the stored chapter still maps to this list position, the chapter fields stay
                // as they are and only the position below changes.
                if (findChapterPosition(0, chapterIndex2) == chapterIndex) {
                    // 未欢动，只更新当前播放位置
                } else {
                    chapterInfo?.chapterId = chapter.chapterId
                    chapterInfo?.chapterIndex = chapter.chapterIndex ?: 0
                    chapterInfo?.chapterName = chapter.chapterName
                    chapterInfo?.nextChapterId = nextChapter?.chapterId
                    chapterInfo?.chargeChapter = chapter.chargeChapter == true
                    chapterInfo?.cdnList = chapter.cdnList
                }
            }
            chapterInfo?.curPosMillis = curPos

        }
    }

    /**
     * 关闭loading视图
     */
    fun dismissLoadingDialog() {
        // The dismiss runs on the UI thread and is skipped once the activity is finishing or
        // destroyed.
        if (loadingDialog != null && loadingDialog?.isShowing == true) {
            if (!isFinishing && !isDestroyed) {
                runOnUiThread {
                    loadingDialog?.dismiss()
                    loadingDialog = null
                }
            }
        }
    }

    // 向后滑到广告页且广告未加载好时禁止滑动
    override fun canSwipe(direction: Int, position: Int): Boolean {
        // Only a swipe with direction 1 onto an ad page is blocked, and only while its holder is
        // missing or its ad is not loaded; every other swipe is allowed.
        val holder = findNativeAdHolder(position)
        val chapter = ListUtils.getSafe(adapter?.getChapterList(), position)
        val isAdPage = chapter?.chapterType == 1
        return !(direction == 1 && isAdPage && (holder == null || !holder.isAdLoaded()))
    }
}
