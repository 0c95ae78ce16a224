package com.obvenor.drama.dialog.home.member

import com.lib.data.BillingParamsInfo

/** What the home membership dialog reports to the page that shows it. */
interface MemberListener {
    /** The dialog is on screen. */
    fun onDialogShow()

    /** A button other than recharge was tapped ([action]: 3 close, 11 view subscriptions). */
    fun onDialogAction(action: Int)

    /** The recharge button was tapped for [billingParams]. */
    fun onRecharge(billingParams: BillingParamsInfo)
}
