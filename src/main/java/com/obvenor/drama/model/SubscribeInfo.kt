/*
 * Holds one membership subscription's period, subsidy and plan details. Each is* check compares
 * servicePeriod with a single plan code, so at most one of them returns true.
 */
package com.obvenor.drama.model

data class SubscribeInfo(
    var awardDaily: Int,// 补贴金额
    var hasReceived: Int,// 是否补贴过
    var subscribeEndTime: Long,// 会员结束时间
    var subscribeStartTime: Long,// 会员开始时间
    var productId: String,// 会员套餐id
    val awardDays: Int,// 补贴天数
    var remainTime: Long,// 剩余时长
    var servicePeriod:Int = -1,// 订阅周期：0：周订阅；1：月订阅；3：季订阅；6：半年订阅；25：年订阅
    val memberType: Int?,
    val membershipTypeTitle: String?

){
    fun is6Month():Boolean{
        return servicePeriod == 6
    }

    fun isMonth():Boolean{
        return servicePeriod == 1
    }

    fun isWeekly():Boolean{
        return servicePeriod == 0
    }

    fun isQuarter():Boolean{
        return servicePeriod == 3
    }

    /**
     * Yearly plans use code 25, not 12. The default of -1 makes every is* check false.
     */
    fun isYear():Boolean{
        return servicePeriod == 25

    }

}
