/*
 * Inflates view_recommend_title into itself, attached, and keeps the generated binding so that
 * callers can fill its views.
 */
package com.obvenor.drama.view.albumdetail

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewRecommendTitleBinding

/** Title row above the recommended books of the album detail sheet (view_recommend_title). */
class AlbumRecommendTitleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Set in init from the inflation.
     */
    var binding: ViewRecommendTitleBinding? = null

    init {
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_recommend_title, this, true)
        // Fills the parent's width and wraps its height.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
