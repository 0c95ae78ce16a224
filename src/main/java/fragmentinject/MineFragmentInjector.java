package fragmentinject;

import billing.AppBillingHandler;
import com.obvenor.drama.fragment.MineFragment;

/** Sets the injected fields of a MineFragment: its local-currency source. */
public final class MineFragmentInjector {
    private MineFragmentInjector() {
    }

    public static void injectCurrency(MineFragment instance, AppBillingHandler skuLocalCurrency) {
        instance.skuLocalCurrency = skuLocalCurrency;
    }
}
