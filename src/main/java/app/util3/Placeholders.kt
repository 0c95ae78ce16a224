package app.util3

import com.lib.data.BillingParamsInfo

/**
 * Passes each item of [items] that is not a section header row (gearType [placeholderGear]) to
 * [onItem], in list order.
 */
fun markPlaceholders(
    items: List<BillingParamsInfo>,
    placeholderGear: Int,
    onItem: (BillingParamsInfo) -> Unit
) {
    items.forEach { if (it.gearType != placeholderGear) onItem(it) }
}
