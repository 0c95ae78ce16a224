package com.obvenor.drama.fragment

import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import ads2.AdManager
import base.PosHelper
import billing.BillingListener
import com.lib.data.BillingParamsInfo
import com.lib.data.ReportInfo
import com.lib.data.UpdateWatchHistory
import com.lib.data.isHasCdnList
import com.lib.data.isNativeAd
import com.lib.data.isPlayable
import com.lib.data.isVideoChapter
import com.lib.data.tobeSelected
import com.lib.log.XlogUtils
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.push.local.LocalPushController
import com.obvenor.drama.push.local.SendTime
import com.obvenor.drama.service.media.LocalPushModel
import com.obvenor.drama.share.ShareManager
import com.obvenor.drama.utils.FBEventUtils
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.view.AlbumItemView
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import dagger.hilt.android.AndroidEntryPoint
import dialog.AdPlayerDialog
import app.dialog.AdUnlockDialog
import app.dialog.EndRecommendDialog
import app.dialog.OperationBenefitDialog
import app.dialog.RechargeSubDialog
import dialog.RecommendDialog
import app.dialog.UnlockDialog
import app.download.select.TrafficLimitDialog
import quality.PlayerQualityConfig
import recharge.RechargeListener
import app.util3.NotificationHelper
import util.getItemSafely

@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), UnlockDialog.Listener,
    SelectAlbumView.Listener, RechargeListener, EndRecommendDialog.Listener,
    player.Listener, pager.Listener,
    AdManager.Listener {

    var operationBenefitDialog: OperationBenefitDialog? = null

    var adPlayerDialog: AdPlayerDialog? = null

    var adUnlockDialog: AdUnlockDialog? = null

    var billingListener: BillingListener? = null

    var adapter: AlbumAdapter? = null

    var rechargeSubDialog: RechargeSubDialog? = null

    var recommendDialog: RecommendDialog? = null

    var layoutManager: AlbumCustomLayoutManager? = null

    var albumDetailDialog: AlbumDetailDialog? = null

    var trafficLimitDialog: TrafficLimitDialog? = null

    var selectAlbumDialog: SelectAlbumDialog? = null

    var pushDialogManager: PushDialogManager? = null

    var handler: Handler? = null

    companion object

    /**
     * Returns false while a dialog consumes the press; true only after the watch state has been
     * handed off for exit.
     */
    override fun onBackPressed() : Boolean {
        // The operation dialog takes priority; later steps run only once it is no longer shown.
        if(mViewModel.getActivityOperation() != null && mViewModel.isOperationShown()) {
            showNotificationDialog()
            return false
        }
        if (mViewModel.isDialogShowing()) {
            // The flag is cleared first, so the next back press falls through to the exit path.
            mViewModel.setDialogShowing(false)
            pushDialogManager?.showOpenFullScreenDialog(NotificationHelper.ADD_TO_LIST_TAG)
            return false
        }
        var player: AlbumAdapter.VideoItemViewHolder? = findCurrentVideoItemHolder()
        if (player != null) {
            // Playing time is added to the quality config before the holder goes away with the
            // page.
            var duration = player.getPlayingDuration()
            PlayerQualityConfig.getInstance().addPlayingDuration(duration)
        }
        var chapter = player ?.getSection()


        var chapter1 = mViewModel.getChapterList().getItemSafely(mViewModel.getCurrentChapterIndex())
        var item = mViewModel.getCurrentChapterInfo()
        if (item != null) {
            // For a charged chapter or one that is still to be selected, the saved position is
            // zeroed so playback does not resume mid-chapter.
            if ((chapter1 != null && chapter1.isCharge == 1) || (chapter != null && chapter.tobeSelected())) {
                item.curPosMillis = 0L
            }
            // Album fields are copied only when the chapter belongs to the same book as the album
            // parameters.
            if (TextUtils.equals(mViewModel.getCurrentChapterInfo()?.bookId, mViewModel.getAlbumParam().bookId)) {
                item.inLibrary = mViewModel.getAlbumParam().inLibrary
                item.inLibraryCount = mViewModel.getAlbumParam().inLibraryCount ?: 0
                item.bookCover = mViewModel.getAlbumParam().bookCover
                item.bookGrade = mViewModel.getAlbumParam().bookGrade
                item.bookGradeText = mViewModel.getAlbumParam().bookGradeText
                item.bookGradeLabel = mViewModel.getAlbumParam().bookGradeLabel
            }
            var unlockData = mViewModel.getAlbumParam().recentUnlockData
            val allowPreview: Int? = unlockData?.allowPreview
            val chapterCharge: Int? = chapter1?.isCharge
            // Skipped only for a charged chapter whose recent unlock data allows preview.
            if (!(chapterCharge == 1 && unlockData != null && allowPreview == 1)) {
                RxBus.getDefault().post(BusEvent<Any?>(10069, item))
            }
        }
        if (mViewModel.getAlbumParam().routeSource == "search_home") {
            RxBus.getDefault().post(BusEvent<Any?>(10084, mViewModel.getAlbumParam().bookId))
        }
        RxBus.getDefault().post(BusEvent<Any?>(10111,
            UpdateWatchHistory(mViewModel?.getAlbumParam()?.bookId ?: "", mViewModel.getCurrentChapterInfo()?.chapterIndex ?: -1)))
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        if (getMultiAlbumVM().isTracking()) {
            val multiTracker = getMultiAlbumVM().tracker
            // Example: startTime 1000 and now 1350 give a pageLoadTime of 350 ms.
            multiTracker.pageLoadTime = System.currentTimeMillis() - multiTracker.startTime
        }
        return view
    }

    override fun onDestroy() {
        // Resolution is reset only in load state 1.
        if (mViewModel.getLoadState() == 1) {
            resetPlayerResolution()

        }
        getTpPaymentAdapter().release()
        PosHelper.setPosListener(null)
        billingListener?.releaseAll()

        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        dismissShowingDialog()
        dismissRechargeDialog()
        dismissLoadingDialog()
        dismissSecondaryDialog()
        dismissFetchTask()
        dismissDetailDialog()
        clearTaskDialog()
        dismissAlbumRateDialog()
        clearProgressDialog()
        dismissPendingDialog()

        rechargeSubDialog?.dismiss()
        rechargeSubDialog = null
        adPlayerDialog?.dismiss()
        adPlayerDialog = null
        rechargeSubDialog?.dismiss()
        rechargeSubDialog = null
        recommendDialog?.dismiss()
        recommendDialog = null
        rechargeSubDialog?.dismiss()
        rechargeSubDialog = null

        pauseHolder()
        AdHelper.clearAds()
        handler?.removeCallbacksAndMessages(null)
        handler = null

        releaseResources()

        dismissShareDialog()
        ShareManager.getInstance().release()

        // The push dialog manager is detached before super.onDestroy so it gets no further
        // lifecycle callbacks.
        pushDialogManager?.let {
            lifecycle.removeObserver(it)
        }

        super.onDestroy()
    }

    override fun onPageSelected(position: Int) {

        // Read before setCurrentIndex; an index of -1 means no chapter was current yet.
        val isFirstChapter = mViewModel.getCurrentChapterIndex() == -1

        mViewModel.setIsRefreshing(false)

        // 2 when scrolling forward, 1 when scrolling back
        mViewModel.setScrollDirection(if (position > mViewModel.getCurrentChapterIndex()) 2 else 1)

        // Update the playing chapter
        mViewModel.setCurrentIndex(position)
        mViewModel.setCurrentChapter(mViewModel.getChapterList().getItemSafely(mViewModel.getCurrentChapterIndex()))

        var needPlay = true
        var needPreloadChapter = false


        // Look for a chapter without a CDN list within the preload range in the scroll direction
        val startPreLoadNum = mViewModel.getAlbumParam().startPreLoadNum ?: 0
        // A negative startPreLoadNum skips the scan. Offsets 0..startPreLoadNum are checked
        // inclusively, forward when getPageSize() is 2 and backward otherwise. Example: position
        // 5, startPreLoadNum 2, forward checks 5, 6, 7.
        if (startPreLoadNum >= 0) {
            var offset = 0
            while (true) {
                val chapter = mViewModel.getChapterList().getItemSafely(
                    if (mViewModel.getPageSize() == 2) position + offset else position - offset
                ) ?: break
                if (!chapter.isHasCdnList()) {
                    // If the current chapter itself lacks a CDN list, it cannot play yet and waits
                    // for the load. A later chapter only triggers a preload.
                    needPlay = offset != 0
                    needPreloadChapter = true
                    break
                }
                if (offset == startPreLoadNum) {
                    break
                }
                offset++
            }
        }

        val refreshRequired = mViewModel.isReloadRequired()

        // A reload overrides the scan result: nothing plays now, and the page is always reloaded.
        if (refreshRequired) {
            resetPlayerResolution()

            clearChapterData()

            adapter?.notifyDataSetChanged()
            mViewModel.setChapterLoaded(false)
            mViewModel.setPageLoaded(true)
            needPlay = false
            needPreloadChapter = true
        }

        handleRechargeDialog(isFirstChapter)

        // Remove progress monitor message
        handler?.removeMessages(AlbumItemView.MsgType.ProgressMonitor.ordinal)

        // Check if preloading required
        if (!mViewModel.isBusy() && needPreloadChapter) {
            loadChapterPage(mViewModel.getCurrentChapter()?.chapterIndex ?: -1, needPlay, mViewModel.getPageSize())
        }

        // Update state for current playing chapter
        if (needPlay) {
            val playChapter = mViewModel.getCurrentChapter()
            if (playChapter != null && playChapter.isVideoChapter()) {
                reloadChapterPlayer(autoPlay = mViewModel.isAutoPlayEnabled())
            }
        }
        // Any pending seek is cleared after the player has been reloaded for the new page.
        mViewModel.setIsPendingSeek(false)

        // Close dialogs depending on whether the chapter is free
        val chapterDetail = mViewModel.getCurrentChapter()
        // A null chapter takes the charged branch.
        if (chapterDetail != null && chapterDetail.isCharge == 0) {
            dismissDetailDialog()


        } else {
            dismissSelectAlbumDialog()
            dismissAlbumDetailDialog()
            clearProgressDialog()
        }
        // Update chapter selection state
        if (selectAlbumDialog?.isShowing ?: false) {
            // A missing isCharge is treated as 1.
            selectAlbumDialog?.setPlayingChapter(mViewModel.getCurrentChapter()?.chapterId?:"", mViewModel.getCurrentChapter()?.isCharge?:1)
        }else if(checkAlbumDetailDialogShow()){
            albumDetailDialog?.setChapterPlaying(mViewModel.getCurrentChapter()?.chapterId?:"", mViewModel.getCurrentChapter()?.isCharge?:1)
        }
        LocalPushController.getInstance().setModel(LocalPushModel(bookId = mViewModel.getAlbumParam().bookId,
            bookName = mViewModel.getAlbumParam().bookName,
            bookCover = mViewModel.getAlbumParam().bookCover,
            chapterNum = mViewModel.getCurrentChapter()?.chapterIndex,
            type = if (mViewModel.getCurrentChapter()?.isNativeAd() == true) "other" else "album",
            isAd = mViewModel.getCurrentChapter()?.isNativeAd()?:false,
            status = if(mViewModel.getCurrentChapter()?.isNativeAd() == true) SendTime.AD_EXIT else SendTime.PLAY_EXIT
            ) )
    }

    override fun onPageStartChange(position: Int) {
        // A negative offset means scrolling back: the target page is activated and the one after
        // it is deactivated. The position > 0 check keeps position - 1 in range.
        if (layoutManager?.scrollOffset!! < 0) {
            if (position > 0) {
                findVideoItemHolder(position)?.setActive(true)
                findVideoItemHolder(position - 1)?.setActive(false)
                findVideoItemHolder(position - 1)?.setIsPreloading(false)
            }
        } else {
            // The adjacent holder is activated only when the page is not the last one.
            if (position < (mViewModel.getChapterList()?.let { it.size - 1 } ?: 0)) {
                findAdjacentVideoItemHolder()?.setActive(true)

            }
            // Bounds check so position + 1 refers to an existing chapter.
            if (position + 1 < (mViewModel.getChapterList()?.size ?: 0)) {
                findVideoItemHolder(position + 1)?.setActive(false)
                findVideoItemHolder(position + 1)?.setIsPreloading(false)
            }
        }
    }
    override fun onPageStopChange(position: Int) {
        XlogUtils.debug(
            "ScrollTest",
            "onPageStopChange position = ${position} currentPosition ${mViewModel.getCurrentChapterIndex()}"
        )


        // The current holder is paused and deactivated when the scroll settles.
        findCurrentVideoItemHolder()?.pausePlayback()
        findCurrentVideoItemHolder()?.setActive(false)
    }

    override fun onPause() {
        super.onPause()
        mViewModel.setPageVisible(false)
        // The ad listener is detached while the page is not visible.
        AdManager.setListener(null)
        // Cover and paused state are updated only for playable chapters.
        if(mViewModel.getCurrentChapter()?.isPlayable() == true) {
            findCurrentVideoItemHolder()?.updateCover(pause = false)
            findCurrentVideoItemHolder()?.setIsPaused(true)

        }
        findCurrentNativeAdHolder()?.release()
        FBEventUtils.reportPageExit()

        // The local push model records the exit as AD_EXIT for native ad chapters and PLAY_EXIT
        // otherwise.
        LocalPushController.getInstance().setModel(LocalPushModel(bookId = mViewModel.getAlbumParam().bookId,
            bookName = mViewModel.getAlbumParam().bookName,
            bookCover = mViewModel.getAlbumParam().bookCover,
            chapterNum = mViewModel.getCurrentChapter()?.chapterIndex,
            type = if (mViewModel.getCurrentChapter()?.isNativeAd() == true) "other" else "album",
            isAd = mViewModel.getCurrentChapter()?.isNativeAd()?:false,
            status = if(mViewModel.getCurrentChapter()?.isNativeAd() == true) SendTime.AD_EXIT else SendTime.PLAY_EXIT
        ) )

        resetForLevelHint()
    }

    override fun onRecharge(info: BillingParamsInfo) {
        val param = mViewModel.getAlbumParam()
        getTpPaymentAdapter().showPayment(
            productInfo = info,
            bookId = param.bookId,
            bookName = param.bookName,
            chapterId = mViewModel.getCurrentChapter()?.chapterId ?: "",
            chapterName = mViewModel.getCurrentChapter()?.chapterName ?: "",
            chapterNum = mViewModel.getCurrentChapter()?.chapterIndex?.toString() ?: "",
            isVip = param.isVipTheater,
            type = param.hintType,
            typeName = param.hintName,
            contentProviderId = param.firstPlaySource,
            contentProviderName = param.firstPlaySourceName,
            follPlaysetId = param.currencyPlaySource,
            follPlaysetName = param.currencyPlaySourceName,
            postId = param.algorithmRecomDot,
            hlgt = param.queryKeyword,
            pushId = param.pushId,
            ryyFver = mViewModel.purchaseSceneFrom(info),
            followActId = param.payChapterNum?.toString()
        ) { paramsInfo ->
            reportRechargeTrack(info, paramsInfo)
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only request code 1000 is handled.
        if (requestCode == 1000) {

                if (NotificationHelper.isNotificationEnabled(mActivity)) {
                   // When notifications are enabled, the prompt time is recorded and a report is
                   // sent. Otherwise the user is sent to the notification settings.
                   NotificationHelper.lastPromptTime = System.currentTimeMillis()
                    TaskReportUtil.report(
                        ReportInfo(
                            14,
                            1,
                            0
                        )
                    )

            } else {
                NotificationHelper.openNotificationSettings(mActivity)
            }
        }
    }

}
