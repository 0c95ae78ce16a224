package app.util3

import com.lib.data.BillingParamsInfo

fun List<BillingParamsInfo>.containsUnpaid(): Boolean = !BillingParamsFilter.isAllPriceEmpty(this)

/**
 * Filtering is done by BillingParamsFilter. The limit defaults to 100 and the callback is
 * optional.
 */
fun List<BillingParamsInfo>.filterItems(
    limit: Int = 100,
    callback: ((BillingParamsInfo) -> Unit)? = null
): List<BillingParamsInfo> {
    return BillingParamsFilter.filterItem(this, limit, callback)
}

/** The store items that have a store price to pay. */
object BillingParamsFilter {
    /** True when no item has a store price (an empty list too). */
    @JvmStatic
    fun isAllPriceEmpty(items: List<BillingParamsInfo>): Boolean = items.all { it.skuPrice.isEmpty() }

    /** The first [limit] items that have a store price, each handed to [callback] as it is kept. */
    @JvmStatic
    fun filterItem(
        items: List<BillingParamsInfo>,
        limit: Int,
        callback: ((BillingParamsInfo) -> Unit)?
    ): List<BillingParamsInfo> =
        items.filter { it.skuPrice.isNotEmpty() }.take(limit).onEach { callback?.invoke(it) }
}
