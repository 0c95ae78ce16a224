/*
 * View extensions for visibility and exposure tracking. trackVisibilityChange hooks
 * ViewTreeObserver layout, scroll and window-focus events, keeps a view's last visible state in a
 * tag and reports changes through a block until the view detaches. trackItemExposure and
 * trackTypedItemExposure build on it: each keeps a set of exposed adapter positions, refreshes it
 * on RecyclerView scrolls, reports items crossing an area threshold once, and reports them hidden
 * when the list itself goes out of sight. Both store their refresh and clear closures in tags on
 * the RecyclerView, read back through exposureCallback, clearCallback and the getter functions. A
 * throttled click listener is also here.
 */
package com.obvenor.drama.utils

import android.content.Context
import android.graphics.Rect
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowManager
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.view.albumdetail.AlbumIntroductionHeaderView
import com.obvenor.drama.view.store.StoreSmallGridRecyclerview
import kotlin.math.abs
import app.util3.ScreenUtils

// View 相关的扩展

// 标记 View 已注册可见性监听
private const val VISIBILITY_TRACKED_TAG = 112828121

// 记录 View 当前的可见状态
private const val VISIBILITY_STATE_TAG = -208931566

/**
 * Tag keys under which the exposure trackers store their refresh and clear closures.
 */
private const val EXPOSURE_CALLBACK_TAG = -1654107900
private const val CLEAR_CALLBACK_TAG = 775868512

/**
 * The safe cast makes any non-function tag read as null; the JVM name keeps the getter from
 * clashing with the extension function getExposureCallback, which compiles to the same static
 * signature.
 */
var RecyclerView.exposureCallback: (() -> Unit)?
    @JvmName("exposureCallbackTag") get() = getTag(EXPOSURE_CALLBACK_TAG) as? (() -> Unit)
    set(value) = setTag(EXPOSURE_CALLBACK_TAG, value)

var RecyclerView.clearCallback: (() -> Unit)?
    @JvmName("clearCallbackTag") get() = getTag(CLEAR_CALLBACK_TAG) as? (() -> Unit)
    set(value) = setTag(CLEAR_CALLBACK_TAG, value)

/** The callbacks above in the call forms the pages use. */
fun RecyclerView.getExposureCallback(): (() -> Unit)? = exposureCallback

/**
 * Renamed on the JVM because this function and the extension above both take one RecyclerView and
 * would otherwise share a signature.
 */
@JvmName("exposureCallbackOf")
fun getExposureCallback(recyclerView: RecyclerView): (() -> Unit)? = recyclerView.exposureCallback

fun RecyclerView.getClearCallback(): (() -> Unit)? = clearCallback

@JvmName("clearCallbackOf")
fun getClearCallback(recyclerView: RecyclerView): (() -> Unit)? = recyclerView.clearCallback

/**
 * 获取 View 在父容器中的可见比例
 * @param rect 用于存储目标区域
 */
fun View.getVisibleFraction(rect: Rect): Float {
    // Fills rect in the view's own coordinates and returns false when nothing of the view is
    // visible.
    val isVisible = getLocalVisibleRect(rect)
    // Ratio of the visible rect's area to the full area, e.g. a 200x100 view showing 200x50 gives
    // 0.5; detached, non-VISIBLE or fully clipped views give 0.
    return if (ViewCompat.isAttachedToWindow(this) && visibility == View.VISIBLE && isVisible) {
        (rect.width() * rect.height()).toFloat() / (width * height)
    } else {
        0f
    }
}

/**
 * Same conditions as getVisibleFraction, as a boolean, with a throwaway Rect.
 */
fun View.isLocallyVisible(): Boolean = ViewCompat.isAttachedToWindow(this) &&
        visibility == View.VISIBLE && getLocalVisibleRect(Rect())


fun View.isFullyVisibleOnScreen(): Boolean {
    val rect = Rect()
    // Rect is in window coordinates; false means no part of the view is visible.
    if (!getGlobalVisibleRect(rect)) return false

    val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    // On API 30 and above the visible rect must also lie within the current window bounds; the
    // older branch checks only attachment, visibility and that the visible size equals the full
    // size.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ViewCompat.isAttachedToWindow(this) &&
                visibility == View.VISIBLE &&
                rect.width() == width &&
                rect.height() == height &&
                windowManager.currentWindowMetrics.bounds.contains(rect)
    } else {
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        ViewCompat.isAttachedToWindow(this) &&
                visibility == View.VISIBLE &&
                rect.width() == width &&
                rect.height() == height
    }
}

/**
 * Reports (view, visible) through block. Only the first call per view registers until it is
 * detached; later calls return at the tag check.
 */
fun View.trackVisibilityChange(
    trackViews: List<ViewGroup>? = null,
    listenToScrollChanged: Boolean = true,
    block: (View, Boolean) -> Unit
) {
    // Guard against registering a second set of listeners on the same view while one is active.
    val vf = getTag(VISIBILITY_TRACKED_TAG)
    if (vf == true) {
        return
    }
    val outRect = Rect()
    // Shares one Rect across all refreshes, so calls must stay on the UI thread.
    val updateVisibility = { updateVisibilityTag(this, VISIBILITY_STATE_TAG, outRect, block) }

    // 监听子View变化
    val childChangeListener = object : ViewTreeObserver.OnGlobalLayoutListener {
        // Set by the hierarchy listeners on trackViews to the most recently added child, cleared
        // when any child is removed.
        private var childView: View? = null

        fun setChild(child: View?) {
            childView = child
        }

        // With a child present, the view counts as hidden when the child's global rect covers its
        // own, and the block runs on every layout pass even if nothing changed; without one,
        // updateVisibility reports only changes.
        override fun onGlobalLayout() {
            if (childView != null) {
                val childOutRect = Rect()
                childView?.getGlobalVisibleRect(childOutRect)
                val parentOutRect = Rect()
                this@trackVisibilityChange.getGlobalVisibleRect(parentOutRect)
                if (childOutRect.contains(parentOutRect)) {
                    block(this@trackVisibilityChange, false)
                    this@trackVisibilityChange.setTag(VISIBILITY_STATE_TAG, false)
                } else {
                    block(this@trackVisibilityChange, true)
                    this@trackVisibilityChange.setTag(VISIBILITY_STATE_TAG, true)
                }
            } else {
                updateVisibility()
            }
        }
    }
    // 监听子View的变化
    trackViews?.forEachIndexed { _, viewGroup ->
        viewGroup.setOnHierarchyChangeListener(object : ViewGroup.OnHierarchyChangeListener {
            override fun onChildViewAdded(parent: View?, child: View?) {
                childChangeListener.setChild(child)
            }

            override fun onChildViewRemoved(parent: View?, child: View?) {
                childChangeListener.setChild(null)
            }
        })
    }
    // 监听全局布局变化
    viewTreeObserver.addOnGlobalLayoutListener(childChangeListener)

    // The list trackers pass false here because they refresh from RecyclerView scroll callbacks
    // instead.
    val scrollListener = if (listenToScrollChanged) {
        ViewTreeObserver.OnScrollChangedListener { updateVisibility() }.also {
            viewTreeObserver.addOnScrollChangedListener(it)
        }
    } else null

    // Losing focus reports hidden only if the view was last visible; gaining focus reports
    // whenever the measured state differs from the stored one.
    val onWindowFocusChangeListener =
        ViewTreeObserver.OnWindowFocusChangeListener { hasWindowFocus ->
            notifyVisibilityChange(this, VISIBILITY_STATE_TAG, outRect, block, hasWindowFocus)
        }.also {
            viewTreeObserver.addOnWindowFocusChangeListener(it)
        }

    addOnAttachStateChangeListener(
        object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
            }

            // Removing listeners from an observer that is no longer alive throws
            // IllegalStateException, hence the check.
            override fun onViewDetachedFromWindow(v: View) {
                val observer = v.viewTreeObserver
                if (observer.isAlive) {
                    observer.removeOnGlobalLayoutListener(childChangeListener)
                    observer.removeOnWindowFocusChangeListener(onWindowFocusChangeListener)
                    if (scrollListener != null) observer.removeOnScrollChangedListener(scrollListener)
                }
                trackViews?.forEach { viewGroup -> viewGroup.setOnHierarchyChangeListener(null) }
                removeOnAttachStateChangeListener(this)
                // Clearing the flag lets a later call register again; the stored visible state tag
                // is kept.
                v.setTag(VISIBILITY_TRACKED_TAG, false)
            }
        })

    // Set last, after all listeners are added, so the guard above only trips once registration is
    // complete.
    setTag(VISIBILITY_TRACKED_TAG, true)
}

private fun updateVisibilityTag(
    target: View,
    tagKey: Int,
    outRect: Rect,
    onVisibilityChange: (View, Boolean) -> Unit
) {
    // Visible means any positive visible fraction.
    val oldVisible = target.getTag(tagKey) as? Boolean
    val newVisible = target.getVisibleFraction(outRect) > 0f
    // With no stored state only a first visible result is reported, so a view that starts hidden
    // stays silent; afterwards only changes are reported.
    when (oldVisible) {
        null -> if (newVisible) {
            onVisibilityChange(target, true)
            target.setTag(tagKey, true)
        }

        // Matches when the stored state equals the new one, so nothing is reported.
        newVisible -> {}
        else -> {
            onVisibilityChange(target, newVisible)
            target.setTag(tagKey, newVisible)
        }
    }
}

private fun notifyVisibilityChange(
    target: View,
    tagKey: Int,
    outRect: Rect,
    onVisibilityChange: (View, Boolean) -> Unit,
    hasWindowFocus: Boolean
) {
    val oldVisible = target.getTag(tagKey) as? Boolean
    val newVisible = target.getVisibleFraction(outRect) > 0f
    // Unlike updateVisibilityTag, a null stored state with a hidden result is still reported as
    // false while focused.
    if (hasWindowFocus) {
        if (oldVisible != newVisible) {
            onVisibilityChange(target, newVisible)
            target.setTag(tagKey, newVisible)
        }
    } else {
        if (oldVisible == true) {
            onVisibilityChange(target, false)
            target.setTag(tagKey, false)
        }
    }
}

/**
 * SingleClick
 */

fun View.setThrottledClickListener(
    interval: Int = 500,
    block: () -> Unit
) {
    setOnClickListener(object : View.OnClickListener {
        // Per-listener state; each setThrottledClickListener call starts from zero, so the first
        // click always passes.
        private var lastClickTime = 0L
        override fun onClick(v: View?) {
            val currentTime = System.currentTimeMillis()
            // With interval 500, clicks at 1000 and 1400 ms drop the second, one at 1501 passes;
            // if the clock has moved back below lastClickTime the click is accepted.
            if (currentTime - lastClickTime <= interval && lastClickTime <= currentTime) {
                XlogUtils.log("点击时间间距短于500ms")
            } else {
                lastClickTime = currentTime
                block.invoke()
            }
            // Runs for every click, including dropped ones.
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    })
}
/**
 * 扩展函数：为 RecyclerView 添加曝光埋点功能
 * @param thresholdRatio 曝光阈值比例（默认0.5）
 */

fun RecyclerView.trackItemExposure(
    thresholdRatio: Float = 0.5f,
    trackViews: List<ViewGroup>? = null,
    expendSize: Int,
    height: Int,
    block: (View, Int, Boolean) -> Unit,
    isExpanded: () -> Boolean
) {
    // Shared by every refresh of this list; calls must stay on the UI thread.
    val outRect = Rect()

    // Adapter positions already reported shown; each position is reported once until cleared or
    // the list is hidden.
    val visibleItems = mutableSetOf<Int>()

    // 封装更新可见项的逻辑
    val updateItemExposure: () -> Unit = {
        reportVisibleItems(
            recyclerView = this,
            outRect = outRect,
            getMinimumState = { isExpanded() },
            expendSize = expendSize,
            height = height,
            exposedItems = visibleItems,
            thresholdRatio = thresholdRatio,
            onExposureCallback = block
        )
    }

    // 封装清除可见项的逻辑
    val clearVisibleItems: () -> Unit = {
        clearExposedItems(visibleItems)
    }

    // Tracks the scroll state so fast fling steps can be skipped.
    val scrollListener = object : RecyclerView.OnScrollListener() {
        private var scrollState = RecyclerView.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            // While settling, steps over 50 px are skipped, e.g. dy 80 is ignored but dy 20 near
            // the end of a fling triggers a refresh.
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
                return
            }
            updateItemExposure.invoke()

        }
    }

    addOnScrollListener(scrollListener)

    // Scroll-changed events are off here since the scroll listener above already refreshes.
    this.trackVisibilityChange(
        trackViews = trackViews, listenToScrollChanged = false
    ) { view, visible ->
        if (visible) {
            updateItemExposure.invoke()
        } else {
            // 列表不可见时，通知已曝光的 item 移出并清除其记录
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val position = getChildAdapterPosition(child)
                if (visibleItems.contains(position)) {
                    block(child, position, false)
                    visibleItems.remove(position)
                }
            }
        }
    }

    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            // Removes only this scroll listener; trackVisibilityChange cleans up its own
            // listeners.
            if (v !is RecyclerView) return
            v.removeOnScrollListener(scrollListener)
            removeOnAttachStateChangeListener(this)
        }
    })

    // A later call on the same list replaces these stored closures.
    this.exposureCallback = updateItemExposure
    this.clearCallback = clearVisibleItems
}

private fun reportVisibleItems(
    recyclerView: RecyclerView,
    outRect: Rect,
    getMinimumState: () -> Boolean,
    expendSize: Int,
    height: Int,
    exposedItems: MutableSet<Int>,
    thresholdRatio: Float,
    onExposureCallback: (View, Int, Boolean) -> Unit
) {
    // Stays false until the header child is met, so items laid out before it use the shifted rect
    // when collapsed.
    var bHead = false

    for (i in 0 until recyclerView.childCount) {
        val view = recyclerView.getChildAt(i) // 直接获取 item
        val position = recyclerView.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) continue

        // 获取 item 在屏幕上的可见区域
        view.getGlobalVisibleRect(outRect)
        // True when the header's top sits in the lower half of the real screen, e.g. top at 1300
        // on a 2400 px screen.
        if (view is AlbumIntroductionHeaderView) bHead = outRect.top >= ScreenUtils.getRealHeight() * 0.5

        // 头视图顶部位于屏幕上半部分且未展开时，按展开差值偏移区域
        if (!bHead && !getMinimumState()) {
            // Example: expendSize 600 and height 200 move the rect down by 400 px before the
            // screen check.
            outRect.bottom = outRect.bottom + expendSize - height
            outRect.top = outRect.top + expendSize - height
        }

        // 只处理可见的 item
        if (outRect.intersect(Rect(0, 0, ScreenUtils.getRealWidth(), ScreenUtils.getRealHeight()))
            && outRect.height() * outRect.width() >= view.width * view.height * thresholdRatio && exposedItems.add(
                position
            )
        ) {
            // Reached only when the rect clipped to the real screen covers at least thresholdRatio
            // of the item, e.g. a 300x200 item at 0.5 needs 30000 px²; add comes last, so a
            // position is recorded only after the other checks pass and never reported twice.
            onExposureCallback(view, position, true)
        }
    }
}

// Helper to clear exposed items
private fun clearExposedItems(exposedItems: MutableSet<Int>) {
    // Emptying the set lets the next refresh report every qualifying item again.
    exposedItems.clear()
}

/**
 * 列表中有可见性变化时上报
 * 支持多种类型的布局
 */
fun RecyclerView.trackTypedItemExposure(
    exposureTag: String = "",
    defThresholdRatio: Float = 0.5f,
    gridThresholdRatio: Float = 0.5f,
    trackViews: List<ViewGroup>? = null,
    block: (View, Int, Boolean) -> Unit
) {
    // Same wiring as trackItemExposure; only the per-item test in reportExposedItems differs.
    val outRect = Rect()

    val visibleItems = mutableSetOf<Int>()

    // 封装更新可见项的逻辑
    val updateItemExposure: () -> Unit = {
        reportExposedItems(
            recyclerView = this,
            outRect = outRect,
            exposureTag = exposureTag,
            exposedItems = visibleItems,
            defThresholdRatio = defThresholdRatio,
            gridThresholdRatio = gridThresholdRatio,
            callback = block
        )
    }

    // 封装清除可见项的逻辑
    val clearVisibleItems: () -> Unit = {
        clearVisibleItems(visibleItems)
    }

    val scrollListener = object : RecyclerView.OnScrollListener() {
        private var scrollState = RecyclerView.SCROLL_STATE_IDLE

        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            super.onScrollStateChanged(recyclerView, newState)
            scrollState = newState
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && abs(dy) > 50) {
                return
            }
            updateItemExposure.invoke()
        }
    }

    addOnScrollListener(scrollListener)

    this.trackVisibilityChange(
        trackViews = trackViews, listenToScrollChanged = false
    ) { view, visible ->
        if (visible) {
            updateItemExposure.invoke()
        } else {
            // 列表不可见时，通知已曝光的 item 移出并清除其记录
            for (i in 0 until childCount) {
                val child = getChildAt(i)
                val position = getChildAdapterPosition(child)
                if (visibleItems.contains(position)) {
                    block(child, position, false)
                    visibleItems.remove(position)
                }
            }
        }

    }

    addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
        }

        override fun onViewDetachedFromWindow(v: View) {
            if (v !is RecyclerView) return
            v.removeOnScrollListener(scrollListener)
            removeOnAttachStateChangeListener(this)
        }
    })
    this.exposureCallback = updateItemExposure
    this.clearCallback = clearVisibleItems
}

/**
 * Public twin of clearExposedItems, used by the clear closure stored in trackTypedItemExposure.
 */
fun clearVisibleItems(exposedItems: MutableSet<Int>) {
    exposedItems.clear()
}

private fun reportExposedItems(
    recyclerView: RecyclerView,
    outRect: Rect,
    exposureTag: String,
    exposedItems: MutableSet<Int>,
    defThresholdRatio: Float,
    gridThresholdRatio: Float,
    callback: (View, Int, Boolean) -> Unit
) {
    for (i in 0 until recyclerView.childCount) {
        val view = recyclerView.getChildAt(i) // 直接获取 item
        val position = recyclerView.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) continue
        // 检查 item 是否可见
        val isVisible = view.getLocalVisibleRect(outRect)

        // Areas are taken now because the list check below reuses outRect and overwrites it.
        val areaViewVisible = outRect.height() * outRect.width()
        val areaView = view.width * view.height
        val isNewTag =
            exposureTag == "new_explore" && view is ConstraintLayout
        val thresholdRatio = if (isNewTag) gridThresholdRatio else defThresholdRatio

        // StoreSmallGridRecyclerview items are reported shown on every pass without the threshold
        // or the set, so the list-hidden loop never reports them hidden.
        if (view is StoreSmallGridRecyclerview) callback.invoke(
            view, position, true
        )
        else if (recyclerView.getVisibleFraction(outRect) > thresholdRatio && isVisible && areaViewVisible >= areaView * thresholdRatio && exposedItems.add(
                position
            )
        ) {
            // Requires the RecyclerView itself to be more than thresholdRatio visible and the item
            // to show at least that share, e.g. at 0.5 a list 60% on screen and an item half
            // shown.
            callback.invoke(view, position, true)
        }
    }

}
