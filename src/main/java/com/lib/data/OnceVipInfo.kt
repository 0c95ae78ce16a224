package com.lib.data

/**
 * 一次性买断信息
 */
data class OnceVipInfo(
    /**
     * 剩余时间
     */
    val remainTimes: Long? = 0,

    /**
     * 反向折扣
     */
    val reverseDiscount: Double? = 0.0,

    /**
     * 买断状态
     */
    val showOnceVip: Int? = 0,

    /**
     * 支付列表
     */
    var payList: List<BillingParamsInfo>? = null
)
