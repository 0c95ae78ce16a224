package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

/**
 * Changing reserveStatus, columnPos or contentPos changes equals and hashCode, since data classes
 * compare every constructor field.
 */
data class ReserveDetail(
    val bookId: String,
    val bookName: String,
    val coverWap: String,
    val introduction: String,
    val tags: List<String>?,
    var reserveStatus: Int,
    val bookShelfTime: Long?,
    val bookShelfStatus: Int,
    val reserveVideoPath: String?,
    val markNamesConnectKey: String?,
    var columnPos: String?,
    var contentPos: String?,
) {
    companion object {
        init {
            modder.registerNativesForClass(149, ReserveDetail::class.java)
            Hidden0.special_clinit_149_330(ReserveDetail::class.java)
        }
    }
}
