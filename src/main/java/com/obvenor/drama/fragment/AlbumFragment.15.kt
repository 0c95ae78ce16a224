package com.obvenor.drama.fragment

import C8.TpPaymentCallbacks
import F8.AlbumPageListener
import N6.AppState
import kv.BaseKV
import P6.ApiProvider
import app.util3.NetworkUtils
import R8.safeGet
import S8.AdManager
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.aliyun.player.AliPlayer
import com.lib.data.AlbumData
import com.lib.data.ErrorType
import com.lib.data.isLastSection
import com.lib.data.retain.UninstallRetainScene
import com.lib.log.XlogUtils
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.shortcut.UninstallRetainUtil
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import app.dialog.EndRecommendDialog
import app.dialog.UnlockDialog
import s7.PlayerHolder
import t7.PlayerListener
import locator.ServiceLocator
import w8.ScrollListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.Listener,
    SelectAlbumView.Listener,
    AlbumPageListener,
    EndRecommendDialog.Listener,
    ScrollListener,
    PlayerHolder,
    AdManager.Listener {

    companion object

    @JvmField
    var billingListener: PlayerListener? = null

    @JvmField
    var adapter: AlbumAdapter? = null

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
        // While the page is not resumed, only mode 2 may still request an unlock. Every other mode
        // is dropped here.
        if (mViewModel.isPageResumed().not() && mode != 2) {
            XlogUtils.log("unlock is not resumed")
            return
        }
        // updateAlbumParam never stores a zero lastChapterUtime, so 0 means no album data has been
        // applied yet and no unlock is attempted.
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
        val currentSection = holder?.getSection()
        val activity = mActivity as MultiAlbumActivity
        // Specific unlock needs the switch to be 1. Then either bookType 0 qualifies, or bookType
        // 1 qualifies when the reward limit is reached or the playing section is the last one.
        val isSpecificUnlock = BaseKV.getSpecificUnlockSwitch() == 1 &&
            (mViewModel.albumParam.bookType == 0 ||
                (mViewModel.albumParam.bookType == 1 &&
                    (isReachRewardLimit || currentSection?.isLastSection() == true)))
        // An index outside chapterList gives a null chapter, so chapterId is null and chapterIndex
        // is sent as -1.
        mViewModel.unlockChapter(
            activity = activity,
            isSpecificUnlock = isSpecificUnlock,
            chapterId = chapter?.chapterId,
            reportLock = reportLock,
            chapterIndex = chapter?.chapterIndex ?: -1,
            unlockRewardType = unlockRewardType,
            unlockRewardKey = unlockRewardKey,
            mode = mode,
            from = from,
            mAutoUnlock = autoUnlock,
            fromLibrary = fromLibrary,
            needAd = needAd
        )
    }


    fun refreshChapterList() {
        // An empty adapter means the list was never built, so it is rebuilt from the stored book.
        // Otherwise the current chapter is replayed, or -1 when none is set.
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
        billingListener?.removePlayer(player)
    }


    fun resetForLevelHint() {
        mViewModel.updateLevelHint(needShowLevelHint = true)
        findCurrentVideoItemHolder()?.resetForLevelHint()
    }

    fun initChapterList() {
        // The book lookup runs on IO. The list is built back on Main because it touches views.
        lifecycleScope.launch(Dispatchers.IO) {
            val book = ServiceLocator.getService(ApiProvider::class.java)
                ?.bookDao()
                ?.findBook(mViewModel.albumParam.bookId)
            withContext(Dispatchers.Main) {
                initChapterList(book)
            }
        }
    }

    fun scrollToPreviousChapter() {
        // This keeps the target at position 0 or above, so the first chapter does nothing.
        if (mViewModel.currentChapterIndex - 1 >= 0) {
            mBinding.recyclerView.smoothScrollToPosition(mViewModel.currentChapterIndex - 1)
        }
    }

    //设置专辑信息
    fun updateAlbumParam(albumData: AlbumData) {
        // Both checks below compare against the stored VIP flag, so setVip must stay after them.
        // If it moved up, no change or expiry would ever be seen.
        albumData.vip?.let { isVip ->
            if (isVip != BaseKV.isVip()) {
                XlogUtils.logWithTag("Vip", "会员状态变更")
                adViewModel.reloadAdSpace()
                onDataReady()
            }
            // Only a switch from stored VIP to non-VIP counts as membership expiry.
            if (!isVip && BaseKV.isVip()) {
                XlogUtils.logWithTag("Vip", "BaseKV.isVip = ${BaseKV.isVip()}, vip = $isVip")
                UninstallRetainUtil.updateScene(UninstallRetainScene.MEMBER_EXPIRED.sourceScene)
                mViewModel.setMemberExpired(true)
            }
            BaseKV.setVip(isVip)
        }
        albumData.fromShare?.let {
            mViewModel.albumParam.fromShare = it
        }
        // Library state is updated only when the flag and the count both arrive.
        albumData.inLibrary?.let { inLibrary ->
            albumData.inLibraryCount?.let { count ->
                mViewModel.updateSeriesInLibrary(mViewModel.albumParam.bookId, inLibrary, count.toInt())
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
        albumData.lastChapterUtime?.toLong()?.let { time ->
            if (time != 0L) {
                mViewModel.albumParam.lastChapterUtime = time
            }
        }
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
            // -1 leaves the value unchanged, and otherwise the larger index is kept. With 7 stored
            // and 5 received, 7 stays.
            if (it.toInt() != -1) {
                mViewModel.albumParam.farthestChapterIndex = it.toInt().coerceAtLeast(mViewModel.albumParam.farthestChapterIndex)
            }
        }
        albumData.comingPlaySectionId?.let {
            // -1 leaves the previous section id unchanged.
            if (it.toInt() != -1) {
                mViewModel.albumParam.comingPlaySectionId = it.toInt()
            }
        }
        // From here to approvedDate the fields are overwritten on every call, nulls included. Only
        // the listed fields fall back to defaults, such as bookType 0, bookStatus 1 and
        // bookCategory -1.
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

        // Empty names, covers and sources never replace values already held.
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
            // With no stored book, a record is inserted with the current source. If the stored
            // book has both source fields, they are replaced only when both new values are
            // non-empty. Otherwise they are overwritten, even with empty values.
            val bookDao = ServiceLocator.getService(ApiProvider::class.java)?.bookDao()
            val book = bookDao?.findBook(mViewModel.albumParam.bookId)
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
        val callbacks = TpPaymentCallbacks(
            getInitialTab = { setInitialTab() },
            resetLoadingState = { resetLoadingState() },
            openUrl = { logUrl -> openUrl(logUrl) },
            onLoadingChanged = { isLoading -> onTpLoadingChanged(isLoading) },
            onBillingItemSelected = { selectedItemData -> onBillingItemSelected(selectedItemData) },
            onRechargeItemClicked = { rechargeItemData -> onRechargeItemClicked(rechargeItemData) },
            getPageTag = { getPageTag() }
        )

        tpPaymentAdapter.setup(
            fragment = this,
            data = tpVm.getPaymentData(),
            rechargeData = tpVm.getRechargeData(),
            callbacks = callbacks
        )
    }

    fun showContentView() {
        mBinding.recyclerView.visibility = View.VISIBLE
        // Clearing the shared error state hides any error view that relies on it.
        getMultiAlbumVM().getErrorState().value = ErrorType.NO_ERROR
    }
}
