package com.obvenor.drama.view.search

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils as DensityUtil
import callback.SearchItemListener
import com.bumptech.glide.Glide
import com.lib.data.SearchVideo
import com.obvenor.drama.activity.SearchModel
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * One row of the trending list (rank, cover, name), built in code with the listener the adapter
 * passes; a tap reports the bound video from the TRENDING list.
 */
class SearchTrendingItem(context: Context, private val listener: SearchItemListener?) : LinearLayout(context) {
    private val rankView = TextView(context)
    private val coverView = ImageView(context)
    private val nameView = TextView(context)
    private var video: SearchVideo? = null
    private var position: Int = 0

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = DensityUtil.dipToPx(context, 12)
        }
        rankView.gravity = Gravity.CENTER
        addView(rankView, LayoutParams(DensityUtil.dipToPx(context, 24), LayoutParams.WRAP_CONTENT))
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverView, LayoutParams(DensityUtil.dipToPx(context, 48), DensityUtil.dipToPx(context, 64)).apply {
            marginStart = DensityUtil.dipToPx(context, 8)
        })
        nameView.maxLines = 2
        nameView.ellipsize = TextUtils.TruncateAt.END
        addView(nameView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
            marginStart = DensityUtil.dipToPx(context, 12)
        })
        // A tap before the first bind has no video and is ignored.
        setThrottledClickListener { video?.let { listener?.onItemClick(position, it, SearchModel.TRENDING) } }
    }

    fun bind(position: Int, video: SearchVideo) {
        this.position = position
        this.video = video
        rankView.text = (position + 1).toString()
        nameView.text = video.bookName
        Glide.with(context).load(video.cover).into(coverView)
    }
}
