/*
 * Mutable pair of a speed and a read size, both starting at zero.
 */
package app.download.task

data class ProgressInfo(var speed: Float = 0f, var readSize: Int = 0)
