/*
 * Single-method listener for position, duration and fraction, usable as a Kotlin lambda.
 */
package ad.overlay

fun interface ProgressListener {
    fun onProgress(position: Long, duration: Long, fraction: Float)
}
