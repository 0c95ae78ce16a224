package com.obvenor.drama.fragment

import android.os.Handler
import billing.TpBillingCallback
import com.aliyun.player.AliListPlayer
import com.lib.data.AlbumToDetailTagData
import com.lib.data.Chapter
import com.lib.data.ChapterList
import com.lib.data.RatingConf
import com.lib.data.StoreItem
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.ad.tapjoy.constants.AdStringConstants
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import ads.AdResultListener
import dialogs.DetailAnalytics
import app.dialog.EndRecommendDialog
import dialogs.NoticeDialog
import dialogs.PopupDialog
import dialogs.PromptDialog
import app.dialog.UnlockDialog
import app.tracking.factory.LazyValue
import login.AutoLoginHelper
import manager.AlbumManager
import player.AlbumBillingListener
import purchase.PlayerHolderListener
import purchase.PurchaseOrchestrator

/**
 * Fragment hosting album playback. It is the listener for unlock, chapter selection, player
 * holder, end recommendation, ad result, billing and auto-login callbacks.
 */
class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(),
    UnlockDialog.Listener,
    SelectAlbumView.Listener,
    PlayerHolderListener,
    EndRecommendDialog.Listener,
    AdResultListener,
    TpBillingCallback,
    AutoLoginHelper.Listener
{

    @JvmField
    var detailAnalytics: DetailAnalytics? = null

    @JvmField
    var promptDialog: PromptDialog? = null

    @JvmField
    var popupDialog: PopupDialog? = null

    @JvmField
    var billingListener: AlbumBillingListener? = null

    @JvmField
    var noticeDialog: NoticeDialog? = null

    @JvmField
    var albumDetailDialog: AlbumDetailDialog? = null

    @JvmField
    var selectAlbumDialog: SelectAlbumDialog? = null

    @JvmField
    var albumManager: AlbumManager? = null

    @JvmField
    var purchaseOrchestrator: PurchaseOrchestrator? = null

    @JvmField
    var errorDialog: EndRecommendDialog? = null

    @JvmField
    val lazyValue: LazyValue

    @JvmField
    val extraLazyValue: LazyValue

    @JvmField
    var extraText: String? = null

    @JvmField
    var handler: Handler? = null

    companion object

    // The reference is cleared whether or not a dismissal was scheduled, so a later show needs a
    // new dialog.
    fun dismissPopupDialog() {
        val dialog = popupDialog
        // Dismissal is skipped once the activity is finishing or destroyed, so its window is never
        // touched while it goes away.
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { popupDialog?.dismiss() }
        }
        popupDialog = null
    }

    // Same rule as dismissPopupDialog: dismiss only a showing dialog on a live activity, then drop
    // the reference either way.
    fun dismissSelectAlbumDialog() {
        val dialog = selectAlbumDialog
        if (dialog != null && dialog.isShowing && !mActivity.isFinishing && !mActivity.isDestroyed) {
            mActivity.runOnUiThread { selectAlbumDialog?.dismiss() }
        }
        selectAlbumDialog = null
    }

    // Shows the detail sheet unless a default flag, a new series, an available purchase flow, an
    // already resumed sheet or a pending warn or interaction tip blocks it. Each of these returns
    // without showing anything.
    fun showAlbumDetailDialog(chapterList: ChapterList?) {
        if ((mViewModel as AlbumVM).defaultFlagLiveData.value == true) return
        if (mViewModel.hasNewSeries()) return
        if (purchaseOrchestrator?.isAvailable() == true) return
        if (albumDetailDialog?.isResumed == true) return
        if (mViewModel.albumParam.needTriggerWarnTip || mViewModel.albumParam.needInteractionTip) return

        val book = mViewModel.getCurrentChapter()
        val currentChapter = mViewModel.getCurrentChapter()
        val data = AlbumToDetailTagData(
            mViewModel.albumParam.bookId,
            mViewModel.albumParam.bookName,
            book?.chapterId,
            currentChapter?.chapterIndex,
            mViewModel.albumParam.tags,
            mViewModel.albumParam.tagV3s
        )
        // Tab number falls back to 1 and initial state to 0 when no chapter list is given.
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
            mViewModel.getCurrentChapter()?.chapterId,
            chapterList?.initState ?: 0,
            null,
            data,
            (mViewModel as AlbumVM).bookGradeLevels,
            mViewModel.albumParam.recordNumber
        )
        albumDetailDialog?.setListener(object : AlbumDetailDialog.Listener {
            // Returns true only when the holder at the current index exists and is playing.
            // Playback is restarted only when slideOffset is true.
            override fun onSheetExpand(slideOffset: Boolean): Boolean {
                val holder2 =
                    getHolderAt(mViewModel.currentChapterIndex)
                if (holder2 != null && holder2.isPlaying) {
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
                    contentID = mViewModel?.getCurrentChapter()?.chapterId,
                    seriesId = "${mViewModel?.getCurrentChapter()?.chapterIndex}",
                    cornerName = mViewModel?.albumParam?.corner?.cornerTypeStr,
                    specialName = mViewModel?.albumParam?.corner?.name,
                    )
                // Picking the chapter that is already current just closes the sheet instead of
                // reloading it.
                if (info.chapterId == mViewModel.getCurrentChapter()?.chapterId) {
                    onDismissAlbumDetail()
                    return
                }
                (mViewModel as AlbumVM).setChapterSwitching(true)
                onChapterSelected(chapterIndex, info)
            }

            // Clears the showing flag, then resets and releases the current player. Playback
            // restarts only if the holder is not playing, with seamlessLoaded passed on as
            // fromComment.
            override fun onDetailDismissed(seamlessLoaded: Boolean) {
                (mViewModel as AlbumVM).setDialogShowing(false)
                val holder1 = getCurrentHolder()
                if (holder1 != null) {
                    // The holder flag is cleared only for a holder that is off screen.
                    if (!holder1.isVisibleOnScreen()) {
                        setHolderFlag(false)
                    }
                    holder1.resetProgress()
                    holder1.releasePlayer()
                    if (!holder1.isPlaying) {
                        holder1.startPlayback(fromComment = seamlessLoaded, showFirstFrameCover = false)
                    }
                }
                onDismissAlbumDetail()
            }

            override fun onRate(result: Boolean, ratingConf: RatingConf?) {
                if (result) {
                    (mViewModel as AlbumVM).commentGet(ratingConf)
                } else {
                    // A declined rating is reported with userRate 0 and an empty comment. apply
                    // changes the passed ratingConf in place.
                    reportRateResult("introduction_pop", ratingConf?.apply { userRate = 0; comment = "" })
                }
                SensorLog.getInstance().logAewEvent("introduction_pop",  eventName = "评分入口",
                    bookId = mViewModel?.albumParam?.bookId,
                    bookName = mViewModel?.albumParam?.bookName,
                    contentID = mViewModel?.getCurrentChapter()?.chapterId,
                    seriesId = "${mViewModel?.getCurrentChapter()?.chapterIndex}",
                    )
            }

            override fun onRecommendClick(position: Int, book: StoreItem) {
                JumpUtils.openRelatedBook(
                    mActivity,
                    book.bookId,
                    "book_ablum", "", "ydq",
                    "阅读器", "relatedrec", "相关推荐",
                    -1,
                    mViewModel.albumParam.bookId, mViewModel.albumParam.bookName,
                    "${mViewModel.getCurrentChapter()?.chapterIndex}", "$position",
                    "ydq_relatedrec", "阅读器_相关推荐", "",
                    book.algorithmRecomDot?:"", ""
                )
            }

            override fun onDialogReport(popName: String, status: String, showTags: String) {
                SensorLog.getInstance().reportExtendedDefaults(
                    "book_ablum", popName,
                    mViewModel.albumParam.bookId, mViewModel.albumParam.bookName,
                    status = status, content_id = mViewModel.getCurrentChapter()?.chapterId,
                    series_id = "${mViewModel.getCurrentChapter()?.chapterIndex}",
                    last_book_id = showTags, success = true
                )
            }
        })
        albumDetailDialog?.show(childFragmentManager, "AlbumDetailDialog")
        // Marked showing only after show() is called. The pending pop request is consumed so it
        // does not fire again.
        mViewModel.setDialogShowing(true)
        mViewModel.albumParam.popAlbumDialog = false

        val h =
            findVideoItemHolder(mViewModel.currentChapterIndex)
        // While the sheet covers the player, the cover is hidden and the paused state is cleared.
        if (h != null) {
            h.setCoverVisible(false)
            h.setPausedState(false)
        }

        SensorLog.getInstance().logSeriesShow(
            bookId = mViewModel.albumParam.bookId ?: "",
            contentId = mViewModel.getCurrentChapter()?.chapterId ?: "",
            isPaid = (mViewModel.getCurrentChapter()?.chargeChapter == false),
            from_library = mViewModel.albumParam.inLibrary,
            book_mode = if(mViewModel.albumParam.bookStatus == 0) "update" else "whole"
        )
    }

    // Null whenever no billing listener is set.
    override fun getPlayer(): AliListPlayer? = billingListener?.player

    // Does nothing while either end dialog is already showing. The current chapter's position is
    // reset to 0 before a dialog is shown.
    fun showEndRecommend() {
        if (!(errorDialog?.isShowing ?: false) && !(detailAnalytics?.isShowing ?: false)) {
            clearProgressDialog()
            mViewModel?.getCurrentChapterInfo()?.curPosMillis = 0
            // The recommendation from detailAnalytics is preferred; errorDialog's is the fallback.
            val recommend = detailAnalytics?.getEndRecommend() ?: errorDialog?.recommend
            val recommendBook = recommend?.bookInfo
            // A recommendation with a rating config opens detailAnalytics, and one without it
            // opens errorDialog.
            if (recommend?.ratingConf != null) {
                detailAnalytics?.show()
            } else {
                errorDialog?.show()
            }
            // isCommentClick is true exactly when the recommendation carries a rating config.
            SensorLog.getInstance().logTEvent("end_rec","book_ablum",isCommentClick=if(recommend?.ratingConf==null) false else true)
            // A contentPos that is not numeric is logged as -1.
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
            // A non-numeric columnPos is logged as 0 and a non-numeric contentPos as -1.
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
            AdStringConstants.EXTRA_VALUE,
            "",
            "",
            mViewModel.albumParam.isBottomBook,
            algorithmRecomDot = recommendBook?.algorithmRecomDot?:"",
            )
        }
    }

}
