package com.lib.data

/**
 * Recharge dialog layouts the server's style codes select (RechargeInfo.getRechargeUiType,
 * RechargeUiTypeParser); DEFAULT stands for "no style given".
 */
enum class RechargeUiGroup {
    L1,
    L2,
    L3,
    L4,
    L5,
    L6,
    DEFAULT
}

/** Maps a recharge style code to its layout; an unknown code gives null. */
object RechargeUiTypeParser {
    @JvmStatic
    fun from(type: Int): RechargeUiGroup? = when (type) {
        -1 -> RechargeUiGroup.L1
        0 -> RechargeUiGroup.L6
        1 -> RechargeUiGroup.L2
        2 -> RechargeUiGroup.L4
        3 -> RechargeUiGroup.L5
        else -> null
    }
}
