/*
 * Runs the vertical, page-by-page player for one book: a RecyclerView whose AlbumAdapter list
 * holds regular video chapters (chapterType 0) and inserted native ad items (chapterType 1). View
 * model LiveData registered in initObservers feeds album detail, chapter lists, unlock results,
 * recharge info and operation activities into the companion handlers, which merge them into the
 * adapter list and the visible holders. onPageSelected is the hub: it sets currentIndex2 and
 * currentChapter, decides whether chapter data must be loaded and starts playback. Unlock,
 * recharge, retention, coupon and episode dialogs live in nullable fields, are built lazily and
 * are nulled on dismiss; onDestroy closes them and unregisters the receivers.
 */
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
import app.dimen.DimenUtils as DisplayUtils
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
import config.AppConfig
import utils.ListUtils
import video.AlbumViewCallback
import actions.ActionListener
import android.text.TextUtils
import cache.ProfileCache
import cache.UserCache
import com.obvenor.drama.log.SensorLog
import com.lib.data.RechargeInfo
import com.lib.data.ReportInfo
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.utils.TaskReportUtil
import dialogs.PlayerDialog
import dialogs.PurchaseDialog
import dialogs.RechargeDialog
import events.EventListener
import helpers.TaskChecker
import tasks.MainThread
import views.AlbumView
import androidx.lifecycle.lifecycleScope
import appstate.ForegroundListener
import com.lib.log.XlogUtils
import com.obvenor.drama.model.ChapterList
import com.lib.data.ErrorType
import com.obvenor.drama.model.ShareAward
import com.lib.data.isPlayable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kv.BaseKV
import kv.DownloadConfig
import mathutil.NumberUtils
import pageevent.PageCallback
import playback.PlaybackCallback
import playerdialog.AlbumMenuDialog
import playerdialog.BookDialog
import playerdialog.ContinueDialog
import playerdialog.ProgressDialog
import preload.PreloadInfo
import preload.PreloadManager
import resource.Resource as RequestState
import app.dimen.ToastUtils
import unlock.UnlockHelper
import unlockdialog.UnlockDialog
import util.AppState
import util.NetworkMonitor
import android.os.Message
import com.dianzhong.download.R
import com.obvenor.drama.utils.JumpUtils
import event.AppEvent
import event.EventCenter
import id.Callback as IdCallback
import kotlin.jvm.internal.Ref
import loading.PlayerPopup
import page.Callback
import panel.AlbumPanel
import popup.ChargeDialog
import popup.OperationDialog
import popup.ProcessDialog
import popup.RecommendDialog
import popup.TipDialog
import toast.ToastUtil
import util.TrackUtils
import util.setTextSafely
import chapter.ChapterCallbacks
import com.obvenor.drama.net.RequestApiLib
import dialog.PushDialog
import push.PushCallbacks
import push.PushDialogCallback
import settings.DramaboxSettings
import task.DelayUtils
import utils.ActivityUtils
import utils.NotificationUtils
import bus.AppEventBus
import com.obvenor.framework.rxbus.BusEvent
import com.aliyun.player.AliPlayer
import com.obvenor.drama.model.RechargeMoneyInfo
import com.obvenor.drama.model.RechargePopUp
import com.lib.data.isHasCdnList
import database.BookDatabase
import episode.EpisodeListener
import kotlinx.coroutines.withContext
import popup.AlbumPopup
import pullup.PullUpManager
import locator.ServiceLocator as ServiceManager
import unlock.UnlockListener
import app.util3.NetworkUtils
import views.AlbumVideoView
import android.app.Dialog
import com.lib.data.UnlockStatus
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.setThrottledClickListener
import dialog.AbstractDialog
import indexing.IndexUtils
import source.SourceProvider
import bus.EventManager
import cache.PlayCache
import com.obvenor.drama.model.BookInfo
import config.FeatureConfig
import storage.SpData
import dialog.GuideDialog
import dialog.UnlockConfirmDialog
import listener.PlayerListener
import widget.AlbumPlayerView
import af.ConfirmDialog
import af.OptionDialog
import android.media.AudioManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.SimpleItemAnimator
import com.aliyun.loader.MediaLoader
import com.obvenor.drama.login.LoginUtils
import com.obvenor.drama.share.ShareType
import com.obvenor.drama.utils.FBEventUtils
import gf.VideoListener
import hf.ErrorLogBean
import id.PageListener
import of.ShareDialog
import of.ShareInfo
import of.ShareListener
import uf.AppStateUtils
import we.PullUpBookManager
import wf.QualityConfig
import zc.GlobalParams
import java.util.Locale
import af.PlayerHelper
import android.os.Build
import android.os.Bundle
import com.obvenor.drama.service.media.LocalPushModel
import com.obvenor.drama.service.media.MediaPushManager
import com.obvenor.drama.view.AlbumItemView
import gf.UnlockChapterListener
import id.IpxDialogListener
import of.CacheLoaderManager
import uf.SettingUtil
import vf.AlbumViewDispatcher
import we.AlbumCallbackHolder
import wf.PlayerManager
import zc.PcdnHelper
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.content.IntentFilter
import com.lib.data.AlbumBeanStatus
import playback.PlaybackListener
import settings.PlaySettings

/**
 * Implements the listener and callback interfaces of the adapter, dialogs, panels and player, so
 * each of them calls straight back into this activity. Nearly all of these callbacks read or
 * change the shared fields declared below, above all currentIndex2, currentChapter,
 * firstUnlockIndex, chapterIndexes and the dialog references.
 */
class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(),
    PlayerCallback.Listener,
    SelectAlbumView.Listener,
    DialogListener.Listener,
    PurchaseListener.Listener,
    ActivityListener,
    PageEventListener,
    AlbumViewCallback.Listener, LifecycleCallback,
    PlayerDialog.Callback,
    SelectAlbumView.Callback,
    RechargeDialog.Callback,
    RecommendDialog.Callback,
    Callback,
    IdCallback,
    AlbumPanel.Callback,
    PushCallbacks,
    ChapterCallbacks,
    PlayerPopup.Listener,
    RechargeDialog.Listener,
    PurchaseDialog.Listener,
    EpisodeListener,
    UnlockListener,
    AlbumVideoView.Listener,
    pagelistener.Listener,
    hostlistener.Listener,
    UnlockConfirmDialog.Listener,
    BookDialog.Listener,
    PlayerListener,
    id.Listener,
    AlbumPlayerView.Listener,
    OptionDialog.Listener,
    ConfirmDialog.Listener,
    VideoListener,
    PageListener,
    PlayerHelper.PlayerCallback,
    TipDialog.DialogListener,
    BookDialog.PurchaseListener,
    UnlockChapterListener,
    IpxDialogListener,
    AlbumViewDispatcher.Callback,
    PlayerDialog.PlayerCallback,
    SelectAlbumView.OnSelectListener,
    RechargeDialog.DialogListener,
    PurchaseDialog.PurchaseListener,
    PlaybackListener,
    PageCallback,
    AlbumPanel.AlbumViewCallback {
    /**
     * Helpers that take the activity as a parameter and work only through its public fields and
     * methods. Many are the targets of the observers wired in initObservers; others are dismiss
     * and click handlers handed to dialogs. None of them keeps state of its own.
     */
    companion object {

        fun setHeadsetPlugged(activity: AlbumActivity, plugged: Boolean) {
            activity.headsetPlugged = plugged
        }

        fun isHeadsetPlugged(activity: AlbumActivity): Boolean {
            return activity.headsetPlugged
        }

        /**
         * Returns channelId, which onAlbumDataLoaded overwrites with
         * firstPlaySourceVo.firstPlaySource whenever the server sends a non-empty value.
         */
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

        /**
         * Returns currentAlbumId, not the adapter position; the page on screen is tracked in
         * currentIndex2.
         */
        fun getCurrentPage(activity: AlbumActivity): Int {
            return activity.currentAlbumId
        }

        /**
         * Returns pageMode, which onUnlockDataLoaded sets from isVipTheater (0 when absent);
         * elsewhere the value 1 selects the subscription variants of dialogs, ad positions and
         * report labels.
         */
        fun getUnlockType(activity: AlbumActivity): Int {
            return activity.pageMode
        }

        /**
         * Only writes isFavorite; no window or layout state is touched.
         */
        fun setFullscreen(activity: AlbumActivity, favorite: Boolean) {
            activity.isFavorite = favorite
        }

        fun onLoadRetry(activity: AlbumActivity) = with(activity) { retryLoad() }

        /**
         * Returns abstractDialog, which handleOperationActivities creates on first use and then
         * reuses.
         */
        fun getIncentiveDialog(activity: AlbumActivity): IncentiveDialog? {
            return activity.abstractDialog
        }

        /**
         * Works as a swipe hint: it scrolls the list up by 198 dp over 600 ms, then after another
         * 600 ms scrolls down by the same 198 dp, so the page ends where it started. The delay
         * equals the scroll duration, so the second scroll starts as the first one ends.
         */
        fun nudgeList(activity: AlbumActivity) {
            // 先上滑，再滑回原位
            activity.getBinding()?.ppo?.smoothScrollBy(0, -DisplayUtils.dp2px(activity, 198), null, 600)
            activity.getBinding()?.ppo?.postDelayed({
                activity.getBinding()?.ppo?.smoothScrollBy(0, DisplayUtils.dp2px(activity, 198), null, 600)
            }, 600)
        }

        /**
         * Returns loadingDialog, which onShareAwardState creates lazily to show share awards.
         */
        fun getPagerHelper(activity: AlbumActivity): LoadingDialog? {
            return activity.loadingDialog
        }

        /**
         * Gives null while the current chapter is an ad item, because findCurrentVideoHolder
         * checks the current chapter type first.
         */
        fun getCurrentHolderOf(activity: AlbumActivity): AlbumAdapter.VideoItemViewHolder? {
            return activity.findCurrentVideoHolder()
        }

        fun getPreviousHolderOf(activity: AlbumActivity): AlbumAdapter.VideoItemViewHolder? {
            return activity.findFirstVideoHolder()
        }

        /**
         * The context must be an Activity, since the cast is unconditional; only BaseActivity
         * instances are closed, any other activity is left alone.
         */
        fun closeBaseActivity(context: Context) {
            val activity = context as Activity
            if (activity is BaseActivity<*, *>) {
                activity.close()
            }
        }

        /**
         * Passed from finish() to LanguageUtils.switchLanguage as the callback that applies the
         * new language.
         */
        fun setAppLanguage(newLanguage: String) {
            LanguageUtils.switchLanguage(newLanguage)
        }

        /**
         * Jumps without animation, then notifies the new position with the SERIES_CLICK_NEW
         * payload so the adapter can do a partial bind; selectEpisode sends SERIES_CLICK_OLD to
         * the position being left before this runs.
         */
        fun scrollToChapter(activity: AlbumActivity, index: Int) {
            activity.getBinding().ppo.scrollToPosition(index)
            activity.adapter?.notifyItemChanged(index, "SERIES_CLICK_NEW")
        }

        /**
         * The recharge dialog reference is cleared before showUnlockOrRecharge2 runs, so a dialog
         * that method wants to show is built afresh instead of reusing the one just dismissed.
         */
        fun onImportDialogDismiss(activity: AlbumActivity, dialog: DialogInterface) {
            activity.rechargeDialog = null
            activity.showUnlockOrRecharge2()
            activity.isDialogShowing = false
        }

        /**
         * Dismiss handler of the incentive dialog: brings back the unlock prompt; abstractDialog
         * itself is kept for reuse.
         */
        fun onPopupDismiss(activity: AlbumActivity, dialog: DialogInterface?) {
            activity.showUnlockPrompt()
        }

        /**
         * Observer for operation activities. Each call first clears the operation UI on the
         * current holder and sets its unlock tips. SUB_FAIL_POP_UP entries open the coupon popup
         * whatever the chapter; all other positions are acted on only while the current chapter is
         * charged.
         */
        fun handleOperationActivities(
            activity: AlbumActivity,
            operationActivities: OperationActivities?
        ) {
            val activityList =
                operationActivities?.activityList
            // Runs before the empty check, so even an empty or null result wipes the operation
            // view and passes null unlock tips to the holder.
            val holder = activity.findVideoHolder(activity.currentIndex2)
            if (holder != null) {
                holder.clearOperation()
                holder.setUnlockTips(operationActivities?.unlockTips)

            }
            // Nothing usable arrived, so currentOperation is cleared and no stale entry is shown
            // later.
            if (activityList.isNullOrEmpty()) {
                activity.currentOperation = null
                return
            }
            val size = activityList.size
            // Every entry is visited; if several target the same position, later entries overwrite
            // currentOperation and reshow the same dialog with their own data.
            for (i in 0 until size) {
                if ("SUB_FAIL_POP_UP" == activityList[i].position) {
                    val rechargePopUp = activityList[i].rechargePopUp
                    if (rechargePopUp != null) {
                        activity.showCouponPopup(activityList[i].id, rechargePopUp)
                    }
                } else {
                    // 仅处理付费剧集
                    if (activity.currentChapter?.isCharge != 1) continue

                    // The unlock prompt entry is drawn on the holder only if the holder at
                    // currentIndex2 is bound; otherwise currentOperation stays unchanged.
                    if ("UNLOCK_PROMPT_PAGE" == activityList[i].position) {
                        val holder = activity.findVideoHolder(activity.currentIndex2)
                        if (holder != null) {
                            activity.currentOperation = activityList[i]
                            holder.showOperation(activityList[i])
                        }
                    } else if ("RECHARGE_RETENTION_POP_UP" == activityList[i].position) {
                        val operation = activityList[i]
                        // INCENTIVE_VIDEO entries use the incentive dialog, every other act type
                        // uses the retention dialog.
                        if ("INCENTIVE_VIDEO" == operation.actType) {
                            // The incentive dialog is built once; its callback and dismiss
                            // listener are set again on every show, so the last entry handled
                            // wins.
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
                            // The second argument is true only when pageMode is 1.
                            activity.abstractDialog?.showActivity(operation, activity.pageMode == 1)
                        } else {
                            // The retention dialog is nulled by onRechargeDismiss, so after each
                            // dismissal the next entry creates a new one.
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

        /**
         * Clears continueDialog so handleOperationActivities creates a fresh retention dialog next
         * time, then re-shows the unlock prompt.
         */
        fun onRechargeDismiss(
            activity: AlbumActivity,
            dialog: DialogInterface?
        ) {
            activity.continueDialog = null
            activity.showUnlockPrompt()
        }

        /**
         * Only RechargeResult.Success is acted on. It needs an open recharge dialog with a
         * non-empty product list, otherwise it returns. Album detail is refreshed only when no
         * product has a promotion code and the product selected in the view model is in the list.
         * Example: products A (no code) and B (code set) give promo = B, so nothing is refreshed;
         * products A and C, neither with a code, with A selected give promo = null, original = A,
         * so detail is refreshed with the flag true.
         */
        fun onRechargeResult(activity: AlbumActivity, rechargeOpResult: RechargeResult) {
            when (rechargeOpResult) {
                is RechargeResult.Success -> {
                    val product = activity.rechargeDialog?.getProductList()?.takeIf { it.isNotEmpty() }
                        ?: return
                    val promo = product.firstOrNull {
                        it.promotionCode.isNotEmpty()
                    }
                    val original = product.firstOrNull {
                        it.productId == activity.getViewModel().getSelectedProductId()
                    }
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

        /**
         * Click handler of the action view: reloads the current chapter, then hands the clicked
         * view to the auto-tracking helper.
         */
        fun onSubscribeClick(
            activity: AlbumActivity,
            it: View
        ) {
            activity.reloadCurrentChapter()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        /**
         * Observer for the end-of-book recommendation. With book info it shows the recommendation
         * through bookDialog, creating it once, and reports exposure only when hasPendingRecommend
         * is set. A null recommendation or one without book info finishes the activity.
         */
        fun handleEndRecommend(
            activity: AlbumActivity,
            recommend: EndRecommend?
        ) {
            if (recommend?.bookInfo != null) {
                if (activity.bookDialog == null) {
                    activity.bookDialog = PurchaseListener(activity, activity)
                }
                activity.bookDialog?.showRecommend(recommend)
                if (activity.hasPendingRecommend) {
                    activity.reportRecommendExposure()
                }
            } else {
                activity.finish()
            }
        }

        /**
         * Despite its name, it only refreshes the share award, and only when the loading dialog's
         * award status is 1.
         */
        fun resumePlayback(activity: AlbumActivity) {
            activity.refreshShareAward()
        }

        /**
         * Use handler of the coupon dialog: resets the view model start time to 0 and reports the
         * operation id with code 7.
         */
        fun onEpisodeSelected(activity: AlbumActivity, id: Int) {
            with(activity) {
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

        /**
         * Dismiss handler of the episode dialog. Clearing isDialogShowing lets
         * showSelectAlbumDialog open again, and the unlock view is reset before play resumes on
         * the current holder.
         */
        fun onIncentiveDismiss(
            activity: AlbumActivity,
            dialog: DialogInterface?
        ) {
            activity.showUnlockPrompt(false)
            //重置正在显示弹窗
            activity.isDialogShowing = false
            activity.findCurrentVideoHolder()?.resetUnlockView()
            activity.findCurrentVideoHolder()?.resumePlay()
        }

        /**
         * After a coupon dialog closes, an order id means a purchase was started, so the order is
         * queried; otherwise playback is requested again with refresh. chargeDialog is nulled so
         * showCouponPopup builds a new dialog next time.
         */
        fun onChargeDialogDismiss(
            activity: AlbumActivity,
            it: DialogInterface
        ) {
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

        /**
         * Forwards its thirteen arguments unchanged in order to showRewardAd, so adParam1 to
         * adParam9 land on factoryClassName to rank, position on adPosition, count on unlockType,
         * and extra1 and extra2 on the two price strings.
         */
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

        /**
         * Requests album detail for the current chapter; with no current chapter an empty chapter
         * id is sent.
         */
        fun loadAlbumDetail(activity: AlbumActivity) {
            activity.getViewModel().loadAlbumDetail(activity
                .bookId, activity.currentChapter?.chapterId.orEmpty(), activity.extraTag)

        }

        /**
         * Handles show recharge dialog
         */
        @JvmStatic
        fun AlbumActivity.showRechargeDialog(rechargeInfo: RechargeInfo?) {
            if (this.rechargeDialog == null) {
                this.rechargeDialog = RechargeDialog(
                    this,
                    true,
                    this,
                    rechargeInfo!!.purchaseSceneType
                )
                this.rechargeDialog?.setOnDismissListener { dialog: DialogInterface ->
                    this.onRechargeDialogDismiss(dialog)
                }
            }
            // Data is set on every call, so a dialog already on screen is refreshed with the
            // current chapter; the chapter index string reads "null" when no chapter is set.
            this.rechargeDialog?.setData(
                "book_ablum",
                rechargeInfo,
                this.bookId,
                this.bookName,
                this.currentChapter?.chapterId ?: "",
                "${this.currentChapter?.chapterIndex}"
            )
            // Marks a dialog as open; onRechargeDialogDismiss clears the flag again.
            this.isDialogShowing = true
            val videoItemViewHolder: AlbumAdapter.VideoItemViewHolder? =
                this.findVideoHolder(this.currentIndex2)
            if (videoItemViewHolder != null) {
                videoItemViewHolder.setControlsVisible(false)
                videoItemViewHolder.setLoadingVisible(false)
                // The play state is saved only while the dialog is still hidden; a second call
                // with the dialog visible would otherwise save the already paused state and lose
                // the real one.
                if (this.rechargeDialog?.isShowing == false) {
                    this.autoPlay = videoItemViewHolder.isPlaying()
                }
                videoItemViewHolder.setPlaying(false, false)
            }
            this.rechargeDialog?.show()
            // Chapter info is re-requested 300 ms after the dialog opens.
            MainThread.postDelayed(
                { this.refreshAlbumData() }, 300
            )
            // Collects the product ids of all payment options for the exposure log; a null or
            // empty payment list gives an empty list.
            val productList = mutableListOf<String>()
            val paymentRates = rechargeInfo?.paymentList
            if (!paymentRates.isNullOrEmpty()) {
                for (payment in paymentRates) {
                    productList.add(payment.productId)
                }
            }
            // updateMode 0 is logged as update, any other value as whole; layer and group ids come
            // from the first payment option, or empty strings when there is none.
            SensorLog.getInstance().logRechargeDialog(
                "book_ablum",
                bookId,
                bookName ?: "",
                currentChapter?.chapterId ?: "",
                "" + currentChapter?.chapterIndex,
                albumData?.inLibrary ?: false,
                if (this.updateMode == 0) "update" else "whole",
                this.pageSource,
                productList,
                this.chapterTotal,
                rechargeInfo?.paymentList?.getOrNull(0)?.layerId ?: "",
                rechargeInfo?.paymentList?.getOrNull(0)?.groupId ?: "",
                this.autoBuy,
                "mixture",
                this.algorithmDot
            )
        }

        /**
         * Handles refresh album data
         */
        @JvmStatic
        fun AlbumActivity.refreshAlbumData() {
            // Asks the view model for fresh chapter info for the current chapter; with no chapter
            // an empty id is sent.
            this.getViewModel().refreshChapterInfo(
                this.bookId,
                this.currentChapter?.chapterId ?: "", this.extraTag
            )
        }

        /**
         * Handles recharge dialog dismiss
         */
        @JvmStatic
        fun AlbumActivity.onRechargeDialogDismiss(dialog: DialogInterface?) {
            val currentActivity = this.getActivity()
            // The dismiss helper is skipped when the host activity is gone or finishing.
            if (currentActivity != null && !currentActivity.isFinishing) {
                RechargeUtils.handleDialogDismiss(
                    currentActivity
                )
            }
            if (this.currentChapter != null && currentChapter?.isCharge == 0) {
                val currentChapterIndex = currentChapter?.chapterIndex ?: -1
                val videoItemViewHolder: AlbumAdapter.VideoItemViewHolder? =
                    this.findVideoHolder(currentChapterIndex)
                videoItemViewHolder?.setPlaying(this.autoPlay, false)
            } else {
                this.showUnlockPrompt(true)
            }
            // Reset after the branch, so showSelectAlbumDialog and later dialog checks see no
            // dialog on screen.
            this.isDialogShowing = false
            this.rechargeDialog = null
        }

        /**
         * Handles update of the current holder's playing state
         */
        @JvmStatic
        fun AlbumActivity.popCurrentHolder(isPlaying: Boolean?) {
            val currentHolder: AlbumAdapter.VideoItemViewHolder? = this.findCurrentVideoHolder()
            if (currentHolder != null) {
                currentHolder.updatePlayingState(isPlaying == true)
            }
        }

        /**
         * Handles on unlock data loaded
         */
        @JvmStatic
        fun AlbumActivity.onUnlockDataLoaded(unlockInfo: UnlockData?) {
            (this.getActivity() as AlbumActivity).dismissLoading()
            if (unlockInfo == null) {
                // A missing current chapter is treated like a charged one, so the unlock view
                // appears.
                if (currentChapter == null || currentChapter?.isCharge != 0) {
                    this.findFirstVideoHolder()?.setUnlockViewVisible(true)
                }
                return
            }
            this.findFirstVideoHolder()?.setUnlockViewVisible(false)
            this.unlockData = unlockInfo
            // pageMode comes from isVipTheater; 0 is used when absent.
            this.pageMode = unlockInfo.isVipTheater ?: 0
            UserCache.setCoins(
                unlockInfo.coins ?: -1
            )
            val activityTaskId = unlockInfo.bonus
            if (activityTaskId != null) {
                ProfileCache.setBonus(
                    activityTaskId.toInt()
                )
            }
            // Download settings are copied into album data and the user cache, then the current
            // holder redraws its download state.
            val offlineDownloadInfo = unlockInfo.offlineDownloadInfo
            if (offlineDownloadInfo != null) {
                this.albumData?.offlineDownloadInfo = offlineDownloadInfo
                UserCache.setDownloadConfig(
                    offlineDownloadInfo.downloadSwitch,
                    offlineDownloadInfo.downloadType,
                    offlineDownloadInfo.downloadLimitNum
                )
                val videoItemViewHolder: AlbumAdapter.VideoItemViewHolder? =
                    this.findCurrentVideoHolder()
                videoItemViewHolder?.refreshDownloadState()
            }
            val vipQualityType = unlockInfo.vipQualityType
            if (vipQualityType != null) {
                this.albumData?.vipQualityType = vipQualityType.toInt()
                ProfileCache.setVipQualityType(
                    vipQualityType.toInt()
                )
                // Any quality type other than 1 switches playback back to the default resolution.
                if (vipQualityType.toInt() != 1) {
                    this.applyDefaultResolution()
                }
            }
            val chapters = unlockInfo.chapterList
            if (!chapters.isNullOrEmpty()) {
                for (chapter in chapters) {
                    val chapterIndexInfo = chapter.chapterIndex
                    if (chapterIndexInfo != null) {
                        // When the chapter being unlocked is the regular chapter on screen,
                        // pending dialogs, the video holders and the unlock dialog are cleared
                        // first, so the page rebinds as a free chapter.
                        if (this.currentChapter?.chapterType == 0 && currentChapter?.chapterIndex == chapterIndexInfo) {
                            this.dismissPendingDialog2()
                            this.clearVideoHolders()
                            this.dismissUnlockDialog()
                        }
                        // The server index is mapped to an adapter position, because the adapter
                        // list can also hold inserted ad items.
                        val currentChapterIndex = this.chapterIndexDiff(0, chapterIndexInfo)

                        val currentChapter =
                            ListUtils.safeGet(
                                this.adapter?.getChapterList(),
                                currentChapterIndex
                            )
                        val chapterId = currentChapter?.chapterId
                        val chapterId1 = chapter.chapterId
                        // The update only applies when the item at that position has the same
                        // chapter id; a mismatch leaves the list alone.
                        if (TextUtils.equals(chapterId, chapterId1)) {
                            val consumeType = chapter.consumeType
                            // An empty consume type keeps the local value.
                            if (consumeType != null && consumeType.length > 0) {
                                currentChapter?.consumeType = chapter.consumeType
                            }
                            // Chapters already free are skipped, so they neither refresh the
                            // episode dialog nor move firstUnlockIndex.
                            if (currentChapter?.isCharge == 0) continue
                            currentChapter?.isCharge = 0
                            if (this.selectAlbumDialog?.isShowing == true) {
                                this.selectAlbumDialog?.refreshChapter(
                                    currentChapter?.chapterId ?: "", 0
                                )
                            }
                            val currentIndex = this.firstUnlockIndex
                            // firstUnlockIndex becomes the smallest position after an unlocked
                            // chapter; Int.MAX_VALUE means none has been recorded. Example:
                            // unlocking positions 5 then 3 gives 6, then min(6, 4) = 4.
                            this.firstUnlockIndex =
                                if (currentIndex == Int.MAX_VALUE) currentChapterIndex + 1 else Math.min(
                                    currentIndex,
                                    currentChapterIndex + 1
                                )
                            // The visible holder at that position, if any, is rebound with the
                            // now-free chapter.
                            if (currentChapter != null) {
                                this.findVideoHolder(currentChapterIndex)?.updateChapter(currentChapter)
                            }
                        }
                    }
                }
            } else {
                // Without a chapter list the unlock data is bound to the holder at the response's
                // current index, and the status (0 when absent) decides the next step in
                // onUnlockStatus.
                val currentIndex = unlockInfo.currentIndex
                if (currentIndex != null) {
                    this.findVideoHolder(
                        this.chapterIndexDiff(
                            0, currentIndex.toInt()
                        )
                    )
                        ?.bindUnlockData(unlockInfo)
                }
                this.onUnlockStatus(unlockInfo.status ?: 0, false, unlockInfo)
            }
        }

        /**
         * Observer for album detail. It records network timing on the first automatic load and
         * hides loading. Null data either keeps downloaded chapters playing offline or shows an
         * error. Real data syncs VIP, library, download and quality settings, fills the chapter
         * list, preloads the entry streams and moves to the play position the server returns.
         */
        @JvmStatic
        fun onAlbumDataLoaded(activity: AlbumActivity, albumData: AlbumData?) {
            // isAutoPlay stays true only until onFirstFrameRendered, so the timing is measured for
            // the first load alone; totalRequestTime is the gap from batchLoadChapters setting
            // startNetTime to now.
            if (activity.isAutoPlay) {
                activity.pageSpendTime.endNetTime = System.currentTimeMillis()
                activity.pageSpendTime.totalRequestTime =
                    activity.pageSpendTime.endNetTime - activity.pageSpendTime.startNetTime
            }
            if (!activity.isFinishing) {
                activity.hideLoading()
            }
            val downloadSwitch = BaseKV.downloadSwitch()
            val downloadType = BaseKV.downloadType()
            XlogUtils.log(
                "offline downloadSwitch:" + downloadSwitch + ", downloadType:" + downloadType +
                    ", mAdapterListSize:" + activity.adapter?.getChapterList()?.size
            )
            // Offline mode: keep playing the already downloaded chapters
            if (albumData == null && BaseKV.downloadSwitch() == 1 && BaseKV.downloadType() == 1) {
                // Offline play needs both settings equal to 1 and chapters already in the adapter;
                // then the loading state is shown and the error handling below is skipped.
                val list = activity.adapter?.getChapterList()
                if (!list.isNullOrEmpty()) {
                    XlogUtils.log("offline has download data mAdapter.mList.size: " + activity.adapter?.getChapterList()?.size)
                    activity.showLoadingState()
                    return
                }
            }
            // Null detail is recorded through openPullUpBook, then the error shown depends on the
            // network. With no connection NET_ERROR is shown, with a toast only in the foreground.
            // With a connection and an empty adapter API_ERROR is shown. With chapters present
            // only the current holder stops and shows its error view, and only when the current
            // chapter is missing or not playable.
            if (albumData == null) {
                activity.openPullUpBook(
                    "\u62c9\u4e66\u5931\u8d25",
                    "\u62c9\u4e66\u5931\u8d25-\u4e66\u7c4d\u72b6\u6001\u5f02\u5e38",
                    "",
                    false,
                    null
                )
                if (!NetworkMonitor.getInstance().isConnected()) {
                    if (!AppState.isInBackground()) {
                        ToastUtils.show(activity.getString(com.dianzhong.download.R.string.str_the_network_is_unstable))
                    }
                    activity.showErrorState(ErrorType.NET_ERROR)
                } else {
                    val adapter = activity.adapter
                    if (adapter != null && adapter.itemCount == 0) {
                        activity.showErrorState(ErrorType.API_ERROR)
                    } else {
                        val chapter = activity.currentChapter
                        if (chapter == null || !chapter.isPlayable()) {
                            activity.findCurrentVideoHolder()?.stopPlayback()
                            activity.findCurrentVideoHolder()?.setErrorViewVisible(true)
                        }
                    }
                }
                return
            }
            val vip = albumData.vip
            if (vip != null) {
                // The server saying not VIP while the cache says VIP sets breakPending, which
                // makes the next onPageSelected rebuild the chapter list.
                if (!vip && BaseKV.isVip()) {
                    XlogUtils.logWithTag("Vip", "BaseKV.isVip = " + BaseKV.isVip() + ", vip = " + vip)
                    activity.breakPending = true
                }
                BaseKV.setVip(vip)
            }
            val inLibrary = albumData.inLibrary
            // The library state is updated only when both the flag and the count are present.
            if (inLibrary != null) {
                val inLibraryCount = albumData.inLibraryCount
                if (inLibraryCount != null) {
                    activity.viewModel.updateLibraryState(activity.bookId, inLibrary, inLibraryCount)
                }
            }
            val offlineDownloadInfo = albumData.offlineDownloadInfo
            if (offlineDownloadInfo != null) {
                DownloadConfig.save(
                    offlineDownloadInfo.downloadSwitch,
                    offlineDownloadInfo.downloadType,
                    offlineDownloadInfo.downloadLimitNum
                )
            }
            val vipQualityType = albumData.vipQualityType
            if (vipQualityType != null) {
                BaseKV.setVipQualityType(vipQualityType)
                // Any quality type other than 1 resets the resolution to the default.
                if (vipQualityType != 1) {
                    activity.applyDefaultResolution()
                }
            }
            val lastChapterUtime = albumData.lastChapterUtime
            // Null or 0 leaves the stored update time unchanged.
            if (lastChapterUtime != null && lastChapterUtime != 0L) {
                activity.lastChapterUpdateTime = lastChapterUtime
            }
            // Valid data clears any error view left on the current holder from an earlier failure.
            activity.findCurrentVideoHolder()?.setErrorViewVisible(false)
            // Missing values fall back to false, 1, -1 and 0.
            activity.crossChapter = albumData.crossChapter ?: false
            activity.bookStatus = albumData.bookStatus ?: 1
            activity.bookCategory = albumData.bookCategory ?: -1
            activity.nativeAdCountDownTimes = albumData.nativeAdCountDownTimes ?: 0
            // Runs before the albumData field is replaced, so anything updateChapterList reads
            // through activity.albumData still sees the previous detail.
            activity.updateChapterList(albumData)
            // Blank names and sources keep the values already held.
            if (!TextUtils.isEmpty(albumData.bookName)) {
                activity.bookName = albumData.bookName ?: ""
            }
            if (!TextUtils.isEmpty(albumData.firstPlaySourceVo?.firstPlaySource)) {
                activity.channelId = albumData.firstPlaySourceVo?.firstPlaySource ?: ""
            }
            if (!TextUtils.isEmpty(albumData.firstPlaySourceVo?.firstPlaySourceName)) {
                activity.firstPlaySourceName = albumData.firstPlaySourceVo?.firstPlaySourceName ?: ""
            }
            // The read record is saved on the IO dispatcher and not awaited; the rest of this
            // handler goes on at once.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.viewModel.saveReadRecord(activity.bookId)
            }
            // Preload the entry-quality stream of every chapter
            val chapterList = albumData.chapterList
            if (chapterList != null) {
                for (chapter in chapterList) {
                    if (!ListUtils.isEmpty(chapter.cdnList)) {
                        for (cdn in chapter.cdnList!!) {
                            if (!ListUtils.isEmpty(cdn.videoPathList)) {
                                for (quality in cdn.videoPathList!!) {
                                    // Only streams flagged isEntry == 1 are preloaded, for every
                                    // chapter in the response, not just the ones near the screen.
                                    if (quality.isEntry != 1) {
                                        continue
                                    }
                                    val videoPath = quality.videoPath
                                    if (videoPath != null) {
                                        PreloadManager.getInstance()
                                            .preload(videoPath, PreloadInfo(chapter.chapterId ?: "", true))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            activity.albumData = albumData
            val playChapterIndex = albumData.playChapterIndex
            // The first time a play index arrives (shouldJumpToPlayIndex), the list jumps to it,
            // the first index seen is kept in initialChapterPosition, dialogs are closed and the
            // pull-up book is recorded with the chapter now on screen. The flag is cleared so
            // later detail updates do not jump again.
            if (activity.shouldJumpToPlayIndex && playChapterIndex != null && playChapterIndex != -1) {
                activity.shouldJumpToPlayIndex = false
                activity.selectEpisode(activity.chapterIndexDiff(0, playChapterIndex))
                if (activity.initialChapterPosition == -1) {
                    activity.initialChapterPosition = playChapterIndex
                }
                activity.hasJumpedToPlayIndex = true
                activity.dismissDialogs()
                activity.dismissContinueDialog()
                activity.dismissProgressDialog()
                val chapterId = activity.currentChapter?.chapterId ?: ""
                val inLibraryState = albumData.inLibrary ?: false
                activity.openPullUpBook(
                    "\u62c9\u4e66\u6210\u529f",
                    "",
                    chapterId,
                    inLibraryState,
                    activity.currentChapter?.chapterIndex
                )
            } else if (playChapterIndex != null && playChapterIndex != -1) {
                // Later updates only act when the server play index maps to the page already on
                // screen: currentChapter is refreshed from the list and playback requested, with
                // autoPlay taken from isChapterCharged().
                if (activity.chapterIndexDiff(0, playChapterIndex) == activity.currentIndex2) {
                    activity.currentChapter = ListUtils.getItemSafely(
                        activity.adapter?.getChapterList(),
                        activity.chapterIndexDiff(0, playChapterIndex)
                    )
                    activity.requestPlayback(autoPlay = activity.isChapterCharged())
                }
            }
            // Posted so it runs after the list has laid out the new items.
            activity.binding.recyclerView.post { onListPosted(activity) }
            // Render time is measured from endNetTime, which is only set while isAutoPlay is true.
            activity.pageSpendTime.renderTime = System.currentTimeMillis() - activity.pageSpendTime.endNetTime
        }

        /**
         * Runs after the list posts its layout pass; only switches the page to its loading state.
         */
        @JvmStatic
        fun onListPosted(activity: AlbumActivity) {
            activity.showLoadingState()
        }

        /**
         * Observer for the chapter list. The list must not be null, because of the !!. The server
         * entries are merged into the regular chapters already in the adapter, and
         * firstUnlockIndex is lowered to the first charged position. If any chapter went from free
         * to charged, the current holder is paused and playback requested again. A pending episode
         * dialog is opened last.
         */
        @JvmStatic
        fun onChapterListLoaded(activity: AlbumActivity, list: ChapterList?) {
            activity.closeCurrentAlbum()
            activity.viewModel.saveChapterList(activity.bookId, list!!)
            activity.corner = list.corner
            activity.crossChapter = list.crossChapter ?: false
            activity.crossChapterTips = list.crossChapterTips ?: ""
            activity.bookStatus = list.bookStatus ?: 1
            val chapters = list.list
            if (chapters != null) {
                var becameCharged = false
                for (chapter in chapters) {
                    // Entries without an index, without a matching adapter item, or landing on an
                    // ad item are skipped.
                    val chapterIndex = chapter.chapterIndex ?: continue
                    val position = activity.chapterIndexDiff(0, chapterIndex)
                    val localChapter = ListUtils.getItemSafely(activity.adapter?.getChapterList(), position) ?: continue
                    if (localChapter.chapterType != 0) {
                        continue
                    }
                    localChapter.chapterIndex = chapter.chapterIndex
                    localChapter.chapterId = chapter.chapterId
                    // Only a change from free to charged triggers the pause and replay below;
                    // charged to free does not.
                    if (chapter.isCharge == 1 && localChapter.isCharge == 0) {
                        becameCharged = true
                    }
                    localChapter.isDownloaded = chapter.isDownloaded
                    localChapter.localPath = chapter.localPath
                    localChapter.isCharge = chapter.isCharge
                    if (chapter.isCharge != 1) {
                        continue
                    }
                    // The minimum is kept across entries. Example: charged positions 7 and 4 with
                    // firstUnlockIndex at Int.MAX_VALUE give 7, then 4.
                    activity.firstUnlockIndex = NumberUtils.min(position, activity.firstUnlockIndex)
                }
                if (becameCharged) {
                    activity.findCurrentVideoHolder()?.pause(false, false)
                    activity.requestPlayback()
                }
            }
            // The episode dialog is opened only after the merge, so it shows the updated charge
            // states.
            if (activity.pendingSelectAlbum) {
                activity.pendingSelectAlbum = false
                activity.showSelectAlbumDialog()
            }
        }

        @JvmStatic
        fun dismissBookDialogNow(activity: AlbumActivity) {
            activity.bookDialog?.dismiss()
        }

        /**
         * Keeps the first operation whose position is PLAYER_POPUP and whose act type is
         * POP_UP_WINDOW or POP_UP_PLAY_PAGE; && binds tighter than ||, so an entry is skipped when
         * the position differs or the act type is neither. Later matches are ignored.
         */
        @JvmStatic
        fun onOperationActivitiesLoaded(activity: AlbumActivity, list: List<OperationActivity>?) {
            if (!list.isNullOrEmpty()) {
                for (operation in list) {
                    if (operation.position != "PLAYER_POPUP" ||
                        operation.actType != "POP_UP_WINDOW" && operation.actType != "POP_UP_PLAY_PAGE"
                    ) {
                        continue
                    }
                    activity.operationActivity = operation
                    // The dialog opens here only if a request was waiting in
                    // pendingOperationDialog; otherwise the operation is just stored.
                    if (activity.pendingOperationDialog) {
                        activity.pendingOperationDialog = false
                        activity.operationDialogShown = true
                        activity.showOperationDialog()
                    }
                    break
                }
            }
        }

        @JvmStatic
        fun onStatusFlagChanged(activity: AlbumActivity, flag: Boolean?) {
            activity.statusFlag = flag ?: false
        }

        @JvmStatic
        fun dismissContinueDialogNow(activity: AlbumActivity) {
            activity.continueDialog?.dismiss()
        }

        @JvmStatic
        fun onNetErrorEvent(activity: AlbumActivity, isError: Boolean) {
            if (isError) {
                activity.showErrorState(ErrorType.NET_ERROR)
            }
        }

        /**
         * Share award states: Loading and Idle do nothing; Success casts its data to ShareAward,
         * which throws for any other type, and shows it in the loading dialog, built on first use;
         * any other state is ignored.
         */
        @JvmStatic
        fun onShareAwardState(activity: AlbumActivity, state: RequestState<*>) {
            when (state) {
                is RequestState.Loading, RequestState.Idle -> Unit
                is RequestState.Success<*> -> {
                    val award = state.data as ShareAward
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = LoadingDialog(activity, "book_ablum")
                    }
                    activity.loadingDialog?.showAward(award)
                    // Only an explicit false sets the flag; null leaves it unchanged.
                    if (award.onlyText == false) {
                        activity.hasShareAwardDialog = true
                    }
                }
            }
        }

        @JvmStatic
        fun dismissProgressDialogNow(activity: AlbumActivity) {
            activity.progressDialog?.dismiss()
        }

        /**
         * Locked: a new UnlockDialog is built on every call, whose confirm requests playback. The
         * holder is paused and its play state kept for the dismiss handler; with no holder it
         * counts as playing. Unlocked: the current holder simply resumes.
         */
        @JvmStatic
        fun onUnlockStateChanged(activity: AlbumActivity, unlocked: Boolean) {
            if (!unlocked) {
                activity.unlockDialog = UnlockDialog(activity, 1, onConfirm = { activity.requestPlayback() })
                var wasPlaying = true
                val holder = activity.findVideoHolder(activity.currentIndex2)
                if (holder != null) {
                    wasPlaying = holder.isPlaying()
                    holder.pause(false, false)
                }
                activity.unlockDialog?.setOnDismissListener { dialog ->
                    onUnlockDialogDismissed(activity, wasPlaying, dialog)
                }
                activity.unlockDialog?.show()
            } else {
                activity.findCurrentVideoHolder()?.resume()
            }
        }

        /**
         * These one-line helpers only call dismiss; the methods that post them through
         * runOnUiThread are the ones that clear the matching fields.
         */
        fun dismissDialogOnUi(activity: AlbumActivity) {
            activity.processDialog?.dismiss()
        }

        fun dismissReturnDialog(activity: AlbumActivity) {
            activity.chargeDialog?.dismiss()
        }

        fun reloadAlbum(activity: AlbumActivity) {
            activity.showNextAlbum()
        }

        fun dismissImportDialog(activity: AlbumActivity) {
            activity.rechargeDialog?.dismiss()
        }

        fun dismissAbstractDialog(activity: AlbumActivity) {
            activity.abstractDialog?.dismiss()
        }

        fun dismissSelectAlbumDialog(activity: AlbumActivity) {
            activity.selectAlbumDialog?.dismiss()
        }

        /**
         * Forwards to batchLoadChapters, whose parameters are targetIndex, isPlayerJumpToNext,
         * playingIndex and isFirstLoad, so quality is passed as playingIndex and report as
         * isFirstLoad.
         */
        fun refreshChapterState(activity: AlbumActivity, chapterIndex: Int, autoPlay: Boolean, quality: Int, report: Boolean) {
            activity.batchLoadChapters(chapterIndex, autoPlay, quality, report)
        }

        fun dismissLoadingDialogOnUi(activity: AlbumActivity) {
            activity.loadingDialog?.dismiss()
        }

        /**
         * Leaves the page through closeCurrentAlbum.
         */
        fun onRefreshRequested(activity: AlbumActivity) {
            activity.closeCurrentAlbum()
        }

        fun onRefreshPlayback(activity: AlbumActivity) {
            val holder = activity.findCurrentVideoHolder()
            holder?.refresh(true, true)
        }

        fun dismissWaitDialog(activity: AlbumActivity) {
            activity.pendingDialog?.dismiss()
        }

        /**
         * Dismiss handler of the pending dialog; dismissPendingDialog closes it and nulls the
         * field, so finishPendingBack builds a new one next time.
         */
        fun onRefreshSecondary(activity: AlbumActivity) {
            activity.dismissPendingDialog()
        }

        /**
         * Only a positive chapter count resets playback state, holders and pending dialogs, then
         * requests playback as an automatic next with source 1; 0 or less is ignored.
         */
        fun onDataLoaded(activity: AlbumActivity, chapterCount: Int) {
            if (chapterCount > 0) {
                activity.clearPlaybackState()
                activity.clearVideoHolders()
                activity.dismissPendingDialog2()
                activity.requestPlayback(isAutoNext = true, source = 1)
            }
        }

        /**
         * Dismiss handler of the share dialog: releases the loading dialog, drops the pending
         * player and resumes the current holder.
         */
        fun onPlayerDialogDismiss(activity: AlbumActivity, dialog: DialogInterface) {
            activity.loadingDialog?.release()
            activity.pendingPlayer = null
            val holder = activity.findCurrentVideoHolder()
            holder?.resume()
        }

        /**
         * The holder is only told the dialog closed when the current chapter is now free;
         * flag.element carries whether playback was running when the dialog opened.
         */
        fun onUnlockDialogDismissed(activity: AlbumActivity, flag: Ref.BooleanRef, dialog: DialogInterface) {
            val curChapter = activity.currentChapter
            if (curChapter != null && curChapter.isCharge() == 0) {
                val holder = activity.findVideoHolder(activity.currentChapter?.getChapterIndex() ?: -1)
                holder?.onUnlockDialogClosed(flag.element, false)
            }
            activity.isDialogShowing = false
        }

        /**
         * Only a true status is applied; false leaves the library flag and the holder unchanged.
         */
        fun onLibraryStateChanged(activity: AlbumActivity, status: Boolean) {
            if (status) {
                activity.albumData?.setInLibrary(true)

                val holder = activity.findVideoHolder(activity.currentIndex2)
                holder?.updateLibraryState(status)

            }
        }

        /**
         * Callback of the main-thread handler. Message 10002, sent 15 s after checkTaskReport,
         * marks a refresh, takes a new track id as the page title and asks for the
         * POP_UP_PLAY_PAGE popup.
         */
        fun handlePopupPlayMessage(activity: AlbumActivity, event: Message): Boolean {
            if (event.what == 10002) {
                activity.isRefreshing2 = true
                activity.pageTitle = TrackUtils.getTrackId()

                activity.viewModel
                    .requestPopup("POP_UP_PLAY_PAGE")

            }
            // Returning true marks every message as handled, so the Handler never falls back to
            // its own handleMessage.
            return true
        }

        /**
         * Code 1 closes the login dialog, refreshes the user shown in the holder, starts playback,
         * stores the logged-in flag and posts app event 10002. Code 2 shows the failure toast.
         * Null or any other code does nothing.
         */
        fun onLoginResult(activity: AlbumActivity, loginRetCode: Int?) {
            if (loginRetCode != null && loginRetCode == 1) {
                if (activity.viewModel.getLoginDialog() != null) {
                    activity.viewModel.getLoginDialog()?.dismiss()
                }
                val holder = activity.findCurrentVideoHolder()
                holder?.refreshUserInfo()
                activity.findCurrentVideoHolder()?.play(true)
                AppConfig.setLoggedIn(true)
                EventCenter.getInstance()
                    .post(AppEvent(10002))
            } else if (loginRetCode != null && loginRetCode == 2) {
                ToastUtil.show(activity.getString(R.string.str_des_login_fail))
            }
        }

        fun onDialogDismissed(activity: AlbumActivity) {
            activity.onProcessDialogDismissed()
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
    /**
     * Read by showSelectAlbumDialog as a guard; set when recharge or episode dialogs open and
     * cleared by their dismiss handlers.
     */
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
    /**
     * Typed as DialogListener; isTrial treats it as an android Dialog to check whether it is on
     * screen.
     */
    var rechargeDialog: DialogListener? = null
    /**
     * True between onResume and onPause; onEvent ignores library events while it is set, and
     * isPlaybackLocked returns it.
     */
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
    /**
     * Set by event 10067; showUnlockOrRecharge2 consumes it once and skips its dialogs.
     */
    var isAutoNext = false
    var lastChapterUpdateTime: Long = 0
    var channelPos: Int = 0
    var isBuffering = false
    var isFavorite = false
    var progressDialog: PlayerCallback? = null
    var adapter: AlbumAdapter? = null
    var isNoMoreChapters = false
    /**
     * Written through setCurrentIndex; onResume restarts playback only when it equals 2.
     */
    var currentIndex: Int = 0
    var forceReload = false
    var loadingDialog: LoadingDialog? = null
    var selectAlbumDialog: SelectAlbumDialog? = null
    var pendingPlayer: PendingPlayer? = null
    var isRecharged = false
    /**
     * The chapter at currentIndex2, reassigned in onPageSelected; null before the first page or
     * when the position is out of range.
     */
    var currentChapter: Chapter? = null
    var bookSource: BookSource? = null
    var pendingPurchase: Boolean = false
    var bookId = ""
    var bookName = ""
    var channelName: String = ""
    /**
     * Adapter position of the page on screen, ad items included; -1 until the first page is
     * selected, which onPageSelected uses to detect the first page.
     */
    var currentIndex2 = -1
    var initialChapterPosition = -1
    /**
     * Set in onPageSelected: 2 when the new position is larger than the old one, 1 otherwise;
     * preloadVideo uses it to look two items ahead or behind.
     */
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
     * Position boundary for locked chapters: onChapterSelected refuses locked chapters beyond it
     * and shouldShowUnlock compares against it; Int.MAX_VALUE means none recorded.
     */
    var firstUnlockIndex = Int.MAX_VALUE
    var crossChapterTips = ""
    var bookCategory = -1
    /**
     * Play state saved by showRechargeDialog and restored by onRechargeDialogDismiss.
     */
    var autoPlay = true
    var loadedPages: MutableSet<Int> = mutableSetOf()
    /**
     * True until the first frame renders; gates every pageSpendTime measurement.
     */
    var isAutoPlay = true
    var pageSpendTime = PageSpendTime()
    /**
     * Lets checkTaskReport schedule its delayed re-check only once.
     */
    var isInitialized = true
    var pageTitle = ""
    var mediaReceiver = MediaScreenReceiver()
    var lastChapterId = ""
    /**
     * Main-looper handler whose callback is handlePopupPlayMessage; onDestroy nulls it, so later
     * handler?. calls do nothing.
     */
    var handler: Handler? = Handler(Looper.getMainLooper()) { handlePopupPlayMessage(this, it) }
    var mReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        // Bluetooth disconnect pauses play. For wired headsets only real transitions count:
        // unplugging while plugged pauses and clears headsetPlugged, plugging in sets it; the
        // default of 2 for a missing state matches neither branch.
        override fun onReceive(context: Context?, intent: Intent?) {
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent)
            if (intent == null) return
            when (intent.action) {
                "android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED" -> {
                    // 蓝牙耳机断开
                    if (intent.getIntExtra("android.bluetooth.profile.extra.STATE", -1) == 0) {
                        findCurrentVideoHolder()?.setPlayState(false)
                    }
                }
                "android.intent.action.HEADSET_PLUG" -> {
                    if (intent.hasExtra("state")) {
                        // 0 拔出，1 插入
                        if (intent.getIntExtra("state", 2) == 0) {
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
    /**
     * Chapter indexes after which native ad items have been inserted; adjustIndex and
     * updateChapterList shift positions by these entries, and a set keeps one ad per index.
     */
    val chapterIndexes = mutableSetOf<Int>()
    /**
     * Order matters: the old position is notified with SERIES_CLICK_OLD while currentIndex2 still
     * points at it, the scroll is posted to run after pending layout, and onPageSelected then
     * moves currentIndex2 to the new index at once.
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
     * Returns "" for an empty list, for NO_POSITION (-1) and for a position past the end, so
     * callers always get a non-null id.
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
     * Builds the pending dialog once; confirm and cancel both go through onRefreshSecondary, which
     * closes and nulls it. show() is skipped when it is already visible.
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

    /**
     * Only while the host activity is alive: a finished task is reported at once; otherwise, on
     * the first call only, message 10002 is scheduled 15 s later.
     */
    private fun checkTaskReport() {
        if (this.getActivity() != null && this.getActivity()?.isFinishing != true) {
            if (TaskChecker.isDone(
                    this.getActivity()
                )
            ) {
                TaskReportUtil.report(
                    ReportInfo(
                        14, 1, 0
                    )
                )
            } else if (if (isInitialized) {
                    isInitialized = false
                    true
                } else false) {
                // Check again later, only once
                handler?.sendEmptyMessageDelayed(10002, 15000)
            }
        }
    }

    /**
     * When set, onChapterListLoaded opens the episode dialog once the merged list arrives, then
     * clears it.
     */
    var pendingSelectAlbum: Boolean = false

    var nativeAdCountDownTimes: Int = 0

    var statusFlag: Boolean = false

    var hasShareAwardDialog: Boolean = false

    var operationDialogShown: Boolean = false

    /**
     * Set when the operation dialog is wanted before its data arrives; onOperationActivitiesLoaded
     * opens it and clears the flag.
     */
    var pendingOperationDialog: Boolean = false

    var unlockDialog: UnlockDialog? = null

    /**
     * One-shot flag: onAlbumDataLoaded jumps to the server play index only while it is true, then
     * clears it.
     */
    var shouldJumpToPlayIndex: Boolean = false

    var hasJumpedToPlayIndex: Boolean = false

    var bookStatus: Int = 1

    private fun releaseCurrentHolder() {
        findCurrentVideoHolder()?.release()
    }

    /**
     * Dismiss is run through runOnUiThread only when the dialog is visible and the activity alive;
     * on the main thread it runs at once, before the field is cleared. The field is cleared in
     * every case.
     */
    private fun dismissContinueDialog() {
        val dialog = continueDialog
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            val activity = this
            runOnUiThread { dismissContinueDialogNow(activity) }
        }
        continueDialog = null
    }

    /**
     * Same pattern as dismissContinueDialog, for the pending dialog.
     */
    private fun dismissPendingDialog() {
        val dialog = pendingDialog
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            val activity = this
            runOnUiThread { dismissWaitDialog(activity) }
        }
        pendingDialog = null
    }

    var isFirstLoad: Boolean = false

    var processDialog: ProcessDialog? = null

    /**
     * Shows only the loading view and hides the error, empty and status layouts.
     */
    fun showLoadingView() {
        binding.loadingView.setVisibility(View.VISIBLE)
        binding.errorLayout.setVisibility(View.GONE)
        binding.emptyLayout.setVisibility(View.GONE)
        binding.statusLayout.setVisibility(View.GONE)
    }

    // Shifts the index by the entries of chapterIndexes before it (mode 0) or up to it (mode 1).
    fun adjustIndex(mode: Int, index: Int): Int {
        // Example with chapterIndexes {2, 5} and index 5: mode 0 counts 2 only, giving 6; mode 1
        // counts 2 and 5, giving 7.
        var result = index
        for (value in chapterIndexes) {
            if (mode == 0 && value < index || mode == 1 && value <= index) {
                result++
            }
        }
        return result
    }

    /**
     * Shows the end-of-book recommendation unless it is already visible, then logs its exposure,
     * the recommendation itself and a play-enter event for the recommended book.
     */
    fun showRecommendDialog() {
        if (bookDialog?.isShowing() == true) return

        // The saved position is reset to 0 before the dialog shows.
        chapterInfo?.setCurPosMillis(0L)

        bookDialog?.show()

        SensorLog.getInstance()
            .trackExposure("end_rec", "book_ablum")

        // Book data is read from the dialog after show; a missing book gives empty ids and names
        // in the logs.
        val selectedBook = bookDialog?.getBookInfo()

        SensorLog.getInstance()
            .trackRecommendShow(
                bookId ?: "",
                bookName ?: "",
                selectedBook?.getBookId() ?: "",
                selectedBook?.getBookName() ?: "",
                "ydq",
                "阅读器",
                "jmtj",
                "剧末推荐",
                channelPos,
                this.bookId,
                this.bookName ?: "",
                "0",
                "jmtj",
                "剧末推荐",
                selectedBook?.getBookId() ?: "",
                selectedBook?.getBookName() ?: "",
                defaultQuality.toIntOrNull() ?: -1,
                "",
                "",
                "",
                "",
                "",
                selectedBook?.getAlgorithmRecomDot() ?: "",
            )

        SensorLog.getInstance().trackPlayEnter(
            "book_ablum",
            "",
            selectedBook?.getBookId() ?: "",
            selectedBook?.getBookName() ?: "",
            selectedBook?.getChapterId() ?: "",
            "" + selectedBook?.getChapterIndex(),
            "",
            false,
            false,
            if (updateMode == 0) "update" else "whole",
            0,
            false,
            "ydq",
            "阅读器",
            "jmtj",
            "剧末推荐",
            null,
            channelPos,
            this.bookId,
            this.bookName ?: "",
            chapterIndexText.toIntOrNull() ?: 0,
            "jmtj",
            "剧末推荐",
            selectedBook?.getBookId() ?: "",
            selectedBook?.getBookName() ?: "",
            defaultQuality.toIntOrNull() ?: -1,
            "",
            "",
            "",
            "",
            "",
            autoBuy,
            algorithmRecomDot = selectedBook?.getAlgorithmRecomDot() ?: ""
        )
    }

    fun openMainPage() {
        JumpUtils.toMain(this)
    }

    /**
     * Swaps the loading view for the status layout with NET_ERROR, API_ERROR or NO_DATA content. A
     * load failure is logged only when album data exists, with the play position in whole seconds:
     * 12 345 ms gives 12, and no holder gives 0. The page is then closed through
     * closeCurrentAlbum.
     */
    fun showErrorView(type: ErrorType) {
        binding.loadingView.setVisibility(View.GONE)
        binding.statusLayout.setVisibility(View.VISIBLE)
        when (type) {
            ErrorType.NET_ERROR -> {
                binding.tvErrorTitle.setTextSafely(getString(R.string.str_net_error))
                binding.tvErrorDesc.setTextSafely(getString(R.string.str_net_error_try_again))
                binding.errorLayout.setVisibility(View.VISIBLE)
                binding.emptyLayout.setVisibility(View.GONE)
            }

            ErrorType.API_ERROR -> {
                binding.tvErrorTitle.setTextSafely(getString(R.string.str_data_exception))
                binding.tvErrorDesc.setTextSafely(getString(R.string.str_the_network_seems_unstable))
                binding.errorLayout.setVisibility(View.VISIBLE)
                binding.emptyLayout.setVisibility(View.GONE)
            }

            ErrorType.NO_DATA -> {
                binding.emptyLayout.setVisibility(View.VISIBLE)
                binding.errorLayout.setVisibility(View.GONE)
            }
        }

        if (albumData != null) {
            val curPos = findCurrentVideoHolder()?.getCurrentPosition()
            SensorLog.getInstance().trackLoadFail(
                "自动",
                "book_ablum",
                ((curPos ?: (0L)) / 1000).toInt(),
                bookId,
                albumData?.getBookName() ?: "",
                "" + currentChapter?.getChapterIndex(),
                currentChapter?.getChapterId() ?: ""
            )

        }
        closeCurrentAlbum()
    }

    /**
     * Closes the process dialog on the UI thread when it is visible and the activity alive, always
     * nulls the field, and resumes play only if hasShown is true.
     */
    private fun onProcessDialogDismissed() {
        if (processDialog != null && processDialog?.isShowing() == true
            && !isFinishing && !isDestroyed) {
            runOnUiThread {
                dismissDialogOnUi(this)
            }
        }
        processDialog = null
        if (hasShown) {
            val holder = findCurrentVideoHolder()
            if (holder != null) {
                holder.play(true)
            }
        }
    }

    private fun isUnlockPageShowing(): Boolean {
        val holder = findVideoHolder(currentIndex2)
        return holder?.isUnlockPromptShowing() ?: false
    }

    /**
     * Picks the page name the popup list must contain: recharge_half while the recharge dialog is
     * on screen, unlock_prompt_page while the holder shows its unlock prompt, book_ablum
     * otherwise. A null or empty list, or a finishing activity, gives false.
     */
    override fun isPopupPage(list: List<String>?): Boolean {
        if (list == null || !list.isNotEmpty() || isFinishing()) {
            return false
        }
        return if (isTrial()) {
            list.contains("recharge_half")
        } else if (isUnlockPageShowing()) {
            list.contains("unlock_prompt_page")
        } else {
            list.contains("book_ablum")
        }

    }

    /**
     * With a retention dialog held, playback state is cleared, loading and unlock views are hidden
     * on a charged chapter, the show is reported, the dialog is shown with the chapter details and
     * playback paused. Without one the next album is shown instead.
     */
    fun showOperationDialog() {
        val continueDialog = this.continueDialog
        if (continueDialog != null) {
            clearPlaybackState()
            val chapter = currentChapter
            if (chapter != null && chapter.isCharge() == 1) {
                val chargedChapter = currentChapter
                if (chargedChapter != null) {
                    val holder = findVideoHolder(chargedChapter.getChapterIndex() ?: -1)
                    holder?.setLoadingVisible(false)
                    holder?.setUnlockVisible(false)
                }
            }
            viewModel.reportOperationShow(continueDialog.getOperation()?.getId().toString(), 1)
            continueDialog.showWith(
                bookId,
                bookName ?: "",
                currentChapter?.getChapterId() ?: "",
                "" + currentChapter?.getChapterIndex(),
                currentChapter?.getChapterName() ?: ""
            )
            pausePlayback(true, true)
        } else {
            showNextAlbum()
        }
    }

    /**
     * Handles app-wide events by code. The library codes 10009 and 10010 are ignored while
     * isLoadingMore is set, so they only apply while the page is paused.
     */
    override fun onEvent(event: AppEvent?) {
        super.onEvent(event)
        if (event == null) return

        when (event.code) {
            10009 -> {
                if (isLoadingMore) return

                // For 10009 the data is read as a list of book ids; when it contains this book,
                // the album is marked out of the library and the holder updated.
                val bookIds = event.data
                if (albumData != null && !ListUtils.isEmpty(bookIds as MutableList<*>?)) {
                    for (id in bookIds as List<*>) {
                        if (TextUtils.equals(bookId, id as CharSequence?)) {
                            val isInLibrary = false
                            albumData?.setInLibrary(isInLibrary)
                            val holder = findCurrentVideoHolder()
                            holder?.updateLibraryState(isInLibrary)

                        }
                    }
                }
            }

            10010 -> {
                if (isLoadingMore) return
                val addedBookId = event.data
                // For 10010 the data is a single book id; a match marks the album as in the
                // library.
                if (albumData != null && TextUtils.equals(bookId, addedBookId as String)) {
                    val isInLibrary = true
                    albumData?.setInLibrary(isInLibrary)
                    val holder = findCurrentVideoHolder()
                    holder?.updateLibraryState(isInLibrary)

                }
            }

            // These codes set hasScrolled, which makes the next onResume reset holders and restart
            // playback. 10079 also records the current chapter id in lastChapterId, so the next
            // showUnlockOrRecharge for that chapter returns once without acting.
            10012, 10053, 10079 -> {
                if (event.code == 10079) {
                    lastChapterId = "" + currentChapter?.getChapterId()
                }
                hasScrolled = true
            }

            10061 -> {
                clearPlaybackState()
                findCurrentVideoHolder()?.play(false)
            }

            // Chapter data is reloaded, the whole list redrawn, then the current chapter located
            // again.
            10072 -> {
                reloadChapterData()
                adapter?.notifyDataSetChanged()
                locateCurrentChapter()
            }

            10067 -> {
                isAutoNext = true
            }

            10068 -> {
                clearPlaybackState()
            }

            10080 -> {
                showChargeDialog()
            }
        }
    }

    /**
     * When true, fillPlaceholderChapters requests the book source 500 ms later.
     */
    private var needRequestSource = false

    private var lastPlayPosition = 0

    private var operationDialog: OperationDialog? = null

    private var pushDialog: PushDialog? = null

    private var isRatingDisabled = false

    private var operationId = 0

    private var isSharing = false

    private var isFirstResume = false

    /**
     * When true, shouldShowUnlock ignores the firstUnlockIndex boundary.
     */
    private var skipUnlockLimit = false

    private var isPlayCompleted = false

    private var isLockShown = false

    private var hasShownRating = false

    /**
     * Fallback position for shouldShowUnlock when no video holder is visible, and the start value
     * copied into startPosition in initData.
     */
    private var currentPosition = -1

    private var displayMode = 2

    private var fromPage = ""

    /**
     * Ordered set of adapter positions watched in this page; the set keeps re-watched chapters
     * from counting twice.
     */
    private var watchedIndexes: MutableSet<Int> = LinkedHashSet()

    // 弹窗展示需要并暂停播放视频
    fun showUnlockDialog() {
        // Playback state is cleared even when operationDialog is null; everything else runs only
        // when an operation dialog is held.
        clearPlaybackState()
        operationDialog?.apply {
            // The show is reported with code 1, and the stable-layout flag keeps the dialog window
            // from shifting the layout.
            getViewModel().reportOperation(getOperation()?.id.toString(), 1)
            window?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            show()

            // 解锁前处理视频控件内容
            updateHolderState(true, true)
            // A charged current chapter also has its holder disabled and its controls hidden.
            if (currentChapter?.isCharge == 1) {
                currentChapter?.chapterIndex?.let { findVideoHolder(it) }?.run {
                    setPlayEnabled(false)
                    setControlsVisible(false)
                }
            }
            // Without a current chapter, onRetainDialogShown runs instead of the exposure log.
            val chapter = currentChapter
            if (chapter != null) {
                SensorLog.getInstance().logOperationPopup("" + getOperation()?.operationName, "" + getOperation()?.id,
                    "充值挽留弹窗", "激励视频广告", bookId ?: "", bookName ?: "",
                    chapter.chapterId ?: "", chapter.chapterName ?: "", "" + chapter.chapterIndex)
            } else {
                onRetainDialogShown()
            }
        }
    }

    /**
     * Runs when the user comes back from sharing. While isSharing is set, the toast shown depends
     * on whether the share award reports times; the share is logged and the flag cleared. User
     * info is refreshed in every case.
     */
    fun onShareBack() {
        if (isSharing) {
            if (loadingDialog?.getShareAward()?.times == null) {
                ToastUtil.show(com.dianzhong.download.R.string.str_share_play_coin_reward_copylink_tip)
            } else {
                ToastUtil.show(com.dianzhong.download.R.string.str_share_play_coin_reward_again)
            }
            SensorLog.getInstance().logShareResult("book_ablum", "social_media_or_more")
            isSharing = false
        }
        getViewModel().refreshUserInfo(true)
    }

    /**
     * Only the first rendered frame counts, because isAutoPlay is cleared here. Example: startTime
     * 1000, endNetTime 1800 and endTime 2500 give totalTime 1500 and netToStartTime 700.
     */
    override fun onFirstFrameRendered() {
        if (isAutoPlay) {
            pageSpendTime.endTime = System.currentTimeMillis()
            pageSpendTime.totalTime = pageSpendTime.endTime - pageSpendTime.startTime
            pageSpendTime.netToStartTime = pageSpendTime.endTime - pageSpendTime.endNetTime
            isAutoPlay = false
            SensorLog.getInstance().logPageSpendTime(
                "book_ablum", pageSpendTime.pageLoadTime,
                pageSpendTime.totalRequestTime, pageSpendTime.renderTime, pageSpendTime.netToStartTime,
                pageSpendTime.totalTime,
                ""
            )
        }
    }

    // 列表为空时先用占位章节填充
    fun fillPlaceholderChapters(count: Int) {
        // Placeholders are added only when the adapter list is empty: count items with indexes 0
        // to count-1, no video path and type 0; count 0 sets an empty list.
        if (adapter?.getList().isNullOrEmpty()) {
            adapter?.let {
                val list = ArrayList<Chapter>(count)
                for (index in 0 until count) {
                    list.add(Chapter(chapterIndex = index, videoPath = null, chapterType = 0))
                }
                it.setList(list)
            }
            adapter?.notifyDataSetChanged()
        }
        // The source request is delayed 500 ms and runs even when the list was already filled.
        if (needRequestSource) {
            handler?.postDelayed({ requestBookSource() }, 500L)
        }
    }

    /**
     * Shows the notification prompt for the stored operation. operationId is taken first so later
     * reports can use it after operationActivity is cleared.
     */
    fun showPushAlert() {
        operationId = operationActivity?.id ?: 0
        // A pending request to open notification settings is consumed here: the flag is cleared,
        // settings open, code 4 is reported and the method returns without the dialog.
        if (DramaboxSettings.needOpenNotification()) {
            DramaboxSettings.setNeedOpenNotification(false)
            NotificationUtils.openNotificationSettings(getHostActivity())
            getViewModel().reportOperation(operationId.toString(), 4)
            SensorLog.getInstance().logPushAlert(DramaboxSettings.getPushSource(), NotificationUtils.isNotificationEnabled())
            operationActivity = null
            return
        }
        // When the view model refuses, the method returns before operationActivity is cleared.
        if (!getViewModel().canShowPushAlert()) {
            return
        }
        // The dialog is built once. Back reports code 4, closes it and, unless paused, leaves the
        // page; next reports code 5 and opens notification settings.
        if (pushDialog == null) {
            pushDialog = PushDialog(this, NotificationUtils.isNotificationEnabled(), object : PushDialogCallback {
                override fun onBackClick() {
                    getViewModel().reportOperation(operationId.toString(), 4)
                    onDialogDismissed()
                    if (!isPaused()) {
                        onBackPressed()
                    }
                }

                override fun onNextClick() {
                    getViewModel().reportOperation(operationId.toString(), 5)
                    NotificationUtils.openNotificationSettings(this@AlbumActivity)
                    onDialogDismissed()
                }
            })
        }
        // Content is refreshed only while the dialog is hidden, and showing it pauses the current
        // holder.
        if (pushDialog?.isShowing != true) {
            pushDialog?.setContent(
                operationActivity?.pushAlterTitle,
                operationActivity?.pushAlterExplain,
                operationActivity?.pushBackButton,
                operationActivity?.pushNextButton
            )
            pushDialog?.show()
            findCurrentVideoHolder()?.setPlaying(false)
        }
        operationActivity = null
    }

    override fun getCategoryId(): String {
        return categoryId
    }

    override fun getFromPage(): String {
        return fromPage
    }

    /**
     * lastChapterId equal to the current chapter id, as set by event 10079, is consumed and the
     * method returns once. jumpType 1 opens the full recharge page; any other value shows the
     * recharge dialog. Album detail is reloaded 300 ms later and the exposure logged.
     */
    fun showUnlockOrRecharge() {
        val chapterId = currentChapter?.chapterId
        if (lastChapterId == chapterId) {
            lastChapterId = ""
            return
        }
        if (unlockData?.jumpType == 1) {
            updateHolderState(true, false)
            // 跳转至充值
            JumpUtils.openRechargePage(
                ActivityUtils.findActivity(this),
                "book_ablum",
                bookId, bookName, currentChapter?.chapterId,
                currentChapter?.chapterIndex?.toString() + "",
                1, true,
                channelId, firstPlaySourceName, extraTag, categoryId, algorithmDot ?: ""
            )
        } else {
            // The dialog is reused when held; its second argument is true for isVipTheater 1.
            if (rechargeDialog == null) {
                rechargeDialog = DialogListener(this, unlockData?.isVipTheater == 1, this, "")
            }
            rechargeDialog?.setUnlockData(unlockData, currentChapter?.chapterId, bookId, bookName)
            isDialogShowing = true
            rechargeDialog?.show()
            updateHolderState(true, true)
            // The holder at the unlock data's current index is disabled and its controls hidden.
            unlockData?.currentIndex?.let {
                val index = chapterIndexDiff(0, it)
                findVideoHolder(index)?.apply { setPlayEnabled(false); setControlsVisible(false) }
            }
            rechargeDialog?.setOnDismissListener { onImportDialogDismiss(it) }
        }
        // Runs on both branches, so detail is refreshed whether the page or the dialog opened.
        DelayUtils.postDelayed({
            loadAlbumDetail()
        }, 300L)
        // 充值弹窗曝光
        val isInLibrary = albumData?.inLibrary ?: false
        val modeType = if (updateMode == 0) "update" else "whole"
        val productIdList = mutableListOf<String>()
        val moneyInfoList = unlockData?.paymentList
        if (!moneyInfoList.isNullOrEmpty()) {
            for (i in 0 until moneyInfoList.size) {
                val moneyInfo = moneyInfoList[i]
                productIdList.add(moneyInfo.productId)
            }
        }
        SensorLog.getInstance().logRechargePopup("book_ablum", bookId, bookName ?: "",
            currentChapter?.chapterId ?: "",
            "" + unlockData?.currentIndex, isInLibrary, modeType, pageSource,
            productIdList, chapterTotal, unlockData?.rechargeStyle?.layerId ?: "",
            unlockData?.rechargeStyle?.groupId ?: "", autoBuy,
            if (unlockData?.isVipTheater == 1) "subscription" else "mixture", algorithmDot)
        dismissAlbumDialog()
    }

    /**
     * Uses the position of the first visible video holder, else currentPosition. An item counts as
     * charging when it is an ad item or has any non-null isCharge, 0 included. The result is true
     * when the boundary check passes (skipUnlockLimit, a position before firstUnlockIndex, or mode
     * other than 1) and the current or next item charges. Example: position 3, firstUnlockIndex 5,
     * mode 1, isCharge 0 gives true.
     */
    override fun shouldShowUnlock(isAuto: Boolean, mode: Int): Boolean {
        val adapterPosition = findFirstVideoHolder()?.adapterPosition ?: currentPosition
        val chapter = ListUtils.getItemSafely(adapter?.getList(), adapterPosition)
        val isCurrentCharge = chapter != null && (chapter.chapterType == 1 || chapter.isCharge != null)
        val nextChapter = ListUtils.getItemSafely(adapter?.getList(), adapterPosition + 1)
        val isNextCharge = nextChapter != null && (nextChapter.chapterType == 1 || nextChapter.isCharge != null)
        return (skipUnlockLimit || adapterPosition < firstUnlockIndex || mode != 1) && (isCurrentCharge || isNextCharge)
    }

    override fun readUpdate(chapterId: String, chapterIndex: String) {
        getViewModel().launchRequest {
            // The flow is collected only so the request runs; its values are ignored.
            RequestApiLib.getInstance().readUpdate(bookId, chapterId, chapterIndex, 0, autoBuy).collect { }
        }
    }

    // 记录已观看的集数，达到设定数量时返回 true
    override fun onChapterWatched(chapterId: String?): Boolean {
        // The position of the first item with that chapter id is recorded; an unknown id adds
        // nothing.
        adapter?.getList()?.withIndex()?.firstOrNull { it.value.chapterId == chapterId }?.let {
            watchedIndexes.add(it.index)
        }
        // Uses == rather than >=, so it is true only while the count equals the configured number,
        // for example on the third distinct chapter when it is 3, and only if rating has not been
        // shown or disabled.
        return watchedIndexes.size == DramaboxSettings.getRatingChapterCount() && !hasShownRating && !isRatingDisabled
    }

    var hasShownGuide = false

    var albumPopup: AlbumPopup? = null

    var retryCount = 0

    var isPausedByUser = false

    var isInBackground = false

    var hasReportedShow = false

    /**
     * Passed to loadChapters as playingPosition and returned by getPlayingChapterIndex.
     */
    var playingChapterIndex = -1

    var preloadCount = 2

    var scene = ""

    /**
     * Initialize the chapter list
     */
    fun initChapterList() {
        // The book is looked up on the IO dispatcher, then the chapter list is loaded on the main
        // thread; a missing database or book gives null.
        lifecycleScope.launch(Dispatchers.IO) {
            val book = ServiceManager.getService(BookDatabase::class.java)?.bookDao()?.findBook(bookId)
            withContext(Dispatchers.Main) {
                ChapterListLoader.loadChapterList(this@AlbumActivity, book)
            }
        }
    }

    /**
     * Get the current layout type.
     */
    override fun getLayoutType(): Int {
        // Returns chapterCount as the layout type.
        return chapterCount
    }

    /**
     * Show the delayed guide UI.
     */
    override fun showDelayedGuide() {
        // The guide is marked shown before the animation, so it is not repeated; the list nudge
        // starts 300 ms later.
        AppConfig.setGuideShown(true)
        val handler = getBinding()?.recyclerView
        handler?.postDelayed({
            nudgeList(this)
        }, 300)
    }

    /**
     * Handle recharge item clicks and report them.
     */
    override fun onRechargeChapterClick(chapterId: String, info: RechargeMoneyInfo) {
        // The product info is filled with the current book and chapter before the recharge starts,
        // so the purchase carries them.
        info.bookId = bookId
        info.bookName = bookName?:""
        info.chapterId = currentChapter?.chapterId?:""
        info.chapterNumber = "${currentChapter?.chapterIndex}"
        info.vipTheater = pageMode
        getViewModel().startRecharge(
            getActivity() as BaseActivity<*,*>,
            info,
            "2",
            chapterId,
            extraParams,
            channelId2,
            channelId,
            firstPlaySourceName,
            extraTag,
            categoryId,
            algorithmDot,
            entrySource
        )
        val subType = when {
            info.gearType == 3 -> "金币包订阅"
            info.gearType == 2 -> "VIP订阅"
            else -> ""
        }
        val offer = when {
            info.subType == 3-> "首期折扣"
            info.subType == 4-> "订阅管理复订折扣"
            info.gearType == 2 -> "普通订阅"
            else -> ""
        }
        // Only the discounted sub types report the promotion price; the rest report the real price.
        val sellingPrice = when {
            info.subType == 3-> info.promotionPrice
            info.subType == 4-> info.promotionPrice
            else -> info.realPrice
        }
        val price = when {
            info.subType == 3-> info.realPrice - info.promotionPrice
            info.subType == 4-> info.realPrice - info.promotionPrice
            info.gearType == 2 -> 0.0
            else -> 0.0
        }
        SensorLog.getInstance().logRechargeItemClick(
            "book_ablum",
            pageSource,
            bookId, bookName?:"", chapterId,"${currentChapter?.chapterIndex}",
            "", albumData?.inLibrary == true, if(updateMode == 0) "update" else "whole",
            info.layerId ?: "",
            info.groupId ?: "",
            when(info.gearType){
                // Gear types 1 and 4 and any unknown type are logged as recharge, 2 and 3 as sub.
                1,4->"recharge"
                2,3->"sub"
                else->"recharge"
            },
            info.activityId ?: "",
            info.activityTitle ?: "",
            info.id ?: "",
            info.productId,
            sellingPrice,
            info.coins,
            info.bonus,
            autoBuy,
            info.defaultGear == 1,
            subType,
            if (pageMode == 1) "subscription" else "mixture",
            offer,
            info.realPrice,
            price
        )
    }

    /**
     * Show the unlock/recharge dialog.
     */
    fun showUnlockOrRecharge2() {
        // Runs after the recharge dialog closes; does nothing when the host activity is missing or
        // finishing.
        getActivity()?.let {
            if (it.isFinishing) {
                return
            }
            RechargeUtils.dismissLoading(it)
            // isAutoNext is consumed once, skipping every dialog for that call.
            if (isAutoNext) {
                isAutoNext = false
                return
            }
            // A free current chapter resumes playback on its holder instead of showing a dialog.
            if (currentChapter?.isCharge == 0) {
                findVideoHolder(currentChapter?.chapterIndex?:-1)?.play(true,false)
                return
            }

            // Type 1 uses the unlock dialog and type 2 the retention flow, each only when its
            // dialog exists and is hidden; a null dialog makes the test false, so control falls
            // through to the recharge dialog.
            val dialogType = getViewModel().getUnlockDialogType()
            if (dialogType == 1) {
                if (unlockDialog?.isShowing == false) {
                    showUnlockDialog()
                    return
                }
            }
            if (dialogType == 2) {
                if (continueDialog?.isShowing == false) {
                    continuePlayback()
                    return
                }
            }
            showRechargeDialog()
        }
    }

    override fun createViewModel(): AlbumVM = obtainViewModel(AlbumVM::class.java)

    /**
     * Show the episode selection dialog.
     */
    fun showSelectAlbumDialog() {
        // The dialog is not opened while loading, while another dialog is flagged, or while the
        // recharge dialog is visible.
        if (getViewModel().isLoading().value==true) return
        if (isDialogShowing) return
        if (rechargeDialog?.isShowing == true) return
        // A new dialog is built on every call, and its dismiss handler resets isDialogShowing.
        selectAlbumDialog = SelectAlbumDialog(this,this)
        selectAlbumDialog?.setOnDismissListener {
            onIncentiveDismiss(this, it)
        }
        // The adapter must hold a chapter list, because of the !!.
        selectAlbumDialog?.setData(
            currentChapter?.chapterId ?: "",
            bookName ?: "",
            adapter?.getChapters()!!,
            corner,
            updateMode
        )
        selectAlbumDialog?.show()
        isDialogShowing = true
        needsRefresh = false
        // This pauses the holder at the current chapter position.
        val holder = findVideoHolder(currentIndex2)
        holder?.setPlaying(false)
        holder?.setControlVisible(false)

        SensorLog.getInstance().logSelectAlbumShow(
            bookId ?: "",
            currentChapter?.chapterId ?: "",
            currentChapter?.chargeChapter == false,
            albumData?.inLibrary ==true,
            if (updateMode == 0) "update" else "whole"
        )
    }

    /**
     * Null until onPlayerCreated attaches a player to the controller.
     */
    override fun getAliPlayer(): AliPlayer? = playerController?.getPlayer()

    override fun setInLibraryCount(count: Int) {
        albumData?.inLibraryCount = count
    }

    override fun getPlayingChapterIndex(): Int = playingChapterIndex

    override fun onChapterUnlockResult(
        success: Boolean,
        chapterId: String?,
        fromAd: Boolean,
    ) {
        // Ad unlocks also mark the book as added to the library, which isInLibrary reads, and post
        // bus event 10089.
        if(fromAd){
            addedToLibrary = true
            AppEventBus.getInstance().post(BusEvent(10089))
        }
        // Success unlocks one chapter; otherwise the id is sent as a one-element list to the batch
        // unlock call.
        if (success) {
            getViewModel().unlockChapter(this, chapterId ?: "", false, fromAd,
                1, getCurrentChapterId(), currentChapter?.chapterIndex )
        } else {
            val chapterIds = ArrayList<String>()
            chapterIds.add(chapterId ?: "")
            getViewModel().unlockChapters(this, chapterIds,
                getCurrentChapterId(), currentChapter?.chapterIndex)
        }
    }

    override fun isSwipeEnabled(): Boolean = false

    /**
     * Handle showing or hiding the coupon popup.
     */
    fun showCouponPopup(index: Int, popUp: RechargePopUp?) {
        // A coupon is shown only when its validity is above 0; any other case dismisses an open
        // coupon dialog.
        if (popUp != null && popUp.couponValidity > 0L) {
            // Listeners are attached only when the dialog is first built; later calls reuse them.
            if (chargeDialog == null) {
                chargeDialog = DialogHolder(this)
                chargeDialog?.setOnUseListener {
                    onEpisodeSelected(this, index)
                }
                chargeDialog?.setOnDismissListener {
                    onChargeDialogDismiss(this, it)
                }
            }
            // The retention dialog and the view model's recharge dialog are closed first, so only
            // the coupon is on screen.
            if (chargeDialog?.isShowing == false) {
                if (continueDialog?.isShowing == true) {
                    continueDialog?.dismiss()
                }
                if (getViewModel().getRechargeDialog()?.isShowing == true) {
                    getViewModel().getRechargeDialog()?.dismiss()
                }
                chargeDialog?.showCoupon(popUp, getViewModel().getRechargeScene())
            }
        } else {
            chargeDialog?.dismiss()
        }
    }

    /**
     * Batch load chapter data for the player.
     */
    fun batchLoadChapters(
        targetIndex: Int,
        isPlayerJumpToNext: Boolean,
        playingIndex: Int,
        isFirstLoad: Boolean
    ) {
        // A null or finishing host activity stops the load, since isFinishing != false also
        // matches null.
        if (getActivity()?.isFinishing != false) {
            return
        }
        if (!NetworkUtils.getInstance().isConnected()) {
            XlogUtils.info("batch load. no net.")
            return
        }
        // Step past chapters that already have a CDN list to find the index loading starts from.
        val firstEpisodeIndex: Int = if (isPlayerJumpToNext && playingIndex != 0 &&
            adapter?.getChapters() != null
        ) {
            // When jumping to the next chapter and playingIndex is not 0, the walk starts at the
            // target position and steps past chapters that already have a CDN list: backwards when
            // playingIndex is 1, forwards otherwise.
            var currentIndex = chapterIndexDiff(0, targetIndex)
            var current = ListUtils.getItemSafely(adapter?.getChapters(), currentIndex)
            while (current != null && current.isHasCdnList) {
                currentIndex += if (playingIndex == 1) {
                    -1
                } else {
                    1
                }
                current = ListUtils.getItemSafely(adapter?.getChapters(), currentIndex)
            }
            (ListUtils.getItemSafely(adapter?.getChapters(), currentIndex)?.chapterIndex ?: -1) +
                if (playingIndex == 1) 1 else -1
        } else {
            0
        }
        // Start of the network timing read by onAlbumDataLoaded.
        if (isAutoPlay) {
            pageSpendTime.startNetTime = System.currentTimeMillis()
        }
        if (isFirstLoad) {
            showLoading()
        }
        // A pull-up chapter id is sent only for pull-book sources on a plain load: not refreshing,
        // not a jump to next and not the lstc tag.
        getViewModel().loadChapters(
            this, bookId, firstEpisodeIndex,
            extraTag, categoryId,
            targetIndex, playingIndex,
            isPlayerJumpToNext,
            if (!isPullBookSource() || isRefreshing2 || isPlayerJumpToNext || extraTag == "lstc") {
                ""
            } else {
                PullUpManager.getPullUpBook()?.chapterId ?: ""
            }, playingPosition = playingChapterIndex
        )
    }

    private var popupOperation: OperationActivity? = null

    private var purchaseDialog: PurchaseListener? = null

    private var userHasIndex = false

    private var lastChapterUtime: Long = 0L

    private var inLibraryFrom = ""

    private var extraSource: String = ""

    /**
     * 展示解锁弹框
     */
    fun showUnlockPrompt(isOnline: Boolean?) {
        if (currentChapter?.isCharge != 1) {
            return
        }
        currentChapter?.let { chapter ->
            val candidate = findVideoHolder(chapter.chapterIndex ?: -1)
            when (unlockData?.status) {
                UnlockStatus.Free.value, UnlockStatus.NormalBuy.value -> Unit
                UnlockStatus.SubscribeGuide.value -> candidate?.showSubscribeGuide(true)
                else -> candidate?.showLockView(true)
            }
            // The operation is tracked only when online, an operation is held and the member state
            // is not 1.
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
            // The page view is logged whenever the chapter is charged, with the holder's report
            // flag passed along.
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
        // Runs after the block, so the holder is locked for every charged chapter.
        updateHolderState(true, false)
    }

    override fun setPendingPurchase(pendingPurchase: Boolean) {
        this.pendingPurchase = pendingPurchase
    }

    override fun getStatusBarColor() = R.color.album_status_bar

    /**
     * Closes the episode dialog first, then shows the unlock dialog unless a recharge already
     * happened.
     */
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
        // A missing or finishing host skips the ad; a rewarded user triggers an ad unlock of this
        // type with proPirce 2, as long as the activity is still alive.
        val activity = hostActivity()
        if (activity != null && !activity.isFinishing) {
            AdHelper.showRewardAd(activity as BaseActivity<*, *>, adPosition, operateSlot, recId, traceId, rank, factoryClassName, adUnitId, recommendId, resourceId, resourceFrom, priceCny, newUserPriceCny, object : AdHelper.Listener {
                override fun onUserEarnedReward() {
                    if (!isFinishing) {
                        requestPlayback(isAdAutoUnlock = true, unlockType = unlockType, proPirce = 2)
                    }
                }
            })
        }
    }

    /**
     * Does nothing when the host is not an AlbumActivity.
     */
    fun closeCurrentAlbum() {
        (hostActivity() as? AlbumActivity)?.exitPage()
    }

    fun loadUnlockChapter(
        position: Int, isAdAutoUnlock: Boolean,
        unlockType: Int?,
        unlockTime: String?,
        proPirce: Int
    ) {
        // Nothing is requested while lastChapterUtime is still 0, nor without a network.
        if (lastChapterUtime == 0L) {
            XlogUtils.logWithTag("czy", "unlock lastChapterUtime is 0")
            return
        }
        if (!NetworkMonitor.getInstance().isConnected()) {
            XlogUtils.log("batch load. no net.")
            return
        }
        // A position outside the list sends a null chapter id and index -1.
        val chapter = ListUtils.getItemSafely(adapter?.chapterList, position)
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

    /**
     * Only pull_book and bsone_book count as pull-book sources.
     */
    fun isPullBookSource(): Boolean {
        return pageSource == "pull_book" || pageSource == "bsone_book"
    }

    /**
     * Merges album detail into the adapter list in two steps: placeholders are created up to
     * chapterCount, then the returned chapters overwrite them. Regular chapters are replaced or
     * patched in place, and ad items are inserted after the last regular chapter seen when a
     * native ad is cached.
     */
    fun updateChapterList(result: AlbumData?) {

        XlogUtils.logWithTag("HttpTest", "updateChapterList count = ${result?.chapterCount}")
        // 1. 安全初始化并扩充列表到 result?.chapterCount 长度
        (result?.chapterCount ?: 0).also {
            fillChapterPlaceholders(it)
        }
        // chapterTotal changes only when the response has a count.
        result?.chapterCount?.let { chapterTotal = it }
        // 2. 遍历结果，更新占位章节的真实数据
        result?.chapterList?.let { chapters ->
            // Index of the last regular chapter seen; ad items are placed after it
            var index = 0
            for (nowChapter in chapters) {
                when (nowChapter.chapterType) {
                    0 -> {
                        // Regular chapters without an index are skipped and do not move the anchor
                        // used for ad items.
                        index = nowChapter.chapterIndex ?: continue
                        val actualInsertIndex = chapterIndexDiff(0, index)
                        val oldChapter = ListUtils.getItemSafely(adapter?.chapterList, actualInsertIndex)
                        // A placeholder that cannot play yet, or a chapter whose charge state
                        // changed, is replaced and redrawn.
                        if (oldChapter != null && (!oldChapter.isPlayable() || oldChapter.isCharge != nowChapter.isCharge)) {
                            // 新章节
                            ListUtils.setAt(adapter?.chapterList, nowChapter, actualInsertIndex)
                            XlogUtils.logWithTag("ScrollTest", "notifyItemChanged index:$actualInsertIndex")
                            adapter?.notifyItemChanged(actualInsertIndex)
                        } else if (oldChapter != null && oldChapter.localPath?.isNotEmpty() == true) {
                            // 老章节本地缓存了，合并一下cdnList
                            val cdnList: MutableList<CdnBean> = ArrayList()
                            // A downloaded chapter keeps its local item; only its CDN list is
                            // swapped for the server one and the visible holder updated, without a
                            // redraw.
                            cdnList.addAll(nowChapter.cdnList ?: ArrayList())
                            oldChapter.cdnList = cdnList
                            // 更新视频播放地址
                            val holder = findVideoHolder(actualInsertIndex)
                            holder?.updateCdnList(nowChapter.cdnList)
                            XlogUtils.logWithTag("ScrollTest", "notifyItemChanged 2 index:$actualInsertIndex")
                        }
                        // Charged chapters feed the locked boundary at their own position, free
                        // chapters at the next one; a null isCharge changes nothing.
                        when (nowChapter.isCharge) {
                            1 -> firstUnlockIndex = IndexUtils.updateCharged(actualInsertIndex, firstUnlockIndex)
                            0 -> firstUnlockIndex = IndexUtils.update(actualInsertIndex + 1, firstUnlockIndex)
                        }
                    }
                    1 -> {
                        // Ad items are placed only when a native ad is already cached; otherwise a
                        // warning is logged and the item dropped.
                        if (AlbumViewCallback.hasCachedNativeAd()) {
                            nowChapter.chapterIndex = index
                            // add returns false for an index already holding an ad, so one ad is
                            // inserted per index.
                            if (chapterIndexes.add(index)) {
                                val newIndex = chapterIndexDiff(1, index)
                                firstUnlockIndex = IndexUtils.update(newIndex + 1, firstUnlockIndex)
                                adapter?.chapterList?.add(newIndex, nowChapter)
                                adapter?.notifyItemInserted(newIndex)
                                // An ad inserted before the chapter on screen pushes it down one
                                // position, so currentIndex2 and the layout manager follow it and
                                // the same chapter stays on screen.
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
            // Cleared only when the response has a chapter list.
            chapterListLoading = false
        }
    }

    /**
     * The ad index set is cleared together with the list; stale entries would shift every later
     * position.
     */
    fun clearChapterList() {
        adapter?.releaseAll()
        adapter?.chapterList?.clear()
        chapterIndexes.clear()
    }

    fun requestCurrentChapterUnlock() {
        if (currentChapter?.isCharge == 1) {
            requestPlayback(isAdAutoUnlock = true, proPirce = 1)
        }
    }

    /**
     * Refreshes the award only when its status is 1.
     */
    fun refreshShareAward() {
        if (loadingDialog?.getShareAward()?.status == 1) {
            viewModel.updateShareAward(false)
        }
    }

    /**
     * Treats the held recharge dialog as an android Dialog; no dialog gives false.
     */
    override fun isTrial(): Boolean {
        return rechargeDialog?.let {
            it as Dialog
        }?.isShowing == true
    }

    override fun getLayoutId() = R.layout.fragment_album

    /**
     * Dismiss is posted only while visible and alive; release and nulling run in every case.
     */
    fun dismissPurchaseDialog() {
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
        // Views are removed before the list is cleared and holders released.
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
                    // A drag that starts on the first page is passed to its holder.
                    if (currentIndex2 == 0) {
                        currentVideoHolder()?.onDragStart()
                    }
                }
            }
        })
        binding?.clickView?.setThrottledClickListener {
            onLoadRetry()
        }
    }

    override fun getPayManager(): PayManager? {
        return payManager
    }

    override fun onPageScrolled(position: Int) {
        // layoutManager must be set, because of the !!. A negative dy activates the position and
        // deactivates and pauses the one before it; otherwise the holder from findHolderAt is
        // activated and the next item deactivated and paused, each within list bounds.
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
        // scrollDirection 1 moves to the next chapter, any other value to the previous one.
        if (scrollDirection == 1) {
            scrollToNextChapter()
        } else {
            scrollToPreviousChapter()
        }
    }

    /**
     * 处理单集推荐播放（链式播放）
     */
    override fun onEndRecommendPlay(
        recommend: BookInfo,
        isAutoPlay: Boolean
    ) {
        // Switches the page to the recommended book. The tracking fields are rewritten for the
        // end-of-book source, the play is logged, and then the per-book state is reset and the
        // chapter list loaded for the new book id.
        hasPendingRecommend = false

        origin = "ydq"
        pageSource = "阅读器"
        channelId = "jmtj"
        pageTag = "剧末推荐"
        // Read before bookId is overwritten, so these fields keep the finished book.
        channelId3 = bookId          // 前一本书 ID（来源书）
        accountId = bookName          // 前一本书名称（来源书）
        pageSource2 = currentChapter?.chapterIndex.toString()
        extraTag = "jmtj"
        entrySource = "剧末推荐"
        algorithmDot = recommend.algorithmRecomDot ?: ""
        defaultQuality = "0"

        lifecycleScope.launch(Dispatchers.IO) {
        }
        // The extra click event is logged only for a manual play.
        if (!isAutoPlay) {
            SensorLog.getInstance().trackEvent("播放剧集", "end_rec", bookId, bookName ?: "", recommend.bookId ?: "", recommend.bookName ?: "")
        }

        SensorLog.getInstance().trackPlay(
            if (isAutoPlay) "自动" else "手动",
            bookId,
            bookName ?: "",
            recommend.bookId ?: "",
            recommend.bookName ?: "",
            "ydq",
            "阅读器",
            "jmtj",
            "剧末推荐",
            channelPos,
            bookId ?: "",
            bookName ?: "",
            pageSource2.toIntOrNull() ?: 0,
            "jmtj",
            "剧末推荐",
            recommend.bookId ?: "",
            recommend.bookName ?: "",
            defaultQuality.toIntOrNull() ?: -1,
            "",
            "",
            "",
            "",
            ""
        )

        // 更新当前书籍信息
        bookId = recommend.bookId ?: ""
        // channelName takes the recommended book's chapter id.
        channelName = recommend.chapterId ?: ""

        // 重置其他状态
        currentIndex2 = -1
        // The same start values as a fresh page, so the next onPageSelected counts as the first
        // page.
        initialChapterPosition = -1
        firstUnlockIndex = Int.MAX_VALUE
        extraParams = ""
        channelId2 = ""
        cdnList = null
        bookCategory = -1
        autoBuy = false
        isFavorite = true
        // Ad offsets of the previous book are dropped, so positions are not shifted for the new
        // list.
        chapterIndexes.clear()
        inLibraryTotal = 0

        // Loading starts only after the new bookId is set, since initChapterList looks the book up
        // by it.
        initChapterList()

        dismissDialog()
        PlayCache.pendingTag = ""
    }

    /**
     * Closes progressDialog, which onUnlockStatus fills with the confirm dialog; the field is
     * cleared in every case.
     */
    fun dismissUnlockDialog() {
        val dialog = progressDialog
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { dismissProgressDialog(this) }
        }
        progressDialog = null
    }

    override fun getPlayMode(): Int = playMode

    override fun reloadBook() {
        getViewModel().loadBook(bookId)
    }

    /**
     * Each observer forwards to a companion handler with this activity; the LiveData calls them on
     * the main thread while the activity is started.
     */
    override fun initObservers() {
        getViewModel().shareAwardEvent().observe(this) { onShareAwardEvent(this, it) }
        getViewModel().loginResult().observe(this) { onLoginResult(this, it) }
        getViewModel().libraryState().observe(this) { onLibraryStateChanged(this, it) }
        getViewModel().dataLoaded().observe(this) { onDataLoaded(this, it) }
        getViewModel().rechargeResult().observe(this) { onRechargeResult(this, it) }
        getViewModel().operationActivities().observe(this) { handleOperationActivities(this, it) }
        getViewModel().endRecommend().observe(this) { handleEndRecommend(this, it) }
        getViewModel().holderPopped().observe(this) { popCurrentHolder(this, it) }
        getViewModel().unlockData().observe(this) { onUnlockDataLoaded(this, it) }
        getViewModel().rechargeInfo().observe(this) { showRechargeDialog(this, it) }
        getViewModel().albumData().observe(this) { onAlbumDataLoaded(this, it) }
        getViewModel().chapterList().observe(this) { onChapterListLoaded(this, it) }
        getViewModel().operationList().observe(this) { onOperationListLoaded(this, it) }
        getViewModel().enabledState().observe(this) { onEnabledChanged(this, it) }
        getViewModel().netError().observe(this) { onNetErrorFlag(this, it) }
        getViewModel().playerDialogFlag().observe(this) { onPlayerDialogFlag(this, it) }
    }

    /**
     * Reacts to an unlock status. Free and NormalBuy just close the confirm dialog, NotConfirmBuy
     * shows it, LowBalance opens the recharge path, NoSkipUnlock does nothing, AllFree frees every
     * chapter, and Reload rebuilds the list.
     */
    override fun onUnlockStatus(status: Int, isChargeChapter: Boolean, data: UnlockData?) {
        when(status){
            UnlockStatus.Free.value -> {
                dismissUnlockDialog()
            }

            UnlockStatus.NormalBuy.value -> {
                dismissUnlockDialog()
            }
            UnlockStatus.NotConfirmBuy.value -> {
                // The confirm dialog is built once; its reload hook shows the next album.
                if (progressDialog == null) {
                    progressDialog = UnlockConfirmDialog(this@AlbumActivity, this@AlbumActivity).apply {
                        setOnReloadListener { reloadAlbum(this@AlbumActivity) }
                    }
                }
                val chapterId = currentChapter?.chapterId ?: ""
                data?.let {
                    // Acts only when the data's index maps to the page on screen.
                    if (currentIndex2 == chapterIndexDiff(0, data.currentIndex ?: -1)){
                        getViewModel().loadUnlockInfo(bookId, chapterId, extraTag)
                        progressDialog?.bindData(
                            it,
                            currentChapter?.chapterId ?: "",
                            bookId,
                            albumData?.inLibrary ?: false
                        )
                        progressDialog?.show()
                        updateHolderState(true,true)
                    }
                }

            }
            UnlockStatus.LowBalance.value -> {
                XlogUtils.i("StoreVM", "getRechargeInfo? currentPosition:${currentIndex2} chapterIndex:${currentChapter?.chapterIndex.toString()}")
                // A low balance for another page is ignored; for the current one the holder stops
                // and the recharge flow runs.
                if (currentIndex2 != chapterIndexDiff(0, data?.currentIndex?.let { it } ?: -1)) return
                findCurrentVideoHolder()?.updatePlayState(false)
                showUnlockOrRecharge()

            }
            UnlockStatus.NoSkipUnlock.value -> {

            }
            UnlockStatus.AllFree.value -> {
                // Loops indexes 0 to chapterTotal-1 and frees each chapter; the one right after
                // the current chapter is redrawn with a payload. With no current chapter,
                // Int.MAX_VALUE + 1 overflows to Int.MIN_VALUE, so no item is redrawn.
                for (i in 0 until chapterTotal) {
                    val chapter = ListUtils.getItemSafely(adapter?.chapters(), chapterIndexDiff(0, i))
                    // 判断当前集下一集是否锁集
                    if (chapter?.isCharge == 1 && i == (currentChapter?.chapterIndex ?: Int.MAX_VALUE) + 1) {
                        chapter.isCharge = 0
                        adapter?.notifyItemChanged(chapterIndexDiff(0, i), "ALL_FREE_NEXT_CHAPTER")
                    } else {
                        // 解锁剩余所有集
                        chapter?.isCharge = 0
                    }
                }
                // The boundary moves to the position of the last chapter.
                firstUnlockIndex = chapterIndexDiff(0, chapterTotal - 1)
            }
            // The boundary is reset. A free, playable current chapter sets breakPending and
            // returns, so the rebuild waits for the next onPageSelected; otherwise the list is
            // reset and redrawn now.
            UnlockStatus.Reload.value -> {
                firstUnlockIndex = Int.MAX_VALUE
                // 当前播放的集是否锁集
                if (currentChapter?.isCharge == 0) {
                    // 未锁集不处理
                    if (currentChapter?.isPlayable() == true){
                        breakPending = true
                        return
                    }
                }

                applyDefaultResolution()
                resetChapterList()
                adapter?.notifyDataSetChanged()
                isFavorite = true
                reportChapterChange(currentChapter?.chapterIndex ?: -1, false)
            }

        }
    }

    override fun scrollToTop() {
        getBinding().recyclerView.scrollToPosition(0)
        onPageSelected(0)
    }

    /**
     * Bus event 10065 is posted after super.finish(). For pull_book sources with the feature on, a
     * stored book language that is not yet synced is sent once and, if it differs from the app
     * language, applied.
     */
    override fun finish() {
        super.finish()
        EventManager.getInstance().post(BusEvent(10065))
        if (FeatureConfig.isEnabled() && sourceFrom == "pull_book") {
            val config = SpData
            if (!TextUtils.isEmpty(config.getBookLanguage()) && !config.isLanguageSynced()) {
                getViewModel().updateLanguage(config.getBookLanguage())
                config.setLanguageSynced(true)
                if (!TextUtils.equals(LanguageUtils.getCurrentLanguage(), config.getBookLanguage())) {
                    LanguageUtils.switchLanguage(this, config.getBookLanguage(), { setAppLanguage(it) }, { closeBaseActivity(it) })
                }
            }
        }
    }

    override fun onPageSettled(position: Int) {
    }

    override fun getOrigin(): String = origin

    override fun onBookSelected(bookId: String) {
        val chapter = currentChapter
        // Only a regular chapter is sent on bus event 10069, with its position fields filled.
        if (chapter != null && chapter.chapterType == 0) {
            val info = ChapterInfo(
                bookId,
                bookName,
                albumData?.inLibraryCount ?: 0,
                currentChapter?.chapterId ?: "",
                currentChapter?.chapterName ?: "",
                "",
                currentChapter?.chapterIndex ?: 0,
                "",
                albumData?.chapterCount ?: 0,
                "",
                albumData?.inLibrary == true,
                "",
                currentChapter?.chargeChapter == true,
                bookSource,
                currentChapter?.cdnList,
                unlockIndex = 0,
                autoPay = if (autoBuy) 1 else 0,
                playMode = playMode,
                extra = null,
                playTime = 0L
            )
            EventManager.getInstance().post(BusEvent(10069, info))
        }
        val dialog = bookDialog
        // Book info is fetched and exposure reported only when a recommendation dialog exists and
        // is hidden.
        if (dialog != null && !dialog.isShowing) {
            getViewModel().fetchBookInfo(bookId)
            reportRecommendExposure()
        }
    }

    override fun getSource(): String = sourceFrom

    override fun setLocked(locked: Boolean) {
        isDialogShowing = locked
    }

    override fun onPageStopped(position: Int) {
        XlogUtils.d("ScrollTest", "onPageStopChange position = $position currentPosition $currentIndex2")
        // Stops the progress and play state of the current holder when the page stops.
        findCurrentVideoHolder()?.stopProgress()
        findCurrentVideoHolder()?.setPlaying(false)
    }

    override fun reloadCurrentBook() {
        // Marks a refresh before asking the view model for the album again; the host must be an
        // AlbumActivity for the cast.
        isRefreshing = true
        getViewModel().loadAlbum(getActivity() as AlbumActivity, bookId)
    }

    override fun getBookName(): String? = bookName

    override fun onPageRelease(position: Int) {
    }

    private var fromDeepLink = false

    private var pageIndex = 0

    private var fromWidget = false

    private var tipDialog: TipDialog? = null

    private var hasCdnList = false

    /**
     * Set by handlePullUpBook so a pulled-up book is handled only once per activity.
     */
    private var pullUpHandled = false

    private var fromPush = false

    /**
     * When true, onChapterSelected allows locked chapters beyond firstUnlockIndex.
     */
    private var isWholeBookUnlocked = false

    private var playMode = 0

    private var shareDialog: ShareDialog? = null

    private var shareInfo: ShareInfo? = null

    private var poolName: String = ""

    private var startPosition: Int = -1

    private var routeSource: String = ""

    private var pageFrom: String = ""

    private var playSource: String = ""

    private var playSourceName: String = ""

    private var queryKeyword: String = ""

    private var hintType: String = ""

    private var hintName: String = ""

    private var algorithmRecomDot: String = ""

    /**
     * Builds the list before anything loads: adapter and layout manager are attached first, then
     * the player controller is created, loading shown, chapters requested and the headset receiver
     * registered. A missing bookId is only logged as an error.
     */
    override fun initData() {
        XlogUtils.d("RouteTest", "bookId:$bookId, cdnList:$cdnList, routeSource:$routeSource, origin:$origin, channelId:$channelId, channelName:$channelName, channelPos:$channelPos, playSource:$playSource, playSourceName:$playSourceName, hintType:$hintType, hintName:$hintName, queryKeyword:$queryKeyword, algorithmRecomDot:$algorithmRecomDot")
        startPosition = currentPosition
        hasCdnList = !ListUtils.isEmpty(cdnList)
        GlobalParams.query = queryKeyword
        adapter = AlbumAdapter(this, this)
        // Item prefetch is off, so only the visible page binds.
        layoutManager = AlbumCustomLayoutManager(getActivity(), RecyclerView.VERTICAL, false).apply {
            setItemPrefetchEnabled(false)
        }
        layoutManager?.setPageListener(this)
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.adapter = adapter
        (binding.recyclerView.itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
        binding.recyclerView.itemAnimator?.changeDuration = 0L
        binding.recyclerView.itemAnimator = null
        binding.recyclerView.setHasFixedSize(true)
        // The pool keeps at most 2 video and 1 ad views, and a view cache of 0 sends off-screen
        // items straight to the pool.
        val pool = RecyclerView.RecycledViewPool().apply {
            setMaxRecycledViews(AlbumAdapter.ViewType.Video.ordinal, 2)
            setMaxRecycledViews(AlbumAdapter.ViewType.NativeAd.ordinal, 1)
        }
        binding.recyclerView.setRecycledViewPool(pool)
        binding.recyclerView.setItemViewCacheSize(0)
        // The list starts hidden.
        binding.recyclerView.visibility = View.GONE

        playerController = PlayerController()
        (getActivity() as AlbumActivity).showLoading()

        initChapterList()
        viewModel.fetchSkuInfo(this)
        registerHeadsetReceiver()

        if (TextUtils.isEmpty(bookId)) {
            val log = SensorLog.getInstance()
            val errorBean = ErrorLogBean()
            errorBean.type = "数据异常"
            errorBean.message = "bookId is null"
            errorBean.page = "book_ablum"
            errorBean.reason = "param is null"
            log.logError(errorBean)
        } else {
            FBEventUtils.logViewContent("product", bookId)
        }

        // The top bar is pushed below the status bar by its height.
        val params = binding?.topBar?.layoutParams as ConstraintLayout.LayoutParams
        params.topMargin = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this)
        binding?.topBar?.layoutParams = params

        // Registers this activity for login results; onDestroy removes it.
        LoginUtils.getInstance().addLoginListener(this)
    }

    override fun getAlbumData(): AlbumData? {
        return albumData
    }

    /**
     * Builds the share dialog once and refreshes its data on every call; show decides whether it
     * opens or closes.
     */
    override fun showShareDialog(flag: Boolean, show: Boolean) {
        if (shareDialog == null) {
            shareDialog = ShareDialog(this, "book_ablum")
        }
        // A fixed English locale formats the progress with the 1-based episode number: chapter
        // index 4 gives 5.
        val progress = String.format(
            Locale.ENGLISH,
            getString(com.dianzhong.download.R.string.str_episode_alone_progress),
            currentChapter?.chapterIndex?.plus(1)
        )
        val title = albumData?.bookName + progress
        val info = ShareInfo(title, albumData?.shareVo?.description, albumData?.shareVo?.link)
        shareInfo = info
        shareDialog?.setShareData(info, bookId, "" + currentChapter?.chapterIndex, currentChapter?.chapterId)
        shareDialog?.setShareListener(object : ShareListener {
            override fun onShareResult(success: Boolean, shareType: ShareType) {
                // Only a successful share while the award status is 1 is handled. Copying a link
                // logs the click, shows one toast when times equals totalTimes and another
                // otherwise, and claims the reward; other share types refresh the award.
                if (shareDialog?.getShareAward()?.status == 1 && success) {
                    if (shareType == ShareType.COPY) {
                        SensorLog.getInstance().logShareClick("book_ablum", "copy_link")
                        val times = shareDialog?.getShareAward()?.times
                        val totalTimes = shareDialog?.getShareAward()?.totalTimes
                        if (times == totalTimes) {
                            ToastUtil.showRes(com.dianzhong.download.R.string.str_share_method_Copylink_toast)
                        } else {
                            ToastUtil.showRes(com.dianzhong.download.R.string.str_share_play_copy_link_coin_record)
                        }
                        viewModel.claimShareReward(false)
                    } else {
                        resumePlayback()
                    }
                }
            }
        })
        shareDialog?.setOnDismissListener { onPlayerDialogDismiss(it) }
        if (show) {
            shareDialog?.show()
        } else {
            shareDialog?.dismiss()
        }
    }

    override fun getFirstPlaySourceName(): String {
        return firstPlaySourceName
    }

    override fun getPageFrom(): String {
        return pageFrom
    }

    override fun isFromPush(): Boolean {
        return fromPush
    }

    /**
     * Selecting the page already on screen does nothing. A locked chapter beyond firstUnlockIndex
     * is refused unless the whole book is unlocked, with a toast outside free mode; anything else
     * closes dialogs and jumps to it.
     */
    override fun onChapterSelected(index: Int, info: Chapter) {
        val position = chapterIndexDiff(0, index)
        if (position == currentIndex2) {
            return
        }
        SensorLog.getInstance().logChapterSelect(
            bookId ?: "",
            info.chapterId ?: "",
            bookName ?: "",
            info.chargeChapter == false,
            albumData?.inLibrary == true,
            if (updateMode == 0) "update" else "whole"
        )
        // Locked chapters past the first locked one cannot be skipped to
        if (info.isCharge != 0 && !isWholeBookUnlocked && position > firstUnlockIndex) {
            if (!AppStateUtils.isFreeMode()) {
                ToastUtil.showText(crossChapterTips)
            }
        } else {
            restartPlayback()
            selectEpisode(position)
        }
    }

    fun dismissRechargeDialog() {
        val dialog = rechargeDialog
        // Same dismiss pattern as the other dialogs.
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { rechargeDialog?.dismiss() }
        }
        rechargeDialog = null
    }

    fun isAutoUnlockOn(): Boolean {
        return SpData.getAutoUnlock() == 1
    }

    override fun onPlayerCreated(player: AliPlayer?) {
        playerController?.attachPlayer(player)
    }

    override fun onBackClick() {
        (getActivity() as AlbumActivity).onBackPressed()
    }

    override fun setHasCdnList(hasCdnList: Boolean) {
        this.hasCdnList = hasCdnList
    }

    override fun isAnyDialogShowing(): Boolean {
        // True when the view model's pay dialog or the holder's login dialog is visible.
        val loginDialog = findCurrentVideoHolder()?.getAlbumItemView()?.loginDialog
        if (viewModel.getPayDialog() != null) {
            if (viewModel.getPayDialog()!!.isShowing) {
                return true
            }
        }
        return loginDialog != null && loginDialog.isShowing
    }

    override fun getAutoPlayState(): String {
        return autoPlayState
    }

    override fun onUnlockSuccess(chapterId: String) {
        // Shows loading and requests a charged replay.
        showLoading()
        requestPlayback(isCharge = true, playType = 1)
        SensorLog.getInstance().logUnlockSuccess(
            bookId,
            bookName ?: "",
            chapterId,
            currentChapter?.chapterIndex.toString(),
            albumData?.inLibrary == true,
            if (updateMode == 0) "update" else "whole"
        )
    }

    /**
     * Preloads the item two positions ahead when scrollDirection is 2, otherwise two behind. A
     * quality setting of 0 means the default quality. Only playable regular chapters with a CDN
     * list are used.
     */
    override fun preloadVideo(position: Int) {
        val quality = if (SpData.getVideoQuality() == 0) {
            QualityConfig.getInstance().getDefaultQuality()
        } else {
            SpData.getVideoQuality()
        }
        val cdnDomain = SpData.getCdnDomain()
        val chapter = ListUtils.getItemSafely(adapter?.getChapters(), position + if (scrollDirection != 2) -2 else 2)
        if (chapter != null && chapter.chapterType == 0 && chapter.isPlayable()) {
            val chapterCdnList = chapter.cdnList ?: return
            var url = ""
            // Prefer the selected cdn and quality, otherwise the default stream
            cdnLoop@ for (cdn in chapterCdnList) {
                val videoPathList = cdn.videoPathList
                if (!videoPathList.isNullOrEmpty()) {
                    for (path in videoPathList) {
                        // A stream matching both the chosen quality and CDN domain wins and ends
                        // the search.
                        if (path.quality == quality && cdn.cdnDomain == cdnDomain) {
                            url = path.videoPath ?: ""
                            break@cdnLoop
                        }
                        // Otherwise the last default stream of a default CDN seen is kept; no
                        // match at all leaves the URL empty and nothing loads.
                        if (cdn.isDefault == 1 && path.isDefault == 1) {
                            url = path.videoPath ?: ""
                        }
                    }
                }
            }
            XlogUtils.d("AliPlayerManager", "preloadVideo cdn:$cdnDomain quality: $quality index:${chapter.chapterIndex} url:$url")
            if (TextUtils.isEmpty(url)) {
                return
            }
            // The URL is handed to the shared MediaLoader with the value 3000.
            MediaLoader.getInstance().load(url, 3000L)
        }
    }

    override fun isFromWidget(): Boolean {
        return fromWidget
    }

    override fun getBookSource(): BookSource? {
        return bookSource
    }

    fun dismissTipDialog() {
        val dialog = tipDialog
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { tipDialog?.dismiss() }
        }
        tipDialog = null
    }

    fun isLandscapeMode(): Boolean {
        return pageMode == 1
    }

    override fun isSelectAlbumShowing() = selectAlbumDialog?.isShowing == true

    fun isHeadsetPlugged(): Boolean {
        // Asks the audio manager directly, unlike the cached headsetPlugged field.
        return (getSystemService(Context.AUDIO_SERVICE) as AudioManager).isWiredHeadsetOn
    }

    override fun getDefaultQuality(): String {
        return defaultQuality
    }

    override fun replayCurrent() {
        // Replays the current chapter, charged only when auto unlock is on.
        requestPlayback(isCharge = isAutoUnlockOn())
    }

    override fun isFromDeepLink(): Boolean {
        return fromDeepLink
    }

    fun dismissAlbumDialog() {
        val dialog = selectAlbumDialog
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            runOnUiThread { selectAlbumDialog?.dismiss() }
        }
        selectAlbumDialog = null
    }

    fun handlePullUpBook(source: String?, action: String?, scene: String?, skipRequest: Boolean, chapterIndex: Int?) {
        // Only for pull-book sources with a pulled-up book, and only once per activity thanks to
        // pullUpHandled. The detail request is skipped when skipRequest is true; the log is
        // written either way.
        if (isPullBookSource() && PullUpBookManager.getPullUpBook() != null) {
            val hostActivity = getActivity()
            if (hostActivity != null) {
                if (hostActivity.isFinishing) {
                    return
                }
                val albumActivity = hostActivity as AlbumActivity
                // Only handle the pulled-up book once
                if (albumActivity.pullUpHandled) {
                    return
                }
                albumActivity.pullUpHandled = true
                val book = PullUpBookManager.getPullUpBook()
                if (!skipRequest) {
                    viewModel.requestBookDetail(this, book?.bookId ?: "", true, false, 2, scene, chapterIndex)
                }
                SensorLog.getInstance().logPullUpBook(
                    book?.pullType,
                    book?.chapterId,
                    book?.originLink,
                    action,
                    scene,
                    source,
                    if (playSource == "lstc") "弹窗拉剧" else "直接拉剧",
                    book?.bookId
                )
            }
        }
    }

    /**
     * One-shot flag: onPageSelected skips its chapter request once and clears it.
     */
    private var skipChapterLoad = false

    private var pageSettled = false

    /**
     * Set when onPageSelected rebuilds the list because of breakPending.
     */
    private var hasRefreshed = false

    private var dialog: SelectAlbumDialog? = null

    /**
     * Scene stored by openPurchaseScene while purchases are deferred; onResume replays it.
     */
    private var pendingPurchaseScene: String? = null

    /**
     * Back goes through several stages. An open operation dialog is closed first; a set
     * enabledState shows the pending dialog instead. Otherwise the player is released, the watch
     * record posted as bus event 10069, the page closed and the close animation set.
     */
    override fun onBackPressed() {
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

        val chapter = ListUtils.getSafe(adapter?.getChapterList(), currentIndex2)
        chapterInfo?.let { info ->
            if (chapter?.isCharge == 1) {
                info.curPosMillis = 0L
            }
            // Library data is copied only when the record belongs to this book.
            if (TextUtils.equals(chapterInfo?.bookId, bookId)) {
                info.inLibrary = albumData?.inLibrary == true
                info.inLibraryCount = albumData?.inLibraryCount ?: 0
                info.bookCover = albumData?.bookCover
            }
            EventCenter.getInstance().post(BusEvent(10069, info))
        }
        super.onBackPressed()
        EventCenter.getInstance().post(BusEvent(10088))

        // The API 34 transition call is used where available, the deprecated one otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
            overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, 2130772002, 2130772010)
        else {
            @Suppress("DEPRECATION")
            overridePendingTransition(2130772002, 2130772010)
        }
        // Pages opened from search home post event 10084 with the book id.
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
        // Timing starts before super.onCreate, so pageLoadTime includes it.
        if (isAutoPlay) {
            pageSpendTime.startTime = System.currentTimeMillis()
        }
        window
        super.onCreate(savedInstanceState)
        if (isAutoPlay) {
            pageSpendTime.pageLoadTime =
                System.currentTimeMillis() - pageSpendTime.startTime
        }
        // Registers the screen receiver for screen-off and user-present broadcasts.
        initPlayer()
    }

    /**
     * 退出专辑页的时候，调用全部清理方法
     */
    override fun onDestroy() {
        // Tears down in order: callbacks, player, dialogs and holders, then receivers, the handler
        // and the login listener, then super.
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
        unregisterReceiver(headsetReceiver)
        // Pending handler messages such as the delayed 10002 are removed before the handler is
        // nulled.
        handler?.removeCallbacksAndMessages(null)
        handler = null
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
        // The first page is detected by currentIndex2 still being -1.
        val isFirstPage = currentIndex2 == -1
        pageSettled = false
        // Moving to a larger position gives direction 2, the same or a smaller one gives 1.
        scrollDirection = if (position > currentIndex2) 2 else 1
        currentIndex2 = position
        currentChapter = ListUtils.getSafe(adapter?.getChapterList(), currentIndex2)
        // Checks up to startPreLoadNum items ahead in the scroll direction. Example: position 5,
        // forward, value 2 checks 5, 6 and 7. A missing CDN list at 5 means load before playing;
        // one missing at 6 or 7 means load while playing. The end of the list stops the check, and
        // a negative value skips it.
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
        // A rebuild from breakPending forces a load and delays playback until the data arrives.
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
        if (!skipChapterLoad && needLoad) {
            requestChapter(currentChapter?.chapterIndex ?: -1, currentReady, scrollDirection)
        }
        // Playback starts only for regular chapters whose data is ready.
        if (currentReady && currentChapter?.chapterType == 0) {
            requestPlayback(autoPlay = shouldAutoPlay())
        }
        skipChapterLoad = false
        // Non-free chapters, null included, close the episode dialog.
        if (currentChapter?.isCharge != 0) {
            dismissAlbumDialog()
        }
        if (dialog?.isShowing == true) {
            dialog?.updateCurrentChapter(
                currentChapter?.chapterId ?: "",
                currentChapter?.isCharge ?: 1
            )
        }
        // The now-playing info is updated on every page change.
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
            // Request 1000: a granted permission stores the grant time and reports the task; a
            // denial is passed to SettingUtil.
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
        // Clearing isLoadingMore lets onEvent apply library events while paused.
        isLoadingMore = false
        handler?.removeMessages(10002)
        AlbumViewDispatcher.setCallback(null)
        // Only a playable chapter is paused.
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

    /**
     * Resuming first re-checks the task report. Playback restarts after one of the scroll events,
     * otherwise a deferred purchase scene is replayed. Play resumes for a free, playable chapter
     * only when currentIndex is 2 and no paid access or recharge dialog applies.
     */
    override fun onResume() {
        super.onResume()
        isLoadingMore = true
        AlbumViewDispatcher.setCallback(this)

        XlogUtils.i("appOpenAd", "album-----onResume() mPauseType=$currentIndex")
        checkTaskReport()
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
        // An entry source from the now-playing manager is consumed once.
        if (mediaPushManager.hasEntrySource()) {
            entrySource = mediaPushManager.getEntrySource().toString()
            mediaPushManager.setHasEntrySource(false)
        }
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
        // Does nothing once the page is closed.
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

    /**
     * Keeps the watch record. chapterIndex is used as a list position, and a record for another
     * book is left untouched. The next chapter skips one ad item.
     */
    override fun updatePlayProgress(chapterIndex: Int, curPos: Long) {
        val chapter = ListUtils.getSafe(adapter?.getChapterList(), chapterIndex)
        if (chapterInfo != null && !TextUtils.equals(chapterInfo?.bookId, bookId)) return
        chapter?.let {
            var nextChapter = ListUtils.getSafe(adapter?.getChapterList(), chapterIndex + 1)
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
                // The same position only updates the play time; a different position replaces the
                // chapter fields.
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
        // The field is nulled inside the posted block, so when the dialog is hidden or the
        // activity ending the reference stays.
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
        // A forward swipe (direction 1) onto an ad page is refused unless its holder exists and
        // the ad is loaded; findNativeAdHolder yields null while the current chapter is a video
        // item.
        val holder = findNativeAdHolder(position)
        val chapter = ListUtils.getSafe(adapter?.getChapterList(), position)
        val isAdPage = chapter?.chapterType == 1
        return !(direction == 1 && isAdPage && (holder == null || !holder.isAdLoaded()))
    }

    var sceneCode = 0

    private fun registerHeadsetReceiver() {
        // The initial headset state is read before listening for changes.
        headsetPlugged = checkHeadsetPlugged()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }
        // From Android 13 the receiver is registered as not exported.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(headsetReceiver, filter)
        } else {
            registerReceiver(headsetReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        }
    }

    private fun initPlayer() {
        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF)
        intentFilter.addAction(Intent.ACTION_USER_PRESENT)
        // 注册广播
        registerReceiver(mediaReceiver, intentFilter)
    }

    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Wired state 1 or a connected Bluetooth headset counts as plugged; other actions and
            // any exception end without a call.
            val plugged: Boolean = try {
                when (intent.action) {
                    Intent.ACTION_HEADSET_PLUG -> {
                        val state = intent.getIntExtra("state", 0)
                        state == 1
                    }

                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        val state = intent.getIntExtra(BluetoothA2dp.EXTRA_STATE, -1)
                        state == BluetoothHeadset.STATE_CONNECTED
                    }

                    else -> return
                }
            } catch (e: Exception) {
                return
            }
            onHeadsetChanged(plugged)
        }
    }

    private var unlockCheckSkipped = false

    fun openPurchaseScene(purchaseSceneType: String) {
        // 暂不能打开时先记下，稍后再处理
        if (AppStateUtils.shouldDeferPurchase()) {
            this@AlbumActivity.apply {
                pendingPurchase = true
                pendingPurchaseScene = purchaseSceneType
                return
            }
        }

        (currentActivity as AlbumActivity).prepareForPurchase()
        // An empty scene requests playback instead.
        if (purchaseSceneType.isNotEmpty()) {
            viewModel.loadPurchaseScene(purchaseSceneType)
        } else {
            requestPlayback(scrollToNext = shouldScrollToNext())
        }
    }

    fun dismissConfirmDialog() {
        chargeDialog?.let {
            if (it.isShowing && !isFinishing && !isDestroyed) {
                // Same dismiss pattern, for the coupon dialog held in chargeDialog.
                runOnUiThread { this@AlbumActivity.dismissReturnDialog() }
            }
        }
        chargeDialog = null
    }

    override fun setAutoPlayEnabled(enabled: Boolean) {
        isAutoPlayEnabled = enabled
    }

    override fun scrollToNextChapter() {
        // Scrolls only within list bounds.
        if (currentIndex2 + 1 < (adapter?.getChapterList()?.size ?: 0)) {
            binding.recyclerView.smoothScrollToPosition(currentIndex2 + 1)
        }
    }

    fun scrollToPreviousChapter() {
        if (currentIndex2 - 1 >= 0) {
            binding.recyclerView.smoothScrollToPosition(currentIndex2 - 1)
        }
    }

    override fun isLastChapter(): Boolean  = adapter?.let {
            (currentIndex2) + 1 == it.getChapterList()?.size
    } ?: false

    override fun getPurchaseSceneType() = extraTag

    override fun onPurchaseScene(purchaseSceneType: String) {
        viewModel.loadPurchaseScene(purchaseSceneType)
    }

    override fun onAdClick() {
        XlogUtils.d("onAdClick")
        val currentNativeAdViewHolder = findCurrentNativeAdHolder()
        currentNativeAdViewHolder?.performAdClick()
    }

    override fun onSearchQuery(query: String?) {
        if (!query.isNullOrEmpty()) {
            viewModel.search(query)
        }
    }

    override fun getBookId() = bookId

    override fun currentSceneCode() = sceneCode

    override fun setUnlockedByAd(unlocked: Boolean) {
        // Stored in isNoMoreChapters, which isInLibrary reads.
        isNoMoreChapters = unlocked
    }

    override val shareSource get() = extraParams

    override fun onLogin(
        token: String,
        userName: String,
        cover: String,
        loginType: Int,
        email: String,
        accountCode: String?,
        appBuildNo: String?,
    ) {
        viewModel.login(
            token, userName, cover, loginType,
            email, accountCode, appBuildNo
        )
    }

    override fun consumePendingDuration(): Long {
        // Returns the enter time and resets it to 0, so each value is read once.
        return enterTime.also { enterTime = 0 }
    }

    override fun isPlaybackLocked() = isLoadingMore

    override fun onBookFinished(bookInfo: BookInfo, nextFlag: Boolean) {
        // The back click is logged only when nextFlag is true; the page then finishes.
        if (nextFlag) {
            SensorLog.getInstance()
                .trackClick(
                    "返回",
                    "end_rec",
                    bookId,
                    bookName ?: "",
                    bookInfo.bookId ?: "",
                    bookInfo.bookName ?: "",
                )
        }
        finish()
    }

    override fun isInLibrary(): Boolean {
        // 如果 albumData 已初始化且 inLibrary 为 true，返回 true
        // 否则检查 addedToLibrary 并且 isNoMoreChapters 的逻辑
        return (albumData?.inLibrary == true) || (addedToLibrary && !isNoMoreChapters)
    }

    override fun onWatchAdUnlock(chapterId: String, activity: OperationActivity?) {
        SensorLog.getInstance().trackOperationEvent(
            "${activity?.operationName}",
            "${activity?.id}",
            "解锁提示页",
            "激励视频广告",
            bookId,
            bookName ?: "",
            currentChapter?.chapterId ?: "",
            currentChapter?.chapterName ?: "",
            "${currentChapter?.chapterIndex}",
            "播放广告"
        )
        viewModel.reportActivityClick("${activity?.id}", 2)
        // Plays a rewarded ad for the current chapter, using the VIP ad position when pageMode is
        // 1.
        playRewardedAd(
            bookId ?: "",
            bookName ?: "",
            currentChapter?.chapterId ?: "",
            currentChapter?.chapterName ?: "",
            "${currentChapter?.chapterIndex}",
            activity?.layerId ?: "",
            activity?.layerName ?: "",
            activity?.groupId ?: "",
            activity?.groupName ?: "",
            if (pageMode == 1) AdPosition.UNLOCK_PROMPT_VIPPAGE else AdPosition.UNLOCK_PROMPT_PAGE,
            activity?.id ?: 0,
            channelId,
            pageSource2
        )
    }

    // chapterType 为 1 时是广告章节，为 0 时是视频章节
    fun findFirstVisibleVideoHolder(): AlbumAdapter.VideoItemViewHolder? {
        // These lookups check the type of the current chapter, not of the position asked; while it
        // is an ad item, video lookups return null for every position.
        if (currentChapter?.chapterType == 1) {
            return null
        }
        val position = layoutManager!!.findFirstVisibleItemPosition()
        return binding.recyclerView.findViewHolderForAdapterPosition(position) as? AlbumAdapter.VideoItemViewHolder
    }

    fun findNativeAdHolder(position: Int): AlbumAdapter.NativeAdViewHolder? {
        if (position < 0) {
            return null
        }
        // The reverse rule: while the current chapter is a video item, ad lookups return null.
        if (currentChapter?.chapterType == 0) {
            return null
        }
        return binding.recyclerView.findViewHolderForAdapterPosition(position) as? AlbumAdapter.NativeAdViewHolder
    }

    fun findCurrentNativeAdHolder(): AlbumAdapter.NativeAdViewHolder? {
        if (currentChapter?.chapterType == 0) {
            return null
        }
        return binding.recyclerView.findViewHolderForAdapterPosition(currentIndex2) as? AlbumAdapter.NativeAdViewHolder
    }

    fun findCurrentVideoHolder(): AlbumAdapter.VideoItemViewHolder? {
        if (currentChapter?.chapterType == 1) {
            return null
        }
        return binding.recyclerView.findViewHolderForAdapterPosition(currentIndex2) as? AlbumAdapter.VideoItemViewHolder
    }

    fun findVideoHolder(position: Int): AlbumAdapter.VideoItemViewHolder? {
        if (position < 0) {
            return null
        }
        if (currentChapter?.chapterType == 1) {
            return null
        }
        return binding.recyclerView.findViewHolderForAdapterPosition(position) as? AlbumAdapter.VideoItemViewHolder
    }

    // 清晰度从 1080 降到 720
    fun downgradeResolution() {
        if (PlaySettings.getResolution() == 1080) {
            PlaySettings.setResolution(720)
            findCurrentVideoHolder()?.switchResolution(720)
        }
        // The preload resolution is set to 720 even when playback was not at 1080.
        PreloadManager.getInstance().setResolution(720)
    }

    fun checkUnlockDialog(refresh: Boolean) {
        isPaused = false
        // For the lstc channel, the first NotConfirmBuy or LowBalance status skips this check
        // once.
        if (!unlockCheckSkipped && channelId == "lstc") {
            if (unlockData?.status == AlbumBeanStatus.NotConfirmBuy.value) {
                unlockCheckSkipped = true
                return
            }
            if (unlockData?.status == AlbumBeanStatus.LowBalance.value) {
                unlockCheckSkipped = true
                return
            }
        }
        // Without refresh or recharge, the unlock dialog is shown; otherwise a visible recharge
        // dialog is closed through the handler.
        if (!refresh && !isRecharged) {
            showUnlockDialog()
        } else if (rechargeDialog?.isShowing == true) {
            handler?.post { rechargeDialog?.dismiss() }
        }
    }

    fun refreshPlayback() {
        // An empty adapter loads chapters, otherwise the current chapter plays again.
        if (adapter?.itemCount == 0) {
            loadChapters()
        } else {
            playChapter(currentChapter?.chapterIndex ?: -1, false, 0, true)
        }
    }
}
