/*
 * Shows one channel's online dramas, paged through StoreExploreVM. initData reads the channel from
 * the arguments, registers the row inflater on a fresh adapter and requests the first page. Pull
 * to refresh reloads the list, and scrolling near the end asks for the next page. Both kinds of
 * result come back through the view model's live data: a refresh replaces the items and a loaded
 * page is appended. Row taps and reserve taps both open the book page with this channel's tracking
 * values.
 */
package com.obvenor.drama.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.ChannelBuilder
import com.lib.data.StoreItem
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreNewDramaAdapter
import com.obvenor.drama.adapter.viewholder.newdrama.OnlineHolderInflater
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentCollectionBinding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.viewmodel.StoreExploreVM
import listener.ItemClickListener
import resource.Resource as ApiResult

/**
 * Page 0 of the new-drama channel (StoreNewDramaChannelFragment): the dramas now online, from the
 * channel's new-theater list, paged as the list nears its end. Arguments come from
 * StoreNewDramaChannelAdapter.
 */
class NewDramaChannelOnlineFragment : BaseFragment<FragmentCollectionBinding, StoreExploreVM>(), ItemClickListener {

    /**
     * These defaults stand when an argument is missing: channelId and index are -1, channelType is
     * 1 and the names are empty.
     */
    private var channelId = -1
    private var channelName = ""
    private var channelType = 1
    private var channelTypeName = ""
    private var index = -1
    /**
     * Set in initData; any use before that throws UninitializedPropertyAccessException.
     */
    private lateinit var adapter: StoreNewDramaAdapter

    override fun initContentView(): Int = R.layout.fragment_collection

    override fun initVariableId(): Int = 0

    override fun initViewModel(): StoreExploreVM = getFragmentViewModel(StoreExploreVM::class.java)

    override fun initData() {
        channelId = arguments?.getInt("channelId", -1) ?: -1
        channelName = arguments?.getString("channelName") ?: ""
        channelType = arguments?.getInt("channelType", 1) ?: 1
        channelTypeName = arguments?.getString("channelTypeName") ?: ""
        index = arguments?.getInt("index", -1) ?: -1
        adapter = StoreNewDramaAdapter(emptyList())
        // The ids go to the inflater as strings (channelId 12 becomes "12"), and this fragment
        // acts as the click listener for the rows.
        adapter.register(StoreItem::class.java, OnlineHolderInflater(this, channelId.toString(), channelName, channelTypeName, index.toString()))
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.adapter = adapter
        // The first load is not a resume refresh.
        refresh(false)
    }

    override fun initListener() {
        mBinding.refreshLayout.setOnRefreshListener { refresh(false) }
        // The refresh layout's own load-more is off, because paging comes from the scroll listener
        // below.
        mBinding.refreshLayout.setEnableLoadMore(false)
        mBinding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val manager = recyclerView.layoutManager as LinearLayoutManager
                // Fires only on downward scrolls. With 20 items, reaching position 17 triggers it,
                // and it fires again on each further scroll event while the condition holds.
                if (dy > 0 && manager.findLastVisibleItemPosition() >= adapter.itemCount - 3) {
                    mViewModel.loadMore(context, channelId, index, StoreExploreVM.REQ_NEW_CHANNEL)
                }
            }
        })
    }

    override fun initViewObservable() {
        mViewModel.refreshLiveData.observe(this) { showPage(it, true) }
        mViewModel.loadMoreLiveData.observe(this) { showPage(it, false) }
        // Any change in loading state stops the refresh spinner.
        mViewModel.loadingLiveData.observe(this) { mBinding.refreshLayout.finishRefresh() }
    }

    private fun refresh(isResumeFresh: Boolean) {
        mViewModel.refreshData(context, isResumeFresh, channelId = channelId, index = index, layoutType = StoreExploreVM.REQ_NEW_CHANNEL)
    }

    private fun showPage(result: ApiResult<com.lib.data.StoreData>, first: Boolean) {
        // Loading results are ignored, so the spinner keeps going.
        if (result is ApiResult.Loading) return
        mBinding.refreshLayout.finishRefresh()
        // A failed result stops the spinner but leaves the current items shown.
        if (result !is ApiResult.Success) return
        val records = result.data?.newTheaterList?.records ?: emptyList()
        // A refresh replaces the list, and a later page is appended: 10 shown plus 10 loaded gives
        // 20. A null list counts as empty, so an empty refresh clears the page.
        val newItems = if (first) records else adapter.items + records
        adapter.updateItems(newItems)
    }

    fun scrollToTop() {
        mBinding.recyclerView.scrollToPosition(0)
    }

    override fun onItemClick(book: StoreItem, contentPos: String) {
        // Leaves the column fields empty and fills in this channel's values.
        onItemClick("", book, channelId.toString(), channelName, channelTypeName, "", "", "", contentPos)
    }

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
        // Here channelId is the String parameter, not the field, so "12" gives the key
        // "discover_12_online"; index is passed as an Int.
        JumpUtils.openBook(
            mActivity, book.bookId, "index_discover", "newdrama", "discover", "首页发现", channelId,
            channelName, index, columnId, columnName, columnPos, contentPos,
            "discover_" + channelId + "_online", "首页发现_" + channelName + "_新剧上线"
        )
    }

    override fun onReserveClick(book: StoreItem, isReserve: Boolean?) {
        // On this page a reserve tap only opens the book; contentPos is sent as a string, or as an
        // empty string when it is null.
        onItemClick(book, book.contentPos?.toString() ?: "")
    }

    /**
     * This callback and the ones below it do nothing on this page, and isRefresh always returns
     * false.
     */
    override fun onTitleRefreshClick(index: Int?) {
    }

    override fun getNewTheaterChannelBuilder(): ChannelBuilder? = null

    override fun onBackgroundColorChanged(color: Int) {
    }

    override fun isRefresh(): Boolean = false

    override fun setRefresh(isRefresh: Boolean) {
    }
}
