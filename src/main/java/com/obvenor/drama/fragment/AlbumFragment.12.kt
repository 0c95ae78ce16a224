package com.obvenor.drama.fragment

import ads2.AdManager
import com.lib.data.OperationActivity
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.ad.AdHelper
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import app.tracking.factory.LazyValue
import config.AdConfig
import app.dialog.AdUnlockDialog
import app.dialog.EndRecommendDialog
import dialog.ErrorDialog
import app.dialog.OperationBenefitDialog
import app.dialog.UnlockDialog
import quality.QualityManager
import recharge.RechargeListener
import app.util3.SpannableTextUtils
import album.Listener as AlbumListener
import player.Listener as PlayerListener

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.Listener, SelectAlbumView.Listener, RechargeListener, EndRecommendDialog.Listener,
    PlayerListener, AlbumListener, AdManager.Listener {

    val viewModelLazy: LazyValue<*>
    val popLazy: LazyValue<*>

    var adapter: AlbumAdapter? = null
    var pushDialogManager: PushDialogManager? = null
    val adStateFlow: LazyValue<*>

    /**
     * Both scenes are requested for the same book id.
     */
    fun requestAdSpaces() {
        getAdViewModel().requestSpace(MemberAdSpaceScene.MemAdSpaceChapterList, mViewModel.getAlbumParam().getBookId())
        getAdViewModel().requestSpace(MemberAdSpaceScene.MemAdSpacePlayScene, mViewModel.getAlbumParam().getBookId())
    }

    var errorDialog: ErrorDialog? = null
    /**
     * Prevents stacking a second prompt while one is already visible.
     */
    fun showSwitchTipDialog(index: Int) {
        if (errorDialog?.isShowing == true) return
        XlogUtils.log("ScrollTest", "showWatchTipDialog")
        // Defaults to playing when no holder is found, so declining resumes playback in that case.
        var wasPlaying = true
        val holder = findVideoItemHolder(mViewModel.getCurrentChapterIndex())
        if (holder != null) {
            wasPlaying = holder.isPlaying()
            // Playback is paused while the prompt is up; onDecline restores the remembered state.
            holder.setPlaying(false,false)
        }
        errorDialog = ErrorDialog(mActivity, object : ErrorDialog.Listener {
            override fun onShown() {
                SensorLog.getInstance().reportExtendedDefaults(
                    "book_ablum",
                    "向前切集提示弹窗",
                    mViewModel.getAlbumParam().getBookId()
                )
            }
            override fun onConfirm() {
                SensorLog.getInstance().logAewEvent(
                    "book_ablum", elementName = "切集提示弹窗_是", elementContent = getString(R.string.begin),
                    bookId = mViewModel.getAlbumParam().getBookId()
                )
                onDismissAlbumDetail()
                dismissPopupDialog()
                refreshAlbum()
                // The confirmation flag is set before the delayed switch runs.
                mViewModel.setSwitchConfirmed(true)
                // The switch is posted 300 ms after the dismiss and refresh calls above; an index
                // of -1 means there is no target chapter, so it is handled as a cancel.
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
                    bookId = mViewModel.getAlbumParam().getBookId()
                )
                onDismissAlbumDetail()
                // The holder is looked up again because the current chapter may have changed while
                // the prompt was open.
                findVideoItemHolder(mViewModel.getCurrentChapterIndex())?.setPlaying(wasPlaying, false)
            }
        })
        errorDialog?.show()
    }

    var rechargeDialog: OperationBenefitDialog? = null
    var benefitDialog: AdUnlockDialog? = null

    fun showOperationDialog(operation: OperationActivity) {
        // Any value other than 1, including 0, takes the rewarded-ad path; only 1 opens the
        // recharge benefit dialog.
        if (operation.isAdvertGuideBenefit() != 1) {
            // 激励视频弹窗
            AdConfig.setNeedViewedAdNums(operation.getNeedViewedAdNums())
            // A blank or null copy leaves the previously stored button text in AdConfig unchanged.
            if (!SpannableTextUtils.isBlankOrNull(operation.getAdButtonCopy())) {
                AdConfig.setAdButtonCopy(operation.getAdButtonCopy())
            }

            // The dialog is created once and reused, but its listener is replaced on every call so
            // the callbacks capture the current operation.
            if (benefitDialog == null) {
                benefitDialog = AdUnlockDialog(mActivity)
            }
            benefitDialog?.setListener(object : AdUnlockDialog.Listener {
                override fun close() {
                    SensorLog.getInstance().operationClick(
                        "" + benefitDialog?.getOperation()?.getOperationName(),
                        "" + benefitDialog?.getOperation()?.getId(),
                        "充值挽留弹窗",
                        "激励视频广告",
                        mViewModel.getAlbumParam().getBookId() ?: "",
                        mViewModel.getAlbumParam().getBookName() ?: "",
                        mViewModel.getCurrentChapter()?.getChapterId() ?: "",
                        mViewModel.getCurrentChapter()?.getChapterName() ?: "",
                        "" + mViewModel.getCurrentChapter()?.getChapterIndex(),
                        "关闭"
                    )
                }

                override fun onWatchAd() {
                    mViewModel.requestUnlock(
                        operation.getId().toString(),
                        2,
                    )
                    SensorLog.getInstance().operationClick(
                        "" + benefitDialog?.getOperation()?.getOperationName(),
                        "" + benefitDialog?.getOperation()?.getId(),
                        "充值挽留弹窗",
                        "激励视频广告",
                        mViewModel.getAlbumParam().getBookId() ?: "",
                        mViewModel.getAlbumParam().getBookName() ?: "",
                        mViewModel.getCurrentChapter()?.getChapterId() ?: "",
                        mViewModel.getCurrentChapter()?.getChapterName() ?: "",
                        "" + mViewModel.getCurrentChapter()?.getChapterIndex(),
                        "播放广告"
                    )
                    startAdVideo(
                        mViewModel.getAlbumParam().getBookId() ?: "",
                        mViewModel.getAlbumParam().getBookName() ?: "",
                        mViewModel.getCurrentChapter()?.getChapterId() ?: "",
                        mViewModel.getCurrentChapter()?.getChapterName() ?: "",
                        "" + mViewModel.getCurrentChapter()?.getChapterIndex(),
                        operation,
                        if(mViewModel.getAlbumParam().isVipTheater() == 1) AdPosition.RECHARGE_RETENTION_VIPPOPUP else AdPosition.RECHARGE_RETENTION_POPUP,
                        mViewModel.getAlbumParam().getCurrencyPlaySource(),
                        mViewModel.getAlbumParam().getCurrencyPlaySourceName(),
                        AdConfig.getViewedAdNums() >= AdConfig.getNeedAdNums(),
                        operation.getAllowRelease() == 1,
                        chapterListPage = "充值挽留弹窗"
                    )
                }
            })
            benefitDialog?.showOperation(operation, if(mViewModel.getAlbumParam().isVipTheater() ==1) true else false)
        } else {
            // Listeners are attached only when the dialog is first created; later calls just
            // rebind the new operation.
            if (rechargeDialog == null) {
                rechargeDialog = OperationBenefitDialog(mActivity)
                rechargeDialog?.setOnEarnCoinsUnlockListener {
                    onJumpAndDismiss()
                }
                rechargeDialog?.setOnDismissListener { dialog -> onPopupDismiss(dialog) }
            }
            rechargeDialog?.bindOperation(operation)
        }
    }

    fun onDataReady() {
        mViewModel.setDataReady(true)
    }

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
        // Nothing is shown or unlocked once the host activity is gone or finishing.
        if (activity == null || activity?.isFinishing == true) return

        // Only these three positions register the operation with the view model before the ad
        // starts.
        if (adPosition == AdPosition.RECHARGE_RETENTION_POPUP
            || adPosition == AdPosition.UNLOCK_PROMPT_PAGE
            || adPosition == AdPosition.RECHARGE_RETENTION_VIPPOPUP
        ) {
            mViewModel.prepareOperation(operationActivity)
        }

        XlogUtils.logMessage(
            "startAdVideo: bookId=$bookId, bookName=$bookName, chapterId=$chapterId, chapterName=$chapterName, chapterNumber=$number, operationActivity=${operationActivity?.getId()}, " +
                    "adPosition=$adPosition, play_source=$play_source, play_source_name=$play_source_name, canUnlock=$canUnlock, isAdAllowRelease=$isAdAllowRelease"
        )
        if (canUnlock) {
            // A null operation is sent as id 0.
            playAdVideo(isAdUnlock = true, operationId = operationActivity?.getId() ?: 0, operationSource = 2, viewedAdNums = AdConfig.getViewedAdNums(), canLocalRetry = unauth)
        } else {
            AdHelper.showAdWithCallback(
                activity as BaseActivity,
                adPosition,
                operationActivity?.getLayerId()?:"",
                operationActivity?.getLayerName()?:"",
                operationActivity?.getGroupId()?:"",
                operationActivity?.getGroupName()?:"",
                bookId,
                bookName,
                chapterId,
                chapterName,
                number,
                play_source,
                play_source_name,
                operationActivity?.getId()?.toString()?:"",
                operationActivity?.getOperationName()?:"",
                chapterListPage,
                "激励视频广告",
                listener = object : AdHelper.AdRewardListener {
                    override fun onReward(adAllowRelease: Boolean) {
                        if (mActivity.isFinishing) return
                        // Only rewards that are not allow-release count toward the required total;
                        // with 3 needed and 2 viewed, this reward makes 3 and the next call
                        // unlocks directly.
                        if (!adAllowRelease) {
                            AdConfig.setViewedAdNums(AdConfig.getViewedAdNums() + 1)
                        }
                        XlogUtils.logEvent("unlock id=${operationActivity?.getId()} isAllowRelease=$adAllowRelease")
                        playAdVideo(isAdUnlock = true, operationId = operationActivity?.getId() ?: 0, operationSource = 2, viewedAdNums = AdConfig.getViewedAdNums(), isAdAllowRelease = adAllowRelease, canLocalRetry = unauth)
                    }
                },
                isAdAllowRelease = isAdAllowRelease
            )
        }
    }

    /**
     * Clears the adapter, the chapter list (skipped if null) and the selected ids together so they
     * stay consistent.
     */
    fun clearChapterData() {
        adapter?.clearItems()
        mViewModel.getChapterList()?.clear()
        mViewModel.getSelectedChapterIds().clear()
    }

    fun resetPlayerResolution() {
        // Only a 1080 selection is lowered to 720 and ends the quality benefit; auto quality is
        // reset to the default in every case.
        if (QualityManager.instance().getUserQuality() ==    1080) {
            findCurrentVideoItemHolder()?.setResolution(720)
            QualityManager.instance().qualityBenefitsEnd()
        }
        QualityManager.instance().setAutoQuality(QualityManager.instance().getDefaultQuality())
    }

    companion object

}
