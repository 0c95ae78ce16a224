/*
 * Starts a billing order from a web screen by handing the activity and billing parameters to the
 * billing lifecycle, and exposes that lifecycle's shared billing events.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.BillingParamsInfo
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel

class WebVM(
    private val billingLifecycle: BillingClientLifecycle
) : BaseViewModel() {

    val billingEvents = billingLifecycle.sharedEventFlow

    fun recharge(context: BaseActivity<*, *>, item: BillingParamsInfo) {
        launchUI {
            billingLifecycle.orderEntry(context, item)
        }
    }
}
