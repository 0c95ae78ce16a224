package com.lib.data.membership

import com.lib.data.BillingParamsInfo

/**
 * <p>explain： 个人中心按钮</p>
 *
 */
data class UserCenterButtonInfo(
    /**
     * 气泡文案
     */
    var bubbleText: String? = "",
    /**
     * 气泡类型
     */
    var bubbleType: Int? = 0,
    /**
     * 支付地址信息
     */
    var webPaymentVo: BillingParamsInfo?=null

)
