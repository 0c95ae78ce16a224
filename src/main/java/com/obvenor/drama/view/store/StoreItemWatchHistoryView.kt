/*
 * Shows one watch-history entry as a fixed-width card with a cover, title, chapter progress, at
 * most one tag and an optional corner badge. Every constructor inflates the layout and installs
 * the click handler, and the long constructor also stores the listener and the tracking values.
 * `bind` picks the entry from a list by index and fills the views. A click passes the bound entry,
 * tagged "continue", and the stored values to the listener, then reports the click to Sensors
 * analytics. Until `bind` runs, `item` is null and a click only reports to analytics.
 */
package com.obvenor.drama.view.store

import android.content.Context
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import listener.ItemClickListener
import com.lib.data.StoreItem
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.databinding.StoreItemWatchHistoryBinding
import app.binding.UniqueIdProvider
import app.dimen.DimenUtils as DimensionUtils
import app.transform.loadImage
import app.util3.ThemeHelper
import app.util3.dipIntToPx
import app.util3.dpToPx
import util.dpToPx
import app.util3.setStringIfNotEmpty
import java.util.Locale

/**
 * The id given through UniqueIdProvider is the bound entry's bookId.
 */
class StoreItemWatchHistoryView : ConstraintLayout, UniqueIdProvider {
    private var binding: StoreItemWatchHistoryBinding? = null
    private var item: StoreItem? = null
    private var items: List<StoreItem>? = null
    /**
     * Position of `item` within `items`; a click sends it to the listener as a string.
     */
    private var index = 0
    /**
     * Only the long constructor sets this field; the rest of the class reads `getContext()`
     * instead.
     */
    private var context: Context? = null
    private var source: String? = null
    private var listener: ItemClickListener? = null
    private var listName: String? = null
    private var pos: String? = null
    private var moduleId: String? = null
    private var pageCode: String? = null
    private var tabId: String? = null
    private var pop = 0
    private var groupIndex = 0
    private var rowIndex = 0

    constructor(context: Context) : super(context) {
        init()
    }

    /**
     * Only this constructor sets the listener, pageCode, tabId, pop, groupIndex and rowIndex;
     * `bind` never changes them.
     */
    constructor(context: Context, listener: ItemClickListener?, listName: String?, pos: String?, moduleId: String?,
                pageCode: String?, tabId: String?, pop: Int,groupIndex:Int, rowIndex:Int) : super(context) {
        init()
        this.context = context
        this.listener = listener
        this.listName = listName
        this.pos = pos
        this.moduleId = moduleId
        this.pageCode = pageCode
        this.tabId = tabId
        this.pop = pop
        this.groupIndex = groupIndex
        this.rowIndex = rowIndex

    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init()
    }

    /**
     * Called from every constructor, so the layout is inflated before the click handler can fire.
     */
    fun init() {
        initLayout()
        setClickListener()
    }

    private fun setClickListener() {
        setOnClickListener { view ->
            item?.let {
                // Once `item` is set, listName, pos, moduleId, pageCode and tabId must all be
                // non-null, because each is unwrapped with `!!` here.
                listener?.onItemClick("continue", it, listName!!, pos!!, moduleId!!, pageCode!!, tabId!!, pop.toString(), index.toString())
            }
            // Runs on every click, whether or not an entry is bound.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    private fun initLayout() {
        // The 136dp card width here is also the basis for the tag width limit in `bind`.
        val layoutParams = LayoutParams(136.dipIntToPx(), LayoutParams.WRAP_CONTENT)
        layoutParams.rightMargin = DimensionUtils.dip2px(getContext(), 8)
        this.layoutParams = layoutParams
        // The layout is attached to this view, so the binding's root becomes its child.
        binding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.store_item_watch_history, this, true)
    }

    val name: String
        get() = item?.bookName ?: ""

    /**
     * Empty until `bind` has run.
     */
    override val uniqueId: String
        get() = item?.bookId ?: ""

    /**
     * `index` must lie within `infoList`; otherwise `infoList[index]` throws before any view
     * changes.
     */
    fun bind(infoList: List<StoreItem>, listName: String?, pos: String?, moduleId: String?, source: String?, index: Int) {
        item = infoList[index]
        items = infoList
        this.index = index
        this.listName = listName
        this.pos = pos
        this.moduleId = moduleId
        this.source = source

        item?.let { data ->
            // same drawable for placeholder and error image
            binding?.ivCover?.loadImage(data.coverWap, R.drawable.ic_store_big_pic_default, R.drawable.ic_store_big_pic_default)
            binding?.tvBookName.setStringIfNotEmpty(data.bookName)
            // Both resource strings are format patterns, filled with the chapter index and then
            // the chapter count.
            val chapter_format  = String.format(Locale.ENGLISH,getContext().getString(R.string.drama_all_watch_history_01),data.chapterIndex)

            val all = String.format(Locale.ENGLISH,getContext().getString(R.string.drama_all_watch_history_02),data.chapterCount)


            // The two parts are joined with a space and parsed as HTML, so the format strings may
            // contain markup.
            binding!!.tvProgress.text=Html.fromHtml("$chapter_format $all")
            if(!data.tags.isNullOrEmpty() && data.tags!![0].isNotEmpty()){
                binding!!.tvTags.text=data.tags!![0]
                // The tag may use 136dp minus 24dp, so 112dp. At a density of 2 that is 224px, and
                // a tag that measures 230px is hidden.
                val itemLayoutWidth =136.dipIntToPx()- 24.dipIntToPx()
                // This Paint copies only the tag view's text size and keeps its default typeface.
                val textPaint = Paint()
                textPaint.textSize = binding!!.tvTags.textSize
                val trimTags = data.tags!!
                // only the first tag is shown, and only if it fits the item width
                val tagsText = if (textPaint.measureText(trimTags[0]) <= itemLayoutWidth) trimTags[0] else ""

                if(!tagsText.isNullOrEmpty()){
                    binding!!.tvTags.text=tagsText
                    binding!!.tvTags.visibility=VISIBLE
                }else{
                    binding!!.tvTags.visibility=GONE
                }

            }else{
                binding!!.tvTags.visibility=GONE
            }


            // A badge is shown only when the corner has a non-empty name; otherwise it is hidden.
            if(data.corner!=null && data.corner!!.name?.isNotEmpty()!= null && data.corner!!.name?.length!!>0){
                // Type 4 uses a fixed background drawable and text colour, and ignores
                // `corner.color`.
                if(data.corner!!.cornerType!=null && data.corner!!.cornerType==4){
                    binding?.tvCorner?.background= AppCompatResources.getDrawable(getContext(),R.drawable.store_all_top_border)
                    binding?.tvCorner?.setTextColor(ContextCompat.getColor(getContext(),R.color.bg_6C21))
                    binding?.tvCorner.setStringIfNotEmpty(data.corner?.name)
                    binding?.tvCorner?.visibility= VISIBLE
                }else if(data.corner!!.color?.isNotEmpty()!=null && data.corner!!.color?.length!!>0 ){

                    val drawable = GradientDrawable()
                    val layoutConfig = ThemeHelper

                    // The 6.3dp and 4dp radii go in mirrored positions for RTL, so the rounded
                    // corners switch sides.
                    if(layoutConfig.isRtlLayout()){
                        drawable.cornerRadii=layoutConfig.cornerRadii(6.3f.dpToPx(),0.toFloat(),0.toFloat(),4.toFloat().dpToPx())
                    }else{
                        drawable.cornerRadii=layoutConfig.cornerRadii(0.toFloat(),6.3f.dpToPx(),4.toFloat().dpToPx(),0.toFloat())

                    }

                    // If the colour string cannot be parsed, the error is caught and the badge is
                    // still shown, just without a fill colour.
                    runCatching { drawable.setColor(Color.parseColor(data.corner?.color)) }
                    binding?.tvCorner?.background=drawable
                    binding?.tvCorner?.setTextColor(ContextCompat.getColor(getContext(),R.color.text_FFDB))
                    binding?.tvCorner.setStringIfNotEmpty(data.corner?.name)
                    binding?.tvCorner?.visibility= VISIBLE
                }else{
                    // Any other type without a colour string shows no badge.
                    binding?.tvCorner?.visibility= GONE
                }
            }else{
                binding?.tvCorner?.visibility= GONE
            }
        }
    }


}
