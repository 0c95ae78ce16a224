/*
 * Shows a bottom sheet with the details of a drama that can be reserved. The caller passes a
 * ReserveDetail to bindDetail, which fills the views and stores the tracking fields that show()
 * later reports. The trailer, reserve and close buttons hand the stored detail to the callbacks
 * the caller registered. After a reserve request, setReserved updates the button and the stored
 * detail's reserveStatus, and then notifies the change listener. Every click event and the show
 * event are skipped while no detail is bound.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.lifecycle.LifecycleOwner
import app.base.BaseDialog
import app.transform.loadImage
import app.util3.DatePatternFormatter
import app.util3.DeviceInfo
import app.util3.ScreenUtils as ScreenUtil
import app.util3.TagLayoutHelper
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import com.gyf.immersionbar.ImmersionBar
import com.lib.data.ReserveDetail
import com.obvenor.drama.R
import com.obvenor.drama.databinding.DialogNewDramaReserveBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener

class DramaReserveDialog(context: Context) : BaseDialog(context) {

    private val binding: DialogNewDramaReserveBinding =
        DialogNewDramaReserveBinding.inflate(LayoutInflater.from(context))

    /**
     * The tags get the real screen width minus 134 dp of margins. For example, if the real width
     * is 1080 px and dipIntToPx returns 270, 96 and 36 for the three values, the tags get 678 px.
     */
    private val tagsWidth =
        ScreenUtil.getRealWidth() - dipIntToPx(90) - dipIntToPx(32) - dipIntToPx(12)

    /**
     * Stays null until bindDetail runs. While it is null, the click handlers, trackEvent and the
     * report in show() do nothing.
     */
    private var detail: ReserveDetail? = null

    private var onReserveClick: ((ReserveDetail) -> Unit)? = null
    private var onPreviewClick: ((ReserveDetail) -> Unit)? = null
    private var onReserveChanged: ((ReserveDetail) -> Unit)? = null
    /**
     * The tracking fields from here down are only written by bindDetail and only read by show().
     * They must be bound before show() is called, or the report sends nulls.
     */
    private var sourcePage: String? = null
    private var sourceKey: String? = null
    private var extraId: String? = null
    private var rank: Int? = null
    private var sourceTag: String? = null

    // 打点用的入口来源，决定 show() 中上报的 view_source
    var entrance = 0

    init {
        setContentView(binding.root)
        // The binding only gets a lifecycle owner when the host context is one. With any other
        // context it stays unset.
        if (context is LifecycleOwner) {
            binding.lifecycleOwner = context
        }
    }

    override fun applyMaxHeight() {
        // The scroll area is capped at 300 dp, so a long introduction scrolls inside the sheet and
        // does not grow it.
        binding.scrollView.setMaxHeight(dipIntToPx(300))
    }

    override fun configureDialog() {
        setCanceledOnTouchOutside(true)
        setCancelable(true)
    }

    override fun initWindow() {
        window?.apply {
            // The brand is lowercased, so "Redmi" and "REDMI" also skip the edge-to-edge branch
            // below.
            val brand = DeviceInfo.getBrand().lowercase()
            // 非红米机型：内容延伸到导航栏下方，底部留出导航栏高度
            if (brand != "redmi") {
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
                decorView.systemUiVisibility =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                // The layout flags let the content extend under the navigation bar. The bottom
                // padding of the same height keeps the buttons above it.
                val navHeight = ImmersionBar.getNavigationBarHeight(context)
                binding.clContent.setPadding(0, 0, 0, navHeight)
            }
            setNavigationBarColor(getContext().getColor(R.color.CO_STD_W1000))
            // The window sits at the bottom, spans the full width and wraps its content height.
            setGravity(Gravity.BOTTOM)
            val attr = attributes?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            attributes = attr
        }
    }

    override fun bindClicks() {
        // 关闭
        binding.ivClose.setThrottledClickListener { dismiss() }
        // 预览
        binding.trailder.setThrottledClickListener {
            detail?.let {
                trackEvent("观看预告片", binding.tvTrailer.text.toString())
                onPreviewClick?.invoke(it)
            }
        }
        // 预约
        binding.reserve.setThrottledClickListener {
            detail?.let {
                // The label is picked in this order: an on-shelf book (bookShelfStatus 1) wins
                // over an existing reservation. The event is logged before the callback runs, so
                // its item_id is the button text from before the action. The dialog does not
                // change its state here; setReserved does that.
                if (it.bookShelfStatus == 1) {
                    trackEvent("预约按钮-播放剧集")
                } else if (it.reserveStatus == 1) {
                    trackEvent("预约按钮-取消预约")
                } else {
                    trackEvent("预约按钮-预约")
                }
                onReserveClick?.invoke(it)
            }
        }

        binding.introView.setToggleExpandListener {
            detail?.let {
                // For the expand event, the item_id is the fixed expand-button string, not the
                // button text.
                trackEvent("展开简介", getContext().getString(R.string.palyer_intro_button_down))
            }
        }
    }

    override fun show() {
        // The report is sent after the dialog is shown. entrance 1 and 2 pick their own source,
        // and any other value falls back to the discover page.
        super.show()
        detail?.let { detail ->
            SensorLog.getInstance().reportExtendedDefaults(
                view_source = when (entrance) {
                        1 -> "my_membership"
                        2 -> "member_points"
                        else -> "index_discover"
                    }, view_target = "预约剧详情弹窗",
                book_id = detail.bookId, book_name = detail.bookName, play_type=if (detail.bookShelfStatus == 1)"上架" else if (detail.bookShelfStatus == 2)"入库" else "",
                has_trailer=(detail.reserveVideoPath?.length) ?:0 > 0,
                view_entrance = sourcePage,
                key_action = sourceKey,
                hot_word_id = extraId,
                hot_word_pos = rank,
                page_tab_name = sourceTag
            )
        }
    }

    /**
     * Only a value of 1 counts as reserved. It dims both views to 0.5 and shows the cancel text.
     * Any other value restores full alpha and the reserve text.
     */
    fun setReserved(reserved: Int) {
        if (reserved == 1) {
            binding.tvReserve.text = context.getString(R.string.mine_cancel_appointment)
            binding.tvReserve.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_book_reserve_icon, 0, 0, 0
            )
            binding.tvReserve.alpha = 0.5f
            binding.reserve.alpha = 0.5f
            // The new status is written back into the bound detail, so later reserve clicks log
            // the right event label.
            detail?.reserveStatus = 1
        } else {
            binding.tvReserve.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_book_not_reserve_icon, 0, 0, 0
            )
            binding.tvReserve.text = context.getString(R.string.palyer_dialog_make_an_appointment)
            binding.tvReserve.alpha = 1f
            binding.reserve.alpha = 1f
            detail?.reserveStatus = 0
        }
        // The change listener only fires when a detail is bound. Without one, only the views
        // change.
        detail?.let { onReserveChanged?.invoke(it) }
    }


    /**
     * Every call replaces all five tracking fields. Arguments that are left out reset their field
     * to null and do not keep the old value.
     */
    fun bindDetail(
        detail: ReserveDetail,
        sourcePage: String ?=null,
        sourceKey: String? = null,
        extraId: String? = null,
        rank: Int? = null,
        sourceTag: String? = null
    ) {
        this.detail = detail
        this.sourcePage = sourcePage
        this.sourceKey = sourceKey
        this.extraId = extraId
        this.rank = rank
        this.sourceTag = sourceTag

        binding.tvBookName.text = detail.bookName

        val strCover = detail.coverWap
        // The same theme-dependent placeholder is used both while the cover loads and when it
        // fails.
        val defaultDrawable = if (ThemeHelper.isDarkMode())
            R.drawable.bg_video_place_holder_dark
        else
            R.drawable.bg_video_place_holder_light
        binding.ivImage.loadImage(
            data = strCover,
            placeholderRes = defaultDrawable,
            errorRes =  defaultDrawable
        )

        binding.introView.setIntroduce(detail.introduction)

        // The isNullOrEmpty check is what makes the !! below safe to reach. A new helper is built
        // on each bind with the fixed tagsWidth.
        if (!detail.tags.isNullOrEmpty()) {
            val tagHelper = TagLayoutHelper(binding.tagLayout, tagsWidth)
            tagHelper.layoutTags(detail.tags!!, detail.markNamesConnectKey.orEmpty())
            binding.tagLayout.visibility = View.VISIBLE
        } else {
            binding.tagLayout.visibility = View.GONE
        }

        // An on-shelf book never shows the trailer, whatever reserveVideoPath holds.
        if (detail.bookShelfStatus == 1) {
            binding.trailder.visibility = View.GONE
            binding.tvTrailer.visibility = View.GONE
            binding.tvReserve.text = context.getString(R.string.palyer_dialog_lijiyuding)
            binding.tvUpdateTime.text = context.getString(R.string.playet_dialog_giveuponplay)
            binding.tvReserve.setCompoundDrawablesWithIntrinsicBounds(
                R.drawable.ic_book_shangjia_icon, 0, 0, 0
            )
        } else {
            val bookShelfTime = detail.bookShelfTime
            // A shelf time that is null, zero or negative is treated as not yet scheduled.
            if (bookShelfTime != null && bookShelfTime > 0) {
                val current = DatePatternFormatter.formatDate(System.currentTimeMillis())
                val onShelf = DatePatternFormatter.formatDate(bookShelfTime)
                // Both timestamps go through the same formatter, so equal strings mean the same
                // formatted day, and that case shows the "today" text. For example, a shelf time
                // later the same day gives the same string and shows "today"; a shelf time on the
                // next day shows that date inside the published template.
                binding.tvUpdateTime.text = if (current == onShelf)
                    context.getString(R.string.today)
                else
                    String.format(context.getString(R.string.palyer_dramabox_update_published), onShelf)
            } else {
                binding.tvUpdateTime.text = context.getString(R.string.palyer_dramabox_update_daijinkumanjuzu)
            }

            // The trailer button and its label are only visible when a video path is present.
            if (!detail.reserveVideoPath.isNullOrEmpty()) {
                binding.trailder.visibility = View.VISIBLE
                binding.tvTrailer.visibility = View.VISIBLE
                binding.tvTrailer.text = context.getString(R.string.palyer_dramabox_update_pretition)
            } else {
                binding.trailder.visibility = View.GONE
                binding.tvTrailer.visibility = View.GONE
            }

            // This mirrors setReserved, but it does not call the change listener.
            if (detail.reserveStatus == 1) {
                binding.tvReserve.text = context.getString(R.string.mine_cancel_appointment)
                binding.tvReserve.alpha = 0.5f
                binding.reserve.alpha = 0.5f
                binding.tvReserve.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_book_reserve_icon, 0, 0, 0
                )
            } else {
                binding.tvReserve.text = context.getString(R.string.palyer_dialog_make_an_appointment)
                binding.tvReserve.alpha = 1f
                binding.reserve.alpha = 1f
            }
        }
    }

    fun setOnReserveClickListener(listener: (ReserveDetail) -> Unit) {
        onReserveClick = listener
    }

    fun setOnPreviewClickListener(listener: (ReserveDetail) -> Unit) {
        onPreviewClick = listener
    }

    fun setOnReserveChangedListener(listener: (ReserveDetail) -> Unit) {
        onReserveChanged = listener
    }

    /**
     * When no videoTime is given, the current reserve button text is used as the item_id.
     */
    fun trackEvent(event: String, videoTime: String? = null) {
        detail?.let {
            SensorLog.getInstance().reportClick(
                page_name = "reserve_pop",
                item_name = event,
                item_id = videoTime ?: binding.tvReserve.text.toString(),
                book_id = it.bookId,
                book_name = it.bookName,
            )
        }
    }
}
