/*
 * Fetches the subscription list and sends subscription management requests, forwarding each
 * emitted Resource to its LiveData.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.SubInfoList
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class SubManageVM:BaseViewModel() {

    val subInfoLiveData = MutableLiveData<Resource<SubInfoList>>()

    val manageResultLiveData = MutableLiveData<Resource<Boolean>>()

    var status : Int ?= null



    fun getSubInfoList(){
        launchUI {
            RequestApiLib.getInstance().getSubInfoList().collect{
                subInfoLiveData.value = it
            }
        }

    }


    fun manageSub(status: Int,subscribeType:Int){
        launchUI {
            RequestApiLib.getInstance().manageSubscribe(status,subscribeType).collect{
                // Records the requested status on every emission before observers of
                // manageResultLiveData are notified, so an observer can read which status the
                // result belongs to.
                this@SubManageVM.status = status
                manageResultLiveData.value = it
            }
        }


    }

}
