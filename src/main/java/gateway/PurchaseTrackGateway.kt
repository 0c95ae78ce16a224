package gateway

import com.lib.data.BillingParamsInfo
import com.lib.recharge.bean.RecoverSubResponse

/** Reports the steps of a purchase (initiate, failures, success, restore) to analytics. */
interface PurchaseTrackGateway {
    fun track(
        trackType: Int,
        execMethod: String?,
        gearType: String?,
        info: BillingParamsInfo?,
        recoverSubResponse: RecoverSubResponse? = null
    )
}
