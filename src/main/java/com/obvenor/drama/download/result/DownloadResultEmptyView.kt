/*
 * Custom ConstraintLayout for the empty download result row, inflating its data-binding layout
 * into itself on construction and sizing itself to full width with wrapped height.
 */
package com.obvenor.drama.download.result

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewDownloadEmptyBinding
import placeholder.EmptyDownloadItem

class DownloadResultEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attaching to this during construction makes the inflated layout the view's only content.
     */
    var binding: ViewDownloadEmptyBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_download_empty, this, true)


    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun bindModel(model: EmptyDownloadItem) {

    }
}
