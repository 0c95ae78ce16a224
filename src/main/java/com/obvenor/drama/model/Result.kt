/*
 * Wraps one boolean outcome flag that defaults to true when omitted.
 */
package com.obvenor.drama.model

data class Result(
    var result:Boolean = true
)
