package baseinject

import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.base.BaseActivity

/** Sets the billing client of a page (BaseActivity.billingClientLifecycle). */
object BillingInjector {
    @JvmStatic
    fun injectBilling(instance: BaseActivity<*, *>, billingClientLifecycle: BillingClientLifecycle) {
        instance.billingClientLifecycle = billingClientLifecycle
    }
}
