/*
 * Shows the user's points history in a paged list with pull-to-refresh and load-more. initData
 * sets up the list and starts the first refresh. Every request goes through netRequest, which
 * stores in isRefresh whether it is a refresh before asking PointsDetailVM for a page. The
 * observer on pointsDetailLiveData reads that flag to decide three things: whether records replace
 * or extend the list, whether an error fills the page, and how the footer's no-more-data state is
 * set. Since the flag is shared, each response is read according to whichever request ran last.
 */
package com.obvenor.drama.activity

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import resource.Resource as UiState
import app.util3.ListUtils2
import app.util3.dipIntToPx
import com.obvenor.drama.R
import com.obvenor.drama.adapter.membership.PointsDetailAdapter
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.databinding.ActivityPointsDetailBinding
import com.obvenor.drama.view.itemdecoration.TopBottomItemDecoration
import com.obvenor.drama.viewmodel.PointsDetailVM
import com.tracklog.annotation.Page

/**
 * 积分明细页面
 */
@Page(name = "points_detail")
class PointsDetailActivity : BaseActivity<ActivityPointsDetailBinding, PointsDetailVM>() {

    /**
     * Created in initData and null until then, which is why later uses go through ?.
     */
    private var mAdapter: PointsDetailAdapter? = null

    //是否刷新or加载更多
    private var isRefresh = false

    override fun initVariableId(): Int {
        return 20
    }

    override fun initContentView(): Int {
        return R.layout.activity_points_detail
    }

    override fun initViewModel(): PointsDetailVM {
        return getActivityViewModel(PointsDetailVM::class.java)
    }

    /**
     * 刷新or加载更多
     */
    private fun netRequest(isRefresh: Boolean) {
        // Must be set before the view-model call, because the observer reads it when the result
        // arrives.
        this.isRefresh = isRefresh
        mViewModel.getPointsDetail(isRefresh)
    }

    override fun initData() {
        //adapter
        mAdapter = PointsDetailAdapter()
        val viewPool = RecyclerView.RecycledViewPool()
        // Keeps up to 20 recycled views of view type 0 for this list.
        viewPool.setMaxRecycledViews(0, 20)
        mBinding.refreshLayout.setRecycledViewPool(viewPool)

        mBinding.refreshLayout.addItemDecoration(TopBottomItemDecoration(dipIntToPx(12)))
        mBinding.refreshLayout.setAdapter(mAdapter)
        // Adds 16dp horizontal padding to the inner list. If recyclerView is null, the padding is
        // skipped.
        mBinding.refreshLayout.recyclerView?.setPadding(dipIntToPx(16),0, dipIntToPx(16),0)
        //刷新，加载更多
        mBinding.refreshLayout.setOnRefreshListener { netRequest(true) }
        mBinding.refreshLayout.setOnLoadMoreListener { netRequest(false) }

        // The loading view stays until a response calls showContent, showError or the empty
        // message.
        mBinding.netErrorView.showLoading()
        netRequest(true)
    }

    override fun initListener() {
        //重新加载
        mBinding.netErrorView.setNetErrorClickListener {
            netRequest(true)
        }
    }

    override fun initViewObservable() {
        mViewModel.pointsDetailLiveData.observe(this) {
            when (it) {
                UiState.Loading -> { //加载中
                }
                is UiState.Error -> { //网络失败
                    mBinding.refreshLayout.finishRefreshAndLoad()
                    // Only a failed refresh replaces the page with the error view. A failed
                    // load-more just stops the footer and keeps the rows already loaded.
                    if (isRefresh) {
                        mBinding.netErrorView.showError(it.error.isServerError)
                    }
                }
                is UiState.Success -> { //网络请求成功
                    val data = it.data ?: return@observe
                    if (!ListUtils2.isEmpty(data.records)) {
                        // The footer and scroll updates run in this callback, after the adapter
                        // has applied the records.
                        mAdapter?.updateRecords(
                            isRefresh,
                            data.records
                        ) {
                            // pages is the page count and current is the page just loaded. For
                            // example, pages 3 and current 3 reaches the end, so load-more is
                            // switched off. With current 2, load-more stays enabled.
                            if (data.pages <= data.current) {
                                if (isRefresh) {
                                    mBinding.refreshLayout.setNoMoreData(true)
                                } else {
                                    mBinding.refreshLayout.finishLoadMoreWithNoMoreData()
                                }
                            } else {
                                if (isRefresh) {
                                    mBinding.refreshLayout.finishRefresh()
                                    // A refresh that finds more pages clears any no-more-data
                                    // state left from an earlier end of list.
                                    mBinding.refreshLayout.resetNoMoreData()
                                } else {
                                    mBinding.refreshLayout.finishLoadMore()
                                }
                            }
                            if (isRefresh) {
                                //回到第一条
                                mBinding.refreshLayout.recyclerView?.scrollToPosition(0)
                            }
                            mBinding.netErrorView.showContent()
                        }
                    } else {
                        mBinding.refreshLayout.finishRefreshAndLoad()
                        //第一页无数据
                        if (mViewModel.pageNumber == 1) {
                            mBinding.netErrorView.showMessageWithIcon(
                                getString(R.string.push_message_empty),
                                ContextCompat.getDrawable(
                                    this,
                                    R.mipmap.drawable_consump_empty
                                )
                            )
                        } else {
                            mBinding.netErrorView.showContent()
                        }
                    }
                }
            }
        }
    }

}
