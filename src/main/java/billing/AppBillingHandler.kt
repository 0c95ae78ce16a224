package billing

/**
 * The app-wide sku store: the billing client publishes the local-currency sku list to it, and
 * the pages read prices from it as their skuLocalCurrency.
 */
class AppBillingHandler : SkuManager()
