package gateway

import android.app.Activity
import com.lib.data.BillingParamsInfo
import com.lib.recharge.bean.BillingEvent
import kotlinx.coroutines.flow.SharedFlow

/**
 * What the screens ask of the billing client (BillingClientLifecycle): its purchase events,
 * local prices for store products, restoring purchases and starting an order.
 */
interface PurchaseRestorer {
    val sharedEventFlow: SharedFlow<BillingEvent>

    fun getSkuList(params: List<String>?)

    suspend fun restorePurchase(isClickRestore: Boolean)

    suspend fun orderEntry(activity: Activity, params: BillingParamsInfo)
}
