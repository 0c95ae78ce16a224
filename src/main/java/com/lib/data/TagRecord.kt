/*
 * Describes one page of store items with the paging counters current, pages, size and total, each
 * defaulting to 0, plus a nullable records list.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class TagRecord(
    var current: Int = 0,
    var pages: Int = 0,
    var size: Int = 0,
    var total: Int = 0,
    val records: List<StoreItem>?
) {
    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(197, TagRecord::class.java)
            Hidden0.special_clinit_197_210(TagRecord::class.java)
        }
    }
}
