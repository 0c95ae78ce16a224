package androidx.annotation.bwi

/** Holder of hidden strings; the values here are opaque (each field's own name). */
object hUKZsAhtfb {
    @JvmField var IdlIA = "IdlIA"
    @JvmField var UqFinKCK = "UqFinKCK"
}
