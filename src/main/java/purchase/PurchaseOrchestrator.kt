package purchase

/**
 * Runs a purchase flow for the album page. While a flow is available the page opens no detail
 * sheet over it.
 */
class PurchaseOrchestrator {

    /** True while a purchase flow is available. */
    var available: Boolean = false

    fun isAvailable(): Boolean = available
}
