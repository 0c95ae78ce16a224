/*
 * Pairs a text string with an integer named second.
 */
package com.obvenor.drama.model

data class BubbleConf(
    val second: Int,
    val text: String
)
