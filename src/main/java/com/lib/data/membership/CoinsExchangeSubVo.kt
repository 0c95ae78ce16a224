/*
 * Immutable coin-deduction settings; every field defaults to null, so callers must handle absent
 * values.
 */
package com.lib.data.membership

data class CoinsExchangeSubVo (
    val coinsDeductionNum: Int? = null,
    val coinsExchangeDays: Int? = null,
    val coinsExchangeVipConfId: Int? = null,
    val isSelectCoinsDeductionCheckBox: Int? = null,
    val memberCenterCoinsDeductionText: String? = null,
    val playDetailGuideText: String? = null,
    val coinsExchangeRate: Int? = null
)
