/*
 * Pairs a required duration with a required interval, both immutable integers.
 */
package com.obvenor.drama.model

data class AttConf(
    val duration: Int,
    val interval: Int
)
