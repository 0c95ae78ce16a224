/*
 * Carries two optional flags, reportSubEx and reportUnSub, both false by default, though either
 * can still be set to null.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class ResponseSub(val reportSubEx: Boolean? = false, val reportUnSub: Boolean? = false) {
    companion object {
        init {
            modder.registerNativesForClass(150, ResponseSub::class.java)
            Hidden0.special_clinit_150_120(ResponseSub::class.java)
        }
    }
}
