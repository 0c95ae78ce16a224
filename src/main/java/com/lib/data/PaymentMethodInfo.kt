package com.lib.data

/**
 * No field has a default, so every caller must pass all four.
 */
data class PaymentMethodInfo(
    /**
     * 角标文案
     */
    val cornerLabel: String?,

    /**
     * 1: 后端显示，2: 后端不显示
     */
    val isSupport: Int?,

    /**
     * 支持第三方渠道数据
     * 1：wallet-pay，2：paypal，3：Payneteasy，4：Crypto，5：Walletwin，6：Op，7： spg
     */
    val tpType: Int?,
    /**
     * 需要按钮展示的文案
     */
    val tpActionTypeContent: String?
)
