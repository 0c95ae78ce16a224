package com.obvenor.drama.fragment

import app.ads2.AdController
import android.os.Message
import androidx.fragment.app.viewModels
import callback.PlayerCallback
import com.lib.data.ChapterList
import com.lib.data.ErrorType
import com.lib.data.IaaChapterConfig
import com.lib.data.OperationActivity
import com.lib.data.RateResult
import com.lib.data.RatingConf
import com.lib.data.isVideoChapter
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.SkuVM
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.share.ShareDialog
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.PushDialogVM
import config.AppConfig
import dialog.AlbumBottomDialog
import dialog.AlbumDetailDialog
import dialog.AlbumRateDialog
import dialog.BenefitDialog
import dialog.ChapterDialog
import loading.LoadingDialog
import dialog.RechargeDialog
import dialog.RechargeTipDialog
import dialog.RewardDialog
import ext.ListExt
import listener.AlbumEventListener
import login.LoginDialog
import player.VideoPlayerLayout
import rating.RateDialog
import rating.RateListener
import utils.DimensionUtils
import app.dimen.ToastUtils

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), RewardDialog.Listener,
    SelectAlbumView.Listener, RateListener, ChapterDialog.Listener, PlayerCallback,
    AlbumEventListener, VideoPlayerLayout.Listener {

    companion object

    var detailAnalytics: AlbumDetailDialog? = null
    var rechargeDialog: RechargeDialog? = null
    var benefitDialog: BenefitDialog? = null
    lateinit var mAdapter: AlbumAdapter
    var rechargeDialog2: RechargeTipDialog? = null
    var loadingDialog: LoadingDialog? = null
    var bottomDialog: AlbumBottomDialog? = null
    var guideDialogHelper: AlbumRateDialog? = null
    var shareDialog: ShareDialog? = null
    var loginDialog: LoginDialog? = null
    var adController2: AdController? = null
    var benefitDialog2: RewardDialog? = null
    var rateDialog: RateDialog? = null
    private val skuVM: SkuVM by viewModels()
    val pushDialogVM: PushDialogVM by viewModels()
    var extra: String? = null

    private fun onChapterListLoaded(param: ChapterList?) {
        // The index is reset before the null check, so even a null result rewinds the selection to
        // 0.
        getMultiAlbumVM().getCurrentIndex().value = 0
        if (param == null) return

        mViewModel.updateSeries(param)
        mViewModel.getAlbumParam().corner = param.corner

        mViewModel.getAlbumParam().crossChapter = param.crossChapter ?: false
        mViewModel.getAlbumParam().crossChapterTips = param.crossChapterTips ?: ""
        mViewModel.getAlbumParam().bookStatus = param.bookStatus ?: 1

        if (mViewModel.getAlbumParam().recommendList.isNullOrEmpty()){
            mViewModel.getAlbumParam().recommendList =  param.recommendList
        }

        var hasPaidChapterAt = false
        if (!param.list.isNullOrEmpty()){
            param.list?.forEach {
                // Entries without a chapterIndex are skipped. An index outside the local list
                // gives null from getItemSafely, so that entry is ignored.
                val index = mViewModel.readFlag(0, it.chapterIndex ?: return@forEach)
                ListExt.getItemSafely(mViewModel.getChapterList(),index)?.run {
                    if (isVideoChapter()) {
                        this.chapterIndex = it.chapterIndex
                        this.chapterId = it.chapterId
                        // A chapter that was free locally but is charged now
                        if (it.isCharge == 1 && this.isCharge == 0) {
                            hasPaidChapterAt = true
                        }
                        // The paid check above must read the old isCharge before it is overwritten
                        // below. Otherwise a newly charged chapter would go unnoticed.
                        this.isDownloaded = it.isDownloaded
                        this.localPath = it.localPath
                        this.isCharge = it.isCharge
                        if (it.isCharge == 1) {
                            // This runs for every charged entry in list order, so each later
                            // charged chapter calls setChapterLimit again.
                            this@AlbumFragment.mViewModel.setChapterLimit(kotlin.ranges.l_2.lo(index, this@AlbumFragment.mViewModel.getSelectedChapterIds()))
                        }
                    }
                }
            }
        }

        // Playback is paused and the request is reissued once after the loop, however many
        // chapters became paid.
        if (hasPaidChapterAt) {
            findCurrentVideoItemHolder()?.setPlaying(false, false)
            requestAtIndex()
        }

        // The flag is cleared before the dialog is shown, so one set of the flag yields at most
        // one membership dialog.
        if (AppConfig.pageFlag() == 0 && mViewModel.getAlbumParam().isPopAlbumDialog) {
            mViewModel.getAlbumParam().isPopAlbumDialog = false
            showMembershipDialog(param.membershipUiTestInfo)
        }
    }

    private fun onLoadingDialogDismiss(onDismiss: (() -> Unit)?) {
        loadingDialog = null
        onDismiss?.invoke()
    }

    private fun onOperationsLoaded(list: List<OperationActivity>?) {
        XlogUtils.i("PushDialogManager", "Album pushDialogVM.operationLD. ")
        if (!list.isNullOrEmpty()) {
            for (activity in list) {
                // && binds tighter than ||, so only PLAYER_POPUP entries whose actType is one of
                // the two popup types get past this check.
                if (activity.position != "PLAYER_POPUP"
                    || activity.actType != "POP_UP_WINDOW" && activity.actType != "POP_UP_PLAY_PAGE"
                ) {
                    continue
                }
                mViewModel.setPopupOperation(activity)
                // The first match is always stored. The dialog opens only if a show was left
                // pending, and that pending state is consumed here.
                if (pushDialogVM.isPendingShow()) {
                    pushDialogVM.setPendingShow(false)
                    mViewModel.setPopupShowing(true)
                    showNotificationDialog()
                }
                break
            }
            // A non-empty list returns here even with no match, so the empty-list log below is
            // only written for a null or empty list.
            return
        }
        XlogUtils.i("PushDialogManager", "Album pushDialogVM.operationLD. activities.isNullOrEmpty() ")
    }

    private fun setCurrentViewState(enabled: Boolean, fromUser: Boolean) {
        findCurrentVideoItemHolder()?.setViewState(enabled, fromUser)
    }

    private fun onSwitchChanged(enabled: Boolean?) {
        mViewModel.setSwitchOn(enabled ?: false)
    }

    // Scrolls the list up and straight back down again
    private fun bounceRecyclerView() {
        // Both scrolls use the same 198 dp distance and 600 ms duration, so the net offset is
        // zero.
        mBinding?.recyclerView?.smoothScrollBy(0, -DimensionUtils.dp2px(mActivity, 198), null, 600)
        mBinding?.recyclerView?.smoothScrollBy(0, DimensionUtils.dp2px(mActivity, 198), null, 600)
    }

    private fun onNetError(isError: Boolean) {
        if (isError) {
            mViewModel.getAlbumParam().isPopAlbumDialog = false
            getMultiAlbumVM().getErrorState().value = ErrorType.NET_ERROR
        }
    }

    private fun onLoginStateChanged(loggedIn: Boolean) {
        if (!loggedIn) {
            loginDialog = LoginDialog(mActivity, 1, callback = { mViewModel.loadData() })
            // This stays true when the chapter is charged or no holder is found. Only a free
            // chapter's holder is paused here.
            var wasPlaying = true
            val chapter = mViewModel.getCurrentChapter()
            if (chapter != null && chapter.isCharge == 0) {
                val holder = findVideoItemHolder(mViewModel.getCurrentChapterIndex())
                if (holder != null) {
                    wasPlaying = holder.isPlaying()
                    holder.setPlaying(false, false)
                }
            }
            loginDialog?.setOnDismissListener { onLoginDialogDismiss(wasPlaying) }
            loginDialog?.show()
        } else {
            findCurrentVideoItemHolder()?.refresh()
        }
    }

    private fun onNotificationShowEnd() {
        XlogUtils.i("PushDialogManager", "Album showNotificationDialog onShowEnd ")
        findCurrentVideoItemHolder()?.changePlayState(false)
        mViewModel.setPopupOperation(null)
    }

    private fun onLoginDialogDismiss(wasPlaying: Boolean) {
        val chapter = mViewModel.getCurrentChapter()
        if (chapter != null && chapter.isCharge == 0) {
            // A missing chapterIndex becomes -1.
            val index = mViewModel.getCurrentChapter()?.chapterIndex ?: -1
            findVideoItemHolder(index)?.setPlaying(wasPlaying, false)
        }
        // This is cleared whether or not playback was restored.
        mViewModel.setDialogShown(false)
    }

    private fun onNotificationLaterEnd() {
        XlogUtils.i("PushDialogManager", "Album showNotificationDialog onLaterEnd ")
        // This assumes the host activity is a MultiAlbumActivity. Any other host throws
        // ClassCastException.
        if (!mViewModel.canContinuePlay()) {
            (mActivity as MultiAlbumActivity).onBackPressed()
        }
    }

    private fun onIntroductionRatingConf(conf: RatingConf) {
        showRatingDialog("introduction_pop", conf)
    }

    private fun onNotificationDismissEnd() {
        XlogUtils.i("PushDialogManager", "Album showNotificationDialog onDismissEnd ")
        if (mViewModel.canContinuePlay()) {
            findCurrentVideoItemHolder()?.changePlayState(true)
        }
    }

    private fun onRateResult(result: RateResult?) {
        if (result == null) return
        // The result is nullable, so null and false both leave the rating state unchanged.
        if (result.result == true) {
            mViewModel.setRated(true)
            ToastUtils.show(2131952912)
            if (guideDialogHelper != null) {
                dismissAlbumRateDialog()
            }
            if (bottomDialog != null) {
                dismissBottomDialog()
            }
            detailAnalytics?.updateRating(result.rating)
            if (checkAlbumDetailDialogShow()) {
                openAlbumDetail(mActivity as MultiAlbumActivity, false)
            }
        }
    }

    private fun onIaaChapterConfig(config: IaaChapterConfig) {
        // post runs this after work already queued on the view's message loop, not immediately.
        mBinding.recyclerView.post { showFreeNoticeText(config) }
    }

    private fun onRateDialogDismiss(wasPlaying: Boolean) {
        // While the detail dialog is showing, it is refreshed and playback is left as it is.
        if (detailAnalytics?.isShowing == true) {
            detailAnalytics?.refresh()
            return
        }
        val index = mViewModel.getCurrentChapter()?.chapterIndex ?: -1
        val holder = findVideoItemHolder(index)
        holder?.setPlaying(wasPlaying, false)
        holder?.setRatingChecked(true)
    }

    private fun showFreeNoticeText(config: IaaChapterConfig) {
        findCurrentVideoItemHolder()?.showFreeNotice(config.noticeFullFreeText)
    }

    private fun onRateDialogClosed() {
        // The reference is dropped before the next dialog is chosen.
        rateDialog = null
        showNextDialog()
        mViewModel.setDialogShown(false)
    }

    private fun reloadAlbum() {
        mViewModel.loadData()
    }

    private fun refreshAfterDismiss() {
        refreshPlayback()
    }

    private fun onDialogFlowFinished() {
        finishDialogFlow()
    }

    private fun handleMessage(msg: Message): Boolean {
        // Every message is reported as handled, not only 10100.
        if (msg.what == 10100) {
            dismissBottomDialog()
        }
        return true
    }

    // Shows the next queued popup if its dialog exists and is not showing yet
    private fun showQueuedDialog() {
        // For types 1, 2, 3 and 5, the dialog is shown only if it exists and isn't showing. A null
        // dialog makes the `== false` check fail. Type 5 then falls through to finishDialogFlow,
        // while types 1–3 fall through the later checks to it. Type 4 always calls
        // showOperationActivities, even for an empty list.
        val (type, list) = mViewModel.getNextPopup()
        if (type == 1 && benefitDialog?.isShowing == false) {
            showBenefitDialog()
            return
        }
        if (type == 2 && loadingDialog?.isShowing == false) {
            showLoadingDialog()
            return
        }
        if (type == 3 && rechargeDialog?.isShowing == false) {
            showRechargeDialog()
            return
        }
        if (type == 4) {
            showOperationActivities(list)
        } else {
            if (type == 5 && rechargeDialog2?.isShowing == false) {
                showRechargeTipDialog()
                return
            }
            finishDialogFlow()
        }
    }

    private fun refreshAfterAction() {
        refreshPlayback()
    }

    private fun showOperationsOrFinish(list: List<OperationActivity>) {
        if (list.isNotEmpty()) {
            showOperationActivities(list)
        } else {
            finishDialogFlow()
        }
    }

    private fun runOnDismiss(action: () -> Unit) {
        action()
    }

    private fun onOperationListLoaded(list: List<OperationActivity>) {
        // The skip flag is consumed by a single load, so the next list is handled normally.
        if (mViewModel.isSkipOperation()) {
            mViewModel.setSkipOperation(false)
            return
        }
        if (list.isNotEmpty()) {
            showOperationActivities(list)
        } else {
            finishDialogFlow()
        }
    }
}
