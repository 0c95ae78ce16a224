/*
 * Pages through the points detail list, forwarding every Resource the request emits to
 * pointsDetailLiveData.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.membership.PointDetailBean
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class PointsDetailVM : BaseViewModel() {
    var pageNumber = 0

    val pointsDetailLiveData = MutableLiveData<Resource<PointDetailBean>>()

    private fun updatePage(isReset: Boolean) {
        if (isReset) {
            // A reset starts over at page 1; otherwise the page advances by one, so a first call
            // without reset from 0 also asks for page 1.
            pageNumber = 1
            return
        }
        pageNumber++
    }

    fun getPointsDetail(isReset: Boolean) {
        launchUI {
            updatePage(isReset)
            RequestApiLib.instance.getPointsDetail(pageNumber)
                .collect {
                    pointsDetailLiveData.value = it
                }

        }
    }
}
