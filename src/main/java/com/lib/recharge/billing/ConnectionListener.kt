/*
 * Bridges the billing client's callback-based setup into a suspending connect call.
 * onBillingSetupFinished resumes the waiting continuation with the client on success, or with a
 * ConnectBillingServiceException carrying the response code and debug message on failure.
 */
package com.lib.recharge.billing

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class ConnectionListener(
    private val lifecycle: BillingClientLifecycle,
    private val continuation: CancellableContinuation<BillingClient>,
    private val client: BillingClient
) : BillingClientStateListener {
    /**
     * A later disconnect does nothing here, so billingClientRef keeps whatever client was stored.
     */
    override fun onBillingServiceDisconnected() {

    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        if (lifecycle.isResponseOk(billingResult)) {
            lifecycle.log("连接google服务成功")
            // The isActive check avoids resuming a continuation that is already cancelled or
            // completed; the client is stored in billingClientRef only when this resume happens.
            if (continuation.isActive) {
                continuation.resume(client)
                lifecycle.billingClientRef.set(client)
            }
        } else {
            lifecycle.log("连接google服务失败 code=${billingResult.responseCode} msg=${billingResult.debugMessage}")
            if (continuation.isActive) {
                continuation.resumeWithException(
                    ConnectBillingServiceException(
                        billingResult.responseCode,
                        billingResult.debugMessage
                    )
                )
            }
        }

    }

}
