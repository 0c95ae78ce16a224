package com.obvenor.drama.fragment

import android.os.Handler
import androidx.lifecycle.ViewModelProvider
import callback.OperationPopupListener
import com.aliyun.player.AliPlayer
import com.lib.data.MembershipUiTestInfo
import com.lib.data.OperationActivity
import com.lib.data.UpdateWatchHistory
import com.lib.data.isHasCdnList
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.dialog.push.PushDialogVM
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.share.ShareDialog
import com.obvenor.drama.share.ShareHelper
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.TpVm
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import currency.SkuLocalCurrency
import dagger.hilt.android.AndroidEntryPoint
import dialogs.RechargeDialog
import dialogs.RetainActivityDialog
import dialogs.RetainDialog
import dialogs.RetainOperationPopup
import dialogs.RetainSubscribeDialog
import app.dialog.UnlockDialog
import listener.AlbumPageListener
import overlay.OverlayController
import overlay.OverlayHost
import app.purchase.TpPaymentAdapter
import playback.PlayerManager
import provider.PlayerProvider
import app.dimen.ToastUtils
import app.util3.ListUtils
import app.util3.NetworkUtils
import video.VideoStateManager

@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    RechargeDialog.Listener, SelectAlbumView.Listener, OverlayHost, UnlockDialog.Listener, AlbumPageListener,
    PlayerProvider, VideoStateManager.Listener {

    var retainActivityDialog: RetainActivityDialog? = null
    var retainDialog: RetainDialog? = null
    var playerManager: PlayerManager? = null
    var retainSubscribeDialog: RetainSubscribeDialog? = null
    var retainOperationPopup: RetainOperationPopup? = null
    lateinit var skuLocalCurrency: SkuLocalCurrency
    var shareDialog: ShareDialog? = null
    var albumDetailDialog: AlbumDetailDialog? = null
    var selectAlbumDialog: SelectAlbumDialog? = null
    lateinit var tpPaymentAdapter: TpPaymentAdapter
    var rechargeDialog: RechargeDialog? = null
    var overlayController: OverlayController? = null
    var pushDialogManager: PushDialogManager? = null

    val tpVm: TpVm by lazy {
        ViewModelProvider(mActivity)[TpVm::class.java]
    }

    val pushDialogVM: PushDialogVM by lazy {
        ViewModelProvider(mActivity)[PushDialogVM::class.java]
    }

    var handler: Handler? = null

    companion object

    fun showSelectAlbumDialog(info: MembershipUiTestInfo?) {
        // Each guard returns early so a second dialog or overlay is never stacked on top of one
        // already visible.
        if (mViewModel.blockSelectDialog().value == true) {
            return
        }
        if (mViewModel.isDialogShown()) {
            return
        }
        if (overlayController?.isShowing() == true) {
            return
        }
        // The dialog opens only when neither the warning tip nor the interaction tip is pending.
        if (!mViewModel.albumParam.needTriggerWarnTip && !mViewModel.albumParam.needInteractionTip) {
            selectAlbumDialog = SelectAlbumDialog(mActivity, this, skuLocalCurrency).apply {
                setOnDismissListener { dialog -> onDetailDismiss(dialog) }
            }
            // chapterList() must be non-null here; the !! throws otherwise.
            selectAlbumDialog?.setData(
                mViewModel.currentChapter?.chapterId ?: "",
                mViewModel.albumParam.bookName ?: "",
                mViewModel.chapterList()!!,
                mViewModel.albumParam.corner,
                mViewModel.albumParam.bookStatus,
                info
            )
            selectAlbumDialog?.setOwnerActivity(mActivity)
            selectAlbumDialog?.show()
            // Marking the dialog as shown makes later calls stop at the isDialogShown() check.
            mViewModel.dialogShown(true)
            mViewModel.albumParam.popAlbumDialog = false
            val holder = findVideoItemHolder(mViewModel.currentChapterIndex)
            holder?.let {
                it.isCoverVisible(false)
                it.isPlayVisible(false)
            }
            SensorLog.getInstance().logSelectAlbumShow(
                mViewModel.albumParam.bookId ?: "",
                mViewModel.currentChapter?.chapterId ?: "",
                mViewModel.currentChapter?.chargeChapter == false,
                mViewModel.albumParam.inLibrary,
                if (mViewModel.albumParam.bookStatus == 0) "update" else "whole"
            )
        }
    }

    fun batchLoadAlbumInfo(chapterIndex: Int, isPreload: Boolean, direction: Int, syncMulti: Boolean, loadType: Int) {
        val activity = activity
        // A missing or finishing activity makes the whole load a silent no-op.
        if (activity != null && !activity.isFinishing) {
            if (!NetworkUtils.isAvailable()) {
                XlogUtils.d("batch load. no net.")
                return
            }
            var startIndex = 0
            // Only preloads with a nonzero direction and a loaded chapter list compute a start
            // index; every other call starts from 0.
            if (isPreload && direction != 0 && mViewModel.chapterList() != null) {
                var position = mViewModel.findChapterPosition(0, chapterIndex)
                // Skip the chapters that already carry CDN data
                while (true) {
                    val chapter = ListUtils.getItem(mViewModel.chapterList(), position)
                    if (chapter == null || !chapter.isHasCdnList()) {
                        break
                    }
                    position += if (direction != 1) 1 else -1
                }
                val chapter = ListUtils.getItem(mViewModel.chapterList(), position)
                // If the walk runs off the list, chapter is null and startIndex becomes 0 for
                // direction 1 or -2 otherwise.
                startIndex = (chapter?.chapterIndex ?: -1) + if (direction == 1) 1 else -1
            }
            // The network start time is stamped before the request is issued, so the recorded span
            // includes the whole load.
            if (multiAlbumVM.needRecordTime()) {
                multiAlbumVM.getLoadTimeInfo().startNetTime = System.currentTimeMillis()
            }
            // The shared refresh is only triggered when the multi-album view model is on the same
            // book as this fragment.
            if (syncMulti && multiAlbumVM.getCurrentAlbumParam().bookId == mViewModel.albumParam.bookId) {
                multiAlbumVM.launchOnMain {
                    multiAlbumVM.refreshEvent().value = 1
                }
            }
            // mActivity must be a MultiAlbumActivity here, or this cast throws ClassCastException.
            mViewModel.loadAlbumInfo(
                mActivity as MultiAlbumActivity,
                startIndex,
                chapterIndex,
                direction,
                isPreload,
                loadType = loadType
            )
        }
    }

    fun tryShowRetainDialog() {
        val dialog = retainDialog
        // checkNextPopup runs either when the retain dialog is dismissed or right away when it was
        // not shown, so the popup chain always continues.
        if (!showRetainDialog(dialog, dialog?.getOperationActivity()) { checkNextPopup() }) {
            checkNextPopup()
        }
    }

    fun showRetainSubscribeDialog(
        dialog: RetainSubscribeDialog?,
        activity: OperationActivity?,
        onDismiss: () -> Unit
    ): Boolean {
        // Other dialogs are closed before the null check, so they are dismissed even when there is
        // no dialog to show and false is returned.
        dismissRechargeDialog()
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        if (dialog == null) {
            return false
        }
        val chapter = mViewModel.currentChapter
        if (chapter != null && chapter.isCharge == 1) {
            val currentChapter = mViewModel.currentChapter
            if (currentChapter != null) {
                val holder = findVideoItemHolder(currentChapter.chapterIndex ?: -1)
                holder?.isCoverVisible(false)
                holder?.isPlayVisible(false)
            }
        }
        // An already-visible dialog is not reported or logged again, but its dismiss callback is
        // still replaced and the video still paused.
        if (!dialog.isShowing) {
            mViewModel.reportOperationAction(activity?.id.toString(), 1)
            dialog.show()
            SensorLog.getInstance().logOperationShow(
                activity?.operationName ?: "",
                activity?.id.toString(),
                "\u5145\u503c\u633d\u7559\u5f39\u7a97",
                "\u5145\u503c\u633d\u7559\u51fa\u8ba2\u9605\u6863\u4f4d"
            )
        }
        dialog.setOnDismissListener { onDismiss() }
        pauseVideo(true, true)
        return true
    }

    override fun getPlayer(): AliPlayer? {
        return playerManager?.getAliPlayer()
    }

    fun getShareApps(): List<String> {
        // Falls back to the default app list when the album has no share config or share apps.
        return mViewModel?.albumParam?.shareVo?.shareApps ?: ShareHelper.getDefaultShareApps()
    }

    fun dismissAllDialogs() {
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        handleRechargeDialog(false)
    }

    fun postWatchHistory(isFinished: Boolean) {
        if (isFinished) {
            onWatchedStatisticsEnd("\u624b\u52a8")
        }
        clearProgressDialog()
        // The player is released before the history event is posted.
        findCurrentVideoItemHolder()?.releasePlayer()
        val bus = RxBus.getDefault()
        // Missing data is posted as an empty book id and chapter index -1.
        val bookId = mViewModel?.albumParam?.bookId ?: ""
        val chapterIndex = mViewModel.currentChapterInfo?.chapterIndex ?: -1
        bus.post(BusEvent(10111, UpdateWatchHistory(bookId, chapterIndex)))
    }

    fun handleShareResume() {
        if (shareDialog?.isCoinTabFlag() == true && mViewModel.canShareAward()) {
            val times = shareDialog?.getShareAward()?.times
            if (times == null) {
                ToastUtils.show(2131953005)
            } else {
                ToastUtils.show(2131953004)
            }
            SensorLog.getInstance().logShareAward("book_ablum", "social_media_or_more")
            // Clearing the flag keeps the award toast and log from repeating on later resumes.
            mViewModel.setCanShareAward(false)
        }
        // The share is marked checked on every resume, whether or not an award applied.
        mViewModel.setShareChecked(true)
    }

    fun showRetainOperationPopup(operationActivity: OperationActivity) {
        // The popup instance is reused across calls until onClose clears it.
        if (retainOperationPopup == null) {
            retainOperationPopup = RetainOperationPopup(mActivity)
        }
        retainOperationPopup?.initWindow()
        retainOperationPopup?.bindData(
            operationActivity,
            "\u5145\u503c\u633d\u7559\u5f39\u7a97",
            object : OperationPopupListener {
                override fun onShow() {}

                override fun onClick(activity: OperationActivity?) {
                    // The click is reported before the null check, so a click without activity
                    // data is still counted.
                    mViewModel.reportOperationAction(operationActivity.id.toString(), 2)
                    if (activity == null) {
                        return
                    }
                    when (activity.actType) {
                        "ACTIVITY" -> {
                            val contentId = activity.contentId
                            if (!contentId.isNullOrEmpty()) {
                                // Exceptions from the jump are only logged so a bad activity entry
                                // cannot crash the page.
                                try {
                                    mViewModel.setJumpOut(true)
                                    JumpUtils.toActivityPage(
                                        mActivity,
                                        activity.contentId,
                                        activity.activityId ?: "",
                                        "" + activity.id,
                                        activity.operationName ?: "",
                                        activity.position ?: "",
                                        activity.activityName,
                                        activity.actType,
                                        mViewModel.albumParam.firstPlaySource,
                                        mViewModel.albumParam.firstPlaySourceName,
                                        mViewModel.albumParam.currencyPlaySource,
                                        mViewModel.albumParam.currencyPlaySourceName
                                    )
                                } catch (e: Exception) {
                                    XlogUtils.e(e)
                                }
                            }
                        }

                        "BENEFITS_PAGE" -> {
                            mViewModel.setJumpOut(true)
                            JumpUtils.toBenefitsPage(mActivity, 0)
                        }

                        "DRAMA" -> {}
                    }
                }

                override fun onClose() {
                    // Clearing the reference makes the next call build a fresh popup instead of
                    // reusing a closed one.
                    retainOperationPopup = null
                }
            })
    }

    fun tryShowRetainActivityDialog() {
        val dialog = retainActivityDialog
        // Unlike the subscribe variant, only the recharge dialog is closed before this one is
        // shown.
        if (dialog != null) {
            dismissRechargeDialog()
            val chapter = mViewModel.currentChapter
            if (chapter != null && chapter.isCharge == 1) {
                val currentChapter = mViewModel.currentChapter
                if (currentChapter != null) {
                    val holder = findVideoItemHolder(currentChapter.chapterIndex ?: -1)
                    holder?.isCoverVisible(false)
                    holder?.isPlayVisible(false)
                }
            }
            mViewModel.reportOperationAction(
                dialog.getOperationActivity()?.id.toString(),
                10,
                mViewModel.albumParam.bookId
            )
            dialog.show()
            pauseVideo(true, true)
        } else {
            // With no activity dialog pending, the popup chain moves on at once.
            checkNextPopup()
        }
    }

    fun reloadAlbum() {
        // The reload flag is set before the player and album are reset.
        mViewModel.setReload(true)
        findCurrentVideoItemHolder()?.resetPlayer()
        resetAlbum()
    }
}
