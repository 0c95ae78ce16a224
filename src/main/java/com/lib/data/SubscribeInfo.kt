/*
 * Describes one subscription: its daily award, received flag, start and end times, remaining time
 * and service period. The is-checks sort servicePeriod into one period kind each, and
 * servicePeriod defaults to -1 when it is left out.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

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
     * Period checks on servicePeriod (0 week, 1 month, 3 quarter, 6 half year, 25 year).
     */
    fun isWeekly(): Boolean = servicePeriod == SERVICE_PERIOD_WEEK

    /**
     * Each check is an exact equality test, so a period value that matches no constant makes all
     * five checks return false.
     */
    fun isMonth(): Boolean = servicePeriod == SERVICE_PERIOD_MONTH

    fun isQuarter(): Boolean = servicePeriod == SERVICE_PERIOD_QUARTER

    fun isYear(): Boolean = servicePeriod == SERVICE_PERIOD_YEAR

    fun is6Month(): Boolean = servicePeriod == SERVICE_PERIOD_HALF_YEAR

    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(188, SubscribeInfo::class.java)
            // Runs after native registration, in the same class initialization.
            Hidden0.special_clinit_188_390(SubscribeInfo::class.java)
        }
    }
}
