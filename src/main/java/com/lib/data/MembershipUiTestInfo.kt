package com.lib.data

/**
 * @Description: 会员相关ui测试数据
 */
data class MembershipUiTestInfo(
        val appIconAndBottomNavUi: Int?,
        val lockUi: Int?
)
