/*
 * Loads book listings for a store or explore page, a first page and further pages, and handles
 * reserving and cancelling books. refreshData and loadMore pick one of two backends by layoutType
 * and share three fields: loading blocks overlapping requests, pageNo tracks the page, and hasMore
 * controls whether the next loadMore moves to a new page. Each result from a request's flow is
 * pushed into a LiveData for the page to observe. Reservation calls post to addReserveLiveData,
 * and detail lookups post to reserveDetailLiveData.
 */
package com.obvenor.drama.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.lib.data.AddReserve
import com.lib.data.ReserveDetail
import com.lib.data.StoreData
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.NetworkStateManager
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import app.util3.NetworkUtils
import resource.Resource as ApiResult
import settings.AppSettings
import app.dimen.ToastUtils

class StoreExploreVM : BaseViewModel() {
    companion object {
        /**
         * The layoutType value that sends both loading paths to getNewChannel paging; any other
         * value, null included, uses the recommend or channel requests.
         */
        const val REQ_NEW_CHANNEL = 2
    }

    /**
     * Sent as specialColumnId only in recommend loadMore requests, so the caller must set it
     * before paging.
     */
    var specialColumnId = 0
    /**
     * True while a refresh or load-more request runs; both entry points return at once while it is
     * set, so a second scroll or refresh is dropped rather than queued.
     */
    var loading = false

    /**
     * 当前页码
     */
    private var pageNo = 0
    /**
     * Records the book id of the latest reserve call, whichever branch it takes.
     */
    var lastBookId = ""
    var refreshLiveData = MutableLiveData<ApiResult<StoreData>>()
    val recommendLiveData = MutableLiveData<ApiResult<StoreData>>()
    val loadMoreLiveData = MutableLiveData<ApiResult<StoreData>>()

    var loadingLiveData = MutableLiveData<Boolean>()
    /** Asks the page to show its net-error view. */
    val showNetErrorLiveData = MutableLiveData<Boolean>()
    var addReserveLiveData = MutableLiveData<ApiResult<AddReserve>>()
    var reserveDetailLiveData = MutableLiveData<ApiResult<ReserveDetail>>()

    /**
     * Starts true, so with pageNo at 0 the first loadMore asks for page 1.
     */
    private var hasMore = true

    // 重置页码
    fun resetPageNo() {
        pageNo = 1
    }

    fun logMessage(message: String) {
        XlogUtils.log("StoreVM", message)
    }

    /**
     *  加载更多
     */
    fun loadMore(context: Context?, channelId: Int, index: Int, layoutType: Int?) {
        if (loading) return
        if (!NetworkUtils.isConnected()) {
            context?.let { ToastUtils.showText(it.getString(R.string.net_error)) }
            // Posts true to loadingLiveData though no request starts; loading stays false, so a
            // later call can retry.
            loadingLiveData.value = true
            return
        }
        loading = true
        // Example: after a refresh pageNo is 1, so this call asks for page 2; if page 2 came back
        // empty, hasMore turns false and the next call asks for page 2 again.
        if (hasMore) pageNo++

        if (layoutType != REQ_NEW_CHANNEL) {
            logMessage("recommend loadMore pageNo:$pageNo")
            val reqParams = HashMap<String, Any?>()
            reqParams["pageNo"] = pageNo
            reqParams["specialColumnId"] = specialColumnId
            reqParams["isNeedRank"] = 1
            launchUI {
                RequestApiLib.getInstance().recommendBook(reqParams).collect {
                    when (it) {
                        is ApiResult.Success -> {
                            // 数据为空时不分发结果
                            val data = it.data ?: run {
                                // Null data clears the guard and skips only this emission, so
                                // recommendLiveData gets nothing for it.
                                loading = false
                                return@collect
                            }
                            val recommendList = data.recommendList?.records
                            // A null or empty records list marks the end of paging.
                            hasMore = recommendList?.isNotEmpty() == true
                            loading = false
                        }

                        is ApiResult.Error -> {
                            hasMore = false
                            loading = false
                        }

                        else -> {

                        }
                    }
                    // Loading emissions also reach observers here, but they leave loading set.
                    recommendLiveData.value = it
                }
            }
        } else {
            logMessage("new channel loadMore pageNo:$pageNo")
            launchUI {
                RequestApiLib.getInstance().getNewChannel(
                    channelId,
                    index,
                    pageNo,
                    AppSettings.getChannelFlag()
                ).collect {
                    when (it) {
                        is ApiResult.Success -> {
                            val newTheaterList = it.data?.newTheaterList?.records
                            // Same end-of-paging rule as the recommend branch, based on the size
                            // of newTheaterList.
                            hasMore = newTheaterList?.size?.let { size -> size > 0 } == true
                            loading = false
                        }

                        is ApiResult.Error -> {
                            hasMore = false
                            loading = false
                        }

                        else -> {

                        }
                    }
                    loadMoreLiveData.value = it
                }
            }
        }
    }

    fun getReserveDetail(bookId: String, columnPos: String, contentPos: String) {
        // Unlike the listing calls, this checks NetworkStateManager and posts nothing to any
        // LiveData when offline.
        if (!NetworkStateManager.isAvailable()) {
            ToastUtils.showRes(R.string.net_error)
            return
        }
        launchUI {
            RequestApiLib.getInstance().getReserveDetail(bookId).collect {
                if (it is ApiResult.Success) {
                    // Stores the caller's positions on the detail so observers get them with the
                    // result; on null data nothing is set, but the result is still posted.
                    it.data?.apply {
                        this.columnPos = columnPos
                        this.contentPos = contentPos
                    }
                }
                reserveDetailLiveData.value = it
            }
        }
    }

    /**
     * 获取首页数据
     */
    fun refreshData(
        context: Context?,
        isResumeFresh: Boolean,
        showLoading: Boolean = false,
        type: Int = 0,
        channelId: Int = 0,
        index: Int = 0,
        layoutType: Int? = 1
    ) {
        if (loading) return
        if (!NetworkUtils.isConnected()) {
            if (!isResumeFresh) {
                context?.let { ToastUtils.showText(it.getString(R.string.net_error)) }
            }
            loadingLiveData.value = true
            return
        }
        // Only a user-started refresh that asks for it raises the base class's loading indicator.
        if (showLoading && !isResumeFresh) liveData().value = true
        // A resume refresh keeps the current pageNo; only the getNewChannel branch sends it,
        // because getChannel gets fixed zeros.
        if (!isResumeFresh) pageNo = 1
        loading = true
        if (layoutType != REQ_NEW_CHANNEL) {
            logMessage("getStoreData pageNo:$pageNo isResumeFresh:$isResumeFresh")
            // Resets paging so the first loadMore after a refresh moves on to the next page.
            hasMore = true
            launchUI {
                RequestApiLib.getInstance().getChannel(
                    channelId,
                    index,
                    type,
                    0,
                    0,
                    0,
                    0
                ).collect {
                    // The guard clears on the first Success or Error, and every emission is
                    // forwarded unchanged.
                    if (it !is ApiResult.Loading) loading = false
                    if (it is ApiResult.Error) {
                        hasMore = false
                    }
                    refreshLiveData.value = it
                }
            }
        } else {
            hasMore = true
            launchUI {
                RequestApiLib.getInstance().getNewChannel(
                    channelId,
                    index,
                    pageNo,
                    AppSettings.getChannelFlag()
                )
                    .collect {
                        if (it !is ApiResult.Loading) loading = false
                        if (it is ApiResult.Error) {
                            hasMore = false
                        }
                        refreshLiveData.value = it
                    }
            }
        }
    }

    /**
     * 预约 0添加预约 1取消预约
     */
    fun reserve(
        bookId: String,
        reserveStatus: Int,
        from: String = "index_discover",
        channelId: String,
        channelName: String,
        channelType: String,
        channelPos: Int
    ) {
        lastBookId = bookId
        launchUI {
            // 0 adds and 1 cancels; any other value sends no request, though lastBookId has
            // already been updated.
            if (reserveStatus == 0) {
                RequestApiLib.getInstance().addReserveBook(
                    bookId, from,
                    channelId, channelName, channelType, channelPos
                )
                    .collect {
                        addReserveLiveData.value = it
                    }
            } else if (reserveStatus == 1) {
                // The cancel request takes a list, so the single book id is wrapped.
                val list = mutableListOf(
                    bookId
                )
                RequestApiLib.getInstance().cancelReserveBook(
                    list, from,
                    channelId, channelName, channelType, channelPos
                )
                    .collect {
                        if (it is ApiResult.Success) {
                            if (it.data?.delReserveStatus == true) {
                                // These bus events are posted only when the server confirms the
                                // deletion.
                                RxBus.getDefault().post(BusEvent(10092))
                                RxBus.getDefault().post(BusEvent(10103))
                                RxBus.getDefault().post(BusEvent(10104))
                                val reserve = AddReserve().apply {
                                    this.addReserveStatus = false
                                    this.cancelReserveStatus = true
                                }
                                // A built AddReserve with addReserveStatus false and
                                // cancelReserveStatus true sends cancels through the same LiveData
                                // as adds; failed or unconfirmed cancels post nothing.
                                addReserveLiveData.value = ApiResult.Success(reserve)
                                ToastUtils.showRes(R.string.delete_reserve_msg)
                            }
                        }
                    }
            }
        }
    }
}
