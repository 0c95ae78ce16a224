/*
 * Shows the user's recharge records as a paged list with pull-to-refresh, load-more and loading,
 * empty and error states. initData sets up the list and starts the first request. netRequest saves
 * whether the request is a refresh in isRefresh and then asks the view model. The records observer
 * reads that shared flag to choose how to finish the refresh or load-more and whether to scroll to
 * the top. Billing events are collected while the screen is started, and successful purchases go
 * to RechargeUtils.
 */
package com.obvenor.drama.activity

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.RechargeRecords
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.adapter.TransactionHistoryAdapter
import com.obvenor.drama.databinding.ActivityTransactionHistoryBinding
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.view.itemdecoration.TopBottomItemDecoration
import com.obvenor.drama.viewmodel.TransactionHistoryVM
import com.tracklog.annotation.Page
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import resource.Resource as UiState
import app.util3.ListUtils
import app.util3.dipIntToPx

/**
 * 充值记录
 */
@Page(name = "purchase_history")
class TransactionHistoryActivity : Hilt_TransactionHistoryActivity<ActivityTransactionHistoryBinding, TransactionHistoryVM>() {

    /**
     * Created in initData; the observer reaches it through safe calls.
     */
    private var mAdapter: TransactionHistoryAdapter? = null

    /**
     * Written by netRequest and read when a result arrives, so a result is handled as the kind of
     * the latest request.
     */
    private var isRefresh: Boolean = false

    override fun initViewModel(): TransactionHistoryVM {
        return getActivityViewModel(TransactionHistoryVM::class.java)
    }

    override fun initContentView(): Int = R.layout.activity_transaction_history

    override fun initVariableId(): Int = BR.viewModel

    override fun initData() {
        mAdapter = TransactionHistoryAdapter()
        val recycledViewPool = RecyclerView.RecycledViewPool()
        // Lets up to 20 spare views of view type 0 be kept for reuse.
        recycledViewPool.setMaxRecycledViews(0, 20)
        mBinding.refreshLayout.setRecycledViewPool(recycledViewPool)
        mBinding.refreshLayout.addItemDecoration(
            TopBottomItemDecoration(dipIntToPx(12))
        )
        mBinding.refreshLayout.setAdapter(mAdapter)
        mBinding.refreshLayout.recyclerView?.setPadding(
            dipIntToPx(16), 0, dipIntToPx(16), 0
        )
        mBinding.refreshLayout.setOnRefreshListener {
            netRequest(true)
        }
        mBinding.refreshLayout.setOnLoadMoreListener {
            netRequest(false)
        }
        mBinding.stateLayout.showLoading()
        netRequest(true)
        mViewModel.restore()
    }

    override fun initListener() {
        // Retrying from the error view reloads from the first page.
        mBinding.stateLayout.setNetErrorClickListener {
            this.netRequest(true)
        }
    }

    override fun initViewObservable() {
        mViewModel.records.observe(this) { uiState ->
            when (uiState) {
                is UiState.Loading -> {
                }

                is UiState.Success -> {
                    // A success with null data returns before finishAll, so any running refresh or
                    // load-more indicator is left as it is.
                    val records = uiState.data ?: return@observe
                    // An empty page stops both indicators. When the view model's page is 1 it
                    // shows the empty message; otherwise the rows already shown stay visible.
                    if (ListUtils.isEmpty(records.records)) {
                        mBinding.refreshLayout.finishAll()
                        if (mViewModel.page == 1) {
                            mBinding.stateLayout.showEmpty(getString(R.string.no_transaction_records))
                        } else {
                            mBinding.stateLayout.showContent()
                        }
                        return@observe
                    }
                    // The indicator and state updates are passed as a block to updateRecords, so
                    // they run only when the adapter invokes it.
                    mAdapter?.updateRecords(
                        isRefresh,
                        records.records
                    ) {
                        // The last page is reached when pages <= current. For example, pages 3
                        // with current 3 ends with no more data, while pages 3 with current 2
                        // leaves load-more open.
                        if (records.pages <= records.current) {
                            if (isRefresh) {
                                mBinding.refreshLayout.finishRefresh(true)
                            } else {
                                // 加载更多没有数据了，则显示没有更多数据了
                                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        } else {
                            // A refresh that still has more pages clears an earlier no-more-data
                            // state so that load-more works again.
                            if (isRefresh) {
                                // 重置无更多数据状态
                                mBinding.refreshLayout.resetNoMoreData()
                                // 并且开启上拉加载更多功能
                                mBinding.refreshLayout.enableLoadMore()
                                mBinding.refreshLayout.finishRefresh(true)
                            } else {
                                // 加载更多结束
                                mBinding.refreshLayout.finishLoadMore()
                            }
                        }
                        if (isRefresh) {
                            mBinding.refreshLayout.recyclerView?.scrollToPosition(0)
                        }
                        mBinding.stateLayout.showContent()
                    }
                }

                is UiState.Error -> {
                    // Both indicators stop, and the error view changes depending on whether the
                    // failure is a server error.
                    mBinding.refreshLayout.finishAll()
                    mBinding.stateLayout.showError(uiState.error.isServerError())
                }
            }
        }
        lifecycleScope.launch {
            // Events are collected only while the activity is at least STARTED. catch logs
            // upstream errors, after which the flow completes.
            mViewModel.billingEvents.flowWithLifecycle(this@TransactionHistoryActivity.lifecycle, Lifecycle.State.STARTED)
                .catch {
                    XlogUtils.printError(it)
                }
                .collect {
                    // Only a successful purchase triggers work; failed and loading events are
                    // ignored.
                    when (it) {
                        is BillingEvent.OnPurchaseFailed -> {
                        }

                        BillingEvent.OnLoading -> {
                        }

                        is BillingEvent.OnPurchaseSuccess -> {
                            RechargeUtils.handlePurchaseSuccess(
                                this@TransactionHistoryActivity,
                                it.purchases
                            )
                        }
                    }
                }
        }
    }

    /**
     * Public entry point that reloads from the first page.
     */
    fun updateData() {
        netRequest(true)
    }

    private fun netRequest(refresh: Boolean) {
        // Set before the request so the observer reads the matching kind when the result comes
        // back.
        isRefresh = refresh
        mViewModel.getTransactionData(refresh)
    }
}
