package app.dialog.cancel

/**
 * Clicks on a subscription card or row of the subscription management page. platformType is the
 * subscription's subscribePlatformType, text the label of the clicked button.
 */
interface SubscribeClickListener {
    fun onSubscribe(platformType: Int?, productId: String?, text: String?)

    fun onCancelSubscribe(platformType: Int?, productId: String?, text: String?)
}
