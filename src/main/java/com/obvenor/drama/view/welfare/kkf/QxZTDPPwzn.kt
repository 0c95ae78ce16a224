package com.obvenor.drama.view.welfare.kkf

/** Holder of hidden strings; the values here are opaque (each field's own name). */
object QxZTDPPwzn {
    @JvmField var cqsWbLaih = "cqsWbLaih"
    @JvmField var xfBgGaaFoMQ = "xfBgGaaFoMQ"
}
