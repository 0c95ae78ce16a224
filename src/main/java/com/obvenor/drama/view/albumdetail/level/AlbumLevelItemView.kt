/*
 * Image cell for the level strip, sized from dipIntToPx(40) on both sides. bind shows the icon
 * that matches the given AlbumLevelType.
 */
package com.obvenor.drama.view.albumdetail.level

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.RecyclerView
import com.obvenor.drama.R
import app.dimen.DimenUtils as ViewUnitsKt

class AlbumLevelItemView : AppCompatImageView {

    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ){
        // RecyclerView.LayoutParams are set up front because the adapter builds this view in code
        // rather than inflating it into a parent.
        layoutParams = RecyclerView.LayoutParams(ViewUnitsKt.dipIntToPx(40), ViewUnitsKt.dipIntToPx(40))
    }

    /**
     * Each value except NONE maps to its own drawable.
     */
    fun bind(type: AlbumLevelType) {
        when (type) {
            AlbumLevelType.TWELVE -> {
                setImageResource(R.drawable.ic_level_12)
            }

            AlbumLevelType.FIFTEEN -> {
                setImageResource(R.drawable.ic_level_15)
            }

            AlbumLevelType.NINETEEN -> {
                setImageResource(R.drawable.ic_level_19)
            }

            AlbumLevelType.THEME -> {
                setImageResource(R.drawable.ic_level_theme)
            }

            AlbumLevelType.ALL -> {
                setImageResource(R.drawable.ic_level_all)
            }

            AlbumLevelType.ADULT -> {
                setImageResource(R.drawable.ic_level_adult)
            }

            AlbumLevelType.VIOLENCE -> {
                setImageResource(R.drawable.ic_level_violence)
            }

            AlbumLevelType.SPEECH -> {
                setImageResource(R.drawable.ic_level_speech)
            }

            AlbumLevelType.TERROR -> {
                setImageResource(R.drawable.ic_level_terror)
            }

            AlbumLevelType.DRUGS -> {
                setImageResource(R.drawable.ic_level_drugs)
            }

            AlbumLevelType.IMITATION_RISK -> {
                setImageResource(R.drawable.ic_level_imitation_risk)
            }

            else -> {}
        }
    }
}
