package androidx.multidex.YBFN

/** Holder of hidden strings; the values here are opaque (CmJEjT is parsed as a colour). */
object yaDf {
    @JvmField var CmJEjT = "#FFB020"
}
