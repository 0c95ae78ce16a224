/*
 * Provider objects for the web payment pieces, each forwarding to PaymentFactory: a URL builder, a
 * payment manager bound to an activity, and an adapter joining them.
 */
package modules

import android.app.Activity
import app.purchase.PurchaseUrlBuilder
import app.purchase.TpPaymentAdapter
import com.obvenor.drama.payment.TpPaymentManager
import payment.PaymentFactory

/* The web payment pieces of an activity's component, made by PaymentFactory. */

object PurchaseUrlBuilderFactory {
    @JvmStatic
    fun providePurchaseUrlBuilder(): PurchaseUrlBuilder = PaymentFactory.createUrlBuilder()
}

object TpPaymentManagerFactory {
    @JvmStatic
    fun provideTpPaymentManager(activity: Activity): TpPaymentManager = PaymentFactory.createPaymentManager(activity)
}

object TpPaymentAdapterFactory {
    /**
     * The manager and builder arrive as arguments, so the two providers above must supply them
     * before the adapter is made.
     */
    @JvmStatic
    fun provideTpPaymentAdapter(
        activity: Activity,
        tpPaymentManager: TpPaymentManager,
        urlBuilder: PurchaseUrlBuilder
    ): TpPaymentAdapter = PaymentFactory.createAdapter(activity, tpPaymentManager, urlBuilder)
}
