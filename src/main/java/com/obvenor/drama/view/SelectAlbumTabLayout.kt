package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import com.obvenor.drama.view.albumdetail.AlbumDetailSelectTabLayout

/** Page tabs (1-30, 31-60, ...) of the episode picker dialog; the same tabs as the detail sheet's. */
class SelectAlbumTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : AlbumDetailSelectTabLayout(context, attrs, defStyleAttr) {

    interface TabClickListener : AlbumDetailSelectTabLayout.TabClickListener
}
