/*
 * Fetches ranking data, optionally for one rankType, and publishes every request state to
 * rankData. With no connection it posts a network Error at once and sends no request, so observers
 * handle being offline like a failed request.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util3.NetworkUtils
import com.lib.data.Rank
import com.lib.http.error.ApiException
import com.lib.http.error.ERROR
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource as RequestResult

class StoreRankingVM : BaseViewModel() {

    val rankData = MutableLiveData<RequestResult<Rank>>()

    fun requestRanking(rankType: Int? = null) {
        val isOnline = NetworkUtils.isConnected()
        if (!isOnline) {
            rankData.value = RequestResult.Error(ApiException(ERROR.NETWORD_ERROR))
            return
        }
        launchUI {
            RequestApiLib.instance.getRank(rankType).collect {
                rankData.value = it
            }
        }
    }
}
