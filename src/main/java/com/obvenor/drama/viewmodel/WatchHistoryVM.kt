/*
 * Pages through watch history into LiveData and deletes history entries in batches, with a loading
 * flag that drops new history requests while one is still running.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.RecentlyBean
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class WatchHistoryVM : BaseViewModel() {
    var page = 0
        private set
    var pageSize = 0
    var loading = false
    val historyLiveData = MutableLiveData<Resource<RecentlyBean>>()

    private fun updatePage(freshData: Boolean){
        if(freshData){
            page = 1
        }else{
            page++
        }
    }

    var deleteLiveData = MutableLiveData<Resource<Any>>()
    fun deleteBatchShelfRecentlyRequest(ids:List<String>){
        launchUI {
            RequestApiLib.instance.deleteBatchShelfRecently(ids).collect {
                deleteLiveData.value = it
            }
        }
    }

    fun getHistory(isNewFresh: Boolean) {
        // A call made while loading is true is dropped before the page changes, so repeated
        // refresh or load-more calls cannot advance the page twice.
        if(loading){
            return
        }
        loading = true
        launchUI {
            updatePage(isNewFresh)
            RequestApiLib.instance.getWatchHistory(1,page).collect {
                // Only a non-Loading result clears the flag, so the guard lifts once this request
                // produces a result.
                if (it != Resource.Loading) {
                    loading = false
                }
                historyLiveData.value = it
            }
        }
    }
}
