package dialoginject;

import billing.AppBillingHandler;
import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog;

/** Sets the injected fields of a AlbumDetailDialog: its local-currency source. */
public final class AlbumDetailInjector {
    private AlbumDetailInjector() {
    }

    public static void injectCurrency(AlbumDetailDialog instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }
}
