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
import com.lib.video.AliPlayerManager
import player.PlayerCache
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
import app.dialog.RechargeDialog
import com.obvenor.drama.utils.JumpUtils
import sheet.AlbumSheet
import storage.SpData
import app.dimen.ToastUtils
import app.recharge.AdAvailability
import adspace.AdCallback
import app.util3.ListUtils
import android.text.TextUtils
import com.lib.data.Chapter
import com.lib.data.PyaListVisitCheckpointInfo
import com.lib.data.SectionUnlockStatus
import com.lib.data.UnlockData
import com.lib.data.UnlockStatus
import com.lib.data.isVideoChapter
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.log.XlogUtils
import com.obvenor.drama.service.CountdownManager
import callback.FragmentCallback
import listener.ViewListener
import popup.AdPlayerDialog
import app.dialog.AdUnlockDialog
import loading.LoadingDialog
import app.dialog.OperationBenefitDialog
import app.dialog.RechargeFailDialog
import app.download.select.TrafficLimitDialog
import app.dramabox.AppState
import prefs.UserPrefs
import app.tracking.factory.LazyValue
import android.content.DialogInterface
import billing.SkuLocalCurrency
import callback.Listener
import com.lib.data.AlbumData
import com.lib.data.ErrorType
import com.lib.data.RechargeInfo
import com.lib.data.RechargeUiGroup
import com.lib.data.RechargeUiTypeParser
import com.lib.data.isPlayable
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.ad.AdPosition
import config.AppConfig
import dialog.AdPlayerListener
import app.dialog.EndRecommendDialog2
import dialog.ErrorDialog
import app.dialog.RechargeSubDialog
import app.purchase.TpPaymentAdapter
import app.recharge.RechargeDialogFactory
import app.recharge.RechargeListener
import report.BaseReportListener
import thread.MainThread
import app.util3.DeviceInfo
import app.util3.NetworkUtils
import app.ads2.AdController
import android.os.Message
import app.dialog.PlayerCallback
import com.lib.data.ChapterList
import com.lib.data.IaaChapterConfig
import com.lib.data.OperationActivity
import com.lib.data.RateResult
import com.lib.data.RatingConf
import com.obvenor.drama.share.ShareDialog
import dialog.AlbumBottomDialog
import dialog.AlbumRateDialog
import dialog.BenefitDialog
import dialog.ChapterDialog
import dialog.RechargeTipDialog
import dialog.RewardDialog
import ext.ListExt
import listener.AlbumEventListener
import login.LoginDialog
import player.VideoPlayerLayout
import rating.RateDialog
import rating.RateListener
import app.dimen.DimenUtils as DimensionUtils
import billing.TpBillingCallback
import com.aliyun.player.AliListPlayer
import com.lib.data.AlbumToDetailTagData
import com.lib.data.StoreItem
import com.obvenor.drama.utils.ad.tapjoy.constants.AdStringConstants
import ads.AdResultListener
import dialogs.DetailAnalytics
import dialogs.NoticeDialog
import dialogs.PopupDialog
import dialogs.PromptDialog
import login.AutoLoginHelper
import manager.AlbumManager
import player.AlbumBillingListener
import purchase.PlayerHolderListener
import purchase.PurchaseOrchestrator
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.recyclerview.widget.LinearLayoutManager
import com.lib.data.PurchaseScene
import com.lib.data.isNativeAd
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import dialogs.ChapterOperationDialog
import dialogs.CollectDialog
import dialogs.GuideDialog
import app.dialog.OperationDialog
import app.dialog.RatingDialog
import dialogs.TipsDialog
import dialogs.UnlockTipDialog
import helper.ActivityFinder
import overlay.OverlayController
import playback.PlaybackHelper
import player.PlayerController
import recharge.RechargeDialogFactories
import recharge.RechargeDialogListener
import animation.ViewState
import thread.MainHandler
import video.VideoEventListener
import androidx.appcompat.app.AppCompatActivity
import app.ad.SkipAdWarnDialog
import app.callback.Listener as CallbackListener
import app.dialog.RatingDialog2
import config.DramaBoxConfig as DramaboxConfig
import app.event.Listener as EventListener
import app.subscribe.StartSubscribeDialog
import app.util3.NotificationHelper
import com.obvenor.drama.R
import app.dialog.OperationImageDialog
import page.PageListener
import pullbook.PullUpBookStore
import slide.SlideListener
import app.util3.ListUtils2
import vip.VipManager
import androidx.lifecycle.ViewModelProvider
import callback.OperationPopupListener
import com.aliyun.player.AliPlayer
import com.lib.data.MembershipUiTestInfo
import com.lib.data.UpdateWatchHistory
import com.lib.data.isHasCdnList
import com.obvenor.drama.share.ShareHelper
import dialogs.RetainActivityDialog
import dialogs.RetainDialog
import dialogs.RetainOperationPopup
import dialogs.RetainSubscribeDialog
import listener.AlbumPageListener
import overlay.OverlayHost
import playback.PlayerManager
import provider.PlayerProvider
import video.VideoStateManager
import apperror.ErrorInfo as PlayErrorInfo
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.lib.recharge.bean.BillingEvent
import com.obvenor.drama.model.AlbumParam
import com.obvenor.drama.utils.FBEventUtils
import com.obvenor.drama.utils.setThrottledClickListener
import kotlinx.coroutines.launch
import com.google.gson.Gson
import androidx.core.view.doOnNextLayout
import login.LoginManager
import player.PlayerHolder
import app.util3.SpannableTextUtils
import com.lib.data.ChapterInfo
import locator.ServiceLocator as ServiceManager
import app.provider.SourceProvider
import app.playback.PlaybackListener
import app.chapter.ChapterListener
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.utils.ad.AdHelper
import config.AdConfig
import quality.QualityManager
import album.Listener as AlbumListener
import player.Listener as PlayerListener
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import base.PosHelper
import billing.BillingListener
import com.lib.data.ReportInfo
import com.lib.data.tobeSelected
import com.obvenor.drama.push.local.LocalPushController
import com.obvenor.drama.push.local.SendTime
import com.obvenor.drama.service.media.LocalPushModel
import com.obvenor.drama.share.ShareController
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.view.AlbumItemView
import dialog.RecommendDialog
import quality.PlayerQualityConfig
import app.util3.ListUtils.getItemSafely
import callback.CallbackCenter
import com.aliyun.loader.MediaLoader
import com.lib.data.AlbumBeanStatus
import com.obvenor.drama.push.local.LocalPushManager
import com.obvenor.drama.share.ShareType
import ads.AdListener
import helper.ChapterHelper
import helper.PushPermissionHelper
import app.share.info.ShareInfo
import sharing.ShareListener
import tracker.PageTracker
import video.VideoConstants
import java.util.Locale
import app.purchase.TpPaymentCallbacks
import kv.BaseKV
import api.ApiProvider
import app.util3.safeGet
import com.lib.data.isLastSection
import com.lib.data.retain.UninstallRetainScene
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.shortcut.UninstallRetainUtil
import locator.ServiceLocator
import listener.ScrollListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import callback.AlbumActionCallback
import listener.AlbumPlayListener
import router.PageRouter
import util.LaunchSourceManager
import app.util3.ScreenUtils
import app.util3.dipIntToPx
import app.util3.ListUtils.setItemSafely
import com.lib.data.BookInfo
import com.lib.data.CdnBean
import com.lib.data.RechargePopUp
import com.lib.data.ShareAward
import com.lib.data.TriggerWarningBean
import com.obvenor.drama.base.BaseFragment
import download.TrafficLimitListener
import com.lib.data.ShareResult
import resource.Resource as ResultEvent

/**
 * Hilt generates Hilt_AlbumFragment, the base that injects this fragment and supplies mViewModel,
 * mBinding and mActivity. The long interface list lets dialogs, rows, the pager, the ad helpers
 * and the billing helpers call into the page directly. Callbacks rarely keep a row reference. They
 * look the row up again with findVideoItemHolder or findCurrentVideoItemHolder, so a row that has
 * scrolled away or been recycled gives null and the call does nothing.
 */
@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.OnUnlockListener,
    SelectAlbumView.ChapterListener,
    RechargeCallback,
    EndRecommendDialog.Listener,
    PageCallback,
    PlaybackCallback,
    AdManager.Listener,
    AdCallback,
    FragmentCallback,
    ViewListener,
    RechargeListener,
    Listener,
    BaseReportListener,
    RewardDialog.Listener,
    RateListener,
    ChapterDialog.Listener,
    callback.PlayerCallback,
    AlbumEventListener,
    VideoPlayerLayout.Listener,
    PlayerHolderListener,
    AdResultListener,
    TpBillingCallback,
    AutoLoginHelper.Listener,
    CollectDialog.Listener,
    RechargeDialogListener,
    UnlockTipDialog.Listener,
    VideoEventListener,
    PlayerController.Listener,
    CallbackListener,
    EventListener,
    SkipAdWarnDialog.Listener,
    SlideListener,
    PageListener,
    OverlayHost,
    AlbumPageListener,
    PlayerProvider,
    VideoStateManager.Listener,
    event.Listener,
    PlaybackListener,
    ChapterListener,
    PlayerListener,
    AlbumListener,
    pager.Listener,
    AdListener,
    CallbackCenter.Listener,
    ScrollListener,
    AlbumPlayListener,
    AlbumActionCallback,
    TrafficLimitListener {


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
    /**
     * Closed through the companion's dismissUnlockDialog in two places: in onResume when the view
     * model asks for a reset, and in onChapterUnlockResult when an unlock answer covers the
     * playing chapter.
     */
    private var unlockDialog: UnlockDialog? = null
    /**
     * Recharge offer built by showUnlockDialog from the unlock data's UI group. The field is kept,
     * so later unlocks only rebind the same dialog with bindUnlockData instead of building a new
     * one. handleRechargeDialog checks whether it is showing, and onRechargeRetainConfirm2 and the
     * companion's dismissRechargeDialog close it.
     */
    private var rechargeDialog: AdAvailability? = null
    private var endRecommendDialog: EndRecommendDialog? = null
    /**
     * Set in initData when the manager is added as a lifecycle observer, and removed as an
     * observer again in onDestroy. It stays null until initData runs, so every caller uses ?. and
     * simply does nothing before setup.
     */
    private var pushDialogManager: PushDialogManager? = null

    /**
     * skuVM, tpVm, memAdSpaceVM and pushDialogVM are scoped to this fragment. multiAlbumVM and
     * bottomAdVM are activity-scoped, so every page in the activity's pager shares them and sees
     * the same load timing, error state, unlock result and page index values.
     */
    private val skuVM: SkuVM by viewModels()
    val tpVm: TpVm by viewModels()
    private val memAdSpaceVM: GlobalMemAdSpaceVM by viewModels()
    // getMultiAlbumVM()/getBottomAdVM() below are functions of their own, so the getters take other JVM names.
    @get:JvmName("multiAlbumViewModel")
    val multiAlbumVM: MultiAlbumVM by activityViewModels()
    @get:JvmName("bottomAdViewModel")
    private val bottomAdVM: BottomAdVM by activityViewModels()
    private val pushDialogVM: PushDialogVM by viewModels()

    /**
     * Despite its name, this holds a book id. initData picks from multiAlbumVM.albumList the
     * AlbumParam whose bookId equals this value, and uses a new AlbumParam when no entry matches.
     */
    var pendingChapterId: String = ""
    /**
     * Main-looper handler. handleMessage acts only on message 10100, which closes the side rating
     * popup. checkRatingPopup schedules that message, onRemindLater schedules it again, and
     * clearProgressDialog removes it. onDestroy clears every callback and sets the field to null,
     * so every later handler?. call does nothing.
     */
    private var handler: Handler? = Handler(Looper.getMainLooper()) { handleMessage(it) }
    @JvmField
    var benefitDialog: AdUnlockDialog? = null
    @JvmField
    var rechargeDialogOperationBenefitDialog: OperationBenefitDialog? = null
    @JvmField
    var errorDialog: RechargeFailDialog? = null
    @JvmField
    var loadingDialog: LoadingDialog? = null
    lateinit var adPlayerListener: AdPlayerDialog
    @JvmField
    var loginDialog: TrafficLimitDialog? = null
    @JvmField
    var rechargeDialog3: AdAvailability? = null

    @JvmField
    val viewModelLazy: LazyValue<AlbumVM> = LazyValue { mViewModel }
    var endRecommendDialog2: EndRecommendDialog2? = null
    var rechargeFailDialog: RechargeFailDialog? = null
    var operationBenefitDialog: OperationBenefitDialog? = null
    var rechargeSubDialog: RechargeSubDialog? = null
    var errorDialogErrorDialog: ErrorDialog? = null
    var adPlayerListenerAdPlayerListener: AdPlayerListener? = null
    var adUnlockDialog: AdUnlockDialog? = null
    var adController2: TpPaymentAdapter? = null
    /**
     * These lazies only postpone reading mViewModel, multiAlbumVM, the view model's currency and
     * pushDialogVM until first use. getMultiAlbumVM returns multiAlbumVmLazy.value, so it always
     * resolves to the same activity-scoped instance.
     */
    val albumVMLazy: Lazy<AlbumVM> = lazy { mViewModel }
    val multiAlbumVmLazy: Lazy<MultiAlbumVM> = lazy { multiAlbumVM }
    val skuLocalCurrencyLazy: Lazy<SkuLocalCurrency> = lazy { mViewModel.skuLocalCurrency }
    val popupLazy: Lazy<*> = lazy { pushDialogVM }
    var currentChapterId: String? = null

    /**
     * Observer of mViewModel.rechargeInfo. It builds the recharge dialog if none exists, binds the
     * offer to the current chapter, pauses the row behind it, shows the dialog and reports the
     * offered products. Nothing happens while the activity is finishing.
     */
    fun handleRechargeInfo(info: RechargeInfo) {
        if (mActivity.isFinishing) return
        // The visit-checkpoint countdown starts only when the checkpoint is to be shown, it is the
        // first one today, and its trigger time is positive. A missing info block or a missing
        // time counts as 0 and skips the countdown.
        if (info.visitCheckpointInfo?.showVisitCheckpoint == 1 && info.visitCheckpointInfo?.todayFirstVisitCheckpoint == 1
            && (info.visitCheckpointInfo?.triggerCheckpointMills ?: 0) > 0
        ) {
            CountdownManager.startCountdown(
                (info.visitCheckpointInfo?.triggerCheckpointMills ?: 0).toLong(),
                skuLocalCurrency
            )
        }
        // rechargeDialog3 is created only when it is absent. Its dismiss callback sets the field
        // back to null, so the next recharge info builds a dialog with that info's style version.
        // When the parser returns null for styleVersion, RechargeUiGroup.DEFAULT is used, and a
        // missing coinsFoldUp becomes 2.
        if (rechargeDialog3 == null) {
            rechargeDialog3 = RechargeDialogFactory.getCreator(RechargeUiTypeParser.from(info.styleVersion) ?: RechargeUiGroup.DEFAULT)
                .create(
                    mActivity,
                    true,
                    this,
                    info.purchaseSceneType ?: "",
                    info.coinsFoldUp ?: 2 // 默认值
                )?.apply {
                    // On close the view model is restored first. A free chapter's row then resumes
                    // according to isAutoPlayNext, while a charged row that is still locked gets
                    // the ad unlock dialog. A missing chapterIndex becomes -1, and
                    // findVideoItemHolder returns null for any negative position, so no row is
                    // touched.
                    setDismissCallback {
                        mViewModel.restore()
                        val holder = findVideoItemHolder(mViewModel.currentChapter?.chapterIndex ?: -1)
                        if (mViewModel.currentChapter?.isCharge == 0) {
                            holder?.setPlayState(mViewModel.isAutoPlayNext, false)
                        } else {
                            if (holder?.isUnlocked() == false) {
                                showAdUnlockDialog()
                            }
                        }
                        // Clearing the shown flag and the field here is what lets
                        // handleRechargeInfo build a fresh dialog the next time an offer arrives.
                        mViewModel.isRechargeDialogShown = false
                        rechargeDialog3 = null
                    }
                }
        }
        // Binds under the page name "book_ablum". The last argument tells the dialog whether the
        // current chapter is free (isCharge 0). The chapter index goes as text, so a missing
        // chapter sends "null".
        rechargeDialog3?.bindRechargeInfo(
            "book_ablum",
            info, mViewModel.albumParam.bookId, mViewModel.albumParam.bookName,
            mViewModel.currentChapter?.chapterId ?: "", "" + mViewModel.currentChapter?.chapterIndex,
            mViewModel.currentChapter?.isCharge == 0
        )
        mViewModel.isRechargeDialogShown = true
        // The current row hides its controls and loading view. It is paused only if the dialog
        // does not report itself as showing yet, and a locked row also has its play state turned
        // off so it cannot start under the dialog.
        findVideoItemHolder(mViewModel.currentIndex)?.apply {
            setControlsVisible(false)
            setLoadingVisible(false)
            if (rechargeDialog3?.isDialogShowing() == false) {
                setPlaying(false, false)
            }
            if (!isUnlocked()) {
                setPlayState(false, false)
            }
        }
        rechargeDialog3?.showDialog()
        // 300 ms after showing, refreshPlayback runs checkPlayState on the current row.
        // checkPlayState checks only the episode list and the detail sheet, not this dialog.
        MainThread.postDelayed({ refreshPlayback() }, 300L)

        // Product ids of the offered payments, in list order, collected for the report below. A
        // null or empty paymentList gives an empty list. The layer and group ids are taken from
        // the first payment only.
        val bookIdList = arrayListOf<String>()
        if (!info.paymentList.isNullOrEmpty()) {
            for (i in info.paymentList!!.indices) {
                bookIdList.add(info.paymentList!![i].productId)
            }
        }
        SensorLog.getInstance().reportListDefaults(
            "book_ablum", mViewModel.albumParam.bookId, mViewModel.albumParam.bookName ?: "",
            mViewModel.currentChapter?.chapterId ?: "", "" + mViewModel.currentChapter?.chapterIndex,
            mViewModel.albumParam.inLibrary, if (mViewModel.albumParam.bookStatus == 0) "update" else "whole",
            mViewModel.albumParam.routeSource, bookIdList, mViewModel.albumParam.totalChapterCount,
            info.paymentList?.getOrNull(0)?.layerId ?: "",
            info.paymentList?.getOrNull(0)?.groupId ?: "",
            mViewModel.albumParam.isBottomBook, "mixture",
            mViewModel.albumParam.algorithmRecomDot
        )
    }

    fun dismissRechargeFailDialog() {
        rechargeFailDialog?.dismiss()
    }

    /**
     * Offers one more rewarded ad for the current chapter, using the listener's operation
     * activity. The final true reaches startAdVideo as canUnlock, so the unlock request goes out
     * at once through playAdVideo and no ad is loaded in that call.
     */
    fun showAdAgainDialog() {
        val operationActivity = adPlayerListenerAdPlayerListener?.operationActivity
        val bookId = mViewModel.albumParam.bookId ?: ""
        val bookName = mViewModel.albumParam.bookName ?: ""
        val chapterId = mViewModel.currentChapter?.chapterId ?: ""
        val chapterName = mViewModel.currentChapter?.chapterName ?: ""
        val chapterNumber = "" + mViewModel.currentChapter?.chapterIndex
        val isThank = AppConfig.getAdWatchCount() >= AppConfig.getThankThreshold()
        val isAutoOpen = operationActivity?.allowRelease == 1
        showRewardedVideoDialog(
            bookId, bookName, chapterId, chapterName, chapterNumber, operationActivity,
            AdPosition.AD_AGAIN_ALBUM,
            mViewModel.albumParam.currencyPlaySource,
            mViewModel.albumParam.currencyPlaySourceName,
            isThank, isAutoOpen, true
        )
    }

    /**
     * Rebinds the row at adapter position index to the given chapter. A null chapter, or a row
     * that is not on screen, changes nothing.
     */
    fun updateHolderChapter(chapter: Chapter?, index: Int) {
        if (chapter != null) {
            findVideoItemHolder(index)?.bindChapter(chapter)
        }
    }

    fun dismissAdUnlockDialog() {
        adUnlockDialog?.dismiss()
    }

    /**
     * Observer of albumData, and also of localChapterListLiveData (always with null). It records
     * network timing and then handles three cases. Null with downloaded rows in offline mode keeps
     * those rows. Null otherwise reports a failed pull and sets an error. Real data updates the
     * params and rows and chooses the page to play.
     */
    fun onAlbumDataLoaded(data: AlbumData?) {
        // Timing is recorded only while multiAlbumVM is still measuring the page load.
        // totalRequestTime is end minus start: a start at 1000 ms and an end at 1450 ms give 450
        // ms.
        if (getMultiAlbumVM().isPageLoadPending()) {
            getMultiAlbumVM().pageSpendTime.endNetTime = System.currentTimeMillis()
            getMultiAlbumVM().pageSpendTime.totalRequestTime =
                getMultiAlbumVM().pageSpendTime.endNetTime - getMultiAlbumVM().pageSpendTime.startNetTime
        }
        if (!mActivity.isFinishing) {
            // pageLiveData goes to 0 here, as it does after unlock answers. openPurchase and
            // onRefreshRecommend set it to 1.
            getMultiAlbumVM().pageLiveData.value = 0
        }
        val downloadType = AppConfig.getDownloadType()
        XlogUtils.log(
            "offline downloadType:" + downloadType + ", mAdapterListSize:" + mViewModel.chapterList?.size
        )
        // Offline mode: chapters already downloaded can still be shown
        if (data == null && AppConfig.getDownloadType() == 1) {
            // With download type 1 and rows already present, the page shows them and returns
            // before any error handling runs.
            if (!mViewModel.chapterList.isNullOrEmpty()) {
                XlogUtils.log("offline has download data mAdapter.mList.size: " + mViewModel.chapterList?.size)
                showContentView()
                return
            }
        }
        if (data == null) {
            // Reports the failed load through reportPlayAndPull. That method acts only for a
            // pulled book, and playSuccess false there also adds the pulled book to the shelf.
            reportPlayAndPull(
                "\u62c9\u4e66\u5931\u8d25", "\u62c9\u4e66\u5931\u8d25-\u4e66\u7c4d\u72b6\u6001\u5f02\u5e38", "",
                false, null
            )
            // Without network, a toast appears (unless the app is in the background) and the
            // activity gets NET_ERROR. With network, an empty adapter means API_ERROR. When rows
            // exist, only a missing or unplayable current chapter has its row reset to the error
            // view.
            if (!NetworkUtils.isConnected()) {
                if (!DeviceInfo.isAppBackground()) {
                    ToastUtils.show(getString(R.string.album_no_network))
                }
                getMultiAlbumVM().errorLiveData.value = ErrorType.NET_ERROR
            } else {
                val albumAdapter = adapter
                if (albumAdapter != null && albumAdapter.itemCount == 0) {
                    getMultiAlbumVM().errorLiveData.value = ErrorType.API_ERROR
                } else {
                    val chapter = mViewModel.currentChapter
                    if (chapter == null || !chapter.isPlayable()) {
                        findCurrentVideoItemHolder()?.reset()
                        findCurrentVideoItemHolder()?.setErrorVisible(true)
                    }
                }
            }
            return
        }
        // The order matters. The params are written first (bookType, crossChapter, startPreLoadNum
        // and the rest). Then the rows are built from the data's chapterList. Then the warning or
        // interaction tip is shown, and it reads the flags that updateAlbumParam has just set.
        updateAlbumParam(data)
        findCurrentVideoItemHolder()?.setErrorVisible(false)
        updateChapterList(data)
        showTriggerWarning(mViewModel.albumParam.needTriggerWarnTip, data.triggerWarnVo)
        mViewModel.setPendingChapter(null)
        val playChapterIndex = data.playChapterIndex
        // The first successful load jumps to data.playChapterIndex; -1 or null means no jump.
        // Later loads only re-point currentChapter when that index maps to the page already shown.
        if (mViewModel.isFirstPlay && playChapterIndex != null && playChapterIndex != -1) {
            // First load: jump to the chapter the server asks to play
            mViewModel.isFirstPlay = false
            val index = data.playChapterIndex
            if (index != null) {
                // selectPage moves the layout manager and calls onPageSelected right away. isClick
                // false skips the SERIES_CLICK_OLD payload for the row being left.
                selectPage(mViewModel.getAdjustedIndex(0, index), false)
                // -1 means the entry chapter is not set yet, so only the first answer from the
                // server fills it. A later book switch (onEndRecommendPlay) sets it back to -1.
                if (mViewModel.albumParam.enterReaderChapterIndex == -1) {
                    mViewModel.albumParam.enterReaderChapterIndex = index
                }
            }
            mViewModel.setLoaded(true)
            // The book's free notice (onIaaConfig) for the page it opens at.
            mViewModel.chapterConfig()
            // Once the first page is chosen, the detail-analytics dialog, the loading dialog and
            // the unlock dialog are closed before the load is reported as a success.
            dismissDetailDialog()
            dismissLoadingDialog2()
            dismissShowingDialog()
            val chapterId = mViewModel.currentChapter?.chapterId ?: ""
            val inLibrary = data.inLibrary ?: false
            reportPlayAndPull(
                "\u62c9\u4e66\u6210\u529f", "", chapterId, inLibrary,
                mViewModel.currentChapter?.chapterIndex
            )
        } else if (playChapterIndex != null && playChapterIndex != -1) {
            // On a later load, when the server's chapter is the one already on screen,
            // currentChapter is read again from the new list, and moveToChapter reselects the page
            // and replays it when the view model reports playWhenReady.
            if (mViewModel.getAdjustedIndex(0, data.playChapterIndex ?: -1) == mViewModel.currentIndex) {
                mViewModel.currentChapter = 
                    ListUtils.getItemSafely(
                        mViewModel.chapterList,
                        mViewModel.getAdjustedIndex(0, data.playChapterIndex ?: -1)
                    )
                
                moveToChapter(playWhenReady = mViewModel.isPlayWhenReady())
            }
        }
        // showContentView is posted so the list becomes visible after the layout caused by the row
        // updates. renderTime is computed right now, from the network end to this line, not when
        // the posted runnable runs.
        mBinding.recyclerView.post { showContentView() }
        getMultiAlbumVM().pageSpendTime.renderTime =
            System.currentTimeMillis() - getMultiAlbumVM().pageSpendTime.endNetTime
    }

    fun onAdPlayerDialogDismiss(dialog: DialogInterface) {
        adPlayerListenerAdPlayerListener = null
    }

    var detailAnalytics: AlbumDetailDialog? = null
    var benefitDialogBenefitDialog: BenefitDialog? = null
    lateinit var mAdapter: AlbumAdapter
    var rechargeDialog2: RechargeTipDialog? = null
    var bottomDialog: AlbumBottomDialog? = null
    var guideDialogHelper: AlbumRateDialog? = null
    var shareDialogShareDialog: ShareDialog? = null
    var loginDialogLoginDialog: LoginDialog? = null
    var adController2AdController: AdController? = null
    var benefitDialog2: RewardDialog? = null
    var rateDialog: RateDialog? = null
    var extra: String? = null

    /**
     * Observer of chapterListData. indexLiveData is set to 0 first, even for null data. The method
     * copies series info, cross-chapter rules and book status into albumParam, keeps a
     * recommendList that already exists, and merges each listed chapter's charge and download
     * state into the matching video row.
     */
    private fun onChapterListLoaded(param: ChapterList?) {
        getMultiAlbumVM().indexLiveData.value = 0
        if (param == null) return

        mViewModel.updateSeries(param)
        mViewModel.albumParam.corner = param.corner

        mViewModel.albumParam.crossChapter = param.crossChapter ?: false
        mViewModel.albumParam.crossChapterTips = param.crossChapterTips ?: ""
        mViewModel.albumParam.bookStatus = param.bookStatus ?: 1

        if (mViewModel.albumParam.recommendList.isNullOrEmpty()){
            mViewModel.albumParam.recommendList =  param.recommendList
        }

        // Set when a row that was free locally comes back charged. The page then stops the current
        // row and reloads chapters around the current index.
        var hasPaidChapterAt = false
        if (!param.list.isNullOrEmpty()){
            param.list?.forEach {
                // Entries without chapterIndex are skipped (return@forEach). So are positions
                // outside chapterList and rows that are not video chapters.
                val index = mViewModel.getAdjustedIndex(0, it.chapterIndex ?: return@forEach)
                ListExt.getItemSafely(mViewModel.chapterList,index)?.run {
                    if (isVideoChapter()) {
                        this.chapterIndex = it.chapterIndex
                        this.chapterId = it.chapterId
                        // A chapter that was free locally but is charged now
                        if (it.isCharge == 1 && this.isCharge == 0) {
                            hasPaidChapterAt = true
                        }
                        this.isDownloaded = it.isDownloaded
                        this.localPath = it.localPath
                        this.isCharge = it.isCharge
                        // maxIndex is capped at totalChapterCount. Index 12 in a 10-chapter book
                        // stores 10.
                        if (it.isCharge == 1) {
                            // This runs for every charged entry in list order, so each later
                            // charged chapter sets maxIndex again.
                            this@AlbumFragment.mViewModel.maxIndex = index.coerceAtMost(this@AlbumFragment.mViewModel.albumParam.totalChapterCount)
                        }
                    }
                }
            }
        }

        // requestAtIndex reloads from the current index with no preload and no direction, so the
        // rows that became paid get their new state.
        if (hasPaidChapterAt) {
            findCurrentVideoItemHolder()?.setPlaying(false, false)
            requestAtIndex()
        }

        // With page flag 0 and a pending album popup, the flag is cleared before the list is
        // shown, so the episode list opens only once for this request.
        if (AppConfig.pageFlag() == 0 && mViewModel.albumParam.isPopAlbumDialog) {
            mViewModel.albumParam.isPopAlbumDialog = false
            showSelectAlbumDialog(param.membershipUiTestInfo)
        }
    }

    /**
     * The field is cleared before the caller's action runs, so that action can show a new loading
     * dialog without it being wiped afterwards.
     */
    private fun onLoadingDialogDismiss(onDismiss: (() -> Unit)?) {
        loadingDialog = null
        onDismiss?.invoke()
    }

    /**
     * Observer of pushDialogVM's notification data. It takes the first activity placed at
     * PLAYER_POPUP whose act type is POP_UP_WINDOW or POP_UP_PLAY_PAGE and stores it. The
     * notification dialog is shown only when one was pending. The loop stops after that first
     * match, and a list with no match changes nothing.
     */
    private fun onOperationsLoaded(list: List<OperationActivity>?) {
        XlogUtils.i("PushDialogManager", "Album pushDialogVM.operationLD. ")
        if (!list.isNullOrEmpty()) {
            for (activity in list) {
                // && binds tighter than ||, so an entry is skipped when its position differs, or
                // when its type is neither of the two pop-up types.
                if (activity.position != "PLAYER_POPUP"
                    || activity.actType != "POP_UP_WINDOW" && activity.actType != "POP_UP_PLAY_PAGE"
                ) {
                    continue
                }
                mViewModel.setPopupOperation(activity)
                if (pushDialogVM.isPendingShow()) {
                    pushDialogVM.setPendingShow(false)
                    mViewModel.setPopupShowing(true)
                    showNotificationDialog()
                }
                break
            }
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
        mBinding?.recyclerView?.smoothScrollBy(0, -DimensionUtils.dp2px(mActivity, 198), null, 600)
        mBinding?.recyclerView?.smoothScrollBy(0, DimensionUtils.dp2px(mActivity, 198), null, 600)
    }

    /**
     * Observer of downloadLimitLiveData. true clears the pending album popup and gives the
     * activity NET_ERROR; false does nothing.
     */
    private fun onNetError(isError: Boolean) {
        if (isError) {
            mViewModel.albumParam.isPopAlbumDialog = false
            getMultiAlbumVM().errorLiveData.value = ErrorType.NET_ERROR
        }
    }

    /**
     * Observer of multiAlbumVM.loginLiveData. When logged out, a login dialog opens and its
     * callback reloads the album. For a free chapter, the row's playing state is saved and the row
     * paused, and onLoginDialogDismiss restores it. A charged chapter is neither paused nor
     * resumed here.
     */
    private fun onLoginStateChanged(loggedIn: Boolean) {
        if (!loggedIn) {
            loginDialogLoginDialog = LoginDialog(mActivity, 1, callback = { reloadAlbum() })
            var wasPlaying = true
            val chapter = mViewModel.currentChapter
            if (chapter != null && chapter.isCharge == 0) {
                val holder = findVideoItemHolder(mViewModel.currentIndex)
                if (holder != null) {
                    wasPlaying = holder.isPlaying()
                    holder.setPlaying(false, false)
                }
            }
            loginDialogLoginDialog?.setOnDismissListener { onLoginDialogDismiss(wasPlaying) }
            loginDialogLoginDialog?.show()
        } else {
            // Logged in again: the current row refreshes so it shows the new account's state.
            findCurrentVideoItemHolder()?.refresh()
        }
    }

    private fun onNotificationShowEnd() {
        XlogUtils.i("PushDialogManager", "Album showNotificationDialog onShowEnd ")
        findCurrentVideoItemHolder()?.changePlayState(false)
        mViewModel.setPopupOperation(null)
    }

    /**
     * Only a free chapter's row gets its saved playing state back. The dialog flag is cleared in
     * every case, so other dialogs may show again.
     */
    private fun onLoginDialogDismiss(wasPlaying: Boolean) {
        val chapter = mViewModel.currentChapter
        if (chapter != null && chapter.isCharge == 0) {
            val index = mViewModel.currentChapter?.chapterIndex ?: -1
            findVideoItemHolder(index)?.setPlaying(wasPlaying, false)
        }
        mViewModel.setDialogShown(false)
    }

    private fun onNotificationLaterEnd() {
        XlogUtils.i("PushDialogManager", "Album showNotificationDialog onLaterEnd ")
        // Choosing "later" on the notification closes the page through the activity's back
        // handling, but only when the view model says playback cannot go on.
        if (!mViewModel.canContinuePlay()) {
            (mActivity as MultiAlbumActivity).onBackPressed()
        }
    }

    private fun onIntroductionRatingConf(conf: RatingConf) {
        showRatingDialog("introduction_pop", conf)
    }

    private fun onNotificationDismissEnd() {
        XlogUtils.i("PushDialogManager", "Album showNotificationDialog onDismissEnd ")
        // Playback resumes after the notification closes only when the view model allows it.
        if (mViewModel.canContinuePlay()) {
            findCurrentVideoItemHolder()?.changePlayState(true)
        }
    }

    /**
     * Only a true result matters. The page is marked rated, the rating dialogs close, the detail
     * sheet gets the new score, and a detail sheet that is showing is opened again through
     * openAlbumDetail.
     */
    private fun onRateResult(result: RateResult?) {
        if (result == null) return
        if (result.result == true) {
            mViewModel.setRated(true)
            ToastUtils.showRes(R.string.album_rated)
            if (ratingDialog2 != null) {
                dismissAlbumRateDialog()
            }
            if (bottomDialog != null) {
                dismissBottomDialog()
            }
            albumDetailDialog?.updateRating(result.rating)
            if (checkAlbumDetailDialogShow()) {
                openAlbumDetail(mActivity as MultiAlbumActivity, false)
            }
        }
    }

    private fun onIaaChapterConfig(config: IaaChapterConfig) {
        // Posted, so the adapter gets the free-notice text after the pending layout of the list.
        mBinding.recyclerView.post { showFreeNoticeText(config) }
    }

    /**
     * With the detail sheet showing, only the sheet refreshes. Otherwise the current chapter's row
     * gets back its saved state and marks rating as checked. onRatingDismissed passes the row's
     * isCurrentPosition value as wasPlaying.
     */
    private fun onRateDialogDismiss(wasPlaying: Boolean) {
        if (checkAlbumDetailDialogShow()) {
            albumDetailDialog?.refresh()
            return
        }
        val index = mViewModel.currentChapter?.chapterIndex ?: -1
        val holder = findVideoItemHolder(index)
        holder?.setPlaying(wasPlaying, false)
        holder?.setRatingChecked(true)
    }

    private fun showFreeNoticeText(config: IaaChapterConfig) {
        adapter?.showFreeNotice(config.noticeFullFreeText)
    }

    /**
     * Clears the field and moves on to the next queued dialog before clearing the dialog flag.
     */
    private fun onRateDialogClosed() {
        rateDialog = null
        showNextDialog()
        mViewModel.setDialogShown(false)
    }

    /**
     * Full batch load from the current index with preLoad false. It runs on login, for a stored
     * book with no chapter count, and from loadAlbumData.
     */
    private fun reloadAlbum() {
        mViewModel.batchLoadInfo(mActivity as MultiAlbumActivity, index = mViewModel.currentIndex, preLoad = false)
    }

    private fun refreshAfterDismiss() {
        refreshPlayback()
    }

    private fun onDialogFlowFinished() {
        finishDialogFlow()
    }

    /**
     * Returns true for every message so no default handling runs. Only 10100 does anything: it
     * closes the bottom and side rating popups.
     */
    private fun handleMessage(msg: Message): Boolean {
        if (msg.what == 10100) {
            dismissBottomDialog()
        }
        return true
    }

    // Shows the next queued popup if its dialog exists and is not showing yet
    private fun showQueuedDialog() {
        // getRetentionPopType returns a type and a list. Type 1 means benefitDialog, 2 the
        // operation image dialog (loadingDialog2), 3 the operation benefit dialog, 4 the operation
        // list, 5 the recharge retention dialog. For types 1, 2, 3 and 5, a dialog that is null or
        // already showing falls through to finishDialogFlow. Type 4 always goes to
        // showOperationActivities.
        val (type, list) = mViewModel.getRetentionPopType()
        if (type == 1 && benefitDialog?.isShowing == false) {
            showBenefitDialog()
            return
        }
        if (type == 2 && loadingDialog2?.isShowing == false) {
            showPendingOperation()
            return
        }
        if (type == 3 && rechargeDialogOperationBenefitDialog?.isShowing == false) {
            showRechargeDialog()
            return
        }
        if (type == 4) {
            showOperationActivities(list)
        } else {
            if (type == 5 && rechargeDialog2RechargeSubDialog?.isShowing == false) {
                showRetentionDialog()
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

    /**
     * A pending skip is used up here: the flag is cleared and only this one list is ignored. The
     * next list is shown normally.
     */
    private fun onOperationListLoaded(list: List<OperationActivity>) {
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

    @JvmField
    var detailAnalyticsDetailAnalytics: DetailAnalytics? = null

    @JvmField
    var promptDialog: PromptDialog? = null

    @JvmField
    var popupDialog: PopupDialog? = null

    @JvmField
    var billingListener: AlbumBillingListener? = null

    @JvmField
    var noticeDialogNoticeDialog: NoticeDialog? = null

    @JvmField
    var albumManager: AlbumManager? = null

    @JvmField
    var purchaseOrchestrator: PurchaseOrchestrator? = null

    @JvmField
    var errorDialogEndRecommendDialog: EndRecommendDialog? = null

    @JvmField
    val lazyValue: LazyValue<AlbumVM> = LazyValue { mViewModel }

    @JvmField
    val extraLazyValue: LazyValue<String?> = LazyValue { extraText }

    @JvmField
    var extraText: String? = null

    /**
     * Dismisses on the UI thread only when the dialog is showing and the activity is still alive.
     * The field is cleared in every case, so the next use builds a new dialog. The other dismiss
     * helpers below follow the same pattern.
     */
    fun dismissPopupDialog() {
        val dialog = popupDialog
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { popupDialog?.dismiss() }
        }
        popupDialog = null
    }

    fun dismissSelectAlbumDialog() {
        val dialog = selectAlbumDialog
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { selectAlbumDialog?.dismiss() }
        }
        selectAlbumDialog = null
    }

    /**
     * Opens the detail bottom sheet unless the default flag is set, a new series is pending, a
     * purchase orchestrator is available, the sheet is already resumed, or a trigger warning or
     * interaction tip is still pending. A null chapterList gives tabNum 1 and initState 0.
     */
    fun showAlbumDetailDialog(chapterList: ChapterList?) {
        if ((mViewModel as AlbumVM).defaultFlagLiveData.value == true) return
        if (mViewModel.hasNewSeries()) return
        if (purchaseOrchestrator?.isAvailable() == true) return
        if (albumDetailDialog?.isResumed == true) return
        if (mViewModel.albumParam.needTriggerWarnTip || mViewModel.albumParam.needInteractionTip) return

        val book = mViewModel.currentChapter
        val currentChapter = mViewModel.currentChapter
        val data = AlbumToDetailTagData(
            mViewModel.albumParam.bookId,
            mViewModel.albumParam.bookName,
            book?.chapterId.orEmpty(),
            currentChapter?.chapterIndex,
            mViewModel.albumParam.tags,
            mViewModel.albumParam.tagV3s
        )
        albumDetailDialog = AlbumDetailDialog.newInstance(
            "book_ablum",
            chapterList?.tabNum ?: 1,
            mViewModel.albumParam.bookCover,
            mViewModel.albumParam.bookName,
            mViewModel.albumParam.bookId,
            mViewModel.albumParam.tags,
            mViewModel.albumParam.markNamesConnectKey,
            mViewModel.albumParam.playCount,
            mViewModel.albumParam.introduction,
            mViewModel.currentChapter?.chapterId,
            chapterList?.initState ?: 0,
            null,
            data,
            (mViewModel as AlbumVM).getLevelTypes(),
            mViewModel.albumParam.recordNumber
        )
        albumDetailDialog?.setListener(object : AlbumDetailDialog.Listener {
            // Returns true when the current row is playing. With slideOffset true it also restarts
            // that row's playback, without the comment flag and without the first-frame cover.
            override fun onSheetExpand(slideOffset: Boolean): Boolean {
                val holder2 =
                    getHolderAt(mViewModel.currentIndex)
                if (holder2 != null && holder2.isPlaying()) {
                    if (slideOffset) holder2.startPlayback(fromComment = false, showFirstFrameCover = false)
                    return true
                }
                return false
            }

            override fun onChapterClick(chapterIndex: Int, info: Chapter) {
                //进入某一剧集播放触发事件
                SensorLog.getInstance().logAewEvent("episodes_pop",  eventName = "选定某集播放",
                    buttonName = "${info.chapterIndex?.plus(1)}",
                    bookId = mViewModel?.albumParam?.bookId,
                    bookName = mViewModel?.albumParam?.bookName,
                    contentID = mViewModel?.currentChapter?.chapterId,
                    seriesId = "${mViewModel?.currentChapter?.chapterIndex}",
                    cornerName = mViewModel?.albumParam?.corner?.cornerTypeStr,
                    specialName = mViewModel?.albumParam?.corner?.name,
                    )
                // Picking the chapter already playing just closes the sheet. Any other pick sets
                // the switching flag first and then calls onChapterSelected, which may still
                // refuse the move (earlier chapter in an interaction book, or beyond the farthest
                // or free limit).
                if (info.chapterId == mViewModel.currentChapter?.chapterId) {
                    onDismissAlbumDetail()
                    return
                }
                (mViewModel as AlbumVM).setChapterSwitching(true)
                onChapterSelected(chapterIndex, info)
            }

            // Clears the dialog-showing flag. A current row that is off screen is first marked
            // inactive. Its progress is reset and its player released, and then playback starts
            // again if it is not playing, with seamlessLoaded passed as the comment flag. The
            // sheet field is cleared at the end.
            override fun onDetailDismissed(seamlessLoaded: Boolean) {
                (mViewModel as AlbumVM).setDialogShowing(false)
                val holder1 = currentHolder
                if (holder1 != null) {
                    if (!holder1.isVisibleOnScreen()) {
                        setHolderFlag(false)
                    }
                    holder1.resetProgress()
                    holder1.releasePlayer()
                    if (!holder1.isPlaying()) {
                        holder1.startPlayback(fromComment = seamlessLoaded, showFirstFrameCover = false)
                    }
                }
                onDismissAlbumDetail()
            }

            // true asks the view model for comments with the config. false reports a cleared
            // rating (userRate 0, empty comment) through reportRateResult, which calls commentGet
            // as well.
            override fun onRate(result: Boolean, ratingConf: RatingConf?) {
                if (result) {
                    (mViewModel as AlbumVM).commentGet(ratingConf)
                } else {
                    reportRateResult("introduction_pop", ratingConf?.apply { userRate = 0; comment = "" })
                }
                SensorLog.getInstance().logAewEvent("introduction_pop",  eventName = "评分入口",
                    bookId = mViewModel?.albumParam?.bookId,
                    bookName = mViewModel?.albumParam?.bookName,
                    contentID = mViewModel?.currentChapter?.chapterId,
                    seriesId = "${mViewModel?.currentChapter?.chapterIndex}",
                    )
            }

            override fun onRecommendClick(position: Int, book: StoreItem) {
                JumpUtils.openBook(
                    mActivity,
                    book.bookId,
                    "book_ablum", "", "ydq",
                    "阅读器", "relatedrec", "相关推荐",
                    -1,
                    mViewModel.albumParam.bookId, mViewModel.albumParam.bookName,
                    "${mViewModel.currentChapter?.chapterIndex}", "$position",
                    "ydq_relatedrec", "阅读器_相关推荐", "",
                    book.algorithmRecomDot?:"", ""
                )
            }

            override fun onDialogReport(popName: String, status: String, showTags: String) {
                SensorLog.getInstance().reportExtendedDefaults(
                    "book_ablum", popName,
                    mViewModel.albumParam.bookId, mViewModel.albumParam.bookName,
                    status = status, content_id = mViewModel.currentChapter?.chapterId,
                    series_id = "${mViewModel.currentChapter?.chapterIndex}",
                    last_book_id = showTags, success = true
                )
            }
        })
        // Shown through childFragmentManager, so the sheet belongs to this fragment. After it, the
        // dialog flag is set and the pending album popup request is used up.
        albumDetailDialog?.show(childFragmentManager, "AlbumDetailDialog")
        mViewModel.setDialogShowing(true)
        mViewModel.albumParam.isPopAlbumDialog = false

        // The current row hides its cover and paused state while the sheet is up.
        val h =
            findVideoItemHolder(mViewModel.currentIndex)
        if (h != null) {
            h.setCoverVisible(false)
            h.setPausedState(false)
        }

        SensorLog.getInstance().logSeriesShow(
            bookId = mViewModel.albumParam.bookId ?: "",
            contentId = mViewModel.currentChapter?.chapterId ?: "",
            isPaid = (mViewModel.currentChapter?.chargeChapter == false),
            from_library = mViewModel.albumParam.inLibrary,
            book_mode = if(mViewModel.albumParam.bookStatus == 0) "update" else "whole"
        )
    }

    // The page's list player, set up by aliPlayerManager once initData has obtained it.
    override fun getPlayer(): AliListPlayer? = aliPlayerManager.listPlayer

    /** Plays the page's chapters on one list player from PlayerCache (initData); its events go to the page on screen. */
    internal val aliPlayerManager by lazy { AliPlayerManager(mActivity, AlbumItemView.PlayerEvents(this)) }

    /**
     * Runs only when neither end-recommendation dialog is showing. It clears the side rating
     * popup, resets the saved position to 0, shows one of the two dialogs and logs the show twice.
     */
    fun showEndRecommend() {
        if (!(errorDialogEndRecommendDialog?.isShowing ?: false) && !(detailAnalyticsDetailAnalytics?.isShowing ?: false)) {
            clearProgressDialog()
            mViewModel?.chapterInfo?.curPosMillis = 0
            // The recommendation from detailAnalyticsDetailAnalytics is preferred; errorDialogEndRecommendDialog's is the fallback.
            val recommend = detailAnalyticsDetailAnalytics?.getEndRecommend() ?: errorDialogEndRecommendDialog?.getEndRecommend()
            val recommendBook = recommend?.bookInfo
            // A recommendation with a rating config opens detailAnalyticsDetailAnalytics, and one without it
            // opens errorDialogEndRecommendDialog.
            if (recommend?.ratingConf != null) {
                detailAnalyticsDetailAnalytics?.show()
            } else {
                errorDialogEndRecommendDialog?.show()
            }
            // isCommentClick is true exactly when the recommendation has a rating config, which
            // matches the dialog chosen above.
            SensorLog.getInstance().logTEvent("end_rec","book_ablum",isCommentClick=if(recommend?.ratingConf==null) false else true)
            SensorLog.getInstance().logEndRecShow(
                mViewModel?.albumParam?.bookId ?: "",
                mViewModel?.albumParam?.bookName ?: "",
                recommendBook?.bookId ?: "",
                recommendBook?.bookName ?: "",
                "ydq",
                "阅读器",
                "jmtj",
                "剧末推荐",
                mViewModel?.albumParam?.channelPos,
                mViewModel?.albumParam?.bookId,
                mViewModel?.albumParam?.bookName ?: "",
                "0",
                "jmtj",
                "剧末推荐",
                recommendBook?.bookId ?: "",
                recommendBook?.bookName ?: "",
                mViewModel?.albumParam?.contentPos?.toIntOrNull()?:-1,
                "",
                "",
                "",
                "",
                "",
                recommendBook?.algorithmRecomDot?:"",
            )
            SensorLog.getInstance().logBookAlbumEvent("book_ablum","",recommendBook?.bookId?:"",recommendBook?.bookName?:"",
            recommendBook?.chapterId?:"","${recommendBook?.chapterIndex}","",
                false,false,if(mViewModel.albumParam.bookStatus == 0) "update" else "whole",
            0,
            false,
            "ydq","阅读器","jmtj","剧末推荐",
            null,
            mViewModel.albumParam.channelPos,
            mViewModel.albumParam.bookId,
            mViewModel.albumParam.bookName ?: "",
            mViewModel.albumParam.columnPos?.toIntOrNull()?:0,
            "jmtj",
            "剧末推荐",
            recommendBook?.bookId?:"",
            recommendBook?.bookName?:"",
            mViewModel.albumParam.contentPos?.toIntOrNull()?:-1,
            "",
            "",
            AdStringConstants.emptyString,
            "",
            "",
            mViewModel.albumParam.isBottomBook,
            algorithmRecomDot = recommendBook?.algorithmRecomDot?:"",
            )
        }
    }
    var guideDialogGuideDialog: GuideDialog? = null
    var playbackHelper: PlaybackHelper? = null
    var tipsDialog: TipsDialog? = null
    var chapterOperationDialog: ChapterOperationDialog? = null
    var adController: AdController? = null
    var ratingDialog: RatingDialog? = null
    var rewardDialogRewardDialog: RewardDialog? = null
    var overlayController: OverlayController? = null
    var collectDialog: CollectDialog? = null
    lateinit var viewState: ViewState
    var sourceTag: String? = null

    /**
     * The trial of the higher quality ended. The row leaves preview, the quality falls back, and
     * when animate is set a toast appears. Style 1 hides it after 800 ms. Any other style fades it
     * and flies it toward the target after a 5 s delay.
     */
    override fun onTrialEnd(targetX: Float, targetY: Float, targetWidth: Int, animate: Boolean) {
        resetTrialState()
        resetPlayerResolution()
        if (!animate) {
            return
        }
        mBinding.tvTrialEndToast.alpha = 1.0f
        mBinding.tvTrialEndToast.visibility = View.VISIBLE
        SensorLog.getInstance().logSimpleEvent("1080p\u8bd5\u7528\u7ed3\u675f")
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
            val width = mBinding.tvTrialEndToast.width.toFloat()
            val half = 2f
            val centerY = mBinding.tvTrialEndToast.y + mBinding.tvTrialEndToast.height / half
            // The translation moves the toast's horizontal center onto targetX. A toast at x 100
            // and 200 wide has its center at 200, so targetX 500 gives a translation of 300.
            val translationX = ObjectAnimator.ofFloat(
                mBinding.tvTrialEndToast, "translationX", 0.0f, targetX - (x + width / half)
            )
            translationX.interpolator = AccelerateDecelerateInterpolator()
            // Vertically the toast's center moves to targetY, where the center is y + height / 2.
            val translationY = ObjectAnimator.ofFloat(mBinding.tvTrialEndToast, "translationY", 0.0f, targetY - centerY)
            translationY.interpolator = AccelerateDecelerateInterpolator()
            list.add(translationX)
            list.add(translationY)
            // The scale turns the toast's width into targetWidth: 80 out of 200 gives 0.4, applied
            // to both axes.
            val scale = targetWidth.toFloat() / mBinding.tvTrialEndToast.width
            val scaleX = ObjectAnimator.ofFloat(mBinding.tvTrialEndToast, "scaleX", 1.0f, scale)
            val scaleY = ObjectAnimator.ofFloat(mBinding.tvTrialEndToast, "scaleY", 1.0f, scale)
            list.add(scaleX)
            list.add(scaleY)
            val set = AnimatorSet()
            set.playTogether(list)
            set.duration = 800L
            // The set waits 5000 ms before its 800 ms run, so the toast first stays fully visible.
            // When the fade ends, its listener makes the toast INVISIBLE.
            set.startDelay = 5000L
            set.start()
        }
    }

    fun dismissGuideDialog() {
        val dialog = guideDialogGuideDialog
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { dialog.dismiss() }
        }
        guideDialogGuideDialog = null
    }

    /**
     * The dialog is built once. Its close, confirm and dismiss handlers are set at that moment,
     * and confirm uses the chapter and index of that first call. It is shown only when the view
     * model has an unlock activity; the current row hides pause and loading first.
     */
    fun showChapterOperationDialog(index: Int, chapter: Chapter) {
        if (chapterOperationDialog == null) {
            val dialog = ChapterOperationDialog(mActivity)
            chapterOperationDialog = dialog
            dialog.setOnCloseClick { onChapterOperationClose(this) }
            chapterOperationDialog?.setOnConfirmClick { onChapterOperationConfirm(chapter, this, index) }
            chapterOperationDialog?.setOnDismissListener { dialogInterface ->
                onChapterOperationDismiss(this, dialogInterface)
            }
        }
        val activity = mViewModel.unlockActivity
        if (activity != null) {
            chapterOperationDialog?.bindActivity(activity)
            val holder = mViewModel.currentChapter?.chapterIndex?.let { findVideoItemHolder(it) }
            holder?.setPauseVisible(false)
            holder?.setLoadingVisible(false)
            chapterOperationDialog?.show()
        }
    }

    /**
     * Removes the list's child views directly, then clears the adapter's items.
     */
    override fun clearAlbumViews() {
        mBinding.recyclerView.removeAllViews()
        resetAlbumList()
    }

    /**
     * Auto-collect marks the album and posts bus event 10089. Collecting adds the book to the
     * shelf with the current chapter id as source, and the callback updates the row's library
     * state. Uncollecting deletes the shelf entry.
     */
    override fun onCollectClick(isCollect: Boolean, isAutoCollect: Boolean) {
        if (isAutoCollect) {
            mViewModel.albumParam.hasAutoCollect = true
            RxBus.getDefault().post(BusEvent(10089))
        }
        if (isCollect) {
            val bookId = mViewModel.albumParam.bookId
            val source = mViewModel.getCurrentChapterId()
            val chapterIndex = mViewModel.currentChapter?.chapterIndex
            mViewModel.addShelf(mActivity, bookId, false, isAutoCollect, 1, source, chapterIndex) {
                onCollectFinished(this)
            }
        } else {
            mViewModel.deleteShelfBook(mActivity)
        }
    }

    /**
     * Only the episode list and the detail sheet count here. checkPlayState relies on this to hold
     * playback. && binds before ||, so it reads (list not null and showing) or (detail showing).
     */
    override fun isDialogShowing(): Boolean {
        val dialog = selectAlbumDialog
        return dialog != null && dialog.isShowing || checkAlbumDetailDialogShow()
    }

    /**
     * Opens the recharge offer for an unlock, or for jumpType 1 the recharge page for the chapter.
     * It then logs the purchase pop-up and closes the episode list, detail sheet and floating
     * views. An answer for lastUnlockChapterId is skipped once, and that id is cleared.
     */
    override fun showUnlockDialog(data: UnlockData?) {
        if (mActivity.isFinishing) {
            return
        }
        val lastUnlockChapterId = mViewModel.lastUnlockChapterId
        val chapter = mViewModel.currentChapter
        if (lastUnlockChapterId == chapter?.chapterId) {
            mViewModel.setLastUnlockChapterId("")
            return
        }
        // Jump type 1 opens the subscription page instead of the recharge dialog
        if (data?.jumpType != 1) {
            if (rechargeDialog == null) {
                val rechargeUiType = data?.rechargeUiType ?: RechargeUiGroup.DEFAULT
                val coinsFoldUp = data?.coinsFoldUp ?: 2
                val factory = RechargeDialogFactories.forUiGroup(rechargeUiType)
                val isVipTheater = data?.isVipTheater == 1
                var purchaseSceneType = ""
                // purchaseSceneType becomes the interactive-option scene when a section id is
                // present and not -1. Otherwise it stays empty.
                if (data != null && data.sectionId != null) {
                    val sectionId = data.sectionId
                    if (sectionId == null || sectionId != -1) {
                        purchaseSceneType = PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType
                    }
                }
                // Created once from the factory for the UI group. It gets isVipTheater == 1, this
                // page as listener, and coinsFoldUp, which defaults to 2.
                rechargeDialog = factory.create(mActivity, isVipTheater, this, purchaseSceneType, coinsFoldUp)
            }
            rechargeDialog?.bindUnlockData(
                data,
                mViewModel.currentChapter?.chapterId,
                mViewModel.albumParam.bookId,
                mViewModel.albumParam.bookName,
                mViewModel.currentChapter?.trackChapterTypeString
            )
            mViewModel.isRechargeDialogShown = true
            rechargeDialog?.showDialog()
            // pausePlayer(true, true) stops the current row and hides its controls. The row at the
            // answer's currentIndex also hides its pause and loading views.
            pausePlayer(true, true)
            val currentIndex = data?.currentIndex
            if (currentIndex != null) {
                val holder = findVideoItemHolder(mViewModel.getAdjustedIndex(0, currentIndex))
                if (holder != null) {
                    holder.setPauseVisible(false)
                    holder.setLoadingVisible(false)
                }
            }
            rechargeDialog?.setDismissCallback { onRechargeDialogClose(this) }
        } else {
            pausePlayer(true, false)
            val activity = ActivityFinder.find(mActivity)
            val bookId = mViewModel.albumParam.bookId
            val bookName = mViewModel.albumParam.bookName
            val chapterId = mViewModel.currentChapter?.chapterId
            val chapterIndex = "" + mViewModel.currentChapter?.chapterIndex
            val firstPlaySource = mViewModel.albumParam.firstPlaySource
            val firstPlaySourceName = mViewModel.albumParam.firstPlaySourceName
            val currencyPlaySource = mViewModel.albumParam.currencyPlaySource
            val currencyPlaySourceName = mViewModel.albumParam.currencyPlaySourceName
            val algorithmRecomDot = mViewModel.albumParam.algorithmRecomDot
            JumpUtils.openRechargeForChapter(
                activity, "book_ablum", bookId, bookName, chapterId, chapterIndex, 1, true,
                firstPlaySource, firstPlaySourceName, currencyPlaySource, currencyPlaySourceName,
                algorithmRecomDot ?: ""
            )
        }
        // 300 ms later, afterUnlockDialogShown pauses the row again, whichever branch was taken.
        MainHandler.postDelayed({ afterUnlockDialogShown(this) }, 300L)
        // Product ids for the report, as in handleRechargeInfo. A missing or empty list reports
        // none.
        val list = ArrayList<String>()
        val collection = data?.paymentList
        if (collection != null && !collection.isEmpty()) {
            val paymentList = data?.paymentList!!
            val size = paymentList.size
            for (i in 0 until size) {
                list.add(data?.paymentList!![i]?.productId.orEmpty())
            }
        }
        val log = SensorLog.getInstance()
        val bookId = mViewModel.albumParam.bookId
        val bookName = mViewModel.albumParam.bookName ?: ""
        val chapterId = mViewModel.currentChapter?.chapterId ?: ""
        val currentIndexText = "" + data?.currentIndex
        val inLibrary = mViewModel.albumParam.inLibrary == true
        val bookStatus = if (mViewModel.albumParam.bookStatus == 0) "update" else "whole"
        val routeSource = mViewModel.albumParam.routeSource
        val totalChapterCount = mViewModel.albumParam.totalChapterCount
        val layerId = data?.rechargeStyle?.layerId ?: ""
        val groupId = data?.rechargeStyle?.groupId ?: ""
        val bottomBook = mViewModel.albumParam.isBottomBook
        val unlockMode = if (data?.isVipTheater == 1) "subscription" else "mixture"
        val algorithmRecomDot = mViewModel.albumParam.algorithmRecomDot
        val trackChapterType = mViewModel.currentChapter?.trackChapterTypeString
        val sectionId = data?.sectionId
        val buttonTitle = data?.buttonTitle
        val buttonPos = data?.buttonPos
        // The same section rule as above gives the scene reported with the pop-up.
        var purchaseSceneType = ""
        if (data != null && data.sectionId != null) {
            val id = data.sectionId
            if (id == null || id != -1) {
                purchaseSceneType = PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType
            }
        }
        log.reportPurchasePopShow(
            "book_ablum", bookId, bookName, chapterId, currentIndexText, inLibrary, bookStatus, routeSource, list,
            totalChapterCount, layerId, groupId, bottomBook, unlockMode, algorithmRecomDot, trackChapterType,
            sectionId, buttonTitle, buttonPos, purchaseSceneType
        )
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        hideFloatingViews()
    }

    fun dismissRewardDialog() {
        val dialog = rewardDialogRewardDialog
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { closeRewardDialog(this) }
        }
        rewardDialogRewardDialog = null
    }

    /**
     * Returns null while the current chapter is a native ad. Otherwise it returns the row at the
     * layout manager's first visible position when that row is a video row. layoutManager!! throws
     * before initData has set it.
     */
    fun findFirstVisibleHolder(): AlbumAdapter.VideoItemViewHolder? {
        val chapter = mViewModel.currentChapter
        if (chapter != null && chapter.isNativeAd()) {
            return null
        }
        val manager: LinearLayoutManager = layoutManager!!
        val firstVisiblePosition = manager.findFirstVisibleItemPosition()
        val holder = mBinding.recyclerView.findViewHolderForAdapterPosition(firstVisiblePosition)
        return holder as? AlbumAdapter.VideoItemViewHolder
    }

    /**
     * The recharge dialog, the episode list and the detail sheet close even when dialog is null,
     * and then false is returned. Otherwise the activity is reported as shown (code 1), book and
     * chapter info are bound, onDismiss is chained with refreshPlayback, and the row pauses.
     */
    fun showOperationDialog(
        dialog: OperationDialog?,
        activity: OperationActivity?,
        onDismiss: () -> Unit
    ): Boolean {
        dismissRechargeDialog()
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        if (dialog == null) {
            return false
        }
        if (activity != null) {
            mViewModel.reportActivity(activity.id.toString(), 1)
            dialog.bindOperation(activity, null)
        }
        val bookId = mViewModel.albumParam.bookId
        val bookName = mViewModel.albumParam.bookName ?: ""
        val chapterId = mViewModel.currentChapter?.chapterId ?: ""
        val chapterIndex = mViewModel.currentChapter?.chapterIndex?.toString() ?: ""
        val chapterName = mViewModel.currentChapter?.chapterName ?: ""
        dialog.setBookInfo(bookId, bookName, chapterId, chapterIndex, chapterName)
        dialog.setOnDismissListener { dialogInterface ->
            onOperationDialogDismiss(this, onDismiss, dialogInterface)
        }
        pausePlayer(true, true)
        val currentChapter = mViewModel.currentChapter
        if (currentChapter != null) {
            // Only a charged chapter's row hides its pause and loading views under the dialog.
            if (currentChapter.isCharge == 1) {
                val holder = mViewModel.currentChapter?.chapterIndex?.let { findVideoItemHolder(it) }
                holder?.setPauseVisible(false)
                holder?.setLoadingVisible(false)
            }
        }
        return true
    }

    /**
     * True while the share dialog shows, the detail sheet is showing and fully expanded, the
     * ratingDialog field's dialog shows, or the trigger warning or interaction tip view is
     * visible.
     */
    override fun hasBlockingView(): Boolean {
        if (isPopupShowing()) {
            return true
        }
        if (checkAlbumDetailDialogShow()) {
            val detailDialog = albumDetailDialog
            if (detailDialog != null && detailDialog.isFullyExpanded()) {
                return true
            }
        }
        val dialog = ratingDialog
        if (dialog != null && dialog.isShowing) {
            return true
        }
        if (mBinding.triggerView.visibility != View.VISIBLE) {
            if (mBinding.clInteractionTip.visibility != View.VISIBLE) {
                return false
            }
        }
        return true
    }
    
    var bottomDialogRatingDialog: RatingDialog? = null

    var ratingDialog2: RatingDialog2? = null

    var benefitDialog2UnlockDialog: UnlockDialog? = null

    var rechargeDialog2RechargeSubDialog: RechargeSubDialog? = null

    var errorDialog2: EndRecommendDialog? = null

    var bottomAdDialog: StartSubscribeDialog? = null
    val bottomAdVmLazy = LazyValue<BottomAdVM> { bottomAdVM }

    fun getBottomAdVM(): BottomAdVM {
        return bottomAdVmLazy.getValue()
    }

    /**
     * adViewModelLazy is declared further down. It resolves memAdSpaceVM on first use.
     */
    fun getAdViewModel(): GlobalMemAdSpaceVM = adViewModelLazy.value

    fun getMultiAlbumVM(): MultiAlbumVM {
        return multiAlbumVmLazy.value
    }

    /**
     * Popup mode 1 loads the new chapter list, and first opens the detail sheet if an album popup
     * is pending. Any other mode loads the old list.
     */
    fun handleChapterSelected(
        act: MultiAlbumActivity,
        init: Boolean,
        position: Int?,
        shortPlayId: Int?
    ) {
        if (DramaboxConfig.getPopupMode() == 1) {
            if (mViewModel.albumParam.isPopAlbumDialog) {
                showAlbumDetailDialog(mViewModel.chapterListData.value)
            }
            mViewModel.getNewChapterList(act, init, position, shortPlayId)
        } else {
            mViewModel.getOldChapterList(act, init)
        }
    }

    override fun refreshAlbum() {
        playChapterDelayed()
    }

    /**
     * Returns early while ratingDialog2 is showing. Otherwise the current row's isCurrentPosition
     * is saved, the row's state is set to not playing, and a new RatingDialog2 is built. Its
     * reports use chapter "-1" when it was opened from end_rec.
     */
    fun showRatingDialog(from: String, ratingPopup: RatingConf?) {
        val rating = ratingDialog2
        if (rating != null && rating != null && rating.isShowing) {
            return
        }
        var isCurrentPosition = true
        val holder = findVideoItemHolder(mViewModel.currentIndex)
        if (holder != null) {
            isCurrentPosition = holder.isCurrentPosition()
            holder.updateState(false, false)
        }
        val activity: AppCompatActivity = mActivity as AppCompatActivity
        // Ratings opened from the end recommendation report the chapter as "-1"
        ratingDialog2 = RatingDialog2(activity, object : PlayerCallback {
            override fun onIndexSelected(type: Int) {
            }

            override fun onShow() {
                 val bookId = mViewModel.albumParam.bookId
                SensorLog.getInstance().reportExtendedDefaults(
                    from, "评分评语弹窗", bookId,
                    mViewModel.albumParam.bookName,
                    chapterId = if (from == "end_rec") "-1" else mViewModel.currentChapter?.chapterId,
                    chapterIndex = if (from == "end_rec")
                        "-1" else (mViewModel.currentChapter?.chapterIndex).toString()
                )
            }

            override fun onRemindLater(type: Int) {
            }

            override fun onErrorReport(type: Int, content: String) {
                mViewModel.commentAdd(
                    from, "评分评语弹窗",
                    if (from == "end_rec") -1 else mViewModel.currentChapter?.chapterIndex,
                    content, type
                )
                val bookId = mViewModel.albumParam.bookId
                SensorLog.getInstance().logClickEvent(
                    from, defaultName = "提交评分",
                    bookId = bookId, bookName = mViewModel.albumParam.bookName,
                    chapterId = if (from == "end_rec") "-1" else mViewModel.currentChapter?.chapterId,
                    chapterIndex = if (from == "end_rec")
                        "-1" else (mViewModel.currentChapter?.chapterIndex).toString(),
                    pageName = "评分评语弹窗",
                    credit = type, isMessage = content.isNotEmpty()
                )
            }

            override fun onClose() {
                showNextDialog()
                SensorLog.getInstance().logClickEvent(
                    from, defaultName = "关闭评分弹窗",
                    bookId = mViewModel.albumParam.bookId, bookName = mViewModel.albumParam.bookName,
                    chapterId = if (from == "end_rec") "-1" else mViewModel.currentChapter?.chapterId,
                    chapterIndex = if (from == "end_rec")
                        "-1" else (mViewModel.currentChapter?.chapterIndex).toString(),
                    pageName = "评分评语弹窗"
                )
            }

        })
        // Clearing the field in onRatingDismissed lets the next call build a new dialog.
        ratingDialog2?.setOnDismissListener {
            dialog ->
            onRatingDismissed(isCurrentPosition, dialog)
        }
        ratingDialog2?.showWithConfig(ratingPopup)
    }

    /**
     * Looks the row up by adapter position. A negative position, a current chapter that is a
     * native ad, or a row that is not a video row gives null. The native-ad check looks at
     * currentChapter, not at the row at position.
     */
    fun findVideoItemHolder(position: Int): AlbumAdapter.VideoItemViewHolder? {
        if (position < 0) return null
        val chapter = mViewModel.currentChapter
        if (chapter != null && chapter.isNativeAd()) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(position)
        return if (vh is AlbumAdapter.VideoItemViewHolder) vh else null
    }

    /**
     * The ad counterpart of the video lookup: null while the current chapter is a video chapter.
     */
    fun findCurrentNativeAdHolder(): AlbumAdapter.NativeAdViewHolder? {
        val chapter = mViewModel.currentChapter
        if (chapter != null && chapter.isVideoChapter()) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(
            mViewModel.currentIndex
        )
        return if (vh is AlbumAdapter.NativeAdViewHolder) vh else null
    }

    fun findNativeAdHolder(index: Int): AlbumAdapter.NativeAdViewHolder? {
        if (index < 0) return null
        val chapter = mViewModel.currentChapter
        if (chapter != null && chapter.isVideoChapter()) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(index)
        return if (vh is AlbumAdapter.NativeAdViewHolder) vh else null
    }

    fun findCurrentVideoItemHolder(): AlbumAdapter.VideoItemViewHolder? {
        val chapter = mViewModel.currentChapter
        if (chapter != null && chapter.isNativeAd()) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(
            mViewModel.currentIndex
        )
        return if (vh is AlbumAdapter.VideoItemViewHolder) vh else null
    }

    /** This page came to the front of the pager (MultiAlbumActivity): its episode plays again. */
    fun refreshPlayback() {
        checkPlayState()
    }

    /** Plays the current episode unless a dialog covers the page. */
    fun checkPlayState() {
        if (isDialogShowing()) return
        findCurrentVideoItemHolder()?.startPlay(true)
    }

    /** Headphones went away (MultiAlbumActivity): the current episode is set playing or paused. */
    fun updateCurrentHolder(playing: Boolean) {
        findCurrentVideoItemHolder()?.setPlaying(playing, false)
    }

    /**
     * Only the share dialog counts here.
     */
    override fun isPopupShowing(): Boolean {
        val dialog = shareDialog
        return dialog != null && dialog?.isShowing() == true
    }

    /**
     * Acts only for pages opened from collect. It offers the manager's notification dialog with
     * the activity operation, and confirming adds the book to the shelf through
     * onCollectClick(true, false). Each button is logged. The pending param is cleared afterwards.
     */
    fun showNotificationDialog() {
        XlogUtils.info(
            "PushDialogManager",
            "Album showNotificationDialog " + " isFromCollect = " + mViewModel.isFromCollect()
        )
        if (!mViewModel.isFromCollect()) {
            XlogUtils.info("PushDialogManager", "Album showNotificationDialog return")
            return
        }
        pushDialogManager?.showOpenNotificationDialog(
            mViewModel.getActivityOperation(),
            NotificationHelper.addToListTag, {
                SensorLog.getInstance().logClickEvent(
                    type = PushDialogManager.REFRESH_COLLECT,
                    defaultName = "专辑页收藏弹窗弹出确认"
                )
                onCollectClick(true, false)
            }, {
                SensorLog.getInstance().logClickEvent(
                    type = PushDialogManager.REFRESH_COLLECT,
                    defaultName = "专辑页收藏弹窗弹出取消"
                )
            }, {
                SensorLog.getInstance().logClickEvent(
                    type = PushDialogManager.REFRESH_COLLECT,
                    defaultName = "关闭"
                )
            }
        )
        mViewModel.setPendingParam(null)
    }

    /**
     * Called from onChapterPlay with the playing position in ms. The side rating popup shows once
     * per page, while the stored count is below its max, on a video chapter whose index equals
     * ratingPopup.popupChapterIndex. Chapter type 0 must have played 30 s, type 2 only 5 s.
     */
    fun checkRatingPopup(chapter: Chapter?, progress: Long) {
        if (!mViewModel.isRatingShown) {
            // Integer division drops the remainder: 29 999 ms gives 29 s, so a type 0 chapter is
            // not yet old enough.
            val seconds = progress.toInt() / 1000
            // Chapter type 0 qualifies after 30 seconds, chapter type 2 after 5 seconds
            if (seconds < 30 || chapter == null || chapter.chapterType != 0) {
                // Trace: a type 0 chapter at 12 s fails the first test. It then passes the 5 s
                // test but is not type 2, so the method returns.
                if (seconds < 5 || chapter == null) {
                    return
                }
                if (chapter.chapterType != 2) {
                    return
                }
            }
            if (mViewModel.albumParam.ratingPopup != null && !mViewModel.isRatingShown) {
                if (DramaboxConfig.getRatingPopupCount() < DramaboxConfig.getRatingPopupMaxCount() &&
                    chapter.isVideoChapter()
                ) {
                    val ratingPopup = mViewModel.albumParam.ratingPopup
                    if (chapter.chapterIndex == ratingPopup?.popupChapterIndex) {
                        // The shown flag and the stored count are both set before the dialog is
                        // built, so this page's one chance is used here.
                        mViewModel.isRatingShown = true
                        DramaboxConfig.setRatingPopupCount(DramaboxConfig.getRatingPopupCount() + 1)
                        val activity: AppCompatActivity = mActivity as AppCompatActivity
                        val dialog = RatingDialog(activity, object : PlayerCallback {
                            override fun onIndexSelected(type: Int) {
                                val selectedPopup = mViewModel.albumParam.ratingPopup
                                selectedPopup?.apply {
                                    comment = ""
                                    userRate = type
                                }
                                showRatingDialog("book_ablum", selectedPopup)
                                SensorLog.getInstance().logClickEvent(
                                    "book_ablum", defaultName = "评分-反馈更多",
                                    bookId = mViewModel.albumParam.bookId,
                                    bookName = mViewModel.albumParam.bookName,
                                    chapterId = mViewModel.currentChapter?.chapterId,
                                    chapterIndex = (mViewModel.currentChapter?.chapterIndex).toString(),
                                    pageName = "侧边评分弹窗"
                                )
                            }

                            override fun onShow() {
                                SensorLog.getInstance().reportExtendedDefaults(
                                    "book_ablum", "侧边评分弹窗", mViewModel.albumParam.bookId,
                                    mViewModel.albumParam.bookName,
                                    chapterId = mViewModel.currentChapter?.chapterId,
                                    chapterIndex = (mViewModel.currentChapter?.chapterIndex).toString()
                                )
                            }

                            // Restarts the 300 000 ms (5 minute) timer for message 10100,
                            // replacing any earlier one.
                            override fun onRemindLater(type: Int) {
                                handler?.removeMessages(10100)
                                handler?.sendEmptyMessageDelayed(10100, 300000L)
                            }

                            override fun onErrorReport(type: Int, content: String) {
                                mViewModel.commentAdd(
                                    "book_ablum", "侧边评分弹窗",
                                    mViewModel.currentChapter?.chapterIndex, content, type
                                )
                                SensorLog.getInstance().logClickEvent(
                                    "book_ablum", defaultName = "提交评分",
                                    bookId = mViewModel.albumParam.bookId,
                                    bookName = mViewModel.albumParam.bookName,
                                    chapterId = mViewModel.currentChapter?.chapterId,
                                    chapterIndex = (mViewModel.currentChapter?.chapterIndex).toString(),
                                    pageName = "侧边评分弹窗",
                                    credit = type, isMessage = content.isNotEmpty()
                                )
                            }

                            override fun onClose() {
                                SensorLog.getInstance().logClickEvent(
                                    "book_ablum", defaultName = "关闭评分弹窗",
                                    bookId = mViewModel.albumParam.bookId,
                                    bookName = mViewModel.albumParam.bookName,
                                    chapterId = mViewModel.currentChapter?.chapterId,
                                    chapterIndex = (mViewModel.currentChapter?.chapterIndex).toString(),
                                    pageName = "侧边评分弹窗"
                                )
                            }
                        })
                        bottomDialogRatingDialog = dialog
                        dialog.showWithConfig(mViewModel.albumParam.ratingPopup)
                        // existenceTime 8 gives 8000 ms before handleMessage closes the popup. A
                        // handler already nulled by onDestroy schedules nothing.
                        val uiHandler = handler
                        if (uiHandler != null) {
                            val existenceTime = mViewModel.albumParam.ratingPopup?.existenceTime
                            // Message 10100 fires once the popup's existence time (default 30 s) has passed
                            val delay = if (existenceTime != null) existenceTime.toLong() * 1000 else 30000L
                            uiHandler.sendEmptyMessageDelayed(10100, delay)
                        }
                    }
                }
            }
        }
    }

    /** 运营活动弹窗 */
    var loadingDialog2: OperationImageDialog? = null

    val adStateFlow: LazyValue<BottomAdVM> = LazyValue { bottomAdVM }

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
        // Null data does nothing.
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
        // Acts only for a pulled book (isPullBook with PullUpBookStore.pullUpBook set), on a live
        // activity, and not while a pull is in progress. It then sets pull loading. A failed play
        // adds the pulled book to the shelf, with direction and pullTime as source and chapter
        // index.
        if (mViewModel.isPullBook() && PullUpBookStore.pullUpBook != null) {
            val activity = activity
            if (activity == null || activity.isFinishing) return
            if (mViewModel.isPullInProgress()) return
            mViewModel.setPullLoading(true)

            val pullUpBook = PullUpBookStore.pullUpBook
            val pullType = pullUpBook?.pullType
            val targetChapterId = pullUpBook?.chapterId
            val originLink = pullUpBook?.originLink
            val fragment = this
            if (!playSuccess) {
                val pullSuccess = pullUpBook?.bookId ?: ""
                mViewModel.addShelf(mActivity, pullSuccess, true, false, 2, direction, pullTime) { onShelfAdded(fragment) }

            }
            val mAlbumPosition = mViewModel.albumParam.currencyPlaySource
            // Source lstc reports the first fixed label, anything else the second.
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
        // While a chapter is loading, only the play-pending flag is cleared. A free chapter's row
        // is found by its chapterIndex and made playable. A charged one is played 200 ms later
        // through playCurrentChapter.
        if (mViewModel.isLoadingChapter()) {
            mViewModel.setPlayPending(false)
            return
        }

        // 再判断是否是免费章节
        if (mViewModel.currentChapter?.isCharge == 0) {
            val chapterId = mViewModel.currentChapter?.chapterIndex ?: -1
            findVideoItemHolder(chapterId)?.setPlayable(true, false)
            return
        }

        Handler(Looper.getMainLooper()).postDelayed({
            playCurrentChapter(this)
        }, 200)
    }

    override fun onAlbumVisible() {
        // The VIP state refreshes now. The current row refreshes 300 ms later, after the list has
        // settled.
        VipManager.updateVipState(true)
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
        // Each branch gives `remaining` to its dialog's dismiss callback, and that callback comes
        // back here, so the activities show one after another. A dialog that cannot show is
        // skipped at once. For [video, recharge], the ad dialog shows, and closing it shows the
        // recharge dialog with an empty rest, after which finishOperationFlow runs.
        when (current.actType) {
            "INCENTIVE_VIDEO" -> {
                // Each ad turn prepares the one dialog for its own entry: its words, report and ad.
                showOperationDialog(current)
                val shown = showOperationDialog(benefitDialog, current) {
                    onIncentiveDismissed(remaining, this)
                }
                if (!shown) if (remaining.isNotEmpty()) showOperationActivities(remaining) else finishOperationFlow()
            }
            "RECHARGE_RETENTION" -> {

                val shown = showRechargeDialog(rechargeDialog2RechargeSubDialog, current) {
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
        dismissRechargeDialog()
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        val dlg = dialog ?: return false

        if (afterDismiss != null) {
            dlg.setOnDismissListener { invokeOnDismiss(afterDismiss, it) }
        }
        mViewModel.reportActivity(operation?.id.toString(), 1)
        // The fullscreen stable-layout flags are put on the dialog window before show.
        dlg.window?.decorView?.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_FULLSCREEN
        dlg.show()
        updateDialogState(true, true)
        // For a charged chapter, the row's locked and preview states are cleared while the dialog
        // covers it.
        if (mViewModel.currentChapter?.isCharge == 1) {
            mViewModel.currentChapter?.chapterIndex?.let { findVideoItemHolder(it) }?.apply {
                setLocked(false)
                setPreviewing(false)
            }
        }

        // 事件上报：弹出充值挽留弹窗（激励视频广告类型）
        val chapter = mViewModel.currentChapter ?: return true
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
        // Blocks only a type 1 slide onto a native-ad row whose ad is not ready. Every other case
        // is allowed.
        val adHolder = findNativeAdHolder(position)
        val isNativeChapter = ListUtils.getItemSafely(mViewModel.chapterList, position)?.isNativeAd() == true
        return slideType != 1 || !isNativeChapter || adHolder?.isAdReady() == true
    }

    override fun canSlideDown(slideType: Int, position: Int): Boolean {
        // bookType 为 1 时不能滑过最远可看章节
        val maxWatchPosition =
            mViewModel.getAdjustedIndex(0, mViewModel.albumParam.farthestChapterIndex)
        if (slideType == 1 && mViewModel.albumParam.bookType == 1 && position >= maxWatchPosition) {
            return false
        }
        val visibleVideoHolder = findFirstVisibleVideoHolder()
        val currentAdapterPosition =
            visibleVideoHolder?.adapterPosition ?: mViewModel.currentIndex
        val current = ListUtils.getItemSafely(mViewModel.chapterList, currentAdapterPosition)
        // 当前章：广告或带收费状态（isCharge != null）
        val currentBlocked = current != null && (current.isNativeAd() || current.isCharge != null)

        // 下一章：广告或带收费状态
        val next = ListUtils.getItemSafely(mViewModel.chapterList, currentAdapterPosition + 1)
        val nextBlocked = next != null && (next.isNativeAd() || next.isCharge != null)

        // Allowed when cross-chapter is on, the current position is below maxIndex, or the slide
        // is not type 1, and then only when the current or next row is an ad or carries a charge
        // state. Two placeholder rows (isCharge null, not ads) therefore return false.
        val allowSlide = mViewModel.albumParam.crossChapter ||
                currentAdapterPosition < mViewModel.maxIndex ||
                slideType != 1

        return allowSlide && (currentBlocked || nextBlocked)
    }

    override fun canSlideUp(slideType: Int, position: Int, targetPosition: Int): Boolean {
        // Fullscreen and slides that are not type 1 always pass.
        if (mViewModel.isFullScreen) return true
        if (slideType != 1) return true;
        val chapter = ListUtils.getItemSafely(mViewModel.chapterList, position)
        // In an interaction book, moving up from any position except 0 while on a free chapter is
        // refused, and the switch tip dialog asks first, carrying targetPosition.
        if (position != 0 && mViewModel.albumParam.isInteractionBook() && chapter?.isCharge == 0) {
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

    /**
     * RxBus events. 10002 and 10072 rebuild the rows from scratch. 10012, 10053 and 10079 refresh
     * member ad spaces and flag a refresh; 10079 also remembers the current chapter id. 10061 and
     * 10068 close the recharge dialog. 10102 refreshes ad spaces. 10009 and 10010 sync this book's
     * shelf state. 10080 resumes play.
     */
    override fun dealWithAction(event: BusEvent?) {
        if (event == null) return
        when (val action = event.action) {
            10002, 10072 -> {
                clearChapterData()
                adapter?.notifyDataSetChanged()
                initChapterList()
            }
            10012, 10053, 10079 -> {
                if (action == 10079) {
                    val chapter = mViewModel.currentChapter
                    mViewModel.setRefreshChapterId("" + chapter?.chapterId)
                }
                getAdViewModel().getAllMemberAdSpaceInfo()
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
                getAdViewModel().getAllMemberAdSpaceInfo()
                onDataReady()
            }
            10009 -> {
                // A return inside when leaves dealWithAction entirely, so nothing else runs for
                // this event.
                if (mViewModel.isShelfSyncDisabled()) return
                @Suppress("UNCHECKED_CAST")
                val bookIds = event.`object` as MutableList<String>?
                val param = mViewModel.albumParam
                // 10009 carries a list of removed book ids. Any id equal to this book marks it as
                // out of the library and updates the row.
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
                // 10010 carries one added book id, cast to String. A match marks the book as in
                // the library.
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
        albumDetailDialog = null
    }

    fun dismissAlbumRateDialog() {
        if (ratingDialog2?.isShowing == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { hideAlbumRateDialog(this) }
        }
        ratingDialog2 = null
    }

    fun dismissRechargeDialog() {
        if (rechargeDialog3?.isDialogShowing() == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { hideRechargeDialog(this) }
        }
        rechargeDialog3 = null
    }

    fun dismissShareDialog() {
        if (shareDialog?.isShowing == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { hide(this) }
        }
    }

    /**
     * 选集弹窗回调
     */
    override fun onChapterSelected(position: Int, info: Chapter) {
        val clamped = mViewModel.getAdjustedIndex(0, position)
        // 已在当前章时不重复切集
        if (clamped == mViewModel.currentIndex) return
        // Going back to an earlier position first asks canSlideUp, which may show the switch tip
        // instead of moving.
        if (clamped < mViewModel.currentIndex &&
            !canSlideUp(1, mViewModel.currentIndex, clamped)
        ) return
        XlogUtils.logDebug("xyz position ${position} farthestChapterIndex ${mViewModel.albumParam.farthestChapterIndex}")
        // bookType 1 books forbid picking past the farthest watched chapter. The raw position is
        // compared with farthestChapterIndex, not the clamped one.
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
            collectionStatus = mViewModel.albumParam.inLibrary,
            episodeNum = if (mViewModel.albumParam.bookStatus == 0) "update" else "whole"
        )
        // isChapterChange just means "the chosen chapter is free". A charged pick beyond maxIndex
        // without cross-chapter only shows crossChapterTips; for example, with maxIndex 5,
        // choosing 8 stays put.
        val isChapterChange = info.isCharge == 0
        // 非免费章节在无跨章权限且超出免费上限时只提示，不切集
        if (!isChapterChange && !mViewModel.albumParam.crossChapter &&
            clamped > mViewModel.maxIndex
        ) {
            if (!DeviceInfo.isAppBackground()) {
                ToastUtils.showToast(mViewModel.albumParam.crossChapterTips)
            }
            return
        }
        // Every dialog closes before the move. selectPage with isClick true sends SERIES_CLICK_OLD
        // to the row being left.
        dismissAllDialogs()
        selectPage(clamped, true)
    }

    override fun onBackClick() {
        val mActivity = mActivity
        (mActivity as MultiAlbumActivity).onBackPressed()
    }

    var retainActivityDialog: RetainActivityDialog? = null
    var retainDialog: RetainDialog? = null
    var playerManager: PlayerManager? = null
    var retainSubscribeDialog: RetainSubscribeDialog? = null
    var retainOperationPopup: RetainOperationPopup? = null
    lateinit var skuLocalCurrency: SkuLocalCurrency
    lateinit var tpPaymentAdapter: TpPaymentAdapter

    /**
     * Skipped while blocked, while another dialog flag is up, while the overlay shows, or while
     * the trigger warning or interaction tip is pending. chapterList!! expects rows to exist.
     */
    fun showSelectAlbumDialog(info: MembershipUiTestInfo?) {
        if (mViewModel.blockSelectDialog().value == true) {
            return
        }
        if (mViewModel.isDialogShown()) {
            return
        }
        if (overlayController?.isShowing() == true) {
            return
        }
        if (!mViewModel.albumParam.needTriggerWarnTip && !mViewModel.albumParam.needInteractionTip) {
            selectAlbumDialog = SelectAlbumDialog(mActivity, this, skuLocalCurrency).apply {
                // onDetailDismiss clears the field and the dialog flag and resumes playback.
                setOnDismissListener { dialog -> onDetailDismiss(dialog) }
            }
            selectAlbumDialog?.showChapters(
                mViewModel.currentChapter?.chapterId ?: "",
                mViewModel.albumParam.bookName ?: "",
                mViewModel.chapterList!!,
                mViewModel.albumParam.corner,
                mViewModel.albumParam.bookStatus,
                info
            )
            selectAlbumDialog?.setOwnerActivity(mActivity)
            selectAlbumDialog?.show()
            mViewModel.dialogShown(true)
            mViewModel.albumParam.isPopAlbumDialog = false
            // While the list is open, the row behind it hides its cover and play button.
            val holder = findVideoItemHolder(mViewModel.currentIndex)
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

    /**
     * Asks for chapters around chapterIndex unless the activity is gone or there is no network.
     * For a preload in a direction, it walks from the chapter's position past rows that already
     * carry CDN lists and starts next to the first row without one.
     */
    fun batchLoadAlbumInfo(chapterIndex: Int, isPreload: Boolean, direction: Int, syncMulti: Boolean, loadType: Int) {
        val activity = activity
        if (activity != null && !activity.isFinishing) {
            if (!NetworkUtils.isAvailable()) {
                XlogUtils.d("batch load. no net.")
                return
            }
            var startIndex = 0
            if (isPreload && direction != 0 && mViewModel.chapterList != null) {
                var position = mViewModel.getAdjustedIndex(0, chapterIndex)
                // Skip the chapters that already carry CDN data
                while (true) {
                    val chapter = ListUtils.getItemSafely(mViewModel.chapterList, position)
                    if (chapter == null || !chapter.isHasCdnList()) {
                        break
                    }
                    // Direction 1 walks back (-1); any other nonzero direction walks forward.
                    position += if (direction != 1) 1 else -1
                }
                val chapter = ListUtils.getItemSafely(mViewModel.chapterList, position)
                // startIndex is the row's chapterIndex plus 1 for direction 1, otherwise minus 1.
                // With direction 2, rows 4 and 5 loaded and row 6 empty, the walk stops at 6 and
                // starts at 5. Walking off the list gives -1 plus or minus 1.
                startIndex = (chapter?.chapterIndex ?: -1) + if (direction == 1) 1 else -1
            }
            if (multiAlbumVM.isPageLoadPending()) {
                multiAlbumVM.pageSpendTime.startNetTime = System.currentTimeMillis()
            }
            // When this book is the activity's current one, syncMulti also posts refreshEvent 1 on
            // the activity's view model.
            if (syncMulti && multiAlbumVM.currentParam.bookId == mViewModel.albumParam.bookId) {
                multiAlbumVM.launchUI {
                    multiAlbumVM.refreshEvent().value = 1
                }
            }
            // loadType is passed as needEndRecommend; direction and preload go through unchanged.
            mViewModel.batchLoadInfo(
                mActivity as MultiAlbumActivity,
                startIndex,
                chapterIndex,
                direction,
                isPreload,
                needEndRecommend = loadType
            )
        }
    }

    fun tryShowRetainDialog() {
        val dialog = retainDialog
        // The retain dialog shows with its own operation. When it closes, or at once when it
        // cannot show, checkNextPopup moves the queue on.
        if (!showRetainDialog(dialog, dialog?.operationActivity) { checkNextPopup() }) {
            checkNextPopup()
        }
    }

    /**
     * Closes the other dialogs and returns false for a null dialog. A charged row hides its cover
     * and play button. Reporting and logging happen only when the dialog is not already showing.
     * The dismiss listener is replaced and the video paused in every case.
     */
    fun showRetainSubscribeDialog(
        dialog: RetainSubscribeDialog?,
        activity: OperationActivity?,
        onDismiss: () -> Unit
    ): Boolean {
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
        if (!dialog.isShowing) {
            mViewModel.reportActivity(activity?.id.toString(), 1)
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

    fun getShareApps(): List<String> {
        // The album's share apps when the server sent them, otherwise ShareHelper's default list.
        return mViewModel?.albumParam?.shareVo?.shareApps ?: ShareHelper.getDefaultShareApps()
    }

    fun dismissAllDialogs() {
        dismissSelectAlbumDialog()
        dismissAlbumDetailDialog()
        handleRechargeDialog(false)
    }

    /**
     * When finished, end_watch is logged with a fixed source text. Then the side rating popup
     * closes, the row's player is released, and bus event 10111 is posted with the book and
     * chapter (-1 without chapter info).
     */
    fun postWatchHistory(isFinished: Boolean) {
        if (isFinished) {
            onWatchedStatisticsEnd("\u624b\u52a8")
        }
        clearProgressDialog()
        findCurrentVideoItemHolder()?.releasePlayer()
        val bus = RxBus.getDefault()
        val bookId = mViewModel?.albumParam?.bookId ?: ""
        val chapterIndex = mViewModel.chapterInfo?.chapterIndex ?: -1
        bus.post(BusEvent(10111, UpdateWatchHistory(bookId, chapterIndex)))
    }

    fun handleShareResume() {
        // Runs once per award: on the coin tab with an award still claimable, a toast shows
        // whether times is known, the award is logged, and claiming is turned off. The share is
        // marked as clicked on every call.
        if (shareDialogShareDialog?.isCoinTabFlag() == true && mViewModel.canShareAward()) {
            val times = shareDialogShareDialog?.getShareAward()?.times
            if (times == null) {
                ToastUtils.showRes(R.string.share_reward_done)
            } else {
                ToastUtils.showRes(R.string.share_reward_sent)
            }
            SensorLog.getInstance().logShareAward("book_ablum", "social_media_or_more")
            mViewModel.setCanShareAward(false)
        }
        mViewModel.isShareClicked = true
    }

    fun showRetainOperationPopup(operationActivity: OperationActivity) {
        // The popup is created once and its window set up again on each call. onClose clears the
        // field, so the next call builds a new one. A click reports code 2 for the operation given
        // here, then jumps by the clicked activity's type; DRAMA does nothing.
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
                    mViewModel.reportActivity(operationActivity.id.toString(), 2)
                    if (activity == null) {
                        return
                    }
                    when (activity.actType) {
                        "ACTIVITY" -> {
                            val contentId = activity.contentId
                            if (!contentId.isNullOrEmpty()) {
                                // jumpOut is set before the web page opens. A failure there is
                                // only logged.
                                try {
                                    mViewModel.setJumpOut(true)
                                    JumpUtils.openWebViewWithOperation(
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
                            JumpUtils.openGiftCenter(mActivity, 0)
                        }

                        "DRAMA" -> {}
                    }
                }

                override fun onClose() {
                    retainOperationPopup = null
                }
            })
    }

    /**
     * Closes the recharge dialog, hides a charged row's cover, reports the operation with code 10
     * and the book id, then shows the dialog and pauses. Without a dialog the queue moves on.
     */
    fun tryShowRetainActivityDialog() {
        val dialog = retainActivityDialog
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
            mViewModel.reportActivity(
                dialog.operationActivity?.id.toString(),
                10,
                mViewModel.albumParam.bookId
            )
            dialog.show()
            pauseVideo(true, true)
        } else {
            checkNextPopup()
        }
    }

    @JvmField var detailAnalyticsEndRecommendDialog2: EndRecommendDialog2? = null
    @JvmField var playerHolder: PlayerHolder? = null
    @JvmField val skuVMLazy: Lazy<SkuVM> = lazy { skuVM }
    @JvmField val adViewModelLazy: Lazy<GlobalMemAdSpaceVM> = lazy { memAdSpaceVM }


    /**
     * Setup order: push manager observer, album params from the activity's list, adapter and
     * layout manager, list player, then loads (library flag, stored chapters, SKUs), logging, ad
     * spaces, trial toast, benefit video, route flag and the bottom activity.
     */
    override fun initData() {
        val fragmentActivity = requireActivity()
        val thisPushDialogVM = pushDialogVM
        lifecycle.addObserver(PushDialogManager(this, fragmentActivity, thisPushDialogVM).apply {
            pushDialogManager = this
        })
        // albumParam is set first; the lines below read its bookId, its CDN and section lists and
        // its entry chapter.
        mViewModel.albumParam = getMultiAlbumVM().albumList.find { it.bookId == pendingChapterId } ?: AlbumParam()
        mViewModel.setEnterReaderChapterIndex(mViewModel.albumParam.enterReaderChapterIndex)
        // Section lock is on while the params carry a CDN list or a section list.
        mViewModel.setSectionLocked(!ListUtils.isEmpty(mViewModel.albumParam.cdnList) || !ListUtils.isEmpty(mViewModel.albumParam.sectionList))

        adapter = AlbumAdapter(mViewModel, mActivity, this)

        // Item prefetch is off. Below, change animations are off and the item animator removed, so
        // a page change replaces rows with no animation.
        layoutManager = AlbumCustomLayoutManager(getActivity(), RecyclerView.VERTICAL, false).apply {
            setItemPrefetchEnabled(false)
        }
        layoutManager?.setPageListener(this)
        mBinding.recyclerView.apply {
            layoutManager = this@AlbumFragment.layoutManager
            adapter = this@AlbumFragment.adapter
            (itemAnimator as SimpleItemAnimator?)?.supportsChangeAnimations = false
            itemAnimator?.changeDuration = 0
            setItemAnimator(null)
            setHasFixedSize(true)

            // 设置ViewHolder缓存
            val recyclerView = this
            RecyclerView.RecycledViewPool().apply {
                setMaxRecycledViews(AlbumAdapter.ViewType.Video.ordinal, 2) // 视频缓存2个
                setMaxRecycledViews(AlbumAdapter.ViewType.NativeAd.ordinal, 1) // 广告缓存1个
                recyclerView.setRecycledViewPool(this)
            }
            // 优化ViewHolder缓存
            setItemViewCacheSize(0) // 关闭ViewCache，完全依赖RecyclerView.RecycledViewPool
            // Hidden until showContentView runs after data arrives.
            visibility = View.GONE
            overScrollMode = RecyclerView.OVER_SCROLL_NEVER
        }
        playerHolder = PlayerHolder()
        // The list player is taken from PlayerCache and handed to aliPlayerManager inside a
        // lifecycle coroutine.
        lifecycleScope.launch { aliPlayerManager.initPlayer(PlayerCache.obtainListPlayer(), false, true) }

        // indexLiveData becomes 1 when this page is the activity's current book;
        // onChapterListLoaded later sets it to 0.
        if (getMultiAlbumVM().currentParam.bookId == mViewModel.albumParam.bookId) {
            getMultiAlbumVM().indexLiveData.value = 1
        }

        mViewModel.loadInLibraryFlag()
        initChapterList()
        skuVM.requestSku()

        // A missing bookId is reported as a data error; otherwise the product view is tracked.
        if (TextUtils.isEmpty(mViewModel.albumParam.bookId)) {
            SensorLog.lazyInstance.updateSettings(PlayErrorInfo().apply {
                this.setErrorType("数据异常")
                this.setErrorDetail("bookId is null")
                this.setFrom("book_ablum")
                this.setParamsType("param is null")
            })
        } else {
            FBEventUtils.track("product", mViewModel.albumParam.bookId)
        }

        requestAdSpaces()
        showTrialEndToast()
        openClaimBenefitVideo()
        updateRouteSourceFlag()
        getBottomAdVM().requestGetActivity(mViewModel.albumParam.bookId, mViewModel.albumParam.currencyPlaySource)
    }

    override fun initListener() {
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // At the start of a drag on position 0, the current row gets onScrollIdle. Other
                // positions do nothing here.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    if (mViewModel.currentIndex == 0) {
                        currentHolder?.onScrollIdle()
                    }
                }
            }
        })
        mBinding.clInteractionTip.setThrottledClickListener {
            onInteractionTipClick()
        }
    }

    override fun initViewObservable() {
        // Billing events are collected only while STARTED. A purchase success calls
        // onBillingSuccess(null), which takes its dispatchPlayState branch. The LiveData observers
        // below use the fragment itself as owner.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                mViewModel.billingEvents.collect {
                    when (it) {
                        is BillingEvent.OnPurchaseSuccess,
                        -> onBillingSuccess(null)
                        else -> Unit
                    }
                }
            }
        }
        setupTpMethod()
        mViewModel.shareResult.observe(this, Observer { onShareResult(it) })
        getMultiAlbumVM().unlockResult().observe(this, Observer { onUnlockResultChanged(this,it) })
        memAdSpaceVM.playSceneAdSpace.observe(this, Observer { onMemberAdSpaceChanged(this,it) })
        mViewModel.shelfState.observe(this, Observer { onAddedToLibrary(this,it) })
        mViewModel.downloadAllowed.observe(this, Observer { onSwitchStateChanged(this,it) })
        mViewModel.operationActivities.observe(this, Observer { onOperationActivities(this,it) })
        mViewModel.endRecommend.observe(this, Observer { onEndRecommend(this,it) })
        mViewModel.downloadLimitLiveData.observe(this, Observer { onNetError(it) })
        mViewModel.unlockData.observe(this, Observer { onChapterUnlockResult(this,it) })
        mViewModel.sectionUnlockData.observe(this, Observer { onSectionUnlockResult(this,it) })
        mViewModel.rechargeInfo.observe(this, Observer { handleRechargeInfo(it) })
        mViewModel.albumData.observe(this, Observer { onAlbumDataLoaded(it) })
        mViewModel.chapterListData.observe(this, Observer { onChapterListLoaded(it) })
        // Offline with nothing downloaded to play (getLocalChapterList): as a load that got no data.
        mViewModel.localChapterListLiveData.observe(this, Observer { onAlbumDataLoaded(null) })
        pushDialogVM.openNotificationLiveData().observe(this, Observer { onOperationsLoaded(it) })
        getMultiAlbumVM().loginLiveData.observe(this, Observer { onLoginStateChanged(it) })
        mViewModel.ratingFlagLiveData().observe(this, Observer { onPlayOrNext() })
        mViewModel.isCoinsExchanged().observe(this, Observer { onFullscreenChangedLive(this,it) })
        mViewModel.ratingConf.observe(this, Observer { onRatingConf(it) })
        mViewModel.rateResult.observe(this, Observer { onRateResult(it) })
        mViewModel.iaaChapterConfig.observe(this, Observer { onIaaConfig(it) })
    }


    override fun dismissDialogsIfIdle() {
        // Nothing happens while the activity's loading dialog shows. Otherwise dialogs close, and
        // the rows are rebuilt (empty adapter) or the current chapter is replayed.
        if ((mActivity as MultiAlbumActivity).mLoadingDialog?.isShowing == true) {
            return
        }
        dismissRechargeDialog()
        dismissDetailDialog()
        dismissLoadingDialog2()
        refreshChapterList()
    }


    fun handleOperationActivity(activity: OperationActivity) {
        // Prepares the dialog for one activity by type without showing it. showQueuedDialog or
        // showOperationActivities show it later.
        when (activity.actType) {
            "INCENTIVE_VIDEO" -> showOperationDialog(activity)
            "RECHARGE_RETENTION" -> showRechargeRetention(activity)
            else -> showRechargeOperation(activity)
        }
    }

    fun showRetentionDialog() {
        val dialog = rechargeDialog2RechargeSubDialog
        // Shows the retention dialog for the operation it is bound to. When it cannot show,
        // playback resumes instead.
        if (showRechargeDialog(dialog, dialog?.getOperation()) { refreshOnDismiss(this) }) {
            return
        }
        dismissOrRefresh()
    }

    override fun onFullscreenChanged(fullscreen: Boolean) {
        // The activity listens to login changes only while the page is fullscreen.
        if (fullscreen) {
            LoginManager.getInstance().addListener(mActivity as MultiAlbumActivity)
        } else {
            LoginManager.getInstance().removeListener(mActivity as MultiAlbumActivity)
        }
    }

    fun showRechargeRetention(activity: OperationActivity) {
        // The sub dialog is built once, and its listeners receive the activity of that first call.
        // Each call applies the activity's web payment to the SKU currency and rebinds the dialog.
        if (rechargeDialog2RechargeSubDialog == null) {
            rechargeDialog2RechargeSubDialog = RechargeSubDialog(mActivity, skuLocalCurrency).apply {
                setSubscribeListener {
                    onRechargeRetainConfirm(activity, this@AlbumFragment)
                }
                setCloseListener {
                    onRechargeRetainClose(activity, this@AlbumFragment)
                }
                setOnDismissListener {
                    onDialogDismissRefresh(this@AlbumFragment, it)
                }
            }
        }
        activity.rechargeRetentionPopUpVo?.webPaymentVo?.let { skuLocalCurrency.applySkuDetails(it) }
        rechargeDialog2RechargeSubDialog?.bindOperation(activity)
    }

    @JvmField
    var ratingDialogRatingDialog2: RatingDialog2? = null

    /**
     * 付费章节时按最近一次解锁结果更新解锁提示，并上报解锁提示页埋点
     */
    fun showUnlockPrompt(isShow: Boolean?) {
        val currentInfo = mViewModel.currentChapter ?: return
        if (currentInfo.isCharge != 1) return
        val holder = findVideoItemHolder(mViewModel.currentChapter?.chapterIndex ?: -1)
        val recentUnlockData = mViewModel.albumParam.recentUnlockData
        // Unlock data for another chapter locks the row. For this chapter, Free and NormalBuy
        // leave the row as it is, SubscribeGuide shows the subscribe guide, and any other status
        // locks it.
        if (recentUnlockData?.currentIndex != currentInfo.chapterIndex) {
                holder?.setLocked(true)
        } else {
            when {
                mViewModel.albumParam.recentUnlockData?.status == UnlockStatus.Free.value -> {

                }

                mViewModel.albumParam.recentUnlockData?.status == UnlockStatus.NormalBuy.value -> {

                }

                mViewModel.albumParam.recentUnlockData?.status == UnlockStatus.SubscribeGuide.value -> {
                    holder?.setSubscribeGuide(true)
                }

                else -> {
                    holder?.setLocked(true)
                }
            }
        }
        // The ad operation exposure is logged only when asked for, with an unlock activity, and
        // when the first value of the ad watch state is not 1.
        if (isShow == true && mViewModel.unlockActivity != null && mViewModel.getAdWatchState().first != 1) {
            SensorLog.lazyInstance.logGenericEvent(
                "${mViewModel.unlockActivity?.operationName}",
                "${mViewModel.unlockActivity?.id}",
                "解锁提示页",
                "激励视频广告",
                mViewModel.albumParam.bookId ?: "",
                mViewModel.albumParam.bookName ?: "",
                currentInfo.chapterId ?: "",
                currentInfo.chapterName ?: "",
                "${currentInfo.chapterIndex}"
            )
        }

        val currentADInfo = ServiceManager.getService(SourceProvider::class.java)?.source ?: ""
        SensorLog.lazyInstance.logTEvent(
            "unlock_prompt_page", currentADInfo,
            mViewModel.albumParam.bookId ?: "",
            mViewModel.albumParam.bookName ?: "",
            currentInfo.chapterId ?: "",
            currentInfo.chapterName ?: "",
            "${currentInfo.chapterIndex}",
            adUnlockItem = holder?.isAdUnlockable() ?: false
        )
        // An ad-unlockable row reports its index with code 1. The prompt then pauses the row.
        if (holder != null && holder.isAdUnlockable()) mViewModel.reportActivity("${holder.index}", 1)
        updatePromptState(true, false)
    }

    /**
     * Reacts to the status of an unlock answer. The cases that affect the page first check that
     * the answer is for the current position, by mapping unlockData.currentIndex with
     * getAdjustedIndex.
     */
    override fun onUnlockStatus(
        status: Int,
        hideAd: Boolean,
        unlockData: UnlockData?
    ) {
        when (status) {
            UnlockStatus.Free.value -> {
                dismissShowingDialog()
            }

            UnlockStatus.NotConfirmBuy.value -> {
                if (benefitDialog2UnlockDialog == null) {
                    benefitDialog2UnlockDialog = UnlockDialog(mActivity, this@AlbumFragment).apply {
                        setOnDismissListener {
                            onDialogHidden(this@AlbumFragment)
                        }
                        setOnShowListener {
                            onDialogShow(this@AlbumFragment, it)
                        }
                    }
                }
                // The dialog is shown only when the unlock data maps to the current chapter. A
                // null currentIndex becomes -1 before getAdjustedIndex.
                if (unlockData != null && mViewModel.currentIndex == mViewModel.getAdjustedIndex(
                        0, unlockData.currentIndex ?: -1
                    )
                ) {
                    mViewModel.extendsTag()
                    benefitDialog2UnlockDialog?.bind(
                        unlockData, mViewModel.currentChapter?.chapterId ?: "",
                        mViewModel.albumParam.bookId,
                        mViewModel.albumParam.inLibrary == true
                    )
                    benefitDialog2UnlockDialog?.show()
                    updatePromptState(true, true)
                }
            }

            UnlockStatus.NormalBuy.value -> {
                dismissShowingDialog()
            }

            UnlockStatus.LowBalance.value -> {
                XlogUtils.log(
                    "StoreVM",
                    "getRechargeInfo? " + "currentPosition:" + mViewModel.currentIndex
                        .toString() + " chapterIndex:" +
                            mViewModel.currentChapter?.chapterIndex.toString()
                )
                // LowBalance for another position is ignored. hideAd is the answer's
                // isClickUnlockBtn. A tapped unlock goes through retryUnlock to the recharge
                // offer; otherwise handleUnlockData extends the member tag or unlocks again.
                if (mViewModel.currentIndex != mViewModel.getAdjustedIndex(0, unlockData?.currentIndex ?: -1)) return
                val holder = findCurrentVideoItemHolder()
                holder?.refresh(showLoading = false)
                if (hideAd) {
                    retryUnlock(unlockData)
                } else {
                    handleUnlockData(unlockData)
                }
            }

            UnlockStatus.NoSkipUnlock.value -> {

            }

            UnlockStatus.AllFree.value -> {
                // Every chapter becomes free in memory, but only the chapter right after the
                // current one, if it was charged, is redrawn with ALL_FREE_NEXT_CHAPTER. With
                // current index 3, chapter 4 is notified. Without a current chapter, Int.MAX_VALUE
                // + 1 wraps to Int.MIN_VALUE, which no i equals.
                for (i in 0 until mViewModel.albumParam.totalChapterCount) {
                    val chapterInfo = mViewModel.chapterList?.getOrNull(mViewModel.getAdjustedIndex(0, i))
                    if (chapterInfo == null || chapterInfo.isCharge != 1 || i != (mViewModel.currentChapter?.chapterIndex
                            ?: Int.MAX_VALUE) + 1) {
                        chapterInfo?.isCharge = 0
                        continue
                    }
                    chapterInfo.isCharge = 0
                    adapter?.notifyItemChanged(
                        mViewModel.getAdjustedIndex(
                            0,
                            i
                        ), "ALL_FREE_NEXT_CHAPTER"
                    )
                }
                // After the loop, the free position moves to the last chapter, totalChapterCount -
                // 1, passed through getAdjustedIndex.
                mViewModel.maxIndex =
                    mViewModel.getAdjustedIndex(
                        0, mViewModel.albumParam.totalChapterCount
                                - 1
                    )
                
            }

            UnlockStatus.Reload.value -> {
                // maxIndex opens completely. A free, playable current chapter only marks the
                // reload as pending; any other chapter clears the rows and reloads the album.
                mViewModel.maxIndex = Int.MAX_VALUE
                if (mViewModel.currentChapter?.isCharge == 0 && mViewModel.currentChapter?.isPlayable() == true) {
                    mViewModel.setReloadPending(true)
                    return
                }
                resetPlayerResolution()
                clearChapterData()
                adapter?.notifyDataSetChanged()
                mViewModel.setLoadingState(
                    true
                )
                refreshAlbum()
            }

            UnlockStatus.NeedWatchAD.value -> {
                // The current row and the ad unlock dialog get the new ad data.
                val holder = findVideoItemHolder(mViewModel.currentIndex)
                holder?.bindUnlock(unlockData)
                benefitDialog?.updateAdButtonText(unlockData)
            }

            UnlockStatus.TRY_WATCH.value -> {
                if (unlockData?.memberRechargeSwitch == 1) {
                    mViewModel.extendsTag(isTryWatch = true)
                }
            }
        }
    }

    /**
     * Called during playback with the row position, the position in ms and the section. It checks
     * the rating popup first and ignores chapter info that belongs to another book. It then
     * creates or updates chapterInfo; a new chapter saves the reading position and reports
     * progress. The farthest index and the position update on every call.
     */
    override fun onChapterPlay(index: Int, position: Long, sectionId: Int) {
        val data = mViewModel.chapterList?.getOrNull(index)
        checkRatingPopup(data, position)

        if (mViewModel.chapterInfo != null && !TextUtils.equals(
                mViewModel.chapterInfo?.bookId,
                mViewModel.albumParam.bookId
            )
        ) {
            return
        }
        data?.let { chapter ->
            var nextData = mViewModel.chapterList?.getOrNull(index + 1)
            if (nextData?.isNativeAd() == true) {
                nextData = mViewModel.chapterList?.getOrNull(index + 2)
            }
            if (mViewModel.chapterInfo == null) {
                mViewModel.chapterInfo = (
                    ChapterInfo(
                        bookId = mViewModel.albumParam.bookId,
                        bookName = mViewModel.albumParam.bookName,
                        inLibraryCount = mViewModel.albumParam.inLibraryCount ?: 0,
                        chapterId = chapter.chapterId ?: "",
                        chapterName = chapter.chapterName ?: "",
                        chapterIntroduce = "",
                        chapterIndex = chapter.chapterIndex ?: 0,
                        chapterImg = "",
                        introduction = mViewModel.albumParam.introduction ?: "",
                        playCount = mViewModel.albumParam.playCount ?: "",
                        tags = mViewModel.albumParam.tags ?: arrayListOf(),
                        markNamesConnectKey = mViewModel.albumParam.markNamesConnectKey ?: "",
                        totalChapterNum = mViewModel.albumParam
                            .totalChapterCount,
                        videoPath = "",
                        inLibrary = mViewModel.albumParam.inLibrary == true,
                        nextChapterId = nextData?.chapterId,
                        chargeChapter = chapter.chargeChapter ?: false,
                        bookSource = mViewModel.albumParam.bookSource,
                        cdnList = chapter.cdnList,
                        isEntry = 0,
                        isBottomBook = if (mViewModel.albumParam.isBottomBook) 1 else 0,
                        bookStatus = mViewModel.albumParam.bookStatus,
                        corner = null,
                        algorithmRecomDot = mViewModel.albumParam.algorithmRecomDot,
                        curPosMillis = position,
                        farthestChapterIndex = mViewModel.albumParam.farthestChapterIndex,
                        comingPlaySectionId = sectionId,
                        chapterType = chapter.chapterType,
                        storyTreeList = chapter.storyTreeList,
                        sectionList = chapter.sectionList
                    )
                )
                saveReadingPosition(chapter.chapterIndex ?: 0)
                reportReadUpdate(chapter, position, sectionId)
            } else {
                // readFlag maps the stored chapterIndex to a position. Only a different position
                // counts as a new chapter, so repeated calls for the same chapter only move the
                // position.
                val readFlag = mViewModel.getAdjustedIndex(
                    0, mViewModel.chapterInfo?.chapterIndex
                        ?: 0
                )
                if (readFlag != index) {
                    val currentInfo = mViewModel.chapterInfo
                    if (currentInfo != null) {
                        currentInfo.chapterId = chapter.chapterId
                        currentInfo.chapterIndex = chapter.chapterIndex ?: 0
                        currentInfo.chapterName = chapter.chapterName
                        currentInfo.nextChapterId = nextData?.chapterId
                        currentInfo.chargeChapter = chapter.chargeChapter ?: false
                        currentInfo.cdnList = chapter.cdnList
                        currentInfo.sectionList = chapter.sectionList
                        currentInfo.storyTreeList = chapter.storyTreeList
                        currentInfo.chapterType = chapter.chapterType
                    }
                    saveReadingPosition(chapter.chapterIndex ?: 0)
                    reportReadUpdate(chapter, position, sectionId)
                }
            }
            mViewModel.updateFarthestChapterIndex(chapter.chapterIndex ?: -1)
            mViewModel.chapterInfo?.comingPlaySectionId = sectionId
            mViewModel.chapterInfo?.curPosMillis = position
            mViewModel.chapterInfo?.farthestChapterIndex =
                mViewModel.albumParam.farthestChapterIndex
        }
    }

    /** Reports the episode that started (watch history, continue watching), as the feed's card does. */
    private fun reportReadUpdate(chapter: Chapter, position: Long, sectionId: Int) {
        val lastSection = if (findCurrentVideoItemHolder()?.section?.isLastSection() == true) 1 else 0
        // The position is sent in whole seconds: 65 432 ms gives 65.
        mViewModel.readUpdate(chapter.chapterId ?: "", (chapter.chapterIndex ?: 0).toString(), sectionId, lastSection, position / 1000)
    }

    fun openPurchase(purchaseSceneType: String) {
        // In the background the request is saved for onResume. The download and 1080p scenes load
        // a recharge list for that scene; any other scene opens the purchase dialog with the view
        // model's flag.
        if (DeviceInfo.isAppBackground()) {
            mViewModel.setPendingPurchase(true)
            mViewModel.setPendingPurchaseScene(purchaseSceneType)
        } else {
            multiAlbumVM.pageLiveData.value = 1
            if (purchaseSceneType == PurchaseScene.DOWNLOAD.purchaseSceneType || purchaseSceneType == PurchaseScene.QUALITY_1080P.purchaseSceneType) {
                mViewModel.getRechargeList(purchaseSceneType = purchaseSceneType)
            } else {
                showPurchaseDialog(purchaseFlag = mViewModel.getPurchaseFlag())
            }
        }
    }

    override fun onPrimaryAction() {
        // Asks for the end recommendation only when recharge is allowed: mode 1 through the
        // activity's view model, otherwise through this page's.
        if (!mViewModel.canRecharge()) return
        if (AppConfig.getRecommendMode() == 1) {
            multiAlbumVM.getEndRecommend(
                mViewModel.albumParam.bookId,
            )
        } else mViewModel.requestEndRecommend()
    }

    override fun scrollToNextChapter() {
        val nextIndex = mViewModel.currentIndex + 1
        val totalCount = mViewModel.chapterList?.size ?: 0
        // Scrolls only when a next row exists.
        if (nextIndex < totalCount) {
            mBinding.recyclerView.smoothScrollToPosition(mViewModel.currentIndex + 1)
        }
    }

    override fun showAlbumPopup(
        sectionRangeIndex: Int,
        itemIndex: Int
    ) {

        mViewModel.albumParam.isPopAlbumDialog = true
        showAlbumDialog(
            mActivity as MultiAlbumActivity,
            sectionRangeIndex = sectionRangeIndex,
            itemIndex = itemIndex
        )
    }

    override fun onPlayOrNext() {
        // Observer of the rating flag: slide direction 1 opens the purchase flow, any other
        // direction scrolls to the next row.
        if (mViewModel.getSlideDirection() == 1) openPurchaseFlow() else scrollToNextChapter()
    }

    /**
     * 应用运营活动配置到当前播放页
     */
    fun applyOperation(
        operation: OperationActivity
    ) {
        // Nothing happens without a current row. Otherwise the activity becomes unlockActivity,
        // the needed ad count is stored, the button copy is stored only when not blank, and the
        // row is bound.
        val currentHolder = findVideoItemHolder(mViewModel.currentIndex) ?: return

        mViewModel.unlockActivity = operation

        // 更新需观看的广告次数
        AppConfig.setNeedViewedAdNums(operation.needViewedAdNums)
        if (!SpannableTextUtils.isBlankOrNull(operation.adButtonCopy)) {
            AppConfig.setAdButtonCopy(operation.adButtonCopy)
        }
        currentHolder.bindOperation(operation)
    }

    val viewModelLazyLazyValue: LazyValue<*> = LazyValue { mViewModel }
    val popLazy: LazyValue<*> = LazyValue { pushDialogVM }
    val adStateFlowLazyValue: LazyValue<*> = LazyValue { bottomAdVM }

    fun requestAdSpaces() {
        getAdViewModel().getMemberAdSpaceInfo(MemberAdSpaceScene.MemAdSpaceChapterList, mViewModel.albumParam.bookId)
        getAdViewModel().getMemberAdSpaceInfo(MemberAdSpaceScene.MemAdSpacePlayScene, mViewModel.albumParam.bookId)
    }
    fun showSwitchTipDialog(index: Int) {
        // Refused while one is already showing. The row's playing state is saved and the row
        // paused. Confirm closes dialogs, refreshes, and 300 ms later switches to index (or
        // cancels for -1). Decline closes the sheet and restores playback.
        if (errorDialogErrorDialog?.isShowing == true) return
        XlogUtils.log("ScrollTest", "showWatchTipDialog")
        var wasPlaying = true
        val holder = findVideoItemHolder(mViewModel.currentIndex)
        if (holder != null) {
            wasPlaying = holder.isPlaying()
            holder.setPlaying(false,false)
        }
        errorDialogErrorDialog = ErrorDialog(mActivity, object : ErrorDialog.Listener {
            override fun onShown() {
                SensorLog.getInstance().reportExtendedDefaults(
                    "book_ablum",
                    "向前切集提示弹窗",
                    mViewModel.albumParam.bookId
                )
            }
            override fun onConfirm() {
                SensorLog.getInstance().logAewEvent(
                    "book_ablum", elementName = "切集提示弹窗_是", elementContent = getString(R.string.begin),
                    bookId = mViewModel.albumParam.bookId
                )
                onDismissAlbumDetail()
                dismissPopupDialog()
                refreshAlbum()
                mViewModel.setSwitchConfirmed(true)
                // uiHandler is null after onDestroy, so then no switch is posted.
                uiHandler?.postDelayed({
                    if (index == -1) {
                        onSwitchCancelled()
                        return@postDelayed
                    }
                    switchChapter(index,true)
                }, 300)
            }
            override fun onDecline() {
                SensorLog.getInstance().logAewEvent(
                    "book_ablum", elementName = "切集提示弹窗_否", elementContent = getString(R.string.cancel),
                    bookId = mViewModel.albumParam.bookId
                )
                onDismissAlbumDetail()
                findVideoItemHolder(mViewModel.currentIndex)?.setPlaying(wasPlaying, false)
            }
        })
        errorDialogErrorDialog?.show()
    }

    fun showOperationDialog(operation: OperationActivity) {
        // Prepares one of two dialogs without showing it. isAdvertGuideBenefit other than 1
        // prepares the ad unlock dialog with its ad count, copy and listener. 1 prepares the
        // operation benefit dialog, built once with its listeners.
        if (operation.isAdvertGuideBenefit != 1) {
            // 激励视频弹窗
            AdConfig.setNeedViewedAdNums(operation.needViewedAdNums)
            if (!SpannableTextUtils.isBlankOrNull(operation.adButtonCopy)) {
                AdConfig.setAdButtonCopy(operation.adButtonCopy)
            }

            if (benefitDialog == null) {
                benefitDialog = AdUnlockDialog(mActivity)
            }
            benefitDialog?.setListener(object : AdUnlockDialog.Listener {
                override fun close() {
                    SensorLog.getInstance().operationClick(
                        "" + benefitDialog?.getOperation()?.operationName,
                        "" + benefitDialog?.getOperation()?.id,
                        "充值挽留弹窗",
                        "激励视频广告",
                        mViewModel.albumParam.bookId ?: "",
                        mViewModel.albumParam.bookName ?: "",
                        mViewModel.currentChapter?.chapterId ?: "",
                        mViewModel.currentChapter?.chapterName ?: "",
                        "" + mViewModel.currentChapter?.chapterIndex,
                        "关闭"
                    )
                }

                override fun onAdClick() {
                    mViewModel.reportActivity(
                        operation.id.toString(),
                        2,
                    )
                    SensorLog.getInstance().operationClick(
                        "" + benefitDialog?.getOperation()?.operationName,
                        "" + benefitDialog?.getOperation()?.id,
                        "充值挽留弹窗",
                        "激励视频广告",
                        mViewModel.albumParam.bookId ?: "",
                        mViewModel.albumParam.bookName ?: "",
                        mViewModel.currentChapter?.chapterId ?: "",
                        mViewModel.currentChapter?.chapterName ?: "",
                        "" + mViewModel.currentChapter?.chapterIndex,
                        "播放广告"
                    )
                    // The ad position is the VIP retention one when isVipTheater is 1. canUnlock
                    // is true once viewed ads reach the needed count, and then startAdVideo
                    // unlocks without another ad.
                    startAdVideo(
                        mViewModel.albumParam.bookId ?: "",
                        mViewModel.albumParam.bookName ?: "",
                        mViewModel.currentChapter?.chapterId ?: "",
                        mViewModel.currentChapter?.chapterName ?: "",
                        "" + mViewModel.currentChapter?.chapterIndex,
                        operation,
                        if(mViewModel.albumParam.isVipTheater == 1) AdPosition.RECHARGE_RETENTION_VIPPOPUP else AdPosition.RECHARGE_RETENTION_POPUP,
                        mViewModel.albumParam.currencyPlaySource,
                        mViewModel.albumParam.currencyPlaySourceName,
                        AdConfig.getViewedAdNums() >= AdConfig.getNeedAdNums(),
                        operation.allowRelease == 1,
                        chapterListPage = "充值挽留弹窗"
                    )
                }
            })
            benefitDialog?.bindOperation(operation, if(mViewModel.albumParam.isVipTheater ==1) true else false)
        } else {
            if (rechargeDialogOperationBenefitDialog == null) {
                rechargeDialogOperationBenefitDialog = OperationBenefitDialog(mActivity)
                rechargeDialogOperationBenefitDialog?.setOnEarnCoinsUnlockListener {
                    onJumpAndDismiss()
                }
                rechargeDialogOperationBenefitDialog?.setOnDismissListener { dialog -> onPopupDismiss(dialog) }
            }
            rechargeDialogOperationBenefitDialog?.bindOperation(operation)
        }
    }

    fun onDataReady() {
        mViewModel.setDataReady(true)
    }

    /**
     * With canUnlock the unlock request goes out at once. Otherwise an ad is loaded and shown. On
     * reward, unless the ad could be closed early, the viewed count goes up by one before the
     * unlock request carries it. Retention and unlock-prompt positions also store the operation as
     * unlockActivity.
     */
    fun startAdVideo(
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterName: String,
        number: String,
        operationActivity: OperationActivity?,
        adPosition: AdPosition,
        play_source: String?,
        play_source_name: String?,
        canUnlock: Boolean,
        isAdAllowRelease: Boolean,
        unauth: Boolean = false,
        chapterListPage: String?,
    ) {
        // activity is the fragment's host and is null once the fragment is detached.
        if (activity == null || activity?.isFinishing == true) return

        if (adPosition == AdPosition.RECHARGE_RETENTION_POPUP
            || adPosition == AdPosition.UNLOCK_PROMPT_PAGE
            || adPosition == AdPosition.RECHARGE_RETENTION_VIPPOPUP
        ) {
            mViewModel.unlockActivity = operationActivity
        }

        XlogUtils.logMessage(
            "startAdVideo: bookId=$bookId, bookName=$bookName, chapterId=$chapterId, chapterName=$chapterName, chapterNumber=$number, operationActivity=${operationActivity?.id}, " +
                    "adPosition=$adPosition, play_source=$play_source, play_source_name=$play_source_name, canUnlock=$canUnlock, isAdAllowRelease=$isAdAllowRelease"
        )
        if (canUnlock) {
            playAdVideo(isAdUnlock = true, operationId = operationActivity?.id ?: 0, operationSource = 2, viewedAdNums = AdConfig.getViewedAdNums(), canLocalRetry = unauth)
        } else {
            AdHelper.loadAndShowAd(
                activity as BaseActivity<*, *>,
                adPosition,
                operationActivity?.layerId?:"",
                operationActivity?.layerName?:"",
                operationActivity?.groupId?:"",
                operationActivity?.groupName?:"",
                bookId,
                bookName,
                chapterId,
                chapterName,
                number,
                play_source,
                play_source_name,
                operationActivity?.id?.toString()?:"",
                operationActivity?.operationName?:"",
                chapterListPage,
                "激励视频广告",
                rewardListener = object : AdHelper.RewardListener {
                    override fun onUserEarnedReward(reward: Boolean) {
                        // Whether the ad could be closed early is the page's setting for this ad.
                        val adAllowRelease = isAdAllowRelease
                        if (mActivity.isFinishing) return
                        if (!adAllowRelease) {
                            AdConfig.setViewedAdNums(AdConfig.getViewedAdNums() + 1)
                        }
                        XlogUtils.logEvent("unlock id=${operationActivity?.id} isAllowRelease=$adAllowRelease")
                        playAdVideo(isAdUnlock = true, operationId = operationActivity?.id ?: 0, operationSource = 2, viewedAdNums = AdConfig.getViewedAdNums(), isAdAllowRelease = adAllowRelease, canLocalRetry = unauth)
                    }
                }
            )
        }
    }

    /**
     * Clears the adapter, the chapter list (skipped if null) and the inserted ad indexes together so they
     * stay consistent.
     */
    fun clearChapterData() {
        adapter?.clearItems()
        mViewModel.chapterList = ArrayList()
        mViewModel.insertedIndexes.clear()
    }

    fun resetPlayerResolution() {
        // A user quality of 1080 drops the row to 720 and ends the quality benefit. Auto quality
        // is then set to the default on every call.
        if (QualityManager.instance().getUserQuality() ==    1080) {
            findCurrentVideoItemHolder()?.setResolution(720)
            QualityManager.instance().qualityBenefitsEnd()
        }
        QualityManager.instance().setAutoQuality(QualityManager.instance().getDefaultQuality())
    }

    var adPlayerDialog: AdPlayerDialog? = null

    var billingListenerBillingListener: BillingListener? = null

    var recommendDialog: RecommendDialog? = null

    var trafficLimitDialog: TrafficLimitDialog? = null

    /**
     * Returns false when a pending operation notification or the full-screen dialog takes the back
     * press. Otherwise it records play duration, updates and posts the chapter info (10069) and
     * the watch history (10111), and returns true.
     */
    override fun onBackPressed() : Boolean {
        if(mViewModel.getActivityOperation() != null && mViewModel.isOperationShown()) {
            showNotificationDialog()
            return false
        }
        if (mViewModel.isDialogShowing()) {
            mViewModel.setDialogShowing(false)
            pushDialogManager?.showOpenFullScreenDialog(NotificationHelper.addToListTag)
            return false
        }
        var player: AlbumAdapter.VideoItemViewHolder? = findCurrentVideoItemHolder()
        if (player != null) {
            var duration = player.playingDuration
            PlayerQualityConfig.getInstance().addPlayingDuration(duration)
        }
        var chapter = player ?.section


        var chapter1 = mViewModel.chapterList.safeGet(mViewModel.currentIndex)
        var item = mViewModel.chapterInfo
        if (item != null) {
            // The saved position resets to 0 for a charged chapter or a section still to be
            // chosen, so that episode starts over next time.
            if ((chapter1 != null && chapter1.isCharge == 1) || (chapter != null && chapter.tobeSelected())) {
                item.curPosMillis = 0L
            }
            // Library and grade fields are copied only when chapterInfo belongs to this book.
            if (TextUtils.equals(mViewModel.chapterInfo?.bookId, mViewModel.albumParam.bookId)) {
                item.inLibrary = mViewModel.albumParam.inLibrary == true
                item.inLibraryCount = mViewModel.albumParam.inLibraryCount ?: 0
                item.bookCover = mViewModel.albumParam.bookCover
                item.bookGrade = mViewModel.albumParam.bookGrade
                item.bookGradeText = mViewModel.albumParam.bookGradeText
                item.bookGradeLabel = mViewModel.albumParam.bookGradeLabel
            }
            var unlockData = mViewModel.albumParam.recentUnlockData
            val allowPreview: Int? = unlockData?.allowPreview
            val chapterCharge: Int? = chapter1?.isCharge
            // Skipped for a charged chapter whose recent unlock allows preview.
            if (!(chapterCharge == 1 && unlockData != null && allowPreview == 1)) {
                RxBus.getDefault().post(BusEvent(10069, item))
            }
        }
        // Entries from search_home also post 10084 with the book id.
        if (mViewModel.albumParam.routeSource == "search_home") {
            RxBus.getDefault().post(BusEvent(10084, mViewModel.albumParam.bookId))
        }
        RxBus.getDefault().post(BusEvent(10111,
            UpdateWatchHistory(mViewModel?.albumParam?.bookId ?: "", mViewModel.chapterInfo?.chapterIndex ?: -1)))
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // While load timing is pending, pageLoadTime runs from the recorded start to view
        // creation.
        if (getMultiAlbumVM().isPageLoadPending()) {
            val multiTracker = getMultiAlbumVM().pageSpendTime
            multiTracker.pageLoadTime = System.currentTimeMillis() - multiTracker.startTime
        }
        return view
    }

    /**
     * Teardown: quality reset for load state 1, payment and billing listeners, every dialog, the
     * current row, ads, the handler (set to null so later posts are skipped), the adapter's
     * players, sharing, and the push manager observer, all before super.
     */
    override fun onDestroy() {
        if (mViewModel.getLoadState() == 1) {
            resetPlayerResolution()

        }
        tpPaymentAdapter.release()
        PosHelper.setPosListener(null)
        billingListenerBillingListener?.releaseAll()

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
        ShareController.instance.release()

        pushDialogManager?.let {
            lifecycle.removeObserver(it)
        }

        super.onDestroy()
    }

    /**
     * The pager's selection callback, also called directly by selectPage and scrollToStart. It
     * updates direction, index and chapter, decides whether to play or preload, handles a reload,
     * and then updates dialogs and the local push model.
     */
    override fun onPageSelected(position: Int) {

        // currentIndex -1 means no page was selected yet. handleRechargeDialog receives this as
        // its auto-pop flag.
        val isFirstChapter = mViewModel.currentIndex == -1

        mViewModel.setIsRefreshing(false)

        // 2 when scrolling forward, 1 when scrolling back
        mViewModel.setScrollDirection(if (position > mViewModel.currentIndex) 2 else 1)

        // Update the playing chapter
        mViewModel.currentIndex = position
        mViewModel.currentChapter = mViewModel.chapterList.safeGet(mViewModel.currentIndex)

        var needPlay = true
        var needPreloadChapter = false


        // Look for a chapter without a CDN list within the preload range in the scroll direction
        val startPreLoadNum = mViewModel.albumParam.startPreLoadNum ?: 0
        // Walks from the new position up to startPreLoadNum rows in the slide direction. The first
        // row that is neither playable nor charged triggers a preload; if that is the new row
        // itself (offset 0), it cannot play yet. With startPreLoadNum 2 and only row +1 empty, the
        // page preloads and needPlay stays true.
        if (startPreLoadNum >= 0) {
            var offset = 0
            while (true) {
                val chapter = ListUtils.getItemSafely(mViewModel.chapterList,
                    if (mViewModel.getSlideDirection() == 2) position + offset else position - offset
                ) ?: break
                // A locked chapter has no video address until it is unlocked: it waits at its
                // unlock prompt and is not loaded again. A downloaded one plays from its file.
                if (!chapter.isPlayable() && chapter.isCharge != 1) {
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

        // A required reload clears every row and loads afresh, so nothing plays now.
        if (refreshRequired) {
            resetPlayerResolution()

            clearChapterData()

            adapter?.notifyDataSetChanged()
            mViewModel.setChapterLoaded(false)
            mViewModel.setPageLoaded(true)
            needPlay = false
            needPreloadChapter = true
        }

        // The recharge dialog is kept on the first selection or when requested, and closed
        // otherwise.
        handleRechargeDialog(isFirstChapter)

        // Remove progress monitor message
        handler?.removeMessages(AlbumItemView.MsgType.ProgressMonitor.ordinal)

        // Check if preloading required
        if (!mViewModel.isBusy() && needPreloadChapter) {
            loadChapterPage(mViewModel.currentChapter?.chapterIndex ?: -1, needPlay, mViewModel.getSlideDirection())
        }

        // Update state for current playing chapter
        if (needPlay) {
            // Playback is posted and waits for the next layout when the row is not bound yet
            // (reloadChapterPlayer).
            val playChapter = mViewModel.currentChapter
            if (playChapter != null && playChapter.isVideoChapter()) {
                reloadChapterPlayer(autoPlay = mViewModel.isAutoPlayNext)
            }
        }
        mViewModel.setIsPendingSeek(false)

        // Close dialogs depending on whether the chapter is free
        val chapterDetail = mViewModel.currentChapter
        // A free chapter closes only the detail-analytics dialog. Any other chapter closes the
        // episode list, the detail sheet and the side rating popup.
        if (chapterDetail != null && chapterDetail.isCharge == 0) {
            dismissDetailDialog()


        } else {
            dismissSelectAlbumDialog()
            dismissAlbumDetailDialog()
            clearProgressDialog()
            // The unlock prompt of a locked chapter asks for its operations (watch an ad...).
            if (chapterDetail?.isCharge == 1) mViewModel.loadOperationActivities()
        }
        // Update chapter selection state
        if (selectAlbumDialog?.isShowing ?: false) {
            selectAlbumDialog?.setPlayingChapter(mViewModel.currentChapter?.chapterId?:"", mViewModel.currentChapter?.isCharge?:1)
        }else if(checkAlbumDetailDialogShow()){
            albumDetailDialog?.setChapterPlaying(mViewModel.currentChapter?.chapterId?:"", mViewModel.currentChapter?.isCharge?:1)
        }
        LocalPushController.getInstance().setModel(LocalPushModel(bookId = mViewModel.albumParam.bookId,
            bookName = mViewModel.albumParam.bookName,
            bookCover = mViewModel.albumParam.bookCover,
            chapterIndex = mViewModel.currentChapter?.chapterIndex,
            page = if (mViewModel.currentChapter?.isNativeAd() == true) "other" else "album",
            isAd = mViewModel.currentChapter?.isNativeAd()?:false,
            sendTime = if(mViewModel.currentChapter?.isNativeAd() == true) SendTime.AD_EXIT else SendTime.PLAY_EXIT
            ) )
    }

    override fun onPageStartChange(position: Int) {
        // A negative scroll offset means moving up: the row at position becomes active and the one
        // above inactive. Otherwise the row after currentIndex becomes active, and the row after
        // position inactive and not preloading.
        if (layoutManager?.scrollOffset!! < 0) {
            if (position > 0) {
                findVideoItemHolder(position)?.setActive(true)
                findVideoItemHolder(position - 1)?.setActive(false)
                findVideoItemHolder(position - 1)?.setIsPreloading(false)
            }
        } else {
            if (position < (mViewModel.chapterList?.let { it.size - 1 } ?: 0)) {
                findAdjacentVideoItemHolder()?.setActive(true)

            }
            if (position + 1 < (mViewModel.chapterList?.size ?: 0)) {
                findVideoItemHolder(position + 1)?.setActive(false)
                findVideoItemHolder(position + 1)?.setIsPreloading(false)
            }
        }
    }
    override fun onPageStopChange(position: Int) {
        XlogUtils.debug(
            "ScrollTest",
            "onPageStopChange position = ${position} currentPosition ${mViewModel.currentIndex}"
        )


        // When a page change stops, the current row pauses and becomes inactive.
        findCurrentVideoItemHolder()?.pausePlayback()
        findCurrentVideoItemHolder()?.setActive(false)
    }

    override fun onPause() {
        super.onPause()
        // Marks the page hidden and drops the ad listener. A playable chapter's row keeps its
        // cover and is flagged paused, the native ad row releases, and the local push model is set
        // as in onPageSelected.
        mViewModel.setPageVisible(false)
        AdManager.setListener(null)
        if(mViewModel.currentChapter?.isPlayable() == true) {
            findCurrentVideoItemHolder()?.updateCover(pause = false)
            findCurrentVideoItemHolder()?.setIsPaused(true)

        }
        findCurrentNativeAdHolder()?.release()
        FBEventUtils.reportPageExit()

        LocalPushController.getInstance().setModel(LocalPushModel(bookId = mViewModel.albumParam.bookId,
            bookName = mViewModel.albumParam.bookName,
            bookCover = mViewModel.albumParam.bookCover,
            chapterIndex = mViewModel.currentChapter?.chapterIndex,
            page = if (mViewModel.currentChapter?.isNativeAd() == true) "other" else "album",
            isAd = mViewModel.currentChapter?.isNativeAd()?:false,
            sendTime = if(mViewModel.currentChapter?.isNativeAd() == true) SendTime.AD_EXIT else SendTime.PLAY_EXIT
        ) )

        resetForLevelHint()
    }

    override fun onRecharge(info: BillingParamsInfo) {
        val param = mViewModel.albumParam
        // Web checkout first; Play Billing (onClick) when the server offers no web page.
        tpPaymentAdapter.pay(
            item = info,
            bookId = param.bookId,
            bookName = param.bookName ?: "",
            chapterId = mViewModel.currentChapter?.chapterId ?: "",
            chapterNum = mViewModel.currentChapter?.chapterIndex?.toString() ?: "",
            orderInCatalog = param.payChapterNum?.toString() ?: "",
            fromScene = mViewModel.getFromScene(info),
            pushTaskId = param.pushId,
            isChannel = param.isVipTheater,
            onClick = {
                reportRechargeTrack(info, null)
                startPay(info)
            },
            isCoinsForUpgrade = false,
            coinsExchange = null
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // For request 1000: when notifications are now enabled, the prompt time is stored and a
        // task report (14, 1, 0) is sent; otherwise the system settings open.
        if (requestCode == 1000) {

                if (NotificationHelper.areNotificationsEnabled(mActivity)) {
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
    var loadingDialog2LoadingDialog: LoadingDialog? = null

    override fun onResume() {
        // Registers with CallbackCenter and checks notifications. Then exactly one of these runs:
        // a full reset, a purchase saved while in the background, or resuming web payment.
        super.onResume()
        mViewModel.setPageResumed(true)
        CallbackCenter.setListener(this)
        XlogUtils.i("appOpenAd", "album-----onResume() mPauseType=${mViewModel.getPauseType()}")
        pushDialogManager?.checkNotification("Album", null)
        if (mViewModel.isNeedReset()) {
            dismissRechargeDialog()
            dismissUnlockDialog(this)
            dismissSelectAlbumDialog()

            dismissAlbumDetailDialog()
            dismissShareDialog()
            mViewModel.setNeedReset(false)
            refreshPlayer(needResetView = true, needScrollToPosition = 0)
        } else if (mViewModel.isPendingPurchase()) {
            mViewModel.setPendingPurchase(false)
            openPurchase(mViewModel.pendingPurchaseScene)
            mViewModel.setPendingPurchaseScene("")
        } else {
            tpPaymentAdapter.resume()
        }

        val localPush = LocalPushManager.getInstance()
        if (localPush.isLaunchedFromPush()) {
            mViewModel.albumParam.pushId = localPush.getPushId().toString()
            localPush.setLaunchedFromPush(false)
        }
        // Pause type 2 resumes a playable row only when no recharge, unlock or visible detail
        // sheet covers it.
        if (mViewModel.getPauseType() == 2) {
            XlogUtils.d("appOpenAd", "专辑页播放")
            val holder = findCurrentVideoItemHolder()
            val chapterBean = mViewModel.currentChapter
            if (chapterBean != null && chapterBean.isPlayable()) {
                // 付费弹窗或者解锁弹窗显示或者简介弹窗显示时不自动播放。
                if ((mViewModel.currentChapter?.isCharge == 0 || holder?.isUnlocked() == true)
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

        // A loading dialog that is waiting is closed and the album reloaded.
        if (mViewModel.isWaitingLoading()) {
            if (loadingDialog2LoadingDialog?.isShowing == true) {
                mViewModel.setWaitingLoading(false)
                loadingDialog2LoadingDialog?.dismiss()
                loadingDialog2LoadingDialog = null
                loadAlbumData()
            }
        }
        PageTracker.onPageShow("book_ablum")
        onAlbumVisible()
    }
    override fun onShareControl(fromDialog: Boolean, isShow: Boolean) {
        // The share dialog is built once. Each call rebuilds the share info, rebinds it and adds a
        // share listener, then shows or dismisses the dialog.
        if (shareDialog == null) {
            shareDialog = ShareDialog2(mActivity, "book_ablum")
        }
        val vm = mViewModel
        val leftTitle = vm.albumParam.bookName
        // Episode numbers in the title are one-based: chapterIndex 0 is shown as 1.
        val rightTitle = String.format(
            Locale.ENGLISH,
            getString(R.string.share_left_title),
            mViewModel.currentChapter?.chapterIndex?.plus(1)
        )
        val shareTitle = leftTitle + rightTitle
        val shareInfo = ShareInfo(
            shareTitle, vm.albumParam.shareVo?.description,
            link = vm.albumParam.shareVo?.link,
            shareLink = vm.albumParam.shareVo?.dramaShareLink,
            shareDesc = vm.albumParam.shareVo?.shareDescription,
        )
        vm.shareInfo = shareInfo
        shareDialog?.bindShareData(
            vm.shareInfo,
            vm.albumParam.bookId, "${vm.currentChapter?.chapterIndex}", vm.currentChapter?.chapterId,
            getShareApps()
        )
        shareDialog?.addShareListener(object : ShareListener {
            override fun onShareResult(isShare: Boolean, shareType: ShareType?) {
                // With an active award (status 1), copying the link only shows a toast saying
                // whether all times are used, and other channels claim the award. Without an
                // award, the share is counted by shareId when there is one.
                if (isShare) {
                    if (shareDialog?.getShareAward() != null) {
                        if (shareDialog?.getShareAward()?.status == 1) {
                            if (shareType == ShareType.COPY) {
                                SensorLog.getInstance().logShareClick("book_ablum", "copy_link")
                                if (shareDialog?.getShareAward()?.times == shareDialog?.getShareAward()?.totalTimes) {
                                    ToastUtils.showRes(R.string.share_block)
                                } else {
                                    ToastUtils.showRes(R.string.share_finish)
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
                        mViewModel.albumParam.shareVo?.shareId?.let {
                            if (it.isNotEmpty()) shareId = it
                        }
                        shareId?.let {
                            mViewModel.reportShareInfo(pos, it)
                        }
                    }
                }
            }
        })
        shareDialog?.setConfirmListener(object : ShareDialog2.ConfirmListener {
            override fun onConfirm() {
                mViewModel.getRechargeList(purchaseSceneType = PurchaseScene.SHARE_DRAMA.purchaseSceneType)
            }
        })
        shareDialog?.setOnDismissListener {
            onShareDialogDismiss(it)
        }
        shareDialog?.setOnShowListener {
            onShareDialogShow(it)
        }
        shareDialog?.shareResult?.let {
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
        // With push permission, the guide is flagged when it is enabled and not shown yet. Without
        // permission, the player popup is requested.
        if (PushPermissionHelper.isGranted(mActivity)) {
            if (!PushPermissionHelper.isGuideShown() && PushPermissionHelper.isGuideEnabled()) {
                mViewModel.setShowPushGuide(true)
            }
        } else {
            pushDialogVM.requestDialog(
                "PLAYER_POPUP",
                "POP_UP_WINDOW"
            )
            mViewModel.setPushPopupRequested(true)
        }
    }

    fun handleRechargeDialog(isAutoPop: Boolean) {
        // For lstc entries not handled yet, a recent NotConfirmBuy or LowBalance status asks for
        // the unlock confirmation and stops. Otherwise, on auto-pop or a requested dialog, a
        // showing recharge dialog is closed through onRechargeRetainConfirm2; any other case
        // dismisses rechargeDialog3.
        mViewModel.setRechargePending(false)
        if (!mViewModel.isRechargeHandled()
            && mViewModel.albumParam.currencyPlaySource == "lstc"
        ) {
            if (mViewModel.albumParam.recentUnlockData?.status == AlbumBeanStatus.NotConfirmBuy.value
                || mViewModel.albumParam.recentUnlockData?.status == AlbumBeanStatus.LowBalance.value
            ) {
                mViewModel.setShowUnlockConfirm(true)
                return
            }
        }

        if (isAutoPop || mViewModel.isRechargeDialogRequested()) {
            if (rechargeDialog?.isDialogShowing() == true) {
                handler?.post {
                    onRechargeRetainConfirm2()
                }
            }
        } else {
            dismissRechargeDialog()
        }
    }

    fun trackAlbumEvent(pos: String) {
        val param = multiAlbumVM.currentParam
        // Logs the recommendation click once per page, with the activity's current book as the
        // target.
        if (param != null && !mViewModel.isRecommendLogged()) {
            mViewModel.setRecommendLogged(true)
            SensorLog.getInstance().logRecommendClick(
                pos,
                mViewModel.albumParam.bookId,
                mViewModel.albumParam.bookName ?: "",
                param.bookId,
                param.bookName,
                "ydq",
                "\u9605\u8bfb\u5668",
                "jmtj",
                "\u5267\u672b\u63a8\u8350",
                mViewModel.albumParam.channelPos,
                mViewModel.albumParam.bookId ?: "",
                mViewModel.albumParam.bookName ?: "",
                mViewModel.albumParam.columnPos.toIntOrNull() ?: 0,
                "jmtj",
                "\u5267\u672b\u63a8\u8350",
                param.bookId,
                param.bookName,
                mViewModel.albumParam.contentPos.toIntOrNull() ?: -1,
                "",
                "",
                "",
                "",
                ""
            )
        }
    }

    override fun pageOpenDuration() {
        // Finishes the load measurement once. total = end - start and queue = end - network end:
        // start 0, network end 700 and end 1200 give 1200 and 500.
        if (multiAlbumVM.isPageLoadPending()) {
            multiAlbumVM.pageSpendTime.endTime = System.currentTimeMillis()
            multiAlbumVM.pageSpendTime.totalTime = multiAlbumVM.pageSpendTime.endTime - multiAlbumVM.pageSpendTime.startTime
            multiAlbumVM.pageSpendTime.netToStartTime = multiAlbumVM.pageSpendTime.endTime - multiAlbumVM.pageSpendTime.endNetTime
            multiAlbumVM.setPageLoadPending(false)


            SensorLog.getInstance().logPageLoad(
                page_category = "book_ablum",
                page_load_duration = multiAlbumVM.pageSpendTime.pageLoadTime,
                page_load_internet_duration = multiAlbumVM.pageSpendTime.totalRequestTime,
                page_render_duration = multiAlbumVM.pageSpendTime.renderTime,
                page_load_queue_duration = multiAlbumVM.pageSpendTime.netToStartTime,
                page_time = multiAlbumVM.pageSpendTime.totalTime,
                page_tag = ""
            )
        }
    }

    override fun onRatingSelected(score: Int, conf: RatingConf?) {
        SensorLog.getInstance().logClick(
            page_category = "end_rec",
            element_name = "\u8bc4\u5206\u5165\u53e3",
            book_id = mViewModel.albumParam.bookId,
            book_title = mViewModel.albumParam.bookName,
            chapter_id = "-1",
            chapter_index = "-1"
        )
        // The end-recommendation rating reuses the config with the chosen score and an empty
        // comment.
        showRatingDialog("end_rec", conf?.apply {
            comment = ""
            userRate = score
        })
    }

    override fun onRefreshRecommend(chapterId: String) {
        // 重置一下pageIndex
        multiAlbumVM.pageLiveData.value = 1
        refreshPlayer(
            needResetView = true,
            needScrollToPosition = 1
        )
        SensorLog.getInstance().logRecommendRefresh(
            mViewModel.albumParam.bookId, mViewModel.albumParam.bookName ?: "",
            chapterId, (mViewModel.currentChapter?.chapterIndex).toString(),
            mViewModel.albumParam.inLibrary, if (mViewModel.albumParam.bookStatus == 0) "update" else "whole"
        )
    }

    override fun preloadNextVideo() {
        // 按滑动方向预加载相隔两集的视频
        val rateQuality = run {
            val q = QualityManager.getInstance().getQuality()
            if (q == 0) {
                QualityManager.getInstance().getDefaultQuality()
            } else {
                QualityManager.getInstance().getQuality()
            }
        }
        val cdnDomain = VideoConstants.cdnDomain
        val index = mViewModel.currentIndex.let {
            if (mViewModel.getSlideDirection() != 2) {
                it - 2
            } else {
                it + 2
            }
        }
        val chapter = ChapterHelper.getOrNull(mViewModel.chapterList, index) ?: return
        // Only playable type 0 chapters that have a CDN list are preloaded.
        if (chapter.chapterType != 0 || !chapter.isPlayable()) return
        val cdnList = chapter.cdnList ?: return
        var url = ""
        // Scans every CDN's quality list. A match on both quality and the current CDN domain wins
        // and ends the scan. Otherwise the last default path of a default CDN is kept. An empty
        // url loads nothing; a found url is loaded with 3000.
        cdnLoop@ for (cdnBean in cdnList) {
            val videoPathList = cdnBean.videoPathList
            if (videoPathList.isNullOrEmpty()) continue
            for (qualityBean in videoPathList) {
                if (qualityBean.quality == rateQuality && cdnBean.cdnDomain == cdnDomain) {
                    // 命中画质时以该地址为准，地址为空则清空
                    url = qualityBean.videoPath ?: ""
                    break@cdnLoop
                }
                if (cdnBean.isDefault == 1 && qualityBean.isDefault == 1) {
                    url = qualityBean.videoPath ?: ""
                }
            }
        }
        XlogUtils.w(
            "AliPlayerManager",
            "preloadVideo cdn:$cdnDomain quality: $rateQuality index:${chapter.chapterIndex} url:$url"
        )
        if (TextUtils.isEmpty(url)) {
            return
        }
        MediaLoader.getInstance().load(url, 3000L)
    }

    fun initPlaceholderChapters(count: Int) {
        // Fills an empty list with count placeholders (chapterIndex i, no CDN, unknown charge,
        // type 0) so the pager has rows; an existing list is kept. A pending tab selection runs
        // 500 ms later, only if the page is still resumed.
        val lastChapterList = mViewModel.chapterList
        if (lastChapterList.isNullOrEmpty()) {
            val chapterList = ArrayList<Chapter>(count)
            for (i in 0..<count) chapterList.add(Chapter(chapterIndex = i, cdnList = null, isCharge = null, chapterType = 0))
            mViewModel.chapterList = chapterList
            adapter?.setData(chapterList)
            adapter?.notifyDataSetChanged()
        }
        if (mViewModel.isNeedSelectTab()) {
            mViewModel.setNeedSelectTab(false)
            handler?.postDelayed({
                if (isResumed) {
                    setInitialTab()
                }
            }, 500L)
        }
    }

    @JvmField
    var playerListener: PlayerListener? = null

    fun requestUnlock(
        chapterIndex: Int,
        reportLock: Boolean = true,
        unlockRewardType: Int? = null,
        unlockRewardKey: String? = null,
        mode: Int,
        from: Int,
        autoUnlock: Boolean,
        fromLibrary: Boolean,
        needAd: Boolean,
        isReachRewardLimit: Boolean
    ) {
        // Skipped when the page is not resumed (unless mode is 2), when lastChapterUtime is 0, or
        // offline.
        if (mViewModel.isPageResumed().not() && mode != 2) {
            XlogUtils.log("unlock is not resumed")
            return
        }
        if (mViewModel.albumParam.lastChapterUtime == 0L) {
            XlogUtils.log("unlock lastChapterUtime is 0")
            return
        }
        if (NetworkUtils.isNetworkAvailable().not()) {
            XlogUtils.log("batch load. no net.")
            return
        }
        val chapter = mViewModel.chapterList.safeGet(chapterIndex)
        val holder = findCurrentVideoItemHolder()
        val currentSection = holder?.section
        val activity = mActivity as MultiAlbumActivity
        val isSpecificUnlock = BaseKV.getSpecificUnlockSwitch() == 1 &&
            (mViewModel.albumParam.bookType == 0 ||
                (mViewModel.albumParam.bookType == 1 &&
                    (isReachRewardLimit || currentSection?.isLastSection() == true)))
        // An index outside chapterList gives a null chapter, so chapterId is null and chapterIndex
        // is sent as -1.
        // AlbumVM.unlock takes the chapter by index; the source is the caller's from code.
        mViewModel.unlock(
            activity = activity,
            source = from.toString(),
            autoUnlock = autoUnlock,
            chapterIndex = chapter?.chapterIndex ?: -1,
            unlockType = unlockRewardType,
            unlockMode = mode,
            isAdUnlock = needAd
        )
    }


    fun refreshChapterList() {
        // An empty adapter rebuilds the rows from storage. Otherwise the current chapter's index
        // is selected again and played.
        if (adapter?.itemCount == 0) {
            initChapterList()
        } else {
            playChapter(
                mViewModel.currentChapter?.chapterIndex ?: -1,
                false,
                0,
                true
            )
        }
    }

    override fun removePlayer(player: AliPlayer) {
        playerListener?.removePlayer(player)
    }


    fun resetForLevelHint() {
        mViewModel.bookGradeUnchecked = true
        findCurrentVideoItemHolder()?.resetForLevelHint()
    }

    fun initChapterList() {
        // The stored Book is read on IO, and the rows are built on Main.
        lifecycleScope.launch(Dispatchers.IO) {
            val book = ServiceLocator.getService(ApiProvider::class.java)
                ?.bookDao()
                ?.findBook(mViewModel.albumParam.bookId)
            withContext(Dispatchers.Main) {
                initChapterList(book)
            }
        }
    }

    /**
     * Builds the rows from the stored [book]: placeholders for its chapters, then the chapters
     * around its reading position. Downloaded chapters come from the device first
     * (getLocalChapterList), so they play from their files, offline too.
     */
    fun initChapterList(book: Book?) {
        mViewModel.getLocalChapterList({
            // The chapters were read from the device: the entry chapter, a downloaded one, shows
            // at once (offline nothing more loads).
            if (!mViewModel.networkBatchLoad) {
                selectPage(mViewModel.getAdjustedIndex(0, mViewModel.albumParam.enterReaderChapterIndex), false)
                // Posted after selectPage's scroll, so no layout shows the list at page 0 first.
                mBinding.recyclerView.post { showContentView() }
            }
            // A book saved before its chapters were known (chapterCount 0) loads as a new one.
            if (book == null || book.chapterCount == 0) {
                reloadAlbum()
            } else {
                batchLoadAlbumInfo(book.chapterIndex, false, 0, true, 0)
            }
        }, {
            // Second callback: placeholders are made only for a stored book with a known chapter
            // count.
            if (book != null && book.chapterCount != 0) initPlaceholderChapters(book.chapterCount)
        })
    }

    /** Keeps the reading position in the stored book (BookRepository), so a reopened drama continues there. */
    fun saveReadingPosition(chapterIndex: Int) {
        val bookId = mViewModel.albumParam.bookId
        val chapterCount = mViewModel.albumParam.totalChapterCount
        lifecycleScope.launch(Dispatchers.IO) {
            val books = ServiceLocator.getService(ApiProvider::class.java)?.getBookRepository()
            books?.getBookById(bookId)?.let {
                it.chapterIndex = chapterIndex
                // A count not known here (0, opened from Downloads offline) keeps the stored one.
                if (chapterCount > 0) it.chapterCount = chapterCount
                books.updateBook(it)
            }
        }
    }

    fun scrollToPreviousChapter() {
        if (mViewModel.currentIndex - 1 >= 0) {
            mBinding.recyclerView.smoothScrollToPosition(mViewModel.currentIndex - 1)
        }
    }

    //设置专辑信息
    fun updateAlbumParam(albumData: AlbumData) {
        // Copies server album data into albumParam and into global prefs, then syncs the
        // first-play source to the stored Book. A VIP change refreshes ad spaces, and a lost VIP
        // also fetches the member-expired retain offer.
        albumData.vip?.let { isVip ->
            if (isVip != BaseKV.isVip()) {
                XlogUtils.logWithTag("Vip", "会员状态变更")
                getAdViewModel().getAllMemberAdSpaceInfo()
                onDataReady()
            }
            if (!isVip && BaseKV.isVip()) {
                XlogUtils.logWithTag("Vip", "BaseKV.isVip = ${BaseKV.isVip()}, vip = $isVip")
                UninstallRetainUtil.fetchUninstallRetain(UninstallRetainScene.MEMBER_EXPIRED.sourceScene)
                mViewModel.setMemberExpired(true)
            }
            BaseKV.setVip(isVip)
        }
        albumData.fromShare?.let {
            mViewModel.albumParam.fromShare = it
        }
        albumData.inLibrary?.let { inLibrary ->
            albumData.inLibraryCount?.let { count ->
                mViewModel.updateSeries(mViewModel.albumParam.bookId, inLibrary, count.toInt())
            }
        }
        albumData.offlineDownloadInfo?.let {
            AppState.setOfflineDownloadInfo(
                it.downloadType, it.downloadLimitNum
            )
        }
        albumData.vipQualityType?.let { vipQualityType ->
            if (BaseKV.getVipQualityType() == 1) {
                if (vipQualityType != 1 && mViewModel.getPlayQuality() != 1) {
                    XlogUtils.log("batch/load resetQuality $albumData ${mViewModel.getPlayQuality()}")
                    resetPlayerResolution()
                }
            }
            BaseKV.setVipQualityType(vipQualityType)
        }
        // A utime of 0 keeps the old value; requestUnlock refuses while it is 0.
        albumData.lastChapterUtime?.toLong()?.let { time ->
            if (time != 0L) {
                mViewModel.albumParam.lastChapterUtime = time
            }
        }
        // The trigger warning flag is not overwritten once foruShownTriggerWarn is set.
        albumData.needTriggerWarnTip?.let { needTriggerWarnTip ->
            if (!mViewModel.albumParam.foruShownTriggerWarn) {
                mViewModel.albumParam.needTriggerWarnTip = needTriggerWarnTip
            }
        }
        albumData.needInteractionTip?.let {
            mViewModel.albumParam.needInteractionTip = it
        }
        albumData.interactionTime?.let {
            mViewModel.albumParam.interactionTime = it.toInt()
        }
        albumData.interactionText?.let {
            mViewModel.albumParam.interactionText = it
        }
        // 当前数据匹配 -1 不补充farthestChapterIndex
        albumData.farthestChapterIndex?.let {
            if (it.toInt() != -1) {
                // farthestChapterIndex only grows: stored 7 with server 5 keeps 7.
                mViewModel.albumParam.farthestChapterIndex = it.toInt().coerceAtLeast(mViewModel.albumParam.farthestChapterIndex)
            }
        }
        albumData.comingPlaySectionId?.let {
            if (it.toInt() != -1) {
                mViewModel.albumParam.comingPlaySectionId = it.toInt()
            }
        }
        mViewModel.albumParam.triggerWarnVo = albumData.triggerWarnVo
        mViewModel.albumParam.introduction = albumData.introduction       // 剧集描述
        mViewModel.albumParam.playCount = albumData.playCount             // 播放量
        mViewModel.albumParam.tags = albumData.tags                       // 标签
        mViewModel.albumParam.tagV3s = albumData.tagV3s
        mViewModel.albumParam.markNamesConnectKey = albumData.markNamesConnectKey ?: ""
        mViewModel.albumParam.ratingPopup = albumData.ratingPopup
        mViewModel.albumParam.bookType = albumData.bookType ?: 0
        mViewModel.albumParam.crossChapter = albumData.crossChapter ?: false    // 是否支持跳集
        mViewModel.albumParam.bookStatus = albumData.bookStatus ?: 1
        mViewModel.albumParam.bookCategory = albumData.bookCategory ?: -1
        mViewModel.albumParam.nativeAdCountDownTimes = albumData.nativeAdCountDownTimes ?: 0
        mViewModel.albumParam.shareVo = albumData.shareVo
        mViewModel.albumParam.corner = albumData.corner

        mViewModel.albumParam.payChapterNum = albumData.payChapterNum
        mViewModel.albumParam.startPreLoadNum = albumData.startPreLoadNum
        mViewModel.albumParam.bookGrade = albumData.bookGrade
        mViewModel.albumParam.bookGradeLabel = albumData.bookGradeLabel
        mViewModel.albumParam.bookGradeText = albumData.bookGradeText
        mViewModel.albumParam.downloadSwitch = albumData.downloadSwitch
        mViewModel.albumParam.recordNumber = albumData.recordNumber
        mViewModel.albumParam.tvStation = albumData.tvStation
        mViewModel.albumParam.approvedDate = albumData.approvedDate

        // Empty names, covers and sources never replace known ones.
        if (!TextUtils.isEmpty(albumData.bookName)) {
            mViewModel.albumParam.bookName = albumData.bookName ?: ""
        }
        if (!TextUtils.isEmpty(albumData.bookCover)) {
            mViewModel.albumParam.bookCover = albumData.bookCover ?: ""
        }
        if (!TextUtils.isEmpty(albumData.firstPlaySourceVo?.firstPlaySource)) {
            mViewModel.albumParam.firstPlaySource = albumData.firstPlaySourceVo?.firstPlaySource ?: ""
        }
        if (!TextUtils.isEmpty(albumData.firstPlaySourceVo?.firstPlaySourceName)) {
            mViewModel.albumParam.firstPlaySourceName = albumData.firstPlaySourceVo?.firstPlaySourceName ?: ""
        }
        // 同步首播来源到本地书籍记录
        lifecycleScope.launch(Dispatchers.IO) {
            val bookDao = ServiceLocator.getService(ApiProvider::class.java)?.bookDao()
            val book = bookDao?.findBook(mViewModel.albumParam.bookId)
            // With no stored book, one is inserted with the sources. A stored book with both
            // sources is updated only when both new ones are non-empty. A stored book missing
            // either source takes the new values as they are.
            if (book == null) {
                val newBook = Book().apply {
                    bookId = mViewModel.albumParam.bookId
                    firstPlaySource = mViewModel.albumParam.firstPlaySource
                    firstPlaySourceName = mViewModel.albumParam.firstPlaySourceName
                }
                bookDao?.insert(newBook)
            }
            else if (!TextUtils.isEmpty(book.firstPlaySource) && !TextUtils.isEmpty(book.firstPlaySourceName)) {
                if (!TextUtils.isEmpty(mViewModel.albumParam.firstPlaySource) &&
                    !TextUtils.isEmpty(mViewModel.albumParam.firstPlaySourceName)) {
                    bookDao?.updateFirstPlaySource(mViewModel.albumParam.bookId, mViewModel.albumParam.firstPlaySource, mViewModel.albumParam.firstPlaySourceName)
                }
            } else {
                bookDao?.updateFirstPlaySource(mViewModel.albumParam.bookId, mViewModel.albumParam.firstPlaySource, mViewModel.albumParam.firstPlaySourceName)
            }
        }
    }

    fun setupTpMethod() {
        // Binds web payment to tpVm's popup and query data. Loading shows and hides through the
        // activity, URLs open through JumpUtils, queries and popups go to tpVm, and a paid item is
        // handled as a billing success.
        val callbacks = TpPaymentCallbacks(
            showLoading = { setInitialTab() },
            dismissLoading = { resetLoadingState() },
            openChromeTabs = { logUrl -> openUrl(this, logUrl) },
            tpQuery = { isLoading -> onTpLoadingChanged(isLoading) },
            getTpPopUpData = { selectedItemData -> onBillingItemSelected(selectedItemData) },
            ctaCallBack = { rechargeItemData -> onRechargeItemClicked(rechargeItemData) },
            from = { pageTag }
        )

        tpPaymentAdapter.bind(
            this,
            tpVm.popupData,
            tpVm.queryStatusData,
            callbacks
        )
    }

    fun showContentView() {
        mBinding.recyclerView.visibility = View.VISIBLE
        getMultiAlbumVM().errorLiveData.value = ErrorType.NO_ERROR
    }
    private var adControllerSkuLocalCurrency: SkuLocalCurrency? = null
    private val adViewModelLazyLazyValue: LazyValue<GlobalMemAdSpaceVM> = LazyValue { memAdSpaceVM }
    private var loadingDialogRechargeFailDialog: RechargeFailDialog? = null
    private val multiAlbumVmLazyLazyValue: LazyValue<MultiAlbumVM> = LazyValue { multiAlbumVM }

    override fun initViewModel(): AlbumVM {
        return getFragmentViewModel(AlbumVM::class.java)
    }

    /**
     * Makes sure placeholder rows exist and stores the count. Then, for each server chapter, the
     * row at its position is replaced, the view refreshed where needed and maxIndex moved. Native
     * ads are inserted when an ad is loaded. The loading state ends only when a chapter list came.
     */
    fun updateChapterList(albumData: AlbumData?) {
        XlogUtils.d("HttpTest", "updateChapterList count = " + albumData?.chapterCount)
        val chapterCount = albumData?.chapterCount ?: 0

        initPlaceholderChapters(chapterCount)

        albumData?.chapterCount?.let {
            mViewModel!!.albumParam.totalChapterCount = it
        }
        albumData?.chapterList?.let { chapterList ->
            var i = 0
            // i carries the last video chapter's index over to the ad entries that follow it.
            chapterList.forEach { chapter ->
                if (chapter.isVideoChapter()) {
                    chapter.chapterIndex?.let { index ->
                        i = index
                        val chapterIndex = mViewModel!!.getAdjustedIndex(0, index)

                        val currentChapter =
                            ListUtils.getItemSafely(mViewModel!!.chapterList, chapterIndex)
                        // 用返回的章节替换本地对应位置的章节
                        ListUtils.setItemSafely(mViewModel!!.chapterList, chapter, chapterIndex)


                        // currentChapter is the row from before the replacement. If it is playable
                        // with the same charge and has a local file, only the CDN list is
                        // refreshed and rebound; otherwise the view is notified.
                        if (currentChapter != null && currentChapter.isPlayable()
                            && currentChapter.isCharge == chapter.isCharge
                        ) {
                            // 可播放且收费状态未变，有本地视频时只更新 cdnList
                            val localPath = currentChapter.localPath
                            if (localPath != null && localPath.isNotEmpty()) {
                                val cdnList: MutableList<CdnBean> = ArrayList()
                                cdnList.addAll(chapter.cdnList ?: ArrayList<CdnBean>())
                                currentChapter.cdnList = cdnList
                                // 如果本地已有视频路径，需要刷新ViewHolder的绑定数据
                                val holder = findVideoItemHolder(chapterIndex)
                                holder?.bindCdnList(chapter.cdnList)
                                XlogUtils.d("ScrollTest", "notifyItemChanged 2 index:$chapterIndex")
                            }
                        } else {
                            if (currentChapter != null) {
                                // 章节不可播放或收费状态发生变化

                                ListUtils.setItemSafely(mViewModel!!.chapterList, chapter, chapterIndex)
                                XlogUtils.d("ScrollTest", "notifyItemChanged index:$chapterIndex")
                                adapter?.notifyItemChanged(chapterIndex)
                            }
                        }

                        // 更新最大可访问章节索引
                        if (chapter.isCharge == 1) {
                            mViewModel!!.maxIndex =
                                chapterIndex.coerceAtMost(
                                    mViewModel!!.albumParam.totalChapterCount
                                )
                            
                        } else if (chapter.isCharge == 0) {
                            mViewModel!!.maxIndex =
                                (chapterIndex  + 1).coerceAtMost(mViewModel!!.albumParam.totalChapterCount)
                            
                        }
                    }
                } else if (chapter.isNativeAd()) {
                    if (AdManager.hasLoadedAd()) {
                        // 如果chapterList中包含广告，添加到列表中
                        chapter.chapterIndex = i
                        // add returns false for an index already used, so each ad index is
                        // inserted once, at getAdjustedIndex(1, i).
                        if (mViewModel!!.insertedIndexes.add(i)) {
                            val chapterIndex = mViewModel!!.getAdjustedIndex(1, i)
                            mViewModel!!.maxIndex =
                                (chapterIndex  + 1).coerceAtMost(mViewModel!!.albumParam.totalChapterCount)
                            
                            (mViewModel!!.chapterList as MutableList<Chapter>).add(chapterIndex, chapter)
                            adapter?.notifyItemInserted(chapterIndex)
                            val currentChapter = mViewModel!!.currentChapter
                            // 广告位置在当前播放位置之前，当前播放Pos加1
                            if (i < currentChapter?.chapterIndex ?: -1) {
                                mViewModel!!.currentIndex = mViewModel!!.currentIndex + 1
                                layoutManager?.setCurrentPosition(mViewModel!!.currentIndex)
                            }
                        }
                    } else {
                        XlogUtils.w("Can't get cached native ad.")
                    }
                }
            }

            mViewModel!!.setLoadingState(false)
        }
    }

    override fun onPlayBook(bookInfo: BookInfo, isLast: Boolean) {
        // isLast also logs the return. The activity finishes in every case.
        if (isLast) {
            SensorLog.getInstance().logEvent(
                event = "end_rec",
                action = "返回",
                bookId = bookInfo.bookId ?: "",
                bookName = bookInfo.bookName ?: "",
                fromBookId = mViewModel!!.albumParam.bookId,
                fromBookName = mViewModel!!.albumParam.bookName ?: "")
        }

        mActivity.finish()
    }

    //接收到支付回调时的处理
    fun onBillingSuccess(params: BillingParamsInfo?) {
        // Refreshes ad spaces, marks the purchase pending and closes the purchase dialogs. An
        // interactive-option purchase unlocks its section; any other refreshes and plays the row.
        getAdViewModel().getAllMemberAdSpaceInfo()
        mViewModel!!.isPurchasePending =true
        dismissRechargeDialog()
        dismissLoadingDialog2()
        dismissDetailDialog()
        if (params?.purchaseSceneType == PurchaseScene.INTERACTIVE_OPTION.purchaseSceneType) {
            mViewModel!!.sectionUnlock(
                mActivity as MultiAlbumActivity,
                params?.sectionId ?: -1,
                params?.parentSectionId ?: -1,
                "",
                params?.buttonTitle ?: "",
                params?.buttonPos ?: -1
            )
        }else
            dispatchPlayState(needRefresh = true, playSource = 1)
    }

    override fun onStateChanged(isPlaying: Boolean, completed: Boolean) {
        // Interactive books refresh the row as well. A completed state leaves playing unchanged.
        val isInteractiveMode: Boolean = mViewModel!!.albumParam.isInteractionBook()
        dispatchPlayState(needRefresh = isInteractiveMode, isPlaying = isPlaying, completed = completed)
    }

    override fun scrollToStart() {
        mBinding!!.rvAlbum.scrollToPosition(0)
        onPageSelected(0)
    }

    fun clearTaskDialog() {
        // The dialog closes on the UI thread only while showing and alive, but its timer is always
        // released and the field cleared.
        if (detailAnalyticsEndRecommendDialog2 != null) {
            if (detailAnalyticsEndRecommendDialog2!!.isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread {
                    dismissTipDialog(
                        this@AlbumFragment
                    )
                }
            }

            detailAnalyticsEndRecommendDialog2!!.releaseTimer()
            detailAnalyticsEndRecommendDialog2 = null
        }
    }

    fun dismissFetchTask() {
        if (errorDialog2 != null) {
            if (errorDialog2!!.isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread {
                    dismissErrorDialog2(
                        this@AlbumFragment
                    )
                }
            }

            errorDialog2!!.releaseHandler()
            errorDialog2 = null
        }
    }

    fun clearProgressDialog() {
        if (bottomDialogRatingDialog != null) {
            if (bottomDialogRatingDialog!!.isShowing() && !mActivity.isFinishing() && !mActivity.isDestroyed()) {
                mActivity.runOnUiThread {
                    dismissBottomDialog(
                        this@AlbumFragment
                    )
                }
            }
        }

        // Also removes message 10100, so the timed close does not fire later.
        handler?.removeMessages(10100)
        bottomDialogRatingDialog = null
    }

    fun showSubFailDialog(
        selectedChapterIndex: Int,
        rechargePopUp: RechargePopUp?
    ) {
        // Only a pop-up with positive couponValidity binds the fail dialog, closing the operation
        // image dialog first. Otherwise an existing fail dialog is dismissed. The dialog is built
        // once.
        if (rechargePopUp != null && rechargePopUp.couponValidity > 0) {
            // 如果loadingDialog还没初始化
            if (loadingDialogRechargeFailDialog == null) {
                loadingDialogRechargeFailDialog = RechargeFailDialog(mActivity, skuLocalCurrency).apply {
                    setFailCallback { chapterIndex ->
                        onEpisodeSelected(this@AlbumFragment, selectedChapterIndex, chapterIndex)
                    }
                }

                loadingDialogRechargeFailDialog?.setOnDismissListener{ dialog: DialogInterface? ->
                    onPurchaseDialogDismiss(this@AlbumFragment, dialog)
                }
            }

            if (loadingDialogRechargeFailDialog != null && !loadingDialogRechargeFailDialog!!.isShowing) {
                if (loadingDialog2 != null && loadingDialog2!!.isShowing) {
                    loadingDialog2?.dismiss()
                }

                loadingDialogRechargeFailDialog?.bindRechargePopUp(rechargePopUp, rechargeDialog3?.getPaymentList())
            }
        } else {
            loadingDialogRechargeFailDialog?.dismiss()
        }
    }

    fun openClaimBenefitVideo() {
        if (!TextUtils.isEmpty(mViewModel!!.albumParam.claimBenefitVideoParams)) {
            PageRouter.open(
                mActivity as MultiAlbumActivity, "freeDrama",
                mViewModel!!.albumParam.claimBenefitVideoParams
            )
        }
    }

    fun selectPage(position: Int, isClick: Boolean) {
        // Sets the layout manager's page, notifies the old row on click, posts the scroll, and
        // runs onPageSelected right away, before the scroll happens.
        layoutManager?.setCurrentPosition(position)
        //刷新前一个展示的数据
        if (isClick) {
            // Reads currentIndex before onPageSelected runs, so the payload reaches the
            // previously shown item.
            adapter?.notifyItemChanged(mViewModel!!.currentIndex, "SERIES_CLICK_OLD")
        }
        mBinding!!.rvAlbum.post { scrollToSeries(this@AlbumFragment, position, isClick) }
        onPageSelected(position)
    }

    fun showTrialEndToast() {
        // Two-colour text: the first part takes a resource colour, the second a fixed one. The
        // width is capped at the screen width minus 56 dp, and a tap opens the 1080p purchase.
        val part1 = getString(R.string.str8)
        val part2 = getString(R.string.str9)
        val spannableString = SpannableStringBuilder()
        // 第一部分
        spannableString.append(part1)
        spannableString.setSpan(ForegroundColorSpan(mActivity.getColor(R.color.d63659)), 0, part1.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // 第二部分：FFEAC4
        spannableString.append(part2)
        spannableString.setSpan(ForegroundColorSpan(Color.parseColor("#FFFFEAC4")), part1.length, part1.length + part2.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 应用到 TextView
        mBinding!!.tvTrialEndToast.setText(spannableString, TextView.BufferType.SPANNABLE)
        mBinding!!.tvTrialEndToast.maxWidth = ScreenUtils.getRealWidth() - dipIntToPx(56)
        // 点击
        mBinding!!.tvTrialEndToast.setThrottledClickListener { onTrial1080pClick(this@AlbumFragment) }
    }

    fun showInteractionTip() {
        // Shows the tip for interactionTime seconds when it is needed and has text; 3 gives 3000
        // ms. Otherwise the row's state is updated.
        if (mViewModel!!.albumParam.needInteractionTip && mViewModel!!.albumParam.interactionText.length != 0
            && mViewModel!!.albumParam.interactionTime > 0
        ) {
            mViewModel!!.setInteractionState(1)
            mBinding!!.clInteractionTip.visibility = View.VISIBLE
            mBinding!!.tvInteractionTip.text = (mViewModel!!.albumParam.interactionText)
            handler?.postDelayed({ dismissInteractionTip(this@AlbumFragment) }, mViewModel!!.albumParam.interactionTime * 1000L)
        } else {
            val holder = findCurrentVideoItemHolder()
            holder?.updateState(true)
        }
    }

    // 记录是否从推送进入
    fun updateLaunchSource() {
        LaunchSourceManager.getInstance().setFromPush(
            mViewModel!!.albumParam.routeSource == "push"
                    || mViewModel!!.albumParam.routeSource == "pull_book"
                    || mViewModel!!.albumParam.routeSource == "localPush"
        )
    }

    fun showTriggerWarning(showTriggerWarning: Boolean?, triggerWarningBean: TriggerWarningBean?) {
        // The warning view and the interaction tip exclude each other: without a warning, the
        // interaction tip is tried.
        if (showTriggerWarning == true && triggerWarningBean != null) {
            mBinding!!.triggerWarningView.visibility = View.VISIBLE
            SensorLog.getInstance().reportExtendedDefaults("book_ablum", "Trigger warning弹窗",
                mViewModel!!.albumParam.bookId)
            mBinding!!.triggerWarningView.showWarning("book_ablum", triggerWarningBean, TriggerWarningCallback(triggerWarningBean, this))
        } else {
            mBinding!!.triggerWarningView.visibility = View.GONE
            showInteractionTip()
        }
    }

    fun onChargeStatusChanged(isCharge: Boolean?) {
        // 收费触发
        val currentChapter = mViewModel!!.currentChapter
        // A charged current chapter refreshes and plays; true also refreshes member ad spaces.
        if (currentChapter != null && currentChapter.isCharge == 1) {
            dispatchPlayState(needRefresh = true, playSource = 1)
        }
        if (isCharge == true) {
            getAdViewModel().getAllMemberAdSpaceInfo()
            onDataReady()
        }
    }

    fun onShareAwardChecked() {
        // An active share award clears the purchase-pending mark.
        if (shareDialog != null) {
            val shareAward: ShareAward? = shareDialog!!.getShareAward()
            if (shareAward != null && shareAward.status == 1) {
                mViewModel!!.isPurchasePending =false
            }
        }
    }

    override fun initContentView(): Int {
        return R.layout.fragment_album
    }

    override fun initVariableId(): Int {
        return 3
    }

    override fun onPlayComplete() {
        // A finished video chapter posts its chapter info (position 0) as 10069. Auto mode then
        // plays the next recommendation.
        if (mViewModel.currentChapter != null) {
            val chapter = mViewModel.currentChapter
            if (chapter != null && chapter.isVideoChapter()) {
                val tempBookInfo = ChapterInfo(
                    mViewModel.albumParam.bookId,
                    mViewModel.albumParam.bookName,
                    mViewModel.albumParam.inLibraryCount ?: 0,
                    mViewModel.currentChapter?.chapterId.orEmpty(),
                    mViewModel.currentChapter?.chapterName.orEmpty(),
                    "",
                    mViewModel.currentChapter?.chapterIndex ?: 0,
                    "",
                    mViewModel.albumParam.introduction.orEmpty(),
                    mViewModel.albumParam.playCount.orEmpty(),
                    mViewModel.albumParam.tags ?: ArrayList(),
                    mViewModel.albumParam.markNamesConnectKey.orEmpty(),
                    mViewModel.albumParam.totalChapterCount,
                    "",
                    mViewModel.albumParam.inLibrary == true,
                    "",
                    mViewModel.currentChapter?.chargeChapter == true,
                    mViewModel.albumParam.bookSource,
                    mViewModel.currentChapter?.cdnList,
                    isEntry = 0,
                    isBottomBook = if (mViewModel.albumParam.isBottomBook) 1 else 0, // 是否为底部书籍 1：是
                    bookStatus = mViewModel.albumParam.bookStatus,
                    corner = null,
                    curPosMillis = 0L
                )
                RxBus.getDefault().post(BusEvent(10069, tempBookInfo))
            }
        }
        // Auto mode plays the next recommendation directly
        if (AppConfig.getEndRecommendMode() == 1) {
            trackAlbumEvent("自动")
            multiAlbumVM.playNextEvent.value = true
            return
        }
        // While an end dialog is already showing there is nothing more to show.
        if (errorDialog2?.isShowing == true || detailAnalyticsEndRecommendDialog2?.isShowing == true) {
            return
        }
        // The recommendation is requested and the end dialogs are shown right away.
        mViewModel.requestEndRecommend()
        showEndRecommend()
    }

    // EndRecommendDialog hands the picked book over as onCloseBook(book, auto): true when its
    // countdown ran out, false for the user's own pick.
    override fun onCloseBook(bookInfo: BookInfo, closePlayer: Boolean) = onEndRecommendPlay(bookInfo, closePlayer)

    /** The end dialog's first tick: the recommendation is now on screen. */
    override fun onCountdownFinished() {
        mViewModel.isEndRecommendShown = true
    }

    override fun showRating(popCount: Int, ratingConf: RatingConf) {
        showRatingDialog("end_rec", ratingConf)
    }

    /**
     * Switches the page to the picked book in place. It sets the end-recommendation source fields,
     * resets per-book state, clears the rows, and loads the new book's stored chapters.
     */
    override fun onEndRecommendPlay(bookInfo: BookInfo, auto: Boolean) {
        // Cleared so the end recommendation can show (and be asked for) again for the new book.
        mViewModel.isEndRecommendShown = false
        mViewModel.endRecommendRequested = false
        mViewModel.albumParam.origin = "ydq"
        mViewModel.albumParam.originName = "阅读器"
        mViewModel.albumParam.channelId = "jmtj"
        mViewModel.albumParam.channelName = "剧末推荐"
        mViewModel.albumParam.columnId = mViewModel.albumParam.bookId
        mViewModel.albumParam.columnName = mViewModel.albumParam.bookName
        mViewModel.albumParam.columnPos = mViewModel.currentChapter?.chapterIndex.toString()
        mViewModel.albumParam.currencyPlaySource = "jmtj"
        mViewModel.albumParam.currencyPlaySourceName = "剧末推荐"
        mViewModel.albumParam.algorithmRecomDot = bookInfo.algorithmRecomDot.orEmpty()
        mViewModel.albumParam.contentPos = "0"
        // The first-play source is written on IO; the rest runs without waiting for it.
        lifecycleScope.launch(Dispatchers.IO) {
            endRecommendPlay(bookInfo)
        }
        if (!auto) {
            SensorLog.getInstance().logAewEvent(
                eventType = "end_rec",
                hasPlay = "播放剧集",
                bySpId = bookInfo.bookId.orEmpty(),
                bySpName = bookInfo.bookName.orEmpty(),
                bookId = mViewModel.albumParam.bookId,
                bookName = mViewModel.albumParam.bookName.orEmpty()
            )
        }
        SensorLog.getInstance().trackEndRecPlay(
            if (auto) "自动" else "手动",
            mViewModel.albumParam.bookId,
            mViewModel.albumParam.bookName.orEmpty(),
            bookInfo.bookId.orEmpty(),
            bookInfo.bookName.orEmpty(),
            "ydq", "阅读器",
            "jmtj", "剧末推荐",
            mViewModel.albumParam.channelPos,
            mViewModel.albumParam.bookId.orEmpty(),
            mViewModel.albumParam.bookName.orEmpty(),
            mViewModel.albumParam.columnPos.toIntOrNull() ?: 0,
            "jmtj", "剧末推荐",
            bookInfo.bookId.orEmpty(),
            bookInfo.bookName.orEmpty(),
            mViewModel.albumParam.contentPos.toIntOrNull() ?: -1,
            "", "", "", "", ""
        )

        mViewModel.setChapterReady(false)
        mViewModel.setBookReady(false)
        mViewModel.albumParam.bookId = bookInfo.bookId.orEmpty()
        mViewModel.albumParam.initialChapterId = bookInfo.chapterId.orEmpty()
        // The picked book loads at its recommended chapter (reloadAlbum sends currentIndex).
        mViewModel.currentIndex = bookInfo.chapterIndex
        mViewModel.setPlayingIndex(-1)
        // The new book's first play starts its own chapter info (onChapterPlay skips another book's).
        mViewModel.chapterInfo = null
        // Its pages show no free notice until its own config (chapterConfig) gives one.
        mViewModel.noticeFullFreeText = ""

        // Per-book state goes back to first-load values: no CDN list, no category, first play, no
        // entry chapter, open maxIndex, no inserted ads.
        mViewModel.albumParam.cdnList = null
        mViewModel.albumParam.bookCategory = -1
        mViewModel.isFirstPlay = true
        mViewModel.albumParam.enterReaderChapterIndex = -1
        mViewModel.maxIndex = Int.MAX_VALUE
        mViewModel.albumParam.hintType = ""
        mViewModel.albumParam.hintName = ""
        mViewModel.albumParam.isBottomBook = false
        mViewModel.insertedIndexes.clear()
        mViewModel.albumParam.nativeAdCountDownTimes = 0
        mViewModel.setDjdTag("")
        mViewModel.setShareStatus(2)
        mViewModel.adUnlockCount = 0
        resetPlayerResolution()
        // The old drama's chapters go before the new one's load, as in dealWithAction.
        clearChapterData()
        adapter?.notifyDataSetChanged()
        initChapterList()
        dismissFetchTask()
        clearTaskDialog()
    }

    override fun canShowAd(): Boolean {
        // True when the recharge dialog offers a VIP gear.
        return rechargeDialog3?.hasVipGear() == true
    }

    override fun onClick() {
        XlogUtils.d("onAdClick")
        // 找到当前广告位置的ViewHolder并触发点击
        findCurrentNativeAdHolder()?.let { holder ->
            holder.performAdClick()
        }
    }

    override fun onUnlockPromptAd(chapterId: String, group: OperationActivity?) {
        // Reports the click (code 2), then plays the rewarded ad with the VIP or normal
        // unlock-prompt position. Once enough ads are viewed it unlocks directly.
        val sensorsLog = SensorLog.getInstance()
        sensorsLog.operationClick(
            operationName = "" + group?.operationName,
            operationId = "" + group?.id,
            operationPosition = "解锁提示页",
            operationType = "激励视频广告",
            bookId = mViewModel.albumParam.bookId,
            bookName = mViewModel.albumParam.bookName.orEmpty(),
            chapterId = mViewModel.currentChapter?.chapterId.orEmpty(),
            chapterName = mViewModel.currentChapter?.chapterName.orEmpty(),
            chapterNumber = "" + mViewModel.currentChapter?.chapterIndex,
            eleContent = "播放广告"
        )
        mViewModel.reportActivity("" + group?.id, 2)
        val adPosition =
            if (mViewModel.albumParam.isVipTheater == 1) AdPosition.UNLOCK_PROMPT_VIPPAGE else AdPosition.UNLOCK_PROMPT_PAGE
        playRewardVideoAd(
            bookId = mViewModel.albumParam.bookId.orEmpty(),
            bookName = mViewModel.albumParam.bookName.orEmpty(),
            chapterId = mViewModel.currentChapter?.chapterId.orEmpty(),
            chapterName = mViewModel.currentChapter?.chapterName.orEmpty(),
            chapterNum = "" + mViewModel.currentChapter?.chapterIndex,
            group = group,
            pos = adPosition,
            currencyPlaySource = mViewModel.albumParam.currencyPlaySource,
            currencyPlaySourceName = mViewModel.albumParam.currencyPlaySourceName,
            vipPage = AdConfig.getViewedAdNums() >= AdConfig.getNeedAdNums(),
            // 能否关闭广告
            closeAd = group?.allowRelease == 1,
            pageArea = "解锁提示页"
        )
    }

    fun dismissLoadingDialog2() {
        // Same dismiss pattern as dismissPopupDialog, for the loading dialog.
        if (loadingDialog2LoadingDialog?.isShowing == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread {
                loadingDialog2LoadingDialog?.dismiss()
            }
        }
        loadingDialog2LoadingDialog = null
    }

    override fun onPageRelease(position: Int) {
    }

    override fun onPageShow(position: Int) {
    }

    /** The chapter at [position] was unlocked with a review popup pending: its row is rebound. */
    /** The episode-range popup: the episode list opens on it. */
    fun showAlbumDialog(activity: MultiAlbumActivity, sectionRangeIndex: Int, itemIndex: Int) {
        showSelectAlbumDialog(null)
    }

    fun unlockChapter(position: Int, chapter: Chapter?) {
        updateHolderChapter(chapter, position)
    }

    /** Too few coins to unlock: the recharge offer for this unlock opens. */
    fun onLowBalance(unlockData: UnlockData?) {
        showUnlockDialog(unlockData)
    }

    /** Membership recharge offered after an IAA ad: the recharge list is loaded and shown. */
    fun showMemberRecharge() {
        mViewModel.getRechargeList()
    }

    /** Pays for [info] once the recharge is prepared. */
    fun startPay(info: BillingParamsInfo) {
        mViewModel.recharge(mActivity as BaseActivity<*, *>, info)
    }

    fun onEndRecommendShown() {
        mViewModel.isEndRecommendShown = true
    }

    /** "More" in the unlock dialog: the episode list opens. */
    override fun onMoreClick(chapterId: String) {
        showSelectAlbumDialog(null)
    }

    /** The row of the chapter on screen. */
    val currentHolder: AlbumAdapter.VideoItemViewHolder?
        get() = findCurrentVideoItemHolder()

    /** The main-thread handler of the page (null once the page is destroyed). */
    val uiHandler: Handler?
        get() = handler

    /** Page name reported with web payments. */
    val pageTag: String
        get() = pageSource()

    fun getHolderAt(index: Int): AlbumAdapter.VideoItemViewHolder? = findVideoItemHolder(index)

    fun findFirstVisibleVideoHolder(): AlbumAdapter.VideoItemViewHolder? = findFirstVisibleHolder()

    /** The row below the current one, warmed up while the current page plays. */
    fun findAdjacentVideoItemHolder(): AlbumAdapter.VideoItemViewHolder? =
        findVideoItemHolder(mViewModel.currentIndex + 1)

    /** Reloads the chapters around the current index, e.g. after some of them became paid. */
    fun requestAtIndex() {
        batchLoadAlbumInfo(mViewModel.currentIndex, false, 0, false, 0)
    }

    /** Loads one page of chapters starting at [chapterIndex]; [pageSize] 2 loads downwards. */
    fun loadChapterPage(chapterIndex: Int, needPlay: Boolean, pageSize: Int) {
        batchLoadAlbumInfo(chapterIndex, !needPlay, if (pageSize == 2) 1 else 0, false, 0)
    }

    /** Reloads the album from the server. */
    fun loadAlbumData() {
        reloadAlbum()
    }

    /** Moves the page to the current chapter and plays it when [playWhenReady]. */
    fun moveToChapter(playWhenReady: Boolean) {
        selectPage(mViewModel.currentIndex, false)
        // Reselects the current page; a delayed play follows only when asked.
        if (playWhenReady) playChapterDelayed()
    }

    fun switchChapter(index: Int, isClick: Boolean) {
        selectPage(index, isClick)
    }

    fun playChapter(index: Int, isClick: Boolean, position: Long, needPlay: Boolean) {
        selectPage(index, isClick)
        if (needPlay) findVideoItemHolder(index)?.startPlay(true)
    }

    fun reloadChapterPlayer(autoPlay: Boolean) {
        // Posted, and after the list's next layout when the page has no holder yet: a page selected
        // while the list lays out (first page attached, data just set, scrolled to) has no holder
        // the list will find until that layout is done.
        val list = mBinding.recyclerView
        val play = { findCurrentVideoItemHolder()?.setPlaying(autoPlay, false) }
        list.post { if (findCurrentVideoItemHolder() == null) list.doOnNextLayout { play() } else play() }
    }

    /** Rebuilds the rows; [needScrollToPosition] is the page to show afterwards. */
    fun refreshPlayer(needResetView: Boolean, needScrollToPosition: Int) {
        // A position below 0 only notifies the adapter.
        if (needResetView) adapter?.notifyDataSetChanged()
        if (needScrollToPosition >= 0) selectPage(needScrollToPosition, false)
    }

    fun pausePlayer(hideControls: Boolean, keepPosition: Boolean) {
        // Stops the current row; hideControls also hides its controls.
        findCurrentVideoItemHolder()?.setPlaying(false, false)
        if (hideControls) findCurrentVideoItemHolder()?.setControlsVisible(false)
    }

    fun pauseVideo(hideControls: Boolean, keepPosition: Boolean) {
        pausePlayer(hideControls, keepPosition)
    }

    fun pauseHolder() {
        findCurrentVideoItemHolder()?.setPlaying(false, false)
    }

    /** Stops every row's player when the page goes away. */
    fun releaseResources() {
        adapter?.release()
    }

    fun resetAlbumList() {
        adapter?.clearItems()
    }

    /** The trial (preview) quality ended: the row leaves its trial state. */
    fun resetTrialState() {
        findCurrentVideoItemHolder()?.setPreviewing(false)
    }

    fun setHolderFlag(flag: Boolean) {
        findCurrentVideoItemHolder()?.setActive(flag)
    }

    fun hideFloatingViews() {
        overlayController?.hide()
    }

    fun isRechargeDialogShowing(): Boolean = rechargeDialog3?.isDialogShowing() == true

    fun isUnlockDialogShowing(): Boolean = benefitDialog2UnlockDialog?.isShowing == true

    /** A dialog was shown ([shown]) or closed over the page; [pause] pauses the row behind it. */
    fun updateDialogState(shown: Boolean, pause: Boolean) {
        mViewModel.setDialogShown(shown)
        if (shown && pause) pauseHolder()
    }

    /**
     * The unlock prompt showed: a view on the page, not a dialog over it, so the episode list may
     * still open; [pause] pauses the row behind it.
     */
    fun updatePromptState(shown: Boolean, pause: Boolean) {
        if (shown && pause) pauseHolder()
    }

    fun dismissDetailDialog() {
        detailAnalyticsDetailAnalytics?.dismiss()
    }

    fun dismissShowingDialog() {
        benefitDialog2UnlockDialog?.dismiss()
    }

    fun dismissLoadingDialog() {
        loadingDialog?.dismiss()
        loadingDialog = null
    }

    fun dismissSecondaryDialog() {
        rechargeDialog2?.dismiss()
        rechargeSubDialog?.dismiss()
    }

    fun dismissPendingDialog() {
        promptDialog?.dismiss()
        popupDialog?.dismiss()
    }

    fun dismissBottomDialog() {
        bottomDialog?.dismiss()
        bottomDialog = null
        clearProgressDialog()
    }

    fun onDismissAlbumDetail() {
        dismissAlbumDetailDialog()
    }

    fun openAlbumDetail(activity: MultiAlbumActivity, fromUser: Boolean) {
        showAlbumDetailDialog(mViewModel.chapterListData.value)
    }

    /** The episode list closed: it may open again and playback goes on. */
    fun onDetailDismiss(dialog: DialogInterface) {
        selectAlbumDialog = null
        mViewModel.setDialogShown(false)
        refreshPlayback()
    }

    fun showNextDialog() {
        showQueuedDialog()
    }

    /** The chain of queued dialogs ended: a paid chapter's unlock prompt locks it again, and playback goes on. */
    fun finishDialogFlow() {
        mViewModel.setDialogShown(false)
        showUnlockPrompt(false)
        refreshPlayback()
    }

    /** The chain of operation activities ended: playback goes on like after the queued dialogs. */
    fun finishOperationFlow() {
        finishDialogFlow()
    }

    fun checkNextPopup() {
        showNextDialog()
    }

    fun dismissOrRefresh() {
        refreshPlayback()
    }

    fun showBenefitDialog() {
        showOperationDialog(benefitDialog, benefitDialog?.operation) { finishOperationFlow() }
    }

    fun showRechargeDialog() {
        rechargeDialogOperationBenefitDialog?.show()
    }

    fun showAdUnlockDialog() {
        adUnlockDialog?.show()
    }

    /** Shows [dialog] for [operation]; [afterDismiss] runs when it closes. False when nothing shows. */
    fun showPaymentDialog(dialog: OperationImageDialog?, operation: OperationActivity?, afterDismiss: () -> Unit): Boolean {
        val dlg = dialog ?: return false
        if (operation == null) return false
        // afterDismiss is bound before showing, so a dialog closed right away still moves the flow
        // on.
        dlg.setOnDismissListener { afterDismiss() }
        // Loads the entry's image, reports and shows; an entry without an image is not shown.
        dlg.showImageWithExposure(operation, operation.operationName, null)
        if (!dlg.isShowing) return false
        updateDialogState(true, true)
        return true
    }

    fun showRechargeDialog(dialog: RechargeSubDialog?, operation: OperationActivity?, afterDismiss: () -> Unit): Boolean {
        // Returns false for a null dialog or operation; otherwise binds, shows and pauses the row.
        val dlg = dialog ?: return false
        if (operation == null) return false
        dlg.setOnDismissListener { afterDismiss() }
        // Each prepared entry rebinds the one dialog: it shows the entry of this turn.
        dlg.bindOperation(operation)
        dlg.show()
        updateDialogState(true, true)
        return true
    }

    fun showRetainDialog(dialog: RetainDialog?, operation: OperationActivity?, afterDismiss: () -> Unit): Boolean {
        // Unlike the other show helpers, this one does not pause the row or set the dialog flag.
        val dlg = dialog ?: return false
        if (operation == null) return false
        dlg.setOnDismissListener { afterDismiss() }
        dlg.show()
        return true
    }

    private fun invokeOnDismiss(afterDismiss: () -> Unit, dialog: DialogInterface) {
        afterDismiss()
    }

    fun showRechargeOperation(activity: OperationActivity) {
        // Only prepares the image dialog with its operation; showPaymentDialog shows it.
        if (loadingDialog2 == null) loadingDialog2 = OperationImageDialog(mActivity)
        loadingDialog2?.setOperation(activity)
    }

    /** Opens the purchase dialog: the recharge list is loaded and handleRechargeInfo shows it. */
    fun showPurchaseDialog(purchaseFlag: Int) {
        mViewModel.setPurchaseFlag(purchaseFlag)
        mViewModel.getRechargeList()
    }

    fun openPurchaseFlow() {
        // No scene: the purchase dialog opens.
        openPurchase("")
    }

    fun performUnlock(unlockData: UnlockData?) {
        // Unlocks the chapter in the data, or -1 when there is none, with loading shown.
        mViewModel.unlock(mActivity as MultiAlbumActivity, showLoading = true, chapterIndex = unlockData?.currentIndex ?: -1)
    }

    /** A tapped unlock was refused for too few coins: the recharge offer opens; paying unlocks again. */
    fun retryUnlock(unlockData: UnlockData?) {
        onLowBalance(unlockData)
    }

    /** Unlocks the current chapter with a watched ad. */
    fun playAdVideo(
        isAdUnlock: Boolean, operationId: Int, operationSource: Int, viewedAdNums: Int,
        isAdAllowRelease: Boolean = false, canLocalRetry: Boolean = false
    ) {
        mViewModel.unlock(
            mActivity as MultiAlbumActivity, showLoading = true, unlockType = operationSource,
            isAdUnlock = isAdUnlock, isRetry = canLocalRetry
        )
    }

    fun playRewardVideoAd(
        bookId: String, bookName: String, chapterId: String, chapterName: String, chapterNum: String,
        group: OperationActivity?, pos: AdPosition, currencyPlaySource: String?, currencyPlaySourceName: String?,
        vipPage: Boolean, closeAd: Boolean, pageArea: String
    ) {
        startAdVideo(
            bookId, bookName, chapterId, chapterName, chapterNum, group, pos, currencyPlaySource,
            currencyPlaySourceName, vipPage, closeAd, chapterListPage = pageArea
        )
    }

    fun showRewardedVideoDialog(
        bookId: String, bookName: String, chapterId: String, chapterName: String, chapterNumber: String,
        operationActivity: OperationActivity?, adPosition: AdPosition, playSource: String?, playSourceName: String?,
        isThank: Boolean, isAutoOpen: Boolean, canUnlock: Boolean
    ) {
        startAdVideo(
            bookId, bookName, chapterId, chapterName, chapterNumber, operationActivity, adPosition,
            playSource, playSourceName, canUnlock, isAutoOpen, chapterListPage = null
        )
    }

    /** Plays the current chapter's row again after a state change. */
    fun dispatchPlayState(
        needRefresh: Boolean, playSource: Int = 0, isPlaying: Boolean = true, completed: Boolean = false
    ) {
        // needRefresh refreshes the row first. A completed state stops there; otherwise playing is
        // set to isPlaying.
        if (needRefresh) findCurrentVideoItemHolder()?.refresh()
        if (completed) return
        findCurrentVideoItemHolder()?.setPlaying(isPlaying, false)
    }

    suspend fun endRecommendPlay(bookInfo: BookInfo) {
        setRecommendFirstPlaySource(bookInfo)
    }

    fun onWatchedStatisticsEnd(source: String) {
        SensorLog.getInstance().logEvent(
            event = "end_watch", action = source,
            bookId = mViewModel.albumParam.bookId, bookName = mViewModel.albumParam.bookName ?: "",
            fromBookId = mViewModel.albumParam.bookId, fromBookName = mViewModel.albumParam.bookName ?: ""
        )
    }

    fun onRatingDismissed(isCurrentPosition: Boolean, dialog: DialogInterface) {
        ratingDialog2 = null
        onRateDialogDismiss(isCurrentPosition)
    }

    fun onPopupDismiss(dialog: DialogInterface) {
        rechargeDialogOperationBenefitDialog = null
        refreshPlayback()
    }

    fun onJumpAndDismiss() {
        rechargeDialogOperationBenefitDialog?.dismiss()
        openJumpPage()
    }

    fun onShareDialogShow(dialog: DialogInterface) {
        pauseHolder()
    }

    fun onShareDialogDismiss(dialog: DialogInterface) {
        handleShareResume()
    }

    fun onSwitchCancelled() {
        mViewModel.setChapterSwitching(false)
    }

    fun onInteractionTipClick() {
        mBinding.clInteractionTip.visibility = View.GONE
        findCurrentVideoItemHolder()?.setPlaying(true, true)
    }

    fun onRechargeRetainConfirm2() {
        rechargeDialog?.dismiss()
        handleRechargeDialog(false)
    }

    fun claimShareAward() {
        mViewModel.shareAwardV2(false)
    }

    /** Reports the page's web-payment order (TpPaymentAdapter). */
    fun reportRechargeTrack(info: BillingParamsInfo, paramsInfo: BillingParamsInfo?) {
        SensorLog.getInstance().logRechargeDialog(pageSource(), info.productId, mViewModel.albumParam.bookId, paramsInfo?.productId)
    }

    fun reportRateResult(from: String, ratingConf: RatingConf?) {
        mViewModel.commentGet(ratingConf)
    }

    fun updateRouteSourceFlag() {
        mViewModel.albumParam.routeSource = mViewModel.albumParam.currencyPlaySource
    }

    /** Web payment: show and hide the page's loading dialog. */
    fun setInitialTab() {
        (mActivity as? BaseActivity<*, *>)?.showLoadingDialog()
    }

    fun resetLoadingState() {
        (mActivity as? BaseActivity<*, *>)?.dismissLoadingDialog()
    }

    fun onTpLoadingChanged(isLoop: Boolean) {
        tpVm.tpQuery(isLoop)
    }

    fun onBillingItemSelected(item: BillingParamsInfo) {
        tpVm.getTpPopUpData(item)
    }

    /** The web checkout paid [item]: handled like a Play Billing purchase. */
    fun onRechargeItemClicked(item: BillingParamsInfo) {
        onBillingSuccess(item)
    }

    fun onIaaConfig(config: IaaChapterConfig?) {
        if (config != null) onIaaChapterConfig(config)
    }

    fun onRatingConf(conf: RatingConf?) {
        if (conf != null) onIntroductionRatingConf(conf)
    }

    /** The share result arrived: the share dialog shows it when it is open. */
    fun onShareResult(event: ResultEvent<ShareResult>?) {
        if (event is ResultEvent.Success) {
            shareDialog?.showShareResult(event.data, getShareApps())
        }
    }

    /**
     * Static helpers that take the page as an argument. Observers, listeners and posted runnables
     * call them.
     */
    companion object {
        @JvmStatic
        fun dismissConfirmDialog(fragment: AlbumFragment) {
            fragment.confirmDialog?.dismiss()
        }

        @JvmStatic
        fun onUnlockResultChanged(fragment: AlbumFragment, result: Int?): Unit {
            // The result is reset to 0 first, which runs this observer again with 0, a value that
            // does nothing. 1 unlocks and plays the row and stores a recent unlock; 2 shows a
            // failure toast.
            fragment.multiAlbumVM.unlockResult().value = 0
            if (result == 1) {
                fragment.findCurrentVideoItemHolder()?.onUnlocked()
                fragment.findCurrentVideoItemHolder()?.startPlay(true)
                SpData.setRecentUnlock(true)
            } else if (result == 2) {
                ToastUtils.show(fragment.getString(R.string.album_unlock_failed))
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
            JumpUtils.openUrl(fragment.mActivity, url, null)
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
            // Only true updates the library flag and the row.
            if (added) {
                fragment.mViewModel.albumParam.inLibrary = true
                fragment.findVideoItemHolder(fragment.mViewModel.currentIndex)?.updateInLibrary(added)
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
            // On success, the rows refresh only when the selected product is in the recharge
            // dialog's list and that dialog has a pending purchase.
            if (state is PayState.Success) {
                val list = fragment.rechargeDialog?.getPaymentList()?.takeIf { it.isNotEmpty() }
                if (list != null) {
                    val info = list.firstOrNull { it.productId == fragment.mViewModel.selectedProductId() }
                    val pending = fragment.rechargeDialog?.hasPendingPurchase() ?: false
                    if (info != null && pending) {
                        fragment.refreshChapterList()
                    }
                }
            }
        }

        @JvmStatic
        fun onPayItemClick(fragment: AlbumFragment, item: BillingParamsInfo): Unit {
            fragment.tpVm.getTpPopUpData(item)
        }

        @JvmStatic
        fun onCheckPlayState(fragment: AlbumFragment) {
            fragment.checkPlayState()
        }

        @JvmStatic
        fun onOperationActivities(fragment: AlbumFragment, activities: OperationActivities?): Unit {
            // A null payload (the stored activities are already cleared) restores the default
            // unlock view on the current holder.
            if (activities == null) {
                val holder = fragment.findVideoItemHolder(fragment.mViewModel.currentIndex)
                if (holder != null) {
                    holder.resetOperationView(true)
                    holder.showUnlockView(true, false)
                }
                return
            }
            // The row drops its old operation views and shows the unlock tips. An empty list
            // clears the LiveData, which runs this observer again with null, and shows the default
            // unlock view.
            val activityList = activities.activityList
            val holder = fragment.findVideoItemHolder(fragment.mViewModel.currentIndex)
            if (holder != null) {
                holder.clearOperationView()
                holder.setUnlockTips(activities.unlockTips)
            }
            if (activityList.isNullOrEmpty()) {
                fragment.mViewModel.operationActivities.value = null
                val emptyHolder = fragment.findVideoItemHolder(fragment.mViewModel.currentIndex)
                if (emptyHolder != null) {
                    emptyHolder.resetOperationView(true)
                    emptyHolder.showUnlockView(true, false)
                }
                return
            }
            // The stored viewed-ad count is set for any activity that needs ads. By position: the
            // unlock prompt and recharge retention apply only to a charged current chapter, and
            // SUB_FAIL_POP_UP goes to showSubFailDialog with the activity id.
            for (activity in activityList) {
                if (activity.needViewedAdNums != 0) {
                    SpData.setViewedAdNums(activity.alreadyViewedAdNums)
                }
                when (activity.position) {
                    "UNLOCK_PROMPT_PAGE" -> {
                        val chapter = fragment.mViewModel.currentChapter
                        if (chapter != null && chapter.isCharge == 1) {
                            fragment.mViewModel.unlockActivity = activity
                            fragment.applyOperation(activity)
                            fragment.showUnlockPrompt(true)
                        }
                    }
                    "RECHARGE_RETENTION_POP_UP" -> {
                        val chapter = fragment.mViewModel.currentChapter
                        if (chapter != null && chapter.isCharge == 1) {
                            fragment.handleOperationActivity(activity)
                        }
                    }
                    "SUB_FAIL_POP_UP" -> fragment.showSubFailDialog(activity.id, activity.rechargePopUp)
                }
            }
            // After an IAA ad, a member recharge switch of 1 without preview loads the member
            // recharge list.
            if (activities.isFromIaaAd) {
                val recentUnlockData = fragment.mViewModel.albumParam.recentUnlockData
                if (recentUnlockData != null && recentUnlockData.memberRechargeSwitch == 1) {
                    val latestUnlockData = fragment.mViewModel.albumParam.recentUnlockData
                    if (latestUnlockData?.allowPreview != 1) {
                        fragment.showMemberRecharge()
                    }
                }
            }
        }

        @JvmStatic
        fun onRechargeItemClick(fragment: AlbumFragment, item: BillingParamsInfo): Unit {
            // Closes the retention dialog, then pays once the login check dialog has closed.
            fragment.mViewModel.setRecharging(true)
            val activity = fragment.mActivity
            if (activity != null && !activity.isFinishing && fragment.mActivity is MultiAlbumActivity) {
                fragment.retentionDialog?.dismiss()
                fragment.retentionDialog = null
                RechargeUtils.onlyShowLoginDialog(fragment.mActivity as MultiAlbumActivity, onLoginDialogDismissed = {
                    onRechargeReady(fragment, item)
                })
            }
        }

        @JvmStatic
        fun provideFirstVisibleHolder(fragment: AlbumFragment): AlbumAdapter.VideoItemViewHolder? {
            return fragment.findFirstVisibleHolder()
        }

        @JvmStatic
        fun dismissNoticeDialog(fragment: AlbumFragment) {
            fragment.noticeDialog?.dismiss()
        }

        @JvmStatic
        fun onEndRecommend(fragment: AlbumFragment, recommend: EndRecommend?): Unit {
            // A recommendation with a book shows the rating variant when it has a rating config,
            // and the plain variant otherwise; each is built once. A recommendation without a book
            // finishes the activity.
            if (recommend?.bookInfo != null) {
                if (recommend.ratingConf != null) {
                    if (fragment.detailAnalyticsEndRecommendDialog2 == null) {
                        fragment.detailAnalyticsEndRecommendDialog2 = RatingRecommendDialog(fragment.mActivity, fragment)
                    }
                    fragment.detailAnalyticsEndRecommendDialog2?.showRecommend(recommend)
                    fragment.detailAnalyticsEndRecommendDialog2?.show()
                } else {
                    if (fragment.errorDialog2 == null) {
                        fragment.errorDialog2 = EndRecommendDialog(fragment.mActivity, fragment)
                    }
                    fragment.errorDialog2?.bindRecommend(recommend)
                    fragment.errorDialog2?.show()
                }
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
            // The row's switch state updates; true also opens the download selection with the
            // book's details.
            fragment.findCurrentVideoItemHolder()?.updateSwitchState(enabled == true)
            // The page's download action asked for this answer: within the limit, the episodes
            // to download are chosen next.
            if (enabled == true) {
                val param = fragment.mViewModel.albumParam
                JumpUtils.openDownloadSelection(
                    fragment.mActivity, param.bookId.orEmpty(), param.bookName.orEmpty(),
                    fragment.mViewModel.currentChapter?.chapterIndex ?: 0, param.inLibrary == true,
                    param.inLibraryCount ?: 0, QualityManager.instance().getUserQuality(),
                    Gson().toJson(param.tags), param.markNamesConnectKey.orEmpty(), param.playCount.orEmpty(),
                    param.introduction.orEmpty()
                )
            }
        }

        @JvmStatic
        fun pageSource(): String {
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
    
        /**
         * 分段解锁结果
         */
        @JvmStatic
        fun onSectionUnlockResult(
            albumFragment: AlbumFragment,
            unlockData: UnlockData?
        ) {
            // Resets pageLiveData. Null data shows the lock unless the current chapter is known to
            // be free.
            albumFragment.getMultiAlbumVM().pageLiveData.value = 0
            if (unlockData == null) {
                val currentChapter = albumFragment.mViewModel.currentChapter
                if (currentChapter == null || currentChapter.isCharge == null || currentChapter.isCharge != 0) {
                    albumFragment.currentHolder?.setLockVisible(true)
                }
                return
            }
            albumFragment.currentHolder?.setLockVisible(false)
            // Coins become -1 when missing; the bonus is stored only when present.
            AppState.setCoins(unlockData.coins ?: -1)
            unlockData.bonus?.let { mount: Number ->
                UserPrefs.setBonus(mount.toInt())
            }
            val status = unlockData.status
            // Free, paid and normal-buy answers unlock the section on the current row. Low balance
            // unlocks the section view and opens the recharge offer.
            if (status == SectionUnlockStatus.Free.value || status == SectionUnlockStatus.Paid.value
                || status == SectionUnlockStatus.NormalBuy.value
            ) {
                albumFragment.getHolderAt(albumFragment.mViewModel.currentIndex)
                    ?.onSectionUnlocked(unlockData.sectionId)
            } else if (status == SectionUnlockStatus.LowBalance.value) {
                val currentChapterIndex = albumFragment.mViewModel.currentIndex
                val currentChapter = albumFragment.mViewModel.currentChapter

                XlogUtils.info(
                    "StoreVM",
                    "sectionUnlock currentPosition:" + currentChapterIndex + " chapterIndex:" + currentChapter?.chapterIndex
                )
                val holderS = albumFragment.findCurrentVideoItemHolder()
                holderS?.updateSectionLock(false)
                albumFragment.onLowBalance(unlockData)
            }
        }

        @JvmStatic
        fun hide(albumFragment: AlbumFragment) {
            albumFragment.shareDialog?.dismiss()
        }

        /**
         * 章节解锁结果
         */
        @JvmStatic
        fun onChapterUnlockResult(
            albumFragment: AlbumFragment,
            unlockData: UnlockData?
        ) {
            // Null data shows the lock unless the current chapter is known to be free (isCharge
            // 0).
            albumFragment.getMultiAlbumVM().pageLiveData.value = 0
            if (unlockData == null) {
                val currentChapter = albumFragment.mViewModel.currentChapter
                if (currentChapter == null || currentChapter.isCharge == null || currentChapter.isCharge != 0) {
                    albumFragment.currentHolder?.setLockVisible(true)
                }
                return
            }
            // unLockType 2 stores the viewed ad count from the answer.
            if (unlockData.unLockType == 2) {
                UserPrefs.setViewedAdNums(
                    unlockData.alreadyViewedAdNums
                )
            }
            albumFragment.currentHolder?.setLockVisible(false)
            albumFragment.mViewModel.albumParam.recentUnlockData =
                unlockData
            albumFragment.mViewModel.albumParam.isVipTheater = unlockData.isVipTheater ?: 0
            AppState.setCoins(unlockData.coins ?: -1)
            unlockData.bonus?.let { mount: Number ->
                UserPrefs.setBonus(mount.toInt())
            }
            // The countdown rules are the same as in handleRechargeInfo.
            unlockData.run {
                val pyaListVisitCheckpointInfo: PyaListVisitCheckpointInfo? = visitCheckpointInfo
                if (pyaListVisitCheckpointInfo != null) {
                    if (pyaListVisitCheckpointInfo.showVisitCheckpoint == 1
                        && pyaListVisitCheckpointInfo.todayFirstVisitCheckpoint == 1
                    ) {
                        if ((pyaListVisitCheckpointInfo.triggerCheckpointMills
                                ?: 0) > 0
                        ) {
                            CountdownManager.startCountdown(
                                (pyaListVisitCheckpointInfo.triggerCheckpointMills
                                    ?: 0).toLong(), albumFragment.skuLocalCurrency
                            )
                        }
                    }
                }

                offlineDownloadInfo?.let {
                    AppState.setOfflineDownload(
                        it.downloadType,
                        it.downloadLimitNum
                    )
                    albumFragment.findCurrentVideoItemHolder()?.refreshDownloadState()
                }
                vipQualityType?.let {
                    val qualityType = UserPrefs.getQualityType()
                    if (qualityType == 1 && it != 1 && albumFragment.mViewModel.getCurrentQualityType() != 1) {
                        XlogUtils.debug("unlock resetQuality $it ${albumFragment.mViewModel.getCurrentQualityType()}")
                        albumFragment.resetPlayerResolution()
                    }
                    UserPrefs.setVipQualityType(it)
                }
                // A refused unlock (too few coins) goes to the status branch below, even with chapters.
                if (!chapterList.isNullOrEmpty() && unlockData.status != UnlockStatus.LowBalance.value) {
                    // For each unlocked chapter: if it is the current video chapter, the purchase
                    // dialogs close and playback resumes. Its stored row then takes consumeType
                    // and cdnList when they are present.
                    chapterList!!.filterNotNull().forEach { unlockChapterInfo1: Chapter ->
                        unlockChapterInfo1.chapterIndex?.let { chapterIndex ->
                            val currChapter = albumFragment.mViewModel.currentChapter
                            if (currChapter != null && currChapter.isVideoChapter()) {
                                if (currChapter != null && currChapter.chapterIndex != null) {
                                    if (chapterIndex == currChapter.chapterIndex) {
                                        albumFragment.dismissRechargeDialog()
                                        dismissUnlockDialog(albumFragment)
                                        albumFragment.dismissAdUnlockDialog()
                                        albumFragment.refreshPlayback()
                                    }
                                }
                            }

                            val tempChapterIndex =
                                albumFragment.mViewModel.getAdjustedIndex(0, chapterIndex)
                            val save =
                                ListUtils.getItemSafely(albumFragment.mViewModel.chapterList, tempChapterIndex)
                            if (TextUtils.equals(
                                    save?.chapterId,
                                    unlockChapterInfo1.chapterId
                                )
                            ) {
                                if (!unlockChapterInfo1.consumeType.isNullOrEmpty() && save != null) save.consumeType =
                                    unlockChapterInfo1.consumeType
                                // The unlocked chapter's video address comes with the answer.
                                if (!unlockChapterInfo1.cdnList.isNullOrEmpty() && save != null) save.cdnList = unlockChapterInfo1.cdnList
                                // commentIndex keeps the lowest position after an unlocked
                                // chapter. Unset (Int.MAX_VALUE) with an unlock at 4 gives 5; a
                                // later unlock at 2 gives 3.
                                val updateCommentIndex = if (albumFragment.mViewModel.commentIndex == Int.MAX_VALUE) {
                                    tempChapterIndex + 1
                                } else {
                                    minOf(albumFragment.mViewModel.commentIndex, tempChapterIndex + 1)
                                }
                                albumFragment.mViewModel.setCommentIndex(updateCommentIndex)
                                if (albumFragment.selectAlbumDialog?.isShowing == true) {
                                    albumFragment.selectAlbumDialog?.updateChapterState(
                                        save?.chapterId ?: "",
                                        0
                                    )
                                } else {
                                    if (albumFragment.checkAlbumDetailDialogShow()) {
                                        albumFragment.albumDetailDialog?.updateChapters(
                                            save?.chapterId ?: "", 0
                                        )
                                    }
                                }

                                // Only a row that is not yet free changes: it becomes free. A
                                // review popup then rebinds it and stops. Otherwise an ad
                                // normal-buy may show the success text, and the row gets
                                // onChapterUnlocked.
                                val tcharge = (save?.isCharge != null && save.isCharge == 0)
                                if (!tcharge) {
                                    save?.isCharge = 0
                                    if (unlockData.showReviewPopup == 1) {
                                        albumFragment.unlockChapter(
                                            albumFragment.mViewModel.getAdjustedIndex(0, unlockData.currentIndex ?: chapterIndex),
                                            save
                                        )
                                        // return@let ends only this chapter's handling; the
                                        // forEach goes on with the next one.
                                        return@let
                                    } else if (unlockData.unLockType == 2) {
                                        if (unlockData.status == UnlockStatus.NormalBuy.value) {
                                            if (!TextUtils.isEmpty(albumFragment.mViewModel.unlockActivity?.unlockSuccessText)) {
                                                val text =
                                                    albumFragment.mViewModel.unlockActivity?.unlockSuccessText
                                                ToastUtils.show(text)
                                            }
                                        }
                                    }
                                    save?.let {
                                        val holder =
                                            albumFragment.getHolderAt(albumFragment.mViewModel.getAdjustedIndex(0, chapterIndex))
                                        holder?.onChapterUnlocked(it)
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // With no chapters, or with too few coins, the row at currentIndex binds the
                    // answer, then onUnlockStatus acts on the status (0 when missing).
                    unlockData.currentIndex?.let {
                        val tempChapterIndex =
                            albumFragment.mViewModel.getAdjustedIndex(0, it)
                        val save =
                            ListUtils.getItemSafely(albumFragment.mViewModel.chapterList, tempChapterIndex)
                        val holder =
                            albumFragment.getHolderAt(albumFragment.mViewModel.getAdjustedIndex(0, it))
                        holder?.bindUnlockData(unlockData, save)
                    }
                    val status = unlockData.status ?: 0
                    albumFragment.onUnlockStatus(status, unlockData.isClickUnlockBtn, unlockData)
                }
                XlogUtils.info("CoinsExchange", "coins exchange: ${unlockData.coinsExchangeChanged}")
                // A changed coins exchange refreshes the play-scene ad space.
                if (unlockData.coinsExchangeChanged == 1) {
                    albumFragment.getAdViewModel().getMemberAdSpaceInfo(MemberAdSpaceScene.MemAdSpacePlayScene, albumFragment.mViewModel.albumParam.bookId)
                }
            }
            return
        }

        // ---- Callbacks posted with the page as argument ----

        @JvmStatic
        fun onFullscreenChangedLive(fragment: AlbumFragment, fullscreen: Boolean?) {
            fragment.onFullscreenChanged(fullscreen == true)
        }

        @JvmStatic
        fun closeGuideDialog(fragment: AlbumFragment) {
            fragment.guideDialogGuideDialog?.dismiss()
        }

        @JvmStatic
        fun closeRewardDialog(fragment: AlbumFragment) {
            fragment.rewardDialogRewardDialog?.dismiss()
        }

        @JvmStatic
        fun hideAlbumDetailDialog(fragment: AlbumFragment) {
            fragment.albumDetailDialog?.dismiss()
        }

        @JvmStatic
        fun hideAlbumRateDialog(fragment: AlbumFragment) {
            fragment.ratingDialog2?.dismiss()
        }

        @JvmStatic
        fun hideRechargeDialog(fragment: AlbumFragment) {
            fragment.rechargeDialog3?.dismiss()
        }

        @JvmStatic
        fun dismissErrorDialog2(fragment: AlbumFragment) {
            fragment.errorDialog2?.dismiss()
        }

        @JvmStatic
        fun dismissTipDialog(fragment: AlbumFragment) {
            fragment.detailAnalyticsEndRecommendDialog2?.dismiss()
        }

        @JvmStatic
        fun dismissBottomDialog(fragment: AlbumFragment) {
            fragment.bottomDialogRatingDialog?.dismiss()
        }

        @JvmStatic
        fun dismissInteractionTip(fragment: AlbumFragment) {
            fragment.mBinding.clInteractionTip.visibility = View.GONE
        }

        @JvmStatic
        fun onChapterOperationClose(fragment: AlbumFragment) {
            fragment.chapterOperationDialog?.dismiss()
        }

        /** The chapter operation was accepted: the page goes to its chapter. */
        @JvmStatic
        fun onChapterOperationConfirm(chapter: Chapter, fragment: AlbumFragment, index: Int) {
            fragment.chapterOperationDialog?.dismiss()
            fragment.selectPage(index, true)
        }

        @JvmStatic
        fun onChapterOperationDismiss(fragment: AlbumFragment, dialog: DialogInterface) {
            fragment.refreshPlayback()
        }

        @JvmStatic
        fun onCollectFinished(fragment: AlbumFragment) {
            fragment.findCurrentVideoItemHolder()?.updateLibraryState(true)
        }

        @JvmStatic
        fun onShelfAdded(fragment: AlbumFragment) {
            fragment.findCurrentVideoItemHolder()?.updateLibraryState(true)
        }

        @JvmStatic
        fun onRechargeDialogClose(fragment: AlbumFragment) {
            fragment.refreshPlayback()
        }

        /** Shortly after the unlock or recharge offer opened, the row behind it stays paused. */
        @JvmStatic
        fun afterUnlockDialogShown(fragment: AlbumFragment) {
            fragment.pauseHolder()
        }

        @JvmStatic
        fun onPaymentDismissed(fragment: AlbumFragment) {
            fragment.finishOperationFlow()
        }

        @JvmStatic
        fun playCurrentChapter(fragment: AlbumFragment) {
            fragment.findCurrentVideoItemHolder()?.startPlay(true)
        }

        @JvmStatic
        fun refreshVisibleAlbum(fragment: AlbumFragment) {
            fragment.findCurrentVideoItemHolder()?.refresh()
        }

        /** The operation dialog closed: the rest of the operation list is shown next. */
        @JvmStatic
        fun onIncentiveDismissed(remaining: List<OperationActivity>, fragment: AlbumFragment) {
            fragment.showOperationActivities(remaining)
        }

        @JvmStatic
        fun onRechargeRetentionDone(fragment: AlbumFragment, remaining: List<OperationActivity>) {
            fragment.showOperationActivities(remaining)
        }

        @JvmStatic
        fun onOperationsLoaded(remaining: List<OperationActivity>, fragment: AlbumFragment) {
            fragment.showOperationActivities(remaining)
        }

        /** The single recharge pop-up closed: the flow ends as after the other pop-ups. */
        @JvmStatic
        fun refreshOnDismiss(fragment: AlbumFragment) {
            fragment.finishDialogFlow()
        }

        /** The recharge retention offer was taken: the pop-up closes and the offer of the entry it is bound to now is ordered. */
        @JvmStatic
        fun onRechargeRetainConfirm(activity: OperationActivity, fragment: AlbumFragment) {
            fragment.rechargeDialog2RechargeSubDialog?.dismiss()
            fragment.rechargeDialog2RechargeSubDialog?.getOperation()?.rechargeRetentionPopUpVo?.webPaymentVo?.let { onRechargeItemClick(fragment, it) }
        }

        @JvmStatic
        fun onRechargeRetainClose(activity: OperationActivity, fragment: AlbumFragment) {
            fragment.rechargeDialog2RechargeSubDialog?.dismiss()
        }

        @JvmStatic
        fun onDialogDismissRefresh(fragment: AlbumFragment, dialog: DialogInterface) {
            fragment.refreshPlayback()
        }

        @JvmStatic
        fun onDialogHidden(fragment: AlbumFragment) {
            fragment.refreshPlayback()
        }

        @JvmStatic
        fun onDialogShow(fragment: AlbumFragment, dialog: DialogInterface) {
            fragment.pauseHolder()
        }

        /** The failed purchase's dialog offers another episode: the page goes there. */
        @JvmStatic
        fun onEpisodeSelected(fragment: AlbumFragment, selectedChapterIndex: Int, chapterIndex: Int) {
            fragment.selectPage(chapterIndex, true)
        }

        @JvmStatic
        fun onPurchaseDialogDismiss(fragment: AlbumFragment, dialog: DialogInterface?) {
            fragment.refreshPlayback()
        }

        @JvmStatic
        fun onTrial1080pClick(fragment: AlbumFragment) {
            fragment.openPurchase(PurchaseScene.QUALITY_1080P.purchaseSceneType)
        }

        @JvmStatic
        fun scrollToSeries(fragment: AlbumFragment, position: Int, isClick: Boolean) {
            fragment.mBinding.recyclerView.scrollToPosition(position)
        }

        @JvmStatic
        fun onOperationDialogDismiss(fragment: AlbumFragment, onDismiss: () -> Unit, dialog: DialogInterface) {
            // The caller's action runs before playback resumes.
            onDismiss()
            fragment.refreshPlayback()
        }

        @JvmStatic
        fun bottomAdVMOf(albumFragment: AlbumFragment): BottomAdVM {
            return albumFragment.getBottomAdVM()
        }
    
    }
}
