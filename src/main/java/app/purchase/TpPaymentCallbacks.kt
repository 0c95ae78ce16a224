package app.purchase

import com.lib.data.BillingParamsInfo

/**
 * What a page lets the web-payment adapter do: show and hide its loading dialog, open the checkout
 * page, ask the server for the popup (payment options) of a product and for the payment status,
 * react to a completed web payment, and name the page (the purchase source).
 */
data class TpPaymentCallbacks(
    val showLoading: () -> Unit,
    val dismissLoading: () -> Unit,
    val openChromeTabs: (url: String) -> Unit,
    val tpQuery: (isLoop: Boolean) -> Unit,
    val getTpPopUpData: (item: BillingParamsInfo) -> Unit,
    val ctaCallBack: (item: BillingParamsInfo) -> Unit,
    val from: () -> String,
)
