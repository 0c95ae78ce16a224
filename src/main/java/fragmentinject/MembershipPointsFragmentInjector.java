package fragmentinject;

import app.purchase.TpPaymentAdapter;
import billing.AppBillingHandler;
import com.obvenor.drama.fragment.MembershipPointsFragment;

/** Sets the injected fields of a MembershipPointsFragment: its local-currency source and its web payment adapter. */
public final class MembershipPointsFragmentInjector {
    private MembershipPointsFragmentInjector() {
    }

    public static void injectCurrency(MembershipPointsFragment instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }

    public static void injectTpPaymentAdapter(MembershipPointsFragment instance, TpPaymentAdapter tpPaymentAdapter) {
        instance.tpPaymentAdapter = tpPaymentAdapter;
    }
}
