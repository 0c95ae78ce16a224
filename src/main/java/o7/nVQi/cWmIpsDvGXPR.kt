package o7.nVQi

/** Holder of hidden strings; the values here are opaque (each field's own name). */
object cWmIpsDvGXPR {
    @JvmField var JDVsqicNNRYllr = "JDVsqicNNRYllr"
}
