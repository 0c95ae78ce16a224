package com.lib.data

/*
 * Gear, service-period and product-id markers that BillingParamsInfo classifies its items by.
 * Gear types 0 and 1 are coin gears and 2 and 3 plain subscriptions (as the recharge lists read
 * them); the period gears follow.
 */
const val GEAR_COINS = 0
const val GEAR_DEFAULT = 1
const val GEAR_WEEK = 4
const val GEAR_MONTH_AFTER = 5
const val GEAR_6MONTH_AFTER = 6
const val GEAR_HALF_YEAR_AFTER = 7
const val GEAR_YEAR_AFTER = 8
const val GEAR_ONCE = 9

// Service periods as SubscribeInfo documents them: 0 week, 1 month, 3 quarter, 6 half year,
// 25 year.
const val SERVICE_PERIOD_WEEK = 0
const val SERVICE_PERIOD_MONTH = 1
const val SERVICE_PERIOD_QUARTER = 3
const val SERVICE_PERIOD_HALF_YEAR = 6
const val SERVICE_PERIOD_YEAR = 25

const val SUB_GEAR_WEEK = ".week"
const val SUB_GEAR_MONTH = ".month"
const val SUB_GEAR_HALF_YEAR = ".halfyear"
const val SUB_GEAR_YEAR = ".year"

/** Activity type of a season gear. */
const val TYPE_SEASON_GEAR = 3

/** finalLocalPrice holds this when the tenant has no local pricing. */
const val GPPRICE_LOCAL_CURRENCY = "0"
