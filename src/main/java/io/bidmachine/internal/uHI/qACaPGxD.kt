package io.bidmachine.internal.uHI

/**
 * Holder of hidden strings. The values are opaque (each field holds its own name); they are
 * not decoded.
 */
object qACaPGxD {
    @JvmField var sBi: String = "sBi"
    @JvmField var RqfqwlXGzfNof: String = "RqfqwlXGzfNof"
    @JvmField var kuE: String = "kuE"
}
