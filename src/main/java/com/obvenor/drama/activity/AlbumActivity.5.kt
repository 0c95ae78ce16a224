package com.obvenor.drama.activity

import album.AlbumViewCallback
import android.os.Handler
import android.view.View
import chapter.ChapterCallbacks
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.model.PageSpendTime
import com.obvenor.drama.model.UnlockData
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import dialog.DialogListener
import dialog.OperationDialog
import dialog.PlayerCallback
import dialog.PurchaseListener
import dialog.PushDialog
import lifecycle.LifecycleCallback
import push.PushCallbacks
import push.PushDialogCallback
import settings.DramaboxSettings
import share.LoadingDialog
import task.DelayUtils
import toast.ToastUtil
import utils.ActivityUtils
import utils.ListUtils
import utils.NotificationUtils

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(), PlayerCallback.Listener,
    SelectAlbumView.Listener, DialogListener.Listener, PurchaseListener.Listener, PushCallbacks,
    ChapterCallbacks, AlbumViewCallback.Listener, LifecycleCallback {
    private var needRequestSource = false
    private var chapterTotal = 0
    private var enterTime = 0L
    private var lastPlayPosition = 0
    private var autoBuy = false
    private var isRecharged = false
    private var operationDialog: OperationDialog? = null
    private var pushDialog: PushDialog? = null
    private var isRatingDisabled = false
    private var operationActivity: OperationActivity? = null
    private var operationId = 0
    private var isDialogShowing = false
    private var albumData: AlbumData? = null
    private var unlockData: UnlockData? = null
    private var isSharing = false
    private var rechargeDialog: DialogListener? = null
    private var isFirstResume = false
    private var skipUnlockLimit = false
    private var isPlayCompleted = false
    private var isLockShown = false
    private var adapter: AlbumAdapter? = null
    private var hasShownRating = false
    private var loadingDialog: LoadingDialog? = null
    private var currentChapter: Chapter? = null
    private var bookId: String? = ""
    private var bookName: String? = ""
    private var currentPosition = -1
    private var displayMode = 2
    private var updateMode = 1
    private var pageSource = ""
    private var albumCategory = ""
    private var fromPage = ""
    private var channelId = ""
    private var firstPlaySourceName = ""
    private var extraTag = ""
    private var categoryId = ""
    private var algorithmDot: String? = ""
    // 第一个解锁的位置
    private var firstUnlockIndex = Int.MAX_VALUE
    private var crossChapterTips = ""
    private var watchedIndexes: MutableSet<Int> = LinkedHashSet()
    private var isAutoPlay = true
    private var pageSpendTime: PageSpendTime = PageSpendTime()
    private var lastChapterId = ""
    private var handler: Handler? = null

    companion object

    // 弹窗展示需要并暂停播放视频
    fun showUnlockDialog() {
        // When operationDialog is null, only the playback state is cleared and nothing is shown or
        // logged.
        clearPlaybackState()
        operationDialog?.apply {
            getViewModel().reportOperation(getOperation()?.id.toString(), 1)
            window?.decorView?.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE)
            show()

            // 解锁前处理视频控件内容
            updateHolderState(true, true)
            if (currentChapter?.isCharge == 1) {
                currentChapter?.chapterIndex?.let { findVideoHolder(it) }?.run {
                    setPlayEnabled(false)
                    setControlsVisible(false)
                }
            }
            val chapter = currentChapter
            if (chapter != null) {
                SensorLog.getInstance().logOperationPopup("" + getOperation()?.operationName, "" + getOperation()?.id,
                    "充值挽留弹窗", "激励视频广告", bookId ?: "", bookName ?: "",
                    chapter.chapterId ?: "", chapter.chapterName ?: "", "" + chapter.chapterIndex)
            } else {
                // Without a current chapter the popup is not logged with chapter details, and
                // onRetainDialogShown runs instead.
                onRetainDialogShown()
            }
        }
    }

    fun onShareBack() {
        if (isSharing) {
            // The toast depends on whether the share award has times. isSharing is reset, so a
            // later return shows no toast, while user info is refreshed on every return.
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

    override fun onFirstFrameRendered() {
        // isAutoPlay is cleared here, so timing is logged only for the first rendered frame.
        // Example: startTime 1000 and endTime 3500 give totalTime 2500.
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
        // Placeholders go only into a null or empty list, so real chapters are never overwritten.
        // They carry indices 0 to count-1 and no video path, and a count of 0 sets an empty list.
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
        if (needRequestSource) {
            // With a null handler the source request is never made.
            handler?.postDelayed({ requestBookSource() }, 500L)
        }
    }

    fun showPushAlert() {
        operationId = operationActivity?.id ?: 0
        if (DramaboxSettings.needOpenNotification()) {
            // The flag is cleared first so the settings page opens only once. This path skips the
            // dialog and still clears operationActivity.
            DramaboxSettings.setNeedOpenNotification(false)
            NotificationUtils.openNotificationSettings(getHostActivity())
            getViewModel().reportOperation(operationId.toString(), 4)
            SensorLog.getInstance().logPushAlert(DramaboxSettings.getPushSource(), NotificationUtils.isNotificationEnabled())
            operationActivity = null
            return
        }
        // Returns without clearing operationActivity, so its content stays for a later call.
        if (!getViewModel().canShowPushAlert()) {
            return
        }
        // The dialog is created once and reused. Its content is replaced only when it is not
        // already showing.
        if (pushDialog == null) {
            pushDialog = PushDialog(this, NotificationUtils.isNotificationEnabled(), object : PushDialogCallback {
                override fun onBackClick() {
                    getViewModel().reportOperation(operationId.toString(), 4)
                    onDialogDismissed()
                    // Back is forwarded only while the activity is not paused.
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

    fun showUnlockOrRecharge() {
        val chapterId = currentChapter?.chapterId
        // A repeat call for the chapter stored in lastChapterId is skipped once and the marker is
        // cleared, so the next call goes through.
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
            // The dialog is built once with the VIP flag of the unlockData current at that time.
            // Later calls only refresh its data.
            if (rechargeDialog == null) {
                rechargeDialog = DialogListener(this, unlockData?.isVipTheater == 1, this, "")
            }
            rechargeDialog?.setUnlockData(unlockData, currentChapter?.chapterId, bookId, bookName)
            isDialogShowing = true
            rechargeDialog?.show()
            updateHolderState(true, true)
            unlockData?.currentIndex?.let {
                val index = chapterIndexDiff(0, it)
                findVideoHolder(index)?.apply { setPlayEnabled(false); setControlsVisible(false) }
            }
            rechargeDialog?.setOnDismissListener { onImportDialogDismiss(it) }
        }
        // Album detail is reloaded 300 ms later in both branches.
        DelayUtils.postDelayed({
            loadAlbumDetail()
        }, 300L)
        // 充值弹窗曝光
        val isInLibrary = albumData?.inLibrary ?: false
        // updateMode defaults to 1, so the exposure reports "whole" unless it is set to 0.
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

    override fun shouldShowUnlock(isAuto: Boolean, mode: Int): Boolean {
        // Falls back to currentPosition, which is -1 until it is assigned, when no first video
        // holder is found.
        val adapterPosition = findFirstVideoHolder()?.adapterPosition ?: currentPosition
        val chapter = ListUtils.getOrNull(adapter?.getList(), adapterPosition)
        val isCurrentCharge = chapter != null && (chapter.chapterType == 1 || chapter.isCharge != null)
        val nextChapter = ListUtils.getOrNull(adapter?.getList(), adapterPosition + 1)
        val isNextCharge = nextChapter != null && (nextChapter.chapterType == 1 || nextChapter.isCharge != null)
        // The position gate passes when skipUnlockLimit is set, mode is not 1, or the position is
        // before firstUnlockIndex. Since that starts at Int.MAX_VALUE, every position passes until
        // it is lowered. A chapter counts as charged when chapterType is 1 or isCharge is set to
        // any value, even 0.
        return (skipUnlockLimit || adapterPosition < firstUnlockIndex || mode != 1) && (isCurrentCharge || isNextCharge)
    }

    override fun readUpdate(chapterId: String, chapterIndex: String) {
        getViewModel().launchRequest {
            // The empty collect drives the request, and its emitted values are ignored.
            RequestApiLib.getInstance().readUpdate(bookId, chapterId, chapterIndex, 0, autoBuy).collect { }
        }
    }

    // 记录已观看的集数，达到设定数量时返回 true
    override fun onChapterWatched(chapterId: String?): Boolean {
        // Indexes go into a set, so rewatching a chapter does not raise the count. An id that is
        // not in the list adds nothing.
        adapter?.getList()?.withIndex()?.firstOrNull { it.value.chapterId == chapterId }?.let {
            watchedIndexes.add(it.index)
        }
        // Uses ==, not >=, so this is true only on the watch that brings the distinct count
        // exactly to the setting. Later watches return false.
        return watchedIndexes.size == DramaboxSettings.getRatingChapterCount() && !hasShownRating && !isRatingDisabled
    }
}
