package injection;

import com.obvenor.drama.dialog.albumdetail.AlbumDetailDialog;

/** Injects a AlbumDetailDialog (the fragment component implements it). */
public interface AlbumDetailComponent {
    void inject(AlbumDetailDialog instance);
}
