package com.obvenor.drama.fragment

import adevent.AdEventListener
import ads.AdController
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.lib.data.Chapter
import com.lib.data.OperationActivity
import com.lib.data.PurchaseScene
import com.lib.data.RechargeUiGroup
import com.lib.data.UnlockData
import com.lib.data.isNativeAd
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.AppConfig
import dialogs.ChapterOperationDialog
import dialogs.CollectDialog
import dialogs.GuideDialog
import dialogs.NoticeDialog
import dialogs.OperationDialog
import dialogs.PromptDialog
import dialogs.RatingDialog
import dialogs.RewardDialog
import dialogs.TipsDialog
import dialogs.UnlockTipDialog
import helper.ActivityFinder
import overlay.OverlayController
import playback.PlaybackHelper
import player.PlayerController
import recharge.RechargeDialog
import recharge.RechargeDialogFactories
import recharge.RechargeDialogListener
import state.ViewState
import thread.MainHandler
import video.VideoEventListener

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), CollectDialog.Listener,
    SelectAlbumView.Listener, RechargeDialogListener, UnlockTipDialog.Listener, AdEventListener,
    VideoEventListener, PlayerController.Listener {

    var promptDialog: PromptDialog? = null
    var guideDialog: GuideDialog? = null
    var noticeDialog: NoticeDialog? = null
    var playbackHelper: PlaybackHelper? = null
    var adapter: AlbumAdapter? = null
    var tipsDialog: TipsDialog? = null
    var chapterOperationDialog: ChapterOperationDialog? = null
    var layoutManager: AlbumCustomLayoutManager? = null
    var adController: AdController? = null
    var ratingDialog: RatingDialog? = null
    var rewardDialog: RewardDialog? = null
    var albumDetailDialog: AlbumDetailDialog? = null
    var selectAlbumDialog: SelectAlbumDialog? = null
    var overlayController: OverlayController? = null
    var collectDialog: CollectDialog? = null
    var rechargeDialog: RechargeDialog? = null
    val viewState: ViewState
    var sourceTag: String? = null

    companion object

    override fun onTrialEnd(targetX: Float, targetY: Float, targetWidth: Int, animate: Boolean) {
        resetTrialState()
        // Trial state is reset and resolution switched before the animate check, so this runs even
        // when no toast is shown.
        mViewModel.switchResolution(2)
        if (!animate) {
            return
        }
        mBinding.tvTrialEndToast.alpha = 1.0f
        mBinding.tvTrialEndToast.visibility = View.VISIBLE
        SensorLog.getInstance().trackEvent("1080p\u8bd5\u7528\u7ed3\u675f")
        // Style 1 only shows the toast briefly and hides it after 800 ms without moving it.
        if (AppConfig.getTrialEndToastStyle() == 1) {
            val toast = mBinding.tvTrialEndToast
            toast.postDelayed({
                mBinding.tvTrialEndToast.visibility = View.INVISIBLE
            }, 800L)
        } else {
            val list = ArrayList<Animator>()
            val alphaAnimator = ObjectAnimator.ofFloat(mBinding.tvTrialEndToast, "alpha", 1.0f, 0.0f).apply {
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        mBinding.tvTrialEndToast.visibility = View.INVISIBLE
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
            }
            list.add(alphaAnimator)
            // Fly the toast from its center towards the target position
            val x = mBinding.tvTrialEndToast.x
            // Worked example: x = 100 and width = 200 put the center at 200, so targetX = 500
            // gives translationX = 300 and the toast's center lands on targetX.
            val width = mBinding.tvTrialEndToast.width.toFloat()
            val half = 2f
            val centerY = mBinding.tvTrialEndToast.y + mBinding.tvTrialEndToast.height / half
            val translationX = ObjectAnimator.ofFloat(
                mBinding.tvTrialEndToast, "translationX", 0.0f, targetX - (x + width / half)
            )
            translationX.interpolator = AccelerateDecelerateInterpolator()
            val translationY = ObjectAnimator.ofFloat(mBinding.tvTrialEndToast, "translationY", 0.0f, targetY - centerY)
            translationY.interpolator = AccelerateDecelerateInterpolator()
            list.add(translationX)
            list.add(translationY)
            // The scale shrinks the toast to the target's width: targetWidth 50 over a 200 px
            // toast gives 0.25 on both axes.
            val scale = targetWidth.toFloat() / mBinding.tvTrialEndToast.width
            val scaleX = ObjectAnimator.ofFloat(mBinding.tvTrialEndToast, "scaleX", 1.0f, scale)
            val scaleY = ObjectAnimator.ofFloat(mBinding.tvTrialEndToast, "scaleY", 1.0f, scale)
            list.add(scaleX)
            list.add(scaleY)
            val set = AnimatorSet()
            set.playTogether(list)
            set.duration = 800L
            // The toast stays fully visible for 5 s, then fades, moves and shrinks over 800 ms,
            // ending invisible.
            set.startDelay = 5000L
            set.start()
        }
    }

    fun dismissGuideDialog() {
        val dialog = guideDialog
        // Closing is skipped when the dialog is not showing or the activity is finishing or
        // destroyed, but the reference is always dropped.
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            // Posted to the UI thread so this may be called from any thread.
            mActivity.runOnUiThread { closeGuideDialog(this) }
        }
        guideDialog = null
    }

    fun showChapterOperationDialog(index: Int, chapter: Chapter) {
        if (chapterOperationDialog == null) {
            val dialog = ChapterOperationDialog(mActivity)
            chapterOperationDialog = dialog
            dialog.setOnCloseClick { onChapterOperationClose(this) }
            // Listeners are bound only when the dialog is first created, so confirm always uses
            // the chapter and index from that first call.
            chapterOperationDialog?.setOnConfirmClick { onChapterOperationConfirm(chapter, this, index) }
            chapterOperationDialog?.setOnDismissListener { dialogInterface ->
                onChapterOperationDismiss(this, dialogInterface)
            }
        }
        val activity = mViewModel.getOperationActivity()
        // The dialog is shown only when the view model has an operation activity; otherwise
        // nothing appears.
        if (activity != null) {
            chapterOperationDialog?.bindActivity(activity)
            val holder = mViewModel.getCurrentChapter()?.chapterIndex?.let { findVideoItemHolder(it) }
            holder?.setPauseVisible(false)
            holder?.setLoadingVisible(false)
            chapterOperationDialog?.show()
        }
    }

    override fun clearAlbumViews() {
        // Child views are removed before the list is reset so no stale video item stays attached.
        mBinding.recyclerView.removeAllViews()
        resetAlbumList()
    }

    override fun onCollectClick(isCollect: Boolean, isAutoCollect: Boolean) {
        if (isAutoCollect) {
            mViewModel.getBookInfo().hasAutoCollect = true
            // The auto-collect flag is set and the event posted before the shelf request, even if
            // the book is then removed.
            RxBus.getDefault().post(BusEvent(10089))
        }
        if (isCollect) {
            val bookId = mViewModel.getBookInfo().bookId
            val source = mViewModel.getCollectSource()
            val chapterIndex = mViewModel.getCurrentChapter()?.chapterIndex
            mViewModel.addToShelf(mActivity, bookId, false, isAutoCollect, 1, source, chapterIndex) {
                onCollectFinished(this)
            }
        } else {
            mViewModel.removeFromShelf(mActivity)
        }
    }

    override fun isDialogShowing(): Boolean {
        val dialog = selectAlbumDialog
        // && binds tighter than ||, so the detail dialog counts on its own regardless of the
        // select dialog.
        return dialog != null && dialog.isShowing || checkAlbumDetailDialogShow()
    }

    override fun showUnlockDialog(data: UnlockData?) {
        if (mActivity.isFinishing) {
            return
        }
        val lastUnlockChapterId = mViewModel.getLastUnlockChapterId()
        val chapter = mViewModel.getCurrentChapter()
        // A chapter that was just unlocked suppresses the dialog once; clearing the id lets the
        // next request show it.
        if (lastUnlockChapterId == chapter?.chapterId) {
            mViewModel.setLastUnlockChapterId("")
            return
        }
        // Jump type 1 opens the subscription page instead of the recharge dialog
        if (data?.jumpType != 1) {
            // The dialog is built once, so the UI group, VIP flag, scene type and coin fold-up
            // come from the first data; later calls only rebind data.
            if (rechargeDialog == null) {
                val rechargeUiType = data?.rechargeUiType ?: RechargeUiGroup.DEFAULT
                val coinsFoldUp = data?.coinsFoldUp ?: 2
                val factory = RechargeDialogFactories.forUiGroup(rechargeUiType)
                val isVipTheater = data?.isVipTheater == 1
                var purchaseSceneType = ""
                // The interactive-option scene applies whenever sectionId is present and not -1; a
                // sectionId of -1 or null leaves the scene type empty.
                if (data != null && data.sectionId != null) {
                    val sectionId = data.sectionId
                    if (sectionId == null || sectionId != -1) {
                        purchaseSceneType = PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType
                    }
                }
                rechargeDialog = factory.create(mActivity, isVipTheater, this, purchaseSceneType, coinsFoldUp)
            }
            rechargeDialog?.bindData(
                data,
                mViewModel.getCurrentChapter()?.chapterId,
                mViewModel.getBookInfo().bookId,
                mViewModel.getBookInfo().bookName,
                mViewModel.getCurrentChapter()?.trackChapterTypeString
            )
            mViewModel.setRechargeDialogShowing(true)
            rechargeDialog?.showDialog()
            // The player pauses behind the dialog, and the holder's pause and loading indicators
            // are hidden so they do not show through.
            pausePlayer(true, true)
            val currentIndex = data?.currentIndex
            if (currentIndex != null) {
                val holder = findVideoItemHolder(mViewModel.findChapterPosition(0, currentIndex))
                if (holder != null) {
                    holder.setPauseVisible(false)
                    holder.setLoadingVisible(false)
                }
            }
            rechargeDialog?.setOnCloseCallback { onRechargeDialogClose(this) }
        } else {
            pausePlayer(true, false)
            val activity = ActivityFinder.find(mActivity)
            val bookId = mViewModel.getBookInfo().bookId
            val bookName = mViewModel.getBookInfo().bookName
            val chapterId = mViewModel.getCurrentChapter()?.chapterId
            // A missing chapter index becomes the text "null" here.
            val chapterIndex = "" + mViewModel.getCurrentChapter()?.chapterIndex
            val firstPlaySource = mViewModel.getBookInfo().firstPlaySource
            val firstPlaySourceName = mViewModel.getBookInfo().firstPlaySourceName
            val currencyPlaySource = mViewModel.getBookInfo().currencyPlaySource
            val currencyPlaySourceName = mViewModel.getBookInfo().currencyPlaySourceName
            val algorithmRecomDot = mViewModel.getBookInfo().algorithmRecomDot
            JumpUtils.openSubscribePage(
                activity, "book_ablum", bookId, bookName, chapterId, chapterIndex, 1, true,
                firstPlaySource, firstPlaySourceName, currencyPlaySource, currencyPlaySourceName,
                algorithmRecomDot ?: ""
            )
        }
        // Runs 300 ms later on both branches, whether the recharge dialog or the subscription page
        // was opened.
        MainHandler.postDelayed({ afterUnlockDialogShown(this) }, 300L)
        val list = ArrayList<String>()
        val collection = data?.paymentList
        // Product ids are collected in payment-list order; the list stays empty when there are no
        // payments.
        if (collection != null && !collection.isEmpty()) {
            val paymentList = data?.paymentList!!
            val size = paymentList.size
            for (i in 0 until size) {
                list.add(data?.paymentList!![i].productId)
            }
        }
        val log = SensorLog.getInstance()
        val bookId = mViewModel.getBookInfo().bookId
        val bookName = mViewModel.getBookInfo().bookName ?: ""
        val chapterId = mViewModel.getCurrentChapter()?.chapterId ?: ""
        val currentIndexText = "" + data?.currentIndex
        val inLibrary = mViewModel.getBookInfo().isInLibrary
        // Only bookStatus 0 is reported as "update"; every other value counts as "whole".
        val bookStatus = if (mViewModel.getBookInfo().bookStatus == 0) "update" else "whole"
        val routeSource = mViewModel.getBookInfo().routeSource
        val totalChapterCount = mViewModel.getBookInfo().totalChapterCount
        val layerId = data?.rechargeStyle?.layerId ?: ""
        val groupId = data?.rechargeStyle?.groupId ?: ""
        val bottomBook = mViewModel.getBookInfo().isBottomBook
        val unlockMode = if (data?.isVipTheater == 1) "subscription" else "mixture"
        val algorithmRecomDot = mViewModel.getBookInfo().algorithmRecomDot
        val trackChapterType = mViewModel.getCurrentChapter()?.trackChapterTypeString
        val sectionId = data?.sectionId
        val buttonTitle = data?.buttonTitle
        val buttonPos = data?.buttonPos
        var purchaseSceneType = ""
        if (data != null && data.sectionId != null) {
            val id = data.sectionId
            if (id == null || id != -1) {
                purchaseSceneType = PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType
            }
        }
        log.trackRechargeDialogShow(
            "book_ablum", bookId, bookName, chapterId, currentIndexText, inLibrary, bookStatus, routeSource, list,
            totalChapterCount, layerId, groupId, bottomBook, unlockMode, algorithmRecomDot, trackChapterType,
            sectionId, buttonTitle, buttonPos, purchaseSceneType
        )
        // The recharge flow takes over the screen, so album pickers and floating views are closed
        // after it opens.
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        hideFloatingViews()
    }

    fun dismissRewardDialog() {
        val dialog = rewardDialog
        // Same rule as the guide dialog: close only while showing and the activity is alive, but
        // always drop the reference.
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { closeRewardDialog(this) }
        }
        rewardDialog = null
    }

    fun findFirstVisibleHolder(): AlbumAdapter.VideoItemViewHolder? {
        val chapter = mViewModel.getCurrentChapter()
        // Native ad chapters never yield a video holder.
        if (chapter != null && chapter.isNativeAd()) {
            return null
        }
        // Throws if the layout manager was never assigned.
        val manager: LinearLayoutManager = layoutManager!!
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val holder = mBinding.recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)
        // With no visible item the position is -1 and no holder is found; any holder that is not a
        // video item also gives null.
        return holder as? AlbumAdapter.VideoItemViewHolder
    }

    fun showOperationDialog(
        dialog: OperationDialog?,
        activity: OperationActivity?,
        onDismiss: () -> Unit
    ): Boolean {
        // Other dialogs are dismissed even when no operation dialog is passed in.
        dismissRechargeDialog()
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        // Returns false without pausing when there is no dialog; on true the caller is expected to
        // show it, since it is not shown here.
        if (dialog == null) {
            return false
        }
        if (activity != null) {
            mViewModel.logOperationActivity(activity.id.toString(), 1)
            dialog.bindActivity(activity)
        }
        val bookId = mViewModel.getBookInfo().bookId
        val bookName = mViewModel.getBookInfo().bookName ?: ""
        val chapterId = mViewModel.getCurrentChapter()?.chapterId ?: ""
        val chapterIndex = mViewModel.getCurrentChapter()?.chapterIndex?.toString() ?: ""
        val chapterName = mViewModel.getCurrentChapter()?.chapterName ?: ""
        dialog.setBookInfo(bookId, bookName, chapterId, chapterIndex, chapterName)
        dialog.setOnDismissListener { dialogInterface ->
            onOperationDialogDismiss(this, onDismiss, dialogInterface)
        }
        pausePlayer(true, true)
        val currentChapter = mViewModel.getCurrentChapter()
        if (currentChapter != null) {
            // Indicators are hidden only for charged chapters, where the dialog covers a paused
            // video.
            if (currentChapter.isCharge == 1) {
                val holder = mViewModel.getCurrentChapter()?.chapterIndex?.let { findVideoItemHolder(it) }
                holder?.setPauseVisible(false)
                holder?.setLoadingVisible(false)
            }
        }
        return true
    }

    override fun hasBlockingView(): Boolean {
        if (isPopupShowing()) {
            return true
        }
        if (checkAlbumDetailDialogShow()) {
            val detailDialog = albumDetailDialog
            // An open detail dialog blocks only when fully expanded; a partly open one lets
            // interaction through.
            if (detailDialog != null && detailDialog.isFullyExpanded()) {
                return true
            }
        }
        val dialog = ratingDialog
        if (dialog != null && dialog.isShowing) {
            return true
        }
        // Either the trigger view or the interaction tip being visible counts as blocking.
        if (mBinding.triggerView.visibility != View.VISIBLE) {
            if (mBinding.clInteractionTip.visibility != View.VISIBLE) {
                return false
            }
        }
        return true
    }
}
