package fragmentinject;

import app.purchase.TpPaymentAdapter;
import billing.AppBillingHandler;
import com.obvenor.drama.fragment.StoreFragment;

/** Sets the injected fields of a StoreFragment: its local-currency source and its web payment adapter. */
public final class StoreFragmentInjector {
    private StoreFragmentInjector() {
    }

    public static void injectCurrency(StoreFragment instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }

    public static void injectTpPaymentAdapter(StoreFragment instance, TpPaymentAdapter tpPaymentAdapter) {
        instance.tpPaymentAdapter = tpPaymentAdapter;
    }
}
