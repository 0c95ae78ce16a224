package app.random

import kotlin.random.Random

/**
 * Base class for [Random] implementations that delegate to a `java.util.Random`.
 *
 * Subclasses must provide [getImpl] to return the `java.util.Random` implementation.
 */
abstract class DelegatingRandom() : Random() {
  /**
   * Called on every method, so an implementation may hand back a different instance each time.
   */
  abstract fun getImpl(): java.util.Random

  /**
   * Always draws one full int, whatever bitCount is; BitMixer reduces it.
   */
  override fun nextBits(bitCount: Int): Int = BitMixer.mixBits(getImpl().nextInt(), bitCount)

  override fun nextBoolean(): Boolean {
    return getImpl().nextBoolean()
  }

  override fun nextBytes(array: ByteArray): ByteArray {
    // Fills the caller's array in place and returns that same array.
    getImpl().nextBytes(array)
    return array
  }

  override fun nextDouble(): Double {
    return getImpl().nextDouble()
  }

  override fun nextFloat(): Float {
    return getImpl().nextFloat()
  }

  override fun nextInt(): Int {
    return getImpl().nextInt()
  }

  override fun nextInt(until: Int): Int {
    // java.util.Random throws IllegalArgumentException when until is not positive.
    return getImpl().nextInt(until)
  }

  override fun nextLong(): Long {
    return getImpl().nextLong()
  }
}
