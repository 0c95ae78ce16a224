/*
 * Wraps the list of Switch entries. The list defaults to null rather than empty, so a missing list
 * must be handled apart from an empty one.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class SwitchBean(
    val platFormSwichVoList: List<Switch>? = null
) {
    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(190, SwitchBean::class.java)
            Hidden0.special_clinit_190_100(SwitchBean::class.java)
        }
    }
}
