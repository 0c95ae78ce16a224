/*
 * Holds one platform switch entry. When an argument is left out, id and status default to null and
 * the text fields default to an empty string.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class Switch(
    val id: Int? = null,
    val name: String? = "",
    val switchKey: String? = "",
    val switchType: String? = "",
    val switchValue: String? = "",
    val status: Int? = null
) {
    companion object {
        init {
            // Binds this class's native methods
            modder.registerNativesForClass(189, Switch::class.java)
            Hidden0.special_clinit_189_200(Switch::class.java)
        }
    }
}
