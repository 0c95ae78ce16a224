/*
 * Shows subscription options as a vertical list with a SubscribeItemDecoration. setData builds a
 * new SubscribeListAdapter each time, and that adapter captures the listener held at that moment.
 * So setSubscribeClickListener must be called before setData. A later listener change reaches the
 * rows only at the next setData.
 */
package com.obvenor.drama.subscribe

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog.cancel.SubscribeClickListener
import com.lib.data.SubInfo

class SubscribeListView : RecyclerView {

    var subInfos: List<SubInfo>? = null
    var subscribeAdapter: SubscribeListAdapter?= null
    /**
     * Read only by setData when it builds the adapter.
     */
    private var subscribeClickListener : SubscribeClickListener?=null


    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?): this(context, attrs, 0)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {

        with(LinearLayoutManager(context)) {
            orientation = LinearLayoutManager.VERTICAL
            setLayoutManager(this)
        }

        addItemDecoration(SubscribeItemDecoration())
    }

    fun setData(subInfos: List<SubInfo>?) {
        this.subInfos = subInfos
        subscribeAdapter = SubscribeListAdapter(subscribeClickListener)
        setAdapter(subscribeAdapter)
        // A null list becomes an empty one, so the view shows no rows.
        subscribeAdapter?.setSubInfoList(subInfos ?: emptyList())
    }

    fun setSubscribeClickListener(callBack : SubscribeClickListener?) {
        this.subscribeClickListener = callBack
    }
}
