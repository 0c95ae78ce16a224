package com.obvenor.drama.activity

import androidx.lifecycle.lifecycleScope
import bus.AppEventBus
import bus.BusEvent
import callbacks.LifecycleCallback
import com.aliyun.player.AliPlayer
import com.lib.log.XlogUtils
import com.obvenor.drama.adapter.AlbumAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.FragmentAlbumBinding
import com.obvenor.drama.dialog.SelectAlbumDialog
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.AlbumData
import com.obvenor.drama.model.Chapter
import com.obvenor.drama.model.Corner
import com.obvenor.drama.model.PageSpendTime
import com.obvenor.drama.model.RechargeMoneyInfo
import com.obvenor.drama.model.RechargePopUp
import com.lib.data.isHasCdnList
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.view.SelectAlbumView
import com.obvenor.drama.viewmodel.AlbumVM
import config.AppConfig
import database.BookDatabase
import episode.EpisodeListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import player.PlayerController
import popup.AlbumPopup
import popup.ContinueDialog
import popup.DialogHolder
import popup.PlayerPopup
import popup.PurchaseDialog
import popup.RechargeDialog
import popup.UnlockDialog
import pullup.PullUpManager
import services.ServiceManager
import unlock.UnlockListener
import util.ListUtils
import util.NetworkUtils
import views.AlbumVideoView

class AlbumActivity : BaseActivity<FragmentAlbumBinding, AlbumVM>(), PlayerPopup.Listener,
    SelectAlbumView.Listener, RechargeDialog.Listener, PurchaseDialog.Listener, EpisodeListener, UnlockListener,
    AlbumVideoView.Listener, LifecycleCallback {

    var needsRefresh = false

    var chapterCount = 0

    var corner: Corner? = null

    var autoBuy = false

    var hasShownGuide = false

    var unlockDialog: UnlockDialog? = null

    var albumPopup: AlbumPopup? = null

    var pageMode = 0

    var continueDialog: ContinueDialog? = null

    var retryCount = 0

    var playerController: PlayerController? = null

    var isDialogShowing = false

    var albumData: AlbumData? = null

    var addedToLibrary = false

    var rechargeDialog: RechargeDialog? = null

    var isPausedByUser = false

    var isInBackground = false

    var chargeDialog: DialogHolder? = null

    var hasReportedShow = false

    var isAutoNext = false

    var adapter: AlbumAdapter? = null

    var isRefreshing2 = false

    var selectAlbumDialog: SelectAlbumDialog? = null

    var currentChapter: Chapter? = null

    var bookId: String? = ""

    var bookName: String? = ""

    var initialChapterPosition = -1

    var playingChapterIndex = -1

    var preloadCount = 2

    var updateMode = 1

    var pageSource = ""

    var scene = ""

    var fromPage = ""

    var channelId = ""

    var firstPlaySourceName = ""

    var extraTag = ""

    var categoryId = ""

    var extraParams = ""

    var channelId2 = ""

    var algorithmDot = ""

    var entrySource = ""

    var isAutoPlay: Boolean = true

    var pageSpendTime: PageSpendTime = PageSpendTime()

    companion object

    /**
     * Initialize the chapter list
     */
    fun initChapterList() {
        // The book lookup runs on IO and the list is built on the main thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val book = ServiceManager.getService(BookDatabase::class.java)?.bookDao()?.findBook(bookId)
            withContext(Dispatchers.Main) {
                ChapterListLoader.loadChapterList(this@AlbumActivity, book)
            }
        }
    }

    /**
     * Get the current layout type.
     */
    override fun getLayoutType(): Int {
        return chapterCount
    }

    /**
     * Show the delayed guide UI.
     */
    override fun showDelayedGuide() {
        // The guide is stored as shown before the 300 ms post, so it counts as shown even if the
        // binding is missing and nothing is posted.
        AppConfig.setGuideShown(true)
        val handler = getBinding()?.recyclerView
        handler?.postDelayed({
            nudgeList(this)
        }, 300)
    }

    /**
     * Handle recharge item clicks and report them.
     */
    override fun onRechargeChapterClick(chapterId: String, info: RechargeMoneyInfo) {
        // The info is filled in place before startRecharge so the request carries this book and
        // chapter. Without a current chapter, the number becomes the text "null".
        info.bookId = bookId
        info.bookName = bookName?:""
        info.chapterId = currentChapter?.chapterId?:""
        info.chapterNumber = "${currentChapter?.chapterIndex}"
        info.vipTheater = pageMode
        getViewModel().startRecharge(
            getActivity() as BaseActivity<*,*>,
            info,
            "2",
            chapterId,
            extraParams,
            channelId2,
            channelId,
            firstPlaySourceName,
            extraTag,
            categoryId,
            algorithmDot,
            entrySource
        )
        val subType = when {
            info.gearType == 3 -> "金币包订阅"
            info.gearType == 2 -> "VIP订阅"
            else -> ""
        }
        val offer = when {
            info.subType == 3-> "首期折扣"
            info.subType == 4-> "订阅管理复订折扣"
            info.gearType == 2 -> "普通订阅"
            else -> ""
        }
        // Only the discounted sub types report the promotion price; the rest report the real price.
        val sellingPrice = when {
            info.subType == 3-> info.promotionPrice
            info.subType == 4-> info.promotionPrice
            else -> info.realPrice
        }
        // This reports the discount amount. For example, a real price of 9.99 and a promotion
        // price of 4.99 give about 5.0. Every other case reports 0.0.
        val price = when {
            info.subType == 3-> info.realPrice - info.promotionPrice
            info.subType == 4-> info.realPrice - info.promotionPrice
            info.gearType == 2 -> 0.0
            else -> 0.0
        }
        SensorLog.getInstance().logRechargeItemClick(
            "book_ablum",
            pageSource,
            bookId, bookName?:"", chapterId,"${currentChapter?.chapterIndex}",
            "", albumData?.inLibrary == true, if(updateMode == 0) "update" else "whole",
            info.layerId ?: "",
            info.groupId ?: "",
            when(info.gearType){
                // gearType 1 and 4 count as recharge, 2 and 3 as subscription, and unknown values
                // fall back to recharge.
                1,4->"recharge"
                2,3->"sub"
                else->"recharge"
            },
            info.activityId ?: "",
            info.activityTitle ?: "",
            info.id ?: "",
            info.productId,
            sellingPrice,
            info.coins,
            info.bonus,
            autoBuy,
            info.defaultGear == 1,
            subType,
            if (pageMode == 1) "subscription" else "mixture",
            offer,
            info.realPrice,
            price
        )
    }

    /**
     * Show the unlock/recharge dialog.
     */
    fun showUnlockOrRecharge2() {
        getActivity()?.let {
            if (it.isFinishing) {
                return
            }
            RechargeUtils.dismissLoading(it)
            // An auto-next trigger clears the flag and shows nothing, so only the next call gets a
            // dialog.
            if (isAutoNext) {
                isAutoNext = false
                return
            }
            // A free chapter plays instead of prompting. A missing chapter index looks up holder
            // -1.
            if (currentChapter?.isCharge == 0) {
                findVideoHolder(currentChapter?.chapterIndex?:-1)?.play(true,false)
                return
            }

            val dialogType = getViewModel().getUnlockDialogType()
            // These branches fire only when the dialog already exists and is hidden. A null dialog
            // falls through to the recharge dialog.
            if (dialogType == 1) {
                if (unlockDialog?.isShowing == false) {
                    showUnlockDialog()
                    return
                }
            }
            if (dialogType == 2) {
                if (continueDialog?.isShowing == false) {
                    continuePlayback()
                    return
                }
            }
            showRechargeDialog()
        }
    }

    override fun createViewModel(): AlbumVM = obtainViewModel(AlbumVM::class.java)


    /**
     * Show the episode selection dialog.
     */
    fun showSelectAlbumDialog() {
        if (getViewModel().isLoading().value==true) return
        if (isDialogShowing) return
        if (rechargeDialog?.isShowing == true) return
        selectAlbumDialog = SelectAlbumDialog(this,this)
        selectAlbumDialog?.setOnDismissListener {
            onIncentiveDismiss(this, it)
        }
        // The chapter list is forced non-null here, so a null adapter or list throws.
        selectAlbumDialog?.setData(
            currentChapter?.chapterId ?: "",
            bookName ?: "",
            adapter?.getChapters()!!,
            corner,
            updateMode
        )
        selectAlbumDialog?.show()
        isDialogShowing = true
        needsRefresh = false
        // This pauses the holder at the initial chapter position, not at the current chapter.
        val holder = findVideoHolder(initialChapterPosition)
        holder?.setPlaying(false)
        holder?.setControlVisible(false)

        SensorLog.getInstance().logSelectAlbumShow(
            bookId ?: "",
            currentChapter?.chapterId ?: "",
            currentChapter?.chargeChapter == false,
            albumData?.inLibrary ==true,
            if (updateMode == 0) "update" else "whole"
        )
    }

    override fun getAliPlayer(): AliPlayer? = playerController?.getPlayer()

    override fun setInLibraryCount(count: Int) {
        albumData?.inLibraryCount = count
    }

    override fun getPlayingChapterIndex(): Int = playingChapterIndex

    override fun onChapterUnlockResult(
        success: Boolean,
        chapterId: String?,
        fromAd: Boolean,
    ) {
        // An ad unlock posts event 10089 whether or not the unlock succeeded.
        if(fromAd){
            addedToLibrary = true
            AppEventBus.getInstance().post(BusEvent(10089))
        }
        if (success) {
            getViewModel().unlockChapter(this, chapterId ?: "", false, fromAd,
                1, getCurrentChapterId(), currentChapter?.chapterIndex )
        } else {
            // On failure, the single chapter is retried through the batch unlock, using "" for a
            // null id.
            val chapterIds = ArrayList<String>()
            chapterIds.add(chapterId ?: "")
            getViewModel().unlockChapters(this, chapterIds,
                getCurrentChapterId(), currentChapter?.chapterIndex)
        }
    }

    override fun isSwipeEnabled(): Boolean = false

    /**
     * Handle showing or hiding the coupon popup.
     */
    fun showCouponPopup(index: Int, popUp: RechargePopUp?) {
        // The popup is shown only for a coupon with positive validity. Any other input closes an
        // open one.
        if (popUp != null && popUp.couponValidity > 0L) {
            // The holder is built once and reused, and its listeners are attached only here.
            if (chargeDialog == null) {
                chargeDialog = DialogHolder(this)
                chargeDialog?.setOnUseListener {
                    onEpisodeSelected(this, index)
                }
                chargeDialog?.setOnDismissListener {
                    onChargeDialogDismiss(this, it)
                }
            }
            // The continue and recharge dialogs are closed first so the coupon popup is the only
            // one showing.
            if (chargeDialog?.isShowing == false) {
                if (continueDialog?.isShowing == true) {
                    continueDialog?.dismiss()
                }
                if (getViewModel().getRechargeDialog()?.isShowing == true) {
                    getViewModel().getRechargeDialog()?.dismiss()
                }
                chargeDialog?.showCoupon(popUp, getViewModel().getRechargeScene())
            }
        } else {
            chargeDialog?.dismiss()
        }
    }


    /**
     * Batch load chapter data for the player.
     */
    fun batchLoadChapters(
        targetIndex: Int,
        isPlayerJumpToNext: Boolean,
        playingIndex: Int,
        isFirstLoad: Boolean
    ) {
        // A null activity also stops here, because only an explicit false lets loading continue.
        if (getActivity()?.isFinishing != false) {
            return
        }
        // With no network, nothing is requested and no loading view is shown.
        if (!NetworkUtils.getInstance().isConnected()) {
            XlogUtils.info("batch load. no net.")
            return
        }
        // Step past chapters that already have a CDN list to find the index loading starts from.
        val firstEpisodeIndex: Int = if (isPlayerJumpToNext && playingIndex != 0 &&
            adapter?.getChapters() != null
        ) {
            // Example, if chapter indexes match list positions: with playingIndex 1 and chapters 5
            // and 4 holding CDN lists but 3 not, the walk stops at 3 and loading starts at 3 + 1 =
            // 4. If the walk runs off the list, the start becomes -1 ± 1.
            var currentIndex = chapterIndexDiff(0, targetIndex)
            var current = ListUtils.getOrNull(adapter?.getChapters(), currentIndex)
            // The walk ends at the first chapter without a CDN list or when the lookup yields
            // null.
            while (current != null && current.isHasCdnList) {
                // playingIndex 1 walks backwards and every other value walks forwards. The offset
                // added afterwards steps one place back in the direction the walk came from.
                currentIndex += if (playingIndex == 1) {
                    -1
                } else {
                    1
                }
                current = ListUtils.getOrNull(adapter?.getChapters(), currentIndex)
            }
            (ListUtils.getOrNull(adapter?.getChapters(), currentIndex)?.chapterIndex ?: -1) +
                if (playingIndex == 1) 1 else -1
        } else {
            0
        }
        // Network time is only stamped when autoplaying.
        if (isAutoPlay) {
            pageSpendTime.startNetTime = System.currentTimeMillis()
        }
        if (isFirstLoad) {
            showLoading()
        }
        // The pull-up chapter id is sent only for a pull-source book that is not refreshing, not
        // jumping to the next chapter, and not tagged "lstc". Otherwise an empty id is sent.
        getViewModel().loadChapters(
            this, bookId, firstEpisodeIndex,
            extraTag, categoryId,
            targetIndex, playingIndex,
            isPlayerJumpToNext,
            if (!isPullBookSource() || isRefreshing2 || isPlayerJumpToNext || extraTag == "lstc") {
                ""
            } else {
                PullUpManager.getPullUpBook()?.chapterId ?: ""
            }, playingPosition = playingChapterIndex
        )
    }

}
