/*
 * Wraps one TagRecord page of store items. The page is non-null, so an instance can't be built
 * without a record.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class TagData(
    var tagPageList: TagRecord
) {
    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(195, TagData::class.java)
            Hidden0.special_clinit_195_90(TagData::class.java)
        }
    }
}
