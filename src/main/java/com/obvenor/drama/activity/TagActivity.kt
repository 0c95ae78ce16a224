/*
 * Shows the items of one tag in two tabs, trending and latest, each with its own pull-to-refresh
 * list, adapter and backing list. initData builds both lists and requests the trending tab's first
 * page, and initListener wires tab clicks, refresh, load-more and retry to getTagData. getTagData
 * records which tab asked and whether it is a refresh before calling the view model. The
 * tagLiveData observer routes each response back to that recorded tab, replacing or appending its
 * backing list and adapter items and updating the status view. A scroll listener on each list
 * preloads the next page near its end, and exposure tracking logs each item that becomes visible.
 */
package com.obvenor.drama.activity

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AccountService
import locator.ServiceLocator
import app.util3.dipIntToPx
import com.lib.data.StoreItem
import com.lib.data.TagData
import com.lib.data.TagTabType
import com.obvenor.drama.R
import com.obvenor.drama.adapter.TagAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityTagBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.getClearCallback
import com.obvenor.drama.utils.getExposureCallback
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.PullLoadMoreRecyclerView
import com.obvenor.drama.view.SmartRefreshLottieHeader
import com.obvenor.drama.view.itemdecoration.TopBottomItemDecoration
import com.obvenor.drama.viewmodel.TagVM
import com.tracklog.annotation.Page
import resource.Resource as UiState
import tracker.PageTracker

@Page(name = "index_tag")
class TagActivity : BaseActivity<ActivityTagBinding, TagVM>() {
    private val LOG_TAG = "TagActivity"
    /**
     * Created in initData and stay null until then, so every use goes through a safe call.
     */
    private var trendingAdapter: TagAdapter? = null
    private var latestAdapter: TagAdapter? = null

    /**
     * Point at the binding's two list views once initData runs. initListener registers its
     * listeners through these with safe calls, so it only attaches them after initData has
     * assigned them.
     */
    private var trendingRecycler : PullLoadMoreRecyclerView? =null
    private var latestRecycler : PullLoadMoreRecyclerView? =null

    /**
     * Set from outside the class as plain fields. Each request sends tagId, and tagEnName labels
     * the adapters and every log event.
     */
    @JvmField
    var tagId: String = ""

    @JvmField
    var tagTitle: String = ""

    @JvmField
    var tagEnName: String = ""

    /**
     * Passed unchanged to every tagPageInfo request.
     */
    @JvmField
    var sourceBookId: String = ""

    @JvmField
    var sourceScene: String = ""

    /**
     * getChannelId, getChannelName and the observer compare the tab type with 1 for the trending tab,
     * so this value and the literal 1 must agree.
     */
    private var sortType: Int = TagTabType.TRENDING.ordinal + 1
    /**
     * Refresh flag of the request in flight. The observer reads it to choose between clearing and
     * appending the target list, so it changes only when a request is actually sent.
     */
    private var isRefresh: Boolean = true
    private var noMoreData: Boolean = false
    /**
     * Set on the first switch to the latest tab so its first page is fetched once. Later switches
     * replay latestList instead.
     */
    private var isLatestDataLoaded: Boolean = false
    /**
     * Tab that sent the request in flight. The observer routes results by this value, not by
     * sortType, which may have changed since.
     */
    private var requestSortType: Int = sortType
    
    /**
     * Every page received for a tab, in order, so a tab switch can rebuild its adapter without a
     * new request.
     */
    private val trendingList: MutableList<StoreItem> = mutableListOf()
    private val latestList: MutableList<StoreItem> = mutableListOf()

    /**
     * Reads the current sortType, so logs and onChannelRefreshed name the selected tab, which can
     * differ from the tab a response belongs to.
     */
    private fun getChannelId(): String {
        return if (sortType == 1) "trending" else "latest"
    }
    private fun getChannelName(): String {
        return if (sortType == 1) {
            getString(R.string.srm_tag_trending)
        } else {
            getString(R.string.srm_tag_latest)
        }
    }

    private fun getChannelLogName(): String {
        return if (sortType == 1) {
            "最热"
        } else {
            "最新"
        }
    }
    private fun getTagData(isRefresh: Boolean) {
        // The view model drops a request made while another is in flight, so the flags of the
        // request in flight are kept for its response, and this tab's indicator is ended.
        if (mViewModel.isLoading) {
            (if (sortType == 1) trendingRecycler else latestRecycler)?.finishLoading()
            return
        }
        // Both values must be stored before the call, because the observer uses them to apply the
        // matching response.
        this.isRefresh = isRefresh
        requestSortType = sortType
        mViewModel.tagPageInfo(isRefresh, tagId, sortType, sourceBookId, sourceScene)
    }

    /**
     * Any field of a null item falls back to an empty string, and rankName falls back to a fixed
     * label. Channel fields come from the tab selected at exposure time.
     */
    private fun logSensorListImp(item: StoreItem?, index: Int) {
        SensorLog.getInstance().logTListImp(
            "tagpage",
            "",
            item?.bookId,
            item?.bookName,
            "",
            "",
            "",
            false,
            false,
            "",
            0,
            true,
            "tagpage",
            "标签页",
            getChannelId(),
            getChannelName(),
            "",
            0,
            tagEnName,
            tagEnName,
            0,
            "tagpage_${getChannelId()}_${tagEnName }",
            "标签页_${getChannelName()}_${tagEnName}",
            "",
            "",
            0,
            "",
            "",
            "",
            "",
            "",
            cornerName = item?.corner?.name ?: "",
            cornerType = item?.corner?.getCornerTypeStr() ?: "",
            position = index,
            rankType = "",
            recCopy = item?.rankVo?.recCopy ?: "",
            rankName = item?.rankVo?.rankName?:"标签"
        )
    }

    /**
     * Each call returns a new listener with its own state, so the two lists never share preload
     * progress. Example: on the first scroll with 20 items, the listener disarms and records 20.
     * Once the last visible position reaches 16 (16 + 5 > 20), it preloads and re-arms. It stays
     * armed until the item count grows past 20, so each growth of the list triggers at most one
     * preload.
     */
    private fun scrollListener(view: PullLoadMoreRecyclerView?): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            private val preloadThreshold = 5
            private var lastItemCount = 0
            private var preloadArmed = true
            private var scrollState = RecyclerView.SCROLL_STATE_IDLE

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                scrollState = newState
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(rv, dx, dy)
                // A fast fling step is ignored, and the next slower scroll event repeats the
                // check.
                if (scrollState == RecyclerView.SCROLL_STATE_SETTLING && Math.abs(dy) > 50) return // 快速滑动时不预加载

                // Preloading needs a LinearLayoutManager to find the last visible position, so any
                // other layout manager disables it.
                val layoutManager = rv.layoutManager as? LinearLayoutManager ?: return
                val lastVisible = layoutManager.findLastVisibleItemPosition()
                val itemCount = layoutManager.itemCount

                if (preloadArmed && itemCount > lastItemCount) {
                    preloadArmed = false
                    lastItemCount = itemCount
                }

                if (!preloadArmed && lastVisible + preloadThreshold > itemCount) {
                    preload()
                    preloadArmed = true
                }
            }
        }
    }

    /**
     * Does nothing if the tab is already selected. noMoreData is reset because both tabs share it.
     */
    private fun switchTab(type: Int) {
        if (sortType == type) return
        sortType = type
        noMoreData = false
        updateTabUI()

        if (type == TagTabType.TRENDING.ordinal + 1) {
            mBinding.trendingRecyclerView.visibility = View.VISIBLE
            mBinding.latestRecyclerView.visibility = View.GONE
            // Passing the full backing list with the refresh flag rebuilds every page loaded so
            // far in one step.
            trendingAdapter?.updateItems(true,trendingList,  Runnable {
                mBinding.trendingRecyclerView.finishLoading()
            })
        } else if (type == TagTabType.LATEST.ordinal + 1) {
            // initData only gives the trending adapter a channel name, so the latest adapter gets
            // its name here on each switch.
            latestAdapter?.setChannelName(getChannelName())
            mBinding.trendingRecyclerView.visibility = View.GONE
            mBinding.latestRecyclerView.visibility = View.VISIBLE
            // 懒加载：切换到最新tab时才加载数据
            if (!isLatestDataLoaded) {
                isLatestDataLoaded = true
                mBinding.statusView.showLoading()
                getTagData(true)
                SensorLog.getInstance().logTEvent(
                    "tagpage", PageTracker.getFromPage(),
                    channelId = getChannelId(), channelName = getChannelName(),
                    tagName = tagEnName
                )
            }else{
                latestAdapter?.updateItems(true,latestList,  Runnable {
                    mBinding.latestRecyclerView.finishLoading()
                })
            }
        }
    }

    private fun updateTabUI() {
        val trendingTv = mBinding.trending
        val latestTv = mBinding.latest
        val selectedColor = Color.parseColor("#F8024C")
        val unselectedColor = resources.getColor(R.color.srm_text_color_4)
        // The selected tab gets the accent color and the selected background, and the other tab's
        // background is cleared.
        if (sortType == TagTabType.TRENDING.ordinal + 1) {
            trendingTv.setTextColor(selectedColor)
            trendingTv.setBackgroundResource(R.drawable.srm_tag_tab_selected_bg)
            latestTv.setTextColor(unselectedColor)
            latestTv.background = null
        } else {
            latestTv.setTextColor(selectedColor)
            latestTv.setBackgroundResource(R.drawable.srm_tag_tab_selected_bg)
            trendingTv.setTextColor(unselectedColor)
            trendingTv.background = null
        }
    }

    /**
     * Auto load-more is off, so new pages come only from the preload scroll listener or from the
     * user dragging the footer.
     */
    private fun initRecycler(view: PullLoadMoreRecyclerView?,adapter: TagAdapter?) {
        view?.setAdapter(adapter)
        view?.addItemDecoration(TopBottomItemDecoration(dipIntToPx(12), 0))
        view?.setRefreshHeader(SmartRefreshLottieHeader(this, "tagpage"))
        view?.setRefreshFooter(LottieRefreshFooter(this).apply {
            setBottomText(getString(R.string.srm_bottom_dec))
            tag = "TagActivity"
        })
        view?.setEnableAutoLoadMore(false)
        view?.setEnableOverScrollDrag(false)
        view?.setDragRate(0.6f)
        view?.setEnableLoadMore(true)
        view?.setShowFooterWhenAllLoaded(false)
        view?.setEnableFooterFollowWhenNoMoreData(true)
    }

    /**
     * The recycler references and adapters must exist before switchTab and the listeners use them.
     */
    override fun initData() {
        mBinding.titleBar.setTitle(tagTitle)
        trendingRecycler =  mBinding.trendingRecyclerView
        latestRecycler = mBinding.latestRecyclerView
        trendingAdapter = TagAdapter(this, "trending",tagEnName)
        trendingAdapter?.setChannelName(getChannelName())
        latestAdapter = TagAdapter(this, "latest",tagEnName)
        initRecycler(trendingRecycler,trendingAdapter)
        initRecycler(latestRecycler,latestAdapter)
        mBinding.statusView.showLoading()
        //默认最热tab
        switchTab(TagTabType.TRENDING.ordinal + 1)
        //最热tab,默认加载最热数据
        getTagData(true)
        SensorLog.getInstance().logTEvent(
            "tagpage",
            PageTracker.getFromPage(),
            channelId = getChannelId(),
            channelName = getChannelName(),
            tagName = tagEnName
        )
        // The index is checked against the adapter's current item count, because exposure
        // callbacks can refer to positions the adapter no longer has.
        trendingRecycler?.getRecyclerView()?.trackTypedItemExposure { _, i, isSee ->
            if (isSee){
                if (i < (trendingAdapter?.getItems()?.size?:0)){
                    val item = trendingAdapter?.getItems()?.get(i)
                    logSensorListImp(item,i)
                }
            }
        }
        latestRecycler?.getRecyclerView()?.trackTypedItemExposure { _, i, isSee ->
            if (isSee){
                if (i < (latestAdapter?.getItems()?.size?:0)){
                    val item = latestAdapter?.getItems()?.get(i)
                    logSensorListImp(item,i)
                }
            }
        }
        // Each list gets its own listener instance from scrollListener.
        trendingRecycler?.getRecyclerView()?.addOnScrollListener(scrollListener(trendingRecycler))
        latestRecycler?.getRecyclerView()?.addOnScrollListener(scrollListener(latestRecycler))
    }

    override fun initListener() {
        mBinding.trending.setOnClickListener {
            switchTab(TagTabType.TRENDING.ordinal + 1)
        }
        mBinding.latest.setOnClickListener {
            switchTab(TagTabType.LATEST.ordinal + 1)
        }
        // Each refresh listener sets sortType to its own tab first, so the request and its logs
        // target the list that was pulled.
        trendingRecycler?.setOnRefreshListener {
            sortType = TagTabType.TRENDING.ordinal + 1
            noMoreData = false
            getTagData(true)
        }
        // Once a page comes back empty, load-more stops until a refresh or tab switch clears the
        // flag.
        trendingRecycler?.setOnLoadMoreListener {
            if (noMoreData) return@setOnLoadMoreListener
            getTagData(false)
        }
        latestRecycler?.setOnRefreshListener {
            sortType =  TagTabType.LATEST.ordinal + 1
            noMoreData = false
            getTagData(true)
        }
        latestRecycler?.setOnLoadMoreListener {
            if (noMoreData) return@setOnLoadMoreListener
            getTagData(false)
        }
        // Retry reloads the first page of whichever tab is currently selected.
        mBinding.statusView.setNetErrorClickListener {
            getTagData(true)
        }
    }

    override fun initViewObservable() {
        mViewModel.tagLiveData.observe(this) { state ->
            when (state) {
                UiState.Loading -> {}
                is UiState.Success -> {
                    dismissLoadingDialog()
                    val tagData = state.data as TagData?
                    val loadedType = requestSortType
                    // A tab switched to while this page was in flight asks for its own first page now.
                    if (loadedType != sortType && (if (sortType == 1) trendingList else latestList).isEmpty()) mBinding.root.post { getTagData(true) }
                    val list = tagData?.tagPageList?.records ?: emptyList()
                    // noMoreData is one flag shared by both tabs; pull-to-refresh or a tab switch
                    // resets it, and both preload and load-more stop while it is true.
                    noMoreData = list.isEmpty()
                    if (noMoreData) {
                        // An empty first page means the tag has no items at all, so the whole
                        // status view shows the empty state.
                        if ((state.data as TagData? )?.tagPageList?.current == 1){
                            mBinding.statusView.showEmpty(getString(R.string.srm_no_data))
                        }
                        // Responses are routed by the tab that requested them, so a page is applied
                        // to that tab even if another tab is selected when it arrives.
                        if (loadedType == 1) {
                            trendingRecycler?.setNoMoreData(true)
                        } else {
                            latestRecycler?.setNoMoreData(true)
                        }
                        return@observe
                    }
                    // Chooses the adapter and backing list by requestSortType, so a late response
                    // never lands in the other tab.
                    val adapter : TagAdapter? = if (loadedType == 1) trendingAdapter else latestAdapter
                    val targetList = if (loadedType == 1) trendingList else latestList
                    // 如果是刷新，先清空列表
                    if (isRefresh) {
                        targetList.clear()
                    }

                    // 添加当前页的数据
                    targetList.addAll(list)

                    // The adapter receives only the new page, and the refresh flag tells it
                    // whether to replace or append. The callback runs after the adapter has
                    // applied the items.
                    adapter?.updateItems(isRefresh, list, Runnable {
                        // 刷新时滚动到顶部
                        if (isRefresh) {
                            ( if (loadedType == 1) {
                                trendingRecycler
                            } else {
                                latestRecycler
                            })?.getRecyclerView()?.scrollToPosition(0)
                            // A refresh also notifies the account service that the channel was
                            // refreshed, if that service is registered.
                            ServiceLocator.getService(AccountService::class.java)?.onChannelRefreshed(getChannelId())
                        }
                        val targetRecycler =  if (loadedType == 1) {
                            trendingRecycler
                        } else {
                            latestRecycler
                        }
                       targetRecycler?.finishLoading()
                        // noMoreData is false at this point, so this re-enables the footer after
                        // an earlier end-of-list.
                        targetRecycler?.setNoMoreData(noMoreData)

                        // 延迟补充曝光
                        targetRecycler?.getRecyclerView()?.postDelayed({
                            // After a 200 ms delay, the list's stored clear callback runs before
                            // its exposure callback, so exposures are reported again after the new
                            // items are laid out.
                            targetRecycler.getRecyclerView()?.getClearCallback()?.invoke()
                            targetRecycler.getRecyclerView()?.getExposureCallback()?.invoke()
                        }, 200)
                        mBinding.statusView.showSuccess()
                    })
                }

                is UiState.Error -> {
                    // Ends the loading indicator of the tab that sent the failed request.
                    // isServerError selects which network-error view the status view shows.
                    dismissLoadingDialog()
                    (if (requestSortType == 1) trendingRecycler else latestRecycler)?.finishLoading()
                    val error = state
                    mBinding.statusView.showNetError(error.exception.isServerError())
                }
            }
        }
    }

    /**
     * Checks isLoading here so a preload never reaches getTagData's in-flight branch, which would
     * end the selected tab's loading indicator.
     */
    fun preload() {
        if (mViewModel.isLoading || noMoreData) return
        getTagData(false)
    }

    override fun initVariableId(): Int = 1

    override fun initContentView(): Int = R.layout.activity_tag

    override fun initViewModel(): TagVM {
        return getActivityViewModel(TagVM::class.java)
    }
}
