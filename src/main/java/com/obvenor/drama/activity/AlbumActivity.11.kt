package com.obvenor.drama.activity

import album.AlbumPanel
import android.bluetooth.BluetoothA2dp
import android.bluetooth.BluetoothHeadset
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import com.lib.log.XlogUtils
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.log.SensorLog
import com.lib.data.AlbumBeanStatus
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.BookInfo
import com.obvenor.drama.model.BookSource
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.model.PageSpendTime
import com.obvenor.drama.model.UnlockData
import com.obvenor.drama.service.media.MediaScreenReceiver
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import lifecycle.LifecycleCallback
import loading.LoadingDialog
import page.PageCallback
import playback.PlaybackListener
import popup.DialogHolder
import popup.PlayerDialog
import popup.PurchaseDialog
import popup.RechargeDialog
import preload.PreloadManager
import settings.PlaySettings
import state.AppStateUtils

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(), PlayerDialog.PlayerCallback,
    SelectAlbumView.OnSelectListener, RechargeDialog.DialogListener, PurchaseDialog.PurchaseListener,
    PlaybackListener, PageCallback, AlbumPanel.AlbumViewCallback,
    LifecycleCallback {
    companion object

    private var currentChapter: Chapter? = null
    private var firstUnlockIndex = Int.MAX_VALUE

    private var prevBookId: String = ""
    private var chapterCount = 0

    private var albumData: AlbumData? = null
    private var addedToLibrary: Boolean = false
    private var isAutoPlayEnabled = false
    var adapter: AlbumAdapter? = null
    private var autoPlayState = ""
    private var selectAlbumDialog: SelectAlbumDialog? = null
    var extraParams: String = ""
    var categoryId: String = ""
    var channelId: String = ""
    var extraTag: String = ""
    var chapterIndexText: String = "0"
    var accountId = ""
    var defaultQuality = "0"
    private var bookId: String? = ""
    var bookName: String? = ""
    var pageSource2: String = ""

    private var pageSpendTime: PageSpendTime = PageSpendTime()
    private var isDownloading = false
    private var isBuffering = false
    private var isFavorite = false
    private var bookSource: BookSource? = null
    private var channelId3: String = ""
    private var pageMode = 0
    private var isLoadingMore = false
    var sceneCode = 0

    private fun registerHeadsetReceiver() {
        // The current state is read before registering, so later broadcasts update a known
        // starting value.
        headsetPlugged = checkHeadsetPlugged()
        val filter = IntentFilter().apply {
            addAction(Intent.ACTION_HEADSET_PLUG)
            addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED)
        }
        // The overload that takes an export flag exists only from API 33. Older versions use the
        // two-argument form.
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

    private var enterTime: Long = 0
    private var mediaReceiver = MediaScreenReceiver()
    private var layoutManager: AlbumCustomLayoutManager? = null
    private var loadingDialog: LoadingDialog? = null
    private var isRecharged = false
    private var isNoMoreChapters = false
    private var chargeDialog: DialogHolder? = null
    private val headsetReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val plugged: Boolean = try {
                when (intent.action) {
                    Intent.ACTION_HEADSET_PLUG -> {
                        // A missing "state" extra defaults to 0 and counts as unplugged.
                        val state = intent.getIntExtra("state", 0)
                        state == 1
                    }

                    BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED -> {
                        // The -1 default never equals STATE_CONNECTED, so a missing extra counts
                        // as disconnected.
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
    private var headsetPlugged = false
    private var unlockData: UnlockData? = null
    private var rechargeDialog: RechargeDialog? = null
    private var handler: Handler? = null
    private var hasScrolled = false
    var currentIndex2 = -1
    private var isPaused = false
    private var unlockCheckSkipped = false
    private var pendingPurchaseScene: String? = null
    private var pendingPurchase = false

    override fun isLoadingMore(): Boolean = isDownloading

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
        // An empty scene type means there is no scene to load, so playback resumes instead.
        if (purchaseSceneType.isNotEmpty()) {
            viewModel.loadPurchaseScene(purchaseSceneType)
        } else {
            requestPlayback(scrollToNext = shouldScrollToNext())
        }
    }

    fun dismissConfirmDialog() {
        chargeDialog?.let {
            // Dismissal is skipped if the dialog is hidden or the activity is finishing or
            // destroyed. The reference below is cleared in every case.
            if (it.isShowing && !isFinishing && !isDestroyed) {
                runOnUiThread { this@AlbumActivity.dismissReturnDialog() }
            }
        }
        chargeDialog = null
    }
    override fun isAutoPlayEnabled() = isAutoPlayEnabled

    override fun setAutoPlayEnabled(enabled: Boolean) {
        isAutoPlayEnabled = enabled
    }

    override fun scrollToNextChapter() {
        // With a null adapter or list the size is 0, so nothing scrolls. With currentIndex2 at -1
        // and a non-empty list, this scrolls to position 0.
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
        // Null or empty queries are ignored and trigger no search.
        if (!query.isNullOrEmpty()) {
            viewModel.search(query)
        }
    }
    override fun getBookId() = bookId

    override fun currentSceneCode() = sceneCode

    override fun isDialogShowing() = loadingDialog?.isShowing == true

    override fun setUnlockedByAd(unlocked: Boolean) {
        isNoMoreChapters = unlocked
    }

    override val playSource get() = channelId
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
        // Read-and-clear: the first call returns the stored time, and later calls return 0 until
        // enterTime is set again.
        val value = enterTime.also { enterTime = 0 }
        return value
    }

    override fun isPlaybackLocked() = isLoadingMore

    override fun onBookFinished(bookInfo: BookInfo, nextFlag: Boolean) {
        if (nextFlag) {
            // The click is tracked only when moving to a recommended next book. The activity
            // finishes either way.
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
        if (currentChapter?.chapterType == 1) {
            return null
        }
        // This throws if layoutManager has not been assigned yet.
        val position = layoutManager!!.findFirstVisibleItemPosition()
        return binding.recyclerView.findViewHolderForAdapterPosition(position) as? AlbumAdapter.VideoItemViewHolder
    }

    fun findNativeAdHolder(position: Int): AlbumAdapter.NativeAdViewHolder? {
        if (position < 0) {
            return null
        }
        // A null currentChapter passes this check, and the cast below returns null if the holder
        // is a video holder.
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
        // A null currentChapter passes this check. The as? cast returns null when the holder at
        // currentIndex2 is not a video holder or is not laid out.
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
        // The stored setting and the current holder change only when they are at 1080. The
        // preloader is set to 720 on every call, whatever the current resolution.
        if (PlaySettings.getResolution() == 1080) {
            PlaySettings.setResolution(720)
            findCurrentVideoHolder()?.switchResolution(720)
        }
        PreloadManager.getInstance().setResolution(720)
    }

    fun checkUnlockDialog(refresh: Boolean) {
        // This is reset on every call, including the early returns below.
        isPaused = false
        // For the "lstc" channel, the first check that finds a NotConfirmBuy or LowBalance status
        // returns without showing anything. The flag is then set, so every later call skips this
        // block and goes on to the dialog logic.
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
        // The unlock dialog opens only on a non-refresh call with no recharge done. Otherwise an
        // open recharge dialog is closed through a post. If handler is null, it stays open.
        if (!refresh && !isRecharged) {
            showUnlockDialog()
        } else if (rechargeDialog?.isShowing == true) {
            handler?.post { rechargeDialog?.dismiss() }
        }
    }

    fun refreshPlayback() {
        // Only an adapter that exists and is empty triggers a reload. A null adapter makes this
        // false and falls through to playChapter. A null currentChapter passes -1.
        if (adapter?.itemCount == 0) {
            loadChapters()
        } else {
            playChapter(currentChapter?.chapterIndex ?: -1, false, 0, true)
        }
    }
}
