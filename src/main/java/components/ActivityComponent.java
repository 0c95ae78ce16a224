/*
 * Holds no state or logic: every member is abstract, so all behavior comes from a concrete
 * subclass, and each inject method is typed to one activity class.
 */
package components;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.obvenor.drama.activity.GiftCenterActivity;
import com.obvenor.drama.activity.MainActivity;
import com.obvenor.drama.activity.MultiAlbumActivity;
import com.obvenor.drama.activity.RechargeActivity;
import com.obvenor.drama.activity.TransactionHistoryActivity;
import com.obvenor.drama.activity.WalletActivity;
import com.obvenor.drama.activity.WebActivity;
import com.obvenor.drama.membership.MembershipActivityV2;

/** An activity's component: injects the activity, makes its view models and fragment components. */
public abstract class ActivityComponent {
    /**
     * Unlike FragmentComponent, these methods are named per activity rather than overloaded, so a
     * caller names the method for its activity type. A new activity needs its own abstract method
     * here.
     */
    public abstract void injectGiftCenter(GiftCenterActivity giftCenterActivity);

    public abstract void injectMainActivity(MainActivity mainActivity);

    public abstract void injectMembershipActivityV2(MembershipActivityV2 membershipActivityV2);

    public abstract void injectMultiAlbumActivity(MultiAlbumActivity multiAlbumActivity);

    public abstract void injectRechargeActivity(RechargeActivity rechargeActivity);

    public abstract void injectTransactionHistory(TransactionHistoryActivity transactionHistory);

    public abstract void injectWallet(WalletActivity wallet);

    public abstract void injectWebActivity(WebActivity webActivity);

    /** The view-model factory source of this activity. */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    /** Builder of a fragment component under this activity. */
    public abstract dagger.hilt.android.internal.builders.FragmentComponentBuilder fragmentComponentBuilder();
}
