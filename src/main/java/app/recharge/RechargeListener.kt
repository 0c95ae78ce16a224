package app.recharge

import com.lib.data.BillingParamsInfo

/**
 * Told by the recharge dialogs when the user closes them or picks an item to pay for.
 */
interface RechargeListener {
    fun close()
    fun onRecharge(info: BillingParamsInfo)
}
