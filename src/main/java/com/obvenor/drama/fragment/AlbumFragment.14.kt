package com.obvenor.drama.fragment

import android.os.Handler
import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import callback.CallbackCenter
import com.aliyun.loader.MediaLoader
import com.lib.data.AlbumBeanStatus
import com.lib.data.Chapter
import com.lib.data.PurchaseScene
import com.lib.data.RatingConf
import com.lib.data.isPlayable
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.push.local.LocalPushManager
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.share.ShareType
import com.obvenor.drama.utils.FBEventUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.MultiAlbumVM
import ads.AdListener
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.AdUnlockDialog
import app.dialog.EndRecommendDialog
import loading.LoadingDialog
import app.dialog.UnlockDialog
import helper.ChapterHelper
import helper.PushPermissionHelper
import player.PlayerListener
import quality.QualityManager
import recharge.RechargeDialog
import recharge.RechargeListener
import app.share.info.ShareInfo
import sharing.ShareListener
import toast.ToastUtil
import tracker.PageTracker
import video.VideoConstants
import java.util.Locale

@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), UnlockDialog.Listener,
    SelectAlbumView.Listener, RechargeListener, EndRecommendDialog.Listener, PlayerListener,
    AdListener, CallbackCenter.Listener {
    var adUnlockDialog: AdUnlockDialog? = null
    var adapter: AlbumAdapter? = null
    var loadingDialog2: LoadingDialog? = null
    var albumDetailDialog: AlbumDetailDialog? = null
    var selectAlbumDialog: SelectAlbumDialog? = null
    var rechargeDialog: RechargeDialog? = null
    var endRecommendDialog: EndRecommendDialog? = null
    var pushDialogManager: PushDialogManager? = null
    val multiAlbumVM: MultiAlbumVM by activityViewModels()
    var handler: Handler? = null

    companion object

    override fun onResume() {
        super.onResume()
        mViewModel.setPageResumed(true)
        CallbackCenter.setListener(this)
        XlogUtils.i("appOpenAd", "album-----onResume() mPauseType=${mViewModel.getPauseType()}")
        pushDialogManager?.tryShowDialog("Album", null)
        // A pending reset wins over a pending purchase, and a purchase wins over the adapter
        // refresh, so only one of the three runs on each resume.
        if (mViewModel.isNeedReset()) {
            dismissRechargeDialog()
            dismissUnlockDialog()
            dismissSelectAlbumDialog()

            dismissAlbumDetailDialog()
            dismissShareDialog()
            mViewModel.setNeedReset(false)
            refreshPlayer(needResetView = true, needScrollToPosition = 0)
        } else if (mViewModel.isPendingPurchase()) {
            // The flag is cleared before opening the purchase so a resume during the purchase flow
            // does not open it again.
            mViewModel.setPendingPurchase(false)
            openPurchase(mViewModel.getPendingPurchaseScene())
            mViewModel.setPendingPurchaseScene("")
        } else {
            getTpPaymentAdapter().refresh()
        }

        val localPush = LocalPushManager.getInstance()
        // The push id is applied once; clearing the launch flag keeps later resumes from
        // reapplying it.
        if (localPush.isLaunchedFromPush()) {
            mViewModel.getAlbum().pushId = localPush.getPushId().toString()
            localPush.setLaunchedFromPush(false)
        }
        // Autoplay only runs for pause type 2, and only when the chapter is free or already
        // unlocked, no recharge or unlock dialog is up, and the detail dialog's content is hidden,
        // so playback never starts behind a paywall or popup.
        if (mViewModel.getPauseType() == 2) {
            XlogUtils.d("appOpenAd", "专辑页播放")
            val holder = findCurrentVideoItemHolder()
            val chapterBean = mViewModel.getCurrentChapter()
            if (chapterBean != null && chapterBean.isPlayable) {
                // 付费弹窗或者解锁弹窗显示或者简介弹窗显示时不自动播放。
                if ((mViewModel.getCurrentChapter()?.isCharge == 0 || holder?.isUnlocked() == true)
                    && !isRechargeDialogShowing() && !isUnlockDialogShowing()
                    && !(checkAlbumDetailDialogShow() && albumDetailDialog?.isContentVisible() == true)
                    && holder != null
                ) {
                    holder.startPlay(true)
                }
            }
        }

        val itemHolder = findCurrentNativeAdHolder()
        itemHolder?.onResume()

        FBEventUtils.logResume()
        handleShareResume()

        // Data is reloaded only when the loading dialog is still showing; otherwise the waiting
        // flag stays set for a later resume.
        if (mViewModel.isWaitingLoading()) {
            if (loadingDialog2?.isShowing == true) {
                mViewModel.setWaitingLoading(false)
                loadingDialog2?.dismiss()
                loadingDialog2 = null
                loadAlbumData()
            }
        }
        PageTracker.onPageShow("book_ablum")
    }

    var shareDialog: ShareDialog2? = null
    override fun onShareControl(fromDialog: Boolean, isShow: Boolean) {
        // The dialog is created once and reused on later calls; data and listeners are set again
        // on each call.
        if (shareDialog == null) {
            shareDialog = ShareDialog2(mActivity, "book_ablum")
        }
        val vm = mViewModel
        val leftTitle = vm.getAlbum().bookName
        // The shown chapter number is one-based: index 0 is shown as 1.
        val rightTitle = String.format(
            Locale.ENGLISH,
            getString(R.string.share_left_title),
            mViewModel.getCurrentChapter()?.chapterIndex?.plus(1)
        )
        val shareTitle = leftTitle + rightTitle
        val shareInfo = ShareInfo(
            shareTitle, vm.getAlbum().shareVo?.description,
            link = vm.getAlbum().shareVo?.link,
            drameLink = vm.getAlbum().shareVo?.dramaShareLink,
            shareDescription = vm.getAlbum().shareVo?.shareDescription,
        )
        vm.setShareInfo(shareInfo)
        shareDialog?.setShareData(
            vm.getShareInfo(),
            vm.getAlbum().bookId, "${vm.getCurrentChapter()?.chapterIndex}", vm.getCurrentChapter()?.chapterId,
            getShareApps()
        )
        shareDialog?.addShareListener(object : ShareListener {
            override fun onShareResult(isShare: Boolean, shareType: ShareType) {
                if (isShare) {
                    if (shareDialog?.hasShareAward() == true) {
                        if (shareDialog?.getShareAward()?.status == 1) {
                            // A copy share claims no award; the toast depends on whether times has
                            // reached totalTimes, and the award is then disabled either way.
                            if (shareType == ShareType.COPY) {
                                SensorLog.getInstance().logShareClick("book_ablum", "copy_link")
                                if (shareDialog?.getShareAward()?.times == shareDialog?.getShareAward()?.totalTimes) {
                                    ToastUtil.show(R.string.share_block)
                                } else {
                                    ToastUtil.show(R.string.share_finish)
                                }
                                mViewModel.setShareAwardEnabled(false)
                            } else {
                                claimShareAward()
                            }
                        }
                    } else {
                        // 分享count
                        var shareId: String? = null
                        val pos = 1
                        // Share count is reported only with a non-empty share id.
                        mViewModel.getAlbum().shareVo?.shareId?.let {
                            if (it.isNotEmpty()) shareId = it
                        }
                        shareId?.let {
                            mViewModel.reportShare(pos, it)
                        }
                    }
                }
            }
        })
        shareDialog?.setPurchaseListener(object : ShareDialog2.Listener {
            override fun onPurchase() {
                mViewModel.startPurchase(PurchaseScene.SHARE_DRAMA.purchaseSceneType)
            }
        })
        shareDialog?.setOnDismissListener {
            onShareDialogDismiss(it)
        }
        shareDialog?.setOnShowListener {
            onShareDialogShow(it)
        }
        shareDialog?.getShareResult()?.let {
            shareDialog?.showShareResult(it, getShareApps())
        }
        if (isShow) {
            shareDialog?.show()
        } else {
            shareDialog?.dismiss()
        }

    }

    override fun isAdDialogShowing(): Boolean {
        return adUnlockDialog?.isShowing == true
    }

    fun checkPlayerPopup() {
        // With permission, only the guide may be shown; without it, a popup is requested and
        // marked so it is not requested twice.
        if (PushPermissionHelper.isGranted(mActivity)) {
            if (!PushPermissionHelper.isGuideShown() && PushPermissionHelper.isGuideEnabled()) {
                mViewModel.setShowPushGuide(true)
            }
        } else {
            getPushDialogVM().requestDialog(
                "PLAYER_POPUP",
                "POP_UP_WINDOW"
            )
            mViewModel.setPushPopupRequested(true)
        }
    }

    fun handleRechargeDialog(isAutoPop: Boolean) {
        // The pending flag is cleared before any early return, so it never stays set.
        mViewModel.setRechargePending(false)
        if (!mViewModel.isRechargeHandled()
            && mViewModel.getAlbum().currencyPlaySource == "lstc"
        ) {
            // For source "lstc" with an unconfirmed purchase or low balance, the unlock confirm
            // replaces the recharge dialog for this call.
            if (mViewModel.getAlbum().recentUnlockData?.status == AlbumBeanStatus.NotConfirmBuy.value
                || mViewModel.getAlbum().recentUnlockData?.status == AlbumBeanStatus.LowBalance.value
            ) {
                mViewModel.setShowUnlockConfirm(true)
                return
            }
        }

        if (isAutoPop || mViewModel.isRechargeDialogRequested()) {
            if (rechargeDialog?.shouldShow() == true) {
                // Posting defers the confirm to a later message; with no handler nothing runs.
                handler?.post {
                    onRechargeRetainConfirm2()
                }
            }
        } else {
            dismissRechargeDialog()
        }
    }

    fun trackAlbumEvent(pos: String) {
        val param = multiAlbumVM.getAlbumParam()
        // Logged at most once per view model, and only when a recommend param exists.
        if (param != null && !mViewModel.isRecommendLogged()) {
            mViewModel.setRecommendLogged(true)
            SensorLog.getInstance().logRecommendClick(
                pos,
                mViewModel.getAlbum().bookId,
                mViewModel.getAlbum().bookName ?: "",
                param.bookId,
                param.bookName,
                "ydq",
                "\u9605\u8bfb\u5668",
                "jmtj",
                "\u5267\u672b\u63a8\u8350",
                mViewModel.getAlbum().channelPos,
                mViewModel.getAlbum().bookId ?: "",
                mViewModel.getAlbum().bookName ?: "",
                mViewModel.getAlbum().columnPos.toIntOrNull() ?: 0,
                "jmtj",
                "\u5267\u672b\u63a8\u8350",
                param.bookId,
                param.bookName,
                mViewModel.getAlbum().contentPos.toIntOrNull() ?: -1,
                "",
                "",
                "",
                "",
                ""
            )
        }
    }

    override fun pageOpenDuration() {
        // The pending flag is cleared before logging so the load is reported once. Example: start
        // 1000, endNetTime 1400, end 1900 gives totalTime 900 and netToStartTime 500.
        if (multiAlbumVM.isPageLoadPending()) {
            multiAlbumVM.getPageLoadInfo().endTime = System.currentTimeMillis()
            multiAlbumVM.getPageLoadInfo().totalTime = multiAlbumVM.getPageLoadInfo().endTime - multiAlbumVM.getPageLoadInfo().startTime
            multiAlbumVM.getPageLoadInfo().netToStartTime = multiAlbumVM.getPageLoadInfo().endTime - multiAlbumVM.getPageLoadInfo().endNetTime
            multiAlbumVM.setPageLoadPending(false)


            SensorLog.getInstance().logPageLoad(
                page_category = "book_ablum",
                page_load_duration = multiAlbumVM.getPageLoadInfo().pageLoadTime,
                page_load_internet_duration = multiAlbumVM.getPageLoadInfo().totalRequestTime,
                page_render_duration = multiAlbumVM.getPageLoadInfo().renderTime,
                page_load_queue_duration = multiAlbumVM.getPageLoadInfo().netToStartTime,
                page_time = multiAlbumVM.getPageLoadInfo().totalTime,
                page_tag = ""
            )
        }
    }

    override fun onRatingSelected(score: Int, conf: RatingConf?) {
        SensorLog.getInstance().logClick(
            page_category = "end_rec",
            element_name = "\u8bc4\u5206\u5165\u53e3",
            book_id = mViewModel.getAlbum().bookId,
            book_title = mViewModel.getAlbum().bookName,
            chapter_id = "-1",
            chapter_index = "-1"
        )
        // apply changes the passed conf itself, clearing its comment and setting the chosen score;
        // a null conf is passed on as null.
        showRatingDialog("end_rec", conf?.apply {
            comment = ""
            userRate = score
        })
    }

    override fun onRefreshRecommend(chapterId: String) {
        // 重置一下pageIndex
        multiAlbumVM.getPageIndex().value = 1
        // The page index is reset to 1 before the refresh so the reloaded recommendations start
        // from the first page.
        refreshPlayer(
            needResetView = true,
            needScrollToPosition = 1
        )
        SensorLog.getInstance().logRecommendRefresh(
            mViewModel.getAlbum().bookId, mViewModel.getAlbum().bookName ?: "",
            chapterId, (mViewModel.getCurrentChapter()?.chapterIndex).toString(),
            mViewModel.getAlbum().inLibrary, if (mViewModel.getAlbum().bookStatus == 0) "update" else "whole"
        )
    }

    /**
     * Preloads the chapter two away from the current position: direction 2 means position 5
     * preloads 7, any other direction preloads 3.
     */
    override fun preloadNextVideo() {
        // 按滑动方向预加载相隔两集的视频
        val rateQuality = run {
            val q = QualityManager.getInstance().getQuality()
            // Quality 0 means none is chosen, so the default quality is used.
            if (q == 0) {
                QualityManager.getInstance().getDefaultQuality()
            } else {
                QualityManager.getInstance().getQuality()
            }
        }
        val cdnDomain = VideoConstants.cdnDomain
        val index = mViewModel.getCurrentPosition().let {
            if (mViewModel.getSlideDirection() != 2) {
                it - 2
            } else {
                it + 2
            }
        }
        // An index outside the list returns null here and nothing is preloaded.
        val chapter = ChapterHelper.getOrNull(mViewModel.getChapterList(), index) ?: return
        if (chapter.chapterType != 0 || !chapter.isPlayable) return
        // Placeholder chapters have no CDN list, so they never preload.
        val cdnList = chapter.cdnList ?: return
        var url = ""
        for (cdnBean in cdnList) {
            val videoPathList = cdnBean.videoPathList
            if (videoPathList.isNullOrEmpty()) continue
            for (qualityBean in videoPathList) {
                if (qualityBean.quality == rateQuality && cdnBean.cdnDomain == cdnDomain) {
                    // 命中画质时以该地址为准，地址为空则清空
                    url = qualityBean.videoPath ?: ""
                    break
                }
                // An entry marked default on both CDN and quality supplies the url when no exact
                // quality and domain match is found.
                if (cdnBean.isDefault == 1 && qualityBean.isDefault == 1) {
                    url = qualityBean.videoPath ?: ""
                }
            }
        }
        XlogUtils.w(
            "AliPlayerManager",
            "preloadVideo cdn:$cdnDomain quality: $rateQuality index:${chapter.chapterIndex} url:$url"
        )
        // An empty url means no usable entry was found, so the loader is not called.
        if (TextUtils.isEmpty(url)) {
            return
        }
        MediaLoader.getInstance().load(url, 3000L)
    }

    fun initPlaceholderChapters(count: Int) {
        val lastChapterList = mViewModel.getChapterList()
        // Placeholders are built only when no chapter list exists yet, so real data is never
        // replaced; a count of 0 sets an empty list.
        if (lastChapterList.isNullOrEmpty()) {
            val chapterList = ArrayList<Chapter>(count)
            for (i in 0..<count) chapterList.add(Chapter(chapterIndex = i, cdnList = null, chapterType = 0))
            mViewModel.setChapterList(chapterList)
            adapter?.setData(chapterList)
            adapter?.notifyDataSetChanged()
        }
        if (mViewModel.isNeedSelectTab()) {
            // The flag is cleared before the delayed post, so the tab is selected at most once and
            // is skipped for good if the page is not resumed 500 ms later.
            mViewModel.setNeedSelectTab(false)
            handler?.postDelayed({
                if (isResumed) {
                    setInitialTab()
                }
            }, 500L)
        }
    }
}
