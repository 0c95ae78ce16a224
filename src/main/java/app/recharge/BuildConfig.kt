package app.recharge

/**
 * Recharge sheet settings taken from the server's values.
 */
object BuildConfig {
    /** Coins start expanded only for coinsFoldUp 1 (1 expanded, 0 folded; the page passes 2 when unset). */
    @JvmStatic
    fun isDefaultExpanded(coinsFoldUp: Int): Boolean = coinsFoldUp == 1
}
