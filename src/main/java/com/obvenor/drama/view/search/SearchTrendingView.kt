package com.obvenor.drama.view.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.SearchItemListener
import com.lib.data.SearchVideo
import com.obvenor.drama.adapter.SearchTrendingAdapter

/** The search home's trending list; the adapter is made on the first setItems with the listener. */
class SearchTrendingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rv = RecyclerView(context)
    var mAdapter: SearchTrendingAdapter? = null
        private set

    init {
        rv.layoutManager = LinearLayoutManager(context)
        addView(rv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun getRv(): RecyclerView = rv

    fun setItems(items: List<SearchVideo>, listener: SearchItemListener) {
        val adapter = mAdapter ?: SearchTrendingAdapter(context, listener).also {
            mAdapter = it
            rv.adapter = it
        }
        adapter.setItems(items)
    }
}
