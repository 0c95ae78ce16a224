package activityinject;

import app.purchase.TpPaymentAdapter;
import billing.AppBillingHandler;
import com.obvenor.drama.activity.RechargeActivity;

/** Sets the injected fields of a RechargeActivity: its local-currency source and its web payment adapter. */
public final class RechargeActivityInjector {
    private RechargeActivityInjector() {
    }

    public static void injectCurrency(RechargeActivity instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }

    public static void injectTpPaymentAdapter(RechargeActivity instance, TpPaymentAdapter tpPaymentAdapter) {
        instance.tpPaymentAdapter = tpPaymentAdapter;
    }
}
