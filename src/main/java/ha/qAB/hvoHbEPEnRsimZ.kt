package ha.qAB

/** Holder of hidden strings; the values are opaque placeholders, not the originals. */
object hvoHbEPEnRsimZ {
    @JvmField var RIarmMKsrDGsI = "RIarmMKsrDGsI"
}
