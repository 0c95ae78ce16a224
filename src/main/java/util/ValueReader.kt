package util

/**
 * Turns ad values into the text the ad events report.
 */
object ValueReader {
    @JvmStatic
    fun toText(value: Double): String = value.toString()
}
