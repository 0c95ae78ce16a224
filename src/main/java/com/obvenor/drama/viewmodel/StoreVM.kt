/*
 * Requests store channel data and continue-watching info through RequestApiLib flows and posts
 * each emitted Resource to LiveData. A loading flag blocks overlapping store requests until a
 * non-Loading result arrives, and having no network ends the call early with an error.
 */
package com.obvenor.drama.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.dimen.ToastUtils
import app.util3.NetworkUtils
import com.lib.data.HomeContinue
import com.lib.data.StoreData
import com.lib.http.error.ApiException
import com.lib.http.error.ERROR
import com.lib.tracker.model.ColdStartTracker
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class StoreVM:BaseViewModel() {

    var loading = false
    var storeDataLiveData= MutableLiveData<Resource<StoreData>>()
    var continueWatchLiveData= MutableLiveData<Resource<HomeContinue>>()



    fun getChannelData(
        context: Context?,
        silent: Boolean,
        forceLoading: Boolean,
        isV2Style: Boolean?
    ) {
        // Drops the call while an earlier store request has not yet emitted a final, non-Loading
        // result.
        if (loading) {
            return
        }
        if (!NetworkUtils.isConnected()) {
            if (!silent) {
                context?.getString(com.obvenor.drama.R.string.str_no_net_msg)?.let {
                    ToastUtils.show(it)
                }
            }
            // Posted even when silent, because silent only suppresses the toast, so observers
            // still see the failure.
            storeDataLiveData.setValue(Resource.Error(ApiException(ERROR.NETWORD_ERROR)))
            return
        }
        if (forceLoading) {
            if (!silent) {
                liveData().setValue(true)
            }
        }
        loading = true
        ColdStartTracker.markHomePageStart()
        launchUI {
            // isV2Style maps to 1 only when it is exactly true, so both null and false send 0.
            RequestApiLib.getInstance().getStore(0,if(isV2Style==true) 1 else 0)
                .collect {
                // Loading emissions still reach storeDataLiveData, but only a final result
                // releases the guard.
                if (it !is Resource.Loading){
                    loading = false
                }
                storeDataLiveData.value=it
            }
        }


    }

    fun getContinueWatchInfo(){
        launchUI {
            RequestApiLib.getInstance().getContinueWatchInfo().collect{
                continueWatchLiveData.value=it
            }
        }
    }

    fun reportUserFailSub(failProductId: String){
        launchUI {
            // Emitted results are ignored, and collecting only runs the report request.
            RequestApiLib.getInstance().reportUserFailSub(failProductId).collect {

            }
        }
    }

}
