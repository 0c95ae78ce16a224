package com.obvenor.drama.activity

import android.content.DialogInterface
import android.os.Message
import android.text.TextUtils
import android.view.View
import com.dianzhong.download.R
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.BookSource
import com.obvenor.drama.model.CdnBean
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.ChapterInfo
import com.lib.data.ErrorType
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import config.AppConfig
import event.AppEvent
import event.EventCenter
import id.Callback as IdCallback
import kotlin.jvm.internal.Ref
import lifecycle.LifecycleCallback
import loading.LoadingDialog
import loading.PlayerPopup
import page.Callback
import panel.AlbumPanel
import popup.ChargeDialog
import popup.OperationDialog
import popup.PendingDialog
import popup.PlayerDialog
import popup.ProcessDialog
import popup.RechargeDialog
import popup.RecommendDialog
import popup.TipDialog
import toast.ToastUtil
import util.ListUtils
import util.TrackUtils
import util.setTextSafely

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(),
    PlayerDialog.Callback,
    SelectAlbumView.Callback,
    RechargeDialog.Callback,
    RecommendDialog.Callback,
    Callback,
    IdCallback,
    AlbumPanel.Callback,
    LifecycleCallback {

    var cdnList: ArrayList<CdnBean>? = null
    var enterTime: Long = 0
    var autoBuy: Boolean = false
    var abstractDialog: TipDialog? = null
    var isFirstLoad: Boolean = false
    var processDialog: ProcessDialog? = null
    var continueDialog: OperationDialog? = null
    var isDialogShowing: Boolean = false
    var albumData: AlbumData? = null
    var chapterInfo: ChapterInfo? = null
    var pendingDialog: PendingDialog? = null
    var isPaused: Boolean = false
    var rechargeDialog: RechargeDialog? = null
    var isLoadingMore: Boolean = false
    var hasShown: Boolean = false
    var isRefreshing2: Boolean = false
    var bookDialog: RecommendDialog? = null
    var chargeDialog: ChargeDialog? = null
    var hasScrolled: Boolean = false
    var isAutoNext: Boolean = false
    var channelPos: Int = 0
    var adapter: AlbumAdapter? = null
    var loadingDialog: LoadingDialog? = null
    var selectAlbumDialog: SelectAlbumDialog? = null
    var pendingPlayer: PlayerPopup? = null
    var currentChapter: Chapter? = null
    var bookSource: BookSource? = null
    var bookId: String? = ""
    var bookName: String? = ""
    var currentIndex2 = -1
    var updateMode = 1
    var accountId: String = ""
    var chapterIndexText: String = "0"
    var defaultQuality: String = "0"
    var pageTitle: String = ""
    var lastChapterId: String = ""
    val chapterIndexes: MutableSet<Int>

    fun showLoadingView() {
        binding.loadingView.setVisibility(View.VISIBLE)
        binding.errorLayout.setVisibility(View.GONE)
        binding.emptyLayout.setVisibility(View.GONE)
        binding.statusLayout.setVisibility(View.GONE)
    }

    // Shifts the index by the entries of chapterIndexes before it (mode 0) or up to it (mode 1).
    fun adjustIndex(mode: Int, index: Int): Int {
        var result = index
        // Each entry is compared with the original index, not the running result. With
        // chapterIndexes {2, 5} and index 5, mode 0 counts only 2 and gives 6, while mode 1 counts
        // both and gives 7.
        for (value in chapterIndexes) {
            if (mode == 0 && value < index || mode == 1 && value <= index) {
                result++
            }
        }
        return result
    }

    fun showRecommendDialog() {
        // An already showing dialog is not shown again and is not tracked again.
        if (bookDialog?.isShowing() == true) return

        // The saved position is reset to 0 before the dialog opens, so a replay of this chapter
        // starts from the beginning.
        chapterInfo?.setCurPosMillis(0L)

        bookDialog?.show()

        SensorLog.getInstance()
            .trackExposure("end_rec", "book_ablum")

        val selectedBook = bookDialog?.getBookInfo()

        SensorLog.getInstance()
            .trackRecommendShow(
                bookId ?: "",
                bookName ?: "",
                selectedBook?.getBookId() ?: "",
                selectedBook?.getBookName() ?: "",
                "ydq",
                "阅读器",
                "jmtj",
                "剧末推荐",
                channelPos,
                this.bookId,
                this.bookName ?: "",
                "0",
                "jmtj",
                "剧末推荐",
                selectedBook?.getBookId() ?: "",
                selectedBook?.getBookName() ?: "",
                defaultQuality.toIntOrNull() ?: -1,
                "",
                "",
                "",
                "",
                "",
                selectedBook?.getAlgorithmRecomDot() ?: "",
            )

        SensorLog.getInstance().trackPlayEnter(
            "book_ablum",
            "",
            selectedBook?.getBookId() ?: "",
            selectedBook?.getBookName() ?: "",
            selectedBook?.getChapterId() ?: "",
            "" + selectedBook?.getChapterIndex(),
            "",
            false,
            false,
            if (updateMode == 0) "update" else "whole",
            0,
            false,
            "ydq",
            "阅读器",
            "jmtj",
            "剧末推荐",
            null,
            channelPos,
            this.bookId,
            this.bookName ?: "",
            chapterIndexText.toIntOrNull() ?: 0,
            "jmtj",
            "剧末推荐",
            selectedBook?.getBookId() ?: "",
            selectedBook?.getBookName() ?: "",
            defaultQuality.toIntOrNull() ?: -1,
            "",
            "",
            "",
            "",
            "",
            autoBuy,
            algorithmRecomDot = selectedBook?.getAlgorithmRecomDot() ?: ""
        )
    }

    fun openMainPage() {
        JumpUtils.toMain(this)
    }

    fun showErrorView(type: ErrorType) {
        binding.loadingView.setVisibility(View.GONE)
        binding.statusLayout.setVisibility(View.VISIBLE)
        when (type) {
            ErrorType.NET_ERROR -> {
                binding.tvErrorTitle.setTextSafely(getString(R.string.str_net_error))
                binding.tvErrorDesc.setTextSafely(getString(R.string.str_net_error_try_again))
                binding.errorLayout.setVisibility(View.VISIBLE)
                binding.emptyLayout.setVisibility(View.GONE)
            }

            ErrorType.API_ERROR -> {
                binding.tvErrorTitle.setTextSafely(getString(R.string.str_data_exception))
                binding.tvErrorDesc.setTextSafely(getString(R.string.str_the_network_seems_unstable))
                binding.errorLayout.setVisibility(View.VISIBLE)
                binding.emptyLayout.setVisibility(View.GONE)
            }

            // NO_DATA shows only the empty layout and leaves the error texts as they were.
            ErrorType.NO_DATA -> {
                binding.emptyLayout.setVisibility(View.VISIBLE)
                binding.errorLayout.setVisibility(View.GONE)
            }
        }

        // The load failure is reported only once album data exists. The player position is in
        // milliseconds and is sent in whole seconds, with 0 when there is no holder; for example,
        // 12500 ms is sent as 12.
        if (albumData != null) {
            val curPos = findCurrentVideoHolder()?.getCurrentPosition()
            SensorLog.getInstance().trackLoadFail(
                "自动",
                "book_ablum",
                ((curPos ?: (0L)) / 1000).toInt(),
                bookId,
                albumData?.getBookName() ?: "",
                "" + currentChapter?.getChapterIndex(),
                currentChapter?.getChapterId() ?: ""
            )

        }
        // The current album is closed after every error type, including NO_DATA.
        closeCurrentAlbum()
    }

    companion object {
        fun dismissDialogOnUi(activity: AlbumActivity) {
            activity.processDialog?.dismiss()
        }

        fun dismissReturnDialog(activity: AlbumActivity) {
            activity.chargeDialog?.dismiss()
        }

        fun reloadAlbum(activity: AlbumActivity) {
            activity.showNextAlbum()
        }

        fun dismissImportDialog(activity: AlbumActivity) {
            activity.rechargeDialog?.dismiss()
        }

        fun dismissAbstractDialog(activity: AlbumActivity) {
            activity.abstractDialog?.dismiss()
        }

        fun dismissSelectAlbumDialog(activity: AlbumActivity) {
            activity.selectAlbumDialog?.dismiss()
        }

        fun refreshChapterState(activity: AlbumActivity, chapterIndex: Int, autoPlay: Boolean, quality: Int, report: Boolean) {
            activity.batchLoadChapters(chapterIndex, autoPlay, quality, report)
        }

        fun dismissLoadingDialogOnUi(activity: AlbumActivity) {
            activity.loadingDialog?.dismiss()
        }

        fun onRefreshRequested(activity: AlbumActivity) {
            activity.closeCurrentAlbum()
        }

        fun onRefreshPlayback(activity: AlbumActivity) {
            val holder = activity.findCurrentVideoHolder()
            holder?.refresh(true, true)
        }

        fun dismissWaitDialog(activity: AlbumActivity) {
            activity.pendingDialog?.dismiss()
        }

        fun onRefreshSecondary(activity: AlbumActivity) {
            activity.dismissPendingDialog()
        }

        fun onDataLoaded(activity: AlbumActivity, chapterCount: Int) {
            // A count of zero or less leaves the current playback untouched. Otherwise old state
            // and holders are cleared before playback is requested.
            if (chapterCount > 0) {
                activity.clearPlaybackState()
                activity.clearVideoHolders()
                activity.dismissPendingDialog2()
                activity.requestPlayback(isAutoNext = true, source = 1)
            }
        }

        fun onPlayerDialogDismiss(activity: AlbumActivity, dialog: DialogInterface) {
            activity.loadingDialog?.release()
            activity.pendingPlayer = null
            val holder = activity.findCurrentVideoHolder()
            holder?.resume()
        }

        fun onUnlockDialogDismissed(activity: AlbumActivity, flag: Ref.BooleanRef, dialog: DialogInterface) {
            val curChapter = activity.currentChapter
            // Only a free chapter (isCharge 0) is told that the unlock dialog closed. The showing
            // flag is reset in every case.
            if (curChapter != null && curChapter.isCharge() == 0) {
                // A chapter with no index looks up holder -1.
                val holder = activity.findVideoHolder(activity.currentChapter?.getChapterIndex() ?: -1)
                holder?.onUnlockDialogClosed(flag.element, false)
            }
            activity.isDialogShowing = false
        }

        fun onLibraryStateChanged(activity: AlbumActivity, status: Boolean) {
            // Only an added-to-library result is handled here; false changes nothing.
            if (status) {
                activity.albumData?.setInLibrary(true)

                val holder = activity.findVideoHolder(activity.currentIndex2)
                holder?.updateLibraryState(status)

            }
        }

        fun handlePopupPlayMessage(activity: AlbumActivity, event: Message): Boolean {
            // Only message 10002 requests the popup. Every message is reported as handled.
            if (event.what == 10002) {
                activity.isRefreshing2 = true
                activity.pageTitle = TrackUtils.getTrackId()

                activity.viewModel
                    .requestPopup("POP_UP_PLAY_PAGE")

            }
            return true
        }

        fun onLoginResult(activity: AlbumActivity, loginRetCode: Int?) {
            // Code 1 means success and code 2 means failure; any other code, including null, does
            // nothing.
            if (loginRetCode != null && loginRetCode == 1) {
                if (activity.viewModel.getLoginDialog() != null) {
                    activity.viewModel.getLoginDialog()?.dismiss()
                }
                val holder = activity.findCurrentVideoHolder()
                holder?.refreshUserInfo()
                activity.findCurrentVideoHolder()?.play(true)
                // The logged-in flag is set only after the current holder has refreshed user info
                // and resumed, and the event is posted after that.
                AppConfig.setLoggedIn(true)
                EventCenter.getInstance()
                    .post(AppEvent(10002))
            } else if (loginRetCode != null && loginRetCode == 2) {
                ToastUtil.show(activity.getString(R.string.str_des_login_fail))
            }
        }

        fun onDialogDismissed(activity: AlbumActivity) {
            activity.onProcessDialogDismissed()
        }
    }

    private fun onProcessDialogDismissed() {
        // A dismiss is requested only while the dialog is showing and the activity is neither
        // finishing nor destroyed.
        if (processDialog != null && processDialog?.isShowing() == true
            && !isFinishing && !isDestroyed) {
            runOnUiThread {
                dismissDialogOnUi(this)
            }
        }
        // The reference is cleared whether or not a dismiss was posted, so a later dismiss of this
        // dialog finds nothing to act on.
        processDialog = null
        // Playback resumes only if hasShown is set; otherwise the current holder stays as it is.
        if (hasShown) {
            val holder = findCurrentVideoHolder()
            if (holder != null) {
                holder.play(true)
            }
        }
    }

    private fun isUnlockPageShowing(): Boolean {
        val holder = findVideoHolder(currentIndex2)
        return holder?.isUnlockPromptShowing() ?: false
    }

    override fun isPopupPage(list: List<String>?): Boolean {
        // A null or empty list, or a finishing activity, never counts as a popup page.
        if (list == null || !list.isNotEmpty() || isFinishing()) {
            return false
        }
        // The trial check wins over the unlock prompt, so during a trial only "recharge_half" can
        // match even when the prompt is up.
        return if (isTrial()) {
            list.contains("recharge_half")
        } else if (isUnlockPageShowing()) {
            list.contains("unlock_prompt_page")
        } else {
            list.contains("book_ablum")
        }

    }

    fun showOperationDialog() {
        val continueDialog = this.continueDialog
        if (continueDialog != null) {
            clearPlaybackState()
            val chapter = currentChapter
            // For a charged chapter the loading and unlock overlays are hidden, so they are not
            // left showing under the operation dialog.
            if (chapter != null && chapter.isCharge() == 1) {
                val chargedChapter = currentChapter
                if (chargedChapter != null) {
                    val holder = findVideoHolder(chargedChapter.getChapterIndex() ?: -1)
                    holder?.setLoadingVisible(false)
                    holder?.setUnlockVisible(false)
                }
            }
            // If the operation or its id is null, the reported id is the string "null".
            viewModel.reportOperationShow(continueDialog.getOperation()?.getId().toString(), 1)
            continueDialog.showWith(
                bookId,
                bookName ?: "",
                currentChapter?.getChapterId() ?: "",
                "" + currentChapter?.getChapterIndex(),
                currentChapter?.getChapterName() ?: ""
            )
            // Playback is paused only after the dialog is shown.
            pausePlayback(true, true)
        } else {
            // With no operation dialog available, the next album is shown directly.
            showNextAlbum()
        }
    }

    override fun onEvent(event: AppEvent?) {
        super.onEvent(event)
        if (event == null) return

        when (event.code) {
            10009 -> {
                // Library removals are ignored while more data is loading.
                if (isLoadingMore) return

                // The event data is a list of removed book ids; only a match with this bookId
                // marks the album as out of the library.
                val bookIds = event.data
                if (albumData != null && !ListUtils.isEmpty(bookIds as MutableList<*>?)) {
                    for (id in bookIds as List<*>) {
                        if (TextUtils.equals(bookId, id as CharSequence?)) {
                            val isInLibrary = false
                            albumData?.setInLibrary(isInLibrary)
                            val holder = findCurrentVideoHolder()
                            holder?.updateLibraryState(isInLibrary)

                        }
                    }
                }
            }

            10010 -> {
                if (isLoadingMore) return
                val addedBookId = event.data
                // Here the event data is a single added book id, not a list.
                if (albumData != null && TextUtils.equals(bookId, addedBookId as String)) {
                    val isInLibrary = true
                    albumData?.setInLibrary(isInLibrary)
                    val holder = findCurrentVideoHolder()
                    holder?.updateLibraryState(isInLibrary)

                }
            }

            10012, 10053, 10079 -> {
                if (event.code == 10079) {
                    // The chapter id is stringified, so a null current chapter is recorded as
                    // "null".
                    lastChapterId = "" + currentChapter?.getChapterId()
                }
                hasScrolled = true
            }

            10061 -> {
                clearPlaybackState()
                findCurrentVideoHolder()?.play(false)
            }

            10072 -> {
                // Chapter data is reloaded before the adapter is notified, and the current chapter
                // is located only after that, so positions come from the new list.
                reloadChapterData()
                adapter?.notifyDataSetChanged()
                locateCurrentChapter()
            }

            10067 -> {
                isAutoNext = true
            }

            10068 -> {
                clearPlaybackState()
            }

            10080 -> {
                showChargeDialog()
            }
        }
    }

}
