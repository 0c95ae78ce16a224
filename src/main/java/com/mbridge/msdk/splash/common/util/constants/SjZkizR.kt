package com.mbridge.msdk.splash.common.util.constants

/**
 * Holder of hidden strings. The values are opaque (each field holds its own name); they are
 * not decoded.
 */
object SjZkizR {
    @JvmField var PsBUa: String = "PsBUa"
    @JvmField var ZXpRy: String = "ZXpRy"
    @JvmField var mqkaih: String = "mqkaih"
    @JvmField var jQWrfMKi: String = "jQWrfMKi"
}
