package androidx.recyclerview.vYu

/** Holder of hidden strings; the values here are opaque (each field's own name). */
object wKwYcI {
    @JvmField var NKOYce = "NKOYce"
    @JvmField var lSrbd = "lSrbd"
}
