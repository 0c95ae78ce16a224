package com.lib.recharge.billing

/**
 * The billing service could not be connected: errorCode is the billing response code, errorString
 * its debug message.
 */
class ConnectBillingServiceException(
    val errorCode: Int,
    val errorString: String
) : Exception("connect billing service failed: $errorCode $errorString")
