package injectors;

import com.obvenor.drama.fragment.StoreFragment;

/** Injects a StoreFragment (the fragment component implements it). */
public interface StoreComponent {
    void inject(StoreFragment instance);
}
