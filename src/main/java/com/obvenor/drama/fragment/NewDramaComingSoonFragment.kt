/*
 * Lists one channel's coming-soon dramas and lets the user reserve them. loadList fetches the
 * reserve book list in a coroutine and replaces the adapter's items, and pull to refresh runs it
 * again. A reserve tap calls StoreExploreVM.reserve. Its answer arrives on addReserveLiveData,
 * where the card for the view model's lastBookId gets its new status and a partial redraw. A
 * trailer tap opens the trailer screen instead, and a drama with bookShelfStatus 1 opens as a
 * book.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.lib.data.ChannelBuilder
import com.lib.data.StoreItem
import com.lib.data.UpdateReserve
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreNewDramaAdapter
import com.obvenor.drama.adapter.viewholder.newdrama.ComingSoonHolderInflater
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentCollectionBinding
import com.obvenor.drama.net.getReserveBookListRequest
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.viewmodel.StoreExploreVM
import kotlinx.coroutines.launch
import listener.ItemClickListener
import resource.Resource as ApiResult

/**
 * Page 1 of the new-drama channel, shown when the channel has reserving on: the dramas coming
 * soon (he001/reserveBook), each with its reserve button. Reserving goes through StoreExploreVM,
 * whose answer updates the card's status in place.
 */
class NewDramaComingSoonFragment : BaseFragment<FragmentCollectionBinding, StoreExploreVM>(), ItemClickListener {

    /**
     * These defaults stand when an argument is missing: channelId and index are -1 and the names
     * are empty.
     */
    private var channelId = -1
    private var channelName = ""
    private var channelTypeName = ""
    private var index = -1
    private lateinit var adapter: StoreNewDramaAdapter

    override fun initContentView(): Int = R.layout.fragment_collection

    override fun initVariableId(): Int = 0

    override fun initViewModel(): StoreExploreVM = getFragmentViewModel(StoreExploreVM::class.java)

    override fun initData() {
        channelId = arguments?.getInt("channelId", -1) ?: -1
        channelName = arguments?.getString("channelName") ?: ""
        channelTypeName = arguments?.getString("channelTypeName") ?: ""
        index = arguments?.getInt("index", -1) ?: -1
        adapter = StoreNewDramaAdapter(emptyList())
        adapter.register(StoreItem::class.java, ComingSoonHolderInflater(this, channelId.toString(), channelName, channelTypeName, index.toString()))
        mBinding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        mBinding.recyclerView.adapter = adapter
        // The list is fetched here directly rather than through the view model.
        loadList()
    }

    override fun initListener() {
        mBinding.refreshLayout.setOnRefreshListener { loadList() }
        mBinding.refreshLayout.setEnableLoadMore(false)
    }

    override fun initViewObservable() {
        mViewModel.addReserveLiveData.observe(this) { result ->
            if (result !is ApiResult.Success) return@observe
            val data = result.data ?: return@observe
            // The book id is taken from the view model's lastBookId, not from the answer.
            val bookId = mViewModel.lastBookId
            // Only the first matching card is updated; if the book is no longer listed, for
            // example after a refresh, nothing changes.
            val position = adapter.items.indexOfFirst { it is StoreItem && it.bookId == bookId }
            if (position < 0) return@observe
            // If both flags are true, the cancel wins and the status becomes 0; an add alone sets
            // 1, and with neither flag set the answer is dropped.
            val status = if (data.cancelReserveStatus == true) 0 else if (data.addReserveStatus == true) 1 else return@observe
            (adapter.items[position] as StoreItem).reserveStatus = status
            // The card's update names a reservation 1 and a cancellation 2.
            adapter.notifyItemChanged(position, listOf(UpdateReserve(bookId, if (status == 1) 1 else 2)))
            // The operation activity is passed on only when the parent is a
            // StoreNewDramaChannelFragment; otherwise it is dropped.
            data.operationActivityResponse?.let { (parentFragment as? StoreNewDramaChannelFragment)?.checkPushFromReserve(it) }
        }
    }

    private fun loadList() {
        // lifecycleScope cancels this coroutine when the fragment's lifecycle is destroyed.
        lifecycleScope.launch {
            try {
                // If data or the list is null, the page shows an empty list.
                val list = getReserveBookListRequest().data?.reserveBookList ?: emptyList()
                adapter.updateItems(list)
            } catch (e: Exception) {
                // A failed fetch is logged and the previous items stay shown.
                XlogUtils.logError(e)
            }
            // Reached after both a success and a caught failure, so the spinner stops either way.
            mBinding.refreshLayout.finishRefresh()
        }
    }

    fun scrollToTop() {
        mBinding.recyclerView.scrollToPosition(0)
    }

    override fun onItemClick(book: StoreItem, contentPos: String) {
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
        JumpUtils.openBook(
            mActivity, book.bookId, "index_discover", "reserve", "discover", "首页发现", channelId,
            channelName, index, columnId, columnName, columnPos, contentPos,
            "discover_" + channelId + "_reserve", "首页发现_" + channelName + "_新剧预约"
        )
    }

    /** A drama already on the shelf opens; otherwise its reservation is added or cancelled. */
    override fun onReserveClick(book: StoreItem, isReserve: Boolean?) {
        // The card's trailer button passes true; its reserve button passes nothing.
        if (isReserve == true) {
            // The trailer opens with the book's video path, or with an empty string when there is
            // none.
            JumpUtils.openTrailer(
                mActivity, book.bookId, book.bookName, book.reserveStatus, book.reserveVideoPath ?: "",
                book.bookShelfTime, channelId.toString(), channelName, channelTypeName, index
            )
            return
        }
        // When bookShelfStatus is 1, the drama opens as a book and no reservation is sent.
        if (book.bookShelfStatus == 1) {
            onItemClick(book, book.contentPos?.toString() ?: "")
            return
        }
        // Sends the current status (0 when null) and the book id (an empty string when null); the
        // result is handled by the addReserveLiveData observer.
        mViewModel.reserve(
            book.bookId ?: "", book.reserveStatus ?: 0,
            channelId = channelId.toString(), channelName = channelName,
            channelType = channelTypeName, channelPos = index
        )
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
