/*
 * Holds one sub-membership's status as nullable fields with no defaults, so absent values arrive
 * as null and callers must null-check them.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

/**
 * 会员状态信息
 */
data class SubInfo(
    val isCancelSub: Int?,
    val isVip: Int?,
    val productId: String?,
    val subscribeEndTime: Long?,
    val subscribeStartTime: Long?,
    val subscribeTitleContent: String?,
    val subscribePlatformType: Int?,
) {
    companion object {
        /**
         * Companion init blocks run during the outer class's static initialization, so binding
         * finishes before any instance is used.
         */
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(186, SubInfo::class.java)
            Hidden0.special_clinit_186_200(SubInfo::class.java)
        }
    }
}
