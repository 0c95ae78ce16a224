/*
 * Wraps Google Play Billing for the app: it keeps a client connection tied to the process
 * lifecycle, loads localized prices for product ids, starts purchase flows, and turns purchase
 * results into server notifications or failure events. Work enters through the lifecycle
 * callbacks, getSkuList, orderEntry, restorePurchase and Play's onPurchasesUpdated, and each of
 * these first gets a ready client from ensureConnect under connectMutex. Results leave through
 * eventFlow (loading and failure events) and localCurrencyGateway (price lists), while
 * purchaseTrackGateway records numbered tracking steps along the way. orderMutex serializes order
 * entry and purchase processing. The fields orderId, billingParams and billingSub hold the current
 * order and are read by later callbacks.
 */
package com.lib.recharge.billing

import Yd.nUk.TjtLrWCYifur
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.GetBillingConfigParams
import com.android.billingclient.api.InAppMessageParams
import com.android.billingclient.api.PendingPurchasesParams
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResult
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryProductDetailsParams
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.acknowledgePurchase
import com.android.billingclient.api.consumePurchase
import com.android.billingclient.api.queryProductDetails
import com.android.billingclient.api.queryPurchasesAsync
import com.android.billingclient.api.querySkuDetails
import com.fyber.inneractive.sdk.ignite.events.wrappers.Qks.hbeidqFzzRtvcD
import com.lib.common.utils.RetryUtils
import com.lib.data.BillingParamsInfo
import com.lib.log.XlogUtils
import com.lib.recharge.R
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.bean.BillingFail
import com.lib.recharge.bean.LocalCurrency
import com.lib.recharge.bean.OrderInfo
import com.lib.recharge.bean.SkuModel
import com.lib.recharge.bean.SkuOfferModel
import com.lib.recharge.bean.SubscribeChangeVo
import com.lib.recharge.net.RechargeRepository
import prefs.AppPrefs as AppPreferences
import gateway.LocalCurrencyGateway
import gateway.PurchaseRestorer
import gateway.PurchaseTrackGateway
import java.util.ArrayList
import java.util.HashMap
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import api.ApiConfig as RequestHeaders
import org.json.JSONArray
import org.json.JSONObject
import app.dimen.ToastUtils
import java.util.concurrent.atomic.AtomicReference
import kotlin.coroutines.resumeWithException

/**
 * Google Play 结算客户端：连接管理、商品查询、下单、购买回调与补单
 */
class BillingClientLifecycle(
    private val applicationContext: Context,
    val applicationScope: CoroutineScope,
    val ioDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    val purchaseTrackGateway: PurchaseTrackGateway,
    val localCurrencyGateway: LocalCurrencyGateway,
) : PurchaseRestorer, DefaultLifecycleObserver, PurchasesUpdatedListener {

    /**
     * Reset to false in queryPurchases just before it is read there; while it is false, an
     * unacknowledged subscription found before payment ends that flow instead of launching billing
     * again.
     */
    var subscriptionQueried: Boolean = false
    /**
     * Parameters of the order in progress, set in orderEntry and attached to every tracking call
     * and failure event; null until the first order is entered.
     */
    var billingParams: BillingParamsInfo? = null
    /**
     * True when the current order is a subscription; in notifyServer it selects pwType 4 instead
     * of 1 for purchases that are not restores.
     */
    var billingSub: Boolean = false

    val tag = "BillingClientLifecycle"
    fun log(msg: String) = XlogUtils.log(tag, msg)

    // ====== Billing连接管理 ======

    /**
     * 添加一个 Mutex 锁，保证当前只有一个协程可以调用这些连接方法
     */
    private val connectMutex = Mutex()
    /**
     * Held for the whole of orderEntry and for each processPurchase batch; orderEntry checks
     * isLocked first, so a second order shows a toast instead of queuing behind the first.
     */
    val orderMutex = Mutex()

    /**
     * Created with no replay and no buffer, so emit suspends until every current subscriber has
     * taken the event, and an event emitted while nobody collects is dropped.
     */
    val eventFlow = MutableSharedFlow<BillingEvent>()
    override val sharedEventFlow: SharedFlow<BillingEvent>
        get() = eventFlow.asSharedFlow()

    /**
     * Only logs the message; it serves both as a launch context element and as a direct
     * handleException target in restorePurchase and orderEntry, so those failures end in a log
     * line and raise no event.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
        log("exceptionHandler: ${throwable.message}")
    }

    /**
     * Lifecycle.addObserver must be called on the main thread, so registration is posted to
     * mainDispatcher; once added, the observer receives the callbacks up to the process's current
     * state, including onStart if the app is already started.
     */
    init {
        applicationScope.launch(mainDispatcher) {
            ProcessLifecycleOwner.get().lifecycle.addObserver(this@BillingClientLifecycle)
        }
    }

    /**
     * Current client, read and cleared under connectMutex; ensureConnect hands it out only while
     * isReady is true.
     */
    val billingClientRef = AtomicReference<BillingClient?>(null)
    /**
     * Order id of the current purchase, written by recharge from OrderInfo and read by
     * onPurchasesUpdated, tracking calls and failure events; it stays empty until the first
     * recharge.
     */
    var orderId: String = ""

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        log("onCreate")
    }

    /**
     * Each time the process comes to the foreground it reconnects and runs a silent restore query
     * (isClickRestore false), so unacknowledged purchases are reported to the server without user
     * action.
     */
    override fun onStart(owner: LifecycleOwner) {
        log("onStart")
        applicationScope.launch(exceptionHandler) {
            ensureConnect()
            queryPurchase(false)
        }

    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        log("onResume")
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        log("onPause")
    }

    /**
     * The client is released in the background; the next ensureConnect builds a fresh one.
     */
    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        log("onStop")
        applicationScope.launch { disconnect() }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
    }

    /**
     * Play calls this after a billing flow ends. A non-OK code, or OK with a null or empty list,
     * counts as failure: USER_CANCELED gives type 36 and everything else gives 38, and both track
     * step 4. For example, code OK with an empty list lands on 38 "Order Failed". Only the success
     * path reaches processPurchase, as a live purchase (isRestore false).
     */
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: List<Purchase>?) {
        applicationScope.launch(ioDispatcher + exceptionHandler) {
            log("onPurchasesUpdated")
            if (!isResponseOk(billingResult) || purchases.isNullOrEmpty()) {
                if (billingResult.responseCode == BillingClient.BillingResponseCode.USER_CANCELED) {
                    log("用户手动取消")
                    purchaseTrackGateway.track(4, orderId, null, billingParams)
                    emitPurchaseFailed(
                        36,
                        "用户手动取消",
                        orderId,
                        null,
                        billingResult.responseCode,
                        billingResult.debugMessage
                    )
                } else {
                    log(" ResponseCode: ${billingResult.responseCode} debugString: ${billingResult.debugMessage}")
                    purchaseTrackGateway.track(4, orderId, null, billingParams)
                    emitPurchaseFailed(
                        38,
                        "Order Failed",
                        orderId,
                        null,
                        billingResult.responseCode,
                        billingResult.debugMessage
                    )
                }
                return@launch
            }
            // Obtains a ready client again, reconnecting if onStop has cleared the stored one
            // since the flow was launched.
            val client = ensureConnect()
            processPurchase(client, purchases ?: emptyList(), false)
        }
    }

    /**
     * 确保已连接到 Google Play 结算服务并返回可用的 BillingClient。
     * 已有就绪的客户端时直接返回，否则新建客户端并挂起等待连接结果；
     * startConnection 抛出异常时以 ConnectBillingServiceException 恢复协程。
     */
    suspend fun ensureConnect(): BillingClient {
        // 使用 Mutex 明确保证线程安全的并发访问
        return connectMutex.withLock {
            val existingClient = billingClientRef.get()
            // Built on every call, but only the new client created below uses it; it lets one-time
            // and prepaid purchases arrive in the PENDING state.
            val pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .apply {
                    enableOneTimeProducts()  // 启用一次性产品支持
                    enablePrepaidPlans()     // 启用预付计划支持
                }
                .build()
            //检查现有client是否已准备就绪
            if (existingClient != null && existingClient.isReady) {
                // A ready client returns at once; a stored client that exists but is not ready is
                // not reused, and a new one is built in its place.
                return@withLock existingClient
            }
            // 创建计费客户端
            val newClient = BillingClient.newBuilder(applicationContext)
                .enablePendingPurchases(pendingPurchasesParams).setListener(this)
                .build()
            //没有正在使用的连接，开始连接服务
            suspendCancellableCoroutine<BillingClient> { continuation ->
                log("开始连接google服务")
                // 建立连接
                try {
                    // The continuation goes to ConnectionListener together with the new client,
                    // and apart from the catch below nothing here resumes it; connectMutex stays
                    // held meanwhile, so concurrent callers wait for this attempt to finish.
                    newClient.startConnection(
                        ConnectionListener(
                            this,
                            continuation,
                            newClient
                        )
                    )
                } catch (e: Exception) {
                    log("调用startConnection 异常: ${e.message}")
                    // The isActive check keeps a cancelled continuation from being resumed;
                    // otherwise ensureConnect throws ConnectBillingServiceException with code 2
                    // and the exception text.
                    if (continuation.isActive) {
                        continuation.resumeWithException(
                            ConnectBillingServiceException(
                                2,
                                e.message ?: "Unknown error"
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Runs under the same mutex as ensureConnect, so it cannot interleave with a connect in
     * progress; the reference is cleared even when the client was not ready, which forces the next
     * ensureConnect to build a new client.
     */
    suspend fun disconnect() {
        connectMutex.withLock {
            // 获取当前的计费客户端实例
            val client = billingClientRef.get()
            // 如果客户端实例存在并且已经准备好，则结束连接
            if (client != null && client.isReady) {
                client.endConnection()
            }
            // 清除计费客户端实例
            billingClientRef.set(null)
        }
    }

    /**
     * Only BillingResponseCode.OK passes; every other code, ITEM_ALREADY_OWNED included, is
     * treated as failure by the callers.
     */
    fun isResponseOk(result: BillingResult): Boolean {
        return result.responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * 获取地区
     */
    @Throws(ConnectBillingServiceException::class)
    suspend fun getBillingConfig() {
        log("getBillingConfig")
        val client = ensureConnect()
        val billingConfigParams = GetBillingConfigParams.newBuilder().build()
        // The callback runs later, so getBillingConfig returns as soon as the request is issued; a
        // non-OK result or a null config leaves the stored country code and the request header
        // unchanged.
        client.getBillingConfigAsync(billingConfigParams) { billingResult, billingConfig ->
            if (isResponseOk(billingResult) && billingConfig != null) {
                val countryCode = billingConfig.countryCode
                AppPreferences.setCountryCode(countryCode)
                RequestHeaders.addHeader("country-code", countryCode)
            }
        }
    }

    // ====== 初始化: getSkuList / convertProductDetails / convertSkuDetails ======

    @Suppress("UNCHECKED_CAST")
    override fun getSkuList(params: List<String>?) {
        log("货币本地化 getSkuList: params=$params")
        // A null or empty id list publishes a LocalCurrency with a null list and a reason text,
        // without connecting at all.
        if (params.isNullOrEmpty()) {
            localCurrencyGateway.publish(LocalCurrency(null, "getSkuList null"))
        } else {
            applicationScope.launch(ioDispatcher + exceptionHandler) {
                val client = ensureConnect()
                ensureActive()
                // The outcome of isFeatureSupported2 picks the older SkuDetails query here and the
                // ProductDetails query below.
                if (!isFeatureSupported2(client)) {
                    try {
                        // If RetryUtils.retryWithDelay, given 3 and 1000L, lets an exception
                        // through, its message is published with a null list.
                        RetryUtils.retryWithDelay(
                            3, 1000L
                        ) { querySkuDetailsList(client, params) }
                    } catch (e: Exception) {
                        localCurrencyGateway.publish(LocalCurrency(null, e.message))
                    }
                } else {

                    // 1) 准备 inapp 产品（一次性）
                    val inappProducts = params.map { rawId ->
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(rawId)
                            .setProductType(BillingClient.ProductType.INAPP)
                            .build()
                    }

                    // 2) 准备 subs 产品（订阅）
                    val subsProducts = params.map { rawId ->
                        QueryProductDetailsParams.Product.newBuilder()
                            .setProductId(rawId)
                            .setProductType(BillingClient.ProductType.SUBS)
                            .build()
                    }

                    // Every id goes into both lists, so the same id is looked up both as a
                    // one-time product and as a subscription, and both lists are handed to
                    // queryProductDetailsList together.
                    try {
                        RetryUtils.retryWithDelay(
                            3,
                            1000L
                        ) {
                            queryProductDetailsList(
                                client,
                                inappProducts,
                                subsProducts
                            )
                        }
                    } catch (e: Exception) {
                        localCurrencyGateway.publish(LocalCurrency(null, e.message))
                    }
                }
            }
        }
    }

    /**
     * Returns true only when the client reports OK for the feature string "fff"; callers take the
     * ProductDetails and QueryPurchasesParams APIs when it is true and the older SkuDetails and
     * type-string APIs otherwise.
     */
    fun isFeatureSupported2(client: BillingClient): Boolean {
        val responseCode = client.isFeatureSupported("fff")
        return isResponseOk(responseCode)
    }


    /**
     * Maps each product to a SkuModel and publishes the whole list once at the end with a null
     * error.
     */
    fun convertProductDetails(data: List<ProductDetails>) {
        val gpaList = mutableListOf<SkuModel>()
        data.forEach { productDetails ->
            val obj = SkuModel()
            obj.setProductId(productDetails.productId)
            obj.setProductType(productDetails.productType)
            obj.setName(productDetails.name)
            obj.setDescription(productDetails.description)
            obj.setTitle(productDetails.title)

            // One-time products take both the current and original price from
            // oneTimePurchaseOfferDetails and keep no price if it is null; any other product type
            // is handled as a subscription.
            if (productDetails.productType == "inapp") {
                val one_off_pay = productDetails.oneTimePurchaseOfferDetails
                if (one_off_pay != null) {
                    obj.setPrice(one_off_pay.formattedPrice)
                    obj.setPrice_amount_micros(one_off_pay.priceAmountMicros)
                    obj.setPrice_currency_code(one_off_pay.priceCurrencyCode)
                    obj.setOriginalPrice(one_off_pay.formattedPrice)
                    obj.setOriginalPriceAmountMicros(one_off_pay.priceAmountMicros)
                }

            } else {
                val detailsList = productDetails.subscriptionOfferDetails
                // A subscription with no offer details is skipped and does not appear in the
                // published list.
                if (detailsList.isNullOrEmpty()) return@forEach
                val tempOffer = mutableListOf<SkuOfferModel>()
                detailsList.forEach {
                    // An entry with an empty offerId is the base plan, and its first pricing phase
                    // sets the current and original price.
                    if (TextUtils.isEmpty(it.offerId)) {
                        val pricingPhaseList = it.pricingPhases.pricingPhaseList
                        if (pricingPhaseList.isNotEmpty()) {
                            val pricingPhase = pricingPhaseList[0]
                            obj.setPrice(pricingPhase.formattedPrice)
                            obj.setPrice_amount_micros(pricingPhase.priceAmountMicros)
                            obj.setPrice_currency_code(pricingPhase.priceCurrencyCode)
                            obj.setOriginalPrice(pricingPhase.formattedPrice)
                            obj.setOriginalPriceAmountMicros(pricingPhase.priceAmountMicros)
                        }
                    } else {
                        val offer = SkuOfferModel()
                        // Each offer takes its price and cycle data from its first phase, and an
                        // offer with no phases is not added. Every added offer then overwrites the
                        // original price from the first phase of the last entry in detailsList.
                        // With [base 9.99, offer A 0.99], price is 9.99, A is listed at 0.99 and
                        // the original price ends as 0.99; with [A 0.99, base 9.99] the original
                        // price ends as 9.99.
                        offer.setOfferId(it.offerId!!)

                        val pricingPhaseList = it.pricingPhases.pricingPhaseList
                        if (pricingPhaseList.isNotEmpty()) {
                            val pricingPhase = pricingPhaseList[0]
                            offer.setOfferPrice(pricingPhase.formattedPrice)
                            offer.setOfferPriceAmountMicros(pricingPhase.priceAmountMicros)
                            offer.setOfferBillingCycleCount(pricingPhase.billingCycleCount)
                            offer.setOfferRecurrenceMode(pricingPhase.recurrenceMode)
                            offer.setOfferBillingPeriod(pricingPhase.billingPeriod)
                            tempOffer.add(offer)

                            val originalPhaseDetailsList =
                                detailsList[detailsList.size - 1].pricingPhases.pricingPhaseList
                            if (originalPhaseDetailsList.isNotEmpty()) {
                                obj.setOriginalPrice(originalPhaseDetailsList[0].formattedPrice)
                                obj.setOriginalPriceAmountMicros(originalPhaseDetailsList[0].priceAmountMicros)
                            }
                        }
                    }
                }
                // Set even when empty, so a subscription with only a base plan carries an empty
                // offer list.
                obj.setOfferList(tempOffer)
            }
            gpaList.add(obj)
        }
        localCurrencyGateway.publish(LocalCurrency(gpaList, null))
    }

    /**
     * Field-for-field mapping for the older API; unlike convertProductDetails, every SkuDetails
     * produces an entry and no name is set.
     */
    fun convertSkuDetails(data: List<SkuDetails>) {
        val gpaList = data.map { skuTmp ->
            val obj = SkuModel().apply {
                // 商品基本信息
                setProductId(skuTmp.sku)                    // 商品ID
                setProductType(skuTmp.type)                 // 商品类型（"inapp" 一次性，"subs" 订阅）
                setDescription(skuTmp.description)          // 商品描述
                setTitle(skuTmp.title)                      // 商品标题

                // 价格信息
                setOriginalPrice(skuTmp.originalPrice)
                setOriginalPriceAmountMicros(skuTmp.originalPriceAmountMicros)
                setPrice(skuTmp.price)
                setPrice_amount_micros(skuTmp.priceAmountMicros)
                setPrice_currency_code(skuTmp.priceCurrencyCode)
            }

            obj
        }

        localCurrencyGateway.publish(LocalCurrency(gpaList, null))
    }

    // region: 订单处理与状态管理

    /**
     * 记录失败信息并发射购买失败事件
     */
    suspend fun emitPurchaseFailed(
        errorType: Int,
        errDesc: String,
        orderId: String? = null,
        originalJson: String? = null,
        responseCode: Int? = null,
        debugMessage: String? = null,
        isRestore: Boolean = false,
        isClickRestore: Boolean = false,
    ) {
        log("onPurchaseFailed: errorType=$errorType, errDesc=$errDesc, orderId=$orderId, responseCode=$responseCode, debugMessage=$debugMessage, isRestore=$isRestore, isClickRestore= $isClickRestore")
        // billingParams is read once, so this event keeps the params reference it had at this
        // moment even if a later orderEntry assigns new params.
        val params = billingParams
        val fail = BillingFail(
            errorType,
            errDesc,
            responseCode,
            orderId,
            originalJson,
            debugMessage,
            isRestore = isRestore,
            isClickRestore = isClickRestore,
            billingParams = params
        )
        eventFlow.emit(BillingEvent.OnPurchaseFailed(fail))
    }

    suspend fun notifyServerRequest(
        client: BillingClient,
        map: HashMap<String, Any>,
        purchase: Purchase,
        isRestore: Boolean
    ) {
        log("通知服务端校验订单")
        // notifyServer always puts a String under "orderId", so toString returns it as is; a
        // missing key would give the text "null".
        val orderID = map["orderId"].toString()
        val level_sku = purchase.products[0]//商品id

        // Restores track step 8 and live purchases step 7; both pass the field orderId together
        // with the Play order id.
        if (isRestore) {
            purchaseTrackGateway.track(8, orderId, purchase.orderId, billingParams)
        } else {
            purchaseTrackGateway.track(7, orderId, purchase.orderId, billingParams)
        }
        // Suspends until the flow from getNotifyFlow completes, with each emission handled by
        // NotifyServerCollector given the client, purchase, order id and restore flag.
        getNotifyFlow(map).collect(
            NotifyServerCollector(this, client, purchase, orderID, isRestore)
        )
    }

    /**
     * 处理购买结果：已购买且未确认的交易通知服务端校验，待处理的交易发射失败事件
     */
    suspend fun processPurchase(
        client: BillingClient,
        purchaseList: List<Purchase>,
        isRestore: Boolean,
    ): List<Purchase> {
        // The whole batch runs under orderMutex, so an orderEntry started meanwhile sees the lock
        // and shows the in-progress toast.
        orderMutex.withLock {
            log("processPurchase purchaseList size is ${purchaseList.size},")
            purchaseList.forEach { purchase ->
                val purchaseGPAOrderId = purchase.orderId
                val purchaseState = purchase.purchaseState
                val isAcknowledged = purchase.isAcknowledged
                val productId = purchase.products.joinToString(", ")

                log(
                    """
                processPurchase item:
                - GPAOrderId = $purchaseGPAOrderId
                - purchaseState = $purchaseState
                - isAcknowledged = $isAcknowledged
                - productId = $productId
                """.trimIndent()
                )

                // Only PURCHASED purchases that are not yet acknowledged go to the server;
                // acknowledged ones and other states except PENDING are passed over without any
                // event.
                if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED
                    && !purchase.isAcknowledged
                ) {
                    log("processPurchase PURCHASED, originalJson=${purchase.originalJson}")
                    if (!isRestore) {
                        purchaseTrackGateway.track(3, orderId, purchase.orderId, billingParams)
                    }
                    notifyServer(client, purchase, isRestore)
                } else if (purchase.purchaseState == Purchase.PurchaseState.PENDING) {
                    if (!isRestore) {
                        purchaseTrackGateway.track(4, orderId, purchase.orderId, billingParams)
                    }
                    emitPurchaseFailed(
                        47,
                        "pending",
                        orderId,
                        purchase.originalJson,
                        purchase.purchaseState
                    )
                }
            }
        }
        // Returns the input list unchanged, whatever happened to each purchase.
        return purchaseList
    }

    suspend fun notifyServer(
        client: BillingClient,
        purchase: Purchase,
        isRestore: Boolean,
    ) {
        val map = hashMapOf<String, Any>()
        val originalJson = purchase.originalJson
        val signature = purchase.signature
        val orderID = if (isRestore) {
            purchase.accountIdentifiers?.obfuscatedAccountId.toString()
        } else {
            orderId
        }

        map["orderId"] = orderID
        // Restore gives orderSourceScene 3 and pwType 2. A live subscription gives scene 1 and
        // pwType 4, and a live one-time purchase gives scene 1 and pwType 1.
        map["orderSourceScene"] = if (isRestore) 3 else 1
        map["actionType"] = 2
        map["pwType"] = if (isRestore) 2 else if (billingSub) 4 else 1
        map["resultInfo"] = originalJson
        map["dataSignature"] = signature
        notifyServerRequest(client, map, purchase, isRestore)
    }

    /**
     * 确认购买（订阅）
     */
    suspend fun acknowledgePurchase(client: BillingClient, purchase: Purchase): BillingResult? {
        // Returns null without calling Play when the purchase is not PURCHASED; otherwise it
        // returns Play's result, whether that is OK or not.
        log("开始确认订阅交易")
        //purchaseState为PENDING或其他，表示购买未完成，不需要确认
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return null
        }
        //创建确认参数，并调用acknowledgePurchase进行确认
        val acknowledgePurchaseParams =
            AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val billingResult = client.acknowledgePurchase(acknowledgePurchaseParams)
        if (isResponseOk(billingResult)) {
            log("确认订阅交易 success")
        } else {
            log("确认订阅交易 failed debugMsg=${billingResult.debugMessage} code=${billingResult.responseCode}")
        }
        return billingResult
    }

    /**
     * 消耗一次性商品
     */
    suspend fun consumeAsync(client: BillingClient, purchase: Purchase): BillingResult? {
        // Consuming a one-time purchase lets the same product be bought again; as in
        // acknowledgePurchase, null means no call was made.
        log("开始确认消耗商品")
        if (purchase.purchaseState != Purchase.PurchaseState.PURCHASED) {
            return null
        }
        val consumeParams =
            ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
        val consumeResult = client.consumePurchase(consumeParams)
        if (isResponseOk(consumeResult.billingResult)) {
            log("确认消耗商品 success")
        } else {
            log("确认消耗商品 failed ${consumeResult.billingResult.debugMessage}")
        }
        return consumeResult.billingResult
    }

    // endregion

    // region: 订阅与一次性商品支付流程

    override suspend fun restorePurchase(isClickRestore: Boolean) {
        // Exceptions from connecting or querying go to exceptionHandler and are only logged, while
        // failure events emitted inside queryPurchase still reach subscribers.
        try {
            queryPurchase(isClickRestore)
        } catch (e: Exception) {
            exceptionHandler.handleException(ioDispatcher, e)
        }
    }

    /**
     * 查询包括已成功支付但未确认的交易
     */
    suspend fun queryPurchase(isClickRestore: Boolean): List<Purchase> =
        withContext(ioDispatcher) {
            log("查询待确认订单")
            // Google服务链接失败, 不能查询
            val client = ensureConnect()
            // Stops here if the caller's coroutine was cancelled while the connection was being
            // established.
            ensureActive()

            // 一次性交易
            val purchaseResult = queryPurchasesByType(client, "inapp")
            // A failed one-time query emits 43 as a restore and returns before subscriptions are
            // queried at all.
            if (!isResponseOk(purchaseResult.billingResult)) {
                log("Query of purchases failed, result code is ${purchaseResult.billingResult.responseCode}")
                emitPurchaseFailed(
                    43,
                    "没有需要恢复购买的订单",
                    null,
                    null,
                    purchaseResult.billingResult.responseCode,
                    purchaseResult.billingResult.debugMessage,
                    true,
                    isClickRestore
                )
                return@withContext emptyList()
            }

            // 订阅交易
            val subsPurchaseResult = queryPurchasesByType(client, "subs")
            // With a logged-in user, active subscriptions are stored and reported as a JSON array;
            // the data is the empty string when the query failed, the list is empty or
            // serialization throws.
            if (AppPreferences.getUserId().isNotEmpty()) {
                val data = if (isResponseOk(subsPurchaseResult.billingResult)
                    && subsPurchaseResult.purchasesList.isNotEmpty()
                ) {
                    runCatching { subsPurchaseResult.purchasesList.toPurchaseJsonArray().toString() }
                        .getOrDefault("")
                } else ""
                AppPreferences.setSubscriptionPurchases(data)
                // The report flow is collected to completion with an empty collector; an exception
                // from it leaves queryPurchase before any purchase is processed.
                RechargeRepository.repositoryOrInit().reportUserSub(
                    data
                ).collect { }
            }

            // Combine both results
            val validPurchases =
                purchaseResult.purchasesList + subsPurchaseResult.purchasesList

            log("Query of purchases success, purchase size ${validPurchases.size}")
            // A non-empty list goes to processPurchase as a restore, which only notifies
            // unacknowledged PURCHASED items, so a list of already-acknowledged purchases produces
            // no event; an empty list emits 43.
            if (validPurchases.isNotEmpty()) {
                processPurchase(client, validPurchases, true)
            } else {
                emitPurchaseFailed(
                    43,
                    "没有需要恢复购买的订单",
                    null,
                    null,
                    purchaseResult.billingResult.responseCode,
                    purchaseResult.billingResult.debugMessage,
                    true,
                    isClickRestore
                )
                emptyList()
            }
        }

    /**
     * Both branches are suspending billing-ktx calls that return a PurchasesResult; the String
     * overload is the older API.
     */
    suspend fun queryPurchasesByType(client: BillingClient, type: String): PurchasesResult {
        //1.支持新版本Api
        return if (isFeatureSupported2(client)) {
            val queryPurchasesParams =
                QueryPurchasesParams.newBuilder().setProductType(type).build()
            client.queryPurchasesAsync(queryPurchasesParams)

        } else {
            //2.使用旧版本Api
            client.queryPurchasesAsync(type)
        }
    }

    /**
     * Each purchase becomes {dataSignature, resultInfo}, the same keys notifyServer sends for a
     * single purchase.
     */
    fun List<Purchase>.toPurchaseJsonArray(): JSONArray {
        val result = JSONArray()
        forEach { purchaseTmp ->
            val tmpJson = JSONObject()
            tmpJson.put("dataSignature", purchaseTmp.signature)
            tmpJson.put("resultInfo", purchaseTmp.originalJson)
            result.put(tmpJson)
        }
        return result
    }


    // endregion

    // region: 下单链路

    override suspend fun orderEntry(activity: Activity, params: BillingParamsInfo) {
        withContext(ioDispatcher) {
            // If another order or a purchase batch holds the mutex, the user gets a toast and this
            // call returns instead of waiting for it.
            if (orderMutex.isLocked) {
                ToastUtils.showRes(R.string.str_order_process)
                return@withContext
            }
            orderMutex.withLock {
                log("OrderEntry")
                // Subscribers see loading before the connection attempt; a connect failure is only
                // passed to exceptionHandler, and order entry ends there.
                eventFlow.emit(BillingEvent.OnLoading)
                val client = try {
                    ensureConnect()
                } catch (e: Exception) {
                    exceptionHandler.handleException(ioDispatcher, e)
                    return@withContext
                }
                ensureActive()
                // billingSub and billingParams are set before the subscription check, so failure
                // event 51 already carries this order's params.
                billingSub = params.isBillingSub()
                billingParams = params
                if (billingSub && !areSubscriptionsSupported(client)) {
                    // 订阅不支持
                    emitPurchaseFailed(51, "不支持订阅")
                    return@withContext
                }

                purchaseTrackGateway.track(16, null, null, billingParams)

                // The lock stays held until the flow from buildOrderFlow completes, with each
                // emission handled by OrderEntryCollector given the activity and client.
                buildOrderFlow(params).collect(
                    OrderEntryCollector(
                        this@BillingClientLifecycle, params, activity, client
                    )
                )
            }
        }
    }

    /**
     * Logs and returns whether the client reports OK for FeatureType.SUBSCRIPTIONS.
     */
    fun areSubscriptionsSupported(billingClient: BillingClient): Boolean {
        val billingResult = billingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)
        val responseCode = billingResult.responseCode
        log("areSubscriptionsSupported ${responseCode == BillingClient.BillingResponseCode.OK}")
        return responseCode == BillingClient.BillingResponseCode.OK
    }

    /**
     * Billing交易
     */
    @Suppress("DEPRECATION")
    suspend fun recharge(
        activity: Activity,
        client: BillingClient,
        orderInfo: OrderInfo,
        type: String
    ) {
        // A finishing activity ends the call silently, without emitting any event.
        if (activity.isFinishing) return
        log("launchBillingFlow")

        // A null sku throws a NullPointerException here.
        val id = orderInfo.sku!!
        val changeSubscribe: SubscribeChangeVo? = orderInfo.subscribeChangeVo
        val offerI = orderInfo.offerId
        // From here on, onPurchasesUpdated and every failure event refer to this order id.
        orderId = orderInfo.orderId

        // Older API path: it queries SkuDetails and returns after launching or failing, never
        // reaching the ProductDetails path below.
        if (!isFeatureSupported2(client)) {
            //使用旧版本Api
            val skuList = arrayListOf(id)
            val params = SkuDetailsParams.newBuilder().setType(type).setSkusList(skuList).build()
            //查询商品详情，成功后再获取商品信息
            val skuDetailsResult = client.querySkuDetails(params)
            if (isResponseOk(skuDetailsResult.billingResult) && !skuDetailsResult.skuDetailsList.isNullOrEmpty()) {
                val billingClientSkuDetails = skuDetailsResult.skuDetailsList!![0]
                //查询缓存商品信息成功
                val vrChangeOrderId =
                    if (changeSubscribe != null) changeSubscribe.originSubOrderId else orderId
                val builder = BillingFlowParams.newBuilder().setSkuDetails(billingClientSkuDetails)
                // A subscription change tags the purchase with the original subscription's order
                // id, and otherwise with this order's id; notifyServer reads the tag back on
                // restore, and it is skipped when null or empty.
                if (!vrChangeOrderId.isNullOrEmpty()) builder.setObfuscatedAccountId(
                    vrChangeOrderId
                )

                // 订阅更换套餐
                if (billingClientSkuDetails.type == BillingClient.ProductType.SUBS
                    && changeSubscribe != null && !changeSubscribe.userPrePurchaseToken.isNullOrEmpty()
                ) {

                    // subscribeChangeType is passed to Play unchanged as the replacement mode,
                    // together with the previous purchase token.
                    val subscriptionReplacementMode = changeSubscribe.subscribeChangeType
                    log("subscriptionReplacementMode else = $subscriptionReplacementMode")
                    val builder1 =
                        BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                            .setSubscriptionReplacementMode(subscriptionReplacementMode)

                    builder1.setOldPurchaseToken(changeSubscribe.userPrePurchaseToken)
                    builder.setSubscriptionUpdateParams(builder1.build())
                }

                //启动购买流程
                client.launchBillingFlow(activity, builder.build())
            } else {
                emitPurchaseFailed(
                    46,
                    "查询商品失败",
                    orderId,
                    null,
                    skuDetailsResult.billingResult.responseCode,
                    skuDetailsResult.billingResult.debugMessage
                )
            }
            // Ends the older-API path.
            return
        }
        val productDetailsParamsList = ArrayList<QueryProductDetailsParams.Product>()
        val product = QueryProductDetailsParams.Product.newBuilder()
            .setProductId(id)
            .setProductType(type)
            .build()
        productDetailsParamsList.add(product)
        val queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
            .setProductList(productDetailsParamsList)
            .build()
        //查询商品详情，成功后再获取商品信息
        val productDetailsResult = client.queryProductDetails(queryProductDetailsParams)
        // A non-OK query result is turned into null, so it fails the same way as an empty list.
        val mData =
            if (isResponseOk(productDetailsResult.billingResult)) productDetailsResult.productDetailsList else null
        if (!mData.isNullOrEmpty()) {
            val billingClientProductDetails = mData[0]
            //查询缓存商品信息成功
            val productDetailsParamsBuilder =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                    .setProductDetails(billingClientProductDetails)
            // Every non-INAPP product gets an offer token, even an empty one when the product has
            // no offers.
            if (billingClientProductDetails.productType != BillingClient.ProductType.INAPP) {
                //订阅商品，获取响应的	offerToken，用以拉起支付界面

                val offersDetailsList =
                    billingClientProductDetails.subscriptionOfferDetails
                var offerToken: String = ""
                if (!offersDetailsList.isNullOrEmpty()) {
                    //依次取：offerId 匹配的、无 offerId 的、第一个优惠的 offerToken
                    offerToken = offersDetailsList.firstOrNull {
                        // The order of preference is: the offer whose id matches, then an entry
                        // without an offerId, then the first entry. For offers [a, base] and
                        // offerI "b", the base plan's token is used. Because
                        // TextUtils.equals(null, null) is true, a null offerI already matches the
                        // first entry with a null offerId in this first step.
                        TextUtils.equals(offerI, it.offerId)
                    }?.offerToken ?: ""
                    if (offerToken.isEmpty()) {
                        offerToken = offersDetailsList.firstOrNull {
                            it.offerId.isNullOrEmpty()
                        }?.offerToken ?: ""
                    }
                    if (offerToken.isEmpty()) {
                        offerToken = offersDetailsList.firstOrNull()?.offerToken ?: ""
                    }
                }
                //设置商品对应的优惠周期
                productDetailsParamsBuilder.setOfferToken(offerToken)
            }
            val paramsList = ArrayList<BillingFlowParams.ProductDetailsParams>()
            paramsList.add(productDetailsParamsBuilder.build())
            // Same tagging rule as on the older path: originSubOrderId for a subscription change,
            // otherwise orderId.
            val vrChangeOrderId =
                if (changeSubscribe != null) changeSubscribe.originSubOrderId else orderId
            val builder = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(paramsList)
            if (!vrChangeOrderId.isNullOrEmpty()) {
                builder.setObfuscatedAccountId(vrChangeOrderId)
            }

            // 订阅更换套餐
            if (billingClientProductDetails.productType == BillingClient.ProductType.SUBS
                && changeSubscribe != null && !changeSubscribe.userPrePurchaseToken.isNullOrEmpty()
            ) {

                val subscriptionReplacementMode = changeSubscribe.subscribeChangeType
                log(TjtLrWCYifur.SShEAmikDqenJrq + subscriptionReplacementMode)
                @SuppressLint("WrongConstant")
                val builder1 =
                    BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                        .setOldPurchaseToken(changeSubscribe.userPrePurchaseToken)
                        .setSubscriptionReplacementMode(subscriptionReplacementMode)

                builder.setSubscriptionUpdateParams(builder1.build())
            }

            //启动购买流程

            try {
                // The returned BillingResult is not examined, since results of the flow arrive in
                // onPurchasesUpdated; only a thrown exception is reported here, as 53.
                client.launchBillingFlow(activity, builder.build())
            } catch (e: Exception) {
                log("launchBillingFlow 异常: ${e.message}")
                // 即使 launchBillingFlow 失败，也要发射失败事件
                emitPurchaseFailed(
                    53,
                    "拉起支付失败",
                    orderId,
                    null,
                    BillingClient.BillingResponseCode.ERROR,
                    e.message ?: "Unknown error"
                )
            }
        } else {
            log("launchBillingFlow 查询商品失败: ${productDetailsResult.billingResult.debugMessage} ; ${productDetailsResult.billingResult.responseCode}")
            // A failed or empty product query is reported as 46 with Play's code and message.
            emitPurchaseFailed(
                46,
                "查询商品失败",
                orderId,
                null,
                productDetailsResult.billingResult.responseCode,
                productDetailsResult.billingResult.debugMessage
            )
        }
    }

    /**
     * 拉起Google支付前先查询是否有待消耗发货商品
     * 操作前先查询，防止消耗失败，导致无法再次支付
     */
    suspend fun queryPurchases(
        activity: Activity,
        client: BillingClient,
        orderInfo: OrderInfo,
        type: String
    ) {
        // 尝试查询待消耗的订单
        if (activity.isFinishing || activity.isDestroyed) return

        // Both types are queried, but only the one-time result's code is checked below.
        val resultInapp = queryPurchasesByType(client, BillingClient.ProductType.INAPP)
        val purchaseResult = queryPurchasesByType(client, BillingClient.ProductType.SUBS)

        // A failed one-time query is reported as 33 and no payment is launched.
        if (!isResponseOk(resultInapp.billingResult)) {
            log("Query of purchases failed,result code is ${resultInapp.billingResult.responseCode} ${resultInapp.billingResult.debugMessage}")
            emitPurchaseFailed(
                33,
                "queryPurchases failed",
                orderInfo.orderId,
                null,
                resultInapp.billingResult.responseCode,
                resultInapp.billingResult.debugMessage
            )
            return
        }
        // 重置订阅查询状态
        subscriptionQueried = false
        // 合并查询平台购买信息返回数据
        val purchases = resultInapp.purchasesList + purchaseResult.purchasesList
        // Picks the newest matching purchase that is PURCHASED with a non-empty token; for two
        // purchases of the same sku at times 100 and 200, the one at 200 is chosen.
        val purchase = purchases
            .filter {
                it.products.contains(orderInfo.sku) && it.purchaseState == Purchase.PurchaseState.PURCHASED && it.purchaseToken.isNotEmpty()
            }
            .maxByOrNull {
                it.purchaseTime
            }

        purchase?.let {
            log("下单后queryPurchases orderId=${it.orderId} isAcknowledged=${it.isAcknowledged}" + hbeidqFzzRtvcD.RFHGRGHc + it.originalJson)
        }

        // 如果没有待确认的订单，直接进行购买
        if (purchase == null) {
            // No owned purchase of this sku blocks the order, so billing is launched directly.
            log("无待确认订单，直接发起购买")
            recharge(activity, client, orderInfo, type)
            return
        }

        // 如果待确认订单未被确认，则进行补单
        if (!purchase.isAcknowledged) {
            // Sent as a restore, so the server receives the order id stored on that purchase
            // rather than the new order's id.
            log("queryPurchases 当前商品服务端未确认 type=$type")
            notifyServer(client, purchase, true)
            // 订阅类型且订阅尚未查询过时，不再拉起支付
            if (type == BillingClient.ProductType.SUBS && !subscriptionQueried) {
                // With subscriptionQueried just reset to false, a subscription order stops here
                // after notifying; a one-time order goes on to launch payment once notifyServer
                // returns.
                return
            }

            // 重试拉起支付
            recharge(activity, client, orderInfo, type)
            return
        }
        // For an already-acknowledged purchase, a subscription is acknowledged again and a
        // one-time product is consumed before paying again.
        log("下单后queryPurchases 当前商品已确认状态 仍需调用确认Api")
        // 如果待确认订单已被确认，订阅进行确认，其余进行消耗
        val responseObj = if (type == BillingClient.ProductType.SUBS) {
            acknowledgePurchase(client, purchase)
        } else {
            consumeAsync(client, purchase)
        }

        log("充值前发起消耗的结果= ${responseObj?.let { isResponseOk(it) }} type=$type")
        // OK or ITEM_NOT_OWNED lets the payment go ahead; a null result or any other code is
        // reported below as failure 34.
        if ((responseObj != null && isResponseOk(responseObj)) || responseObj?.responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
            recharge(activity, client, orderInfo, type)
            return
        }
        // Carries the purchase JSON and Play's code and message, both null when no billing call
        // was made.
        emitPurchaseFailed(
            34,
            "消耗失败",
            orderId,
            purchase.originalJson,
            responseObj?.responseCode,
            responseObj?.debugMessage
        )

    }

    @Throws(ConnectBillingServiceException::class)
    suspend fun showInAppMessaging(activity: Activity) {
        // A finishing or destroyed activity ends the call before any connection attempt.
        if (activity.isFinishing || activity.isDestroyed) return
        log("showInAppMessaging start")
        // Requests the TRANSACTIONAL category and then every category, so all in-app message types
        // may be shown.
        val inAppMessageParams = InAppMessageParams.newBuilder()
            .addInAppMessageCategoryToShow(InAppMessageParams.InAppMessageCategoryId.TRANSACTIONAL)
            //包含所有InAppMessageCategoryId枚举
            .addAllInAppMessageCategoriesToShow()
            .build()
        val client = ensureConnect()
        log("showInAppMessaging arrive")
        // The result callback is empty, so whatever the messages report back is not acted on.
        client.showInAppMessages(activity, inAppMessageParams) { }
    }

}
