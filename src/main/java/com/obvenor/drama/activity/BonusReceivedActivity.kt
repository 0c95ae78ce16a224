/*
 * Shows a paged list of received bonus records with pull-to-refresh, load-more and status views.
 * initData builds the adapter and list, then requests the first page. The refresh and load-more
 * listeners and the error retry all go through netRequest, which stores the request mode and asks
 * the view model to load. The rewardRecords observer then uses that stored mode to decide how the
 * adapter merges the data and which refresh or load-more finish call to make. Because the mode
 * lives in one field, the last request started decides how any response is applied.
 */
package com.obvenor.drama.activity

import androidx.recyclerview.widget.RecyclerView
import com.lib.data.RewardRecords
import com.obvenor.drama.R
import com.obvenor.drama.adapter.BonusReceivedAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityBonusReceivedBinding
import com.obvenor.drama.view.itemdecoration.TopBottomItemDecoration
import com.obvenor.drama.viewmodel.BonusReceivedVM
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import resource.Resource
import app.dimen.ToastUtils
import app.util3.DeviceInfo
import app.util3.ListUtils2
import app.util3.NetworkUtils
import app.util3.dipIntToPx

@Page(name = "bonus_history")
class BonusReceivedActivity : BaseActivity<ActivityBonusReceivedBinding, BonusReceivedVM>() {

    private var mAdapter: BonusReceivedAdapter? = null

    /**
     * Set by netRequest and read by the observer: true means the response replaces the list, false
     * means it is appended as the next page.
     */
    private var isRefresh = false

    override fun initContentView(): Int {
        return R.layout.activity_bonus_received;
    }

    override fun initVariableId(): Int {
        return 5;
    }

    override fun initViewModel(): BonusReceivedVM {
        return getActivityViewModel(BonusReceivedVM::class.java)
    }

    override fun initData() {
        mAdapter = BonusReceivedAdapter()

        val pool = RecyclerView.RecycledViewPool()
        // Keeps up to 20 recycled holders for view type 0.
        pool.setMaxRecycledViews(0, 20)
        mBinding.refreshLayout.setRecycledViewPool(pool)
        mBinding.refreshLayout.addItemDecoration(
            TopBottomItemDecoration(
                dipIntToPx(12)
            )
        )
        mBinding.refreshLayout.setAdapter(mAdapter)
        // Adds 16 dp side padding to the list; items get their 12 dp vertical spacing from the
        // decoration above.
        mBinding.refreshLayout.recyclerView?.setPadding(dipIntToPx(16), 0, dipIntToPx(16), 0)
        mBinding.refreshLayout.setOnRefreshListener { netRequest(true) }
        mBinding.refreshLayout.setOnLoadMoreListener { netRequest(false) }
        mBinding.statusLayout.showLoading()
        // Starts the first page load while the loading view is shown.
        netRequest(true)
    }

    override fun initListener() {
        // A retry runs only when the network is connected; otherwise a toast is shown, and only
        // while the app is in the foreground.
        mBinding.statusLayout.setNetErrorClickListener {
            if (!NetworkUtils.isConnected()) {
                if (!DeviceInfo.isAppBackground()) {
                    ToastUtils.showToast(getString(R.string.Remind_Connect_Network_Failed))
                }
                return@setNetErrorClickListener
            }
            mBinding.statusLayout.showLoading()
            netRequest(true)
        }
    }

    override fun initViewObservable() {
        mViewModel.rewardRecords.observe(this) {
            when (it) {
                // Loading is ignored, because the loading view or refresh indicator is already
                // showing.
                Resource.Loading -> return@observe
                is Resource.Success -> {
                    // Null data is handled like an empty page.
                    val data: RewardRecords? = it.data
                    if (data == null || ListUtils2.isEmpty(data.records)) {
                        mBinding.refreshLayout.finishLoading()
                        // An empty first page shows the empty state; an empty later page keeps the
                        // existing list.
                        if (mViewModel.getPageIndex() == 1) {
                            mBinding.statusLayout.showEmpty(getString(R.string.Empty_state_You_havent_received))
                        } else {
                            mBinding.statusLayout.showContent()
                        }
                        return@observe
                    }
                    mAdapter?.setData(isRefresh, data.records) {
                        // When the current page has reached the total page count, there is no more
                        // data, for example pages 3 and current 3; with current 2, load-more stays
                        // enabled.
                        if (data.pages <= data.current) {
                            if (isRefresh) {
                                mBinding.refreshLayout.setNoMoreData(true)
                            } else {
                                mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                            }
                        } else {
                            if (isRefresh) {
                                mBinding.refreshLayout.finishRefresh()
                                mBinding.refreshLayout.resetNoMoreData() // 启用上拉加载更多
                            } else {
                                mBinding.refreshLayout.finishLoadMore()
                            }
                        }
                        mBinding.statusLayout.showContent()
                    }
                }

                is Resource.Error -> {
                    mBinding.refreshLayout.finishLoading()
                    // The error view varies by whether the exception counts as a server error.
                    mBinding.statusLayout.showError(it.exception.isServerError())
                }
            }
        }

    }

    private fun netRequest(isRefresh: Boolean) {
        this.isRefresh = isRefresh
        mViewModel.getRewardListData(isRefresh)
    }


    /**
     * No bus events are handled here.
     */
    override fun dealWithAction(event: BusEvent?) {

    }
}
