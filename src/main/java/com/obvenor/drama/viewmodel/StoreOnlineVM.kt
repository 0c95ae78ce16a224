/*
 * Loads paged online store content for a channel and publishes each request state through
 * storeData. loadOnlineData refuses overlapping calls while isLoading is set and checks
 * connectivity first. It then advances pageNo and collects the request flow inside launchUI. When
 * a page comes back empty or as an error, the finally block steps pageNo back so the next call
 * asks for the same page again.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import app.dimen.ToastUtils
import app.util3.NetworkUtils
import com.lib.data.StoreData
import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import config.AppConfig
import resource.Resource as RequestResult

class StoreOnlineVM : BaseViewModel() {

    private var pageNo = 0
    var isLoading = false

    val storeData = MutableLiveData<RequestResult<StoreData>>()

    // 网络错误监听
    val networkError = MutableLiveData<Boolean>()

    private var hasMore = true

    fun logDebug(msg: String) {
        XlogUtils.log("StoreVM", msg)
    }

    /**
     * 加载在线内容数据
     * @param channelId 标签ID
     * @param index 标签位置
     * @param isRefresh 是否为刷新操作
     */
    fun loadOnlineData(channelId: Int = 0, index: Int = 0, isRefresh: Boolean = false, showLoading: Boolean = false) {
        if (isLoading) return

        // 检查网络连接
        if (!NetworkUtils.isConnected()) {
            ToastUtils.showRes(com.obvenor.drama.R.string.network_error)
            networkError.value = true
            return
        }
        if (showLoading) {
            liveData().value = true
        }
        isLoading = true
        // A refresh or a first load uses page 1; otherwise it takes the next page, e.g. pageNo 3
        // becomes 4.
        pageNo = if (isRefresh || pageNo == 0) 1 else pageNo + 1
        logDebug("new channel loadMore pageNo:$pageNo")

        launchUI {
            try {
                RequestApiLib.instance.getNewChannel(channelId, index,pageNo, AppConfig.isNewChannelEnabled()).collect {
                    if (it is RequestResult.Success) {
                        // hasMore is true only when records is non-null and non-empty; an empty
                        // list counts the same as a missing one.
                        hasMore = it.data?.newTheaterList?.records != null && it.data?.newTheaterList?.records!!.size > 0
                    } else if (it is RequestResult.Error) {
                        hasMore = false
                    }
                    storeData.value = it
                }
            } finally {
                isLoading = false
                // Runs once the flow finishes or is cancelled. If page 4 came back empty, pageNo
                // returns to 3. An empty page 1 leaves 0, which the next call treats as a first
                // load.
                if (!hasMore) pageNo--
            }
        }
    }


}
