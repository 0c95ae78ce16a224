package com.obvenor.drama.view.store

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.widget.SeekBar
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatSeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import callback.StoreForYouListener
import com.lib.data.CdnBean
import com.lib.data.ChapterInfo
import com.lib.data.Section
import com.lib.video.AliPlayerManager
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import app.dimen.DimenUtils as DensityUtils
import apperror.ErrorInfo as PlayErrorEvent
import listener.PlayerControlListener
import listener.PlayerListener
import org.json.JSONObject
import player.PlayerSettings
import player.QualityChanged
import util.CdnUtils
import app.dimen.DimenUtils as DimensionUtils
import widget.EpisodeListView

/**
 * Feed card that plays one chapter and reports its exposure, clicks, shares and playback errors.
 * It hands off to the album screen when the user moves on.
 */
class StoreForYouView : ConstraintLayout, SeekBar.OnSeekBarChangeListener,
    PlayerListener,
    PlayerControlListener {

    companion object {
        /**
         * What code for the delayed message from postAddOrRemove; updatePlayIcon cancels any
         * pending one.
         */
        const val MSG_UPDATE_START: Int = 1
    }


    // ====== 核心状态 ======
    private var playPosition: Long = 0L              // 当前播放位置 ms
    private var lastPlayTime: Long = 0
    private var isPlaybackStarted = false
    private var isExposureReported = false           // 曝光是否已上报
    private var isLongPressing = false
    private var chapterInfo: ChapterInfo? = null     // 绑定的数据
    private var durationMs: Long = 0                 // 总时长 ms
    private lateinit var tags: List<String>
    private var section: Section? = null
    private var currentQuality: QualityChanged? = null
    lateinit var mContext: Context
        private set
    // ====== 视图引用 ======
    private lateinit var binding: ItemStoreForYouBinding
    private lateinit var controller: EpisodeListView
    private lateinit var handler: Handler
    private lateinit var playerManager: AliPlayerManager
    lateinit var fragment: StoreForYouFragment
        private set
    lateinit var mListener: StoreForYouListener
        private set
    private var pos = 0


    fun playNext() {
        // Play duration is reported here only if playback is not marked started but some play time
        // was recorded.
        if (!isPlaybackStarted && lastPlayTime > 0) {
            reportPlayDuration()
        }


        // With no next chapter and no usable interactive node (chapterType 2 with a nid other than
        // null or -1), the list slides to the next card instead of opening the album.
        if (chapterInfo?.nextChapterId.isNullOrEmpty() &&
            (chapterInfo == null || chapterInfo?.chapterType != 2 || section?.nid == null || section?.nid == -1)
        ) {
            mListener.setSlideAuto(true)
            mListener.playNextVideo()
            return
        }
        isLongPressing = true

        // Stores where this card stopped so the album screen can resume from there.
        PlayerSettings.getInstance().setContinuePosition(controller.getResumePosition(playPosition))
        mListener.closeFirstGuide()

        val categoryEnum =
            if (chapterInfo?.isBottomBook == 1) "ddsj" to "兜底书籍" else "foru" to "首页推荐"
        SensorLog.getInstance().logBookClick(
            "index_foru", chapterInfo?.bookId ?: "",
            chapterInfo?.chapterId ?: "",
            chapterInfo?.chapterIndex?.toString() ?: "null",
            chapterInfo?.bookHints?.get(0)?.hintType ?: "",
            chapterInfo?.bookHints?.get(0)?.hintName ?: "", pos
        )
        val chapterType = chapterInfo?.chapterType
        var newDdslAgrBundle: ArrayList<CdnBean>? = null
        var episodeList: ArrayList<Section>? = null
        val playChapterId: String
        val playChapterIndex: Int
        val chapterCatalogNid: Int
        val playTime: Long
        // Interactive chapter with a valid node reopens the same chapter at that node, with copies
        // of its section and story-tree lists and the current play time. Otherwise the next
        // chapter opens from 0 with nid -1.
        if (chapterType == 2 && section?.nid != null && section?.nid != -1) {
            // Interactive chapter: reopen the current chapter at the selected story node
            playChapterId = chapterInfo?.chapterId ?: ""
            playChapterIndex = chapterInfo?.chapterIndex ?: 0
            chapterCatalogNid = section?.nid ?: -1
            chapterInfo?.sectionList?.let { cdnBeans ->
                newDdslAgrBundle = ArrayList<CdnBean>().apply { addAll(cdnBeans) }
            }
            chapterInfo?.storyTreeList?.let {
                episodeList = ArrayList<Section>().apply {
                    addAll(it)
                }
            }
            playTime = controller.getPlayTime(playPosition, true)
        } else {
            playChapterId = chapterInfo?.nextChapterId ?: ""
            // Next index is the current one plus 1; a null index gives 0.
            playChapterIndex = chapterInfo?.chapterIndex?.plus(1) ?: 0
            beforeJumpNextChapter()
            chapterCatalogNid = -1
            playTime = 0L
        }
        JumpUtils.openAlbum(
            0L,
            mContext as Activity,
            chapterInfo?.bookId,
            chapterInfo?.bookName,
            chapterInfo?.bookCover,
            chapterInfo?.introduction,
            chapterInfo?.playCount,
            chapterInfo?.tags?.let { ArrayList<String>(it) },
            chapterInfo?.markNamesConnectKey,
            chapterInfo?.tagV3s?.let { ArrayList(it) },
            playChapterId,
            playChapterIndex,
            chapterInfo?.totalChapterNum ?: 0,
            chapterInfo?.bookSource,
            0,
            false,
            "index_foru",
            "foru",
            "首页推荐",
            "",
            "",
            "",
            "",
            "" + pos,
            "" + pos,
            chapterInfo?.isBottomBook == 1,
            chapterInfo?.bookHints?.get(0)?.hintType,
            chapterInfo?.bookHints?.get(0)?.hintName,
            categoryEnum.first,
            categoryEnum.second,
            null,
            chapterInfo?.bookStatus ?: 1,
            chapterInfo?.algorithmRecomDot ?: "",
            chapterCatalogNid,
            chapterInfo?.needInteractionTip ?: false,
            chapterInfo?.interactionText,
            chapterInfo?.interactionTime ?: 0,
            newDdslAgrBundle,
            episodeList,
            chapterInfo?.chapterType ?: 0,
            playTime
        )
        // Pauses after the jump so this card does not keep playing behind the new screen.
        playerManager.pause()
    }

    fun updatePlayIcon(isPlaying: Boolean) {
        // Drops any pending MSG_UPDATE_START so a delayed message cannot undo the icon state set
        // below.
        handler.removeMessages(MSG_UPDATE_START)
        if (isPlaying && !isOverlayVisible()) {
            binding.playIcon.setImageResource(2131231678)
            binding.playIcon.visibility = VISIBLE
        } else {
            binding.playIcon.visibility = GONE
        }
    }

    override fun onItemInvisible() {
        logPlayerState("onItemInVisible")
        clearImages()
        stopPlayback()
        playerManager.pause()

        // Rewinds the player and playPosition so the card starts from 0 when it is shown again.
        playerManager.seekTo(0)
        playPosition = 0L

        cancelLoadingMask()

        // Exposure is reported before the handler is cleared and the player released.
        reportExposureOnce()
        handler.removeCallbacksAndMessages(null)
        releasePlayer()
    }

    fun applySeekBarStyle(seekBar: AppCompatSeekBar, type: Int) {
        val params = binding.seekBar.layoutParams as ConstraintLayout.LayoutParams
        // Negative 3dp bottom margin, always applied to binding.seekBar whichever bar is passed
        // in.
        params.bottomMargin = -DensityUtils.dp2px(context, 3)
        binding.seekBar.layoutParams = params
        // A type other than 0, 1 or 2 leaves padding and drawables unchanged.
        when (type) {
            0 -> {
                seekBar.setPadding(
                    DimensionUtils.dipIntToPx(2),
                    0,
                    DimensionUtils.dipIntToPx(2),
                    DimensionUtils.dipIntToPx(1)
                )
                seekBar.progressDrawable = AppCompatResources.getDrawable(context, 2131232280)
                seekBar.thumb = AppCompatResources.getDrawable(context, 2131232281)
            }

            1 -> {
                seekBar.setPadding(
                    DimensionUtils.dipIntToPx(4),
                    0,
                    DimensionUtils.dipIntToPx(4),
                    (DimensionUtils.dpToPx(3f) + 0.5f).toInt()
                )
                seekBar.progressDrawable = AppCompatResources.getDrawable(context, 2131232282)
                seekBar.thumb = AppCompatResources.getDrawable(context, 2131232283)
            }

            2 -> {
                seekBar.setPadding(
                    DimensionUtils.dipIntToPx(3),
                    0,
                    DimensionUtils.dipIntToPx(3),
                    (DimensionUtils.dpToPx(2f) + 0.5f).toInt()
                )
                seekBar.progressDrawable = AppCompatResources.getDrawable(context, 2131232278)
                seekBar.thumb = AppCompatResources.getDrawable(context, 2131232279)
            }
        }
    }

    fun reportChapterExposure(info: ChapterInfo?) {
        // Kotlin's nullable String.equals treats two nulls as equal, so a null bookId counts as
        // push when pullBookId is also null.
        val isPush = info?.bookId.equals(mListener.pullBookId)
        val categoryEnum =
            if (isPush) "push" to "推送" else "foru" to "首页推荐"
        val pullFrom = if (isPush) "push" else ""
        val pullName = if (isPush) "推送" else ""
        SensorLog.getInstance().logBookShow(
            "index_foru",
            "",
            info?.bookId,
            info?.bookName,
            info?.chapterId,
            info?.chapterIndex?.toString() ?: "null",
            "",
            true,
            info?.inLibrary ?: false,
            if (info?.bookStatus == 0) "update" else "whole",
            0,
            true,
            categoryEnum.first,
            categoryEnum.second,
            pullFrom,
            pullName,
            null,
            0,
            "",
            "",
            0,
            "foru",
            "首页推荐",
            info?.bookId ?: "",
            info?.bookName ?: "",
            pos,
            "",
            "",
            "",
            "",
            "",
            info?.isBottomBook == 1,
            hintType = info?.bookHints?.get(0)?.hintType,
            hintName = info?.bookHints?.get(0)?.hintName,
            position = pos,
            algorithmRecomDot = info?.algorithmRecomDot ?: "",
            tagList = showTagList.joinToString(",")
        )
    }

    fun postAddOrRemove(isAdd: Boolean) {
        val data = Bundle()
        data.putBoolean("addOrRemove", isAdd)
        val msg = Message()
        msg.what = MSG_UPDATE_START
        msg.data = data
        // Fires 500ms later with the addOrRemove flag in its data bundle.
        handler.sendMessageDelayed(msg, 500)
    }


    fun reportShare() {
        mListener.onShareControl(true, true)
        chapterInfo?.let {
            SensorLog.getInstance().logShare(
                false, it.bookId ?: "", "" + it.chapterIndex, "index_foru"
            )
        }

    }

    val currentData: ChapterInfo?
        get() = this.chapterInfo

    val seekBarProgress: Int
        get() = this.binding.seekBar.getProgress()

    val curPosMillis: Long
        get() = this.playPosition

    val showTagList: List<String>
        get() = this.tags

    fun reportExposureOnce() {
        // Logs once per card. The flag is set only when chapterInfo is non-null, so a call with no
        // chapter can log on a later call.
        if (!this.isExposureReported) {
            val it = this.chapterInfo
            if (it != null) {
                SensorLog.getInstance().logShare(
                    true, it.bookId ?: "",
                    "" + it.chapterIndex, "index_foru"
                )
                this.isExposureReported = true
            }
        }
    }

    fun resetProgress() {
        playerManager.seekTo(0)
        setSeekbarProgress(0)
    }


    fun reportPlayError(errorCode: String?, errorExtra: String?, errorMsg: String?) {
        var playAddress = ""
        var bookId = ""
        var chapterId = ""
        var chapterNo = ""

        this.chapterInfo?.let { cardInfo ->
            playAddress = currentQuality?.currentQualityBean?.videoPath ?: ""
            // String concatenation turns a null id into "null"; the fields stay empty only when
            // chapterInfo itself is null.
            bookId = "" + cardInfo.bookId
            chapterId = "" + cardInfo.chapterId
            chapterNo = cardInfo.chapterIndex.toString()
        }

        val sensorLog = SensorLog.getInstance()
        val sensor = PlayErrorEvent().apply {
            setErrorType("播放器错误")
            setErrorCode(errorCode)
            setErrorDetail(errorExtra)
            setFrom("index_foru")
            setUrl(playAddress)
            // Play time in ms becomes whole seconds, e.g. 12500 gives 12.
            setPlayTime((controller.getPlayTime(playPosition, true) / 1000).toInt())
            setPosition(
                if (durationMs == 0L) 0f else playPosition * 1f / durationMs
            )
            setBookId(bookId)
            setBookName("")
            setChapterId(chapterId)
            setChapterNumber(chapterNo)
            setQuality(
                if (PlayerSettings.getInstance().getAutoQuality() == 0)
                    "auto_${currentQuality?.getResolution() ?: 720}p"
                else
                    "${currentQuality?.getResolution() ?: 720}p"
            )
            setPlayAddress(playAddress)
            setParams(errorMsg)
        }
        sensorLog.logPlayError(sensor)
        // Separate event carrying the CDN domain type of the failing URL, which is empty when no
        // chapter is bound.
        SensorLog.getInstance()
            .track(
                "play_error",
                JSONObject().apply {
                    put(
                        "cdn_domain_type",
                        CdnUtils.getDomainType(playAddress)
                    )
                })
    }
}
