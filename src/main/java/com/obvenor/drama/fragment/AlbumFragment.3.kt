package com.obvenor.drama.fragment

import android.content.DialogInterface
import android.os.Handler
import billing.SkuLocalCurrency
import callback.Listener
import com.lib.data.AlbumData
import com.lib.data.ErrorType
import com.lib.data.RechargeInfo
import com.lib.data.RechargeUiGroup
import com.lib.data.Chapter
import com.lib.data.isPlayable
import com.lib.log.XlogUtils
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.service.CountdownManager
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import app.dimen.ToastUtils
import config.AppConfig
import dialog.AdPlayerListener
import app.dialog.AdUnlockDialog
import app.dialog.EndRecommendDialog
import app.dialog.EndRecommendDialog2
import dialog.ErrorDialog
import app.dialog.OperationBenefitDialog
import app.dialog.RechargeFailDialog
import app.dialog.RechargeSubDialog
import app.dialog.UnlockDialog
import ads2.AdManager
import app.purchase.TpPaymentAdapter
import app.recharge.AdAvailability
import recharge.RechargeDialogFactory
import recharge.RechargeListener
import report.BaseReportListener
import thread.MainThread
import app.util3.DeviceInfo
import app.util3.ListUtils
import app.util3.NetworkUtils

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), UnlockDialog.Listener, SelectAlbumView.Listener,
    RechargeListener, EndRecommendDialog.Listener, Listener,
    BaseReportListener, AdManager.Listener {
    var endRecommendDialog: EndRecommendDialog2? = null
    var rechargeFailDialog: RechargeFailDialog? = null
    var operationBenefitDialog: OperationBenefitDialog? = null
    var rechargeSubDialog: RechargeSubDialog? = null
    var adapter: AlbumAdapter? = null
    var errorDialog: ErrorDialog? = null
    var adPlayerListener: AdPlayerListener? = null
    var adUnlockDialog: AdUnlockDialog? = null
    var albumDetailDialog: AlbumDetailDialog? = null
    var adController2: TpPaymentAdapter? = null
    var rechargeDialog3: AdAvailability? = null
    val viewModelLazy: Lazy<AlbumVM>
    val multiAlbumVmLazy: Lazy<MultiAlbumVM>
    val skuLocalCurrencyLazy: Lazy<SkuLocalCurrency>
    val popupLazy: Lazy<*>
    var currentChapterId: String? = null
    var handler: Handler? = null

    fun handleRechargeInfo(info: RechargeInfo) {
        // Nothing is shown while the activity is finishing.
        if (mActivity.isFinishing) return
        // The countdown starts only when both checkpoint flags are 1 and the trigger time is
        // positive; a null info block counts as 0 and skips it.
        if (info.visitCheckpointInfo?.showVisitCheckpoint == 1 && info.visitCheckpointInfo?.todayFirstVisitCheckpoint == 1
            && (info.visitCheckpointInfo?.triggerCheckpointMills ?: 0) > 0
        ) {
            CountdownManager.startCountdown(
                info.visitCheckpointInfo?.triggerCheckpointMills ?: 0,
                getSkuLocalCurrency()
            )
        }
        // The dialog is built once and reused while it is showing; the dismiss callback clears
        // this field, so the next call builds a new one, possibly with a different rechargeUiType.
        if (rechargeDialog3 == null) {
            rechargeDialog3 = RechargeDialogFactory.getCreator(info.rechargeUiType ?: RechargeUiGroup.DEFAULT)
                .create(
                    mActivity,
                    true,
                    this,
                    info.purchaseSceneType ?: "",
                    info.coinsFoldUp ?: 2 // 默认值
                )?.apply {
                    // On dismiss, a free chapter (isCharge 0) resumes per the auto-play setting,
                    // while a charged chapter whose holder is still locked gets the ad unlock
                    // offer instead.
                    setDismissCallback {
                        mViewModel.restore()
                        val holder = findVideoItemHolder(mViewModel.getCurrentChapter()?.chapterIndex ?: -1)
                        if (mViewModel.getCurrentChapter()?.isCharge == 0) {
                            holder?.setPlayState(mViewModel.isAutoPlay(), false)
                        } else {
                            if (holder?.isUnlocked() == false) {
                                showAdUnlockDialog()
                            }
                        }
                        mViewModel.setRechargeShowing(false)
                        rechargeDialog3 = null
                    }
                }
        }
        rechargeDialog3?.setData(
            "book_ablum",
            info, mViewModel.getAlbumParam().bookId, mViewModel.getAlbumParam().bookName,
            mViewModel.getCurrentChapter()?.chapterId ?: "", "" + mViewModel.getCurrentChapter()?.chapterIndex,
            mViewModel.getCurrentChapter()?.isCharge == 0
        )
        // The recharge-showing flag is set before the holder is paused and hidden, and is reset
        // only by the dismiss callback.
        mViewModel.setRechargeShowing(true)
        findVideoItemHolder(mViewModel.getCurrentChapterIndex())?.apply {
            setControlsVisible(false)
            setLoadingVisible(false)
            // Pause only when the dialog reports the video is not already paused; a null result
            // from a missing dialog also skips the pause.
            if (rechargeDialog3?.isVideoPaused() == false) {
                mViewModel.pausePlayback(getPlayPosition())
            }
            if (!isUnlocked()) {
                setPlayState(false, false)
            }
        }
        rechargeDialog3?.show()
        // Play state is refreshed 300 ms after showing, once the dialog and holder changes have
        // settled.
        MainThread.postDelayed({ mViewModel.refreshPlayState() }, 300L)

        // Product ids in payment-list order; the list stays empty when paymentList is null or
        // empty.
        val bookIdList = arrayListOf<String>()
        if (!info.paymentList.isNullOrEmpty()) {
            for (i in info.paymentList!!.indices) {
                bookIdList.add(info.paymentList!![i].productId)
            }
        }
        SensorLog.getInstance().reportListDefaults(
            "book_ablum", mViewModel.getAlbumParam().bookId, mViewModel.getAlbumParam().bookName ?: "",
            mViewModel.getCurrentChapter()?.chapterId ?: "", "" + mViewModel.getCurrentChapter()?.chapterIndex,
            mViewModel.getAlbumParam().inLibraryStatus, if (mViewModel.getAlbumParam().bookStatus == 0) "update" else "whole",
            mViewModel.getAlbumParam().routeSource, bookIdList, mViewModel.getAlbumParam().totalChapterCount,
            info.paymentList?.getOrNull(0)?.layerId ?: "",
            info.paymentList?.getOrNull(0)?.groupId ?: "",
            mViewModel.getAlbumParam().isBottomBook, "mixture",
            mViewModel.getAlbumParam().algorithmRecomDot
        )
    }

    fun dismissRechargeFailDialog() {
        rechargeFailDialog?.dismiss()
    }

    fun showAdAgainDialog() {
        val operationActivity = adPlayerListener?.getOperationActivity()
        val bookId = mViewModel.getAlbumParam().bookId ?: ""
        val bookName = mViewModel.getAlbumParam().bookName ?: ""
        val chapterId = mViewModel.getCurrentChapter()?.chapterId ?: ""
        val chapterName = mViewModel.getCurrentChapter()?.chapterName ?: ""
        val chapterNumber = "" + mViewModel.getCurrentChapter()?.chapterIndex
        // Thank mode applies once the ad watch count reaches the threshold; auto-open only when
        // allowRelease is 1.
        val isThank = AppConfig.getAdWatchCount() >= AppConfig.getThankThreshold()
        val isAutoOpen = operationActivity?.allowRelease == 1
        showRewardedVideoDialog(
            bookId, bookName, chapterId, chapterName, chapterNumber, operationActivity,
            AdPosition.AD_AGAIN_ALBUM,
            mViewModel.getAlbumParam().currencyPlaySource,
            mViewModel.getAlbumParam().currencyPlaySourceName,
            isThank, isAutoOpen, true
        )
    }

    fun updateHolderChapter(chapter: Chapter?, index: Int) {
        if (chapter != null) {
            findVideoItemHolder(index)?.bindChapter(chapter)
        }
    }

    fun dismissAdUnlockDialog() {
        adUnlockDialog?.dismiss()
    }

    fun onAlbumDataLoaded(data: AlbumData?) {
        // Request time is computed only while recording, e.g. start 1000 and end 1450 gives 450
        // ms.
        if (getMultiAlbumVM().isRecordingLoadTime()) {
            getMultiAlbumVM().getLoadTimeInfo().endNetTime = System.currentTimeMillis()
            getMultiAlbumVM().getLoadTimeInfo().totalRequestTime =
                getMultiAlbumVM().getLoadTimeInfo().endNetTime - getMultiAlbumVM().getLoadTimeInfo().startNetTime
        }
        if (!mActivity.isFinishing) {
            getMultiAlbumVM().getLoadState().value = 0
        }
        val downloadType = AppConfig.getDownloadType()
        XlogUtils.log(
            "offline downloadType:" + downloadType + ", mAdapterListSize:" + mViewModel.getChapterList()?.size
        )
        // Offline mode: chapters already downloaded can still be shown
        if (data == null && AppConfig.getDownloadType() == 1) {
            if (!mViewModel.getChapterList().isNullOrEmpty()) {
                XlogUtils.log("offline has download data mAdapter.mList.size: " + mViewModel.getChapterList()?.size)
                showContentView()
                return
            }
        }
        // No data: offline sets NET_ERROR (toast only in the foreground); online with an empty
        // adapter sets API_ERROR; otherwise the list is kept and only a non-playable current
        // chapter shows the holder error.
        if (data == null) {
            reportPlayAndPull(
                "\u62c9\u4e66\u5931\u8d25", "\u62c9\u4e66\u5931\u8d25-\u4e66\u7c4d\u72b6\u6001\u5f02\u5e38", "",
                false, null
            )
            if (!NetworkUtils.isConnected()) {
                if (!DeviceInfo.isInBackground()) {
                    ToastUtils.show(getString(2131953056))
                }
                getMultiAlbumVM().getErrorType().value = ErrorType.NET_ERROR
            } else {
                val albumAdapter = adapter
                if (albumAdapter != null && albumAdapter.itemCount == 0) {
                    getMultiAlbumVM().getErrorType().value = ErrorType.API_ERROR
                } else {
                    val chapter = mViewModel.getCurrentChapter()
                    if (chapter == null || !chapter.isPlayable()) {
                        findCurrentVideoItemHolder()?.reset()
                        findCurrentVideoItemHolder()?.setErrorVisible(true)
                    }
                }
            }
            return
        }
        updateAlbumParam(data)
        findCurrentVideoItemHolder()?.setErrorVisible(false)
        updateChapterList(data)
        showTriggerWarning(mViewModel.getAlbumParam().needTriggerWarnTip, data.triggerWarnVo)
        mViewModel.setPendingChapter(null)
        val playChapterIndex = data.playChapterIndex
        // Only the first load with a valid index jumps to it; clearing the first-load flag sends
        // later loads to the branch below.
        if (mViewModel.isFirstLoad() && playChapterIndex != null && playChapterIndex != -1) {
            // First load: jump to the chapter the server asks to play
            mViewModel.setFirstLoad(false)
            val index = data.playChapterIndex
            if (index != null) {
                selectPage(mViewModel.coerceChapterIndex(0, index), false)
                // The entry chapter index is recorded once, only while it is still -1.
                if (mViewModel.getAlbumParam().enterReaderChapterIndex == -1) {
                    mViewModel.getAlbumParam().enterReaderChapterIndex = index
                }
            }
            mViewModel.setLoaded(true)
            dismissDetailDialog()
            dismissLoadingDialog2()
            dismissShowingDialog()
            val chapterId = mViewModel.getCurrentChapter()?.chapterId ?: ""
            val inLibrary = data.inLibrary ?: false
            reportPlayAndPull(
                "\u62c9\u4e66\u6210\u529f", "", chapterId, inLibrary,
                mViewModel.getCurrentChapter()?.chapterIndex
            )
        } else if (playChapterIndex != null && playChapterIndex != -1) {
            // On later loads the chapter is rebound and playback moved only when the server index,
            // after coercion, matches the current page.
            if (mViewModel.coerceChapterIndex(0, data.playChapterIndex ?: -1) == mViewModel.getCurrentChapterIndex()) {
                mViewModel.setCurrentChapter(
                    ListUtils.getOrNull(
                        mViewModel.getChapterList(),
                        mViewModel.coerceChapterIndex(0, data.playChapterIndex ?: -1)
                    )
                )
                moveToChapter(playWhenReady = mViewModel.isPlayWhenReady())
            }
        }
        // Posted so the content view is shown after the list update above has been handed to the
        // view.
        mBinding.recyclerView.post { showContentView() }
        // Render time is measured from endNetTime as last set, which is updated only while load
        // time is being recorded.
        getMultiAlbumVM().getLoadTimeInfo().renderTime =
            System.currentTimeMillis() - getMultiAlbumVM().getLoadTimeInfo().endNetTime
    }

    fun onAdPlayerDialogDismiss(dialog: DialogInterface) {
        // Drops the listener so a dismissed dialog's activity data is not reused.
        adPlayerListener = null
    }

    companion object
}
