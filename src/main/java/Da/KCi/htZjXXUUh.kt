package Da.KCi

/** Holder of hidden strings; the values here are opaque (each field's own name). */
object htZjXXUUh {
    @JvmField var dcKYIxGYfdXBhT = "#202020"
    @JvmField var mLewTngaSzRE = "mLewTngaSzRE"
}
