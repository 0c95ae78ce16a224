/*
 * Drives one Google Play recharge session on top of the billing client: it connects, creates an
 * order on the server, checks the store for unfinished purchases of the same product, opens the
 * purchase screen, and sends finished purchases to the server before consuming or acknowledging
 * them. The purchase path is a chain of callbacks: orderEntry collects createOrder in a coroutine,
 * its collector calls startOrderPurchase, the purchase query ends in startBillingFlow, the product
 * query launches the flow, and the store answers through onPurchasesUpdated, which leads to
 * handlePurchase, reportPurchase and notifyServer. Most billing calls are wrapped in
 * runOnBillingReady, which reads the shared billingConnected flag and reconnects first when it is
 * false. restoreOrder runs a separate chain that gathers in-app and then subscription purchases
 * into one list, and restorePurchases then handles at most one of them. The order id kept through
 * setOrderId is read at each step and by both collectors.
 */
package com.lib.recharge.core

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import base.BaseRechargeHelper

import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.InAppMessageResult
import com.android.billingclient.api.ProductDetailsResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsResponseListener

import callback.RechargeCallback

import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.lib.log.XlogUtils
import com.lib.recharge.R
import com.lib.recharge.bean.OrderInfo
import com.lib.recharge.bean.PurchaseAndType
import com.lib.recharge.bean.SubscribeChangeVo

import api.ApiConfig as HeaderStore

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import store.RechargeStore

import util.AppStateUtils
import util.ConfirmedOrderCache

class GooglePayHelper(
    context: Activity,
    type: String,
    payType: Int,
    productId: String?,
    rechargeWayCallback: RechargeCallback?
) : BaseRechargeHelper(context, type, payType, rechargeWayCallback),
    PurchasesUpdatedListener {
    /**
     * Set only in initBillingClient during construction and not replaced afterwards; most entry
     * points check it for null and report code 41 before using it.
     */
    private var billingClient: BillingClient? = null
    /**
     * Holds the dramaboxapp() value of the last purchase passed to handlePurchase; a later update
     * carrying the same value is dropped, so one purchase is sent for verification once.
     */
    private var lastPurchaseToken: String? = null
    /**
     * The product id given at construction; notifyServer prefers it over the first element of
     * purchase.I(), and the step logs record it.
     */
    internal val productId: String? = productId
    /**
     * True only after onBillingSetupFinished reports code 0, and reset on setup failure or
     * disconnection; runOnBillingReady reads it to choose between running a task at once and
     * reconnecting first.
     */
    private var billingConnected = false
    /**
     * Main-thread scope created on first use; orderEntry and notifyServer launch their server
     * calls in it, and orderDestroy cancels it so pending collectors stop.
     */
    val coroutineScope by lazy { MainScope() }
    /**
     * Counts the 2-second retries getSkuList has made after an empty in-app answer; a non-empty
     * answer resets it to 0, and it caps the retries at 3.
     */
    private var retryCount = 0 // 重试次数，默认0
    /**
     * Copied from the "recharge_local_price" entry in orderEntry and later placed on NotifyInfo by
     * the verification collector.
     */
    internal var localPrice: String? = null

    /**
     * The connection starts as soon as the helper is built, so onServiceReady can reach the
     * callback before the owner calls anything else.
     */
    init {
        initBillingClient(context)
    }

    private fun initBillingClient(context: Context) {
        // The client is given the application context rather than the Activity and registers this
        // helper as its listener, so every purchase-screen result arrives in onPurchasesUpdated.
        billingClient = BillingClient
            .newBuilder(context.applicationContext)
            .setListener(this)
            .enablePendingPurchases()
            .build()
        // getDefaultCallback returns null, so a successful first connection ends in onServiceReady
        // instead of running a task.
        connectBilling(getDefaultCallback())
    }

    private fun getDefaultCallback(): Runnable? = null

    /**
     * Fails at once with code 41 when no client exists; otherwise starts the first of three
     * connection attempts.
     */
    private fun connectBilling(startConnectCallback: Runnable?) {
        if (billingClient == null) {
            XlogUtils.d("rechargeWay", "billingClient null")
            onFail(41, getString(R.string.str_fail_google_init))
            return
        }
        connectBillingWithRetry(startConnectCallback, 3, 1, "")
    }

    private fun connectBillingWithRetry(
        startConnectCallback: Runnable?,
        maxRetry: Int,
        attempt: Int,
        errorMsg: String?
    ) {
        // Attempts are counted from 1, so with maxRetry 3 the attempts 1, 2 and 3 try to connect,
        // and the call with attempt 4 reports code 35 with the last debug message and the app
        // state appended.
        if (attempt > maxRetry) {
            XlogUtils.d("rechargeWay", "Max retry attempts reached. attempt=$attempt")
            onFail(35, getString(R.string.str_fail_google_init) + errorMsg + ";" + AppStateUtils.getStateInfo(getActivity()))
            return
        }
        // While the app is in the background no connection is tried at all, and code 35 is
        // reported right away without using up the remaining attempts.
        if (AppStateUtils.isBackground) {
            onFail(35, getString(R.string.str_fail_google_init) + ";应用处于后台中")
            return
        }
        // Each attempt registers a fresh listener that carries its own attempt number and the same
        // pending task; a failed attempt retries immediately, with no delay.
        billingClient?.startConnection(object : BillingClientStateListener {
            override fun onBillingSetupFinished(billingResult: BillingResult) {
                if (billingResult.responseCode == 0) {
                    billingConnected = true
                    XlogUtils.d("rechargeWay", "Billing connection succeeded.")
                    onBillingConnected(startConnectCallback)
                } else {
                    billingConnected = false
                    XlogUtils.d("rechargeWay", "Billing connection failed: ${billingResult.debugMessage}")
                    // The failed setup's debug message is passed on so that, after the last
                    // attempt, the failure text shows the most recent reason.
                    connectBillingWithRetry(startConnectCallback, maxRetry, attempt + 1, billingResult.debugMessage)
                }
            }

            // A later disconnection also counts as an attempt, counted on from the attempt that
            // had succeeded: a client connected on attempt 1 gets attempts 2 and 3 to come back.
            // The same pending task is passed along, so a successful reconnection runs it, or
            // onServiceReady, again.
            override fun onBillingServiceDisconnected() {
                billingConnected = false
                XlogUtils.d("rechargeWay", "Google service disconnected. Retrying...")
                connectBillingWithRetry(startConnectCallback, maxRetry, attempt + 1, "")
            }
        })
    }

    /**
     * A pending task from runOnBillingReady takes priority; only the bare connection from
     * construction tells the callback that the service is ready.
     */
    private fun onBillingConnected(startConnectCallback: Runnable?) {
        if (startConnectCallback != null) {
            startConnectCallback.run()
        } else {
            XlogUtils.d("rechargeWay", "Google service initialized successfully.")
            getCallback()?.onServiceReady()
        }
    }

    /**
     * With a live connection the task runs synchronously; otherwise it runs only after a new
     * connection succeeds, and if every attempt fails it is dropped and code 35 is reported
     * instead. Tasks are not queued, so each call made while disconnected starts its own
     * connection attempt.
     */
    fun runOnBillingReady(runnable: Runnable) {
        if (billingConnected) {
            runnable.run()
        } else {
            connectBilling(runnable)
        }
    }

    /**
     * Handles the legacy SkuDetails answer for the single sku that startBillingFlow asked about
     * and uses the first entry; an error code or an empty list reports code 46.
     */
    private fun onSkuDetailsQueried(
        context: SubscribeChangeVo?,
        billingResult: BillingResult,
        skuDetailsList: List<SkuDetails>?
    ) {
        if (billingResult.responseCode == 0) {
            if (skuDetailsList!!.isNotEmpty()) {
                val details = skuDetailsList[0]
                onSkuDetailsReady(details, context)
            } else {
                onFailWithResponse(46, billingResult.responseCode, "查询商品失败")
            }
        } else {
            onFailWithResponse(46, billingResult.responseCode, "查询商品失败")
        }
    }

    /**
     * startBillingFlow passes the order's offerId in as orderId, and launchBillingFlowInner uses
     * it to pick the subscription offer; only the first ProductDetails is used because only one
     * product was asked for.
     */
    private fun onProductDetailsQueried(
        context: SubscribeChangeVo?,
        orderId: String?,
        billingResult: BillingResult,
        productDetailsList: List<ProductDetails>
    ) {
        if (billingResult.responseCode == 0 && productDetailsList.isNotEmpty()) {
            launchBillingFlow(productDetailsList[0], context, orderId)
        } else {
            onFailWithResponse(46, billingResult.responseCode, "查询商品失败:" + billingResult.debugMessage)
        }
    }

    // 查询商品详情后发起支付
    fun startBillingFlow(info: OrderInfo, itemType: String) {
        // Queries the details of the order's sku and launches the purchase screen from the answer;
        // consumePurchase and acknowledgeAndNotify call this again after clearing an old purchase
        // of the same product.
        if (billingClient == null) {
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        val sku = info.sku
        if (!sku.isNullOrEmpty()) {
            val subscribeChangeVo = info.subscribeChangeVo
            val offerId = info.offerId
            // The order id is stored before the query, so failures and the later purchase result
            // are reported against this order.
            setOrderId(info.orderId)
            // The answer to the "fff" feature check chooses the API: code 0 uses the
            // ProductDetails query, and anything else uses the older SkuDetails query.
            // startOrderPurchase, queryPurchasesAndRestore and querySubsPurchases make the same
            // check.
            val billingResult = billingClient!!.isFeatureSupported("fff")
            if (billingResult.responseCode == 0) {
                val products: MutableList<QueryProductDetailsParams.Product> = ArrayList()
                val product = QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku).setProductType(itemType).build()
                products.add(product)
                querySkuDetails(products) { result, productDetailsList ->
                    onProductDetailsQueried(subscribeChangeVo, offerId, result, productDetailsList)
                }
            } else {
                val skuList: MutableList<String> = ArrayList()
                skuList.add(sku)
                querySkuDetailsAsync(itemType, { result, skuDetailsList ->
                    onSkuDetailsQueried(subscribeChangeVo, result, skuDetailsList)
                }, skuList)
            }
            return
        }
        // An order without a sku never reaches the store and is reported as code 22.
        onFail(22, "order productId null")
    }

    /**
     * Needs a non-null client; a non-zero answer is logged and treated as subscriptions being
     * unsupported.
     */
    private fun areSubscriptionsSupported(): Boolean {
        val billingResult = billingClient!!.isFeatureSupported("subscriptions")
        val responseCode = billingResult.responseCode
        if (responseCode != 0) {
            XlogUtils.d("GooglePayHelper_", "areSubscriptionsSupported() got an error response: $responseCode")
        }
        return responseCode == 0
    }

    /**
     * The purchase screen needs a live Activity, so a missing client or a missing or finishing
     * Activity ends the order with code 41 before any launch.
     */
    private fun onSkuDetailsReady(
        details: SkuDetails,
        context: SubscribeChangeVo?
    ) {
        if (billingClient == null || getActivity() == null || getActivity()!!.isFinishing) {
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        XlogUtils.d("rechargeWay", "skuDetails.toString()=" + details.dramabox())
        // The launch is deferred once more, so it waits for a fresh connection if the flag was
        // cleared while the details query ran.
        runOnBillingReady { launchSubscriptionFlow(context, this, details) }
    }

    /**
     * Builds the legacy purchase-screen parameters from SkuDetails for either product type;
     * replacement parameters are added only for a subscription change.
     */
    private fun launchSubscriptionFlow(
        context: SubscribeChangeVo?,
        helper: GooglePayHelper,
        details: SkuDetails
    ) {
        // With a SubscribeChangeVo the value passed to dramaboxapp is its originSubOrderId;
        // otherwise it is the current order id. An empty value adds nothing.
        val oldProductId = if (context != null) context.originSubOrderId else helper.getOrderId()
        val flowParamsBuilder = BillingFlowParams.newBuilder()
            .setSkuDetails(details)
        if (!oldProductId.isNullOrEmpty()) {
            flowParamsBuilder.dramaboxapp(oldProductId)
        }
        // Replacement applies only when the type is "subs", change data is present and it carries
        // a non-empty previous purchase token; a first subscription goes through as a plain
        // purchase.
        if (details.type == "subs" && context != null && context.userPrePurchaseToken?.isNotEmpty() == true) {
            val subscriptionUpdateParams =
                BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                    .setSubscriptionReplacementMode(3)
            subscriptionUpdateParams.dramaboxapp(context.userPrePurchaseToken)
            flowParamsBuilder.setSubscriptionUpdateParams(subscriptionUpdateParams.build())
        }
        billingClient!!.launchBillingFlow(getActivity()!!, flowParamsBuilder.build())
    }

    /**
     * Public entry for launching from ProductDetails; it applies the same client and Activity
     * checks as onSkuDetailsReady, then defers the launch until the connection is ready.
     */
    fun launchBillingFlow(
        productDetails: ProductDetails,
        context: SubscribeChangeVo?,
        orderId: String?
    ) {
        XlogUtils.d("rechargeWay", "GooglePayHelper_launchBillingFlow")
        if (billingClient == null || getActivity() == null || getActivity()!!.isFinishing) {
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        XlogUtils.d("rechargeWay", "GooglePayHelper_launchBillingFlow1")
        runOnBillingReady { launchBillingFlowInner(productDetails, orderId, context, this) }
    }

    /**
     * Builds the ProductDetails-based purchase parameters; any exception from the builders or the
     * launch is reported as code 28 instead of escaping into the billing callback.
     */
    private fun launchBillingFlowInner(
        productDetails: ProductDetails,
        orderId: String?,
        context: SubscribeChangeVo?,
        helper: GooglePayHelper
    ) {
        try {
            val productDetailsParamsList: MutableList<BillingFlowParams.ProductDetailsParams> =
                ArrayList()
            val productDetailsParamsBuilder = BillingFlowParams.ProductDetailsParams.newBuilder()
                .setProductDetails(productDetails)

            // Anything other than "inapp" gets an offer token: the offer whose dramabox() equals
            // orderId is chosen, and an empty or unmatched offer list gives an empty token. For
            // offers [A, B] with orderId equal to B's dramabox(), B's token is used.
            if (productDetails.productType != "inapp") {
                val offerToken = productDetails.subscriptionOfferDetails
                    ?.takeIf { it.isNotEmpty() }
                    ?.find { TextUtils.equals(orderId, it.dramabox()) }
                    ?.offerToken ?: ""
                productDetailsParamsBuilder.setOfferToken(offerToken)
            }

            val build = productDetailsParamsBuilder.build()
            productDetailsParamsList.add(build)
            // Uses the same rule as launchSubscriptionFlow to pick the value passed to
            // dramaboxapp: the change's originSubOrderId when change data exists, otherwise the
            // current order id.
            val oldProductId = if (context != null) context.originSubOrderId else helper.getOrderId()
            val builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
            if (!oldProductId.isNullOrEmpty()) {
                builder.dramaboxapp(oldProductId)
            }
            // Replacement mode 3 and the old token are added only for a "subs" product whose
            // change data has a non-empty userPrePurchaseToken.
            if (productDetails.productType == "subs" && context != null) {
                if (!context.userPrePurchaseToken.isNullOrEmpty()) {
                    builder.setSubscriptionUpdateParams(
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .dramaboxapp(context.userPrePurchaseToken)
                            .setSubscriptionReplacementMode(3)
                            .build()
                    )
                }
            }
            // With a null client the ?. skips the launch without any report; the purchase result
            // arrives later through onPurchasesUpdated.
            helper.billingClient?.launchBillingFlow(helper.getActivity()!!, builder.build())
        } catch (exception: Exception) {
            helper.onFail(28, exception.message)
            XlogUtils.printException(exception)
        }
    }

    // 向Google查询商品信息, 结果在回调接口返回
    private fun querySkuDetailsAsync(
        skuType: String?,
        productDetailsResponseListener: SkuDetailsResponseListener,
        skuList: List<String>
    ) {
        // Defers the legacy query until the connection is ready; a missing client ends with code
        // 41, and the listener is never called.
        if (billingClient == null) {
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        XlogUtils.d("rechargeWay", "GooglePayHelper_querySkuDetailsAsync: skuList=$skuList")
        runOnBillingReady { querySkuDetailsAsyncInner(skuType, skuList, this, productDetailsResponseListener) }
    }

    private fun querySkuDetailsAsyncInner(
        skuType: String?,
        skuList: List<String>,
        helper: GooglePayHelper,
        productDetailsResponseListener: SkuDetailsResponseListener
    ) {
        try {
            // A null skuType makes the !! throw, and the catch below reports that as code 28.
            val queryProductDetailsParams = SkuDetailsParams.newBuilder()
                .setType(skuType!!)
                .setSkusList(skuList).build()
            helper.billingClient!!.querySkuDetailsAsync(queryProductDetailsParams, productDetailsResponseListener)
        } catch (exception: Exception) {
            helper.onFail(28, exception.message)
            XlogUtils.printException(exception)
        }
    }

    /**
     * Acknowledges only a purchase in state 1; for any other state nothing is sent and the
     * listener is never called, so the caller's follow-up step does not run.
     */
    fun acknowledgePurchase(purchase: Purchase, listener: AcknowledgePurchaseResponseListener) {
        if (billingClient == null) {
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        if (purchase.purchaseState == 1) {
            val acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                    .setPurchaseToken(purchase.purchaseToken).build()
            billingClient!!.acknowledgePurchase(acknowledgePurchaseParams, listener)
        }
    }

    /**
     * type selects what follows a successful consume: 1 with an order restarts the in-app purchase
     * of that order, 2 reports code 44 through onPurchaseFail, and any other value, such as 3 from
     * the verification collector, only logs. A failed consume reports code 34 with the billing
     * response code.
     */
    fun consumePurchase(
        purchase: Purchase,
        context: OrderInfo?,
        type: Int
    ) {
        if (billingClient == null) {
            XlogUtils.d("rechargeWay", "billingClient null")
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        consumeWhenReady(purchase) { billingResult: BillingResult, purchaseToken: String ->
            if (billingResult.responseCode == 0) {
                if (type == 1 && context != null) {
                    XlogUtils.d("rechargeWay", "GooglePayHelper_消耗成功： $purchaseToken   继续购买流程")
                    startBillingFlow(context, "inapp")
                } else if (type == 2) {
                    onPurchaseFail(44, 0, getString(R.string.str_fail_consum_done), getOrderId(), purchase)
                } else {
                    XlogUtils.d("rechargeWay", "GooglePayHelper_消耗成功： $purchaseToken")
                }
                XlogUtils.d("rechargeWay", "onConsumeResponse type=$type")
            } else {
                XlogUtils.d("rechargeWay", "消耗失败： ${billingResult.responseCode}")
                onPurchaseFail(
                    34,
                    billingResult.responseCode,
                    "消耗失败" + billingResult.debugMessage,
                    getOrderId(),
                    purchase
                )
            }
        }
    }

    /**
     * Consumes a purchase the server had already confirmed and reports either outcome through
     * onPurchaseFail with code 50, told apart by the response code and the message suffix; orderId
     * only prefixes the message, and restorePurchases passes a sentence there.
     */
    fun consumeWithMessage(purchase: Purchase, orderId: String?) {
        if (billingClient == null) {
            XlogUtils.d("rechargeWay", "billingClient null")
            onFail(41, "$orderId" + getString(R.string.str_order_fail))
            return
        }
        consumeWhenReady(purchase) { billingResult: BillingResult, purchaseToken: String ->
            if (billingResult.responseCode == 0) {
                XlogUtils.d("rechargeWay", "GooglePayHelper_消耗成功： $purchaseToken")
                onPurchaseFail(50, 0, "$orderId" + "消耗成功", getOrderId(), purchase)
            } else {
                XlogUtils.d("rechargeWay", "消耗失败： ${billingResult.responseCode}")
                onPurchaseFail(50, billingResult.responseCode, "$orderId" + "消耗失败", getOrderId(), purchase)
            }
        }
    }

    /**
     * Shared gate for both consume paths: it checks the client, then runs consumeInner once
     * connected.
     */
    private fun consumeWhenReady(
        purchase: Purchase,
        listener: ConsumeResponseListener
    ) {
        if (billingClient == null) {
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        runOnBillingReady { consumeInner(purchase, this, listener) }
    }

    /**
     * Only a purchase in state 1 is consumed; any other state reports code 47, and the listener is
     * never called.
     */
    private fun consumeInner(
        purchase: Purchase,
        helper: GooglePayHelper,
        listener: ConsumeResponseListener
    ) {
        if (purchase.purchaseState == 1) {
            val consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchase.purchaseToken).build()
            helper.billingClient!!.consumeAsync(consumeParams, listener)
        } else {
            helper.onFail(47, helper.getString(R.string.str_order_fail))
        }
    }

    /**
     * Decides from the store's purchases of one type whether the order can go ahead. A matching
     * purchase in state 1 that is already acknowledged is finalized first, acknowledged for pay
     * type 4 and consumed otherwise, and that step restarts startBillingFlow itself. A matching
     * unacknowledged purchase whose token ConfirmedOrderCache does not know stops the order with
     * code 52 or 42, while a cached one is passed over.
     */
    fun onPurchasesQueried(context: OrderInfo, helper: GooglePayHelper, type: String, billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode == 0) {
            if (purchases.isNotEmpty()) {
                for (purchase in purchases) {
                    XlogUtils.d(
                        "rechargeWay",
                        "GooglePayHelper_ queryPurchases:" + purchase.originalJson + "   Signature::" + purchase.signature
                    )
                    // A purchase counts only if its I() result contains the order's sku and it is
                    // in state 1; all others are logged and skipped.
                    if (purchase.I().contains(context.sku) && purchase.purchaseState == 1) {
                        if (purchase.isAcknowledged) {
                            if (helper.getPayWayType() == 4) {
                                helper.acknowledgeAndNotify(purchase, context, 1)
                            } else {
                                helper.consumePurchase(purchase, context, 1)
                            }
                            XlogUtils.d("rechargeWay", "GooglePayHelper_当前商品服务端已消耗 pwType=" + helper.getPayWayType())
                            return
                        } else {
                            XlogUtils.d(
                                "rechargeWay",
                                "GooglePayHelper_queryPurchases 当前商品服务端未消耗 pwType=" + helper.getPayWayType()
                            )
                            // A purchase the cache marks as confirmed does not block a new order,
                            // and the loop moves on to the next purchase.
                            if (!ConfirmedOrderCache.getInstance(helper.getActivity())
                                    .isConfirmed(purchase.dramaboxapp())
                            ) {
                                if (helper.getPayWayType() == 4) {
                                    helper.onFail(52, "有未消耗的订阅订单")
                                } else {
                                    helper.onFail(42, helper.getString(R.string.str_order_fail))
                                }
                                return
                            }
                        }
                    }
                }
                // Reached when no purchase matched, or when every match was unacknowledged but
                // already confirmed in the cache.
                helper.startBillingFlow(context, type)
                XlogUtils.d("rechargeWay", "GooglePayHelper_ queryPurchases: recharge")
            } else {
                helper.startBillingFlow(context, type)
                XlogUtils.d("rechargeWay", "GooglePayHelper_没有未消耗商品")
            }
        } else {
            // A failed purchase query ends the order with code 33 without launching anything.
            helper.onFail(33, helper.getString(R.string.str_order_fail))
        }
    }


    /**
     * Handles at most one purchase per call. The list is walked in the order the collectors built
     * it, with in-app purchases (type 0) before subscriptions (type 1), and the first purchase in
     * state 1 that is not yet acknowledged is consumed or reported, after which the method
     * returns. For [acknowledged in-app, unacknowledged subscription], the first is skipped and
     * the second is reported with type 1.
     */
    fun restorePurchases(purchases: MutableList<PurchaseAndType>) {
        if (purchases.isNotEmpty()) {
            for (i in purchases.indices) {
                val purchaseAndType = purchases[i]
                val purchase = purchaseAndType.purchase
                // Acknowledged purchases and those not in state 1 are skipped; purchase itself is
                // taken as non-null.
                if (purchase!!.purchaseState != 1 || purchase.isAcknowledged) {
                    continue
                }
                XlogUtils.d("rechargeWay", "GooglePayHelper_" + purchase.originalJson + "   Signature::" + purchase.signature)
                val purchaseData = purchase.originalJson
                val accountIdentifiers = purchase.accountIdentifiers
                // The order id comes from the account identifiers and replaces the stored one only
                // when it is non-empty.
                val orderId = if (accountIdentifiers != null) accountIdentifiers.dramabox().toString() else ""
                if (!TextUtils.isEmpty(orderId)) {
                    setOrderId(orderId)
                }
                // An empty purchase JSON stops the whole restore with code 33 rather than moving
                // on to the next purchase.
                if (TextUtils.isEmpty(purchaseData)) {
                    onFail(33, "訂單返回失敗，請重試")
                    return
                }
                // A token the server already confirmed is consumed instead of being sent for
                // verification a second time.
                if (ConfirmedOrderCache.getInstance(getActivity()).isConfirmed(purchase.dramaboxapp())) {
                    consumeWithMessage(purchase, "服务端已确认过订单,")
                    return
                }
                XlogUtils.d("rechargeWay", "GooglePayHelper_restore OriginalJson: " + purchase.originalJson + "   Signature: " + purchase.signature)
                // The PurchaseAndType value is 0 or 1, which is at least 0, so reportPurchase
                // marks this purchase with the restore scene.
                reportPurchase(purchase, purchaseAndType.type)
                return
            }
            // Suffix 1 means the list held purchases but none needed restoring; suffix 2 below
            // means the list was empty.
            onFail(43, "没有需要恢复购买的订单1")
        } else onFail(43, "没有需要恢复购买的订单2")
    }


    /**
     * Asks the store for the billing country; on code 0 with a config, it saves the code and adds
     * it as the "country-code" header. Failures and a missing client produce no report.
     */
    fun requestCountryCode() {
        XlogUtils.d("GooglePayHelper_", "getCountryCode")
        val params = GetBillingConfigParams.newBuilder().build()
        billingClient?.getBillingConfigAsync(params) { billingResult, billingConfig ->
            if (billingResult.responseCode == 0 && billingConfig != null) {
                val code = billingConfig.countryCode
                XlogUtils.d("GooglePayHelper_", "getCountryCode=$code")
                RechargeStore.saveCountryCode(code)
                HeaderStore.addHeader("country-code", code)
            }
        }
    }


    /**
     * Loads product details for the given skus as in-app products and retries up to 3 times, 2
     * seconds apart, while the answer is empty. It then queries the same skus as subscriptions and
     * reports both sets together through onSkuListResult.
     */
    override fun getSkuList(skus: MutableList<String>?) {
        if (skus == null) {
            XlogUtils.d("rechargeWay", "GooglePayHelper_getSkuList: sku must be set")
            onSkuListFail(3, null, "getSkuList null")
            return
        }
        XlogUtils.d("rechargeWay", "GooglePayHelper_getSkuList: params=$skus")
        val products: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        for (sku in skus) {
            if (!TextUtils.isEmpty(sku)) {
                val product = QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("inapp").build()
                products.add(product)
            }
        }
        // When every sku is empty, nothing is queried and no callback is made.
        if (products.size <= 0) {
            return
        }
        // Collects results for this call only; each retry calls getSkuList anew and starts its own
        // list, so retries do not duplicate entries.
        val skuDetailsList: MutableList<ProductDetails> = ArrayList()
        querySkuDetails(products) { billingResult, skuDetails ->
            if (billingResult.responseCode == 0 && skuDetails.size > 0) {
                XlogUtils.d("rechargeWay", "GooglePayHelper_inapp getSkuList: $skuDetails")
                retryCount = 0 // 获取成功时，重置重试次数
                skuDetailsList.addAll(skuDetails)
            } else {
                XlogUtils.d("rechargeWay", "GooglePayHelper_inapp getSkuList: null")
            }
            // 如果获取返回为空，则重试执行3次，每次2秒
            if (skuDetails.isEmpty() && retryCount < 3) {
                // Example: the first empty answer, with retryCount 0, schedules a retry that
                // raises the count to 1. After the third retry the count is 3, so a fourth empty
                // answer moves on to subscriptions with an empty list; at most four in-app queries
                // are made.
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        retryCount++
                        XlogUtils.d("rechargeWay", "GooglePayHelper_inapp getSkuList: 重试次数:$retryCount")
                        getSkuList(skus)
                    }, 2000L
                )
            } else {
                // Reached with a non-empty in-app answer, or once the retries have run out.
                querySubsSkuDetails(skus, skuDetailsList)
            }
        }
    }

    /**
     * queryProductDetail
     */
    private fun querySkuDetails(
        products: List<QueryProductDetailsParams.Product>,
        listener: ProductDetailsResponseListener
    ) {
        // Gate for every ProductDetails query: it checks the client, then runs the query once the
        // connection is ready.
        if (billingClient == null) {
            onFail(41, getString(R.string.str_order_fail))
            return
        }
        runOnBillingReady { querySkuDetailsInner(products, this, listener) }
    }

    private fun querySkuDetailsInner(
        products: List<QueryProductDetailsParams.Product>?,
        helper: GooglePayHelper,
        listener: ProductDetailsResponseListener
    ) {
        try {
            // A null product list makes the !! throw; that and any builder exception are reported
            // as code 28.
            val queryProductDetailsParams = QueryProductDetailsParams.newBuilder().setProductList(products!!).build()
            helper.billingClient!!.queryProductDetailsAsync(queryProductDetailsParams, listener)
        } catch (exception: Exception) {
            helper.onFail(28, exception.message)
            XlogUtils.printException(exception)
        }
    }

    /**
     * Runs after the in-app step with the same skus typed "subs", appends whatever comes back to
     * the in-app results, and reports the combined list whether or not this query succeeded.
     */
    private fun querySubsSkuDetails(
        skus: List<String>,
        skuDetailsList: MutableList<ProductDetails>
    ) {
        val products: MutableList<QueryProductDetailsParams.Product> = ArrayList()
        for (sku in skus) {
            if (!TextUtils.isEmpty(sku)) {
                val product = QueryProductDetailsParams.Product.newBuilder().setProductId(sku).setProductType("subs").build()
                products.add(product)
            }
        }
        // Fires only for an empty skus list; getSkuList returns earlier when no sku is non-empty.
        if (skus.size <= 0) {
            onSkuListFail(3, skuDetailsList, "queryProductDetailSub list null")
            return
        }
        querySkuDetails(products) { billingResult: BillingResult, skuDetails: List<ProductDetails> ->
            if (billingResult.responseCode == 0 && skuDetails.isNotEmpty()) {
                XlogUtils.d("rechargeWay", "GooglePayHelper_sub getSkuList: $skuDetails")
                skuDetailsList.addAll(skuDetails)
            } else {
                XlogUtils.d("rechargeWay", "GooglePayHelper_sub getSkuList: null")
            }
            // Example: 2 in-app results and 1 subscription result give a list of 3; if the
            // subscription query fails, the 2 in-app results are still reported.
            onSkuListResult(3, skuDetailsList)
        }
    }

    /**
     * Ends the session: it closes the billing connection, cancels the coroutine scope so pending
     * server calls stop, and clears the activity and callback so later results find no callback.
     */
    override fun orderDestroy() {
        XlogUtils.d("rechargeWay", "orderDestroy")
        billingClient?.endConnection()
        coroutineScope.cancel()
        setActivity(null)
        setCallback(null)
    }

    /**
     * Creates an order on the server; GooglePayHelperOrderEntryCollector then continues to
     * startOrderPurchase with the returned OrderInfo.
     */
    override fun orderEntry(rechargeMoneyId: String?, params: HashMap<String, String>) {
        XlogUtils.d("rechargeWay", "OrderEntry")
        // For pay type 4, unsupported subscriptions end the call here with no callback at all.
        if (getPayWayType() == 4) {
            // 不支持订阅
            if (!areSubscriptionsSupported()) return
        }
        logPurchaseStep(16, productId, "", "")
        // Stored on the helper so the verification collector can attach it to NotifyInfo.
        localPrice = params["recharge_local_price"]
        coroutineScope.launch {
            createOrder(
                rechargeMoneyId,
                localPrice,
                params
            ).collect(GooglePayHelperOrderEntryCollector(this@GooglePayHelper, params))
        }
    }

    /**
     * Defers the restore chain until the connection is ready; the chain ends in restorePurchases.
     */
    override fun restoreOrder(isActual: Boolean, isFirstSubPurchased: Boolean) {
        runOnBillingReady(Runnable { queryPurchasesAndRestore(isActual, this, isFirstSubPurchased) })
    }

    /**
     * Receives every purchase-screen outcome because the client was built with this helper as its
     * listener. Code 0 with purchases sends each one on according to its state, code 1 (the user
     * closed the screen) reports code 36, and anything else ends the order with code 38.
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        if (billingResult.responseCode == 0 && purchases != null && purchases.size > 0) {
            for (purchase in purchases) {
                // 已购买的订单进行处理，其余为待处理
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
                    // Only purchased entries go to verification; pending ones report code 47 with
                    // their state.
                    handlePurchase(purchase)
                } else {
                    logOrderStep(4, productId, getOrderId())
                    onPurchaseFail(47, purchase.purchaseState, "pending", getOrderId(), purchase)
                }
            }
        } else if (billingResult.responseCode == 1) {
            XlogUtils.d("rechargeWay", "用户手动取消")
            logOrderStep(4, productId, getOrderId())
            onOrderFail(36, billingResult.responseCode, getString(R.string.str_fail_google_cannel), getOrderId())
        } else {
            // Handle any other error codes.
            XlogUtils.d("rechargeWay", "GooglePayHelper_ ResponseCode: ${billingResult.responseCode}")
            logOrderStep(4, productId, getOrderId())
            // The billing debug message, when present, is appended to the failure text after
            // ";debug:".
            var errorStr = getString(R.string.str_order_fail)
            if (!TextUtils.isEmpty(billingResult.debugMessage)) {
                errorStr += ";debug:${billingResult.debugMessage}"
            }
            onOrderFail(38, billingResult.responseCode, errorStr, getOrderId())
        }
    }

    /**
     * Turns a completed purchase into a verification request after dropping duplicates and filling
     * in the order id.
     */
    private fun handlePurchase(purchase: Purchase?) {
        if (purchase == null) {
            onFail(45, "handlePurchase purchase null")
            return
        }
        // 阻断相同订单
        if (TextUtils.equals(purchase.dramaboxapp(), lastPurchaseToken)) {
            // Example: for two updates about the same purchase, the first sets lastPurchaseToken,
            // and the second finds the same value and returns here without a second report.
            XlogUtils.printError("阻断相同订单")
            return
        }
        lastPurchaseToken = purchase.dramaboxapp()
        val purchaseData = purchase.originalJson
        val accountIdentifiers = purchase.accountIdentifiers
        val orderId = if (accountIdentifiers != null) accountIdentifiers.dramabox().toString() else ""
        // The account-identifier id is used only when no order id is set, so an id from order
        // creation is kept.
        if (!TextUtils.isEmpty(orderId) && getOrderId()
                .isNullOrEmpty()
        ) {
            setOrderId(orderId)
        }
        logPurchaseStep(3, productId, getOrderId(), purchase.dramaboxapp())
        if (TextUtils.isEmpty(purchaseData)) {
            onOrderError(45, "handlePurchase purchaseData null", getOrderId())
            return
        }
        XlogUtils.d("rechargeWay", "GooglePayHelper_handlePurchase OriginalJson: ${purchase.originalJson}   Signature: ${purchase.signature}")
        // Type -1 marks a live purchase, so reportPurchase uses scene 1 rather than the restore
        // scene.
        reportPurchase(purchase, -1)
    }

    /**
     * Uses the older queryPurchasesAsync(String) overload and hands the answer to
     * onPurchasesChecked; startOrderPurchase calls this when the "fff" check is non-zero.
     */
    fun queryPurchasesAsync(cont: OrderInfo) {
        // Pay type 4 queries subscriptions and fails with code 51 when they are unsupported; other
        // pay types query in-app purchases.
        val skuType = if (getPayWayType() == 4) {
            // 不支持订阅
            if (!areSubscriptionsSupported()) {
                onFail(51, "不支持订阅")
                return
            }
            "subs"
        } else "inapp"
        billingClient!!.queryPurchasesAsync(skuType) { billingResult, purchases ->
            onPurchasesChecked(cont, this, skuType, billingResult, purchases)
        }
    }
    /**
     * Makes the same go-ahead decision as onPurchasesQueried for the older query path, but matches
     * purchases through ll() instead of I().
     */
    fun onPurchasesChecked(context: OrderInfo, helper: GooglePayHelper, type: String, billingResult: BillingResult, purchases: List<Purchase>) {
        if (billingResult.responseCode == 0) {
            if (purchases.isNotEmpty()) {
                for (purchase in purchases) {
                    XlogUtils.d(
                        "rechargeWay",
                        "GooglePayHelper_ queryPurchases:" + purchase.originalJson + "   Signature::" + purchase.signature
                    )
                    if (purchase.ll().contains(context.sku) && purchase.purchaseState == 1) {
                        if (purchase.isAcknowledged) {
                            if (helper.getPayWayType() == 4) {
                                helper.acknowledgeAndNotify(purchase, context, 1)
                            } else {
                                helper.consumePurchase(purchase, context, 1)
                            }
                            XlogUtils.d("rechargeWay",
                                    "GooglePayHelper_当前商品服务端已消耗 payWayType=" + helper.getPayWayType())
                            return
                        } else {
                            XlogUtils.d("rechargeWay",
                                "GooglePayHelper_queryPurchases 当前商品服务端未消耗 payWayType=" + helper.getPayWayType())
                            if (!ConfirmedOrderCache.getInstance(helper.getActivity())
                                    .isConfirmed(purchase.dramaboxapp())
                            ) {
                                if (helper.getPayWayType() == 4) {
                                    helper.onFail(52, "有未消耗的订阅订单")
                                } else {
                                    helper.onFail(42, helper.getString(R.string.str_order_fail))
                                }
                                return
                            }
                        }
                    }
                }
                helper.startBillingFlow(context, type)
                XlogUtils.d("rechargeWay", "GooglePayHelper_ queryPurchases: recharge")
            } else {
                helper.startBillingFlow(context, type)
                XlogUtils.d("rechargeWay", "GooglePayHelper_没有未消耗商品 payWayType=" + helper.getPayWayType())
            }
        } else {
            helper.onFail(33, helper.getString(R.string.str_order_fail))
        }
    }
    /**
     * 下单前先查询未消耗的购买，再发起支付
     */
    internal fun startOrderPurchase(context: OrderInfo) {
        // The "fff" check chooses the purchase query: a non-zero answer goes through
        // queryPurchasesAsync and onPurchasesChecked, and 0 uses QueryPurchasesParams and
        // onPurchasesQueried. Either way, the order reaches startBillingFlow only when no
        // unfinished purchase blocks it.
        val billingResult = billingClient!!.isFeatureSupported("fff")
        if (billingResult.responseCode != 0) {
            queryPurchasesAsync(context)
        } else {
            val skuType = if (getPayWayType() == 4) {
                // 不支持订阅
                if (!areSubscriptionsSupported()) {
                    onFail(51, "不支持订阅")
                    return
                }
                "subs"
            } else "inapp"

            billingClient!!.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(skuType)
                        .build()
                ) { billingResult, purchases ->
                    onPurchasesQueried(context, this, skuType, billingResult, purchases)
                }
        }
    }
    /**
     * Restore chain: optional in-app messages and country code first, then an in-app purchase
     * query whose handler starts the subscription query, whose handler calls restorePurchases with
     * everything collected.
     */
    private fun queryPurchasesAndRestore(
        isActual: Boolean,
        helper: GooglePayHelper,
        isFirstSubPurchased: Boolean
    ) {
        // Only an actual restore shows the store's in-app messages for category 2, and their
        // result is only logged.
        if (isActual) {
            helper.getActivity()?.let {
                val params = InAppMessageParams.newBuilder()
                    .addInAppMessageCategoryToShow(2).build()
                helper.billingClient?.showInAppMessages(it, params) { inAppMessageResult ->
                    onInAppMessageResult(inAppMessageResult)
                }
            }
        }
        // The country code is fetched only when isFirstSubPurchased is true.
        if (isFirstSubPurchased) {
            helper.requestCountryCode()
        }
        // 把內購和訂閱都獲取出來，在查詢完內購和訂閱。彙報查詢購入商品
        val purchasesList: MutableList<PurchaseAndType> = ArrayList()
        // Makes the same API choice as elsewhere; the shared purchasesList passes through both
        // queries, so in-app entries come before subscription entries.
        if (helper.billingClient!!.isFeatureSupported("fff")
                .responseCode != 0
        ) {
            helper.billingClient!!.queryPurchasesAsync(
                "inapp"
            ) { billingResult1, purchases ->
                collectInAppPurchases(
                    purchasesList,
                    helper,
                    billingResult1,
                    purchases
                )
            }
        } else {
            helper.billingClient!!.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType("inapp")
                    .build()
            ) { billingResult1, purchases ->
                collectQueriedInAppPurchases(
                    purchasesList,
                    helper,
                    billingResult1,
                    purchases
                )
            }
        }
    }

    /**
     * Second step of the restore chain. The stored purchase list is cleared first, so a failed or
     * empty subscription query leaves an empty string saved.
     */
    fun querySubsPurchases(purchasesList: MutableList<PurchaseAndType>) {
        RechargeStore.savePurchaseList("")
        val billingResult = billingClient!!.isFeatureSupported("fff")
        if (billingResult.responseCode != 0) {
            billingClient!!.queryPurchasesAsync(
                "subs"
            ) { billingResult1, purchases ->
                onSubsPurchasesQueried(purchasesList, this, billingResult1, purchases)
            }
        } else {
            billingClient!!.queryPurchasesAsync(
                QueryPurchasesParams.newBuilder()
                    .setProductType("subs")
                    .build()
            ) { billingResult1, purchases ->
                onSubsPurchasesLogged(purchasesList, this, billingResult1, purchases)
            }
        }
    }

    /**
     * Saves the subscriptions as a JSON array of {dataSignature, resultInfo} objects, adds them to
     * the list as type 1, and calls restorePurchases even when the query failed. Two subscriptions
     * give an array of two objects.
     */
    private fun onSubsPurchasesQueried(
        purchasesList: MutableList<PurchaseAndType>,
        helper: GooglePayHelper,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        if (billingResult.responseCode == 0 && purchases.isNotEmpty()) {
            val subPurchasesList = JSONArray()
            try {
                for (purchase in purchases) {
                    val jsonObject = JSONObject()
                    jsonObject.put("dataSignature", purchase.signature)
                    jsonObject.put("resultInfo", purchase.originalJson)
                    subPurchasesList.put(jsonObject)
                    purchasesList.add(PurchaseAndType(purchase, 1))
                }
            } catch (e: JSONException) {
                XlogUtils.printException(e)
            }
            RechargeStore.savePurchaseList(subPurchasesList.toString())
        }
        helper.restorePurchases(purchasesList)
    }

    /**
     * Same handling as onSubsPurchasesQueried for the QueryPurchasesParams path, with the
     * subscription count logged first.
     */
    private fun onSubsPurchasesLogged(
        purchasesList: MutableList<PurchaseAndType>,
        helper: GooglePayHelper,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        XlogUtils.d("rechargeWay", "订阅列表=" + purchases.size)
        if (billingResult.responseCode == 0 && purchases.isNotEmpty()) {
            val subPurchasesList = JSONArray()
            try {
                for (purchase in purchases) {
                    val jsonObject = JSONObject()
                    jsonObject.put("dataSignature", purchase.signature)
                    jsonObject.put("resultInfo", purchase.originalJson)
                    subPurchasesList.put(jsonObject)
                    purchasesList.add(PurchaseAndType(purchase, 1))
                }
            } catch (e: JSONException) {
                XlogUtils.printException(e)
            }
            RechargeStore.savePurchaseList(subPurchasesList.toString())
        }
        helper.restorePurchases(purchasesList)
    }

    /**
     * Adds in-app purchases as type 0; the subscription step runs whatever the in-app answer was,
     * so a failed in-app query still leads to a restore of subscriptions.
     */
    private fun collectInAppPurchases(
        purchasesList: MutableList<PurchaseAndType>,
        helper: GooglePayHelper,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        if (billingResult.responseCode == 0) {
            if (purchases.isNotEmpty()) {
                for (purchase in purchases) {
                    purchasesList.add(PurchaseAndType(purchase, 0))
                }
            }
        }
        helper.querySubsPurchases(purchasesList)
    }

    /**
     * Counterpart of collectInAppPurchases for the QueryPurchasesParams path, with the same type 0
     * and the same unconditional next step.
     */
    private fun collectQueriedInAppPurchases(
        purchasesList: MutableList<PurchaseAndType>,
        helper: GooglePayHelper,
        billingResult: BillingResult,
        purchases: List<Purchase>
    ) {
        if (billingResult.responseCode == 0) {
            if (purchases.isNotEmpty()) {
                for (purchase in purchases) {
                    purchasesList.add(PurchaseAndType(purchase, 0))
                }
            }
        }
        helper.querySubsPurchases(purchasesList)
    }

    /**
     * Only logs the in-app message result; no state changes here.
     */
    private fun onInAppMessageResult(inAppMessageResult: InAppMessageResult) {
        when (inAppMessageResult.responseCode) {
            0 ->
                // 處理不需要操作的情況。
                XlogUtils.d("rechargeWay", "NO_ACTION_NEEDED")
            1 ->
                // 当用户订阅状态更改时，处理显示通知的情况。
                XlogUtils.d("rechargeWay", "SUBSCRIPTION_STATUS_UPDATED")
            else -> // 处理未知情况。
                XlogUtils.d("rechargeWay", "" + inAppMessageResult.responseCode)
        }
    }

    /**
     * Sends the purchase to the server for verification and passes the answer to
     * GooglePayHelperNotifyServerCollector, which consumes or acknowledges the purchase only after
     * the server accepts it.
     */
    private fun notifyServer(map: HashMap<String, Any?>, purchase: Purchase) {
        XlogUtils.d("rechargeWay", "通知服务端检验订单")
        // The scene that reportPurchase wrote decides whether this counts as a restore, which
        // selects log step 8 or 7 here and 10 or 6 on failure in the collector.
        val isRestore = map["orderSourceScene"] == getRestoreScene()
        val orderId = map["orderId"].toString()
        // The constructor productId wins; without it, the first element of purchase.I() is used.
        val productId =
            if (!this.productId.isNullOrEmpty()) this.productId else purchase.I()[0]

        if (isRestore) {
            logPurchaseStep(8, purchase.I()[0], getOrderId(), purchase.dramaboxapp())
        } else {
            logPurchaseStep(7, productId, getOrderId(), purchase.dramaboxapp())
        }
        coroutineScope.launch {
           verifyOrder(map).collect(
                    GooglePayHelperNotifyServerCollector(
                        this@GooglePayHelper,
                        purchase,
                        orderId,
                        isRestore,
                        productId
                    )
                )
        }
    }

    /**
     * type is -1 for a live purchase and 0 or 1 for a restore, so any value of at least 0 selects
     * the restore scene; actionType 2 and the pay type are sent along with the purchase JSON and
     * signature.
     */
    private fun reportPurchase(purchase: Purchase, type: Int) {
        val paramsMap = HashMap<String, Any?>()
        paramsMap["orderId"] = getOrderId()
        paramsMap["orderSourceScene"] = if (type >= 0) getRestoreScene() else 1
        paramsMap["actionType"] = 2
        paramsMap["pwType"] = getPayWayType()
        paramsMap["resultInfo"] = purchase.originalJson
        paramsMap["dataSignature"] = purchase.signature
        // 通知服务端检验订单
        notifyServer(paramsMap, purchase)
    }

    /**
     * Acknowledges a subscription purchase and picks the next step by type. With an order, type 1
     * restarts the "subs" flow whether or not the acknowledgement worked; type 2 reports code 44
     * on success; and type 3, from the verification collector, does nothing on success. Any
     * failure that does not restart the flow reports code 52.
     */
    internal fun acknowledgeAndNotify(
        purchase: Purchase,
        context: OrderInfo?,
        type: Int
    ) {
        acknowledgePurchase(purchase) { billingResult: BillingResult ->
            if (billingResult.responseCode == 0) {
                XlogUtils.d("rechargeWay", "GooglePayHelper_VIP订阅消耗成功！！")
                if (type == 1 && context != null) {
                    startBillingFlow(context, "subs")
                } else if (type == 2) {
                    onFail(44, "订阅订单恢复成功")
                }
            } else {
                if (type == 1 && context != null) {
                    startBillingFlow(context, "subs")
                } else {
                    onFail(52, "订阅消耗失败")
                }
            }
        }
    }

}
