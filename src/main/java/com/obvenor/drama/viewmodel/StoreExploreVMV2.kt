/*
 * Holds the paging and request state for one store channel page and turns repository flows into
 * LiveData that the page observes. refreshData fetches the channel starting at page 1 and posts
 * each result to refreshLiveData. loadMoreData then moves pageNo on and posts recommendation pages
 * to loadMoreLiveData. Both methods share the isLoading flag, so neither starts while a request
 * from either is running. Reservation calls post to reserveLiveData and reserveDetailLiveData
 * without checking that flag.
 */
package com.obvenor.drama.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.dimen.ToastUtils
import app.util3.NetworkUtils
import com.lib.data.AddReserve
import com.lib.data.RefreshButtonStatus
import com.lib.data.ReserveDetail
import com.lib.data.StoreData
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.utils.NetworkStateManager
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import resource.Resource as ApiResult

class StoreExploreVMV2 : BaseViewModel() {

  var columnType: Int = 0
  var specialColumnId: Int = 0
  var columnPosition: Int = 0
  var hasReserved: Boolean = false

  var totalPages: Int = 0
  var dataOffset = 0
  var hasMoreData = false
  var isError = false
  var rankOffset = 0
  var position = 0
  var loadedCount = 0
  var isLoading = false
  var pageNo = 0
  var reserveSource: Int = -1
  var contentTag: String = ""
  var locationTag: String = ""
  var reserveType: Int = -1

  var listStyle = 1

  var refreshButtonStatus: RefreshButtonStatus = RefreshButtonStatus.CLICKABLE

  val pageSize: Int = 6
  var canRefresh = true
  var hasNextPage = true

  var lastBookId = ""

  /**
   * When false, the next loadMoreData asks for the same pageNo again instead of moving on. A
   * refresh error, a load-more error or an empty page sets it false. refreshData and
   * useFirstChannelData set it back to true.
   */
  private var autoIncrementPage: Boolean = true

  var refreshLiveData: MutableLiveData<ApiResult<StoreData>> =
    MutableLiveData<ApiResult<StoreData>>()
  val loadMoreLiveData = MutableLiveData<ApiResult<StoreData>>()
  var errorLiveData: MutableLiveData<Boolean> = MutableLiveData()
  var reserveLiveData: MutableLiveData<ApiResult<AddReserve>> = MutableLiveData()
  var reserveDetailLiveData: MutableLiveData<ApiResult<ReserveDetail>> = MutableLiveData()
  var loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

  var refreshStatusLiveData = MutableLiveData<RefreshButtonStatus>()

  /** Posted when a pull-to-refresh result arrives, so the page restarts its banner. */
  val bannerResetLiveData = MutableLiveData<Boolean>()

  // The channel this page shows, set from the page's arguments.
  var channelId: Int = 0
  var channelName: String = ""
  var channelTypeName: String = ""
  var channelPos: Int = -1
  var channelType: Int = 1

  // Page state kept here so it survives the page's view.
  var needLoad = true
  var isRefresh = false
  var isBackToTop = false
  var noMoreData = false
  var bgColorIndex = 0
  var columnPos = -1
  var gridContentPos = 0
  var lastItemCount = 0
  var totalDy = 0
  var scrollState = 0
  var isPreloading = false
  /** Items before the end at which the next page is asked for. */
  var preloadOffset = 10
  var reserveColumnIndex = -1

  /** The first channel's data came with the page, so paging goes on from page 1 without a request. */
  fun useFirstChannelData() {
    pageNo = 1
    autoIncrementPage = true
  }

  /*
         @partialRefresh
             1、 是
             0、否
         @pullToRefresh
             1,是
             0,否
  */
  fun refreshData(
    context: Context?,
    showLoading: Boolean = false,
    pullToRefresh: Int = 0,
    partialRefresh: Int = 0,
    columnId: Int = 0,
  ) {
    // A call made while a request is running is dropped. isLoading is cleared only when the flow
    // emits Success or Error.
    if (isLoading) return
    // With a null context the offline check is skipped and the request is still sent.
    if (!NetworkUtils.isConnected() && context != null) {
      ToastUtils.showToast(context.getString(R.string.tip_none_network))
      errorLiveData.value = true
      return
    }
    if (showLoading) {
      loadingLiveData.value = true
    }
    // Resetting pageNo here means the next successful loadMoreData asks for page 2.
    pageNo = 1
    isLoading = true
    logMessage("getStoreData pageNo:$pageNo")
    autoIncrementPage = true
    launchUI {
      RequestApiLib.getInstance().getChannel(
        channelId = channelId, index = channelPos,
        type = 0, homePageStyle = 1,
        pullToRefresh = pullToRefresh, partialRefresh = partialRefresh,
        columnId = columnId
      ).collect {
        when (it) {
          is ApiResult.Error -> {
            isLoading = false
            // With autoIncrementPage false, the next loadMoreData sends pageNo 1 instead of 2,
            // because pageNo stays at 1 after a failed refresh.
            autoIncrementPage = false
          }
          ApiResult.Loading -> {
            // Only a partial refresh makes the button unclickable while loading; this class never
            // sets it back.
            if (partialRefresh == 1) refreshStatusLiveData.value = RefreshButtonStatus.UNCLICKABLE
          }
          is ApiResult.Success -> {
            isLoading = false
            if (pullToRefresh == 1) bannerResetLiveData.value = true
            // Tagging the data with both flags lets observers of refreshLiveData tell which kind
            // of refresh produced it.
            it.data?.let {
              it.partialRefresh = partialRefresh
              it.pullToRefresh = pullToRefresh
            }
          }
        }
        // Every emission reaches observers, Loading included, so they must handle all three
        // states.
        refreshLiveData.value = it
      }
    }
  }



  fun loadMoreData(context: Context?) {
    if (isLoading) {
      return
    }
    // Unlike refreshData, the error is posted even when context is null; only the toast needs the
    // context.
    if (!NetworkUtils.isConnected()) {
      context?.let {
        ToastUtils.showToast(context.getString(R.string.tip_none_network))
      }
      errorLiveData.value = true
      return
    }
    isLoading = true
    // pageNo goes up before the request. After a refresh it goes 1 → 2. If page 2 comes back
    // empty, the next call asks for 2 again.
    if (autoIncrementPage) {
      pageNo++
    }
    logMessage("recommend loadMore pageNo:$pageNo")
    val params = HashMap<String, Any?>()
    params["pageNo"] = pageNo
    params["specialColumnId"] = specialColumnId
    params["isNeedRank"] = 1
    params["homePageStyle"] = 1

    launchUI {
      RequestApiLib.getInstance().recommendBook(params)
        .collect {
          when (it) {
            is ApiResult.Success -> {
              isLoading = false
              val recommendBooks = it.data
              // Null data, a null list and empty records all count as an empty page, which stops
              // pageNo from going up.
              autoIncrementPage = !recommendBooks?.recommendList?.records.isNullOrEmpty()
            }

            is ApiResult.Error -> {
              autoIncrementPage = false
              isLoading = false
            }

            else -> {

            }
          }
          // Loading states are posted as well, so observers see every stage of the load-more.
          loadMoreLiveData.value = it
        }
    }
  }

  fun resetPageNo() {
    pageNo = 1
  }

  /**
   * When offline, only a toast is shown and nothing is posted. Otherwise the caller's position
   * strings are copied onto a successful detail, so observers get them with it.
   */
  fun getReserveDetail(bookId: String, columnPos: String, contentPos: String) {
    if (!NetworkStateManager.isNetworkAvailable()) {
      ToastUtils.showToastRes(R.string.tip_none_network)
      return
    }

    launchUI {
      RequestApiLib.getInstance().getReserveDetail(bookId).collect {
        when (it) {
          is ApiResult.Success -> {
            val reserveDetail = it.data
            reserveDetail?.columnPos = columnPos
            reserveDetail?.contentPos = contentPos
          }

          else -> {}
        }
        // Error and Loading emissions are posted unchanged, without the positions.
        reserveDetailLiveData.value = it
      }
    }
  }

  fun logMessage(message: String) {
    XlogUtils.log("StoreVM", message)
  }

  /**
   * reserveStatus 0 adds a reservation and 1 cancels one; any other value sends no request, but
   * lastBookId is still updated. reserveSource is sent as its decimal text, "-1" when unset.
   */
  fun reserve(bookId: String, reserveStatus: Int, from: String = "index_discover") {
    lastBookId=bookId
    launchUI {
      if (reserveStatus == 0) {//添加预约
        RequestApiLib.getInstance()
          .addReserveBook(bookId, from, reserveSource.toString(), contentTag, locationTag, reserveType).collect {
            // Every emission of the add flow, Loading and Error included, goes straight to
            // observers.
            reserveLiveData.value = it
          }
      } else if (reserveStatus == 1) {//取消预约
        RequestApiLib.getInstance()
          .cancelReserveBook(mutableListOf(bookId), from, reserveSource.toString(), contentTag, locationTag, reserveType)
          .collect {
            when (it) {
              is ApiResult.Success -> {
                it.data?.let {
                  // For a cancel, reserveLiveData gets a value only when delReserveStatus is true.
                  // Loading, Error and a false status post nothing.
                  if (it.delReserveStatus == true) {
                    RxBus.getDefault().post(BusEvent(10092))
                    RxBus.getDefault().post(BusEvent(10103))
                    RxBus.getDefault().post(BusEvent(10104))

                    // The cancel is reported as an AddReserve with cancelReserveStatus true, so
                    // one observer of reserveLiveData handles both adds and cancels.
                    reserveLiveData.value = ApiResult.Success(AddReserve().apply {
                      addReserveStatus = false
                      cancelReserveStatus = true
                    })
                    ToastUtils.showToastRes(R.string.tip_reserve_cancel_ok)
                  }
                }
              }
              else -> {}
            }
          }
      }
    }
  }


}
