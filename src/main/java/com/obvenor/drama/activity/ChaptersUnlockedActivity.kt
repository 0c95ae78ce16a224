/*
 * Shows the user's paged list of unlocked chapters with pull-to-refresh and load-more. Each
 * request goes through netRequest, which records in isRefresh whether it is a refresh or a next
 * page before asking the view model. The purchaseRecords observer reads that flag to decide how to
 * close the list's refresh or load-more state. It also uses the view model's page index to choose
 * between the empty view and the content view.
 */
package com.obvenor.drama.activity

import com.obvenor.drama.R
import com.obvenor.drama.adapter.ChapterUnlockAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityChaptersUnlockedBinding
import com.obvenor.drama.view.itemdecoration.TopBottomItemDecoration
import com.obvenor.drama.viewmodel.ChaptersUnlockedVM
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import resource.Resource as UiState
import app.util3.ListUtils2
import app.util3.dipIntToPx

@Page(name = "unlock_history")
class ChaptersUnlockedActivity : BaseActivity<ActivityChaptersUnlockedBinding, ChaptersUnlockedVM>() {

    /**
     * Holds the kind of the most recent request so the observer can close the matching refresh or
     * load-more state; it is overwritten by every netRequest call.
     */
    private var isRefresh = false
    private val adapter: ChapterUnlockAdapter by lazy {
        ChapterUnlockAdapter(this)
    }

    override fun initContentView(): Int = R.layout.activity_chapters_unlocked
    override fun initVariableId(): Int = 6
    override fun initViewModel(): ChaptersUnlockedVM =
        getActivityViewModel(ChaptersUnlockedVM::class.java)


    override fun initData() {
        // Adds a 12 dp item decoration, converted to pixels, between the list rows.
        mBinding.topBar.addItemDecoration(TopBottomItemDecoration(dipIntToPx(12)))
        mBinding.topBar.recyclerView?.run {
            setHasFixedSize(true)
            setPadding(dipIntToPx(16), 0, dipIntToPx(16), 0)
        }
        mBinding.topBar.adapter = adapter

        // Shows the loading view before the first fetch; the observer replaces it with content,
        // empty or error.
        mBinding.stateLayout.showLoading()
        netRequest(true)
    }

    override fun initListener() {
        mBinding.stateLayout.setNetErrorClickListener { netRequest(true) }
        // Both a pull-to-refresh and the error view's retry start again from a refresh.
        mBinding.topBar.setOnRefreshListener { netRequest(true) }
        mBinding.topBar.setOnLoadMoreListener { netRequest(false) }
    }

    override fun initViewObservable() {
        mViewModel.purchaseRecords.observe(this) {
            when (it) {
                UiState.Loading -> {}
                is UiState.Success -> {
                    // A successful result with null data leaves the list and state views
                    // unchanged.
                    val data = it.data ?: return@observe
                    if (!ListUtils2.isEmpty(data.records)) {
                        adapter.setData(isRefresh, data.records)
                        // The server reports the total pages and the current page; when current
                        // reaches pages, for example pages 3 and current 3, no further page exists
                        // and load-more is closed as finished.
                        if (data.pages <= data.current) {
                            if (isRefresh) {
                                mBinding.topBar.finishRefreshWithNoMoreData(true)
                            } else {
                                mBinding.topBar.finishLoadMoreWithNoMoreData()
                            }
                        } else {
                            if (isRefresh) {
                                mBinding.topBar.finishRefresh()
                                // Load-more is turned back on after a refresh, so a list that
                                // earlier reached its end can page again.
                                mBinding.topBar.enableLoadMore()
                            } else {
                                mBinding.topBar.finishLoadMore()
                            }
                        }
                        mBinding.stateLayout.showContent()
                    } else {
                        mBinding.topBar.finishRefreshAndLoadMore()
                        // An empty page shows the empty view only on the first page; an empty
                        // later page keeps the rows already shown.
                        if (mViewModel.getPageIndex() == 1) {
                            mBinding.stateLayout.showEmpty(getString(R.string.lib_no_network_empty_text))
                        } else {
                            mBinding.stateLayout.showContent()
                        }
                    }
                }
                is UiState.Error -> {
                    mBinding.topBar.finishRefreshAndLoadMore()
                    // The error view is told whether the failure came from the server.
                    mBinding.stateLayout.showError(it.error.isServerError)
                }
            }
        }
    }

    private fun netRequest(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        mViewModel.getPurchaseRecords(this, isRefresh)
    }

    override fun dealWithAction(obj: BusEvent?) {}
}
