/*
 * Submits a redeem code and copies every Resource state the request flow emits into redeemLiveData
 * for observers.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.RedeemResponse
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource
import kotlinx.coroutines.flow.collect

class RedeemCodeVM : BaseViewModel() {

    val redeemLiveData = MutableLiveData<Resource<RedeemResponse>>()
    fun requestRedeem(redeemCode: String) {
        // No connectivity check happens before launching, so observers learn the outcome only from
        // what the request flow emits.
        launchUI {
            RequestApiLib.getInstance().requestRedeem(
                redeemCode
            ).collect {
                redeemLiveData.value = it
            }
        }
    }
}
