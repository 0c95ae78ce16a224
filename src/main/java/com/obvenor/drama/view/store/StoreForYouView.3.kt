package com.obvenor.drama.view.store

import analytics.AnalyticsTracker
import android.content.Context
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.constraintlayout.widget.ConstraintLayout
import callback.PlaybackCallback
import callback.PlayerListener
import com.lib.data.ChapterInfo
import com.lib.data.Section
import com.lib.video.AliPlayerManager
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import com.obvenor.drama.log.SensorLog
import config.AppConfig
import listener.StoreForYouListener
import org.json.JSONObject
import player.PlayerConfig
import app.VideoPathManager
import app.util3.DeviceInfo
import app.util3.LanguageUtils
import app.util3.ScreenUtils
import app.util3.SpannableTextUtils
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import widget.EpisodeListView

class StoreForYouView : ConstraintLayout, SeekBar.OnSeekBarChangeListener, PlayerListener, PlaybackCallback {
    private val context: Context
    private val binding: ItemStoreForYouBinding
    var playPosition = 0L
    var durationMs = 0L
    var durationSeconds = 0
    var itemPosition = 0
    var section: Section? = null
    var isCollectClickable = false

    var isLongPressing = false
    var isSpeedingUp = false
    var isFastForwarding = false
    var isBuffering = true
    var hasError = false
    private var hasRestoredPosition = false
    private var itemVisibleTime = 0L
    private var lastPlayTime: Long = 0
    private var currentQuality: VideoPathManager? = null

    private var chapterInfo: ChapterInfo? = null
    private var tags: List<String>? = null
    private var isCompact = false

    private val fragment: StoreForYouFragment
    private lateinit var controller: EpisodeListView
    private val listener: StoreForYouListener
    private lateinit var playerManager: AliPlayerManager

    private val handler: Handler

    private val progressRunnable: Runnable

    private fun scheduleTimer() {
        // Any pending message 3 is dropped first, so only one is queued at a time, 500 ms out.
        handler.removeMessages(3)
        handler.sendEmptyMessageDelayed(3, 500L)

        controller.setPlayPosition(playPosition)
    }

    private fun initView() {
        logPlayerState("initView")

        // 初始化Item Layout Params
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        setBackgroundColor(getContext().getColor(R.color.black))

        // RTL languages use 10sp titles and all others use 12sp.
        if (LanguageUtils.isRtl()) {
            TextViewUtils.setTextSizeSp(binding.titleView, 10)
        } else {
            TextViewUtils.setTextSizeSp(binding.titleView, 12)
        }
        if (LanguageUtils.isPortuguese()) {
            (binding.contentLayout.layoutParams as ConstraintLayout.LayoutParams).marginStart = -12.dipIntToPx()
        }
        // The book name width is capped at the screen width minus 116dp.
        binding.bookNameView.maxWidth = (ScreenUtils.getRealWidth() - 116.dipIntToPx())

    }

    /**
     * 提交埋点
     */
    private fun trackPlayStartup() {
        // Nothing is reported without chapter data, and startTime is left untouched.
        if (chapterInfo == null) return

        // The start time is backfilled from the offset only while it is still 0 and a positive
        // offset exists.
        if (AnalyticsTracker.startTime == 0L) {
            if (AnalyticsTracker.getStartOffset() > 0) {
                AnalyticsTracker.startTime = System.currentTimeMillis() - AnalyticsTracker.getStartOffset()
            }
        }

        // Time measured by the controller is extended by how long this item has been visible. For
        // example, visible for 300 ms with 200 ms from the controller gives 500 ms.
        val elapsedTime = if (itemVisibleTime == 0L) {
            controller.getElapsedTime()
        } else {
            System.currentTimeMillis() - itemVisibleTime + controller.getElapsedTime()
        }

        SensorLog.getInstance().reportPlayerFirstFrame(
            elapsedTime,
            "index_foru",
            chapterInfo?.bookId ?: "",
            chapterInfo?.bookName ?: "",
            currentQuality?.getCurrentQualityBean()?.videoPath ?: ""
        )

        SensorLog.getInstance().reportPlayStartupTime("play_startup_time", elapsedTime,
            JSONObject().apply {
                put(
                    "cdn_domain_type", SpannableTextUtils.getCdnDomainType(
                        currentQuality?.getCurrentQualityBean()?.videoPath ?: ""
                    )
                )
            })

        // The quality argument is the user's choice, such as "720p", or "auto_" plus the max
        // quality when the user choice is 0, such as "auto_1080p". It falls back to 720 when there
        // is no quality manager.
        SensorLog.getInstance().logEventFull(
            "index_foru",
            chapterInfo?.bookId ?: "",
            chapterInfo?.bookName ?: "",
            chapterInfo?.chapterIndex.toString(),
            chapterInfo?.chapterId ?: "",
            "",
            chapterInfo?.let { !it.chargeChapter } == true,
            "",
            chapterInfo?.inLibrary == true,
            if (chapterInfo?.bookStatus == 0) "update" else "whole",
            durationSeconds,
            "",
            "foru",
            "\u9996\u9875\u63a8\u8350",
            "",
            "",
            0,
            "",
            "",
            0,
            "foru",
            "\u9996\u9875\u63a8\u8350",
            chapterInfo?.bookId ?: "",
            chapterInfo?.bookName ?: "",
            itemPosition,
            chapterInfo?.bookSource?.logId ?: "",
            chapterInfo?.bookSource?.sceneId ?: "",
            chapterInfo?.bookSource?.expId ?: "",
            chapterInfo?.bookSource?.strategyId ?: "",
            chapterInfo?.bookSource?.strategyName ?: "",
            chapterInfo?.totalChapterNum ?: 0,
            chapterInfo?.isBottomBook == 1,
            AnalyticsTracker.startTime,
            chapterInfo?.bookHints?.getOrNull(0)?.hintType ?: "",
            chapterInfo?.bookHints?.getOrNull(0)?.hintName ?: "",
            "${if (PlayerConfig.instance.getUserQuality() != 0) PlayerConfig.instance.getUserQuality() else {
                "auto_${currentQuality?.getMaxQuality() ?: 720}"
            }}p",
            currentQuality?.getCurrentQualityBean()?.videoPath ?: "",
            "",
            chapterInfo?.algorithmRecomDot ?: "",
            null,
            null,
            chapterInfo?.payChapterNum.toString(),
            null,
            chapterInfo?.getTrackChapterTypeString()
        )
        // Setting -1 rather than 0 keeps the backfill above from running again, so only the first
        // report after startup carries the offset-based start time.
        AnalyticsTracker.startTime = -1L
    }

    private fun postProgressTask(delay: Long = 0L) {
        DeviceInfo.postDelayed2(progressRunnable, delay)
    }

    private fun setCollectCount(count: Int) {
        // Ranges are checked in order, so 999 is caught here and never reaches the K branch. Zero
        // shows the "collect" label instead of a number. Negative counts match no branch and leave
        // the text unchanged.
        if (count in 0..999) { // 0-999
            TextViewUtils.setStringIfNotEmpty(
                binding.collectCount,
                if (count == 0) getContext().getString(R.string.str_collection)
                else count.toString()
            )
        } else if (count in 999 until 1000000) { // >= 1000 && < 100万
            // One decimal digit, truncated and not rounded: 1234 gives 1 and 2, so "1.2K". 1000
            // gives "1K" because a zero tenth is dropped. From 10000 up only the whole part is
            // shown, so 12345 gives "12K".
            val value = count / 1000
            val temp = count / 100 % 10
            val string = if (value > 9) {
                "${value}K"
            } else if (temp != 0) {
                "$value.${temp}K"
            } else {
                "${value}K"
            }
            TextViewUtils.setStringIfNotEmpty(binding.collectCount, string)
        } else if (count > 999999) {
            // Same scheme in millions: 2500000 gives "2.5M", 3000000 gives "3M", 15000000 gives
            // "15M".
            val value = count / 1000000
            val temp = (count / 100000) % 10
            val string = if (value > 9) {
                "${value}M"
            } else if (temp != 0) {
                "$value.${temp}M"
            } else {
                "${value}M"
            }
            TextViewUtils.setStringIfNotEmpty(binding.collectCount, string)
        }
    }

    private fun setCurrentSection(episode: Int?) {
        val treeList = chapterInfo?.storyTreeList

        // Null when there is no tree list or no entry matches the episode.
        val section = treeList?.firstOrNull { it.vid == episode }

        this.section = section
    }

    private fun setImmerseStatus(immerseStatus: Boolean) {
        if (immerseStatus) {
            binding.headerView.visibility = INVISIBLE
            binding.bookNameView.visibility = INVISIBLE
            binding.descView.visibility = INVISIBLE
            binding.titleView.visibility = INVISIBLE
            binding.tagsView.visibility = INVISIBLE
            binding.contentLayout.visibility = INVISIBLE
            binding.collectCount.visibility = INVISIBLE
            binding.collectIcon.visibility = INVISIBLE
            binding.collectLottie.visibility = INVISIBLE
            binding.progressBarView.reset()
            binding.progressBarView.visibility = INVISIBLE
            binding.gradientView.visibility = INVISIBLE

            // Compact and regular layouts use different guide and corner views, so only the set
            // for the current mode is hidden.
            if (isCompact) {
                binding.guideView.visibility = GONE
                binding.cornerTextCompact.visibility = GONE
                binding.compactExtra.visibility = GONE
            } else {
                binding.extraView.visibility = GONE
                binding.cornerText.visibility = GONE
            }
            binding.coverView.alpha = 0f
            binding.appBar.alpha = 0f
            binding.actionsLayout.alpha = 0f
        } else {
            binding.headerView.visibility = VISIBLE
            binding.bookNameView.visibility = VISIBLE
            binding.descView.visibility = VISIBLE
            binding.titleView.visibility = VISIBLE
            binding.contentLayout.visibility = VISIBLE
            binding.tagsView.visibility = VISIBLE
            binding.collectCount.visibility = VISIBLE

            // The guide or extra view comes back only when there are book hints.
            if (!chapterInfo?.bookHints.isNullOrEmpty()) {
                if (isCompact) {
                    binding.guideView.visibility = VISIBLE
                } else {
                    binding.extraView.visibility = VISIBLE
                }
            }

            // Only one of icon and Lottie is made visible here. The other stays INVISIBLE from the
            // immersed state.
            if (chapterInfo?.inLibrary == true) {
                binding.collectLottie.visibility = VISIBLE
            } else {
                binding.collectIcon.visibility = VISIBLE
            }
            binding.coverView.alpha = 1f
            binding.appBar.alpha = 1f
            binding.actionsLayout.alpha = 1f
            // The gradient is GONE outside immersion and INVISIBLE inside it.
            binding.gradientView.visibility = GONE
            if (chapterInfo != null) {
                val cornerType = chapterInfo?.corner
                // The corner label is shown only when its name is non-empty and its type is 4.
                // Otherwise both variants are hidden.
                if (cornerType?.name.isNullOrEmpty() or (cornerType?.cornerType != 4)) {
                    binding.cornerText.visibility = GONE
                    binding.cornerTextCompact.visibility = GONE
                } else {
                    if (isCompact) {
                        TextViewUtils.setStringIfNotEmpty(
                            binding.cornerTextCompact,
                            chapterInfo?.corner?.name
                        )
                        binding.cornerTextCompact.visibility = VISIBLE
                    } else {
                        TextViewUtils.setStringIfNotEmpty(binding.cornerText, chapterInfo?.corner?.name)
                        binding.cornerText.visibility = VISIBLE
                    }
                }
            }
        }
    }

    private fun setInLibraryIcon(isInLibrary: Boolean?) {
        // Re-enables collect clicks after the state is known. onCollectClick leaves them disabled
        // after a collect.
        isCollectClickable = true
        if (isInLibrary == true) {
            binding.collectIcon.visibility = INVISIBLE
            binding.collectLottie.visibility = VISIBLE
            // Jumping to the last frame shows the collected state without playing the animation.
            binding.collectLottie.progress = 1f
        } else {
            binding.collectIcon.visibility = VISIBLE
            binding.collectLottie.visibility = INVISIBLE
        }
    }

    private fun setSeekbarMax(max: Int) {
        binding.seekBar.max = max
    }

    private fun setSeekbarProgress(progress: Int) {
        binding.seekBar.progress = progress
    }

    private fun cancelLoadingMask() {
        logPlayerState("cancelLoadingMask = " + hashCode())
        // The pending delayed messages are cleared before hiding, so none of them fires after the
        // controls are hidden.
        handler.removeMessages(1001)
        handler.removeMessages(1002)
        handler.removeMessages(1003)
        handler.removeMessages(1005)
        hideControls()
    }

    private fun isOverlayVisible(): Boolean {
        return binding.overlayView.visibility == VISIBLE
    }

    private fun stopTimer() {
        DeviceInfo.removeCallbacks(progressRunnable)
        setTimerActive(false)
        // Stopping the timer leaves the seek bar visible.
        setSeekbarVisible(true)
    }

    companion object {
        /**
         * 点击视频区域：引导可见时关闭引导，否则切换播放状态
         */
        @JvmStatic
        fun onVideoClick(view: StoreForYouView) {
            // Clicks are ignored while the fragment disallows guide clicks.
            if (!view.fragment.isCanGuideClick()) {
                return
            }
            // When the guide trigger is showing, the click only closes the guide and does not
            // toggle playback.
            if (view.binding.triggerView.visibility == View.VISIBLE) {
                view.listener.closeFirstGuide()
                return
            }
            view.playerManager.togglePlay(view.hasRestoredPosition)
        }

        @JvmStatic
        fun onCollapseIntro(view: StoreForYouView) {
            // The guide is closed even when the switch is off. In that case the intro is not
            // collapsed and no click is tracked.
            view.listener.closeFirstGuide()
            if (AppConfig.getIntroCollapseSwitch() == 0) {
                return
            }
            view.binding.introView.collapse()
            view.binding.actionsLayout.visibility = View.GONE
            view.binding.collapseIntroView.visibility = View.GONE
            view.binding.appBar.setExpanded(false)
            SensorLog.getInstance().reportClickEvent(
                "index_foru",
                null,
                null,
                "\u6536\u8d77\u7b80\u4ecb",
                null,
                view.chapterInfo?.bookId,
                view.chapterInfo?.bookName,
                view.chapterInfo?.chapterId,
                null,
                "" + view.chapterInfo?.chapterIndex.toString(),
                null,
                null,
                view.chapterInfo?.bookHints?.getOrNull(0)?.hintType ?: "",
                view.chapterInfo?.bookHints?.getOrNull(0)?.hintName ?: ""
            )
        }

        @JvmStatic
        fun onCollectClick(view: StoreForYouView, clickedView: View) {
            // Every exit path calls trackViewOnClick, so the auto-tracker records the click even
            // when it is ignored.
            if (!view.fragment.isCanGuideClick()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                return
            }
            if (!view.isCollectClickable) {
                SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
                return
            }
            view.listener.closeFirstGuide()
            // Clicks are blocked while the change is in flight. Un-collecting re-enables them at
            // once. Collecting leaves them blocked until setInLibraryIcon runs.
            view.isCollectClickable = false
            // The branch reads the old inLibrary value. The flag is flipped only after the count
            // and icons are updated.
            if (view.chapterInfo?.inLibrary == true) {
                view.chapterInfo?.inLibraryCount = view.chapterInfo?.inLibraryCount?.minus(1)!!
                view.binding.collectIcon.visibility = View.VISIBLE
                view.binding.collectLottie.visibility = View.INVISIBLE
                view.listener.onCollect(
                    false,
                    view.chapterInfo?.bookId,
                    view.chapterInfo?.chapterId,
                    view.chapterInfo?.chapterIndex ?: -1
                )
                view.isCollectClickable = true
            } else {
                view.chapterInfo?.inLibraryCount = view.chapterInfo?.inLibraryCount?.plus(1)!!
                view.binding.collectIcon.visibility = View.INVISIBLE
                view.binding.collectLottie.visibility = View.VISIBLE
                // The animation plays only on collect. Un-collecting just swaps back to the static
                // icon.
                view.binding.collectLottie.playAnimation()
                view.listener.onCollect(
                    true,
                    view.chapterInfo?.bookId,
                    view.chapterInfo?.chapterId,
                    view.chapterInfo?.chapterIndex ?: -1
                )
            }
            view.setCollectCount(view.chapterInfo?.inLibraryCount ?: 0)
            view.chapterInfo?.inLibrary = !view.chapterInfo?.inLibrary!!
            SensorsDataAutoTrackHelper.trackViewOnClick(clickedView)
        }
    }
}
