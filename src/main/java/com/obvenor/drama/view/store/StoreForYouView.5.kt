package com.obvenor.drama.view.store

import Af.MathUtils
import app.dimen.DimenUtils as DensityUtils
import config.AppConfig
import R8.DimenHelper
import R8.ScreenUtils
import R8.TextViewUtils
import app.util3.ThemeHelper
import Z8.VideoPathManager
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Handler
import android.util.TypedValue
import android.view.Gravity
import android.view.TextureView
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.graphics.toColorInt
import androidx.core.view.get
import androidx.lifecycle.viewModelScope
import com.lib.data.ChapterInfo
import com.lib.video.AliPlayerManager
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.databinding.ItemStoreForYouBinding
import com.obvenor.drama.fragment.StoreForYouFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import r7.PlayerListener
import r7.WatchProgressListener
import app.transform.ImageLoader
import w8.StoreForYouListener
import java.util.Locale

// Store-for-you item view: binds one chapter's data to the row's views
// (covers, title, tags, progress bar, trigger warning) and releases the
// video surface when the row is recycled.
class StoreForYouView : ConstraintLayout, SeekBar.OnSeekBarChangeListener, PlayerListener, WatchProgressListener {

    private val hostContext: Context
    private val binding: ItemStoreForYouBinding
    private val listener: StoreForYouListener
    private val fragment: StoreForYouFragment
    private var pos = 0
    private var chapterInfo: ChapterInfo? = null
    private var isEnabled = false
    private var isCompact = false
    private var playPosition = 0L
    private var durationSeconds = 0
    private var isLongPressing = false
    private var isPlaybackStarted = false
    private var isBuffering = false
    private var hasError = false
    private lateinit var playerManager: AliPlayerManager
    private var currentQuality: VideoPathManager? = null
    private var textureView: TextureView? = null
    private var pop = false
    private val maxCount: Int
    private var tags = mutableListOf<String>()
    private val handler: Handler
    private val progressRunnable: Runnable

    companion object

    fun setData(pos: Int, dramaInfo: ChapterInfo?) {
        // With no data, the covers are hidden and pos and chapterInfo keep their previous values.
        if (dramaInfo == null) {
            binding.lop.visibility = GONE
            binding.pop.visibility = GONE
            return
        }

        this.pos = pos
        this.chapterInfo = dramaInfo

        logPlayerState("setData")

        // 播放列表获取
        when (dramaInfo.chapterType) {
            // Type 0 plays from cdnList and type 2 from sectionList. Any other type falls back to
            // cdnList and is logged. If the chosen list is null, currentQuality is left as it was.
            0 -> dramaInfo.cdnList?.let { cdnList ->
                currentQuality = VideoPathManager(
                    cdnList,
                    "index_foru"
                )
            }

            2 -> dramaInfo.sectionList?.let { sectionList ->
                currentQuality = VideoPathManager(
                    sectionList,
                    "index_foru"
                )
            }

            else -> {
                dramaInfo.cdnList?.let { cdnList ->
                    currentQuality = VideoPathManager(
                        cdnList,
                        "index_foru"
                    )
                }
                logPlayerState("chapterType ${dramaInfo.chapterType} is wrong.")
            }
        }

// 统一的 UI 逻辑
        when {
            dramaInfo.chapterType == 0 && dramaInfo.chapterImg?.isNotEmpty() == true -> {
                binding.lop.visibility = VISIBLE
                binding.pop.visibility = VISIBLE
                ImageLoader.load(binding.lop, dramaInfo.chapterImg)
                ImageLoader.load(binding.pop, dramaInfo.chapterImg)
            }

            dramaInfo.chapterType == 2 -> {
                val coverUrl = when {
                    // A comingPlaySectionId of -1 means no pending section, so the first story
                    // tree cover is used. An unmatched id also falls back to the first cover.
                    dramaInfo.comingPlaySectionId == -1 -> dramaInfo.storyTreeList?.get(0)?.videoCoverUrl
                        ?: ""

                    else -> dramaInfo.storyTreeList?.find { it.vid == dramaInfo.comingPlaySectionId }
                        ?.let { it.videoCoverUrl ?: "" }
                        ?: dramaInfo.storyTreeList?.get(0)?.videoCoverUrl
                        ?: ""
                }

                if (coverUrl.isNotEmpty()) {
                    binding.lop.visibility = VISIBLE
                    binding.pop.visibility = VISIBLE
                    ImageLoader.load(binding.lop, coverUrl)
                    ImageLoader.load(binding.pop, coverUrl)
                } else {
                    binding.lop.visibility = GONE
                    binding.pop.visibility = GONE
                }
            }

            else -> {
                binding.lop.visibility = GONE
                binding.pop.visibility = GONE
            }
        }

        binding.O.visibility = GONE
        // Set bookName
        TextViewUtils.setStringIfNotEmpty(binding.slo, dramaInfo.bookName)
        updateControlVisibility()
        // chapterIndex is zero-based, so 1 is added for display. Locale.ENGLISH keeps the digits
        // ASCII on every device locale.
        val str1 = String.format(
            Locale.ENGLISH,
            context.getString(R.string.sub_count), dramaInfo.chapterIndex + 1
        )
        val str2 = String.format(
            Locale.ENGLISH,
            context.getString(R.string.mark_count), dramaInfo.totalChapterNum
        )
        binding.skn.text = "$str1 $str2"

        // Set collection status
        setInLibraryIcon(dramaInfo.inLibrary)

        val bookHints = dramaInfo.bookHints
        // maxCount doubles as the Handler message id, so this drops only messages queued with that
        // id by the previous binding of this recycled row.
        handler.removeMessages(maxCount)

        // Compact mode needs "FORU" as a whole entry in the comma-separated channel codes; a code
        // that only contains it as a substring does not match.
        isCompact = AppConfig.channelCodes().split(",").contains("FORU")

        if (!isCompact) {
            //Set book standard
            val dramaCorner = dramaInfo.corner
            if (dramaCorner != null && dramaCorner.name?.isNotEmpty() == true && dramaCorner.cornerType == 4) {
                TextViewUtils.setStringIfNotEmpty(binding.yiu, dramaInfo.corner?.name)
                binding.yiu.visibility = VISIBLE
            } else {
                binding.yiu.visibility = GONE
            }

            if (bookHints != null && bookHints.isNotEmpty()) {
                binding.ysh.alpha = 1f
                binding.ysh.visibility = VISIBLE
                val hints = bookHints[0]

                // 动态设置背景
                val backgroundDrawable = GradientDrawable()
                backgroundDrawable.cornerRadius = DimenHelper.dp(4).toFloat()
                // transparency is a percentage scaled to an alpha of 0..255, so 100 gives 255.
                backgroundDrawable.alpha = MathUtils.toAlpha((hints.transparency / 100) * 255)
                if (!hints.bgColor.isNullOrEmpty()) {
                    backgroundDrawable.setColor(Color.parseColor(hints.bgColor))
                } else {
                    backgroundDrawable.setColor("#4C4C4C".toColorInt())
                }
                binding.ysh.background = backgroundDrawable

                var hintName = hints.hintName
                // The shortened name is written back into the hint, so the data stays cut on later
                // binds. Rebinding is stable: a 20-character name becomes 15 characters plus "..."
                // (18), and cutting that again gives the same text.
                if ((hintName?.length ?: 0) > 15) {
                    hintName = hints.hintName?.substring(0, 15)
                    hints.hintName = "$hintName..."
                }

                TextViewUtils.setStringIfNotEmpty(binding.ysh, hints.hintName)
            } else {
                binding.ysh.visibility = GONE
            }

            binding.Jbn.visibility = GONE
            binding.Jui.visibility = GONE
            binding.pos.visibility = GONE
        } else {
            val dramaCorner = dramaInfo.corner
            if (dramaCorner?.name?.isNotEmpty() == true) {
                if (dramaCorner?.cornerType == 4) {
                    TextViewUtils.setStringIfNotEmpty(binding.Jbn, dramaInfo.corner?.name)
                    binding.Jbn.visibility = VISIBLE
                } else {
                    binding.Jbn.visibility = GONE
                }
            } else {
                binding.Jbn.visibility = GONE
            }
            if (bookHints != null && bookHints.isNotEmpty()) {
                binding.Jui.visibility = VISIBLE
                val hints = bookHints[0]
                binding.Jui.setTextColor("#e6ffffff".toColorInt())
                var hintName = hints.hintName
                // Same 15-character cut as the non-compact branch, also written back into the
                // shared hint.
                if ((hintName?.length ?: 0) > 15) {
                    hintName = hints.hintName?.substring(0, 15)
                    hints.hintName = "$hintName..."
                }
                TextViewUtils.setStringIfNotEmpty(binding.Jui, hints.hintName)
            } else {
                binding.Jui.visibility = GONE
            }

            val tagV3s = dramaInfo.tagV3s
            // Rows are reused, so tag views and names from the previous chapter are cleared before
            // rebuilding.
            binding.pos.removeAllViews()
            // Tags share the screen width minus 100dp. For example, 1080px at density 3 leaves
            // 780px. Each added tag's measured width is taken off this budget.
            var maxWidth =
                ScreenUtils.realWidth - DimenHelper.dp(100)
            tags.clear()
            var addTagCount = 0
            if (tagV3s?.isNotEmpty() == true) {
                for (tagVO in tagV3s) {
                    // At most two tags are shown. A tag that does not fit is skipped, and later
                    // tags are still tried.
                    if (addTagCount >= 2) {
                        break
                    }
                    var englishName = tagVO.tagEnName
                    if (englishName == null) {
                        englishName = tagVO.tagName ?: ""
                    }
                    val tagLayout = LinearLayout(context)
                    tagLayout.setOrientation(LinearLayout.HORIZONTAL)
                    tagLayout.background =
                        ContextCompat.getDrawable(tagLayout.context, R.drawable.bg_tag)
                    tagLayout.layoutParams =
                        ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                        )
                    tagLayout.setOnClickListener(
                        OnClickListener { view ->
                            onTagClick(
                                tagLayout,
                                tagVO,
                                dramaInfo,
                                englishName,
                                view
                            )
                        })

                    val tagNameView = TextView(tagLayout.context)
                    tagNameView.setIncludeFontPadding(false)
                    tagNameView.text = tagVO.tagName
                    tagNameView.setTextColor("#e6ffffff".toColorInt())
                    tagNameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11f)
                    val linearParam =
                        LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                    // In RTL layouts the text margin moves to the right side.
                    if (ThemeHelper.isRtlLayout) {
                        linearParam.rightMargin = DimenHelper.dp(6)
                    } else {
                        linearParam.leftMargin = DimenHelper.dp(6)
                    }
                    linearParam.gravity = Gravity.CENTER
                    tagNameView.layoutParams = linearParam
                    tagLayout.addView(tagNameView)

                    val imageView = ImageView(tagLayout.context)
                    imageView.setImageResource(R.drawable.icon_tag)
                    val imageParam =
                        LinearLayout.LayoutParams(
                            DimenHelper.dp(4),
                            DimenHelper.dp(7)
                        )
                    // In RTL layouts the arrow margins swap and the icon is mirrored with scaleX
                    // -1.
                    if (ThemeHelper.isRtlLayout) {
                        imageParam.leftMargin = DimenHelper.dp(6)
                        imageParam.rightMargin = DimenHelper.dp(3)
                        imageView.setScaleX(-1f)
                    } else {
                        imageParam.leftMargin = DimenHelper.dp(3)
                        imageParam.rightMargin = DimenHelper.dp(6)
                        imageView.setScaleX(1f)
                    }
                    imageParam.gravity = Gravity.CENTER_VERTICAL
                    imageView.layoutParams = imageParam
                    tagLayout.addView(imageView)

                    // Measured before it has a parent, so its width is known up front and it is
                    // added only if it fits.
                    tagLayout.measure(
                        MeasureSpec.UNSPECIFIED,
                        MeasureSpec.UNSPECIFIED
                    )

                    // The fit check adds 6dp to the tag width, but only the measured width is
                    // taken from the budget.
                    if (tagLayout.measuredWidth + DimenHelper.dp(6) <= maxWidth) {
                        binding.pos.addView(tagLayout)
                        // tags lists the English names of the added tag views, in the same order.
                        // It falls back to tagName, then to an empty string.
                        tags.add(englishName)
                        maxWidth -= tagLayout.measuredWidth
                        addTagCount += 1
                    }
                }
            }
            binding.pos.visibility = if (addTagCount > 0) VISIBLE else GONE
            binding.yiu.visibility = GONE
            binding.ysh.visibility = GONE
        }

        // The 6dp gap before Jui is used only when both Jui and Jbn are visible. Otherwise Jui
        // sits flush.
        val params = binding.Jui.layoutParams as LayoutParams
        params.marginStart = DensityUtils.dpToPx(
            context,
            if (binding.Jui.visibility == VISIBLE && binding.Jbn.visibility == VISIBLE) 6 else 0
        )

        // Set collect count
        setCollectCount(dramaInfo.inLibraryCount)

        // Reset progress bar
        binding.JOp.progress = 0
        applySeekBarStyle(binding.JOp, 0)

        setGradientView(false)
        updateFooterVisibility()
        // chapterInfo was assigned above, so this reads the current chapter.
        showTriggerWarning(chapterInfo?.needTriggerWarnTip, listener.triggerWarnVo)

        if (hostContext is MainActivity) {
            val mainActivity = hostContext as MainActivity
            val mainViewModel = mainActivity.mViewModel
            // The suspend work runs on IO, and the UI refresh is switched back to Main afterwards.
            mainViewModel.viewModelScope.launch(Dispatchers.IO) {
                handleSuspend(this@StoreForYouView)
                withContext(Dispatchers.Main) {
                    refreshMainUi(this@StoreForYouView)
                }
            }
        }

    }

    fun onViewRecycled() {
        logPlayerState("onViewRecycled")
        // The player is stopped before it is released.
        playerManager.stop()
        playerManager.release()
        clearImages()
        // A null token removes every pending callback and message, including progressRunnable.
        handler.removeCallbacksAndMessages(null)
        val parent = binding.aew
        // The texture view is taken out of the container before its surface is released. aew is
        // expected to hold at least one child here.
        if (parent[0] is TextureView) parent.removeView(parent[0])
        // The listener is cleared so no surface callback reaches this view after the texture is
        // released.
        textureView?.surfaceTextureListener = null
        textureView?.surfaceTexture?.release()
        textureView = null
    }

}
