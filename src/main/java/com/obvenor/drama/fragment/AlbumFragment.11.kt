package com.obvenor.drama.fragment

import app.recharge.RechargeListener
import app.util3.DeviceInfo
import app.util3.SpannableTextUtils
import ads2.AdManager
import android.text.TextUtils
import androidx.fragment.app.activityViewModels
import com.lib.data.ChapterInfo
import com.lib.data.OperationActivity
import com.lib.data.PurchaseScene
import com.lib.data.UnlockData
import com.lib.data.UnlockStatus
import com.lib.data.isNativeAd
import com.lib.data.isPlayable
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.MultiAlbumVM
import app.dialog.OperationBenefitDialog
import app.dialog.AdUnlockDialog
import app.dialog.UnlockDialog
import app.dialog.RatingDialog2
import app.dialog.EndRecommendDialog
import config.AppConfig
import app.service.ServiceManager
import app.provider.SourceProvider
import app.playback.PlaybackListener
import app.chapter.ChapterListener

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), UnlockDialog.Listener,
    SelectAlbumView.Listener, RechargeListener, EndRecommendDialog.Listener, PlaybackListener,
    ChapterListener, AdManager.Listener {

    @JvmField
    var operationBenefitDialog: OperationBenefitDialog? = null

    @JvmField
    var benefitDialog: AdUnlockDialog? = null

    @JvmField
    var adapter: AlbumAdapter? = null

    @JvmField
    var ratingDialog: RatingDialog2? = null

    @JvmField
    var benefitDialog2: UnlockDialog? = null

    @JvmField
    var pushDialogManager: PushDialogManager? = null

    private val multiAlbumVM: MultiAlbumVM by activityViewModels()

    @JvmField
    var pendingChapterId: String? = null

    companion object

    /**
     * 付费章节时按最近一次解锁结果更新解锁提示，并上报解锁提示页埋点
     */
    fun showUnlockPrompt(isShow: Boolean?) {
        // Returns without logging when there is no current chapter. Free chapters (isCharge != 1)
        // also return here.
        val currentInfo = mViewModel.currentChapter ?: return
        if (currentInfo.isCharge != 1) return
        val holder = findVideoItemHolder(mViewModel.currentChapter?.chapterIndex ?: -1)
        val recentUnlockData = mViewModel.getAlbumParam().recentUnlockData
        // An unlock result recorded for another chapter does not apply here, so this chapter is
        // shown as locked.
        if (recentUnlockData?.CurrentIndex != currentInfo.chapterIndex) {
                holder?.setLocked(true)
        } else {
            when {
                // Free and NormalBuy leave the holder unchanged. Only SubscribeGuide switches to
                // the subscribe guide, and any other status locks.
                mViewModel.getAlbumParam().recentUnlockData?.Status == UnlockStatus.Free.value -> {

                }

                mViewModel.getAlbumParam().recentUnlockData?.Status == UnlockStatus.NormalBuy.value -> {

                }

                mViewModel.getAlbumParam().recentUnlockData?.Status == UnlockStatus.SubscribeGuide.value -> {
                    holder?.setSubscribeGuide(true)
                }

                else -> {
                    holder?.setLocked(true)
                }
            }
        }
        // The generic event is logged only when the prompt is shown, an unlock operation is bound,
        // and the first value of getAdWatchState is not 1.
        if (isShow == true && mViewModel.unlockOperation != null && mViewModel.getAdWatchState().first != 1) {
            SensorLog.lazyInstance.logGenericEvent(
                "${mViewModel.unlockOperation?.operationName}",
                "${mViewModel.unlockOperation?.id}",
                "解锁提示页",
                "激励视频广告",
                mViewModel.getAlbumParam().bookId ?: "",
                mViewModel.getAlbumParam().bookName ?: "",
                currentInfo.chapterId ?: "",
                currentInfo.chapterName ?: "",
                "${currentInfo.chapterIndex}"
            )
        }

        val currentADInfo = ServiceManager.getService(SourceProvider::class.java)?.getSource() ?: ""
        SensorLog.lazyInstance.logTEvent(
            "unlock_prompt_page", currentADInfo,
            mViewModel.getAlbumParam().bookId ?: "",
            mViewModel.getAlbumParam().bookName ?: "",
            currentInfo.chapterId ?: "",
            currentInfo.chapterName ?: "",
            "${currentInfo.chapterIndex}",
            adUnlockItem = holder?.isAdUnlockable() ?: false
        )
        // The unlock action is sent with the holder index and 1 only when the holder can be
        // unlocked by an ad.
        if (holder != null && holder.isAdUnlockable()) mViewModel.sendUnlockAction("${holder.getIndex()}", 1)
        updatePromptState(true, false)
    }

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
                // The dialog is built once and reused. Its close and show callbacks are attached
                // only at creation.
                if (benefitDialog2 == null) {
                    benefitDialog2 = UnlockDialog(mActivity, this@AlbumFragment).apply {
                        setCloseCallback {
                            onDialogHidden(this@AlbumFragment)
                        }
                        setOnShowListener {
                            onDialogShow(this@AlbumFragment, it)
                        }
                    }
                }
                // The dialog is shown only when the unlock data maps to the current chapter. A
                // null CurrentIndex becomes -1 before readFlag.
                if (unlockData != null && mViewModel.currentChapterIndex == mViewModel.readFlag(
                        0, unlockData.CurrentIndex ?: -1
                    )
                ) {
                    mViewModel.extendsTag()
                    benefitDialog2?.bind(
                        unlockData, mViewModel.currentChapter?.chapterId ?: "",
                        mViewModel.getAlbumParam().bookId,
                        mViewModel.getAlbumParam().inLibraryFlag
                    )
                    benefitDialog2?.show()
                    updatePromptState(true, true)
                }
            }

            UnlockStatus.NormalBuy.value -> {
                dismissShowingDialog()
            }

            UnlockStatus.LowBalance.value -> {
                XlogUtils.log(
                    "StoreVM",
                    "getRechargeInfo? " + "currentPosition:" + mViewModel.currentChapterIndex
                        .toString() + " chapterIndex:" +
                            mViewModel.currentChapter?.chapterIndex.toString()
                )
                // A LowBalance result for a chapter other than the current one is ignored.
                // Otherwise hideAd chooses between retrying the unlock and handling the data.
                if (mViewModel.currentChapterIndex != mViewModel.readFlag(0, unlockData?.CurrentIndex ?: -1)) return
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
                for (i in 0 until mViewModel.getAlbumParam().totalChapterCount) {
                    val chapterInfo = mViewModel.chapterList?.getOrNull(mViewModel.readFlag(0, i))
                    // AllFree clears isCharge on every listed chapter, but only the chapter right
                    // after the current one that was still charged gets a partial refresh. With
                    // the current chapterIndex at 4, only i == 5 is notified. With no current
                    // chapter, Int.MAX_VALUE + 1 overflows to Int.MIN_VALUE, which i never equals,
                    // so no item is notified.
                    if (chapterInfo == null || chapterInfo.isCharge != 1 || i != (mViewModel.currentChapter?.chapterIndex
                            ?: Int.MAX_VALUE) + 1) {
                        chapterInfo?.isCharge = 0
                        continue
                    }
                    chapterInfo.isCharge = 0
                    adapter?.notifyItemChanged(
                        mViewModel.readFlag(
                            0,
                            i
                        ), "ALL_FREE_NEXT_CHAPTER"
                    )
                }
                // After the loop, the free position moves to the last chapter, totalChapterCount -
                // 1, passed through readFlag.
                mViewModel.updateFreePosition(
                    mViewModel.readFlag(
                        0, mViewModel.getAlbumParam().totalChapterCount
                                - 1
                    )
                )
            }

            UnlockStatus.Reload.value -> {
                // The free position is widened before the early return, so it is set even when the
                // reload is deferred.
                mViewModel.updateFreePosition(Int.MAX_VALUE)
                // A free, playable current chapter is not interrupted. The reload is only marked
                // pending, and none of the reset steps below run.
                if (mViewModel.currentChapter?.isCharge == 0 && mViewModel.currentChapter?.isPlayable() == true) {
                    mViewModel.setReloadPending(true)
                    return
                }
                // Player resolution and chapter data are reset before the adapter is notified, and
                // the album is refetched from the current chapterIndex. That index is -1 when
                // there is no current chapter.
                resetPlayerResolution()
                clearChapterData()
                adapter?.notifyDataSetChanged()
                mViewModel.setLoadingState(
                    true
                )
                refreshAlbum(mViewModel.currentChapter?.chapterIndex ?: -1, false)
            }

            UnlockStatus.NeedWatchAD.value -> {
                val holder = findVideoItemHolder(mViewModel.currentChapterIndex)
                holder?.bindUnlock(unlockData)
                benefitDialog?.updateAdButtonText(unlockData)
            }

            UnlockStatus.TRY_WATCH.value -> {
                // extendsTag is called for try-watch only when MemberRechargeSwitch is 1.
                if (unlockData?.MemberRechargeSwitch == 1) {
                    mViewModel.extendsTag(isTryWatch = true)
                }
            }
        }
    }

    override fun onChapterPlay(index: Int, position: Long, sectionId: Int) {
        val data = mViewModel.chapterList?.getOrNull(index)
        // The rating check runs before the book check, so it also runs for chapters of another
        // book.
        checkRatingPopup(data, position)

        // Saved chapter info that belongs to a different book is left untouched.
        if (mViewModel.currentChapterInfo != null && !TextUtils.equals(
                mViewModel.currentChapterInfo?.bookId,
                mViewModel.getAlbumParam().bookId
            )
        ) {
            return
        }
        data?.let { chapter ->
            var nextData = mViewModel.chapterList?.getOrNull(index + 1)
            // One native ad item is skipped when looking for the next chapter id.
            if (nextData?.isNativeAd() == true) {
                nextData = mViewModel.chapterList?.getOrNull(index + 2)
            }
            // The first play builds the full ChapterInfo. Later plays overwrite only the
            // chapter-specific fields, and only when the index changes.
            if (mViewModel.currentChapterInfo == null) {
                mViewModel.saveChapterInfo(
                    chapterInfo = ChapterInfo(
                        dramaID = mViewModel.getAlbumParam().bookId,
                        dramaName = mViewModel.getAlbumParam().bookName,
                        totalEpisodes = mViewModel.getAlbumParam().inLibraryCount ?: 0,
                        chapterId = chapter.chapterId ?: "",
                        chapterName = chapter.chapterName ?: "",
                        chapterIntro = "",
                        chapterIndex = chapter.chapterIndex ?: 0,
                        chapterRecPosterUrl = "",
                        bookDescription = mViewModel.getAlbumParam().introduction ?: "",
                        playCount = mViewModel.getAlbumParam().playCount ?: "",
                        tagNameList = mViewModel.getAlbumParam().tags ?: arrayListOf(),
                        markNamesConnectKey = mViewModel.getAlbumParam().markNamesConnectKey ?: "",
                        chapterNum = mViewModel.getAlbumParam()
                            .totalChapterCount,
                        bottomListBanner = "",
                        cornerInfo = mViewModel.getAlbumParam().inLibraryFlag,
                        nextChapterId = nextData?.chapterId,
                        independentCharge = chapter.chargeChapter ?: false,
                        bookSource = mViewModel.getAlbumParam().bookSource,
                        cdnList = chapter.cdnList,
                        mediaDuration = 0,
                        bottomBook = if (mViewModel.getAlbumParam().isBottomBook) 1 else 0,
                        bookStatus = mViewModel.getAlbumParam().bookStatus,
                        bookID = null,
                        listRecDot = mViewModel.getAlbumParam().algorithmRecomDot,
                        curPosMillis = position,
                        farthestChapterIndex = mViewModel.getAlbumParam().farthestChapterIndex,
                        comingPlaySectionId = sectionId,
                        chapterType = chapter.chapterType,
                        storyTreeList = chapter.storyTreeList,
                        sectionList = chapter.sectionList
                    )
                )
            } else {
                val readFlag = mViewModel.readFlag(
                    0, mViewModel.currentChapterInfo?.chapterIndex
                        ?: 0
                )
                if (readFlag != index) {
                    val currentInfo = mViewModel.currentChapterInfo
                    if (currentInfo != null) {
                        currentInfo.chapterId = chapter.chapterId
                        currentInfo.chapterIndex = chapter.chapterIndex ?: 0
                        currentInfo.chapterName = chapter.chapterName
                        currentInfo.nextChapterId = nextData?.chapterId
                        currentInfo.independentCharge = chapter.chargeChapter ?: false
                        currentInfo.cdnList = chapter.cdnList
                        currentInfo.sectionList = chapter.sectionList
                        currentInfo.storyTreeList = chapter.storyTreeList
                        currentInfo.chapterType = chapter.chapterType
                    }
                }
            }
            // Section, position and farthest index are refreshed on every play callback, even when
            // the chapter did not change.
            mViewModel.currentChapterInfo?.comingPlaySectionId = sectionId
            mViewModel.currentChapterInfo?.curPosMillis = position
            mViewModel.currentChapterInfo?.farthestChapterIndex =
                mViewModel.getAlbumParam().farthestChapterIndex
        }
    }

    fun openPurchase(purchaseSceneType: String) {
        // While the app is in the background, the purchase and its scene are stored to run later.
        if (DeviceInfo.isAppBackground()) {
            mViewModel.setPendingPurchase(true)
            mViewModel.setPendingPurchaseScene(purchaseSceneType)
        } else {
            multiAlbumVM.pageLiveData.value = 1
            // Download and 1080P scenes go straight to sendPurchase. Every other scene opens the
            // purchase dialog.
            if (purchaseSceneType == PurchaseScene.DOWNLOAD.purchaseSceneType || purchaseSceneType == PurchaseScene.QUALITY_1080P.purchaseSceneType) {
                mViewModel.sendPurchase(purchaseSceneType)
            } else {
                showPurchaseDialog(purchaseFlag = mViewModel.getPurchaseFlag())
            }
        }
    }

    override fun onPrimaryAction() {
        // Nothing is loaded when recharging is not allowed.
        if (!mViewModel.canRecharge()) return
        if (AppConfig.getRecommendMode() == 1) {
            multiAlbumVM.loadEndRecommend(
                mViewModel.getAlbumParam().bookId, showLoading = false, sIntAlgorithmRecomDot = 1,
            )
        } else mViewModel.fetchRecommendBooks()
    }

    override fun scrollToNextChapter() {
        val nextIndex = mViewModel.currentChapterIndex + 1
        val totalCount = mViewModel.chapterList?.size ?: 0
        // Scrolls only while the next index is inside the chapter list. On the last chapter it
        // does nothing.
        if (nextIndex < totalCount) {
            mBinding.recyclerView.smoothScrollToPosition(mViewModel.currentChapterIndex + 1)
        }
    }

    override fun showAlbumPopup(
        sectionRangeIndex: Int,
        itemIndex: Int
    ) {

        // The flag is set before the dialog opens. The host activity must be a MultiAlbumActivity,
        // or the cast throws.
        mViewModel.getAlbumParam().isPopAlbumDialog = true
        showAlbumDialog(
            mActivity as MultiAlbumActivity,
            sectionRangeIndex = sectionRangeIndex,
            itemIndex = itemIndex
        )
    }

    override fun onPlayOrNext() {
        // With a pageSize of 1, the purchase flow opens instead of scrolling.
        if (mViewModel.pageSize == 1) openPurchaseFlow() else scrollToNextChapter()
    }

    /**
     * 应用运营活动配置到当前播放页
     */
    fun applyOperation(
        operation: OperationActivity
    ) {
        // Without a holder for the current chapter, nothing is applied, not even the view model
        // binding or the config values.
        val currentHolder = findVideoItemHolder(mViewModel.currentChapterIndex) ?: return

        mViewModel.bindOperation(operation)

        // 更新需观看的广告次数
        AppConfig.setNeedViewedAdNums(operation.needViewedAdNums)
        // A blank or null button copy keeps the previously stored copy.
        if (!SpannableTextUtils.isBlankOrNull(operation.adButtonCopy)) {
            AppConfig.setAdButtonCopy(operation.adButtonCopy)
        }
        currentHolder.bindOperation(operation)
    }

}
