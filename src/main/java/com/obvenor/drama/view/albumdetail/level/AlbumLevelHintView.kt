/*
 * Fills an inflated layout of an icon and three text rows from LevelHintData, imported as
 * LevelInfo. The hint's type picks the icon and the whole view's visibility. The description, TV
 * station and approved-date rows are each shown only when their text is non-empty. A null hint or
 * an unmatched type hides the view, but all three rows are still updated.
 */
package com.obvenor.drama.view.albumdetail.level

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewAlbumHintLevelBinding
import model.LevelHintData as LevelInfo

class AlbumLevelHintView : ConstraintLayout {

    private var binding: ViewAlbumHintLevelBinding? = null

    private var hint: LevelInfo? = null
    private var levelType: AlbumLevelType? = null

    constructor(context: Context) : this(context, null, -1)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs,  -1)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ){
        // attachToRoot is true, so the layout's views become children of this view.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_album_hint_level, this, true)
        // Both width and height are set to wrap content.
        layoutParams = ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT)
    }

    fun setLevelData(hint: LevelInfo?) {
        this.hint = hint
        levelType = hint?.type
        // Only ALL, TWELVE, FIFTEEN and NINETEEN get an icon here; for example, THEME or NONE sets
        // visibility to GONE.
        when (levelType) {
            AlbumLevelType.ALL -> {
                visibility = View.VISIBLE
                binding?.titleIv?.setImageResource(R.drawable.ic_level_all)
            }

            AlbumLevelType.TWELVE -> {
                visibility = View.VISIBLE
                binding?.titleIv?.setImageResource(R.drawable.ic_level_12)
            }

            AlbumLevelType.FIFTEEN -> {
                visibility = View.VISIBLE
                binding?.titleIv?.setImageResource(R.drawable.ic_level_15)
            }

            AlbumLevelType.NINETEEN -> {
                visibility = View.VISIBLE
                binding?.titleIv?.setImageResource(R.drawable.ic_level_19)
            }

            else -> visibility = GONE
        }

        binding?.run {
            // A null hint gives a null desc, which also hides this row.
            if (hint?.desc.isNullOrEmpty()) {
                descTv.visibility = View.GONE
            } else {
                descTv.visibility = View.VISIBLE
                XlogUtils.instance.log("LevelHintXX", "level desc: ${hint!!.desc}")
                descTv.text = hint!!.desc
            }
        }


        binding?.run {
            val tvStationStr = hint?.tvStation
            // Hidden when the station text is null or empty.
            if (!tvStationStr.isNullOrEmpty() && tvStationStr.isNotEmpty()) {
                tvStationTv.visibility = View.VISIBLE
                tvStationTv.text = hint!!.tvStation
            } else {
                tvStationTv.visibility = View.GONE
            }
        }

        binding?.run {
            val noteStr = hint?.approvedDate
            // The approved date is shown in noteTv under the same null-or-empty rule.
            if (!noteStr.isNullOrEmpty() && noteStr.isNotEmpty()) {
                noteTv.visibility = View.VISIBLE
                noteTv.text = hint!!.approvedDate
            } else {
                noteTv.visibility = View.GONE
            }
        }

    }
}
