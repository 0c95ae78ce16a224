/*
 * Holds one recharge offer's prices, currency, layer and group labels, service period and
 * promotion details as read-only values.
 */
package com.obvenor.drama.model

/**
 * Only couponValidity and promotionPeriod have defaults, so every other field, nullable or not,
 * must be passed.
 */
data class RechargePopUp(
    val couponValidity: Long = 0L,
    val currencyUnit: String?,
    val moneyId: Long?,
    val discountPrice: Double,
    val originalPrice: Double,
    val layerId: String,
    val layerName: String,
    val groupId: String,
    val groupName: String,
    val servicePeriod: Int,
    val operationId: Int?,
    val operationName: String?,
    val productId: String?,
    val promotionPeriod: Int? = 0,
    val promotionCode: String?,
    val discountConfId: Long?
)
