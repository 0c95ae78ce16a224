/*
 * Shows the fallback recommendations in a vertical list whose adapter is created on the first
 * setItems and reused afterwards.
 */
package com.obvenor.drama.view.search

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callback.SearchItemListener
import com.lib.data.SearchVideo
import com.obvenor.drama.adapter.SearchRecommendAdapter

/** Recommendations shown when a search finds nothing; the adapter is made on the first setItems. */
class SearchRecommendView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val rv = RecyclerView(context)
    private var adapter: SearchRecommendAdapter? = null

    init {
        rv.layoutManager = LinearLayoutManager(context)
        addView(rv, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    fun setItems(items: List<SearchVideo>, listener: SearchItemListener) {
        // The listener is used only when the adapter is first created; a different listener passed
        // later is ignored.
        val current = adapter ?: SearchRecommendAdapter(context, listener).also {
            adapter = it
            rv.adapter = it
        }
        // Each call passes the new list to the same adapter.
        current.setItems(items)
    }
}
