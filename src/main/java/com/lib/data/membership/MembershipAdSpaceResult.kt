/*
 * Pairs ad-slot data with coin-exchange settings; either may be null.
 */
package com.lib.data.membership

data class MembershipAdSpaceResult(
    var memberAdvertisingSpaceResponse: MemberAdvertisingSpace? = null, // 广告栏
    var coinsExchangeSubVo: CoinsExchangeSubVo? = null
)
