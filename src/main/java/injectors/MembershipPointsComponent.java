package injectors;

import com.obvenor.drama.fragment.MembershipPointsFragment;

/** Injects a MembershipPointsFragment (the fragment component implements it). */
public interface MembershipPointsComponent {
    void inject(MembershipPointsFragment instance);
}
