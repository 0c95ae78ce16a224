/*
 * Wraps one mutable Boolean result, which stays true unless a caller passes or sets false.
 */
package com.lib.data

import barot0.hidden.Hidden0
import barot0.modder

data class Result(var result: Boolean = true) {
    companion object {
        init {
            modder.registerNativesForClass(152, Result::class.java)
            Hidden0.special_clinit_152_110(Result::class.java)
        }
    }
}
