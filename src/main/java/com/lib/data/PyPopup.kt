/*
 * Holds a jump URL, a payment method list and a purchase token, each nullable.
 */
package com.lib.data

data class PyPopup(val jumpUrl: String?, val tpActionList: List<PaymentMethodInfo>?, val purchaseToken:String?)
