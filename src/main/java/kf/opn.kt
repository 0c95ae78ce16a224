package kf

/**
 * Helper of the bundled Moloco init cache. ppo gives the fallback cache keys tried when no
 * response is stored under the current key; none are known here, so there are none.
 */
object opn {
    @JvmStatic
    fun ppo(): List<String> = emptyList()
}
