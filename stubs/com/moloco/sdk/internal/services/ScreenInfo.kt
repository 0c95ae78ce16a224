// Stand-in for Moloco's ScreenInfo: the screen size in dp that the bundled proto mappers read.
package com.moloco.sdk.internal.services

data class ScreenInfo(
    val screenWidthDp: Int,
    val screenHeightDp: Int,
)
