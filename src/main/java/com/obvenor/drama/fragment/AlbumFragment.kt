package com.obvenor.drama.fragment

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import ads2.AdManager
import billing.PayState
import callback.PageCallback
import com.lib.data.BillingParamsInfo
import com.lib.data.EndRecommend
import com.lib.data.OperationActivities
import com.lib.data.membership.MemberAdvertisingSpace
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.SkuVM
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.dialog.push.PushDialogVM
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.utils.membership.GlobalMemAdSpaceVM
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.BottomAdVM
import com.obvenor.drama.viewmodel.MultiAlbumVM
import com.obvenor.drama.viewmodel.TpVm
import dagger.hilt.android.AndroidEntryPoint
import dialogs.AlbumConfirmDialog
import dialogs.AlbumGuideDialog
import dialogs.AlbumHintDialog
import dialogs.AlbumMenuDialog
import dialogs.AlbumNoticeDialog
import dialogs.AlbumPromoDialog
import dialogs.AlbumRewardDialog
import dialogs.AlbumTaskDialog
import app.dialog.EndRecommendDialog
import dialogs.RatingRecommendDialog
import dialogs.RetentionDialog
import app.dialog.UnlockDialog
import helper.AlbumHelper
import panel.AlbumPanel
import playback.PlaybackCallback
import popup.AlbumPopup
import recharge.RechargeCallback
import recharge.RechargeDialog
import router.JumpUtils
import sheet.AlbumSheet
import storage.SpData
import app.dimen.ToastUtils

/**
 * Album playback page. It owns the dialogs below and receives unlock, recharge, recommend, page,
 * playback and ad callbacks.
 */
@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.Listener,
    SelectAlbumView.Listener, RechargeCallback, EndRecommendDialog.Listener,
    PageCallback,
    PlaybackCallback, AdManager.Listener {

    private var ratingRecommendDialog: RatingRecommendDialog? = null
    private var menuDialog: AlbumMenuDialog? = null
    private var guideDialog: AlbumGuideDialog? = null
    private var noticeDialog: AlbumNoticeDialog? = null
    private var albumHelper: AlbumHelper? = null
    private var adapter: AlbumAdapter? = null
    private var retentionDialog: RetentionDialog? = null
    private var promoDialog: AlbumPromoDialog? = null
    private var layoutManager: AlbumCustomLayoutManager? = null
    private var confirmDialog: AlbumConfirmDialog? = null
    private var albumPanel: AlbumPanel? = null
    private var taskDialog: AlbumTaskDialog? = null
    private var rewardDialog: AlbumRewardDialog? = null
    private var hintDialog: AlbumHintDialog? = null
    private var shareDialog: ShareDialog2? = null
    private var albumDetailDialog: AlbumDetailDialog? = null
    private var albumPopup: AlbumPopup? = null
    private var selectAlbumDialog: SelectAlbumDialog? = null
    private var albumSheet: AlbumSheet? = null
    private var unlockDialog: UnlockDialog? = null
    private var rechargeDialog: RechargeDialog? = null
    private var endRecommendDialog: EndRecommendDialog? = null
    private var pushDialogManager: PushDialogManager? = null

    private val skuVM: SkuVM by viewModels()
    val tpVm: TpVm by viewModels()
    private val memAdSpaceVM: GlobalMemAdSpaceVM by viewModels()
    val multiAlbumVM: MultiAlbumVM by activityViewModels()
    private val bottomAdVM: BottomAdVM by activityViewModels()
    private val pushDialogVM: PushDialogVM by viewModels()

    private var pendingChapterId: String = ""
    /**
     * The handler runs on the main looper and hands each message to handleMessage with this
     * fragment, so the handling code can touch views.
     */
    private var handler: Handler = Handler(Looper.getMainLooper()) { handleMessage(this, it) }

    // Bodies of the observers and dialog callbacks registered by this fragment.
    companion object {

        @JvmStatic
        fun dismissConfirmDialog(fragment: AlbumFragment) {
            fragment.confirmDialog?.dismiss()
        }

        @JvmStatic
        fun onUnlockResultChanged(fragment: AlbumFragment, result: Int?): Unit {
            // The reset to 0 happens before the result is acted on. Because 0 matches neither
            // branch below, a reset that comes back through this observer does nothing, and a
            // handled result is not repeated.
            fragment.multiAlbumVM.unlockResult().value = 0
            if (result == 1) {
                // Only 1 and 2 are acted on. Any other value, including null, is ignored. With no
                // current holder, playback does not resume, but the recent-unlock flag is still
                // set.
                fragment.findCurrentVideoItemHolder()?.onUnlocked()
                fragment.findCurrentVideoItemHolder()?.startPlay(true)
                SpData.setRecentUnlock(true)
            } else if (result == 2) {
                ToastUtils.show(fragment.getString(2131952617))
            }
        }

        @JvmStatic
        fun resetUnlockResult(fragment: AlbumFragment): Unit {
            fragment.multiAlbumVM.unlockResult().value = 0
        }

        @JvmStatic
        fun onMemberAdSpaceChanged(fragment: AlbumFragment, space: MemberAdvertisingSpace?): Unit {
            fragment.findCurrentVideoItemHolder()?.refreshMemberAdSpace()
        }

        @JvmStatic
        fun openUrl(fragment: AlbumFragment, url: String): Unit {
            JumpUtils.openUrl(fragment.mActivity, url)
        }

        @JvmStatic
        fun closeAlbumDetailDialog(fragment: AlbumFragment) {
            fragment.dismissAlbumDetailDialog()
        }

        @JvmStatic
        fun dismissUnlockDialog(fragment: AlbumFragment) {
            fragment.unlockDialog?.dismiss()
        }

        @JvmStatic
        fun onAddedToLibrary(fragment: AlbumFragment, added: Boolean): Unit {
            if (added) {
                // Only a true result is applied. A false one leaves the stored inLibrary flag
                // unchanged.
                fragment.mViewModel.book().inLibrary = true
                fragment.findVideoItemHolder(fragment.mViewModel.currentIndex())?.updateInLibrary(added)
            }
        }

        @JvmStatic
        fun onCheckedChange(fragment: AlbumFragment, checked: Boolean): Unit {
            fragment.tpVm.setChecked(checked)
        }

        @JvmStatic
        fun onShowNextDialog(fragment: AlbumFragment) {
            fragment.showNextDialog()
        }

        @JvmStatic
        fun dismissRechargeDialog(fragment: AlbumFragment) {
            fragment.rechargeDialog?.dismiss()
        }

        @JvmStatic
        fun onPayStateChanged(fragment: AlbumFragment, state: PayState?): Unit {
            if (state is PayState.Success) {
                // takeIf turns an empty product list into null, so a dialog with no products never
                // triggers a reload.
                val list = fragment.rechargeDialog?.productList()?.takeIf { it.isNotEmpty() }
                if (list != null) {
                    val info = list.firstOrNull { it.productId == fragment.mViewModel.selectedProductId() }
                    val pending = fragment.rechargeDialog?.hasPendingPurchase() ?: false
                    // The chapter is reloaded only when the selected product is in the dialog's
                    // list and a purchase is still pending.
                    if (info != null && pending) {
                        fragment.mViewModel.reloadChapter(true)
                    }
                }
            }
        }

        @JvmStatic
        fun onPayItemClick(fragment: AlbumFragment, item: BillingParamsInfo): Unit {
            fragment.tpVm.pay(item)
        }

        @JvmStatic
        fun onCheckPlayState(fragment: AlbumFragment) {
            fragment.checkPlayState()
        }

        @JvmStatic
        fun onOperationActivities(fragment: AlbumFragment, activities: OperationActivities?): Unit {
            // A null payload clears the stored activities and restores the default unlock view on
            // the current holder.
            if (activities == null) {
                fragment.mViewModel.setOperationActivities(null)
                val holder = fragment.findVideoItemHolder(fragment.mViewModel.currentIndex())
                if (holder != null) {
                    holder.resetOperationView(true)
                    holder.showUnlockView(true, false)
                }
                return
            }
            val activityList = activities.activityList
            val holder = fragment.findVideoItemHolder(fragment.mViewModel.currentIndex())
            if (holder != null) {
                // Stale operation views are cleared before the empty check, so the holder is
                // already cleared when an empty list falls through to the reset below.
                holder.clearOperationView()
                holder.setUnlockTips(activities.unlockTips)
            }
            if (activityList.isNullOrEmpty()) {
                fragment.mViewModel.setOperationActivities(null)
                val emptyHolder = fragment.findVideoItemHolder(fragment.mViewModel.currentIndex())
                if (emptyHolder != null) {
                    emptyHolder.resetOperationView(true)
                    emptyHolder.showUnlockView(true, false)
                }
                return
            }
            for (activity in activityList) {
                // The viewed-ad count is stored only for activities that need ads. When several
                // entries qualify, the last one in the list wins.
                if (activity.needViewedAdNums != 0) {
                    SpData.setViewedAdNums(activity.alreadyViewedAdNums)
                }
                // Positions not listed here are skipped. The prompt and retention dialog appear
                // only when the current chapter is charged (isCharge == 1).
                when (activity.position) {
                    "UNLOCK_PROMPT_PAGE" -> {
                        val chapter = fragment.mViewModel.currentChapter()
                        if (chapter != null && chapter.isCharge == 1) {
                            fragment.showUnlockPrompt(activity)
                        }
                    }
                    "RECHARGE_RETENTION_POP_UP" -> {
                        val chapter = fragment.mViewModel.currentChapter()
                        if (chapter != null && chapter.isCharge == 1) {
                            fragment.showRetentionDialog(activity)
                        }
                    }
                    "SUB_FAIL_POP_UP" -> fragment.showSubFailDialog(activity.id, activity.rechargePopUp)
                }
            }
            // Member recharge is offered only for payloads that came from an IAA ad, when the
            // member switch is 1 and preview is not allowed. A null allowPreview counts as not
            // allowed.
            if (activities.isFromIaaAd) {
                val recentUnlockData = fragment.mViewModel.book().recentUnlockData
                if (recentUnlockData != null && recentUnlockData.memberRechargeSwitch == 1) {
                    val latestUnlockData = fragment.mViewModel.book().recentUnlockData
                    if (latestUnlockData?.allowPreview != 1) {
                        fragment.showMemberRecharge()
                    }
                }
            }
        }

        @JvmStatic
        fun onRechargeItemClick(fragment: AlbumFragment, item: BillingParamsInfo): Unit {
            // The recharging flag is set even when the guard below fails and no payment starts.
            fragment.mViewModel.setRecharging(true)
            val activity = fragment.mActivity
            // The finishing check keeps dialogs from being touched on a closing activity. The
            // retention dialog is dropped so that a later activity payload builds a fresh one.
            if (activity != null && !activity.isFinishing && fragment.mActivity is MultiAlbumActivity) {
                fragment.retentionDialog?.dismiss()
                fragment.retentionDialog = null
                // Payment starts only after prepareRecharge calls back, through onRechargeReady
                // and then startPay.
                RechargeUtils.prepareRecharge(fragment.mActivity as MultiAlbumActivity) {
                    onRechargeReady(fragment, item)
                }
            }
        }

        @JvmStatic
        fun provideFirstVisibleHolder(fragment: AlbumFragment): AlbumAdapter.VideoItemViewHolder? {
            return fragment.getFirstVisibleHolder()
        }

        @JvmStatic
        fun dismissNoticeDialog(fragment: AlbumFragment) {
            fragment.noticeDialog?.dismiss()
        }

        @JvmStatic
        fun onEndRecommend(fragment: AlbumFragment, recommend: EndRecommend?): Unit {
            // Without bookInfo there is nothing to recommend, so the activity is closed. A present
            // ratingConf selects the rating dialog over the plain end dialog.
            if (recommend?.bookInfo != null) {
                if (recommend.ratingConf != null) {
                    // Each dialog is built on first use and then reused for later recommendations.
                    if (fragment.ratingRecommendDialog == null) {
                        fragment.ratingRecommendDialog = RatingRecommendDialog(fragment.mActivity, fragment)
                    }
                    fragment.ratingRecommendDialog?.showRecommend(recommend)
                } else {
                    if (fragment.endRecommendDialog == null) {
                        fragment.endRecommendDialog = EndRecommendDialog(fragment.mActivity, fragment)
                    }
                    fragment.endRecommendDialog?.showRecommend(recommend)
                }
                // The pending recommendation is marked as shown only after a dialog has been asked
                // to display it.
                if (fragment.mViewModel.isRecommendPending()) {
                    fragment.onEndRecommendShown()
                }
            } else {
                fragment.mActivity.finish()
            }
        }

        @JvmStatic
        fun onRechargeReady(fragment: AlbumFragment, info: BillingParamsInfo): Unit {
            fragment.startPay(info)
        }

        @JvmStatic
        fun provideCurrentHolder(fragment: AlbumFragment): AlbumAdapter.VideoItemViewHolder? {
            return fragment.findCurrentVideoItemHolder()
        }

        @JvmStatic
        fun onSwitchStateChanged(fragment: AlbumFragment, enabled: Boolean?): Unit {
            // A null state is treated as disabled.
            fragment.findCurrentVideoItemHolder()?.updateSwitchState(enabled == true)
        }

        @JvmStatic
        fun pageSource(): String {
            // This fixed tag identifies the page source and must match the value expected wherever
            // it is compared.
            return "book_ablum"
        }

        @JvmStatic
        fun provideHolderAt(fragment: AlbumFragment, index: Int): AlbumAdapter.VideoItemViewHolder? {
            return fragment.findVideoItemHolder(index)
        }

        @JvmStatic
        fun dismissSelectAlbumDialog(fragment: AlbumFragment) {
            fragment.selectAlbumDialog?.dismiss()
        }
    }
}
