package billing

/**
 * Billing callbacks of a page; [releaseAll] drops every connection and callback it holds.
 */
interface BillingListener {
    fun releaseAll()
}
