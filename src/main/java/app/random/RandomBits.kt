package app.random

/**
 * High fills 26 bits and low 27, making 53; for example high=2^25, low=0 gives 0.5.
 */
fun bitsToDouble(high: Int, low: Int): Double {
  // Joins both parts into one value and scales it by 2^53
  return ((high.toLong() shl 27) + low) / (1L shl 53).toDouble()
}
