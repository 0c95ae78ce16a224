package fragmentinject;

import app.purchase.TpPaymentAdapter;
import billing.AppBillingHandler;
import com.obvenor.drama.fragment.AlbumFragment;

/** Sets the injected fields of a AlbumFragment: its local-currency source and its web payment adapter. */
public final class AlbumFragmentInjector {
    private AlbumFragmentInjector() {
    }

    public static void injectCurrency(AlbumFragment instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }

    public static void injectTpPaymentAdapter(AlbumFragment instance, TpPaymentAdapter tpPaymentAdapter) {
        instance.tpPaymentAdapter = tpPaymentAdapter;
    }
}
