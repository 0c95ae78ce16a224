package com.obvenor.drama.fragment

import android.os.Handler
import androidx.appcompat.app.AppCompatActivity
import app.ad.SkipAdWarnDialog
import app.callback.Listener as CallbackListener
import app.dialog.AdUnlockDialog
import app.dialog.EndRecommendDialog
import app.dialog.OperationBenefitDialog
import app.dialog.PlayerCallback
import app.dialog.RatingDialog
import app.dialog.RatingDialog2
import app.dialog.RechargeSubDialog
import app.dialog.UnlockDialog
import config.DramaBoxConfig as DramaboxConfig
import app.event.Listener as EventListener
import app.recharge.RechargeListener
import app.subscribe.StartSubscribeDialog
import app.tracking.factory.LazyValue
import app.util3.NotificationHelper
import com.lib.data.Chapter
import com.lib.data.ChapterList
import com.lib.data.RatingConf
import com.lib.data.isNativeAd
import com.lib.data.isVideoChapter
import com.lib.log.XlogUtils
import com.lib.video.adapter.AlbumCustomLayoutManager
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.push.PushDialogManager
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.share.ShareDialog2
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import com.obvenor.drama.viewmodel.BottomAdVM
import com.obvenor.drama.viewmodel.MultiAlbumVM

class AlbumFragment : Hilt_AlbumFragment<FragmentAlbumBinding, AlbumVM>(), 
    UnlockDialog.Listener, 
    SelectAlbumView.Listener, 
    RechargeListener, 
    EndRecommendDialog.Listener, 
    CallbackListener,
    EventListener,
    SkipAdWarnDialog.Listener {
    
    var bottomDialog: RatingDialog? = null

    var guideDialogHelper: RatingDialog2? = null

    var shareDialog: ShareDialog2?= null

    var rechargeDialog: OperationBenefitDialog? = null

    var benefitDialog: AdUnlockDialog? = null

    var benefitDialog2: UnlockDialog? = null

    var rechargeDialog2: RechargeSubDialog? = null

    var errorDialog2: EndRecommendDialog? = null

    var bottomAdDialog: StartSubscribeDialog? = null

    var pushDialogManager: PushDialogManager? = null

    var layoutManager: AlbumCustomLayoutManager? = null
    val viewModelLazy = LazyValue<AlbumVM>()
    val multiAlbumVmLazy = LazyValue<MultiAlbumVM>()
    val bottomAdVmLazy = LazyValue<BottomAdVM>()

    fun getBottomAdVM(): BottomAdVM {
        return bottomAdVmLazy.getValue()
    }

    fun getMultiAlbumVM(): MultiAlbumVM {
        return multiAlbumVmLazy.getValue()
    }

    /**
     * Null when no chapter is waiting to be opened.
     */
    var pendingChapterId: String? = null
    var handler: Handler? = null

    companion object

    fun handleChapterSelected(
        act: MultiAlbumActivity,
        init: Boolean,
        position: Int?,
        shortPlayId: Int?
    ) {
        // Popup mode 1 selects through the view model and may first open the detail dialog; any
        // other mode reloads the chapter list through the older path.
        if (DramaboxConfig.getPopupMode() == 1) {
            if (mViewModel.getAlbumParam().isPopAlbumDialog) {
                showAlbumDetailDialog(ChapterList(cellIndex = position, bookId = shortPlayId))
            }
            mViewModel.onSelectChapter(act, init, position, shortPlayId)
        } else {
            mViewModel.getOldChapterList2(act, init)
        }
    }

    override fun refreshAlbum() {
        // A refresh replays the chapter through the delayed play path rather than starting it at
        // once.
        playChapterDelayed()
    }

    fun showRatingDialog(from: String, ratingPopup: RatingConf?) {
        val rating = guideDialogHelper
        // A second rating dialog is never stacked on one that is still showing.
        if (rating != null && rating != null && rating.isShowing) {
            return
        }
        // Stays true when no video holder is found, for example on a native ad chapter or when the
        // row is not laid out.
        var isCurrentPosition = true
        val holder = findVideoItemHolder(mViewModel.getCurrentChapterIndex())
        if (holder != null) {
            // The current-position flag is read before updateState changes the holder, so the
            // dismiss handler gets the value from before the dialog opened.
            isCurrentPosition = holder.isCurrentPosition()
            holder.updateState(false, false)
        }
        val activity: AppCompatActivity = mActivity
        // Ratings opened from the end recommendation report the chapter as "-1"
        guideDialogHelper = RatingDialog2(activity, object : PlayerCallback {
            override fun onIndexSelected(type: Int) {
            }

            override fun onShow() {
                 val bookId = mViewModel.getAlbumParam().bookId
                SensorLog.getInstance().reportExtendedDefaults(
                    from, "评分评语弹窗", bookId,
                    mViewModel.getAlbumParam().bookName,
                    chapterId = if (from == "end_rec") "-1" else mViewModel.getCurrentChapter()?.chapterId,
                    chapterIndex = if (from == "end_rec")
                        "-1" else (mViewModel.getCurrentChapter()?.chapterIndex).toString()
                )
            }

            override fun onRemindLater(type: Int) {
            }

            override fun onErrorReport(type: Int, content: String) {
                mViewModel.commentAdd(
                    from, "评分评语弹窗",
                    if (from == "end_rec") -1 else mViewModel.getCurrentChapter()?.chapterIndex,
                    content, type
                )
                val bookId = mViewModel.getAlbumParam().bookId
                SensorLog.getInstance().logClickEvent(
                    from, defaultName = "提交评分",
                    bookId = bookId, bookName = mViewModel.getAlbumParam().bookName,
                    chapterId = if (from == "end_rec") "-1" else mViewModel.getCurrentChapter()?.chapterId,
                    chapterIndex = if (from == "end_rec")
                        "-1" else (mViewModel.getCurrentChapter()?.chapterIndex).toString(),
                    pageName = "评分评语弹窗",
                    credit = type, isMessage = content.isNotEmpty()
                )
            }

            override fun onClose() {
                popupLayer?.onRatingDialogClosed()
                SensorLog.getInstance().logClickEvent(
                    from, defaultName = "关闭评分弹窗",
                    bookId = mViewModel.getAlbumParam().bookId, bookName = mViewModel.getAlbumParam().bookName,
                    chapterId = if (from == "end_rec") "-1" else mViewModel.getCurrentChapter()?.chapterId,
                    chapterIndex = if (from == "end_rec")
                        "-1" else (mViewModel.getCurrentChapter()?.chapterIndex).toString(),
                    pageName = "评分评语弹窗"
                )
            }

        })
        guideDialogHelper?.setOnDismissListener {
            dialog ->
            onRatingDismissed(isCurrentPosition, dialog)
        }
        guideDialogHelper?.showWithConfig(ratingPopup)
    }

    /**
     * Returns null for a negative position, when the current chapter is a native ad, or when the
     * row at that position is not attached or is another view type. The ad check looks at the
     * current chapter, not the one at the given position.
     */
    fun findVideoItemHolder(position: Int): AlbumAdapter.VideoItemViewHolder? {
        if (position < 0) return null
        val chapter = mViewModel.getCurrentChapter()
        if (chapter != null && isNativeAd(chapter)) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(position)
        return if (vh is AlbumAdapter.VideoItemViewHolder) vh else null
    }

    fun findCurrentNativeAdHolder(): AlbumAdapter.NativeAdViewHolder? {
        val chapter = mViewModel.getCurrentChapter()
        if (chapter != null && isVideoChapter(chapter)) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(
            mViewModel.getCurrentChapterIndex()
        )
        return if (vh is AlbumAdapter.NativeAdViewHolder) vh else null
    }

    /**
     * Mirrors findVideoItemHolder: null for a negative index, when the current chapter is a video,
     * or when the attached row is not a native ad holder.
     */
    fun findNativeAdHolder(index: Int): AlbumAdapter.NativeAdViewHolder? {
        if (index < 0) return null
        val chapter = mViewModel.getCurrentChapter()
        if (chapter != null && isVideoChapter(chapter)) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(index)
        return if (vh is AlbumAdapter.NativeAdViewHolder) vh else null
    }

    fun findCurrentVideoItemHolder(): AlbumAdapter.VideoItemViewHolder? {
        val chapter = mViewModel.getCurrentChapter()
        if (chapter != null && isNativeAd(chapter)) return null
        val vh = mBinding.recyclerView.findViewHolderForAdapterPosition(
            mViewModel.getCurrentChapterIndex()
        )
        return if (vh is AlbumAdapter.VideoItemViewHolder) vh else null
    }

    /**
     * Only the recharge subscription dialog counts here; the other dialog fields are not checked.
     */
    override fun isDialogShowing(): Boolean {
        val dialog = rechargeDialog2
        return dialog != null && dialog.isShowing()
    }

    /**
     * Only the share dialog counts as a showing popup.
     */
    override fun isPopupShowing(): Boolean {
        val dialog = shareDialog
        return dialog != null && dialog?.isShowing() == true
    }

    fun showNotificationDialog() {
        XlogUtils.info(
            "PushDialogManager",
            "Album showNotificationDialog " + " isFromCollect = " + mViewModel.isFromCollect()
        )
        // The notification prompt is offered only when the album was opened from the collection.
        if (!mViewModel.isFromCollect()) {
            XlogUtils.info("PushDialogManager", "Album showNotificationDialog return")
            return
        }
        pushDialogManager?.showOpenNotificationDialog(
            mViewModel.failProductTime(),
            NotificationHelper.currentOperation(), {
                SensorLog.getInstance().logClickEvent(
                    type = PushDialogManager.REFRESH_COLLECT,
                    defaultName = "专辑页收藏弹窗弹出确认"
                )
                (mViewModel as? AlbumVM)?.refreshCollectDetailData()
            }, {
                SensorLog.getInstance().logClickEvent(
                    type = PushDialogManager.REFRESH_COLLECT,
                    defaultName = "专辑页收藏弹窗弹出取消"
                )
            }, {
                SensorLog.getInstance().logClickEvent(
                    type = PushDialogManager.REFRESH_COLLECT,
                    defaultName = "关闭"
                )
            }
        )
        // The pending parameter is cleared as soon as the prompt is requested, whatever the user
        // later picks, so it is not offered twice.
        mViewModel.setPendingParam(null)
    }

    fun checkRatingPopup(chapter: Chapter?, progress: Long) {
        if (!mViewModel.isRatingBlocked()) {
            // Seconds come from integer division, so 29,999 ms counts as 29 s and a type 0 chapter
            // does not qualify yet; 5,000 ms is enough for a type 2 chapter. Any other chapter
            // type never opens the popup.
            val seconds = progress.toInt() / 1000
            // Chapter type 0 qualifies after 30 seconds, chapter type 2 after 5 seconds
            if (seconds < 30 || chapter == null || chapter.chapterType != 0) {
                if (seconds < 5 || chapter == null) {
                    return
                }
                if (chapter.chapterType != 2) {
                    return
                }
            }
            if (mViewModel.getAlbumParam().ratingPopup != null && !mViewModel.isRatingShown()) {
                // The count is shared across albums, so once it reaches the configured maximum no
                // album shows this popup again.
                if (DramaboxConfig.getRatingPopupCount() < DramaboxConfig.getRatingPopupMaxCount() &&
                    isVideoChapter(chapter)
                ) {
                    val ratingPopup = mViewModel.getAlbumParam().ratingPopup
                    // Only the configured chapter index triggers the popup; a null rating config
                    // never matches a real index.
                    if (chapter.chapterIndex == ratingPopup?.popupChapterIndex) {
                        // The shown flag and the global count are set before the dialog opens, so
                        // later progress callbacks for the same chapter return early instead of
                        // stacking dialogs.
                        mViewModel.setRatingShown(true)
                        DramaboxConfig.setRatingPopupCount(DramaboxConfig.getRatingPopupCount() + 1)
                        val activity: AppCompatActivity = mActivity
                        val dialog = RatingDialog(activity, object : PlayerCallback {
                            override fun onIndexSelected(type: Int) {
                                val selectedPopup = mViewModel.getAlbumParam().ratingPopup
                                // This changes the album's own rating config object, so the
                                // cleared comment and chosen rate are also what the follow-up
                                // dialog is configured with.
                                selectedPopup?.apply {
                                    comment = ""
                                    userRate = type
                                }
                                showRatingDialog("book_ablum", selectedPopup)
                                SensorLog.getInstance().logClickEvent(
                                    "book_ablum", defaultName = "评分-反馈更多",
                                    bookId = mViewModel.getAlbumParam().bookId,
                                    bookName = mViewModel.getAlbumParam().bookName,
                                    chapterId = mViewModel.getCurrentChapter()?.chapterId,
                                    chapterIndex = (mViewModel.getCurrentChapter()?.chapterIndex).toString(),
                                    pageName = "侧边评分弹窗"
                                )
                            }

                            override fun onShow() {
                                SensorLog.getInstance().reportExtendedDefaults(
                                    "book_ablum", "侧边评分弹窗", mViewModel.getAlbumParam().bookId,
                                    mViewModel.getAlbumParam().bookName,
                                    chapterId = mViewModel.getCurrentChapter()?.chapterId,
                                    chapterIndex = (mViewModel.getCurrentChapter()?.chapterIndex).toString()
                                )
                            }

                            override fun onRemindLater(type: Int) {
                                // Any pending 10100 is removed first so only one stays queued; the
                                // new one fires after 300,000 ms, which is 5 minutes.
                                handler?.removeMessages(10100)
                                handler?.sendEmptyMessageDelayed(10100, 300000L)
                            }

                            override fun onErrorReport(type: Int, content: String) {
                                mViewModel.commentAdd(
                                    "book_ablum", "侧边评分弹窗",
                                    mViewModel.getCurrentChapter()?.chapterIndex, content, type
                                )
                                SensorLog.getInstance().logClickEvent(
                                    "book_ablum", defaultName = "提交评分",
                                    bookId = mViewModel.getAlbumParam().bookId,
                                    bookName = mViewModel.getAlbumParam().bookName,
                                    chapterId = mViewModel.getCurrentChapter()?.chapterId,
                                    chapterIndex = (mViewModel.getCurrentChapter()?.chapterIndex).toString(),
                                    pageName = "侧边评分弹窗",
                                    credit = type, isMessage = content.isNotEmpty()
                                )
                            }

                            override fun onClose() {
                                SensorLog.getInstance().logClickEvent(
                                    "book_ablum", defaultName = "关闭评分弹窗",
                                    bookId = mViewModel.getAlbumParam().bookId,
                                    bookName = mViewModel.getAlbumParam().bookName,
                                    chapterId = mViewModel.getCurrentChapter()?.chapterId,
                                    chapterIndex = (mViewModel.getCurrentChapter()?.chapterIndex).toString(),
                                    pageName = "侧边评分弹窗"
                                )
                            }
                        })
                        bottomDialog = dialog
                        dialog.showWithConfig(mViewModel.getAlbumParam().ratingPopup)
                        val uiHandler = handler
                        // Without a handler the dialog still opens but nothing is scheduled to act
                        // on it after its existence time.
                        if (uiHandler != null) {
                            val existenceTime = mViewModel.getAlbumParam().ratingPopup?.existenceTime
                            // Message 10100 fires once the popup's existence time (default 30 s) has passed
                            val delay = if (existenceTime != null) existenceTime.toLong() * 1000 else 30000L
                            uiHandler.sendEmptyMessageDelayed(10100, delay)
                        }
                    }
                }
            }
        }
    }
}
