package callback

import com.android.billingclient.api.ProductDetails
import com.lib.recharge.bean.NotifyInfo
import com.lib.recharge.bean.StatusExtraParam

/**
 * What a recharge helper tells the page that started it: billing is ready, the store's product
 * list, an order's extra status, a verified purchase, or a failure (code, Play Billing response
 * code, message, order id and, for a failed purchase, its json).
 */
interface RechargeCallback {
    fun onServiceReady()

    fun onStatusExtra(param: StatusExtraParam)

    fun onSkuList(code: Int, list: List<ProductDetails>?, msg: String?)

    fun onSuccess(code: Int, info: NotifyInfo)

    fun onFail(code: Int, googleCode: Int, msg: String?, orderId: String?, gpaJson: String?)
}
