/*
 * Holds four optional values for DramaPurchase.emailConf; award defaults to 0, the rest to null.
 */
package com.lib.recharge.bean

data class EmailConf(
    val actSourceId: String? = null,
    val award: Int? = 0,
    val groupId: String? = null,
    val layerId: String? = null
) {

}
