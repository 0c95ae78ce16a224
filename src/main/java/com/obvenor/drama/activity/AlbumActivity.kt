package com.obvenor.drama.activity

import dialogs.AdManager
import dialogs.DialogHolder
import dialogs.DialogListener
import dialogs.IncentiveDialog
import dialogs.PendingDialog
import dialogs.PlayerCallback
import dialogs.PurchaseListener
import dialogs.RetentionDialog
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.BookSource
import com.obvenor.drama.model.CdnBean
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.ChapterInfo
import com.obvenor.drama.model.Corner
import com.obvenor.drama.model.EndRecommend
import com.obvenor.drama.model.OperationActivities
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.model.PageSpendTime
import com.obvenor.drama.model.UnlockData
import com.obvenor.drama.service.media.MediaScreenReceiver
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import callbacks.LifecycleCallback
import display.DisplayUtils
import events.PageEventListener
import language.LanguageUtils
import listeners.ActivityListener
import listeners.DialogActionListener
import player.PlayerController
import recharge.RechargeResult
import loading.LoadingDialog
import widgets.PendingPlayer
import share.ShareManager
import pay.PayManager
import utils.AppConfig
import utils.ListUtils
import video.AlbumViewCallback

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(),
    PlayerCallback.Listener,
    SelectAlbumView.Listener,
    DialogListener.Listener,
    PurchaseListener.Listener,
    ActivityListener,
    PageEventListener,
    AlbumViewCallback.Listener, LifecycleCallback {
    companion object {

        fun setHeadsetPlugged(activity: AlbumActivity, plugged: Boolean) {
            activity.headsetPlugged = plugged
        }

        fun isHeadsetPlugged(activity: AlbumActivity): Boolean {
            return activity.headsetPlugged
        }

        fun getUnlockSource(activity: AlbumActivity): String {
            return activity.channelId
        }

        fun setUnlockSource(activity: AlbumActivity, channelId: String) {
            activity.channelId = channelId
        }

        fun setAlbumData(activity: AlbumActivity, albumData: AlbumData?) {
            activity.albumData = albumData
        }

        fun setRecommendFrom(activity: AlbumActivity, firstPlaySourceName: String) {
            activity.firstPlaySourceName = firstPlaySourceName
        }

        fun getRecommendFrom(activity: AlbumActivity): String {
            return activity.firstPlaySourceName
        }

        fun getCurrentPage(activity: AlbumActivity): Int {
            return activity.currentAlbumId
        }

        fun getUnlockType(activity: AlbumActivity): Int {
            return activity.pageMode
        }

        fun setFullscreen(activity: AlbumActivity, favorite: Boolean) {
            activity.isFavorite = favorite
        }

        fun onLoadRetry(activity: AlbumActivity) = with(activity) { retryLoad() }

        fun getIncentiveDialog(activity: AlbumActivity): IncentiveDialog? {
            return activity.abstractDialog
        }

        /**
         * The two scrolls are equal and opposite, 198dp each over 600ms, so the list ends at the
         * offset it started from.
         */
        fun nudgeList(activity: AlbumActivity) {
            // 先上滑，再滑回原位
            activity.getBinding()?.ppo?.smoothScrollBy(0, -DisplayUtils.dp2px(activity, 198), null, 600)
            activity.getBinding()?.ppo?.smoothScrollBy(0, DisplayUtils.dp2px(activity, 198), null, 600)
        }

        fun getPagerHelper(activity: AlbumActivity): LoadingDialog? {
            return activity.loadingDialog
        }

        fun getCurrentHolderOf(activity: AlbumActivity): AlbumAdapter.VideoItemViewHolder? {
            return activity.findCurrentVideoHolder()
        }

        fun getPreviousHolderOf(activity: AlbumActivity): AlbumAdapter.VideoItemViewHolder? {
            return activity.findFirstVideoHolder()
        }

        /**
         * The context must be an Activity, or the cast throws; only a BaseActivity is closed.
         */
        fun closeBaseActivity(context: Context) {
            val activity = context as Activity
            if (activity is BaseActivity<*, *>) {
                activity.close()
            }
        }

        fun setAppLanguage(newLanguage: String) {
            LanguageUtils.switchLanguage(newLanguage)
        }

        fun scrollToChapter(activity: AlbumActivity, index: Int) {
            // The scroll is issued before the notify, and the "SERIES_CLICK_NEW" payload asks for
            // a partial rebind of that item rather than a full one.
            activity.getBinding().ppo.scrollToPosition(index)
            activity.adapter?.notifyItemChanged(index, "SERIES_CLICK_NEW")
        }

        fun onImportDialogDismiss(activity: AlbumActivity, dialog: DialogInterface) {
            activity.rechargeDialog = null
            activity.showUnlockOrRecharge2()
            activity.isDialogShowing = false
        }

        fun onPopupDismiss(activity: AlbumActivity, dialog: DialogInterface?) {
            activity.showUnlockPrompt()
        }

        /**
         * SUB_FAIL_POP_UP entries are handled for every chapter; all other positions apply only
         * when the current chapter has isCharge == 1. Entries run in list order, so several
         * pop-ups can be triggered from one call.
         */
        fun handleOperationActivities(
            activity: AlbumActivity,
            operationActivities: OperationActivities?
        ) {
            val activityList =
                operationActivities?.activityList
            // The holder's old operation view and unlock tips are reset before the empty check, so
            // a null or empty list still clears what was shown for an earlier result.
            val holder = activity.findVideoHolder(activity.currentIndex2)
            if (holder != null) {
                holder.clearOperation()
                holder.setUnlockTips(operationActivities?.unlockTips)

            }
            // A null or empty list also clears currentOperation, so nothing from an earlier
            // response stays in effect.
            if (activityList.isNullOrEmpty()) {
                activity.currentOperation = null
                return
            }
            val size = activityList.size
            for (i in 0 until size) {
                if ("SUB_FAIL_POP_UP" == activityList[i].position) {
                    val rechargePopUp = activityList[i].rechargePopUp
                    if (rechargePopUp != null) {
                        activity.showCouponPopup(activityList[i].id, rechargePopUp)
                    }
                } else {
                    // 仅处理付费剧集
                    if (activity.currentChapter?.isCharge != 1) continue

                    if ("UNLOCK_PROMPT_PAGE" == activityList[i].position) {
                        // currentOperation is recorded only when the holder at currentIndex2
                        // exists, keeping it in step with what is on screen.
                        val holder = activity.findVideoHolder(activity.currentIndex2)
                        if (holder != null) {
                            activity.currentOperation = activityList[i]
                            holder.showOperation(activityList[i])
                        }
                    } else if ("RECHARGE_RETENTION_POP_UP" == activityList[i].position) {
                        val operation = activityList[i]
                        if ("INCENTIVE_VIDEO" == operation.actType) {
                            // The dialog is reused across calls, but its callback and dismiss
                            // listener are replaced each time so they refer to the latest
                            // operation.
                            if (activity.abstractDialog == null) {
                                activity.abstractDialog = IncentiveDialog(activity)
                            }
                            activity.abstractDialog?.setCallback(
                                RechargeAdCallback(activity, operation)
                            )
                            activity.abstractDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener {
                                override fun onDismiss(dialog: DialogInterface?) {
                                    onPopupDismiss(activity, dialog)
                                }
                            })
                            activity.abstractDialog?.showActivity(operation, activity.pageMode == 1)
                        } else {
                            // A new RetentionDialog is built only when none is held;
                            // onRechargeDismiss drops it, so each dismissed pop-up is replaced by
                            // a fresh one next time.
                            if (activity.continueDialog == null) {
                                activity.continueDialog = RetentionDialog(activity)
                            }
                            activity.continueDialog?.setOnDismissListener(object : DialogInterface.OnDismissListener{
                                override fun onDismiss(dialog: DialogInterface?) {
                                    onRechargeDismiss(activity, dialog)
                                }
                            })
                            activity.continueDialog?.setupWindow()
                            activity.continueDialog?.showActivity(operation, "充值挽留弹窗", ActivityJumpCallback(activity, operation))
                        }
                    }
                }
            }

        }

        fun onRechargeDismiss(
            activity: AlbumActivity,
            dialog: DialogInterface?
        ) {
            // Clearing the reference first means a later retention entry creates a new dialog
            // instead of reusing the dismissed one.
            activity.continueDialog = null
            activity.showUnlockPrompt()
        }

        /**
         * Only a successful result is acted on; any other result is ignored.
         */
        fun onRechargeResult(activity: AlbumActivity, rechargeOpResult: RechargeResult) {
            when (rechargeOpResult) {
                is RechargeResult.Success -> {
                    // With no recharge dialog, or an empty product list, there is nothing to
                    // compare and the method returns.
                    val product = activity.rechargeDialog?.getProductList()?.takeIf { it.isNotEmpty() }
                        ?: return
                    val promo = product.firstOrNull {
                        it.promotionCode.isNotEmpty()
                    }
                    val original = product.firstOrNull {
                        it.productId == activity.getViewModel().getSelectedProductId()
                    }
                    // The album detail is refreshed only when no product carries a promotion code
                    // and the selected product id is in the list.
                    if (promo == null && original != null) {
                        activity.getViewModel().refreshAlbumDetail(
                            activity.bookId,
                            activity.currentChapter?.chapterId.orEmpty(),
                            activity.extraTag,
                            true
                        )
                    }
                }
                else -> {
                }
            }
        }

        fun onSubscribeClick(
            activity: AlbumActivity,
            it: View
        ) {
            activity.reloadCurrentChapter()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        /**
         * With no book info the activity finishes instead of showing a recommendation.
         */
        fun handleEndRecommend(
            activity: AlbumActivity,
            recommend: EndRecommend?
        ) {
            if (recommend?.bookInfo != null) {
                if (activity.bookDialog == null) {
                    // The dialog is created once and reused for later recommendations.
                    activity.bookDialog = PurchaseListener(activity, activity)
                }
                activity.bookDialog?.showRecommend(recommend)
                // Exposure is reported only while hasPendingRecommend is set.
                if (activity.hasPendingRecommend) {
                    activity.reportRecommendExposure()
                }
            } else {
                activity.finish()
            }
        }

        fun resumePlayback(activity: AlbumActivity) {
            activity.refreshShareAward()
        }

        fun onEpisodeSelected(activity: AlbumActivity, id: Int) {
            with(activity) {
                // The start time is reset to 0 before the report is sent.
                getViewModel().setStartTime(0L)
                getViewModel().reportActivity(id.toString(), 7)
            }
        }

        fun isShown(activity: AlbumActivity): Boolean {
            return activity.hasShown
        }

        fun toSourcePage(activity: AlbumActivity) {
            activity.openSourcePage()
        }

        fun onIncentiveDismiss(
            activity: AlbumActivity,
            dialog: DialogInterface?
        ) {
            // The prompt is shown first, then the dialog flag is cleared and the current holder's
            // unlock view is reset before playback resumes.
            activity.showUnlockPrompt(false)
            //重置正在显示弹窗
            activity.isDialogShowing = false
            activity.findCurrentVideoHolder()?.resetUnlockView()
            activity.findCurrentVideoHolder()?.resumePlay()
        }

        fun onChargeDialogDismiss(
            activity: AlbumActivity,
            it: DialogInterface
        ) {
            // An order id means a purchase was started, so its status is queried; otherwise
            // playback is requested again with refresh. In both cases chargeDialog is dropped
            // afterwards.
            if (activity.rechargeDialog?.getOrderId()?.isNotEmpty() == true) {
                activity.getViewModel().queryOrder(activity.rechargeDialog?.getOrderId()
                    .orEmpty())
            } else {
                activity.requestPlayback(refresh = true)
            }
            activity.chargeDialog = null
        }

        fun requestBookSource(activity: AlbumActivity) {
            activity.getViewModel().loadBookSource(activity, activity.bookId, false)
        }

        fun showAd(
            activity: AlbumActivity,
            adParam1: String,
            adParam2: String,
            adParam3: String,
            adParam4: String,
            adParam5: String,
            adParam6: String,
            adParam7: String,
            adParam8: String,
            adParam9: String,
            position: AdPosition,
            count: Int,
            extra1: String,
            extra2: String
        ) {
            activity.showRewardAd(
                adParam1,
                adParam2,
                adParam3,
                adParam4,
                adParam5,
                adParam6,
                adParam7,
                adParam8,
                adParam9,
                position,
                count,
                extra1,
                extra2
            )
        }

        fun loadAlbumDetail(activity: AlbumActivity) {
            activity.getViewModel().loadAlbumDetail(activity
                .bookId, activity.currentChapter?.chapterId.orEmpty(), activity.extraTag)

        }
    }

    var needsRefresh = false
    var cdnList: ArrayList<CdnBean>? = null
    var chapterTotal = 0
    var enterTime: Long = 0
    var chapterCount = 0
    var corner: Corner? = null
    var autoBuy = false
    var chapterListLoading = false
    var abstractDialog: IncentiveDialog? = null
    var isPaused: Boolean = false
    var breakPending: Boolean = false
    var adManager: AdManager? = null
    var isDownloading: Boolean = false
    var isPaused2 = false
    var pageMode = 0

    var continueDialog: RetentionDialog? = null
    var operationActivity: OperationActivity? = null
    var layoutManager: AlbumCustomLayoutManager? = null
    var currentAlbumId = 0
    var playerController: PlayerController? = null
    var isDialogShowing = false
    var albumData: AlbumData? = null
    var inLibraryTotal = 0
    var unlockData: UnlockData? = null

    var enabledState = false
    var chapterInfo: ChapterInfo? = null
    var pendingDialog: PendingDialog? = null
    var isRefreshing = false
    var payManager: PayManager? = null
    var addedToLibrary = false
    var rechargeDialog: DialogListener? = null
    var isLoadingMore = false
    var hasShown = false
    var isRefreshing2 = false
    var crossChapter = false
    var isAutoPlayEnabled = false
    var hasPendingRecommend = false
    var currentOperation :OperationActivity? = null
    var bookDialog: PurchaseListener? = null
    var shareManager: ShareManager? = null
    var chargeDialog: DialogHolder? = null
    var hasScrolled = false

    var headsetPlugged: Boolean = false
    var isAutoNext = false

    var lastChapterUpdateTime: Long = 0
    var channelPos: Int = 0
    var isBuffering = false
    var isFavorite = false
    var progressDialog: PlayerCallback? = null
    var adapter: AlbumAdapter? = null

    var isNoMoreChapters = false
    var currentIndex: Int = 0
    var forceReload = false
    var loadingDialog: LoadingDialog? = null

    var selectAlbumDialog: SelectAlbumDialog? = null
    var pendingPlayer: PendingPlayer? = null

    var isRecharged = false
    var currentChapter: Chapter? = null
    var bookSource: BookSource? = null
    var pendingPurchase: Boolean = false

    var bookId = ""

    var bookName = ""

    var channelName: String = ""

    /**
     * -1 equals RecyclerView.NO_POSITION, meaning no page has been selected yet.
     */
    var currentIndex2 = -1

    var initialChapterPosition = -1
    var scrollDirection = 2

    var updateMode = 1

    var pageSource = ""

    var albumCategory = ""

    var origin = ""

    var autoPlayState = ""

    var channelId3 = ""

    var accountId = ""

    var prevBookId = ""

    var pageSource2 = ""
    var chapterIndexText = "0"
    var defaultQuality = "0"
    var channelId = ""

    var firstPlaySourceName = ""
    var extraTag = ""
    var categoryId = ""
    var pageTag = ""

    var extraParams = ""
    var channelId2 = ""

    var algorithmDot = ""

    var entrySource = ""

    /**
     * Int.MAX_VALUE is above any real position, so it reads as no unlock index until a value is
     * set.
     */
    var firstUnlockIndex = Int.MAX_VALUE

    var crossChapterTips = ""

    var bookCategory = -1

    var autoPlay = true

    var loadedPages: MutableSet<Int> = mutableSetOf()
    var isAutoPlay = true

    var pageSpendTime = PageSpendTime()

    var isInitialized = true
    var pageTitle = ""
    var mediaReceiver = MediaScreenReceiver()
    var lastChapterId = ""
    /**
     * Messages run on the main thread and are passed to handlePopupPlayMessage.
     */
    var handler = Handler(Looper.getMainLooper()) { handlePopupPlayMessage(this, it) }
    var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            // The tracking helper sees every broadcast, including one with a null intent, before
            // this early return.
            if (intent == null) return
            when (intent.action) {
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                    // 蓝牙耳机断开
                    if (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1) == 0) {
                        findCurrentVideoHolder()?.setPlayState(false)
                    }
                }
                "android.intent.action.HEADSET_PLUG" -> {
                    // Without a "state" extra the broadcast is ignored; the default of 2 matches
                    // neither branch.
                    if (intent.hasExtra("state")) {
                        // 0 拔出，1 插入
                        if (intent.getIntExtra("state", 2) == 0) {
                            // Playback is paused only on a plugged-to-unplugged transition.
                            // Repeated unplug broadcasts, such as the sticky one delivered on
                            // registration while nothing is plugged in, do not pause.
                            if (headsetPlugged) {
                                headsetPlugged = false
                                findCurrentVideoHolder()?.setPlayState(false)
                            }
                        } else if (intent.getIntExtra("state", 2) == 1 && !headsetPlugged) {
                            headsetPlugged = true
                        }
                    }
                }
            }
        }
    }
    var extraData = ""
    val chapterIndexes = mutableSetOf<Int>()

    /**
     * The old item is notified before onPageSelected runs, while currentIndex2 still points at the
     * episode being left. The scroll and the new item's notify are posted, so they run after
     * onPageSelected.
     */
    private fun selectEpisode(index: Int) {
        layoutManager?.setCurrentPosition(index)
        adapter?.notifyItemChanged(currentIndex2, "SERIES_CLICK_OLD")
        getBinding().ppo.post {
            scrollToChapter(this, index)
        }
        onPageSelected(index)
    }
    /**
     * Returns "" when the list is empty, when currentIndex2 is NO_POSITION (its initial -1), or
     * when the position is past the end of the list.
     */
    private fun getCurrentChapterId(): String {
        val list = adapter?.getChapters()
        val position = currentIndex2
        if (ListUtils.isEmpty(list)
            || position == RecyclerView.NO_POSITION
            || position >= (list?.size ?: 0)
        ) {
            return ""
        }
        return list?.get(position)?.chapterId ?: ""
    }
    private fun updateHolderState(isLocked: Boolean, showImg: Boolean) {
        val holder = findCurrentVideoHolder()
        holder?.updateLockState(isLocked,showImg)
    }
    /**
     * The dialog is built once and kept; confirm and cancel both run the same refresh. show() is
     * skipped while it is already showing, so it never stacks.
     */
    private fun finishPendingBack() {
        if (pendingDialog == null) {
            pendingDialog = PendingDialog(
                this, AppConfig.current(),
                object : DialogActionListener {
                    override fun onConfirm() {
                        onRefreshSecondary(this@AlbumActivity)
                    }

                    override fun onCancel() {
                        onRefreshSecondary(this@AlbumActivity)
                    }
                })
        }
        if (pendingDialog?.isShowing == false) {
            pendingDialog?.show()
        }
    }
}
