package com.obvenor.drama.download.center

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewDownloadEmptyBinding
import placeholder.EmptyDownloadItem

/**
 * The empty row of the download center list, built in code around view_download_empty.
 */
class DownloadEmptyView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var binding: ViewDownloadEmptyBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_download_empty, this, true)

    init {
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    /**
     * The empty layout shows no item data, so nothing is bound.
     */
    fun bind(item: EmptyDownloadItem) {
    }
}
