// A hidden-string holder that the minified build placed under this package; the values are opaque
// placeholders (each its field's own name), not the originals.
package com.google.android.gms.measurement.internal.syCl

object YMbyhCMBO {
    @JvmField var tBfXun = "tBfXun"
}
