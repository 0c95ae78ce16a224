/*
 * Holds one recharge pop-up offer with its prices, style and group ids, service period and
 * promotion fields. Only couponValidity, memberType, promotionPeriod and tpActionHitResult have
 * defaults of 0, and memberType is the only mutable field.
 */
package com.lib.data

data class RechargePopUp(
    val couponValidity: Long = 0,  //优惠券有效期
    val currencyUnit: String?,
    val moneyId: Long?,
    val discountPrice: Double,
    val originalPrice: Double,
    val layerId: String,  //弹窗样式id
    val layerName: String,
    val groupId: String, //分组id
    val groupName: String,
    val servicePeriod: Int,  //服务期限
    var memberType: Int? = 0,
    val operationId: Int?,
    val operationName: String?,
    val productId: String?, //产品Id
    val promotionPeriod: Int? = 0,
    val promotionCode: String?,  //促销码
    val discountConfId: Long?,  //计费点id
    val needPopUp: Int?,  //是否需要弹窗
    val tpActionHitResult: Int? = 0)
