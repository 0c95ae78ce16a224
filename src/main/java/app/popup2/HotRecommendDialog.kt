/*
 * Shows a centred, non-cancelable popup that recommends one item from an `OperationActivity`,
 * using a cover bitmap the caller has already loaded. `showPopup` runs these steps in order: store
 * the callback, tint the background from the bitmap's palette, then bind the data. Binding keeps
 * the entry in `activityData` only when it has an image URL; otherwise it dismisses the dialog.
 * After binding, `showPopup` logs exposure events and shows the dialog only if that URL is
 * present. The button, root and close clicks all read `activityData` to log a click and notify the
 * callback before dismissing. The button and root clicks also open the album page.
 */
package app.popup2

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.palette.graphics.Palette
import app.base.BaseDialog
import app.dimen.DimenUtils as DensityUtil
import app.popup.PopupCallback
import com.bumptech.glide.load.resource.bitmap.RoundedCorners as RoundCornerTransform
import app.util3.ThemeHelper
import app.util3.dpToPx
import util.dpToPx
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.lib.data.OperationActivity
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.DialogHotRecommendBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * The `activity` given here is reused as the context for Glide, colour lookups, the highlight
 * colour and album navigation.
 */
class HotRecommendDialog(private val activity: Activity) : BaseDialog(activity), HotRecommendPopup {

    private var callback : PopupCallback? = null
    /**
     * Set only by `bindData` when the entry has a non-empty `imgUrl`. While it stays null,
     * `trackExposure`, `openBookDetail` and the `onOperation` callbacks do nothing.
     */
    private var activityData : OperationActivity? = null
    private var binding: DialogHotRecommendBinding
    init {
        // Inflated with no parent and not attached, then set as the dialog content. A lifecycle
        // owner is attached only when the activity provides one.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(activity),
            R.layout.dialog_hot_recommend,
            null,
            false
        )
        setContentView(binding.root)
        if (activity is LifecycleOwner) {
            binding.lifecycleOwner = activity
        }
    }
    override fun configureDismissBehavior() {
        // Back presses and outside touches cannot close the popup, so it closes only through
        // `onDismiss`, which the click handlers and the failed-bind path call.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }


    /**
     * Defers sizing until the content has been laid out, because the width and height read before
     * then are zero.
     */
    override fun fitContentToWindow() {

        // 使用 ViewTreeObserver 确保在布局完成后执行适配
        binding.contentLayout.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // 确保所有布局操作完成后只执行一次
                binding.contentLayout.viewTreeObserver.removeOnGlobalLayoutListener(this)
                // 核心：动态获取宽高（此时布局已经完成）
                val contentHeight = binding.contentLayout.height
                val contentWidth = binding.contentLayout.width
                // 同步底衬尺寸，直接设为动态像素值
                val bgLayoutParams = binding.ivBg.layoutParams
                // Copies the measured content size onto the background view. For example, content
                // measured at 600x800 px makes `ivBg` 600x800 px.
                bgLayoutParams.height = contentHeight
                bgLayoutParams.width = contentWidth
                binding.ivBg.layoutParams = bgLayoutParams
                binding.ivBg.requestLayout()
            }
        })
    }


    /**
     * Exists to satisfy `HotRecommendPopup` and returns the dialog's own showing state.
     */
    override fun isShowing(): Boolean {
        return super.isShowing()
    }

    override fun showPopup(
        activity: OperationActivity?,
        bitmap: Bitmap,
        callback: PopupCallback?
    ) {
        // The callback must be stored before `bindData`, because `bindData` calls `onShow` on it.
        this.callback = callback
        extractPalette(bitmap)
        bindData(activity, bitmap)
        // A null entry or an empty image URL stops here. `bindData` has then already tried to
        // dismiss, and no exposure is logged and `show` is not called.
        if (activity?.imgUrl.isNullOrEmpty()) return
        trackExposure(true)
        this.show()

    }

    override fun onDismiss() {
        this.dismiss()
    }

    /**
     * @param isShow: true-曝光埋点 false-点击埋点
     * @param isCloseClick: true-关闭按钮点击
     * */
    private fun trackExposure(isShow: Boolean, isCloseClick: Boolean = false) {
        // Does nothing until `bindData` has stored an entry.
        activityData?.let {
            var subType = ""
            var strSubType = ""
            var elContentName = ""

            // Maps the numeric subtype to the labels sent with every event. For example, 2 gives
            // "newuserRec", "新用户推荐" and "首页推剧弹窗_新用户推荐". Any other value leaves all three empty.
            when (it.subType) {
                1 -> {
                    subType = "hit"
                    strSubType = "爆款推荐"
                    elContentName = "首页推剧弹窗_爆款推荐"
                }

                2 -> {
                    subType = "newuserRec"
                    strSubType = "新用户推荐"
                    elContentName = "首页推剧弹窗_新用户推荐"
                }

                3 -> {
                    subType = "olduserRec"
                    strSubType = "老用户推荐"
                    elContentName = "首页推剧弹窗_老用户推荐"
                }
            }

            if (isShow) {
                // An exposure sends two events: a book exposure with empty popup names, then a
                // popup exposure with the popup element and content names and `hasPopWindows`
                // true. Null fields are sent as empty strings.
                SensorLog.getInstance().logExposure(
                    page1 = "index_discover",
                    type = "",
                    bookId = it.bookId ?: "",
                    bookName = it.bookName ?: "",
                    sceneId = it.bookSource?.logId ?: "",
                    pageType = it.bookSource?.sceneId ?: "",
                    methodId = it.bookSource?.expId ?: "",
                    modelId = it.bookSource?.strategyId ?: "",
                    modelName = it.bookSource?.strategyName ?: "",
                    isUseVipCoupon = null,
                    algorithmRecomDot= it.algorithmRecomDot ?: "",
                    popupElementName = "",
                    popupContentName = "",
                    sourceSubType =subType,
                    sourceType = strSubType,
                    columnId = "",
                    columnName = "",
                    isVip = false,
                    isAutoPlay = false,
                    tag = "",
                    isBookExposure = true,
                    moduleId = "",
                    moduleName = "",
                    position = 0,
                    sourcePage = "",
                    sourceId = "",
                    channelId = "",
                    channelName = "",
                    pageElement = elContentName,
                    hasPopWindows = false
                )
                SensorLog.getInstance().logExposure(
                    page1 = "index_discover",
                    type = "",
                    bookId = it.bookId ?: "",
                    bookName = it.bookName ?: "",
                    sceneId = it.bookSource?.logId ?: "",
                    pageType = it.bookSource?.sceneId ?: "",
                    methodId = it.bookSource?.expId ?: "",
                    modelId = it.bookSource?.strategyId ?: "",
                    modelName = it.bookSource?.strategyName ?: "",
                    isUseVipCoupon = null,
                    algorithmRecomDot= it.algorithmRecomDot ?: "",
                    popupElementName = "discoverpopup",
                    popupContentName = "首页推剧弹窗",
                    sourceSubType = subType,
                    sourceType = strSubType,
                    columnId = "",
                    columnName = "",
                    isVip = false,
                    isAutoPlay = false,
                    tag = "",
                    isBookExposure = false,
                    moduleId = "",
                    moduleName = "",
                    position = 0,
                    sourcePage = "",
                    sourceId = "",
                    channelId = "",
                    channelName = "",
                    pageElement = elContentName,
                    hasPopWindows= true
                )
            } else {
                // The close button logs its own event, with `elContentName` as the sub type. The
                // watch button and root clicks log a regular click with the subtype labels.
                if (isCloseClick) {
                    SensorLog.getInstance().logAewEvent(
                        page = "index_discover",
                        element_name = "关闭",
                        book_id = it.bookId ,
                        book_name =it.bookName,
                        book_sub_type = elContentName

                    )
                } else {

                    SensorLog.getInstance().logClick(
                        page1 = "index_discover",
                        bookId = it.bookId,
                        bookName =  it.bookName,
                        sourceSubType = subType,
                        sourceType = strSubType,
                        algorithmRecomDot =it.algorithmRecomDot,
                        page_element = elContentName
                    )

                }
            }
        }
    }

    /**
     * 绑定数据到 UI
     */
    private fun bindData(data: OperationActivity?, bitmap: Bitmap){
        //数据初始化
        var isAvailable = false
        // `isAvailable` becomes true only for a non-null entry with a non-empty `imgUrl`. The URL
        // only gates the popup; the image shown is the bitmap passed in.
        data?.let {
            if(!it.imgUrl.isNullOrEmpty()){
                isAvailable = true
                this.activityData = it
                //标题
                binding.tvTitle.text = it.homePagePopTitle?.trim() ?: ""
                //button
                binding.tvButton.text = it.homePagePopButton?.trim() ?: ""
                //热度文字：高亮关键字
                binding.tvHot.text = highlightKeyword(
                    activity,
                    it.homePagePopText?.trim() ?: "",
                    it.bookUv?.trim()
                )
                //图片加载
                Glide.with(activity)
                    .load(bitmap)
                    .apply(RequestOptions().transform(RoundCornerTransform(DensityUtil.dipIntToPx(activity, 8))))
                    .placeholder(R.drawable.load_book_cover_square_116dp_pic)
                    .error(R.drawable.load_book_cover_square_116dp_pic)
                    .into(binding.ivCover)

                //弹窗展示回调
                this.callback?.onShow()
            }
        }
        // Any exception thrown while dismissing is logged instead of propagating to `showPopup`.
        if (!isAvailable) {
            try {
                onDismiss()
            } catch (e: Exception) {
                XlogUtils.logError(e)
            }
        }

    }
    //调色盘布局
    private fun extractPalette(bitmap: Bitmap?) {
        // A null bitmap leaves the background untinted.
        bitmap?: return
        // Palette generation runs synchronously on the calling thread.
        val palette = Palette.from(bitmap).generate()
        applyPaletteBackground(palette)
    }

    private fun applyPaletteBackground(palette: Palette) {
        // Falls back to this colour resource when the bitmap has no matching swatch. The dark
        // vibrant swatch is used in dark mode, the light vibrant one otherwise.
        val defaultColor = activity.getColor(R.color.color_ffc15267)
        val seedColor = if (ThemeHelper.isDarkMode()) {
            palette.getDarkVibrantColor(defaultColor)
        } else {
            palette.getLightVibrantColor(defaultColor)
        }

        // 调整颜色饱和度
        val hsv = FloatArray(3).apply { ColorUtils.colorToHSL(seedColor, this) }
        // 饱和度取与 0.5 的平均值
        hsv[1] = (hsv[1] + 0.5f) / 2.0f
        val finalColor = ColorUtils.HSLToColor(hsv)

        // 使用 GradientDrawable 动态构建梯度
        val colors = intArrayOf(
            finalColor,
            finalColor,
            finalColor
        )

        val gradient = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            colors
        ).apply {
            shape = GradientDrawable.RECTANGLE
            // Four equal 8 dp radii, so every corner is rounded the same.
            cornerRadii = ThemeHelper.cornerRadii(8f.dpToPx(), 8f.dpToPx(), 8f.dpToPx(), 8f.dpToPx())
        }

        // 应用到底座
        binding.ivBg.setImageDrawable(gradient)
    }

    /**
     * 处理事件点击逻辑
     */
    override fun setupClickListeners() {
        // The watch button and a tap on the root run the same steps. All three listeners are
        // throttled against repeated taps.
        binding.goWatch.setThrottledClickListener { onWatchClick() }
        binding.rootLayout.setThrottledClickListener { onRootClick() }
        binding.ivClose.setThrottledClickListener { onCloseClick() }
    }
    //展开剧集
    private fun onWatchClick() {
        // Logging and navigation happen before dismissal and read the stored entry. `onOperation`
        // is called only when an entry exists.
        trackExposure(false)
        openBookDetail()
        activityData?.let { callback?.onOperation(it) }
        onDismiss()
    }
    //关闭
    private fun onCloseClick() {
        // Closing skips navigation and calls `onClose` instead of `onOperation`.
        trackExposure(false, true)
        callback?.onClose()
        onDismiss()
    }
    //根布局点击
    private fun onRootClick() {
        trackExposure(false)
        openBookDetail()
        activityData?.let { callback?.onOperation(it) }
        onDismiss()
    }
    //跳转剧集详情
    private fun openBookDetail() {

        activityData ?: return
        var subType = ""
        var strSubType = ""
        var elEleName = ""
        var elContentName = ""

        // Uses the same subtype mapping as `trackExposure`, plus an element name per subtype, for
        // example "discoverpopup_hit" for 1. Unknown subtypes pass empty strings.
        when (activityData?.subType) {
            1 -> {
                subType = "hit"
                strSubType = "爆款推荐"
                elEleName = "discoverpopup_hit"
                elContentName = "首页推剧弹窗_爆款推荐"
            }

            2 -> {
                subType = "newuserRec"
                strSubType = "新用户推荐"
                elEleName = "discoverpopup_newuserRec"
                elContentName = "首页推剧弹窗_新用户推荐"
            }

            3 -> {
                subType = "olduserRec"
                strSubType = "老用户推荐"
                elEleName = "discoverpopup_olduserRec"
                elContentName = "首页推剧弹窗_老用户推荐"
            }
        }

        //to album page
        JumpUtils.openAlbumPage(
            activity,
            activityData?.bookId,
            "",
            "",
            "",
            "discoverpopup",
            "首页推剧弹窗",
            subType,
            strSubType,
            0,
            "",
            "",
            "0",
            "0",
            elEleName,
            elContentName,
            false,
            0L,
            0,
            false,
            "",
            activityData?.algorithmRecomDot,
            "",
            null,
            null
        )

    }
    //热度文字高亮关键字处理
    private fun highlightKeyword(context: Context, text: String?, keyword: String?): SpannableStringBuilder {
        // A missing text or keyword returns the text unstyled, and a null text becomes an empty
        // builder.
        if (text.isNullOrEmpty() || keyword.isNullOrEmpty()) return SpannableStringBuilder(text ?: "")

        // Only the first match is styled. For example, "12k watching" with keyword "12k" gives
        // start 0 and end 3, and no match returns plain text.
        val startIndex = text.indexOf(keyword)
        if (startIndex == -1) return SpannableStringBuilder(text)

        val endIndex = startIndex + keyword.length
        val spannableString = SpannableStringBuilder(text)

        val highlightColor = ContextCompat.getColor(context, R.color.short_player_comments_nickname)
        spannableString.setSpan(
            ForegroundColorSpan(highlightColor),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // A size ratio of 1.0 keeps the keyword at the surrounding text size, so only the colour
        // changes.
        spannableString.setSpan(
            RelativeSizeSpan(1.0f),
            startIndex,
            endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        return spannableString
    }

    override fun adjustWindowSize() {
        // 窗口居中，宽度为屏幕宽度的 68.8%
        window?.setGravity(Gravity.CENTER)
        // Centres the window and sets its width to 68.8% of the display width; the height is not
        // changed. For example, a 1080 px display gives (1080 × 0.688).toInt() = 743 px.
        val display = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        if (layoutParams != null && display != null) {
            layoutParams.width = (display.width * 0.688).toInt()
        }
        window?.attributes = layoutParams
    }

}
