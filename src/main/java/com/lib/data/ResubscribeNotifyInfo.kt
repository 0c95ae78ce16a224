/*
 * Holds the text and product id for a resubscribe notice. showNotify defaults to 0 and every
 * string to null, so a no-argument instance is valid and fully mutable.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class ResubscribeNotifyInfo(
    var showNotify: Int = 0,
    var primaryTitle: String? = null,
    var secondTitle: String? = null,
    var buttonContent: String? = null,
    var productId: String? = null,
    var notifyMessage: String? = null
) {
    companion object {
        init {
            modder.registerNativesForClass(151, ResubscribeNotifyInfo::class.java)
            Hidden0.special_clinit_151_260(ResubscribeNotifyInfo::class.java)
        }
    }
}
