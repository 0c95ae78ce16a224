/*
 * Groups a title, content text, hint type and an optional list of PaymentMethodInfo entries.
 */
package com.lib.data

data class TpAction(
    val tpActionTitle: String?,
    val tpActionContent: String?,
    val tpHintType: String?,
    val tpActionList: List<PaymentMethodInfo>? = null
) {

}
