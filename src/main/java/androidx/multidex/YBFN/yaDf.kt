package androidx.multidex.YBFN

/** Holder of hidden strings; the values here are opaque (each field's own name). */
object yaDf {
    @JvmField var CmJEjT = "CmJEjT"
}
