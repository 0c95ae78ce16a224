package com.obvenor.drama.view.search

import android.content.Context
import android.text.TextUtils
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils as DensityUtil
import callback.SearchItemListener
import com.lib.data.SearchVideo
import com.obvenor.drama.activity.SearchModel
import com.obvenor.drama.utils.setThrottledClickListener

/** One suggestion row (the drama name) under the search box; a tap reports it from SUGGEST. */
class SearchSuggestNewItem(context: Context, private val listener: SearchItemListener?) : FrameLayout(context) {
    private val nameView = TextView(context)
    private var video: SearchVideo? = null
    private var position: Int = 0

    init {
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val pad = DensityUtil.dipToPx(context, 12)
        setPadding(pad, pad, pad, pad)
        nameView.maxLines = 1
        nameView.ellipsize = TextUtils.TruncateAt.END
        addView(nameView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // A tap before the first bind has no video and is ignored.
        setThrottledClickListener { video?.let { listener?.onItemClick(position, it, SearchModel.SUGGEST) } }
    }

    fun bind(position: Int, video: SearchVideo) {
        this.position = position
        this.video = video
        nameView.text = video.bookName
    }
}
