package membershipinject;

import app.purchase.TpPaymentAdapter;
import billing.AppBillingHandler;
import com.obvenor.drama.membership.MembershipActivityV2;

/** Sets the injected fields of a MembershipActivityV2: its local-currency source and its web payment adapter. */
public final class MembershipActivityInjector {
    private MembershipActivityInjector() {
    }

    public static void injectCurrency(MembershipActivityV2 instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }

    public static void injectTpPaymentAdapter(MembershipActivityV2 instance, TpPaymentAdapter tpPaymentAdapter) {
        instance.tpPaymentAdapter = tpPaymentAdapter;
    }
}
