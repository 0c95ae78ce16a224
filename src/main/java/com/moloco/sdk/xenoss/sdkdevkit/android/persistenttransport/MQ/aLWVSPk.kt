package com.moloco.sdk.xenoss.sdkdevkit.android.persistenttransport.MQ

/**
 * Holder of hidden strings. The values are opaque (each field holds its own name); they are
 * not decoded.
 */
object aLWVSPk {
    @JvmField var xFpArUAz: String = "xFpArUAz"
}
