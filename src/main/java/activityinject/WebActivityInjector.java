package activityinject;

import billing.AppBillingHandler;
import com.obvenor.drama.activity.WebActivity;

/** Sets the injected fields of a WebActivity: its local-currency source. */
public final class WebActivityInjector {
    private WebActivityInjector() {
    }

    public static void injectCurrency(WebActivity instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }
}
