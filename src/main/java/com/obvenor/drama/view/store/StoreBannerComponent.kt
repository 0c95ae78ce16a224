/*
 * Shows a looping banner card on a store screen. bindData copies a Column's book list into items,
 * creates or refreshes a StoreBannerAdapter, builds one indicator ImageView per book, and
 * registers a page listener. On each selected page the listener moves the indicator highlight and
 * records currentPosition. If the banner is on screen, it also reports exposure to SensorLog and
 * passes that slide's colour to the ItemClickListener. The adapter returns 0 for a colour that is
 * not ready yet, and onColorResolved later forwards it only if that slide is still current.
 * initView runs in every constructor because the other methods dereference binding with !!.
 */
package com.obvenor.drama.view.store

import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import app.dimen.DimenUtils
import com.aliyun.player.nativeclass.qDj.TmbiONthczuKO
import com.lib.data.Column
import com.lib.data.StoreItem
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreBannerAdapter
import com.obvenor.drama.databinding.StoreComponentBannerBinding
import com.obvenor.drama.log.SensorLog
import com.youth.banner.listener.OnPageChangeListener
import listener.ItemClickListener

class StoreBannerComponent : FrameLayout, StoreBannerAdapter.ComponentListener {
    /**
     * Assigned in every constructor before initView runs, because initView and the indicator code
     * build views and read colours from it.
     */
    private var context: Context
    private var column: Column? = null
    private var adapter: StoreBannerAdapter? = null
    private var currentPosition = 0

    private var columnIndex = 0
    private var channelId: String? = null
    private var channelName: String? = null
    private var channelType: String? = null
    private var columnPos: String? = null

    private val items = mutableListOf<StoreItem>()
    private var binding: StoreComponentBannerBinding? = null

    /**
     * Only the first constructor sets this. Adapter creation in bindData and the colour paths
     * unwrap it with !!, so a non-null callback is expected before data is bound.
     */
    private var callback: ItemClickListener? = null

    constructor(context: Context, callback: ItemClickListener?) : super(context) {
        this.context = context
        this.callback = callback
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        this.context = context
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        this.context = context
        initView()
    }

    fun initView() {
        // The height is fixed at 201dp and the width matches the parent. The content gets 16dp of
        // side padding and 8dp of top padding.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dip2px(context, 201))
        setPaddingRelative(
            DimenUtils.dip2px(context, 16),
            DimenUtils.dip2px(context, 8),
            DimenUtils.dip2px(context, 16),
            0
        )
        // attachToRoot is true, so the inflated layout becomes this FrameLayout's child.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.store_component_banner,
            this,
            true
        )
        // Slides change every 7000 ms, and each change animates over 400 ms.
        binding!!.banner.setLoopTime(7000).setScrollTime(400)
            .isAutoLoop(true)
    }

    /**
     * Sends two events per exposure: a module event, then a card event. columnPos becomes null
     * when it is not numeric, and position is passed as both slot indexes.
     */
    private fun reportBannerExposure(
        channelId: String,
        channelName: String,
        channelType: String,
        column: Column,
        item: StoreItem,
        position: Int
    ) {
        // 模块曝光
        SensorLog.getInstance().reportModuleSync(
            "banner位",
            "index_discover",
            "banner",
            "banner",
            channelId,
            channelName,
            columnPos?.toIntOrNull(),
            column.hashCode(),
            channelType,
        )
        // 卡片曝光
        SensorLog.getInstance().logEventFull(
            "index_discover",
            "banner",
            item.bookId,
            item.bookName,
            "",
            "",
            "",
            false,
            item.inLibrary,
            "",
            item.hashCode(),
            true,
            TmbiONthczuKO.gHAORzzfX,
            "首页发现",
            channelId,
            channelName,
            channelType,
            columnPos?.toIntOrNull(),
            "banner",
            "banner位",
            columnIndex,
            "discover_${channelId}_banner",
            "首页发现_${channelName}_banner位",
            item.bookId ?: "",
            item.bookName ?: "",
            position,
            "",
            "",
            "",
            "",
            "",
            false,
            "",
            "",
            "",
            item.corner?.cornerTypeStr ?: "",
            item.corner?.name ?: "",
            position,
            columnTab = "discover_${channelId}_banner",
            columnNameAction = "首页发现_${channelName}_banner位",
        )
    }

    /**
     * Re-applies the colour of the current slide after a bounds check. An empty URL or a colour of
     * 0 (not yet resolved) leaves the background unchanged.
     */
    fun updateBackgroundColor() {
        if (currentPosition < items.size) {
            if (currentPosition >= 0) {
                if (!TextUtils.isEmpty(items[currentPosition].bannerUrl)) {
                    val color = adapter!!.getColorForUrl(items[currentPosition].bannerUrl!!)
                    if (color == 0) {
                        return
                    }
                    callback!!.onBackgroundColorChanged(color)
                }
            }
        }
    }

    /**
     * The adapter calls this when a URL's colour is ready. A result for a slide that has already
     * scrolled away is ignored, so it cannot overwrite the current background.
     */
    override fun onColorResolved(url: String, color: Int) {
        if (items.isNotEmpty()) {
            if (currentPosition >= 0 && currentPosition < items.size) {
                if (TextUtils.equals(items[currentPosition].bannerUrl, url)) {
                    callback!!.onBackgroundColorChanged(color)
                }
            }
        }
    }

    fun stopAutoLoop() {
        binding!!.banner.stop()
    }

    /**
     * Resuming the loop also re-sends the current slide's colour.
     */
    fun startAutoLoop() {
        binding!!.banner.start()
        updateBackgroundColor()
    }

    /**
     * Rebuilds the indicators from scratch as 10x4dp views, each tagged with its index so
     * selectIndicator can find it. For example, 3 books give tags 0, 1 and 2, with 0 highlighted.
     * With 0 or 1 books the strip is hidden.
     */
    fun initIndicator() {
        binding!!.llRoot.removeAllViews()
        if (column!!.bookList.size > 1) {
            binding!!.llRoot.visibility = VISIBLE
            column!!.bookList.indices.forEach {
                val iv = ImageView(context)
                if (it == 0) {
                    iv.setBackgroundResource(R.drawable.indicator_selected)
                } else {
                    iv.setBackgroundColor(this.context.getColor(R.color.color_FFC9C5CD))
                }
                iv.tag = it
                iv.layoutParams = LinearLayout.LayoutParams(
                    DimenUtils.dp2px(context, 10),
                    DimenUtils.dp2px(context, 4),
                )
                binding!!.llRoot.addView(iv)
            }
        } else {
            binding!!.llRoot.visibility = GONE
        }
    }

    fun release() {
        // Clearing the adapter makes the next bindData create a fresh one.
        adapter = null
        binding!!.banner.destroy()
    }

    fun bindData(
        column: Column?,
        columnIndex: Int,
        channelId: String,
        channelName: String,
        channelType: String,
        columnPos: String?,
    ) {
        // A null column leaves all previous state untouched.
        if (column == null) {
            return
        }
        this.column = column
        this.columnIndex = columnIndex
        this.channelId = channelId
        this.channelName = channelName
        this.channelType  = channelType
        this.columnPos = columnPos

        // The list is refilled in place, and this same instance is the one passed to the adapter
        // constructor.
        this.items.clear()
        this.items.addAll(column.bookList)
        // The first bind creates the adapter. Later binds only push new items when the callback
        // reports a refresh.
        if (adapter == null) {
            adapter = StoreBannerAdapter(context, items, channelId, channelName, channelType,"banner", "banner位", "0", this, callback!!)
            binding!!.banner.setAdapter(adapter!!)
        } else if (callback != null) {
            if (callback!!.isRefresh()) {
                adapter!!.updateBanners(items)
            }
        }
        initIndicator()
        // The listener captures this call's column and channel values.
        binding!!.banner.addOnPageChangeListener(object : OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            override fun onPageSelected(position: Int) {
                // 轮播图指示器更新
                selectIndicator(position)

                // 曝光上报
                val item = column.bookList[position]
                val visibleRect = Rect()
                // Recorded before the visibility check, so onColorResolved and
                // updateBackgroundColor track the page even while it is off screen.
                currentPosition = position
                // Exposure and colour updates happen only when some part of the banner is visible
                // on screen.
                val isGlobalVisible = binding!!.banner.getGlobalVisibleRect(visibleRect)
                if (isGlobalVisible) {
                    reportBannerExposure(channelId, channelName, channelType, column, item, position)
                    // Banner动态背景色更新
                    if (position >= items.size || position < 0) {
                        return
                    }
                    val url = items[position].bannerUrl ?: return
                    val color = adapter!!.getColorForUrl(url)
                    if (color == 0) {
                        return
                    }
                    callback!!.onBackgroundColorChanged(color)
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        // A refresh jumps to item 1 without animation, which is paired with currentPosition 0, and
        // applies the first slide's colour if it is ready.
        if (callback != null) {
            if (callback!!.isRefresh()) {
                currentPosition = 0
                binding!!.banner.setCurrentItem(1, false)

                // With no items this returns early, so the refresh flag stays set and the
                // indicator and exposure steps below are skipped.
                if (items.isEmpty()) {
                    return
                }
                val url = items[0].bannerUrl
                val color = if (url == null) 0 else adapter!!.getColorForUrl(url)
                // With colour 0 the background is kept; onColorResolved applies it once it arrives.
                if (color != 0) {
                    callback!!.onBackgroundColorChanged(color)
                }

                // The flag is cleared only after the colour has been handled, so later binds
                // update the adapter only on a new refresh.
                callback!!.setRefresh(false)
            }
        }
        // Keeps the highlight on the slide that was current before the rebind, or on slide 0 after
        // a refresh.
        selectIndicator(currentPosition)
        if (items.size > 0) {
            // The first item is reported on every bind, whether or not the banner is visible.
            reportBannerExposure(channelId, channelName, channelType, column, items[0], 0)
        }
    }

    /**
     * Does nothing for one book or fewer, matching the hidden strip. Otherwise the chosen index
     * gets the selected drawable and every other index gets the plain grey colour.
     */
    private fun selectIndicator(position: Int) {
        if (column!!.bookList.size <= 1) {
            return
        }
        column!!.bookList.indices.forEach {
            if (it == position) {
                binding!!.llRoot.findViewWithTag<View>(it)
                    .setBackgroundResource(R.drawable.indicator_selected)
            } else {
                binding!!.llRoot.findViewWithTag<View>(it)
                    .setBackgroundColor(this.context.getColor(R.color.color_FFC9C5CD))
            }
        }
    }
}
