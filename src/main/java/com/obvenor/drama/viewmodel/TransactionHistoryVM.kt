/*
 * Loads recharge records into observable LiveData one page at a time, exposes the billing
 * lifecycle's shared event flow, and lets the screen re-query purchases through restore.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.RechargeRecords
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class TransactionHistoryVM (
    private val billingLifecycle: BillingClientLifecycle
) : BaseViewModel() {
    var page = 0
        private set
    val records = MutableLiveData<Resource<RechargeRecords>>()

    val billingEvents = billingLifecycle.sharedEventFlow

    private fun updatePage(freshData: Boolean) {
        if (freshData) {
            page = 1
        } else {
            page++
        }
    }

    /**
     * The page is updated inside the launched block before the request, so a reset asks for page 1
     * and each later non-reset call asks for the next page: 1, 2, 3.
     */
    fun getTransactionData(isReset: Boolean) {
        launchUI {
            updatePage(isReset)
            RequestApiLib.instance.getRechargeRecords(this@TransactionHistoryVM.page).collect {
                records.value = it
            }
        }
    }

    fun restore() {
        launchUI {
            billingLifecycle.queryPurchase(false)
        }
    }

}
