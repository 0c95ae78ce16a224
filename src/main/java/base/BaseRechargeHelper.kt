package base

import android.app.Activity
import appcontext.AppContextHolder
import callback.RechargeCallback
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.lib.log.XlogUtils
import com.lib.recharge.bean.NotifyInfo
import com.lib.recharge.bean.OrderInfo
import com.lib.recharge.net.RechargeRepository
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import resource.Resource

/**
 * Base of a pay way's recharge helper: the page and callback it reports to, the current order,
 * the server requests (create the order, verify the purchase) and the reports to the callback.
 * [payType] is the pay way (4 a subscription).
 */
abstract class BaseRechargeHelper(
    activity: Activity?,
    val type: String,
    private val payType: Int,
    private var callback: RechargeCallback?
) {
    private var activityRef: WeakReference<Activity>? = activity?.let { WeakReference(it) }
    private var orderId: String? = null
    private var orderInfo: OrderInfo? = null
    private var orderParams: HashMap<String, String>? = null

    fun getActivity(): Activity? = activityRef?.get()

    fun setActivity(activity: Activity?) {
        activityRef = activity?.let { WeakReference(it) }
    }

    fun getCallback(): RechargeCallback? = callback

    fun setCallback(callback: RechargeCallback?) {
        this.callback = callback
    }

    fun getString(resId: Int): String =
        (getActivity() ?: AppContextHolder.getAppContext()).getString(resId)

    fun getOrderId(): String? = orderId

    fun setOrderId(orderId: String?) {
        this.orderId = orderId
    }

    fun getPayWayType(): Int = payType

    /** The order source scene of a restored purchase (a live purchase is scene 1). */
    fun getRestoreScene(): Int = 3

    /** Keeps the order the server created and the params it was created with. */
    fun setOrderInfo(info: OrderInfo, params: HashMap<String, String>) {
        orderInfo = info
        orderParams = params
    }

    fun onFail(code: Int, msg: String?) {
        XlogUtils.d("rechargeWay", "onFail code=$code msg=$msg")
        callback?.onFail(code, 0, msg, orderId, null)
    }

    fun onFailWithResponse(code: Int, responseCode: Int, msg: String?) {
        XlogUtils.d("rechargeWay", "onFail code=$code responseCode=$responseCode msg=$msg")
        callback?.onFail(code, responseCode, msg, orderId, null)
    }

    fun onOrderFail(code: Int, responseCode: Int, msg: String?, orderId: String?) {
        XlogUtils.d("rechargeWay", "onOrderFail code=$code responseCode=$responseCode orderId=$orderId")
        callback?.onFail(code, responseCode, msg, orderId, null)
    }

    fun onOrderError(code: Int, msg: String?, orderId: String?) {
        XlogUtils.d("rechargeWay", "onOrderError code=$code orderId=$orderId msg=$msg")
        callback?.onFail(code, 0, msg, orderId, null)
    }

    fun onPurchaseFail(code: Int, responseCode: Int, msg: String?, orderId: String?, purchase: Purchase?) {
        XlogUtils.d("rechargeWay", "onPurchaseFail code=$code responseCode=$responseCode orderId=$orderId")
        callback?.onFail(code, responseCode, msg, orderId, purchase?.originalJson)
    }

    fun onPaySuccess(code: Int, info: NotifyInfo) {
        callback?.onSuccess(code, info)
    }

    fun onSkuListResult(code: Int, list: List<ProductDetails>) {
        callback?.onSkuList(code, list, null)
    }

    fun onSkuListFail(code: Int, list: List<ProductDetails>?, msg: String?) {
        callback?.onSkuList(code, list, msg)
    }

    /** Logs a step of the purchase (3 purchased, 5/9 verified, 6/10 refused, 7/8 sent to the server, 16 order started). */
    fun logPurchaseStep(step: Int, productId: String?, orderId: String?, token: String?) {
        XlogUtils.d("rechargeWay", "purchase step=$step productId=$productId orderId=$orderId token=$token")
    }

    /** Logs a step of the order (1 created, 2 not created, 4 purchase failed). */
    fun logOrderStep(step: Int, productId: String?, orderId: String?) {
        XlogUtils.d("rechargeWay", "order step=$step productId=$productId orderId=$orderId")
    }

    /** Asks the server to create the order for [rechargeMoneyId] at [localPrice] with the page's params. */
    fun createOrder(
        rechargeMoneyId: String?,
        localPrice: String?,
        params: HashMap<String, String>
    ): Flow<Resource<OrderInfo>> {
        val map = HashMap<String, Any?>(params)
        map["moneyId"] = rechargeMoneyId
        map["localPrice"] = localPrice
        return RechargeRepository.repositoryOrInit().request {
            RechargeRepository.apiServiceOrInit().startOrder(map)
        }
    }

    /** Sends the purchase to the server for verification. */
    fun verifyOrder(map: HashMap<String, Any?>): Flow<Resource<NotifyInfo>> =
        RechargeRepository.repositoryOrInit().startNotifySever(map)

    abstract fun getSkuList(skus: MutableList<String>?)

    abstract fun orderEntry(rechargeMoneyId: String?, params: HashMap<String, String>)

    abstract fun restoreOrder(isActual: Boolean, isFirstSubPurchased: Boolean)

    abstract fun orderDestroy()
}
