package com.obvenor.drama.activity

import android.text.TextUtils
import androidx.lifecycle.lifecycleScope
import appstate.ForegroundListener
import com.lib.log.XlogUtils
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.ChapterList
import com.obvenor.drama.model.Corner
import com.lib.data.ErrorType
import com.obvenor.drama.model.OperationActivity
import com.obvenor.drama.model.PageSpendTime
import com.obvenor.drama.model.ShareAward
import com.lib.data.isPlayable
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kv.BaseKV
import kv.DownloadConfig
import mathutil.NumberUtils
import pageevent.PageCallback
import playback.PlaybackCallback
import playerdialog.AlbumMenuDialog
import playerdialog.BookDialog
import playerdialog.ContinueDialog
import playerdialog.PendingDialog
import playerdialog.ProgressDialog
import preload.PreloadInfo
import preload.PreloadManager
import requeststate.RequestState
import sharedialog.LoadingDialog
import toast.ToastUtils
import unlock.UnlockHelper
import unlockdialog.UnlockDialog
import util.AppState
import util.ListUtils
import util.NetworkMonitor

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(),
    ProgressDialog.Listener, SelectAlbumView.Listener,
    AlbumMenuDialog.Listener, BookDialog.Listener,
    PlaybackCallback, PageCallback,
    UnlockHelper.Listener, ForegroundListener {

    var pendingSelectAlbum: Boolean = false
    var inLibraryTotal: Int = 0
    var corner: Corner? = null
    var breakPending: Boolean = false
    var continueDialog: ContinueDialog? = null
    var operationActivity: OperationActivity? = null
    var albumData: AlbumData? = null
    var nativeAdCountDownTimes: Int = 0
    var statusFlag: Boolean = false
    var pendingDialog: PendingDialog? = null
    var hasShareAwardDialog: Boolean = false
    var operationDialogShown: Boolean = false
    var pendingOperationDialog: Boolean = false
    var crossChapter: Boolean = false
    var bookDialog: BookDialog? = null
    var unlockDialog: UnlockDialog? = null
    var isFavorite: Boolean = false
    var lastChapterUpdateTime: Long = 0L
    var shouldJumpToPlayIndex: Boolean = false
    var progressDialog: ProgressDialog? = null
    var adapter: AlbumAdapter? = null
    var hasJumpedToPlayIndex: Boolean = false
    var loadingDialog: LoadingDialog? = null
    var selectAlbumDialog: SelectAlbumDialog? = null
    var currentChapter: Chapter? = null
    var bookId: String = ""
    var bookName: String = ""
    /**
     * -1 means no position yet.
     */
    var currentIndex2: Int = -1
    var initialChapterPosition: Int = -1
    var scrollDirection: Int = 2
    var bookStatus: Int = 1
    var pageSource: String = ""
    var channelId: String = ""
    var firstPlaySourceName: String = ""
    /**
     * Int.MAX_VALUE means no charged chapter seen yet, so the first one found sets it.
     */
    var firstUnlockIndex: Int = Int.MAX_VALUE
    var crossChapterTips: String = ""
    var bookCategory: Int = -1
    var isAutoPlay: Boolean = true
    var pageSpendTime = PageSpendTime()

    companion object {

        @JvmStatic
        fun onAlbumDataLoaded(activity: AlbumActivity, albumData: AlbumData?) {
            // Network timing is recorded only for auto-play opens; renderTime below always
            // measures from the last recorded endNetTime.
            if (activity.isAutoPlay) {
                activity.pageSpendTime.endNetTime = System.currentTimeMillis()
                activity.pageSpendTime.totalRequestTime =
                    activity.pageSpendTime.endNetTime - activity.pageSpendTime.startNetTime
            }
            // A finishing activity is left as is.
            if (!activity.isFinishing) {
                activity.hideLoading()
            }
            val downloadSwitch = BaseKV.downloadSwitch()
            val downloadType = BaseKV.downloadType()
            XlogUtils.log(
                "offline downloadSwitch:" + downloadSwitch + ", downloadType:" + downloadType +
                    ", mAdapterListSize:" + activity.adapter?.getChapterList()?.size
            )
            // Offline mode: keep playing the already downloaded chapters
            if (albumData == null && BaseKV.downloadSwitch() == 1 && BaseKV.downloadType() == 1) {
                val list = activity.adapter?.getChapterList()
                if (!list.isNullOrEmpty()) {
                    XlogUtils.log("offline has download data mAdapter.mList.size: " + activity.adapter?.getChapterList()?.size)
                    activity.showLoadingState()
                    return
                }
            }
            if (albumData == null) {
                activity.openPullUpBook(
                    "\u62c9\u4e66\u5931\u8d25",
                    "\u62c9\u4e66\u5931\u8d25-\u4e66\u7c4d\u72b6\u6001\u5f02\u5e38",
                    "",
                    false,
                    null
                )
                // Offline gives a network error, with the toast shown only in the foreground.
                // Online, an empty adapter gives an API error; otherwise the list stays and only
                // an unplayable current chapter shows the holder's error view. A null adapter
                // takes that last path.
                if (!NetworkMonitor.getInstance().isConnected()) {
                    if (!AppState.isInBackground()) {
                        ToastUtils.show(activity.getString(com.dianzhong.download.R.string.str_the_network_is_unstable))
                    }
                    activity.showErrorState(ErrorType.NET_ERROR)
                } else {
                    val adapter = activity.adapter
                    if (adapter != null && adapter.itemCount == 0) {
                        activity.showErrorState(ErrorType.API_ERROR)
                    } else {
                        val chapter = activity.currentChapter
                        if (chapter == null || !chapter.isPlayable()) {
                            activity.findCurrentVideoHolder()?.stopPlayback()
                            activity.findCurrentVideoHolder()?.setErrorViewVisible(true)
                        }
                    }
                }
                return
            }
            val vip = albumData.vip
            if (vip != null) {
                // breakPending is set only when this response revokes a locally cached VIP flag,
                // so the check must run before BaseKV.setVip overwrites that flag.
                if (!vip && BaseKV.isVip()) {
                    XlogUtils.logWithTag("Vip", "BaseKV.isVip = " + BaseKV.isVip() + ", vip = " + vip)
                    activity.breakPending = true
                }
                BaseKV.setVip(vip)
            }
            val inLibrary = albumData.inLibrary
            if (inLibrary != null) {
                val inLibraryCount = albumData.inLibraryCount
                if (inLibraryCount != null) {
                    activity.viewModel.updateLibraryState(activity.bookId, inLibrary, inLibraryCount)
                }
            }
            val offlineDownloadInfo = albumData.offlineDownloadInfo
            if (offlineDownloadInfo != null) {
                DownloadConfig.save(
                    offlineDownloadInfo.downloadSwitch,
                    offlineDownloadInfo.downloadType,
                    offlineDownloadInfo.downloadLimitNum
                )
            }
            val vipQualityType = albumData.vipQualityType
            if (vipQualityType != null) {
                BaseKV.setVipQualityType(vipQualityType)
                // Any quality type other than 1 resets the player to the default resolution.
                if (vipQualityType != 1) {
                    activity.applyDefaultResolution()
                }
            }
            val lastChapterUtime = albumData.lastChapterUtime
            // 0 is treated as absent and keeps the previous time.
            if (lastChapterUtime != null && lastChapterUtime != 0L) {
                activity.lastChapterUpdateTime = lastChapterUtime
            }
            activity.findCurrentVideoHolder()?.setErrorViewVisible(false)
            // Missing fields fall back to fixed defaults: no cross chapter, status 1, category -1,
            // no ad countdown.
            activity.crossChapter = albumData.crossChapter ?: false
            activity.bookStatus = albumData.bookStatus ?: 1
            activity.bookCategory = albumData.bookCategory ?: -1
            activity.nativeAdCountDownTimes = albumData.nativeAdCountDownTimes ?: 0
            activity.updateChapterList(albumData)
            // Empty names and sources leave the current values untouched.
            if (!TextUtils.isEmpty(albumData.bookName)) {
                activity.bookName = albumData.bookName ?: ""
            }
            if (!TextUtils.isEmpty(albumData.firstPlaySourceVo?.firstPlaySource)) {
                activity.channelId = albumData.firstPlaySourceVo?.firstPlaySource ?: ""
            }
            if (!TextUtils.isEmpty(albumData.firstPlaySourceVo?.firstPlaySourceName)) {
                activity.firstPlaySourceName = albumData.firstPlaySourceVo?.firstPlaySourceName ?: ""
            }
            // The read record is saved off the main thread; nothing waits for it.
            activity.lifecycleScope.launch(Dispatchers.IO) {
                activity.viewModel.saveReadRecord(activity.bookId)
            }
            // Preload the entry-quality stream of every chapter
            val chapterList = albumData.chapterList
            if (chapterList != null) {
                for (chapter in chapterList) {
                    if (!ListUtils.isEmpty(chapter.cdnList)) {
                        for (cdn in chapter.cdnList!!) {
                            if (!ListUtils.isEmpty(cdn.videoPathList)) {
                                for (quality in cdn.videoPathList!!) {
                                    // Only stream entries with isEntry 1 are preloaded, one per
                                    // CDN per chapter; a missing chapterId is passed as an empty
                                    // string.
                                    if (quality.isEntry != 1) {
                                        continue
                                    }
                                    val videoPath = quality.videoPath
                                    if (videoPath != null) {
                                        PreloadManager.getInstance()
                                            .preload(videoPath, PreloadInfo(chapter.chapterId ?: "", true))
                                    }
                                }
                            }
                        }
                    }
                }
            }
            activity.albumData = albumData
            val playChapterIndex = albumData.playChapterIndex
            if (activity.shouldJumpToPlayIndex && playChapterIndex != null && playChapterIndex != -1) {
                // Clearing the flag first makes the jump one-shot; later loads take the else
                // branch and replay only if the index already matches.
                activity.shouldJumpToPlayIndex = false
                activity.selectEpisode(activity.chapterIndexDiff(0, playChapterIndex))
                // -1 means unset, so only the first jump records the starting position.
                if (activity.initialChapterPosition == -1) {
                    activity.initialChapterPosition = playChapterIndex
                }
                activity.hasJumpedToPlayIndex = true
                activity.dismissDialogs()
                activity.dismissContinueDialog()
                activity.dismissProgressDialog()
                val chapterId = activity.currentChapter?.chapterId ?: ""
                val inLibraryState = albumData.inLibrary ?: false
                activity.openPullUpBook(
                    "\u62c9\u4e66\u6210\u529f",
                    "",
                    chapterId,
                    inLibraryState,
                    activity.currentChapter?.chapterIndex
                )
            } else if (playChapterIndex != null && playChapterIndex != -1) {
                // Playback is re-requested only when the server's play index maps to the position
                // already shown; currentChapter is re-read because updateChapterList may have
                // replaced the list entries.
                if (activity.chapterIndexDiff(0, playChapterIndex) == activity.currentIndex2) {
                    activity.currentChapter = ListUtils.getSafely(
                        activity.adapter?.getChapterList(),
                        activity.chapterIndexDiff(0, playChapterIndex)
                    )
                    activity.requestPlayback(autoPlay = activity.isChapterCharged())
                }
            }
            // Posted so the loading state is switched after the RecyclerView has processed the new
            // chapter list.
            activity.binding.recyclerView.post { onListPosted(activity) }
            activity.pageSpendTime.renderTime = System.currentTimeMillis() - activity.pageSpendTime.endNetTime
        }

        @JvmStatic
        fun onListPosted(activity: AlbumActivity) {
            activity.showLoadingState()
        }

        @JvmStatic
        fun onChapterListLoaded(activity: AlbumActivity, list: ChapterList?) {
            activity.closeCurrentAlbum()
            // Callers must pass a non-null list; a null list throws here before any state is
            // updated.
            activity.viewModel.saveChapterList(activity.bookId, list!!)
            activity.corner = list.corner
            activity.crossChapter = list.crossChapter ?: false
            activity.crossChapterTips = list.crossChapterTips ?: ""
            activity.bookStatus = list.bookStatus ?: 1
            val chapters = list.list
            if (chapters != null) {
                var becameCharged = false
                for (chapter in chapters) {
                    // Entries without an index cannot be mapped to an adapter position and are
                    // skipped, as are positions outside the local list.
                    val chapterIndex = chapter.chapterIndex ?: continue
                    val position = activity.chapterIndexDiff(0, chapterIndex)
                    val localChapter = ListUtils.getSafely(activity.adapter?.getChapterList(), position) ?: continue
                    // Only chapters of type 0 take the server's charge and download fields.
                    if (localChapter.chapterType != 0) {
                        continue
                    }
                    localChapter.chapterIndex = chapter.chapterIndex
                    localChapter.chapterId = chapter.chapterId
                    // Only a free-to-charged change counts, e.g. local isCharge 0 and server 1;
                    // charged-to-free does not trigger a replay.
                    if (chapter.isCharge == 1 && localChapter.isCharge == 0) {
                        becameCharged = true
                    }
                    localChapter.isDownloaded = chapter.isDownloaded
                    localChapter.localPath = chapter.localPath
                    localChapter.isCharge = chapter.isCharge
                    if (chapter.isCharge != 1) {
                        continue
                    }
                    // Keeps the lowest position of any charged chapter; from Int.MAX_VALUE,
                    // charged chapters at positions 7 and 3 leave 3. This loop never raises it.
                    activity.firstUnlockIndex = NumberUtils.min(position, activity.firstUnlockIndex)
                }
                // The current chapter may have just become paid, so it is paused and playback is
                // requested again.
                if (becameCharged) {
                    activity.findCurrentVideoHolder()?.pause(false, false)
                    activity.requestPlayback()
                }
            }
            // A select-album request made before the list arrived is honoured once, here.
            if (activity.pendingSelectAlbum) {
                activity.pendingSelectAlbum = false
                activity.showSelectAlbumDialog()
            }
        }

        @JvmStatic
        fun dismissBookDialogNow(activity: AlbumActivity) {
            activity.bookDialog?.dismiss()
        }

        @JvmStatic
        fun onOperationActivitiesLoaded(activity: AlbumActivity, list: List<OperationActivity>?) {
            if (!list.isNullOrEmpty()) {
                for (operation in list) {
                    // && binds tighter than ||: an entry is skipped unless its position is
                    // PLAYER_POPUP and its actType is one of the two popup types. Only the first
                    // match is kept.
                    if (operation.position != "PLAYER_POPUP" ||
                        operation.actType != "POP_UP_WINDOW" && operation.actType != "POP_UP_PLAY_PAGE"
                    ) {
                        continue
                    }
                    activity.operationActivity = operation
                    // The dialog was requested before the activities loaded; it is shown now and
                    // marked as shown.
                    if (activity.pendingOperationDialog) {
                        activity.pendingOperationDialog = false
                        activity.operationDialogShown = true
                        activity.showOperationDialog()
                    }
                    break
                }
            }
        }

        @JvmStatic
        fun onStatusFlagChanged(activity: AlbumActivity, flag: Boolean?) {
            activity.statusFlag = flag ?: false
        }

        @JvmStatic
        fun dismissContinueDialogNow(activity: AlbumActivity) {
            activity.continueDialog?.dismiss()
        }

        @JvmStatic
        fun onNetErrorEvent(activity: AlbumActivity, isError: Boolean) {
            if (isError) {
                activity.showErrorState(ErrorType.NET_ERROR)
            }
        }

        @JvmStatic
        fun onShareAwardState(activity: AlbumActivity, state: RequestState<*>) {
            when (state) {
                is RequestState.Loading, RequestState.Idle -> Unit
                is RequestState.Success<*> -> {
                    // A Success payload is expected to be a ShareAward; another type fails the
                    // cast.
                    val award = state.data as ShareAward
                    // The dialog is created once and reused for later awards.
                    if (activity.loadingDialog == null) {
                        activity.loadingDialog = LoadingDialog(activity, "book_ablum")
                    }
                    activity.loadingDialog?.showAward(award)
                    // A null onlyText is not false, so it does not set the flag.
                    if (award.onlyText == false) {
                        activity.hasShareAwardDialog = true
                    }
                }
            }
        }

        @JvmStatic
        fun dismissProgressDialogNow(activity: AlbumActivity) {
            activity.progressDialog?.dismiss()
        }

        @JvmStatic
        fun onUnlockStateChanged(activity: AlbumActivity, unlocked: Boolean) {
            if (!unlocked) {
                activity.unlockDialog = UnlockDialog(activity, 1, onConfirm = { activity.requestPlayback() })
                // With no holder found, the dismiss listener treats playback as having been
                // playing.
                var wasPlaying = true
                val holder = activity.findVideoHolder(activity.currentIndex2)
                if (holder != null) {
                    // Playing state is read before pausing, so the dismiss listener gets the state
                    // from before the dialog.
                    wasPlaying = holder.isPlaying()
                    holder.pause(false, false)
                }
                activity.unlockDialog?.setOnDismissListener { dialog ->
                    onUnlockDialogDismissed(activity, wasPlaying, dialog)
                }
                activity.unlockDialog?.show()
            } else {
                activity.findCurrentVideoHolder()?.resume()
            }
        }
    }

    private fun releaseCurrentHolder() {
        findCurrentVideoHolder()?.release()
    }

    private fun dismissContinueDialog() {
        val dialog = continueDialog
        // Dismissal happens only for a showing dialog on a live activity and is posted to the UI
        // thread; the field is cleared in every case.
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            val activity = this
            runOnUiThread { dismissContinueDialogNow(activity) }
        }
        continueDialog = null
    }

    private fun dismissPendingDialog() {
        val dialog = pendingDialog
        // Dismissal happens only for a showing dialog on a live activity and is posted to the UI
        // thread; the field is cleared in every case.
        if (dialog != null && dialog.isShowing && !isFinishing && !isDestroyed) {
            val activity = this
            runOnUiThread { dismissWaitDialog(activity) }
        }
        pendingDialog = null
    }
}
