/*
 * Fetches the ranking for the given rank type and publishes each Resource state to rankLiveData.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import app.util3.NetworkUtils
import com.lib.data.Rank
import com.lib.http.error.ApiException
import com.lib.http.error.ERROR
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource
import kotlinx.coroutines.flow.collect

class RankingVM : BaseViewModel() {

    val rankLiveData = MutableLiveData<Resource<Rank>>()

    fun requestRanking(rankType: Int) {

        // With no connection, no request is made and observers get a network Error right away;
        // setting value directly means this must run on the main thread.
        if (!NetworkUtils.isConnected()) {
            rankLiveData.value = Resource.Error(ApiException(ERROR.NETWORD_ERROR))
            return
        }
        launchUI {
            // Each emission replaces the LiveData value, so observers see the states in the order
            // they arrive.
            RequestApiLib.getInstance().getRank(rankType).collect {
                rankLiveData.value = it
            }
        }
    }
}
