/*
 * Shows a three-column grid of store items filtered by rows of category tags, and reloads it
 * through the view model on pull-to-refresh, load-more, tab selection, retry, resume and
 * near-bottom scrolling. Each request carries the current tag selections from mCategoryList, built
 * by getTypeList. Results come back through categoryData into initViewObservable, which rebuilds
 * the tag rows when asked and then fills or appends the list in setStoreList. The same selections
 * are turned into plain strings by getCategoryValue and getCategoryTagValue for exposure logs,
 * click logs and the detail-page arguments. Scroll and app bar offsets drive a pinned copy of the
 * category rows, image-load pausing and the paging counters shared by preload, resetPreloadArgs
 * and the scroll listener.
 */
package com.obvenor.drama.category

import app.analytics.AccountService
import app.dimen.ToastUtils
import app.dimen.WindowInsetsHelper
import titlebar.TopInsetHeight
import listener.ItemClickListener
import page.PageCallback
import category.TabClickListener
import com.obvenor.drama.category.CategoryArgs
import category.CategoryInfo
import category.TagInfo
import category.EmptyItem
import locator.ServiceLocator
import resource.Resource as DataState
import tracker.PageTracker
import app.util3.ListUtils
import app.util3.ScreenUtils
import util.dpToPx
import Da.KCi.htZjXXUUh
import o7.nVQi.cWmIpsDvGXPR
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import androidx.annotation.bwi.hUKZsAhtfb
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.bumptech.glide.Glide
import com.google.android.material.appbar.AppBarLayout
import com.lib.data.CategoryItem
import com.lib.data.ChannelBuilder
import com.lib.data.StoreItem
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentStoreCategoryBinding
import com.obvenor.drama.fragment.StoreFragment
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackVisibilityChange
import com.obvenor.drama.utils.isFullyVisibleOnScreen
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.view.itemdecoration.StoreGridSmallDecoration
import com.obvenor.drama.view.welfare.kkf.QxZTDPPwzn
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import org.json.JSONArray
import org.json.JSONObject
import kotlin.math.abs

/**
 * The fragment acts as its own item click, pager and tab listener, so the grid holders, the parent
 * pager and both category views call back into it.
 */
@Page(name = "index_discover")
class StoreCategoryFragment : BaseFragment<FragmentStoreCategoryBinding, StoreCategoryVM>(),
    ItemClickListener,
    PageCallback,
    TabClickListener {

    /**
     * Built in initData, so it must not be read before that runs.
     */
    private lateinit var mRefreshHeader: SmartRefreshLottieHeader

    /**
     * Filled from the fragment arguments in initData with a default of -1; it is passed as a
     * string to the holder inflater and into logs.
     */
    private var mIndex: Int? = null
    private var mChannelId: Int? = null
    private var mChannelName: String? = null
    private var mChannelTypeName: String? = null
    /**
     * Defaults to 1 when the arguments lack it; the holder inflater falls back to 0 if it is still
     * null.
     */
    private var mChannelType: Int? = null

    /**
     * Running sum of vertical scroll deltas, kept at zero or above in onScrolled and reset to 0
     * after each refresh.
     */
    private var totalDy = 0
    /**
     * Absolute app bar offset; updated only while the offset is negative, so it keeps its last
     * value once the bar is fully expanded again.
     */
    private var mBarOffset = 0

    /**
     * One entry per filter row; index is the selected tag's position within tags, and 0 means the
     * row's first (default) tag.
     */
    private var mCategoryList = mutableListOf<CategoryInfo>()
    /**
     * The same list is handed to the adapter at construction and through updateItems, so refresh
     * clears it and load-more appends to it in place.
     */
    private var mData: MutableList<Any> = mutableListOf()
    private var mAdapter: StoreCategoryAdapter? = null
    private var mLayoutManager: GridLayoutManager? = null

    /**
     * Stays true until the first Success arrives; while true, onResume reloads and Loading shows
     * the full-page spinner. The retry button sets it back to true.
     */
    private var needRequest = true
    /**
     * Taken from the server's more flag in setStoreList; load-more and preload requests are only
     * sent while it is true.
     */
    private var mCanLoadMore = true

    /**
     * Item count seen when the last page arrived; the scroll listener waits for the count to grow
     * past it before allowing another preload.
     */
    private var previousTotalItemCount = 0
    /**
     * Preload starts once the last visible position plus this value exceeds the item count, e.g.
     * with 30 items, from position 22 onward.
     */
    private val visibleThreshold = 9
    /**
     * True while a page is expected; cleared when the item count grows and set again right after
     * preload is called.
     */
    private var loading = true
    private var scrollState = 0
    private var mNeedShowBg = true
    /**
     * Lets the first preload after a reset run even when the list is idle; later preloads need the
     * list to be scrolling.
     */
    private var mFirstPreload = true

    /**
     * Builds every combination of the comma-separated keys and pairs each one with all values
     * joined by "_". For {"a,b" to "x", "c" to "y"}, keyArray is [[a,b],[c]] and the result is
     * [{"a_c":"x_y"},{"b_c":"x_y"}]; keys and values come from the same HashMap, so their orders
     * line up.
     */
    private fun generateTagPairs(tagMap: HashMap<String, String>): String {
        val keyList = tagMap.keys
        val valueList = tagMap.values
        val keyArray = keyList.map { it.trim().split(",") }

        val allKeys = mutableListOf<String>()
        getAllKeys(keyArray, 0, allKeys, "")

        val resultArray = JSONArray()
        allKeys.forEach { key ->
            val jsonObject = JSONObject()
            jsonObject.put(key, valueList.joinToString("_"))
            resultArray.put(jsonObject)
        }

        return resultArray.toString()
    }

    /**
     * Depth-first walk that appends one key per path, joining pieces with "_"; at index 0 the
     * piece is used as is. An empty keyArray yields a single empty key.
     */
    private fun getAllKeys(keyArray: List<List<String>>, index: Int, allKeys: MutableList<String>, current: String) {
        if (index == keyArray.size) {
            allKeys.add(current)
            return
        }
        keyArray[index].forEach {
            val newKey = if (index == 0) it else "${current}_$it"
            getAllKeys(keyArray, index + 1, allKeys, newKey)
        }
    }

    /**
     * In multi mode, a JSON array value is reduced to the first object's value with "_" replaced
     * by ",", so [{"a_c":"x_y"}] gives "x,y". Any parse error gives null. Values that are not
     * arrays, and all values in single mode, are returned unchanged.
     */
    private fun getCategoryTagValue(type: CategoryType, isMulti: Boolean = false): String? {
        var value = getCategoryValue(type)
        if (isMulti && value?.startsWith("[") == true) {
            try {
                val jsonArray = JSONArray(value)
                val firstElementObject = jsonArray.getJSONObject(0)
                val key = firstElementObject.keys().next()
                val prefix = firstElementObject.getString(key)
                value = prefix.split("_").joinToString(",")
            } catch (e: Exception) {
                value = null
            }
        }
        return value
    }

    /**
     * For AREA, TRANS, PAY and SORT, returns the selected tag's hitValue from the first row of
     * that type. For TAG, rows still on their default tag leave value as that tag's hitValue,
     * while rows moved off the default are collected by tag value and, if any exist, replaced by
     * the JSON array from generateTagPairs. If that generation throws, the last default hitValue
     * stays.
     */
    private fun getCategoryValue(type: CategoryType): String? {
        val multiMap = hashMapOf<String, String>()
        var value: String? = null
        for (category in mCategoryList) {
            // Rows whose type is missing or not an integer cannot match any CategoryType and are
            // skipped.
            val categoryType = category.type?.toIntOrNull() ?: continue
            if (categoryType == type.type) {
                val index = category.index ?: 0
                val isDefaultIndex = index == 0
                val tag = ListUtils.getItemSafely(category.tags, index)
                // Only a non-default TAG selection with both a value and a hitValue goes into the
                // map; one missing either is dropped silently.
                if (type == CategoryType.TAG && !isDefaultIndex) {
                    val value = tag?.hitValue
                    val key = tag?.value
                    if (key != null && value != null) {
                        multiMap[key] = value
                    }
                } else {
                    value = tag?.hitValue
                    // 标签类型继续查找其余分类，其他类型取到第一个即结束
                    if (type != CategoryType.TAG) {
                        break
                    }
                }
            }
        }
        // The combined JSON replaces any default hitValue found above, so one non-default tag row
        // is enough to switch the result to array form.
        if (type == CategoryType.TAG) {
            if (multiMap.isNotEmpty()) {
                try {
                    value = generateTagPairs(multiMap)
                } catch (e: Exception) {
                    XlogUtils.e("get category tag value error: $e")
                }
            }
        }
        return value
    }

    /**
     * Produces one map per filter row, in row order, holding the row's integer type (or null) and
     * the selected tag's value; every load request sends this list as attachedMap.
     */
    private fun getTypeList(): MutableList<HashMap<String, Any?>> {
        val list = mutableListOf<HashMap<String, Any?>>()
        for (category in mCategoryList) {
            val item = hashMapOf<String, Any?>()
            item["type"] = category.type?.toIntOrNull()
            item[cWmIpsDvGXPR.JDVsqicNNRYllr] = category.tags?.get(category.index ?: 0)?.value
            list.add(item)
        }
        return list
    }

    /**
     * Replaces all rows and starts each one at index 0, which discards the previous selections;
     * type 5 gets the SORT tab style. A null list leaves no rows.
     */
    private fun setCategoriesList(list: List<CategoryItem>?) {
        mCategoryList.clear()
        list?.forEach { item ->
            mCategoryList.add(
                CategoryInfo(
                    type = item.type.toString(),
                    tags = item.showList,
                    index = 0,
                    tabType = if (item.type == 5) TabType.SORT else TabType.NORMAL
                )
            )
        }
        updateCategoriesData()
    }

    /**
     * Reuses one GridLayoutManager and only changes its span count: one column for the empty
     * state, three for the grid.
     */
    private fun setLayoutManager(isFullscreen: Boolean) {
        if (isFullscreen) {
            if (mLayoutManager == null) {
                mLayoutManager = GridLayoutManager(context, 1)
            } else {
                mLayoutManager!!.spanCount = 1
            }
        } else {
            if (mLayoutManager == null) {
                mLayoutManager = GridLayoutManager(context, 3)
            } else {
                mLayoutManager!!.spanCount = 3
            }
        }
        mBinding.recyclerView.layoutManager = mLayoutManager
    }

    /**
     * A null list changes nothing. A refresh clears the data first; an empty load-more page only
     * updates the footer; an empty refresh shows a one-column empty item sized to the screen;
     * otherwise the items are appended in three columns. After that, non-preload results get a
     * layout check once the view has been measured.
     */
    private fun setStoreList(
        isRefresh: Boolean,
        isPreload: Boolean,
        list: List<StoreItem>?,
        hasMore: Int?
    ) {
        if (list != null) {
            if (isRefresh) {
                ServiceLocator.get(AccountService::class.java)?.onPageRefresh("categories")
                mData.clear()
            }
            // A null flag counts as more pages: null gives true, 0 gives false, 1 gives true.
            mCanLoadMore = hasMore == null || hasMore != 0

            // An empty load-more page keeps the current items and skips updating the adapter.
            if (!isRefresh && list.isEmpty()) {
                if (!mCanLoadMore) {
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.setEnableLoadMore(true)
                    mBinding.refreshLayout.setNoMoreData(!mCanLoadMore)
                }
                return
            }

            // Reached with an empty list only on refresh, since the empty load-more case returned
            // above.
            if (list.isNullOrEmpty()) {
                // One 44dp row per filter row; with 3 rows this gives the screen height − 140dp −
                // 132dp.
                val tabHeight = mCategoryList.size * 44.dpToPx()
                val displayHeight = ScreenUtils.getRealHeight() - 140.dpToPx() - tabHeight
                mBinding.recyclerView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                ).apply {
                    height = displayHeight
                }
                (mBinding.appBar.layoutParams as AppBarLayout.LayoutParams).apply {
                    // Flags of 0 keep the app bar from collapsing, so the fixed-height empty view
                    // stays below the filter rows.
                    scrollFlags = 0
                }.also {
                    mBinding.appBar.layoutParams = it
                }
                setLayoutManager(true)
                mData.add(EmptyItem("Empty"))
                mBinding.refreshLayout.setEnableLoadMore(false)
                mBinding.refreshLayout.resetNoMoreData()
            } else {
                mBinding.recyclerView.layoutParams = RecyclerView.LayoutParams(
                    RecyclerView.LayoutParams.MATCH_PARENT,
                    RecyclerView.LayoutParams.WRAP_CONTENT
                )
                (mBinding.appBar.layoutParams as AppBarLayout.LayoutParams).apply {
                    // With results, the app bar can scroll away and only comes back collapsed when
                    // scrolling down.
                    scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                }.also {
                    mBinding.appBar.layoutParams = it
                }
                setLayoutManager(false)
                mData.addAll(list)
                mBinding.refreshLayout.setEnableLoadMore(true)
                mBinding.refreshLayout.setNoMoreData(!mCanLoadMore)
                if (mCanLoadMore) {
                    mBinding.refreshLayout.finishRefresh()
                    mBinding.refreshLayout.finishLoadMore()
                }
            }

            mAdapter?.updateItems(mData)
            // A refresh resets exposure tracking, reports the new visible items and jumps to the
            // first position so the new results start at the top.
            if (isRefresh) {
                mBinding.recyclerView.getClearCallback()?.invoke()
                mBinding.recyclerView.getExposureCallback()?.invoke()
                totalDy = 0
                mBinding.recyclerView.scrollToPosition(0)
            }
            // Preloaded pages skip the check below, so the app bar and nested-scroll settings are
            // only recomputed for refresh and explicit load-more results.
            if (!isPreload) {
                // Posted so that measuredHeight reflects the newly bound items.
                mBinding.recyclerView.post {
                    if (list.isNullOrEmpty()) {
                        if (mBinding.recyclerView.isFullyVisibleOnScreen() && !mCanLoadMore) {
                            (mBinding.appBar.layoutParams as AppBarLayout.LayoutParams).apply {
                                scrollFlags = 0
                            }.also {
                                mBinding.appBar.layoutParams = it
                            }
                        }
                    } else {
                        val tabHeight = mCategoryList.size * 44.dpToPx()
                        val recyclerViewHeight = mBinding.recyclerView.measuredHeight
                        // Leftover screen space under the rows and the grid, e.g. 2340px screen,
                        // density 3, three rows: 2340 − 420 − 396 − 900 (grid) = 624px, which is
                        // at least 105px (35dp). The list is therefore short, the app bar stays
                        // fixed and nested scrolling is turned off.
                        val displayHeight = ScreenUtils.getRealHeight() - 140.dpToPx() - tabHeight - recyclerViewHeight
                        if (displayHeight >= 35.dpToPx()) {
                            (mBinding.appBar.layoutParams as AppBarLayout.LayoutParams).apply {
                                scrollFlags = 0
                            }.also {
                                mBinding.appBar.layoutParams = it
                            }
                            mBinding.recyclerView.layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.WRAP_CONTENT
                            )
                            mBinding.refreshLayout.setEnableNestedScroll(false)
                        } else {
                            mBinding.recyclerView.layoutParams = RecyclerView.LayoutParams(
                                RecyclerView.LayoutParams.MATCH_PARENT,
                                RecyclerView.LayoutParams.MATCH_PARENT
                            )
                            (mBinding.appBar.layoutParams as AppBarLayout.LayoutParams).apply {
                                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS_COLLAPSED
                            }.also {
                                mBinding.appBar.layoutParams = it
                            }
                            mBinding.refreshLayout.setEnableNestedScroll(true)
                        }
                    }
                }
            }
        }
    }

    /**
     * Showing does not change pinnedCategory, and hiding does not touch stateView; callers set the
     * state view themselves.
     */
    private fun showContent(show: Boolean) {
        if (show) {
            mBinding.categoryView.visibility = View.VISIBLE
            mBinding.refreshLayout.visibility = View.VISIBLE
            mBinding.recyclerView.visibility = View.VISIBLE
            mBinding.stateView.visibility = View.GONE
        } else {
            mBinding.categoryView.visibility = View.GONE
            mBinding.refreshLayout.visibility = View.GONE
            mBinding.recyclerView.visibility = View.GONE
            mBinding.pinnedCategory.visibility = View.GONE
        }
    }

    /**
     * Scrolls to the top and stops refresh and load-more before choosing the state view; the Error
     * branch calls it with 1.
     */
    private fun showErrorView(type: Int) {
        scrollToTop()
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.setEnableLoadMore(false)
        when (type) {
            0 -> {
                mBinding.stateView.showError(3)
                mBinding.recyclerView.visibility = View.GONE
            }
            1 -> {
                mBinding.stateView.showError(1)
                mBinding.recyclerView.visibility = View.GONE
            }
            else -> {
                mBinding.stateView.showHint(getString(R.string.network_error_btn_text))
                mBinding.recyclerView.visibility = View.GONE
            }
        }
    }

    /**
     * The pinned copy is refreshed here only while visible; when hidden, it gets the rows at the
     * moment it is shown.
     */
    private fun updateCategoriesData() {
        mBinding.categoryView.setCategories(mCategoryList, true)
        if (mBinding.pinnedCategory.visibility == View.VISIBLE) {
            mBinding.pinnedCategory.setCategories(mCategoryList, false)
        }
    }

    /**
     * Called before a pull refresh and on tab selection so the paging counters and the
     * first-preload pass start over with the new list.
     */
    private fun resetPreloadArgs() {
        previousTotalItemCount = 0
        loading = true
        mFirstPreload = true
    }

    /**
     * Smooth-scrolls only when the grid is not already at the top, then expands the app bar
     * without animation.
     */
    private fun resetToTop() {
        mBinding.pinnedCategory.visibility = View.GONE
        if (mBinding.recyclerView.canScrollVertically(-1)) {
            mBinding.recyclerView.stopScroll()
            mBinding.recyclerView.smoothScrollToPosition(0)
        }
        mBinding.appBar.setExpanded(true, false)
    }

    /**
     * Must run after the channel arguments are read, because the StoreItem inflater receives their
     * values as strings at construction. StoreItem rows route clicks back to this fragment;
     * EmptyItem uses its own holder.
     */
    private fun setAdapterHolderInflater() {
        val adapter = StoreCategoryAdapter(mData)
        val itemClickInflater = CategoryHolderInflater(
            listener = this,
            mChannelId = mChannelId.toString(),
            mChannelName = mChannelName.orEmpty(),
            mChannelType = mChannelType ?: 0,
            mChannelTypeName = mChannelTypeName.orEmpty(),
            mIndex = mIndex.toString()
        )
        adapter.register(StoreItem::class.java, itemClickInflater)
        adapter.register(EmptyItem::class.java, CategoryEmptyHolderInflater())
        this.mAdapter = adapter
    }

    /**
     * True when the last visible position equals itemCount − 1; with no adapter it compares
     * against -1.
     */
    private fun isLastItemVisible(): Boolean {
        val lastVisibleItemPosition = (mBinding.recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
        return lastVisibleItemPosition == (mAdapter?.itemCount ?: 0) - 1
    }

    /**
     * Attaches the scroll listener that handles image pausing, the background and paging, plus
     * item exposure logging.
     */
    private fun registerScrollVisibilityChange() {
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            // 滚动过程中暂停图片加载，停止后恢复
            private var wasScrolling = false

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                scrollState = newState
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (wasScrolling) {
                        // Glide is only used while the host activity is alive.
                        if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
                            Glide.with(this@StoreCategoryFragment).resumeRequests()
                        }
                    }
                    wasScrolling = false
                } else {
                    wasScrolling = true
                    if (mActivity != null && !mActivity.isFinishing && !mActivity.isDestroyed) {
                        Glide.with(this@StoreCategoryFragment).pauseRequests()
                    }
                }
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Clamped so that scrolling back past the top cannot make the sum negative.
                totalDy = (totalDy + dy).coerceAtLeast(0)
                refreshBg()

                // During a fling, frames that move more than 120px skip the paging check; the
                // background is still refreshed above.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING) {
                    if (abs(dy) > 120) {
                        return
                    }
                }

                val layoutManager = mBinding.recyclerView.layoutManager as? GridLayoutManager
                val lastVisibleItemPosition = layoutManager?.findLastVisibleItemPosition() ?: 0
                val totalItemCount = layoutManager!!.itemCount

                // The item count growing after a load is what clears loading. For example, going
                // from 30 to 60 items sets previousTotalItemCount to 60 and allows the next
                // preload.
                if (loading) {
                    if (totalItemCount > previousTotalItemCount) {
                        loading = false
                        previousTotalItemCount = totalItemCount
                    }
                }

                // Setting loading right after preload blocks repeat calls until the count grows
                // again; if preload sends nothing, loading stays true until the count does grow.
                if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
                    preload()
                    loading = true
                }
            }
        })
        // Logs an exposure only for StoreItem positions still in the adapter while the grid has a
        // visible area on screen, and attaches the current filter values from getCategoryValue and
        // getCategoryTagValue.
        mBinding.recyclerView.trackTypedItemExposure { itemView, position, isExpose ->
            if (isExpose) {
                mAdapter?.items?.let { items ->
                    if (items.size <= position) {
                        return@trackTypedItemExposure
                    }
                    if (!mBinding.recyclerView.getGlobalVisibleRect(Rect())) {
                        return@trackTypedItemExposure
                    }
                    val itemData = items[position] as? StoreItem ?: return@trackTypedItemExposure
                    val bookSource = itemData.bookSource
                    SensorLog.getInstance().logExposure(
                        "index_discover",
                        "",
                        itemData.bookId,
                        itemData.bookName,
                        "",
                        "",
                        "",
                        false,
                        itemData.inLibrary,
                        "",
                        0,
                        true,
                        "discover",
                        "首页发现",
                        "categories",
                        mChannelName.orEmpty(),
                        mChannelTypeName,
                        mIndex,
                        "",
                        "",
                        itemData.columnPos ?: 0,
                        "discover_categories",
                        "首页发现_${mChannelName}",
                        itemData.bookId.orEmpty(),
                        itemData.bookName.orEmpty(),
                        position,
                        bookSource?.logId.orEmpty(),
                        bookSource?.sceneId.orEmpty(),
                        bookSource?.expId.orEmpty(),
                        bookSource?.strategyId.orEmpty(),
                        bookSource?.strategyName.orEmpty(),
                        sorting = itemData.corner?.cornerTypeStr.orEmpty(),
                        pName = itemData.corner?.name.orEmpty(),
                        pPosition = position,
                        bookType = itemData.dataFrom.orEmpty(),
                        videoId = hUKZsAhtfb.UqFinKCK,
                        shelfTime = "",
                        playCompleteness = "",
                        sourceTypeFirstDot = "discover_categories",
                        actTypeFirstDot = "首页发现_${mChannelName}",
                        recomSourceFirstDot = itemData.algorithmRecomDot.orEmpty(),
                        categoryFirstDot = getCategoryValue(CategoryType.AREA),
                        chargeTypeFirstDot = getCategoryValue(CategoryType.TRANS),
                        payTypeFirstDot = getCategoryValue(CategoryType.PAY),
                        tagFirstDot = getCategoryTagValue(CategoryType.TAG),
                        sortTagFirstDot = getCategoryTagValue(CategoryType.TAG, true),
                        rankSourceFirstDot = getCategoryValue(CategoryType.SORT),
                        fromCategory = true
                    )
                }
            }
        }
    }

    override fun initContentView(): Int = R.layout.fragment_store_category

    override fun initVariableId(): Int = 27

    override fun initData() {
        // 设置距离顶部距离
        (mBinding.stateView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            topMargin -= 40.dpToPx()
        }.also {
            mBinding.stateView.layoutParams = it
        }
        // Top padding is the fragment status bar height plus the shared top inset, so the content
        // starts below both.
        mBinding.rootLayout.setPaddingRelative(0, WindowInsetsHelper.getFragmentStatusBarHeight(this) + TopInsetHeight.get(), 0, 0)

        // Defaults when arguments are missing: channel id -1, empty names, index -1, channel type
        // 1.
        mChannelId = arguments?.getInt(QxZTDPPwzn.xfBgGaaFoMQ, -1) ?: -1
        mChannelName = arguments?.getString("channelName", "") ?: ""
        mChannelTypeName = arguments?.getString("channelTypeName", "") ?: ""
        mIndex = arguments?.getInt("index", -1) ?: -1
        mChannelType = arguments?.getInt("channelType", 1) ?: 1
        // Runs after the arguments are read and before the adapter is attached to the grid.
        setAdapterHolderInflater()
        mRefreshHeader = SmartRefreshLottieHeader(context, "index_discover")
        mBinding.refreshLayout.setRefreshHeader(mRefreshHeader)
        val refreshFooter = CategoryRefreshFooter(mActivity).apply {
            setBottomText(text = getString(R.string.DRAW_OUT_NO_DATA))
            tag = "StoreCategoryFragment"
        }
        mBinding.refreshLayout.setRefreshFooter(refreshFooter)
        mBinding.refreshLayout.setHeaderTriggerRate(0.6f)
        mBinding.refreshLayout.setEnableHeaderTranslationContent(true)
        mBinding.refreshLayout.setFooterHeight(44F)
        mBinding.refreshLayout.setHeaderHeight(60F)
        mBinding.refreshLayout.setDragRate(0.5F)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true)
        mBinding.refreshLayout.setEnableOverScrollBounce(false)
        mBinding.refreshLayout.setEnableOverScrollDrag(false)
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setEnableNestedScroll(false)
        // A pull refresh reloads page one with the current selections and no loading dialog.
        mBinding.refreshLayout.setOnRefreshListener {
            // 重置预加载状态
            resetPreloadArgs()
            mViewModel.loadCategories(
                isRefresh = true,
                attachedMap = getTypeList(),
                hasLoading = false
            )
        }
        // With no more data, the load-more gesture sends no request.
        mBinding.refreshLayout.setOnLoadMoreListener {
            if (mCanLoadMore) {
                mViewModel.loadCategories(
                    isRefresh = false,
                    attachedMap = getTypeList(),
                    hasLoading = false
                )
            }
        }
        mBinding.recyclerView.itemAnimator = null
        setLayoutManager(false)
        mBinding.recyclerView.itemAnimator?.changeDuration = 0
        mBinding.recyclerView.adapter = mAdapter
        mBinding.recyclerView.addItemDecoration(StoreGridSmallDecoration(16.dpToPx()))
        // Keeps up to 50 off-screen holders ready before recycling them.
        mBinding.recyclerView.setItemViewCacheSize(50)
    }

    override fun initListener() {
        registerScrollVisibilityChange()
        // Retry sets needRequest so the Loading state shows the full-page spinner, then reloads
        // with a loading dialog.
        mBinding.stateView.setNetErrorClickListener {
            needRequest = true
            resetToTop()
            mViewModel.loadCategories(
                isRefresh = true,
                attachedMap = getTypeList(),
                hasLoading = true
            )
        }
        // The pinned rows appear once the app bar has scrolled by at least the category view's
        // height and hide when it scrolls back under it. For a 300px view, an offset of -320 shows
        // them and -200 hides them.
        mBinding.appBar.addOnOffsetChangedListener { _, verticalOffset ->
            if (verticalOffset < 0) {
                mBarOffset = abs(verticalOffset)
                if (mBinding.pinnedCategory.visibility == View.VISIBLE || mBarOffset < mBinding.categoryView.height) {
                    if (mBinding.pinnedCategory.visibility == View.VISIBLE && mBarOffset < mBinding.categoryView.height) {
                        mBinding.pinnedCategory.visibility = View.GONE
                    }
                } else {
                    mBinding.pinnedCategory.setCategories(mCategoryList, false)
                    mBinding.pinnedCategory.visibility = View.VISIBLE
                }
            }
        }
        // Shows the pinned rows only when the flag is false and the app bar offset covers the
        // category view's height; every other case hides them.
        mBinding.categoryView.trackVisibilityChange { _, isPinned ->
            val tabHeight = mBinding.categoryView.height
            if (!isPinned && mBarOffset >= tabHeight) {
                mBinding.pinnedCategory.setCategories(mCategoryList, false)
                mBinding.pinnedCategory.visibility = View.VISIBLE
            } else {
                mBinding.pinnedCategory.visibility = View.GONE
            }
        }
        mBinding.categoryView.setTabListener(this)
        mBinding.pinnedCategory.setTabListener(this)
        // While pinned, every grid scroll pushes the current rows into the pinned view and
        // rebuilds its summary.
        mBinding.recyclerView.setOnScrollChangeListener { _, _, _, _, _ ->
            if (mBinding.pinnedCategory.visibility == View.VISIBLE) {
                mBinding.pinnedCategory.setCategories(mCategoryList, false)
                mBinding.pinnedCategory.buildSummary()
            }
        }
    }

    override fun initViewObservable() {
        // Success clears needRequest before its null check, so a Success without data still stops
        // onResume from reloading.
        mViewModel.categoryData.observe(this) {
            when (it) {
                is DataState.Success -> {
                    needRequest = false
                    val singleState = it.data ?: return@observe
                    // The host activity is cast to MainActivity to dismiss its loading dialog.
                    val activity = activity as MainActivity
                    activity.dismissLoadingDialog()
                    mBinding.stateView.showSuccess()
                    showContent(true)
                    // The rows are rebuilt only when the response asks for labels, since
                    // rebuilding resets every row to index 0.
                    if (singleState.showLabels) {
                        setCategoriesList(singleState.classifyList)
                    }
                    setStoreList(
                        isRefresh = singleState.isRefresh,
                        isPreload = singleState.isPreload,
                        list = singleState.classifyBookList?.records,
                        hasMore = singleState.classifyBookList?.isMore
                    )
                }

                // After the first success, Loading changes nothing, so refresh and paging keep the
                // grid on screen.
                DataState.Loading -> {
                    if (needRequest) {
                        mBinding.refreshLayout.finishRefresh()
                        showContent(false)
                        mBinding.stateView.showLoading()
                    }
                }

                is DataState.Error -> {
                    mBinding.refreshLayout.finishRefresh()
                    showContent(false)
                    showErrorView(1)
                    ToastUtils.showToast(getString(R.string.network_error_text))
                }
            }
        }
    }

    /**
     * Reads the six filter values once and uses them for both the click log and the detail-page
     * arguments. contentPos must be numeric text for toInt.
     */
    override fun onItemClick(
        column: String,
        book: StoreItem,
        channelId: String,
        channelName: String,
        channelType: String,
        columnId: String,
        columnName: String,
        columnPos: String,
        contentPos: String
    ) {
        val area = getCategoryValue(CategoryType.AREA)
        val trans = getCategoryValue(CategoryType.TRANS)
        val payType = getCategoryValue(CategoryType.PAY)
        val tag = getCategoryTagValue(CategoryType.TAG)
        val sortTag = getCategoryTagValue(CategoryType.TAG, true)
        val rankSort = getCategoryValue(CategoryType.SORT)

        SensorLog.getInstance().logClick(
            "index_discover",
            column,
            book.bookId,
            book.bookName,
            "",
            false,
            book.inLibrary,
            "",
            sorting = book.corner?.cornerTypeStr ?: htZjXXUUh.mLewTngaSzRE,
            pName = book.corner?.name ?: htZjXXUUh.mLewTngaSzRE,
            positionName = "categories",
            positionSequence = channelName,
            categoryId = mChannelTypeName,
            pSequence = mIndex,
            albumId = columnId,
            pOldId = columnName,
            episodeSequence = contentPos.toInt(),
            bookType = book.dataFrom ?: htZjXXUUh.mLewTngaSzRE,
            recomSourceFirstDot = book.algorithmRecomDot ?: htZjXXUUh.mLewTngaSzRE,
            categoryFirstDot = area,
            chargeTypeFirstDot = trans,
            payTypeFirstDot = payType,
            tagFirstDot = tag,
            sortTagFirstDot = sortTag,
            rankSourceFirstDot = rankSort,
        )
        // The click is logged even without an activity; only navigation is skipped.
        if (activity == null) return
        val categoryArgs = CategoryArgs(
            classify = area,
            charge = trans,
            pay = payType,
            tags = tag,
            sortTags = sortTag,
            rankSort = rankSort
        )
        JumpUtils.openAlbumWithCategory(
            requireActivity(),
            book.bookId,
            "index_discover",
            column,
            "discover",
            "首页发现",
            "categories",
            channelName,
            mIndex ?: -1,
            "",
            "",
            "",
            contentPos,
            "discover_categories",
            "首页发现_${channelName}",
            "",
            book.algorithmRecomDot ?: htZjXXUUh.mLewTngaSzRE,
            "",
            categoryArgs,
        )
    }

    /**
     * When the pager starts a drag while the pinned rows are showing, their summary is rebuilt.
     */
    override fun onPageScrollStateChanged(state: Int) {
        super<PageCallback>.onPageScrollStateChanged(state)
        if (state == ViewPager2.SCROLL_STATE_DRAGGING && mBinding.pinnedCategory.visibility == View.VISIBLE && mBarOffset > 0) {
            mBinding.pinnedCategory.buildSummary()
        }
    }

    override fun dealWithAction(event: BusEvent?) = Unit

    /**
     * Reloads until a first Success has arrived, then logs the page view.
     */
    override fun onResume() {
        super.onResume()
        if (needRequest) {
            mViewModel.loadCategories(
                isRefresh = true,
                attachedMap = getTypeList(),
                hasLoading = true
            )
        }
        SensorLog.getInstance().logPageShow(
            enterPageName = "index_discover",
            lastPageName = PageTracker.currentPage(),
            fromPos = mChannelName,
            recommendSource = mChannelName,
            tabName = mChannelTypeName,
            contentPos = mIndex,
            fromColumn = "categories",
        )
        // Set after logPageShow so that lastPageName above still holds the previous page.
        PageTracker.setPage("index_discover")
        if (mBinding.pinnedCategory.visibility == View.VISIBLE && mBarOffset > 0) {
            mBinding.pinnedCategory.buildSummary()
        }
    }

    override fun initViewModel(): StoreCategoryVM = getFragmentViewModel(StoreCategoryVM::class.java)

    override fun needShowBg(): Boolean = mNeedShowBg

    override fun isRefresh(): Boolean = false

    override fun setRefresh(isRefresh: Boolean) = Unit

    override fun onTitleRefreshClick(position: Int?) = Unit

    override fun needShowTitleBarBg() = false

    override fun refreshTitleBarBg() = Unit

    override fun getNewTheaterChannelBuilder(): ChannelBuilder? = null

    override fun onBackgroundColorChanged(alpha: Int) = Unit

    /**
     * Called from both the inline and the pinned category views. Resets the scroll and footer
     * state and the paging counters, then starts an automatic refresh whose listener reloads with
     * the new selection.
     */
    override fun onTabSelected(itemView: View, category: CategoryInfo?) {
        resetToTop()
        mBinding.categoryView.scrollToCategory(category)
        (itemView.tag as? TagInfo)?.let { tag ->
            SensorLog.getInstance().logTabClick(
                sourceType = "index_discover",
                choiceContent = tag.categoryType?.hint,
                typeContent = tag.itemType,
                positionName = "categories",
                positionSequence = mChannelName,
                categoryId = mChannelTypeName
            )
        }
        mBinding.refreshLayout.finishRefresh()
        mBinding.refreshLayout.setEnableLoadMore(true)
        mBinding.refreshLayout.resetNoMoreData()
        mBinding.refreshLayout.finishLoadMore()
        resetPreloadArgs()
        mBinding.refreshLayout.autoRefresh(500, 300, 1f, false)
    }

    /**
     * Only the nine-argument onItemClick does work; this callback and the overload below do
     * nothing.
     */
    override fun onReserveClick(book: StoreItem, isReserve: Boolean?) = Unit

    override fun onItemClick(book: StoreItem, contentPos: String) = Unit

    /**
     * Skipped while the view model is loading or a refresh is running. After the first pass, it
     * only sends a request while the grid is scrolling, and only while more pages exist.
     */
    fun preload() {
        if (mViewModel.isLoading() || mBinding.refreshLayout.isRefreshing) return
        if (mFirstPreload || (scrollState != RecyclerView.SCROLL_STATE_IDLE)) {
            if (mCanLoadMore) {
                if (mFirstPreload) {
                    mFirstPreload = false
                }
                mViewModel.loadCategories(
                    isRefresh = false,
                    attachedMap = getTypeList(),
                    hasLoading = false,
                    isPreload = true
                )
            }
        }
    }

    /**
     * Called on every scroll; sets the parent StoreFragment background to full opacity and the
     * category color, so the parent must be a StoreFragment.
     */
    override fun refreshBg() {
        if (parentFragment != null && (parentFragment == null || parentFragment!!.isResumed)) {
            (parentFragment as StoreFragment).setBgAlpha(1f)
            (parentFragment as StoreFragment).setBgColor(resources.getColor(R.color.store_category_bg))
        }
    }

    /**
     * Ends a refresh only if none is running, then returns the grid and app bar to the top.
     */
    override fun scrollToTop() {
        if (!mBinding.refreshLayout.isRefreshing) {
            mBinding.refreshLayout.finishRefresh()
        }
        resetToTop()
    }
}
