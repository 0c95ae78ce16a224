/*
 * Pages through reward records: each getRewardListData call runs inside launchUI, sets the page (1
 * on reset, otherwise the next one), then collects that page's request flow and pushes every
 * emitted Resource into rewardRecords for observers.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.RewardRecords
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class BonusReceivedVM : BaseViewModel() {

    /**
     * Starts at 0, so a first call without reset also asks for page 1.
     */
    private var pageIndex = 0

    // Starts again from the first page on reset, otherwise moves to the next page.
    fun setPageIndex(refresh: Boolean) {
        if (refresh) {
            pageIndex = 1
        } else {
            pageIndex++
        }
    }
    fun getPageIndex() = pageIndex

    val rewardRecords = MutableLiveData<Resource<RewardRecords>>()

    fun getRewardListData(isReset: Boolean) {
        launchUI {
            setPageIndex(isReset)
            RequestApiLib.getInstance().getRewardRecords(getPageIndex()).collect {
                rewardRecords.value = it
            }
        }

    }
}
