/*
 * Gathers five per-fragment interfaces, each requiring an inject overload for one fragment or
 * dialog type, and satisfies them by forwarding to named abstract methods that a concrete subclass
 * implements. The class keeps no state: its only logic is this forwarding, and the view-model
 * factory source stays abstract.
 */
package components;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog;
import com.obvenor.drama.fragment.AlbumFragment;
import com.obvenor.drama.fragment.MembershipPointsFragment;
import com.obvenor.drama.fragment.MineFragment;
import com.obvenor.drama.fragment.StoreFragment;

import injection.AlbumDetailComponent;
import injectors.AlbumFragmentComponent;
import injectors.MembershipPointsComponent;
import injectors.MineComponent;
import injectors.StoreComponent;

/**
 * A fragment's component. The Hilt_ fragments reach their inject through the per-fragment
 * interfaces, which lead to the inject methods of the graph.
 */
public abstract class FragmentComponent implements AlbumDetailComponent, AlbumFragmentComponent,
        MembershipPointsComponent, MineComponent, StoreComponent {
    public abstract void injectAlbumDetailDialog(AlbumDetailDialog albumDetailDialog);

    public abstract void injectAlbumFragment(AlbumFragment albumFragment);

    public abstract void injectMembershipPoints(MembershipPointsFragment membershipPointsFragment);

    public abstract void injectMineFragment(MineFragment mineFragment);

    public abstract void injectStoreFragment(StoreFragment storeFragment);

    /** The view-model factory source (the activity's). */
    public abstract DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory();

    /**
     * The overload is picked from the argument's static type, so a MineFragment reference ends at
     * injectMineFragment. A new fragment needs its interface in the implements list, an abstract
     * method and a forwarder like these.
     */
    @Override
    public void inject(AlbumDetailDialog albumDetailDialog) {
        injectAlbumDetailDialog(albumDetailDialog);
    }

    @Override
    public void inject(AlbumFragment albumFragment) {
        injectAlbumFragment(albumFragment);
    }

    @Override
    public void inject(MembershipPointsFragment membershipPointsFragment) {
        injectMembershipPoints(membershipPointsFragment);
    }

    @Override
    public void inject(MineFragment mineFragment) {
        injectMineFragment(mineFragment);
    }

    @Override
    public void inject(StoreFragment storeFragment) {
        injectStoreFragment(storeFragment);
    }
}
