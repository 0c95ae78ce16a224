package com.obvenor.drama.fragment

import ads2.AdManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.lib.data.BookInfo
import com.lib.data.ChapterInfo
import com.lib.data.OperationActivity
import com.lib.data.isVideoChapter
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.ad.AdPosition
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.RewardVideoVM
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.AppConfig
import dagger.hilt.android.AndroidEntryPoint
import app.dialog.EndRecommendDialog
import app.dialog.EndRecommendDialog2
import loading.LoadingDialog
import app.dialog.UnlockDialog
import download.TrafficLimitListener
import app.tracking.factory.LazyValue
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import page.PageCallback
import app.recharge.AdAvailability
import recharge.AdCallback

@AndroidEntryPoint
class AlbumFragment : BaseFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.Listener, SelectAlbumView.Listener, AdCallback,
    EndRecommendDialog.Listener, PageCallback,
    TrafficLimitListener, AdManager.Listener {

    override fun initContentView(): Int {
        return R.layout.fragment_album
    }

    override fun initVariableId(): Int {
        return 3
    }

    override fun onPlayComplete() {
        if (mViewModel.currentChapter != null) {
            val chapter = mViewModel.currentChapter
            if (chapter != null && isVideoChapter(chapter)) {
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
                    mViewModel.albumParam.inLibrary_2,
                    "",
                    mViewModel.currentChapter?.chargeChapter == true,
                    mViewModel.albumParam.bookSource,
                    mViewModel.currentChapter?.cdnList,
                    playProgress = 0,
                    bottomBook = if (mViewModel.albumParam.isBottomBook) 1 else 0, // 是否为底部书籍 1：是
                    bookStatus = mViewModel.albumParam.bookStatus,
                    cover = null,
                    updateTime = 0L
                )
                // Only video chapters post this snapshot. It always carries playProgress 0 and no
                // cover.
                RxBus.getDefault().post(BusEvent(10069, tempBookInfo))
            }
        }
        // Auto mode plays the next recommendation directly
        if (AppConfig.getEndRecommendMode() == 1) {
            // Auto mode skips the dialog. It tracks "自动" and asks for the next item, and
            // endRecommend never runs here.
            trackAlbumEvent("自动")
            multiAlbumVM.playNextEvent.value = true
            return
        }
        // With neither end dialog present there is nothing to show, so endRecommend is not called.
        if (errorDialog2 == null && detailAnalytics == null) {
            return
        }
        mViewModel.endRecommend()
        showEndRecommend()
    }

    override fun onEndRecommendPlay(bookInfo: BookInfo, auto: Boolean) {
        // Cleared so the end recommendation can show again for the new book.
        mViewModel.setEndRecommendShown(false)
        // These attribution fields are set before trackEndRecPlay runs, because that call reads
        // channelPos, columnPos and contentPos from albumParam.
        mViewModel.albumParam.origin = "ydq"
        mViewModel.albumParam.originName = "阅读器"
        mViewModel.albumParam.channelId = "jmtj"
        mViewModel.albumParam.channelName = "剧末推荐"
        // The column fields take the outgoing book's id and name. This has to happen before bookId
        // is replaced below, or they would name the new book.
        mViewModel.albumParam.columnId = mViewModel.albumParam.bookId
        mViewModel.albumParam.columnName = mViewModel.albumParam.bookName
        // If currentChapter is null this stores the text "null". The toIntOrNull at the tracking
        // call then turns it into 0. A chapterIndex of 7 becomes "7" and then 7.
        mViewModel.albumParam.columnPos = mViewModel.currentChapter?.chapterIndex.toString()
        mViewModel.albumParam.currencyPlaySource = "jmtj"
        mViewModel.albumParam.currencyPlaySourceName = "剧末推荐"
        mViewModel.albumParam.algorithmRecomDot = bookInfo.algorithmRecomDot.orEmpty()
        mViewModel.albumParam.contentPos = "0"
        // This runs on the IO dispatcher and is not awaited, so the state reset below goes ahead
        // at once.
        lifecycleScope.launch(Dispatchers.IO) {
            endRecommendPlay(bookInfo)
        }
        // The end_rec event is logged only for a manual pick. trackEndRecPlay below fires in both
        // cases.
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

        // Ready flags are cleared before bookId and initialChapterId change to the picked book.
        mViewModel.setChapterReady(false)
        mViewModel.setBookReady(false)
        mViewModel.albumParam.bookId = bookInfo.bookId.orEmpty()
        mViewModel.albumParam.initialChapterId = bookInfo.chapterId.orEmpty()
        mViewModel.setPlayingIndex(-1)

        mViewModel.albumParam.cdnList = null
        mViewModel.albumParam.bookCategory = -1
        mViewModel.setFirstLoad(true)
        mViewModel.albumParam.enterReaderChapterIndex = -1
        // The largest Int, so no chapter index compares above it.
        mViewModel.setMaxUnlockIndex(Int.MAX_VALUE)
        mViewModel.albumParam.hintType = ""
        mViewModel.albumParam.hintName = ""
        mViewModel.albumParam.isBottomBook = false
        mViewModel.selectedChapterIds.clear()
        mViewModel.albumParam.nativeAdCountDownTimes = 0
        mViewModel.setDjdTag("")
        mViewModel.setShareStatus(2)
        mViewModel.setUnlockCount(0)
        resetPlayerResolution()
        initChapterList()
        dismissFetchTask()
        clearTaskDialog()
    }

    override fun canShowAd(): Boolean {
        // False when rechargeDialog3 is null.
        return rechargeDialog3?.isAdReady() == true
    }

    override fun onClick() {
        val tag = XlogUtils.Companion
        tag.d("onAdClick")
        // 找到当前广告位置的ViewHolder并触发点击
        findCurrentNativeAdHolder()?.let { holder ->
            holder.performAdClick()
        }
    }

    override fun onUnlockPromptAd(chapterId: String, group: OperationActivity?) {
        val sensorsLog = SensorLog.getInstance()
        sensorsLog.operationClick(
            operationName = "" + group?.operationName,
            operationId = "" + group?.id,
            pageArea = "解锁提示页",
            moduleName = "激励视频广告",
            pageId = mViewModel.albumParam.bookId,
            pageName = mViewModel.albumParam.bookName.orEmpty(),
            chapterId = mViewModel.currentChapter?.chapterId.orEmpty(),
            chapterName = mViewModel.currentChapter?.chapterName.orEmpty(),
            chapterNum = "" + mViewModel.currentChapter?.chapterIndex,
            type = "播放广告"
        )
        // With a null group, "" + group?.id gives the text "null". The same applies to the
        // operation fields above.
        mViewModel.opened("" + group?.id, 2)
        // Only isVipTheater == 1 selects the VIP page position; any other value uses the normal
        // prompt page.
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
            vipPage = AppConfig.getAdWatchCount() >= AppConfig.getAdWatchLimit(),
            // 能否关闭广告
            closeAd = group?.allowRelease == 1,
            pageArea = "解锁提示页"
        )
    }

    fun dismissLoadingDialog2() {
        // Dismisses only a dialog that is showing while the activity is alive. The reference is
        // dropped in every case.
        if (loadingDialog2?.isShowing == true && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread {
                loadingDialog2?.dismiss()
            }
        }
        loadingDialog2 = null
    }

    override fun onPageRelease(position: Int) {
    }

    override fun onPageShow(position: Int) {
    }

    @JvmField
    var loadingDialog2: LoadingDialog? = null

    @JvmField
    var benefitDialog2: UnlockDialog? = null

    @JvmField
    var rechargeDialog3: AdAvailability? = null

    @JvmField
    var errorDialog2: EndRecommendDialog? = null

    @JvmField
    var detailAnalytics: EndRecommendDialog2? = null

    /**
     * Built on first access, not when the fragment is created.
     */
    @JvmField
    val bottomAdVmLazy = LazyValue {
        // Keyed by the activity class name and scoped to mActivity. Fragments in the same activity
        // get the same RewardVideoVM.
        val viewModelKey = mActivity::class.java.name
        ViewModelProvider(mActivity)[viewModelKey, RewardVideoVM::class.java]
    }

    @JvmField
    var pushDialogManager: PushDialogManager? = null

    companion object
}
