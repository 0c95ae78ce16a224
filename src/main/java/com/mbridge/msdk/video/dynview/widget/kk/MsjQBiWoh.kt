package com.mbridge.msdk.video.dynview.widget.kk

/**
 * Holder of hidden strings. The values are opaque (each field holds its own name); they are
 * not decoded.
 */
object MsjQBiWoh {
    @JvmField var ICBBclzq: String = "ICBBclzq"
}
