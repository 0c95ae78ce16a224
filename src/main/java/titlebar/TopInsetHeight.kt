package titlebar

import app.util3.dipIntToPx

/**
 * Height of the store's top area (title bar and channel tabs) that the channel pages sit below,
 * on top of the status bar: 84dp, as StoreExploreFragment(V2) place their lists.
 */
object TopInsetHeight {
    fun height(): Int = 84.dipIntToPx()

    fun get(): Int = height()
}
