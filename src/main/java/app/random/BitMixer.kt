package app.random

/**
 * Reduces a random int to its upper [bitCount] bits, as [kotlin.random.Random.nextBits] expects
 * (0 bits give 0).
 */
object BitMixer {
  fun mixBits(value: Int, bitCount: Int): Int = value.ushr(32 - bitCount) and (-bitCount).shr(31)
}
