/*
 * Shows a fixed-height row whose single line of text is the tag names joined by a middle dot. The
 * layout is inflated and attached to this view, and its summaryText receives the joined string.
 */
package com.obvenor.drama.category

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import category.CategorySummaryInfo
import com.obvenor.drama.R
import com.obvenor.drama.databinding.CategorySummaryViewBinding
import app.util3.dipIntToPx

class CategorySummaryView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var binding: CategorySummaryViewBinding? = null
    private var summaryInfo: CategorySummaryInfo? = null

    init {
        layoutParams = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            ConstraintLayout.LayoutParams.WRAP_CONTENT
        )

        // Replaces the WRAP_CONTENT height set just above, fixing the row at 33dp.
        layoutParams.height = 33.dipIntToPx();

        initBinding()
    }

    private fun initBinding() {
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.category_summary_view,
            this,
            true
        )
    }

    fun bindSummary(summaryInfo: CategorySummaryInfo) {
        this.summaryInfo = summaryInfo
        // Null or empty tagNames hide the row; otherwise a list such as "Drama", "Romance" becomes
        // "Drama · Romance". The text is still assigned when the row is hidden, and an empty list
        // yields an empty string.
        visibility = if (summaryInfo.tagNames.isNullOrEmpty()) View.GONE else View.VISIBLE
        val summary = this.summaryInfo?.tagNames?.joinToString(" \u00b7 ")
        binding?.summaryText?.text = summary
    }
}
