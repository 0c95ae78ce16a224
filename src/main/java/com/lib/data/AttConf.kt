/*
 * Pair of integer settings, duration and interval, with no defaults.
 */
package com.lib.data

data class AttConf(
    val duration: Int,
    val interval: Int,
)
