/*
 * Runs the search screen. Typed text is throttled through a main-thread Handler into suggestion
 * requests, and a submitted keyword goes to SearchVM as a search. The view model's LiveData
 * results decide which screen state is shown. switchPageStatus is the one place that toggles the
 * home scroll area, suggestion list, result list, no-result block and state view, and it records
 * the last stable screen so back presses can return to it. searchKeyword follows the current text,
 * while inputKeyword holds the last submitted query for retry and back navigation. Result exposure
 * tracking both logs analytics and prefetches the next page.
 */
package com.obvenor.drama.activity

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import api.ApiProvider
import callback.SearchItemListener
import com.lib.data.SearchVideo
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.SearchResultAdapter
import com.obvenor.drama.adapter.SearchSuggestAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivitySearchBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.trackTypedItemExposure
import com.obvenor.drama.view.LottieRefreshFooter
import com.obvenor.drama.view.search.SearchHistoryView
import com.obvenor.drama.view.search.SearchTitleBar
import com.obvenor.drama.view.welfare.strings.StringPool
import com.obvenor.drama.viewmodel.SearchVM
import com.obvenor.framework.rxbus.BusEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import locator.ServiceLocator as ServiceManager

/**
 * 搜索页：首页、联想、搜索结果、无结果推荐、加载中、网络错误几种状态间切换。
 */
class SearchActivity : BaseActivity<ActivitySearchBinding, SearchVM>(), SearchItemListener {

    /**
     * Message id for the queued suggestion request; the handler, the cancel calls and the send
     * call must all use this same value.
     */
    private val searchMessageWhat = 1001
    private var searchHandler: Handler? = null
    /**
     * True while a suggestion message is queued. Further keystrokes only update searchKeyword, so
     * the queued message picks up the latest text when it fires.
     */
    private var searchPending = false
    private var suggestAdapter: SearchSuggestAdapter? = null
    private var resultAdapter: SearchResultAdapter? = null
    /**
     * Hint keyword. If it is already non-empty when index data arrives, it is kept instead of the
     * server's preset word.
     */
    var presetWord = ""
    /**
     * Mirrors the last response's isMore flag and gates both the footer load-more and the
     * exposure-based prefetch.
     */
    private var hasMore = false
    /**
     * Prefetch distance from the end of the result list. With 20 items, the request fires when
     * position 16 becomes visible.
     */
    private val loadMoreOffset = 3

    private var pageStatus: SearchPageStatus = SearchPageStatus.HOME
    /**
     * Only HOME, SEARCH_RESULT and NO_RESULT_RECOMMEND write this. Suggestion, loading and error
     * states leave it unchanged, so back navigation can return to the screen underneath them.
     */
    private var lastPageStatus: SearchPageStatus = SearchPageStatus.HOME
    /**
     * Home scroll offset, saved when switching to the no-result view, which reuses the same scroll
     * view and resets it to the top.
     */
    private var homeScrollY = 0
    fun getPageStatus(): SearchPageStatus = pageStatus
    fun getLastPageStatus(): SearchPageStatus = lastPageStatus

    /**
     * Sets visibility for the given state. Each branch sets only the views it names, so any other
     * view keeps its previous visibility. Adding a state means checking every view listed in the
     * other branches.
     */
    fun switchPageStatus(status: SearchPageStatus) {
        val prev = pageStatus
        pageStatus = status
        when (status) {
            SearchPageStatus.HOME -> {
                lastPageStatus = SearchPageStatus.HOME
                // The saved offset is restored only when leaving the no-result view, since that is
                // the only state that moves the shared scroll view to the top.
                if (prev == SearchPageStatus.NO_RESULT_RECOMMEND) {
                    mBinding.homeScrollView.scrollTo(0, homeScrollY)
                }
                mBinding.homeScrollView.visibility = View.VISIBLE
                mBinding.searchHistory.setData()
                // Trending is made visible only if it already has items; otherwise it keeps
                // whatever visibility the index observer or the no-result branch gave it.
                if (!mBinding.trendingView.mAdapter?.getItems().isNullOrEmpty()) {
                    mBinding.trendingView.visibility = View.VISIBLE
                }
                mBinding.noResultView.visibility = View.GONE
                mBinding.recommendView.visibility = View.GONE
                mBinding.suggestRecycler.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.GONE
                mBinding.stateView.showContent()
                SensorLog.getInstance().pageShow("search_home", if (mBinding.searchHistory.list.isNotEmpty()) "有搜索历史" else "无搜索历史")
            }
            SearchPageStatus.SUGGEST_RESULT -> {
                mBinding.homeScrollView.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.GONE
                mBinding.stateView.showContent()
            }
            SearchPageStatus.SEARCH_RESULT -> {
                lastPageStatus = SearchPageStatus.SEARCH_RESULT
                mBinding.refreshLayout.visibility = View.VISIBLE
                mBinding.homeScrollView.visibility = View.GONE
                mBinding.suggestRecycler.visibility = View.GONE
                mBinding.stateView.showContent()
            }
            SearchPageStatus.NO_RESULT_RECOMMEND -> {
                lastPageStatus = SearchPageStatus.NO_RESULT_RECOMMEND
                // The offset is saved before scrolling to the top, so HOME can put the user back
                // where they were.
                homeScrollY = mBinding.homeScrollView.scrollY
                mBinding.homeScrollView.scrollTo(0, 0)
                mBinding.homeScrollView.visibility = View.VISIBLE
                mBinding.noResultView.visibility = View.VISIBLE
                mBinding.searchHistory.visibility = View.GONE
                mBinding.trendingView.visibility = View.GONE
                mBinding.suggestRecycler.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.GONE
                mBinding.stateView.showContent()
            }
            SearchPageStatus.LOADING -> {
                mBinding.stateView.showLoading()
                mBinding.homeScrollView.visibility = View.GONE
                mBinding.suggestRecycler.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.GONE
            }
            SearchPageStatus.NET_ERROR -> {
                mBinding.stateView.showError(3)
                mBinding.homeScrollView.visibility = View.GONE
                mBinding.suggestRecycler.visibility = View.GONE
                mBinding.refreshLayout.visibility = View.GONE
            }
        }
    }

    /**
     * Last submitted keyword. The network-error retry uses it, and it is restored into the title
     * bar when backing out of suggestions.
     */
    private var inputKeyword = ""
    private var searchFrom = ""
    private var searchSource = ""
    /**
     * Current text, updated on every non-blank text change as well as on submit. The suggestion
     * handler, load-more and analytics all read it.
     */
    private var searchKeyword = ""
    fun getSearchKeyword(): String = searchKeyword
    fun setSearchKeyword(keyword: String) {
        searchKeyword = keyword
    }

    override fun initContentView(): Int = R.layout.activity_search

    override fun initVariableId(): Int = 24

    override fun initViewModel(): SearchVM {
        return getActivityViewModel(SearchVM::class.java)
    }

    /**
     * Sets up both lists and the footer, then requests index data and shows HOME. The index
     * response arrives later through indexResults.
     */
    override fun initData() {
        XlogUtils.info("RouteTest","presetWord:$presetWord")
        // 联想列表
        suggestAdapter = SearchSuggestAdapter(this, this)
        mBinding.suggestRecycler.layoutManager = LinearLayoutManager(this)
        mBinding.suggestRecycler.adapter = suggestAdapter

        // 搜索结果列表
        resultAdapter = SearchResultAdapter(this, this)
        mBinding.rvSearch.layoutManager = LinearLayoutManager(this)
        mBinding.rvSearch.adapter = resultAdapter

        // 刷新/加载
        mBinding.refreshLayout.setRefreshFooter(LottieRefreshFooter(this))
        mBinding.refreshLayout.setFooterHeight(100f)
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(false)
        // Auto load-more is off. Paging is triggered by the footer pull or by the exposure
        // prefetch set up in initListener.
        mBinding.refreshLayout.setEnableAutoLoadMore(false)
        mBinding.refreshLayout.setEnableRefresh(false)
        // Starts disabled because hasMore is still false; the search observer updates it on every
        // response.
        mBinding.refreshLayout.setEnableLoadMore(hasMore)

        // 优化
        mBinding.rvSearch.setHasFixedSize(true)
        mBinding.rvSearch.itemAnimator = null
        val pool = RecyclerView.RecycledViewPool()
        // Raises the recycled-view cache for view type 0 to 20 holders, for this list only.
        pool.setMaxRecycledViews(0, 20)
        mBinding.rvSearch.setRecycledViewPool(pool)

        // 上拉加载更多
        mBinding.refreshLayout.setOnLoadMoreListener {
            // The next page uses the current searchKeyword rather than inputKeyword, with fixed
            // source values.
            if (hasMore) mViewModel.search(false, "search_result", searchKeyword.trim(), "")
        }

        mViewModel.searchIndex()
        switchPageStatus(SearchPageStatus.HOME)
    }

    override fun initListener() {
        // 搜索按钮 → 搜索；文本变化 → 联想
        mBinding.searchTitleBar.setListener(object : SearchTitleBar.Listener {
            override fun onSearch(keyword: String, from: String?, searchSource: String) {
                // Blank input is ignored, so no loading state is shown and no request is made.
                if (keyword.isEmpty() || keyword.trim().isEmpty()) return
                // Drops a queued suggestion message so it cannot fire after the search starts and
                // switch the screen to suggestions.
                searchHandler?.removeMessages(searchMessageWhat)
                searchPending = false
                searchFrom = from ?: ""
                this@SearchActivity.searchSource = searchSource
                inputKeyword = keyword
                setSearchKeyword(keyword)
                // LOADING hides all content until searchResults delivers a response.
                switchPageStatus(SearchPageStatus.LOADING)
                mViewModel.search(true, from ?: "", keyword.trim(), searchSource)
            }

            override fun onBackClick() { this@SearchActivity.onBackPressed() }
            override fun onTextChange(keyword: String) {
                // Clearing the text returns to HOME. Index data is refetched only when trending
                // has nothing to show.
                if (keyword.isEmpty() || keyword.trim().isEmpty()) {
                    searchHandler?.removeMessages(searchMessageWhat)
                    searchPending = false
                    if (mViewModel.suggesting) mViewModel.suggesting = true
                    if (getPageStatus() != SearchPageStatus.HOME) {
                        if (mBinding.trendingView.mAdapter?.getItems()?.isEmpty() == true) {
                            mViewModel.searchIndex()
                        }
                        switchPageStatus(SearchPageStatus.HOME)
                    }
                    return
                }
                setSearchKeyword(keyword)
                // This is a throttle, not a debounce: the first keystroke queues a request 100 ms
                // out, and later keystrokes only update searchKeyword. Typing a, ab and abc within
                // 100 ms sends one suggestion request, for abc.
                if (searchPending) return
                searchPending = true
                searchHandler?.sendEmptyMessageDelayed(searchMessageWhat, 100L)
            }
        })

        // 历史词
        mBinding.searchHistory.setListener(object : SearchHistoryView.Listener {
            override fun onHistoryKeywordClick(keyword: String) { mBinding.searchTitleBar.setKeyword(keyword) }
            override fun onDeleteRequested() { mBinding.searchTitleBar.setFocusState(false) }
        })

        // 键盘收起
        mBinding.homeScrollView.setOnTouchListener { _, _ ->
            mBinding.searchTitleBar.setFocusState(false); false
        }
        // As with the home scroll view above, each touch clears the title bar focus and returns
        // false, so the list still receives the event and scrolls.
        mBinding.trendingView.getRv().setOnTouchListener { _, _ ->
            mBinding.searchTitleBar.setFocusState(false); false
        }
        mBinding.suggestRecycler.setOnTouchListener { _, _ ->
            mBinding.searchTitleBar.setFocusState(false); false
        }

        // 联想列表曝光
        mBinding.suggestRecycler.trackTypedItemExposure(defThresholdRatio = 0.9f) { _, position, visible ->
            if (!visible) return@trackTypedItemExposure
            val items = suggestAdapter?.getItems()
            // The adapter's list can change between layout and callback, so an out-of-range
            // position is skipped instead of being indexed past the end.
            if (items.isNullOrEmpty() || position >= items.size) return@trackTypedItemExposure
            val item: SearchVideo? = items[position]
            SensorLog.getInstance().itemShow(
                "search_sug", search_text = searchKeyword.trim(), book_id = item?.bookId, index = position,
                list_type = "ssym_lxjg", list_name = "搜索页面联想结果"
            )
            SensorLog.getInstance().dramaShow(
                "search_home", StringPool.suggestPage, item?.bookId ?: "", item?.bookName ?: "",
                "", "", "", false, false, "",
                is_auto = false,
                page_code = "ssym",
                page_name = "搜索页面",
                module_code = "lxjg",
                module_name = "联想结果",
                entrance_type = "gjc",
                tab_name = searchKeyword.trim(),
                tab_id = 0,
                list_type = "ssym_lxjg",
                list_name = "搜索页面联想结果",
                book_id = item?.bookId ?: "",
                book_name = item?.bookName ?: "",
                index = position,
                column_id = "", column_name = "", rank_id = "", rank_name = "", activity_id = "",
                search_text = searchKeyword.trim(),
                algorithm_dot = item?.algorithmRecomDot ?: ""
            )
        }


        // 结果列表曝光
        mBinding.rvSearch.trackTypedItemExposure(defThresholdRatio = 0.9f) { _, position, visible ->
            if (!visible) return@trackTypedItemExposure
            if (resultAdapter == null) return@trackTypedItemExposure
            val items = resultAdapter?.getItems()
            if (items.isNullOrEmpty() || position >= items.size) return@trackTypedItemExposure
            // 接近列表末尾时预加载更多
            if (hasMore && position == maxOf(items.size - 1 - loadMoreOffset, 0)) {
                // Prefetches when the item loadMoreOffset from the end becomes visible. maxOf
                // keeps the target at 0 for lists of four or fewer items, so a two-item list
                // prefetches when its first row shows.
                mViewModel.search(false, "search_result", searchKeyword.trim(), "")
            }
            val item: SearchVideo? = items[position]
            SensorLog.getInstance().itemShow(
                "search_result", "result", searchKeyword.trim(), item?.bookId, position,
                list_type = "ssym_ssjg", list_name = "搜索页面搜索结果",
                corner_type = item?.corner?.cornerTypeStr ?: "",
                corner_text = item?.corner?.name ?: ""
            )
            SensorLog.getInstance().dramaShow(
                "search_home", "search_result", item?.bookId ?: "", item?.bookName ?: "",
                "", "", "", false, false, "",
                is_auto = false,
                page_code = "ssym",
                page_name = "搜索页面",
                module_code = "ssjg",
                module_name = "搜索结果",
                entrance_type = "gjc",
                tab_name = searchKeyword.trim(),
                tab_id = 0,
                list_type = "ssym_ssjg",
                list_name = "搜索页面搜索结果",
                book_id = item?.bookId ?: "",
                book_name = item?.bookName ?: "",
                index = position,
                column_id = "", column_name = "", rank_id = "", rank_name = "", activity_id = "",
                search_text = searchKeyword.trim(),
                algorithm_dot = item?.algorithmRecomDot ?: ""
            )
        }

        // Retry repeats the last submitted search with its saved from and source values.
        mBinding.stateView.setNetErrorClickListener {
            mViewModel.search(true, searchFrom, inputKeyword.trim(), searchSource)
        }
    }

    override fun initViewObservable() {
        // Any index response forces HOME and then fills the hint and the trending list; a null
        // bean hides trending.
        mViewModel.indexResults.observe(this) { bean ->
            if (pageStatus != SearchPageStatus.HOME) {
                switchPageStatus(SearchPageStatus.HOME)
            }
            if (bean != null) {
                if (presetWord.isEmpty()) presetWord = bean.searchPresetWords ?: ""
                mBinding.searchTitleBar.setHintKeyword(presetWord)
                if (!bean.hotVideoList.isNullOrEmpty()) {
                    mBinding.trendingView.setItems(bean.hotVideoList, this)
                    mBinding.trendingView.visibility = View.VISIBLE
                } else {
                    mBinding.trendingView.visibility = View.GONE
                }
            } else {
                mBinding.trendingView.visibility = View.GONE
            }
        }

        // The state switch and its page-show event happen once per entry into suggestions; later
        // responses only replace the items.
        mViewModel.suggestResults.observe(this) { bean ->
            if (pageStatus != SearchPageStatus.SUGGEST_RESULT) {
                switchPageStatus(SearchPageStatus.SUGGEST_RESULT)
                SensorLog.getInstance().pageShow("search_sug","")
            }
            if (!bean?.suggestList.isNullOrEmpty()) {
                suggestAdapter?.setItems(bean!!.suggestList!!)
                mBinding.suggestRecycler.visibility = View.VISIBLE
            } else {
                mBinding.suggestRecycler.visibility = View.GONE
            }
        }

        // Handles both the first page (isRefresh) and later pages, and stops the footer animation
        // first for every outcome. A non-empty list shows results, and an empty first page shows
        // the no-result view with recommendations. An empty later page keeps the current list and
        // only updates hasMore. A null bean switches to the network error state.
        mViewModel.searchResults.observe(this) { bean ->
            mBinding.refreshLayout.finishLoadMore()
            if (bean != null) {
                if (!bean.searchList.isNullOrEmpty()) {
                    // 有搜索结果
                    if (pageStatus != SearchPageStatus.SEARCH_RESULT) {
                        switchPageStatus(SearchPageStatus.SEARCH_RESULT)
                        SensorLog.getInstance().pageShow("search_result", "有搜索结果")
                    }
                    // isRefresh tells the adapter whether to replace or append, and only a
                    // replaced list scrolls back to the top.
                    resultAdapter?.setItems(bean.searchList!!, bean.isRefresh)
                    if (bean.isRefresh) mBinding.rvSearch.scrollToPosition(0)
                } else if (bean.isRefresh) {
                    // 无搜索结果，展示推荐
                    if (pageStatus != SearchPageStatus.SEARCH_RESULT) {
                        SensorLog.getInstance().pageShow("search_result","无搜索结果")
                    }
                    switchPageStatus(SearchPageStatus.NO_RESULT_RECOMMEND)
                    if (!bean.recommendList.isNullOrEmpty()) {
                        mBinding.recommendView.setItems(bean.recommendList!!, this)
                        mBinding.recommendView.visibility = View.VISIBLE
                    } else {
                        mBinding.recommendView.visibility = View.GONE
                    }
                }
                // Any nonzero isMore allows further pages.
                hasMore = bean.isMore != 0
                mBinding.refreshLayout.setEnableLoadMore(hasMore)
            } else {
                switchPageStatus(SearchPageStatus.NET_ERROR)
            }
        }
    }

    /**
     * Picks per-source analytics and list identifiers, then opens the book. Trending clicks leave
     * keyword empty and pass no search text; every other source passes the trimmed searchKeyword.
     */
    override fun onItemClick(position: Int, video: SearchVideo, from: SearchModel) {
        var keyword = ""
        var moduleCode = ""
        var moduleName = ""
        var entrancePage = ""
        var entranceType = ""
        var tabId = ""

        var ssym_List_Type=""
        var ssym_List_name=""


        when (from) {
            SearchModel.TRENDING -> {
                moduleCode = "rmss"; moduleName = "热门搜索"
                SensorLog.getInstance().bookClick("search_home", video.bookId, video.bookName,"",video.algorithmRecomDot.orEmpty())

                SensorLog.getInstance().dramaClick("search_home", module_id = "hot", dramaList_type = "播放剧集",
                    module_name = "热门搜索", book_id = video.bookId, index = position, top_rank_id = video.hotCode.orEmpty())

                ssym_List_Type="ssym_rmss"
                ssym_List_name="搜索页面热门搜索"
            }
            SearchModel.SUGGEST -> {
                keyword = searchKeyword
                // Saves the clicked title, not the typed text, to search history on the IO
                // dispatcher. The work is tied to the activity's lifecycle scope.
                lifecycleScope.launch(Dispatchers.IO) {
                    val repo = ServiceManager.get(ApiProvider::class.java)?.getSearchRepository()
                    repo?.saveKeyword(video.bookName)
                }
                moduleCode = "lxjg"; moduleName = "联想结果"
                SensorLog.getInstance().searchItemClick("search_sug", video.bookId, video.bookName, searchKeyword.trim(),video.algorithmRecomDot.orEmpty(),video.creatorCodeVo?.creatorCode,video.creatorCodeVo?.creatorCodeChannel,video.creatorCodeVo?.creatorCodeGeneration,video.creatorCodeVo?.creatorMcnInfo,video.creatorCodeVo?.mediaCode)

                SensorLog.getInstance().dramaClick("search_sug", dramaList_type = "播放剧集",
                    module_name = "sug", book_id = video.bookId, index = position, tab_name = searchKeyword.trim(),
                    creator_code = video.creatorCodeVo?.creatorCode,
                    creator_channel=video.creatorCodeVo?.creatorCodeChannel,
                    creator_id=video.creatorCodeVo?.creatorCodeGeneration,
                    creator_name=video.creatorCodeVo?.creatorMcnInfo,
                    publisher_id=video.creatorCodeVo?.mediaCode)

                SensorLog.getInstance().search("search_sug", searchKeyword.trim(),
                    "sug",true,video.creatorCodeVo?.creatorCode,video.creatorCodeVo?.creatorCodeChannel,video.creatorCodeVo?.creatorCodeGeneration,video.creatorCodeVo?.creatorMcnInfo,video.creatorCodeVo?.mediaCode)


                // The CPA record is sent only when the item's creatorCode is true.
                if (video.creatorCodeVo?.creatorCode==true){
                    mViewModel.cpaRecord(video.creatorCodeVo?.mediaCode,searchKeyword, video.bookId)
                }

                ssym_List_Type="ssym_lxjg"
                ssym_List_name="搜索页面联想结果"
                entrancePage="search_sug"
                entranceType="gjc"
                tabId="0"
            }
            SearchModel.SEARCH -> {
                keyword = searchKeyword
                moduleCode = "ssjg"; moduleName = "搜索结果"
                SensorLog.getInstance().searchItemClick("search_result", video.bookId, video.bookName, searchKeyword.trim(),video.algorithmRecomDot.orEmpty(),video.creatorCodeVo?.creatorCode,video.creatorCodeVo?.creatorCodeChannel,video.creatorCodeVo?.creatorCodeGeneration,video.creatorCodeVo?.creatorMcnInfo,video.creatorCodeVo?.mediaCode)

                SensorLog.getInstance().dramaClick("search_result", module_id = "result", dramaList_type = "播放剧集",
                    module_name = "搜索结果", book_id = video.bookId, index = position, tab_name = searchKeyword.trim(),
                    type=video.corner?.cornerTypeStr,
                    text=video.corner?.name,

                    creator_code = video.creatorCodeVo?.creatorCode,
                    creator_channel=video.creatorCodeVo?.creatorCodeChannel,
                    creator_id=video.creatorCodeVo?.creatorCodeGeneration,
                    creator_name=video.creatorCodeVo?.creatorMcnInfo,
                    publisher_id=video.creatorCodeVo?.mediaCode)

                if (video.creatorCodeVo?.creatorCode==true){
                    mViewModel.cpaRecord(video.creatorCodeVo?.mediaCode,searchKeyword, video.bookId)
                }

                ssym_List_Type="ssym_ssjg"
                ssym_List_name="搜索页面搜索结果"
                entrancePage="search_result"
                entranceType="gjc"
                tabId="0"
            }
            SearchModel.RECOMMEND -> {
                keyword = searchKeyword
                moduleCode = "ssjg_cnxh"; moduleName = "搜索结果猜你喜欢"
                SensorLog.getInstance().dramaClick("search_result", module_id = "you_might_like", dramaList_type = "播放剧集",
                    module_name = "猜你喜欢", book_id = video.bookId, index = position, tab_name = searchKeyword.trim())

                ssym_List_Type="ssym_ssjg_cnxh"
                ssym_List_name="搜索页面搜索结果猜你喜欢"
                // Recommendation clicks leave entrancePage empty, unlike suggestion and result
                // clicks.
                entrancePage=""
                entranceType="gjc"
                tabId="0"
            }
            else -> {}
        }

        JumpUtils.openBook(
            this,
            video.bookId,
            "search_home",
            entrancePage,
            "ssym",
            "",
            moduleCode,
            moduleName,
            0,
            entranceType,
            keyword.trim(),
            tabId,
            "",
            ssym_List_Type,
            ssym_List_name,
            if (from != SearchModel.TRENDING) searchKeyword.trim() else "",
            video.algorithmRecomDot.orEmpty(),
            ""
        )
    }

    /**
     * Backing out of suggestions that were shown over results or the no-result view restores the
     * submitted keyword and that screen. From results or the no-result view, back clears the text
     * and goes home. From any other state, including home, loading and error, the activity
     * finishes. For example: results for abc, then typing abd, then back shows the abc results
     * again.
     */
    override fun onBackPressed() {
        val currentPage=pageStatus
        if (currentPage == SearchPageStatus.SUGGEST_RESULT && (lastPageStatus == SearchPageStatus.SEARCH_RESULT || lastPageStatus == SearchPageStatus.NO_RESULT_RECOMMEND)) {
            mBinding.searchTitleBar.setKeyword(inputKeyword)
            switchPageStatus(lastPageStatus)
            return
        }

        if (currentPage == SearchPageStatus.SEARCH_RESULT || currentPage == SearchPageStatus.NO_RESULT_RECOMMEND) {
            mBinding.searchTitleBar.clearText()
            switchPageStatus(SearchPageStatus.HOME)
        }else{
            finish()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any queued suggestion message so none is handled after destroy.
        searchHandler?.removeCallbacksAndMessages(null)
        searchHandler = null
    }

    private var pendingRefresh = false

    override fun onPause() {
        super.onPause()
        // Records whether the keyboard was showing when the screen left the foreground.
        pendingRefresh = mBinding.searchTitleBar.isKeyboardShowing()
    }

    override fun onResume() {
        super.onResume()
        if (pendingRefresh) {
            pendingRefresh = false
            // Focuses the title bar again 200 ms after resume, only if the keyboard was up at
            // pause.
            TaskManager.delayTask(200) { mBinding.searchTitleBar.setFocusState(true) }
        }
    }

    override fun dealWithAction(event: BusEvent?) {}

    /**
     * The handler is created at construction on the main looper, so suggestion requests run on the
     * UI thread. This block comes after all property declarations, so the fields it uses are
     * already initialized.
     */
    init {
        // 输入防抖：延迟后再请求联想词
        searchHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == searchMessageWhat) {
                    // The flag is cleared before requesting, so the next keystroke can queue a new
                    // message. The keyword is read at this moment, not when the message was
                    // queued.
                    searchPending = false
                    mViewModel.searchSuggest(searchKeyword.trim())
                }
            }
        }
    }
}
