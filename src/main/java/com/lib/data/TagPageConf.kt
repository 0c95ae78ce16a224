/*
 * Holds the list of click scene strings for a tag page. The null default marks the list as absent,
 * which is different from an empty list.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class TagPageConf(
    var clickScene: List<String>? = null
) {
    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(196, TagPageConf::class.java)
            Hidden0.special_clinit_196_110(TagPageConf::class.java)
        }
    }
}
