/*
 * Shows a centered popup that recommends one title, built from an OperationActivity and a cover
 * bitmap. showPopup stores the callback, derives tint colors from the bitmap with Palette for the
 * header and image layers, and then lets bindData fill the texts and cover. It logs an exposure
 * and shows the dialog only when the data has a non-empty imgUrl. A tap on the button or the root
 * logs a click, opens the album page, notifies onOperation and dismisses; the close icon logs an
 * element click, calls onClose and dismisses. Navigation and analytics read activityData, which
 * only bindData sets, and data.subType picks their strategy labels.
 */
package app.popup2

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.LayoutInflater
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.palette.graphics.Palette
import app.base.BaseDialog
import app.popup.PopupCallback
import app.util3.ThemeHelper
import com.bumptech.glide.Glide
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.DialogPersonalizedRecommendBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * Dialog for showing the personalized recommendation.
 */
class PersonalizedRecommendDialog(context: Activity) : BaseDialog(context), HotRecommendPopup {
    /**
     * Kept as an Activity because Glide, color lookups and JumpUtils navigation all need it.
     */
    private val activity = context
    private lateinit var binding: DialogPersonalizedRecommendBinding
    /**
     * Set only by bindData when the data is usable; while it is null, reportEvent and
     * openRecommendPage do nothing.
     */
    private var activityData: OperationActivity? = null
    /**
     * Stored by showPopup before bindData runs, so the onShow call inside bindData can reach it.
     */
    private var callback: PopupCallback? = null

    init {
        // Inflated with no parent and attachToRoot false; the binding root then becomes the whole
        // dialog content.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.dialog_personalized_recommend, null, false
        )

        setContentView(binding!!.getRoot())

        // LiveData bindings in the layout get a lifecycle owner only when the Activity implements
        // LifecycleOwner.
        if (context is LifecycleOwner) {
            binding!!.setLifecycleOwner(context)
        }
    }

    /**
     * Turns off dismissal both from outside touches and from the back key, leaving the click
     * handlers as the way to close.
     */
    override fun disableDismissOnTouch() {
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun onPreShow() {
    }

    fun isPopupShowing(): Boolean = isShowing()

    /**
     * The order matters: the callback is stored first, the palette tints are applied, then the
     * data is bound. The guard repeats bindData's check so that missing data neither reports an
     * exposure nor calls show.
     */
    override fun showPopup(data: OperationActivity?, bitmap: Bitmap, callback: PopupCallback?) {
        this.callback = callback

        extractPalette(bitmap)
        bindData(data, bitmap)
        if (data == null || data.imgUrl.isNullOrEmpty()) return
        reportEvent(true)
        show()
    }

    override fun onDismiss() {
        dismiss()
    }

    /**
     * On null data or an empty imgUrl, this dismisses, logs any exception instead of throwing it,
     * and returns before activityData is assigned.
     */
    fun bindData(data: OperationActivity?, bitmap: Bitmap) {
        if (data == null || data.imgUrl.isNullOrEmpty()) {
            try {
                onDismiss()
            } catch (e: Exception) {
                XlogUtils.logException(e)
            }
            return;
        }

        this.activityData = data

        // Each text is trimmed, and a null value becomes an empty string.
        binding!!.tvTitle.setText(data.homePagePopTitle?.trim().orEmpty())
        binding!!.tvContent.setText(data.homePagePopText?.trim().orEmpty())
        binding!!.tvButton.setText(data.homePagePopButton?.trim().orEmpty())

        // Glide loads the in-memory bitmap; the default poster appears while loading and if
        // loading fails.
        Glide.with(activity)
            .load(bitmap)
            .placeholder(R.drawable.bg_recommend_default_poster)
            .error(R.drawable.bg_recommend_default_poster)
            .into(binding!!.ivCover)

        // Fires during binding, which is before showPopup calls show().
        callback?.onShow()
    }

    override fun adjustWindowLayout() {
        window?.setGravity(Gravity.CENTER)

        val display = window?.windowManager?.defaultDisplay
        val params = window?.attributes

        if (params != null && display != null) {
            // Only the width changes, to 68.8% of the display width; for example, 1080 px gives
            // 0.688 * 1080 = 743.04, truncated to 743 px.
            params.width = (0.688 * display.getWidth()).toInt()
        }

        // Assigning the attributes back is what applies the new width to the window.
        window?.attributes = params
    }

    override fun bindClickListeners() {
        // All three views use the throttled listener, which is meant to limit how often repeated
        // taps fire.
        binding!!.startWatch.setThrottledClickListener { onWatchClick() }
        binding!!.rootLayout.setThrottledClickListener { onRootClick() }
        binding!!.ivClose.setThrottledClickListener { onCloseClick() }
    }

    /**
     * Extracts colors from the provided [bitmap] using the Palette API.
     * Applies gradient backgrounds to the header and image gradient layers.
     */
    private fun extractPalette(bitmap: Bitmap?) {
        if (bitmap == null) return

        // generate() runs synchronously on the calling thread.
        val palette = Palette.from(bitmap).generate()

        applyHeaderGradient(palette)
        applyImageGradient(palette)
    }

    /**
     * Applies a vertical gradient background to the header using the
     * vibrant color extracted from the palette.
     */
    private fun applyHeaderGradient(palette: Palette) {
        val defaultColor = activity.getColor(R.color.colorPrimary)

        // Dark mode uses the dark vibrant swatch and light mode the vibrant one; either falls back
        // to colorPrimary when the palette lacks that swatch.
        val dominant =
            if (ThemeHelper.isDarkMode()) palette.getDarkVibrantColor(defaultColor)
            else palette.getVibrantColor(defaultColor)

        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(dominant, hsl)
        // Averages the saturation with 0.5, pulling it toward the middle; for example, 0.9 becomes
        // 0.7 and 0.1 becomes 0.3.
        hsl[1] = (hsl[1] + 0.5f) / 2
        val color = ColorUtils.HSLToColor(hsl)

        // All three stops share one RGB, and HSLToColor returns an opaque color. The alpha goes
        // 0x00 at the top, 0xCC (80%) in the middle and 0xFF at the bottom, so the header fades in
        // from transparent.
        val gradientDrawable = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(
                color and 0x00FFFFFF,
                color and 0xCCFFFFFF.toInt(),
                color or 0xFF000000.toInt()
            )
        ).apply { shape = GradientDrawable.RECTANGLE }

        binding!!.ivHeaderBg.setImageDrawable(gradientDrawable)
    }

    /**
     * Applies a vertical gradient overlay to the image background
     * using light or dark vibrant color depending on the theme.
     */
    fun applyImageGradient(palette: Palette) {
        val defaultColor = activity.getColor(R.color.colorPrimary)

        // Light mode uses the light vibrant swatch here, unlike the header, which uses the plain
        // vibrant swatch.
        val dominant =
            if (ThemeHelper.isDarkMode()) palette.getDarkVibrantColor(defaultColor)
            else palette.getLightVibrantColor(defaultColor)

        val hsl = FloatArray(3)
        ColorUtils.colorToHSL(dominant, hsl)
        // Uses the same saturation averaging as the header, so, for example, 0.9 becomes 0.7.
        hsl[1] = (hsl[1] + 0.5f) / 2
        val color = ColorUtils.HSLToColor(hsl)

        // Because the three stops are identical, this drawable paints one solid color.
        val gradient = GradientDrawable().apply {
            colors = intArrayOf(color, color, color)
            orientation = GradientDrawable.Orientation.TOP_BOTTOM
            shape = GradientDrawable.RECTANGLE
        }

        binding!!.ivImageBg.setImageDrawable(gradient)
    }

    /**
     * Handle the click event on the root layout.
     */
    private fun onRootClick() {
        // Behaves exactly like the watch button: it logs a click, opens the album page, notifies
        // onOperation and dismisses.
        dismissPopupForUser(true)
        onDismiss()
    }

    /**
     * Handle the click event on the watch button.
     */
    private fun onWatchClick() {
        dismissPopupForUser(true)
        onDismiss()
    }

    /**
     * Handles close button clicks:
     * - Reports the close click event
     * - Notifies callback
     * - Dismisses the dialog
     */
    private fun onCloseClick() {
        // Passing isClose selects the element-click branch; unlike the other handlers, this one
        // neither navigates nor calls onOperation.
        reportEvent(false, true)
        callback?.onClose()
        onDismiss()
    }

    /**
     * Reports the click, launches the recommendation detail page and
     * notifies the callback.
     */
    private fun dismissPopupForUser(isOpenBook: Boolean) {
        // With isExposure false and isClose left at its default, reportEvent takes the plain click
        // branch.
        reportEvent(false)
        if (isOpenBook) openRecommendPage()
        // onOperation is called only when data was bound.
        activityData?.let { callback?.onOperation(it) }
    }

    /**
     * Opens the recommendation detail page and attaches analytics tracking fields.
     */
    private fun openRecommendPage() {
        activityData?.let { data ->
            val (recommendationDataSourceCode, dataSourceName, dataSource, dataSourceType) = when (data.subType) {
                1 -> listOf("hit", "爆款推荐", "discoverpopup_hit", "首页推剧弹窗_爆款推荐")
                2 -> listOf("newuserRec", "新用户推荐", "discoverpopup_newuserRec", "首页推剧弹窗_新用户推荐")
                3 -> listOf("olduserRec", "老用户推荐", "discoverpopup_olduserRec", "首页推剧弹窗_老用户推荐")
                else -> listOf("", "", "", "")
            }

            // The arguments are positional; only bookId, algorithmRecomDot, the module id and
            // label, and the four subType labels vary, and the rest are fixed defaults.
            JumpUtils.openAlbumPage(
                activity,
                data.bookId,
                "",
                "",
                "",
                "discoverpopup",
                "首页推剧弹窗",
                recommendationDataSourceCode,
                dataSourceName,
                0,
                "",
                "",
                "0",
                "0",
                dataSource,
                dataSourceType,
                false,
                0L,
                0,
                false,
                "",
                data.algorithmRecomDot,
                "",
                null,
                null
            )
        }
    }

    /**
     * Reports analytics events depending on the exposure or specific interaction type.
     * Determines the event strategy based on the recommendation sub-type.
     */
    private fun reportEvent(isExposure: Boolean, isClose: Boolean = false) {
        activityData?.let { data ->
            val (newStrategyId, newStrategyName, dataSourceType) = when (data.subType) {
                1 -> Triple("hit", "爆款推荐", "首页推剧弹窗_爆款推荐")
                2 -> Triple("newuserRec", "新用户推荐", "首页推剧弹窗_新用户推荐")
                3 -> Triple("olduserRec", "老用户推荐", "首页推剧弹窗_老用户推荐")
                else -> Triple("", "", "")
            }

            val sa = SensorLog.getInstance()
            // The branches are checked in order, so exposure wins over isClose when both are true.
            when {
                isExposure -> {
                    // One showing logs two exposure events. This first one has isExposure true,
                    // empty module fields and fromModule false.
                    sa.logExposureEvent(
                        pageName = "index_discover",
                        bookId = data.bookId.orEmpty(),
                        bookName = data.bookName.orEmpty(),
                        chapterId = "",
                        chapterName = "",
                        columnId = "",
                        isFree = false,
                        isLocked = false,
                        columnName = "",
                        isExposure = true,
                        moduleId = "",
                        moduleName = "",
                        newStrategyId = newStrategyId,
                        newStrategyName = newStrategyName,
                        channelId = "",
                        channelName = "",
                        position = 0,
                        tagId = "",
                        tagName = "",
                        searchKey = "",
                        searchType = "",
                        extra = null,
                        logId = data.bookSource?.logId.orEmpty(),
                        sceneId = data.bookSource?.sceneId.orEmpty(),
                        expId = data.bookSource?.expId.orEmpty(),
                        strategyId = data.bookSource?.strategyId.orEmpty(),
                        strategyName = data.bookSource?.strategyName.orEmpty(),
                        algorithmRecomDot = data.algorithmRecomDot.orEmpty(),
                        dataSource = dataSourceType,
                        fromModule = false
                    )
                    // The second event has isExposure false, module "discoverpopup" and fromModule
                    // true.
                    SensorLog.getInstance().logExposureEvent(
                        pageName = "index_discover",
                        bookId = data.bookId.orEmpty(),
                        bookName = data.bookName.orEmpty(),
                        chapterId = "",
                        chapterName = "",
                        columnId = "",
                        isFree = false,
                        isLocked = false,
                        columnName = "",
                        isExposure = false,
                        moduleId = "discoverpopup",
                        moduleName = "首页推剧弹窗",
                        newStrategyId = newStrategyId,
                        newStrategyName = newStrategyName,
                        channelId = "",
                        channelName = "",
                        position = 0,
                        tagId = "",
                        tagName = "",
                        searchKey = "",
                        searchType = "",
                        extra = null,
                        logId = data.bookSource?.logId.orEmpty(),
                        sceneId = data.bookSource?.sceneId.orEmpty(),
                        expId = data.bookSource?.expId.orEmpty(),
                        strategyId = data.bookSource?.strategyId.orEmpty(),
                        strategyName = data.bookSource?.strategyName.orEmpty(),
                        algorithmRecomDot = data.algorithmRecomDot.orEmpty(),
                        dataSource = dataSourceType,
                        fromModule = true
                    )
                }

                // The close click is logged as an element click and passes the data-source type
                // label as strategyId.
                isClose -> {
                    // 关闭按钮点击事件
                    sa.logElementClick(
                        "index_discover",
                        elementId = "关闭",
                        modelId = data.bookId,
                        modelName = data.bookName,
                        strategyId = dataSourceType
                    )
                }

                else -> {
                    // Button and root taps are logged here, with the strategy ids,
                    // algorithmRecomDot and the data-source type label.
                    sa.logClickEvent(
                        "index_discover",
                        bookId = data.bookId,
                        bookName = data.bookName,
                        newStrategyId = newStrategyId,
                        newStrategyName = newStrategyName,
                        algorithmRecomDot = data.algorithmRecomDot,
                        strategyId = dataSourceType
                    )
                }
            }
        }
    }
}
