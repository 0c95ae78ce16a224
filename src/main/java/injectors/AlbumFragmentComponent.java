package injectors;

import com.obvenor.drama.fragment.AlbumFragment;

/** Injects a AlbumFragment (the fragment component implements it). */
public interface AlbumFragmentComponent {
    void inject(AlbumFragment instance);
}
