/*
 * Combines the account-wide membership flag and time span with a list of per-subscription SubInfo
 * entries. A missing list arrives as null, not as an empty list.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class SubInfoList(
    val isVip: Int?, //是否开通vip
    val subscribeEndTime: Long?, //会员到期时间
    val subscribeStartTime: Long?, //会员开通时间
    val subscribeInfos: List<SubInfo>? //子会员订阅列表
) {
    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(187, SubInfoList::class.java)
            Hidden0.special_clinit_187_140(SubInfoList::class.java)
        }
    }
}
