/*
 * Renders one downloaded chapter as a cover tile that can be selected. bindModel stores the
 * DownloadedItem and syncs the checkbox, mask, cover image, size text, chapter label and VIP icon
 * from it. The click and checkbox handlers then read and write that shared item. A tap flips
 * isSelected and reports it to selectListener when the item is in select mode, and opens the album
 * screen otherwise. The checkbox listener writes the same flag but returns early when the flag
 * already matches, so programmatic isChecked updates don't report a second time.
 */
package com.obvenor.drama.download.result

import android.app.Activity
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.transform.loadImage
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import com.lib.download.base.utils.formatSize as formatTotal
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewDownloadResultItemBinding
import com.obvenor.drama.utils.JumpUtils
import download.list.DownloadedItem
import java.util.Locale

class DownloadResultItemView : ConstraintLayout {

    /**
     * Set by bindModel; the handlers read it when an event fires, so they always act on the most
     * recently bound item.
     */
    private var item : DownloadedItem? = null
    /**
     * Inflated and attached to this view during construction; property initializers run before
     * constructor bodies, so setupListeners already sees the binding.
     */
    private var binding: ViewDownloadResultItemBinding? = DataBindingUtil.inflate(
        LayoutInflater.from(context),
        R.layout.view_download_result_item,
        this,
        true
    )

    private var selectListener: ((item: DownloadedItem?, check : Boolean) -> Unit)? = null

    /**
     * Defaults, replaced by the four-argument constructor, which is the only place these sizes are
     * applied to layout params.
     */
    private var itemWidth = 78.dipIntToPx()
    private var itemHeight = 136.dipIntToPx()

    /**
     * Every constructor chains to this one, so the listeners are registered exactly once per view.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setupListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)

    /**
     * Applies the width to the view itself and both width and height to the cover; the view's own
     * height stays WRAP_CONTENT. For example, itemWidth 234 gives a view and a cover that are both
     * 234 px wide.
     */
    constructor(
        context: Context,
        itemWidth: Int,
        itemHeight: Int,
        listener: ((item: DownloadedItem?, check : Boolean) -> Unit)?
    ) : this(context,null,-1){
        this.itemWidth = itemWidth
        this.itemHeight = itemHeight
        this.selectListener = listener
        layoutParams = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT
        ).apply {
            width = this@DownloadResultItemView.itemWidth
        }

        // Changes the cover's existing params in place; if the cover has no params yet, nothing is
        // applied.
        binding?.cover?.layoutParams?.apply {
            width = this@DownloadResultItemView.itemWidth
        }

        binding?.cover?.layoutParams?.apply {
            height = this@DownloadResultItemView.itemHeight
        }
    }

    private fun toggleSelection() {
        // A null isInSelect counts as not in select mode, so the tap navigates instead.
        if (item?.isInSelect==true){
            val isSelected = item?.isSelected ?: false
            item?.isSelected = !isSelected
            // isSelected is updated before isChecked, so the checkbox listener finds a match and
            // returns without invoking selectListener again.
            if (item?.isSelected == true) {
                selectListener?.invoke(item, true)
                binding?.checkBox?.isChecked = true
                binding?.selectMask?.visibility = View.VISIBLE
            } else {
                selectListener?.invoke(item, false)
                binding?.selectMask?.visibility = View.GONE
                binding?.checkBox?.isChecked = false
            }
        }else{
            // Passes the item's bookId and chapterIndex on; the cast requires the view's context
            // to be an Activity.
            JumpUtils.openAlbumWithCategory(
                context as Activity,
                item?.model?.bookId,
                "download_detail",
                "",
                "download",
                "离线下载",
                "",
                "",
                0,
                "",
                "",
                "0",
                "",
                "download_source",
                "离线下载_来源",
                "",
                "",
                "",
                null,
                item?.model?.chapterIndex
            )
        }
    }

    private fun setupListeners() {
        setOnClickListener {
            toggleSelection()
        }

        binding?.checkBox?.apply {
            // Clears any earlier listener before installing the new one.
            setOnCheckedChangeListener(null)
            setOnCheckedChangeListener { it, check ->
                if ((item?.isSelected == true) == check) return@setOnCheckedChangeListener
                item?.isSelected = check
                selectListener?.invoke(item, check)
                binding?.selectMask?.visibility = if (check) View.VISIBLE else View.GONE
            }
        }
    }

    fun bindModel(model : DownloadedItem) {
        this@DownloadResultItemView.item = model
        if (item?.isInSelect == true) {
            binding?.checkBox?.visibility = View.VISIBLE
            if (item?.isSelected == true){
                binding?.selectMask?.visibility = View.VISIBLE
                binding?.checkBox?.isChecked = true
            }else{
                binding?.selectMask?.visibility = View.GONE
                binding?.checkBox?.isChecked = false
            }
        } else {
            binding?.selectMask?.visibility = View.GONE
            binding?.checkBox?.visibility = View.GONE
        }

        // The same drawable serves as both placeholder and error image for the cover.
        val color = if (ThemeHelper.isDarkMode()) R.drawable.bg_download_item_cover_dark else {
            R.drawable.bg_download_item_cover
        }
        binding?.cover?.loadImage(item?.model?.chapterImg, color, color)
        binding?.totalText?.text = item?.model?.total?.formatTotal()
        // chapterIndex is zero-based, so index 0 is shown as chapter 1; Locale.ENGLISH fixes
        // number formatting regardless of the device locale.
        binding?.chapterText?.text = String.format(Locale.ENGLISH,resources.getString(R.string.chapter),item?.model?.chapterIndex?.plus(1))

        // A null isPay counts as false, so the icon is hidden.
        val showVipIcon = item?.model?.isPay == true
        val targetVisibility = if (showVipIcon) View.VISIBLE else View.GONE
        binding?.vipIcon?.visibility = targetVisibility
    }

}
