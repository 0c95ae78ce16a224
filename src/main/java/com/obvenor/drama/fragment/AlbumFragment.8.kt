package com.obvenor.drama.fragment

import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import ads2.AdManager
import com.lib.data.Chapter
import com.lib.data.OperationActivity
import com.lib.data.UnlockData
import com.lib.data.isNativeAd
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.framework.rxbus.BusEvent
import dagger.hilt.android.AndroidEntryPoint
import app.tracking.factory.LazyValue
import app.dialog.AdUnlockDialog
import app.dialog.EndRecommendDialog
import app.dialog.OperationImageDialog
import app.dialog.RatingDialog2
import app.dialog.RechargeSubDialog
import app.dialog.UnlockDialog
import page.PageListener
import pullbook.PullUpBookStore
import app.purchase.TpPaymentAdapter
import app.recharge.AdAvailability
import recharge.RechargeListener
import slide.SlideListener
import app.dimen.ToastUtils
import app.util3.DeviceInfo
import app.util3.ListUtils
import app.util3.ListUtils2
import vip.VipManager

/**
 * 专辑播放页 Fragment
 */
@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.Listener,
    SelectAlbumView.Listener,
    RechargeListener,
    EndRecommendDialog.Listener,
    SlideListener,
    PageListener,
    AdManager.Listener {

    /** 广告解锁弹窗（运营活动流程复用） */
    var benefitDialog: AdUnlockDialog? = null

    /** RecyclerView 适配器 */
    var adapter: AlbumAdapter? = null

    /** 充值挽留弹窗（运营活动流程复用） */
    var rechargeDialog2: RechargeSubDialog? = null

    /** 运营活动弹窗 */
    var loadingDialog2: OperationImageDialog? = null

    /** 评分弹窗 */
    var guideDialogHelper: RatingDialog2? = null

    /** 分享弹窗 */
    var shareDialog: ShareDialog2? = null

    /** 专辑详情弹窗 */
    var albumDetailDialog: AlbumDetailDialog? = null

    var adController2: TpPaymentAdapter? = null

    /** 充值弹窗 */
    var rechargeDialog3: AdAvailability? = null

    val adStateFlow: LazyValue

    var pendingChapterId: String? = null

    companion object

    /** 跳转到下载页 */
    fun openJumpPage() {
        JumpUtils.openDownload(mActivity)
    }

    /** 当前播放页的登录弹窗是否显示 */
    override fun isLoginDialogShowing(): Boolean {
        return findCurrentVideoItemHolder()?.albumItemView?.loginDialog?.isShowing == true
    }

    /**
     * 处理解锁结果：会员充值开关为 1 时交给 ViewModel 处理，否则直接解锁。
     */
    fun handleUnlockData(data: UnlockData?) {
        val unlockData = data ?: return
        if (unlockData.memberRechargeSwitch == 1) {
            mViewModel.extendsTag(success = true)
        } else {
            performUnlock(unlockData)
        }
    }

    fun reportPlayAndPull(
        adSource: String,
        pullTrigger: String,
        direction: String,
        playSuccess: Boolean,
        pullTime: Int?
    ) {
        if (mViewModel.isPullBookRoute() && PullUpBookStore.pullUpBook != null) {
            val activity = activity
            if (activity == null || activity.isFinishing) return
            // The pull-in-progress check and the loading flag set right after it stop a second
            // pull from starting while one runs.
            if (mViewModel.isPullInProgress()) return
            mViewModel.setPullLoading(true)

            val pullUpBook = PullUpBookStore.pullUpBook
            val pullType = pullUpBook?.pullType
            val targetChapterId = pullUpBook?.chapterId
            val originLink = pullUpBook?.originLink
            val fragment = this
            // The book is added to the shelf only when playback failed; a missing book id is sent
            // as an empty string.
            if (!playSuccess) {
                val pullSuccess = pullUpBook?.bookId ?: ""
                mViewModel.addShelf(mActivity, pullSuccess, true, false, 2, direction, pullTime) { onShelfAdded(fragment) }

            }
            val mAlbumPosition = mViewModel.albumParam.currencyPlaySource
            // The play source "lstc" is reported as a popup pull. Every other source is reported
            // as a direct pull.
            val mGuideAdSource1014 =  if (mAlbumPosition=="lstc") "弹窗拉剧" else "直接拉剧"
            SensorLog.getInstance().reportPullBook(pullType, targetChapterId, originLink , pullTrigger, direction, adSource,mGuideAdSource1014,pullUpBook?.bookId)
            return
        }
    }

    /**
     * 展示运营活动弹窗，未能展示时结束运营活动流程。
     */
    fun showPendingOperation() {
        val dialog = loadingDialog2
        if (!showPaymentDialog(dialog, dialog?.getOperation()) { onPaymentDismissed(this) }) {
            finishOperationFlow()
        }
    }

    /**
     * 恢复播放：免费章节直接播放，其他情况延迟 200 毫秒后播放当前章节。
     */
    fun playChapterDelayed() {
        val activity = activity
        if (activity == null || activity.isFinishing) return
        mViewModel.restore()
        // While a chapter is still loading, the pending-play flag is cleared and nothing is
        // played.
        if (mViewModel.isLoadingChapter()) {
            mViewModel.setPlayPending(false)
            return
        }

        // 再判断是否是免费章节
        if (mViewModel.getCurrentChapter()?.isCharge == 0) {
            // A free chapter is made playable at once. A missing chapter index gives -1.
            val chapterId = mViewModel.getCurrentChapter()?.chapterIndex ?: -1
            findVideoItemHolder(chapterId)?.setPlayable(true, false)
            return
        }

        // Other chapters are played on the main thread after 200 ms.
        Handler(Looper.getMainLooper()).postDelayed({
            playCurrentChapter(this)
        }, 200)
    }

    override fun onAlbumVisible() {
        VipManager.updateVipState(true)
        // The refresh runs 300 ms later on the list view. Without a binding it is skipped, but the
        // VIP state is still updated.
        mBinding?.recyclerView?.postDelayed({
            refreshVisibleAlbum(this)
        }, 300)
    }

    /**
     * 运营活动流程：取 [acts] 首项，按类型展示对应弹窗。
     * 弹窗未能展示时以剩余列表继续，列表为空时执行 [finishOperationFlow]。
     */
    fun showOperationActivities(acts: List<OperationActivity>?) {
        if (acts.isNullOrEmpty()) {
            finishOperationFlow()
            return
        }
        val current = acts.first()
        val remaining = acts.drop(1)
        when (current.actType) {
            "INCENTIVE_VIDEO" -> {


                val shown = showOperationDialog(benefitDialog, current) {
                    // The dismiss callback carries the remaining list, so the next activity is
                    // shown only after this dialog closes.
                    onIncentiveDismissed(remaining, this)
                }
                // Each step drops one activity, so the recursion ends. finishOperationFlow runs
                // once, when nothing is left to show.
                if (!shown) if (remaining.isNotEmpty()) showOperationActivities(remaining) else finishOperationFlow()
            }
            "RECHARGE_RETENTION" -> {

                val shown = showRechargeDialog(rechargeDialog2, current) {
                    onRechargeRetentionDone(this, remaining)
                }
                if (!shown) if (remaining.isNotEmpty()) showOperationActivities(remaining) else finishOperationFlow()
            }
            else -> {
                val shown = showPaymentDialog(loadingDialog2, current) { onOperationsLoaded(remaining, this) }
                if (!shown) if (remaining.isNotEmpty()) showOperationActivities(remaining) else finishOperationFlow()
            }
        }
    }

    /**
     * 配置广告解锁弹窗、绑定 dismiss 回调并展示。
     * 返回值表示弹窗是否展示。
     */
    fun showOperationDialog(
        dialog: AdUnlockDialog?,
        operation: OperationActivity?,
        afterDismiss: (() -> Unit)?
    ): Boolean {
        // The other dialogs are dismissed even when there is no dialog to show and false is
        // returned.
        dismissRechargeDialog()
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        val dlg = dialog ?: return false

        if (afterDismiss != null) {
            // Without a callback no dismiss listener is set, so closing the dialog does not
            // continue the flow.
            dlg.setOnDismissListener { invokeOnDismiss(afterDismiss, it) }
        }
        // A null operation is passed as the string "null", because toString is called on a
        // nullable id.
        mViewModel.updateSeriesSource(operation?.id.toString(), 1)
        dlg.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        dlg.show()
        updateDialogState(true, true)
        // For a paid chapter, the holder's lock and preview states are cleared while this dialog
        // covers it.
        if (mViewModel.getCurrentChapter()?.isCharge == 1) {
            mViewModel.getCurrentChapter()?.chapterIndex?.let { findVideoItemHolder(it) }?.apply {
                setLocked(false)
                setPreviewing(false)
            }
        }

        // 事件上报：弹出充值挽留弹窗（激励视频广告类型）
        val chapter = mViewModel.getCurrentChapter() ?: return true
        SensorLog.getInstance().logGenericEvent(
            operation?.operationName ?: dlg.operation.let { fallback -> if (fallback != null) fallback.operationName else "" },
            (operation?.id ?: dlg.operation?.id).toString(),
            "充值挽留弹窗",
            "激励视频广告",
            mViewModel.albumParam.bookId ?: "",
            mViewModel.albumParam.bookName ?: "",
            chapter.chapterId ?: "",
            chapter.chapterName ?: "",
            chapter.chapterIndex?.toString() ?: ""
        )
        return true
    }

    override fun canSlide(slideType: Int, position: Int): Boolean {
        val adHolder = findNativeAdHolder(position)
        val isNativeChapter = ListUtils.getOrNull(mViewModel.getChapterList(), position)?.isNativeAd() == true
        // A type-1 slide onto a native ad position is refused until that position's ad holder
        // reports ready. Any other slide type or non-ad position always passes.
        return slideType != 1 || !isNativeChapter || adHolder?.isAdReady() == true
    }

    override fun canSlideDown(slideType: Int, position: Int): Boolean {
        // bookType 为 1 时不能滑过最远可看章节
        val maxWatchPosition =
            mViewModel.clampChapterIndex(0, mViewModel.albumParam.farthestChapterIndex)
        // For bookType 1 a type-1 slide cannot go past the farthest watched chapter. The index is
        // clamped first, so an out-of-range farthest index still gives a valid bound.
        if (slideType == 1 && mViewModel.albumParam.bookType == 1 && position >= maxWatchPosition) {
            return false
        }
        val visibleVideoHolder = findFirstVisibleVideoHolder()
        // With no visible video holder, the view model's current chapter index stands in for the
        // adapter position.
        val currentAdapterPosition =
            visibleVideoHolder?.adapterPosition ?: mViewModel.getCurrentChapterIndex()
        val current = ListUtils.getOrNull(mViewModel.getChapterList(), currentAdapterPosition)
        // 当前章：广告或带收费状态（isCharge != null）
        val currentBlocked = current != null && (current.isNativeAd() || current.isCharge != null)

        // 下一章：广告或带收费状态
        val next = ListUtils.getOrNull(mViewModel.getChapterList(), currentAdapterPosition + 1)
        val nextBlocked = next != null && (next.isNativeAd() || next.isCharge != null)

        // The gate passes when cross-chapter is allowed, the current position is below the free
        // chapter limit, or the slide is not type 1.
        val allowSlide = mViewModel.albumParam.crossChapter ||
                currentAdapterPosition < mViewModel.getFreeChapterLimit() ||
                slideType != 1

        // Sliding down is allowed only when the gate passes and the current or next chapter is a
        // native ad or carries a charge state (isCharge not null). Two plain chapters in a row
        // return false even when the gate passes.
        return allowSlide && (currentBlocked || nextBlocked)
    }

    override fun canSlideUp(slideType: Int, position: Int, targetPosition: Int): Boolean {
        // Immersive mode and non-type-1 slides are never blocked.
        if (mViewModel.isImmersiveMode()) return true
        if (slideType != 1) return true;
        val chapter = ListUtils.getOrNull(mViewModel.getChapterList(), position)
        // In an interaction book, leaving a free chapter other than the first opens the switch tip
        // and blocks the slide.
        if (position != 0 && mViewModel.albumParam.isInteractionBook && chapter?.isCharge == 0) {
            showSwitchTipDialog(targetPosition)
            return false
        }
        return true
    }

    fun checkAlbumDetailDialogShow(): Boolean {
        return albumDetailDialog?.dialog?.isShowing == true
    }

    override fun close() {
        playChapterDelayed()
    }

    fun updateCurrentItemState(state: Boolean) {
        findCurrentVideoItemHolder()?.updateState(state)
    }

    override fun dealWithAction(event: BusEvent?) {
        if (event == null) return
        when (val action = event.action) {
            10002, 10072 -> {
                // Chapter data is cleared and the adapter notified before the list is rebuilt.
                clearChapterData()
                adapter?.notifyDataSetChanged()
                initChapterList()
            }
            10012, 10053, 10079 -> {
                if (action == 10079) {
                    val chapter = mViewModel.getCurrentChapter()
                    // A missing chapter id is stored as the string "null".
                    mViewModel.setRefreshChapterId("" + chapter?.chapterId)
                }
                getAdViewModel().refreshAdSpace()
                onDataReady()
                mViewModel.setNeedRefresh(true)
            }
            10061 -> {
                dismissRechargeDialog()
                findCurrentVideoItemHolder()?.resetUnlockState(false)
            }
            10068 -> dismissRechargeDialog()
            10102 -> {
                XlogUtils.logInfo("VIP", "Constants.CODE_MEM_STATE_CHANGE ")
                getAdViewModel().refreshAdSpace()
                onDataReady()
            }
            10009 -> {
                // This return leaves dealWithAction entirely, so no other branch runs.
                if (mViewModel.isShelfSyncDisabled()) return
                @Suppress("UNCHECKED_CAST")
                val bookIds = event.`object` as MutableList<String>?
                val param = mViewModel.albumParam
                if (!ListUtils2.isEmpty(bookIds)) {
                    for (id in bookIds!!) {
                        if (TextUtils.equals(mViewModel.albumParam.bookId, id)) {
                            param.inLibrary = false
                            findCurrentVideoItemHolder()?.updateLibraryState(false)
                        }
                    }
                }
            }
            10010 -> {
                if (mViewModel.isShelfSyncDisabled()) return
                val obj = event.`object`
                val param = mViewModel.albumParam
                val bookId = mViewModel.albumParam.bookId
                // The event object must be a String; any other type makes the cast throw.
                if (TextUtils.equals(bookId, obj as String)) {
                    param.inLibrary = true
                    findCurrentVideoItemHolder()?.updateLibraryState(true)
                }
            }
            10080 -> playChapterDelayed()
        }
    }

    fun dismissAlbumDetailDialog() {
        if (checkAlbumDetailDialogShow() && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { hideAlbumDetailDialog(this) }
        }
        // The reference is cleared even when the dialog was not showing or the activity is
        // finishing.
        albumDetailDialog = null
    }

    fun dismissAlbumRateDialog() {
        if (guideDialogHelper?.isShowing == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { hideAlbumRateDialog(this) }
        }
        guideDialogHelper = null
    }

    fun dismissRechargeDialog() {
        if (rechargeDialog3?.isShowing() == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { hideRechargeDialog(this) }
        }
        rechargeDialog3 = null
    }

    fun dismissShareDialog() {
        if (shareDialog?.isShowing == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { hideShareDialog(this) }
        }
    }

    /**
     * 选集弹窗回调
     */
    override fun onChapterSelected(position: Int, info: Chapter) {
        val clamped = mViewModel.clampChapterIndex(0, position)
        // 已在当前章时不重复切集
        if (clamped == mViewModel.getCurrentChapterIndex()) return
        // Selecting an earlier chapter runs the same check as a type-1 upward slide, so an
        // interaction book can show its switch tip here.
        if (clamped < mViewModel.getCurrentChapterIndex() &&
            !canSlideUp(1, mViewModel.getCurrentChapterIndex(), clamped)
        ) return
        XlogUtils.logDebug("xyz position ${position} farthestChapterIndex ${mViewModel.albumParam.farthestChapterIndex}")
        // This compares the unclamped position with the farthest index.
        if (mViewModel.albumParam.bookType == 1 && position > mViewModel.albumParam.farthestChapterIndex) {
            ToastUtils.showToastRes(R.string.unlock_previous_chapters_first)
            return
        }

        // 事件上报：选集
        SensorLog.getInstance().logSeriesChose(
            seriesId = mViewModel.albumParam.bookId ?: "",
            currentEpisodeId = info.chapterId ?: "",
            contentTitle = mViewModel.albumParam.bookName ?: "",
            isFree = info.chargeChapter == false,
            collectionStatus = mViewModel.albumParam.inLibrary_2,
            episodeNum = if (mViewModel.albumParam.bookStatus == 0) "update" else "whole"
        )
        val isChapterChange = info.isCharge == 0
        // 非免费章节在无跨章权限且超出免费上限时只提示，不切集
        if (!isChapterChange && !mViewModel.albumParam.crossChapter &&
            clamped > mViewModel.getFreeChapterLimit()
        ) {
            // The tip is suppressed while the app is in the background, but the selection is still
            // refused.
            if (!DeviceInfo.isAppBackground()) {
                ToastUtils.showToast(mViewModel.albumParam.crossChapterTips)
            }
            return
        }
        dismissAllDialogs()
        selectPage(clamped, true)
    }

    override fun onBackClick() {
        val mActivity = mActivity
        (mActivity as MultiAlbumActivity).onBackPressed()
    }
}
