package app.util3

import com.lib.data.BillingParamsInfo

fun List<BillingParamsInfo>.containsUnpaid(): Boolean = BillingParamsFilter.isAllPriceEmpty(this)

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
