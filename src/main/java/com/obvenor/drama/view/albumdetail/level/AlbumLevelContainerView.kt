/*
 * Horizontal RecyclerView strip of level icons with a rounded background drawable, 4 dp padding on
 * every side and AlbumLevelDecoration spacing. setData feeds one lazily created AlbumLevelAdapter.
 */
package com.obvenor.drama.view.albumdetail.level

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvenor.drama.R
import app.dimen.DimenUtils as ViewUnitsKt

class AlbumLevelContainerView : RecyclerView {

    private var adapter: AlbumLevelAdapter? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ){
        background = getResources().getDrawable(R.drawable.bg_corner_8_f4f4f4);
        setPadding(ViewUnitsKt.dipIntToPx(4), ViewUnitsKt.dipIntToPx(4), ViewUnitsKt.dipIntToPx(4), ViewUnitsKt.dipIntToPx(4))
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        setLayoutManager(layoutManager)
        addItemDecoration(AlbumLevelDecoration())

        // With no item animator, rows change without item animations.
        itemAnimator = null
    }


    /**
     * The same adapter instance is kept across calls and reattached each time before its items are
     * replaced.
     */
    fun setData(data: List<AlbumLevelType>) {
        if (adapter == null) {
            adapter = AlbumLevelAdapter()
        }
        setAdapter(adapter)
        adapter?.setItems(data)
    }
}
