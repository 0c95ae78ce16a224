package injectors;

import com.obvenor.drama.fragment.MineFragment;

/** Injects a MineFragment (the fragment component implements it). */
public interface MineComponent {
    void inject(MineFragment instance);
}
