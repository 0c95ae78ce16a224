/*
 * Fetches the user's basic info into LiveData, relays the billing lifecycle's shared events, and
 * lets the screen start a purchase re-query through restore.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import com.lib.data.BasicUserInfo
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.net.RequestApiLib
import resource.Resource

class WalletVM(
   private val billingLifecycle: BillingClientLifecycle
) : BaseViewModel() {
    var userInfo = MutableLiveData<Resource<BasicUserInfo>>()
    val billingEvents = billingLifecycle.sharedEventFlow

    fun getUserInfo() {
        launchUI {
            //获取个人信息
            RequestApiLib.instance.getBasicUserInfo().collect {
                // Each emitted Resource replaces the previous value, so observers see the
                // request's states in emission order.
                userInfo.value = it
            }
        }
    }

    fun restore() {
        launchUI {
            billingLifecycle.queryPurchase(false)
        }
    }
}
