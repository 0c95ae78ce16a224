package vip

/**
 * Holds whether the user's VIP state has to be read again; a page that may have changed it (the
 * album page when it becomes visible) marks it.
 */
object VipManager {

    /** True while the VIP state has to be read again. */
    @JvmStatic
    var vipStateChanged: Boolean = false
        private set

    @JvmStatic
    fun updateVipState(changed: Boolean) {
        vipStateChanged = changed
    }
}
