/*
 * Mutable holder of subscription coin counts, times, product id and rules, which can be built with
 * no arguments.
 */
package com.obvenor.drama.model

data class SubCoinsInfo(
    var awardDaily: Int = 0,
    var hasReceived: Int = 0,
    var servicePeriod: Int = 0,
    var subscribeStartTime: Long = 0,
    var subscribeEndTime: Long = 0,
    var sumAll: Int = 0,
    var earned: Int = 0,
    var productId: String = "",
    var rules: String = "",
)
