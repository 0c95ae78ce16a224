// Stand-in for a hidden-string holder that the minified build placed under this package; the
// values are opaque placeholders, not the originals.
package com.google.android.gms.measurement.internal.syCl

object YMbyhCMBO {
    @JvmField var tBfXun = "tBfXun"
}
