package com.obvenor.drama.fragment

import app.recharge.AdAvailability
import adspace.AdCallback
import app.dimen.ToastUtils
import app.util3.ListUtils
import ads2.AdManager
import android.text.TextUtils
import com.lib.data.Chapter
import com.lib.data.PyaListVisitCheckpointInfo
import com.lib.data.SectionUnlockStatus
import com.lib.data.UnlockData
import com.lib.data.UnlockStatus
import com.lib.data.isVideoChapter
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.log.XlogUtils
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.service.CountdownManager
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.BottomAdVM
import callback.FragmentCallback
import dagger.hilt.android.AndroidEntryPoint
import listener.ViewListener
import popup.AdPlayerDialog
import app.dialog.EndRecommendDialog
import app.dialog.AdUnlockDialog
import loading.LoadingDialog
import app.dialog.UnlockDialog
import app.dialog.OperationBenefitDialog
import app.dialog.RechargeFailDialog
import app.download.select.TrafficLimitDialog
import app.dramabox.AppState
import prefs.UserPrefs
import app.tracking.factory.LazyValue

/**
 * Hosts the album player and its unlock flow; the companion's static helpers take the fragment
 * explicitly and act on its view model, holders and dialogs.
 */
@AndroidEntryPoint
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), UnlockDialog.Listener,
    SelectAlbumView.Listener, AdCallback, EndRecommendDialog.Listener,
    FragmentCallback, ViewListener, AdManager.Listener {
    @JvmField
    var pendingChapterId: String? = null
    @JvmField
    var benefitDialog: AdUnlockDialog? = null
    @JvmField
    var rechargeDialog: OperationBenefitDialog? = null
    @JvmField
    var errorDialog: RechargeFailDialog? = null
    @JvmField
    var loadingDialog: LoadingDialog? = null
    lateinit var adapter: AlbumAdapter
    lateinit var adPlayerListener: AdPlayerDialog
    @JvmField
    var albumDetailDialog: AlbumDetailDialog? = null
    @JvmField
    var loginDialog: TrafficLimitDialog? = null
    @JvmField
    var shareDialog: ShareDialog2? = null
    @JvmField
    var selectAlbumDialog: SelectAlbumDialog? = null
    @JvmField
    var rechargeDialog3: AdAvailability? = null

    @JvmField
    val viewModelLazy: LazyValue

    companion object {
        /**
         * 分段解锁结果
         */
        @JvmStatic
        fun onSectionUnlockResult(
            albumFragment: AlbumFragment,
            unlockData: UnlockData?
        ) {
            // Reset before any early return, so the loading state clears even when the unlock
            // result is null.
            albumFragment.getMultiAlbumVM().getLoadingState().value = 0
            // A null result shows the lock again unless the current chapter is known to be free; a
            // missing chapter or a null isCharge counts as charged.
            if (unlockData == null) {
                val currentChapter = albumFragment.mViewModel.getCurrentChapter()
                if (currentChapter == null || currentChapter.isCharge == null || currentChapter.isCharge != 0) {
                    albumFragment.getCurrentHolder()?.setLockVisible(true)
                }
                return
            }
            // The lock is hidden for every non-null result, before the status is checked;
            // LowBalance then handles its own section lock below.
            albumFragment.getCurrentHolder()?.setLockVisible(false)
            // A missing coin count is written as -1.
            AppState.setCoins(unlockData.coins ?: -1)
            // Bonus is written only when present; toInt truncates any fraction.
            unlockData.bonus?.let { mount: Number ->
                UserPrefs.setBonus(mount.toInt())
            }
            val status = unlockData.status
            // Free, Paid and NormalBuy all count as success; statuses other than these and
            // LowBalance change nothing further.
            if (status == SectionUnlockStatus.Free.value || status == SectionUnlockStatus.Paid.value
                || status == SectionUnlockStatus.NormalBuy.value
            ) {
                albumFragment.getHolderAt(albumFragment.mViewModel.getCurrentChapterIndex())
                    ?.onSectionUnlocked(unlockData.sectionId)
            } else if (status == SectionUnlockStatus.LowBalance.value) {
                val currentChapterIndex = albumFragment.mViewModel.getCurrentChapterIndex()
                val currentChapter = albumFragment.mViewModel.getCurrentChapter()

                XlogUtils.info(
                    "StoreVM",
                    "sectionUnlock currentPosition:" + currentChapterIndex + " chapterIndex:" + currentChapter?.chapterIndex
                )
                val holderS = albumFragment.getPlayingHolder()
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
            // Same reset as the section path, so the loading state clears even on a null result.
            albumFragment.getMultiAlbumVM().getLoadingState().value = 0
            if (unlockData == null) {
                val currentChapter = albumFragment.mViewModel.getCurrentChapter()
                if (currentChapter == null || currentChapter.isCharge == null || currentChapter.isCharge != 0) {
                    albumFragment.getCurrentHolder()?.setLockVisible(true)
                }
                return
            }
            // The viewed-ad count is stored only for unLockType 2.
            if (unlockData.unLockType == 2) {
                UserPrefs.setViewedAdNums(
                    unlockData.alreadyViewedAdNums
                )
            }
            albumFragment.getCurrentHolder()?.setLockVisible(false)
            albumFragment.mViewModel.getAlbumParam().recentUnlockData =
                unlockData
            albumFragment.mViewModel.getAlbumParam().isVipTheater = unlockData.isVipTheater ?: 0
            AppState.setCoins(unlockData.coins ?: -1)
            unlockData.bonus?.let { mount: Number ->
                UserPrefs.setBonus(mount.toInt())
            }
            unlockData.run {
                val pyaListVisitCheckpointInfo: PyaListVisitCheckpointInfo? = visitCheckpointInfo
                if (pyaListVisitCheckpointInfo != null) {
                    // The countdown needs both flags equal to 1 and a positive trigger time; a
                    // null time reads as 0 and starts nothing.
                    if (pyaListVisitCheckpointInfo.showVisitCheckpoint == 1
                        && pyaListVisitCheckpointInfo.todayFirstVisitCheckpoint == 1
                    ) {
                        if ((pyaListVisitCheckpointInfo.triggerCheckpointMills
                                ?: 0) > 0
                        ) {
                            CountdownManager.startCheckpointCountdown(
                                (pyaListVisitCheckpointInfo.triggerCheckpointMills
                                    ?: 0), albumFragment.getSkuLocalCurrency()
                            )
                        }
                    }
                }

                offlineDownloadInfo?.let {
                    AppState.setOfflineDownload(
                        it.downloadType,
                        it.downloadLimitNum
                    )
                    albumFragment.getPlayingHolder()?.refreshDownloadState()
                }
                vipQualityType?.let {
                    val qualityType = UserPrefs.getQualityType()
                    // Quality is reset only when the stored quality type is 1 and neither the
                    // returned VIP type nor the current type is 1.
                    if (qualityType == 1 && it != 1 && albumFragment.mViewModel.getCurrentQualityType() != 1) {
                        XlogUtils.debug("unlock resetQuality $it ${albumFragment.mViewModel.getCurrentQualityType()}")
                        albumFragment.resetQuality()
                    }
                    // Stored whenever the field is present, whether or not a reset happened.
                    UserPrefs.setVipQualityType(it)
                }
                if (!chapterList.isNullOrEmpty()) {
                    chapterList!!.forEach { unlockChapterInfo1: Chapter ->
                        unlockChapterInfo1.chapterIndex?.let { chapterIndex ->
                            val currChapter = albumFragment.mViewModel.getCurrentChapter()
                            // Dialogs close and playback refreshes only when an unlocked chapter
                            // is the current video chapter.
                            if (currChapter != null && currChapter.isVideoChapter()) {
                                if (currChapter != null && currChapter.chapterIndex != null) {
                                    if (chapterIndex == currChapter.chapterIndex) {
                                        albumFragment.dismissRechargeDialog()
                                        albumFragment.dismissUnlockDialog()
                                        albumFragment.dismissAdDialog()
                                        albumFragment.refreshPlayState()
                                    }
                                }
                            }

                            val tempChapterIndex =
                                albumFragment.mViewModel.getChapterPosition(0, chapterIndex)
                            val save =
                                ListUtils.getSafely(albumFragment.mViewModel.getChapterList(), tempChapterIndex)
                            // The local entry is updated only when its chapterId matches the
                            // returned one, so a position resolved to a different chapter is left
                            // alone.
                            if (TextUtils.equals(
                                    save?.chapterId,
                                    unlockChapterInfo1.chapterId
                                )
                            ) {
                                // consumeType is copied only when the returned value is non-empty.
                                if (!unlockChapterInfo1.consumeType.isNullOrEmpty() && save != null) save.consumeType =
                                    unlockChapterInfo1.consumeType
                                // Int.MAX_VALUE means no comment index is set yet; otherwise the
                                // smaller index wins. Example: current 5, tempChapterIndex 7 gives
                                // min(5, 8) = 5; with MAX_VALUE it becomes 8.
                                val updateCommentIndex = if (albumFragment.mViewModel.isCommentShown() == Int.MAX_VALUE) {
                                    tempChapterIndex + 1
                                } else {
                                    minOf(albumFragment.mViewModel.isCommentShown(), tempChapterIndex + 1)
                                }
                                albumFragment.mViewModel.setCommentIndex(updateCommentIndex)
                                // Only one chapter list is refreshed; the select dialog takes
                                // precedence over the detail dialog.
                                if (albumFragment.selectAlbumDialog?.isShowing == true) {
                                    albumFragment.selectAlbumDialog?.refreshChapters(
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

                                // Chapters already marked free skip the rest, so a repeated or
                                // duplicate result does not notify the holder twice.
                                val tcharge = (save?.isCharge != null && save.isCharge == 0)
                                if (!tcharge) {
                                    save?.isCharge = 0
                                    if (unlockData.showReviewPopup == 1) {
                                        // The position comes from currentIndex when present,
                                        // otherwise from this chapter's index.
                                        albumFragment.unlockChapter(
                                            albumFragment.mViewModel.getChapterPosition(0, unlockData.currentIndex ?: chapterIndex),
                                            save
                                        )
                                        // Leaves only this chapter's lambda, skipping
                                        // onChapterUnlocked for it; forEach continues with the
                                        // next chapter.
                                        return@let
                                    } else if (unlockData.unLockType == 2) {
                                        // The success toast appears only for an ad unlock with
                                        // NormalBuy status and non-empty scene text.
                                        if (unlockData.status == UnlockStatus.NormalBuy.value) {
                                            if (!TextUtils.isEmpty(albumFragment.mViewModel.getPurchaseSceneFrom()?.unlockSuccessText)) {
                                                val text =
                                                    albumFragment.mViewModel.getPurchaseSceneFrom()?.unlockSuccessText
                                                ToastUtils.show(text)
                                            }
                                        }
                                    }
                                    save?.let {
                                        val holder =
                                            albumFragment.getHolderAt(albumFragment.mViewModel.getChapterPosition(0, chapterIndex))
                                        holder?.onChapterUnlocked(it)
                                    }
                                }
                            }
                        }
                    }
                } else {

                    // With no chapter list, the result is bound to the holder at currentIndex, and
                    // the status, defaulting to 0, is handled separately.
                    unlockData.currentIndex?.let {
                        val tempChapterIndex =
                            albumFragment.mViewModel.getChapterPosition(0, it)
                        val save =
                            ListUtils.getSafely(albumFragment.mViewModel.getChapterList(), tempChapterIndex)
                        val holder =
                            albumFragment.getHolderAt(albumFragment.mViewModel.getChapterPosition(0, it))
                        holder?.bindUnlockData(unlockData, save)
                    }
                    val status = unlockData.status ?: 0
                    albumFragment.handleUnlockStatus(status, unlockData.isClickUnlockBtn, unlockData)
                }
                XlogUtils.info("CoinsExchange", "coins exchange: ${unlockData.coinsExchangeChanged}")
                // A changed coin exchange reloads the play-scene ad space for the current book.
                if (unlockData.coinsExchangeChanged == 1) {
                    albumFragment.getAdViewModel().loadAdSpace(MemberAdSpaceScene.MemAdSpacePlayScene, albumFragment.mViewModel.getAlbumParam().bookId)
                }
            }
            return
        }

        @JvmStatic
        fun bottomAdVMOf(albumFragment: AlbumFragment): BottomAdVM {
            return albumFragment.getBottomAdVM()
        }
    }
}
