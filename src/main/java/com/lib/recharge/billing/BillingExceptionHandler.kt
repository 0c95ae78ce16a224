/*
 * Turns uncaught coroutine failures in the billing flow into purchase-failed events. The handler
 * logs the throwable under the lifecycle's tag, maps it to a BillingFail, and publishes that on
 * the lifecycle's eventFlow from the lifecycle's applicationScope.
 */
package com.lib.recharge.billing

import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.bean.BillingFail
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch

class BillingExceptionHandler(
    key: CoroutineExceptionHandler.Key,
    private val lifecycle: BillingClientLifecycle
) : AbstractCoroutineContextElement(key), CoroutineExceptionHandler {

    override fun handleException(context: CoroutineContext, exception: Throwable) {
        XlogUtils.l(lifecycle.tag, exception)
        // A connection failure passes the billing response code and error text into a BillingFail
        // with code 35. Any other throwable gets code 99 and only its message, which may be null.
        val fail = when (exception) {
            is ConnectBillingServiceException -> BillingFail(
                35,
                "google初始化失败",
                exception.errorCode,
                null,
                null,
                exception.errorString
            )
            else -> {
                BillingFail(
                    99,
                    exception.message,
                    null,
                    null,
                    null,
                    null
                )
            }
        }
        // emit suspends and handleException cannot, so emitting needs a new coroutine in
        // lifecycle.applicationScope.
        lifecycle.applicationScope.launch {
            lifecycle.eventFlow.emit(BillingEvent.OnPurchaseFailed(fail))
        }
    }
}
