/*
 * Requests billing popup data and query status through RequestApiLib on launchUI coroutines, and
 * publishes each emitted Resource into LiveData for observers. The two requests run independently
 * of each other.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.BillingParamsInfo
import com.lib.data.PyPopup
import com.lib.data.PyQueryStatus
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class TpVm:BaseViewModel() {
    val popupData: MutableLiveData<Resource<PyPopup>> = MutableLiveData()
    val queryStatusData: MutableLiveData<Resource<PyQueryStatus>> = MutableLiveData()

    /** The checked state the page last reported from its recharge list. */
    private var checked = false

    fun setChecked(checked: Boolean) {
        this.checked = checked
    }

    /**
     * Every Resource the flow emits replaces popupData's value, so observers see each state in
     * emission order.
     */
    fun getTpPopUpData(params: BillingParamsInfo) {
        launchUI {
            RequestApiLib.getInstance().pyPopUp(params)
                .collect {
                    popupData.value = it
                }
        }
    }

    fun tpQuery(isLoop: Boolean) {
        launchUI {
            RequestApiLib.getInstance().pyQuery()
                .collect {
                    if (it is Resource.Success) {
                        // Only successful results get isLoop set. When data is null, the safe call
                        // skips it and the Resource is still posted below.
                        it.data?.isLoop = isLoop
                    }
                    queryStatusData.value = it
                }
        }
    }
}
