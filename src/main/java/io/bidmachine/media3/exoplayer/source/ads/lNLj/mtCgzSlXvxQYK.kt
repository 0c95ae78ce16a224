package io.bidmachine.media3.exoplayer.source.ads.lNLj

/**
 * Holder of hidden strings. The values are opaque (each field holds its own name); they are
 * not decoded.
 */
object mtCgzSlXvxQYK {
    @JvmField var jUqhgWLqaMI: String = "jUqhgWLqaMI"
    @JvmField var pemw: String = "pemw"
    @JvmField var eULY: String = "eULY"
    @JvmField var NqxPyB: String = "NqxPyB"
    @JvmField var RxCEMQ: String = "RxCEMQ"
}
