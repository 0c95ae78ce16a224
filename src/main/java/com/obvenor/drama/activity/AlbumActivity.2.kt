package com.obvenor.drama.activity

import actions.ActionListener
import android.content.DialogInterface
import android.os.Handler
import android.text.TextUtils
import cache.ProfileCache
import cache.UserCache
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.Chapter
import com.lib.data.RechargeInfo
import com.obvenor.drama.model.ReportInfo
import com.obvenor.drama.model.UnlockData
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.utils.TaskReportUtil
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import dialogs.PlayerDialog
import dialogs.PurchaseDialog
import dialogs.RechargeDialog
import events.EventListener
import helpers.ListUtils
import helpers.TaskChecker
import lifecycle.LifecycleCallback
import tasks.MainThread
import views.AlbumView

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(), PlayerDialog.PlayerCallback,
    SelectAlbumView.OnSelectListener, RechargeDialog.DialogListener, PurchaseDialog.PurchaseListener,
    EventListener,
    ActionListener, AlbumView.AlbumViewCallback, LifecycleCallback {

    private var albumData: AlbumData? = null
    private var unlockData: UnlockData? = null
    private var currentChapter: Chapter? = null
    private var selectAlbumDialog: SelectAlbumDialog? = null
    private var hasScrolled = false
    private var isPaused = false
    private var isDialogShowing = false
    private var autoBuy = false
    private var rechargeDialog: RechargeDialog? = null

    private var chapterCount = 0
    private var pageMode = 0
    private var bookId = ""
    private var bookName: String? = ""

    private var adapter: AlbumAdapter? = null
    private var currentIndex2 = -1
    private var autoPlay = true
    private var channelName = ""
    private var pageSource = ""
    private var chapterTotal = 0
    private var algorithmDot = ""
    private var extraTag = ""
    private var initialChapterPosition = -1
    /**
     * MAX_VALUE marks that no chapter has been unlocked in this session yet.
     */
    private var firstUnlockIndex = Int.MAX_VALUE

    companion object {
        /**
         * Handles show recharge dialog
         */
        @JvmStatic
        fun AlbumActivity.showRechargeDialog(rechargeInfo: RechargeInfo?) {
            // One dialog is reused while it exists. On first creation, rechargeInfo must be
            // non-null because the !! throws otherwise. Dismissal clears the field, so the next
            // call builds a fresh one.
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
            this.rechargeDialog?.setData(
                "book_ablum",
                rechargeInfo,
                this.bookId,
                this.bookName,
                this.currentChapter?.chapterId ?: "",
                "${this.currentChapter?.chapterIndex}"
            )
            this.isDialogShowing = true
            val videoItemViewHolder: AlbumAdapter.VideoItemViewHolder? =
                this.findVideoHolder(this.currentIndex2)
            if (videoItemViewHolder != null) {
                videoItemViewHolder.setControlsVisible(false)
                videoItemViewHolder.setLoadingVisible(false)
                // autoPlay is captured only while the dialog is not yet on screen, so a repeat
                // call does not overwrite it with the paused state set just below. Dismissal reads
                // it back to decide whether to resume.
                if (this.rechargeDialog?.isShowing == false) {
                    this.autoPlay = videoItemViewHolder.isPlaying()
                }
                videoItemViewHolder.setPlaying(false, false)
            }
            this.rechargeDialog?.show()
            MainThread.postDelayed(
                { this.refreshAlbumData() }, 300
            )
            // Product ids are collected in payment-list order. The list stays empty when no
            // payments are present.
            val productList = mutableListOf<String>()
            val paymentRates = rechargeInfo?.paymentList
            if (!paymentRates.isNullOrEmpty()) {
                for (payment in paymentRates) {
                    productList.add(payment.productId)
                }
            }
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
            // A finishing activity is skipped so the dismiss handling does not run against a
            // closing window.
            if (currentActivity != null && !currentActivity.isFinishing) {
                RechargeUtils.handleDialogDismiss(
                    currentActivity
                )
            }
            // A free chapter (isCharge 0) resumes with the playing state saved when the dialog
            // opened. Any other chapter gets the unlock prompt again.
            if (this.currentChapter != null && currentChapter?.isCharge == 0) {
                val currentChapterIndex = currentChapter?.chapterIndex ?: -1
                val videoItemViewHolder: AlbumAdapter.VideoItemViewHolder? =
                    this.findVideoHolder(currentChapterIndex)
                videoItemViewHolder?.setPlaying(this.autoPlay, false)
            } else {
                this.showUnlockPrompt(true)
            }
            // Both are reset after the branch above, so nothing between uses a stale dialog
            // reference.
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
                // A null playing state is treated as not playing.
                currentHolder.updatePlayingState(isPlaying == true)
            }
        }

        /**
         * Handles on unlock data loaded
         */
        @JvmStatic
        fun AlbumActivity.onUnlockDataLoaded(unlockInfo: UnlockData?) {
            (this.getActivity() as AlbumActivity).dismissLoading()
            // Without unlock info, the unlock view stays visible unless the current chapter is
            // known to be free.
            if (unlockInfo == null) {
                if (currentChapter == null || currentChapter?.isCharge != 0) {
                    this.findFirstVideoHolder()?.setUnlockViewVisible(true)
                }
                return
            }
            this.findFirstVideoHolder()?.setUnlockViewVisible(false)
            this.unlockData = unlockInfo
            this.pageMode = unlockInfo.isVipTheater ?: 0
            // A missing coin count is stored as -1 rather than left unchanged.
            UserCache.setCoins(
                unlockInfo.coins ?: -1
            )
            val activityTaskId = unlockInfo.bonus
            if (activityTaskId != null) {
                ProfileCache.setBonus(
                    activityTaskId.toInt()
                )
            }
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
                // Every quality type other than 1 falls back to the default resolution.
                if (vipQualityType.toInt() != 1) {
                    this.applyDefaultResolution()
                }
            }
            val chapters = unlockInfo.chapterList
            if (!chapters.isNullOrEmpty()) {
                for (chapter in chapters) {
                    val chapterIndexInfo = chapter.chapterIndex
                    if (chapterIndexInfo != null) {
                        // When the current chapter is the one just unlocked, pending dialogs and
                        // holders are cleared before its holder is refreshed.
                        if (this.currentChapter?.chapterType == 0 && currentChapter?.chapterIndex == chapterIndexInfo) {
                            this.dismissPendingDialog2()
                            this.clearVideoHolders()
                            this.dismissUnlockDialog()
                        }
                        val currentChapterIndex = this.chapterIndexDiff(0, chapterIndexInfo)

                        val currentChapter =
                            ListUtils.safeGet(
                                this.adapter?.getChapterList(),
                                currentChapterIndex
                            )
                        val chapterId = currentChapter?.chapterId
                        val chapterId1 = chapter.chapterId
                        // Only a matching chapter id is updated, so a position that resolves to a
                        // different chapter in the adapter list is left alone.
                        if (TextUtils.equals(chapterId, chapterId1)) {
                            val consumeType = chapter.consumeType
                            // An empty consumeType from the response does not overwrite the
                            // existing one.
                            if (consumeType != null && consumeType.length > 0) {
                                currentChapter?.consumeType = chapter.consumeType
                            }
                            // A chapter that is already free is skipped. Its holder is not rebound
                            // and firstUnlockIndex is not moved.
                            if (currentChapter?.isCharge == 0) continue
                            currentChapter?.isCharge = 0
                            if (this.selectAlbumDialog?.isShowing == true) {
                                this.selectAlbumDialog?.refreshChapter(
                                    currentChapter?.chapterId ?: "", 0
                                )
                            }
                            // Keeps the smallest unlocked position plus one, and MAX_VALUE means
                            // none is recorded yet. For example, unlocks at positions 5 then 3
                            // give 6, then min(6, 4) = 4.
                            val currentIndex = this.firstUnlockIndex
                            this.firstUnlockIndex =
                                if (currentIndex == Int.MAX_VALUE) currentChapterIndex + 1 else Math.min(
                                    currentIndex,
                                    currentChapterIndex + 1
                                )
                            if (currentChapter != null) {
                                this.findVideoHolder(currentChapterIndex)?.updateChapter(currentChapter)
                            }
                        }
                    }
                }
            } else {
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
    }

    /**
     * Logged as "whole" unless the value is 0, which logs "update".
     */
    private var updateMode = 1

    private var isInitialized = true
    private var scrollDirection = 2

    private var handler: Handler? = null
    private fun checkTaskReport() {
        if (this.getActivity() != null && this.getActivity()?.isFinishing != true) {
            if (TaskChecker.isDone(
                    this.getActivity()
                )
            ) {
                // The report is sent only once the checker says the task is done. Otherwise, the
                // branch below may schedule a later check.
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
}
