/*
 * Single-method callback delivering a non-null TextStyleParams, usable as a Kotlin lambda.
 */
package ad.overlay

import ads.rendering.params.TextStyleParams

fun interface ResultCallback {
    fun onResult(result: TextStyleParams)
}
