package callback

/** What a native ad item in the player's list reports to its holder. */
interface NativeAdListener {
    /** The ad page became visible (at once when native ads are off). */
    fun onVisible()

    /** The ad was shown long enough (countdown and video done): the list may move on. */
    fun onAdFinished()
}
