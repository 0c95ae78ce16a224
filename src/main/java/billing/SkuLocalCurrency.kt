package billing

/** The pages' name for the sku store ([SkuManager]): prices of the local-currency sku list. */
typealias SkuLocalCurrency = SkuManager

/** Another name of [SkuLocalCurrency]. */
typealias BillingHelper = SkuManager
