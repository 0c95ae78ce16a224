package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

/**
 * servicePeriod is -1 when not supplied; memberType and membershipTypeTitle are the only nullable
 * fields.
 */
data class SubscribeInfo(
    var awardDaily: Int,
    var hasReceived: Int,
    var subscribeEndTime: Long,
    var subscribeStartTime: Long,
    var productId: String,
    val awardDays: Int,
    var remainTime: Long,
    var servicePeriod: Int = -1, //服务时长
    val memberType: Int?,
    val membershipTypeTitle: String?,
) {
    /**
     * Native checks, bound when the companion init first runs.
     */
    external fun isWeekly(): Boolean

    external fun isMonth(): Boolean

    external fun isQuarter(): Boolean

    external fun isYear(): Boolean

    external fun is6Month(): Boolean

    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(188, SubscribeInfo::class.java)
            Hidden0.special_clinit_188_390(SubscribeInfo::class.java)
        }
    }
}
