/*
 * A horizontal RecyclerView that lays out share buttons with edge spacing from
 * ShareItemDecoration, no item animator, and 4dp top and 20dp bottom padding. setShareItems
 * creates a new ShareItemAdapter on every call and treats a null list as empty.
 */
package com.obvenor.drama.share

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.share.info.ShareClickListener
import app.util3.dipIntToPx
import util.ArrayUtils

class ShareItemContainer(
    context: Context,
    attributes: AttributeSet?,
    defStyleInt: Int
) : RecyclerView(context, attributes, defStyleInt) {

    /**
     * The shorter constructors pass -1 as the default style attribute.
     */
    constructor(context: Context, attributes: AttributeSet) : this(context, attributes, -1)

    constructor(context: Context) : this(context, null, -1)

    init {
        layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.HORIZONTAL
        }
        addItemDecoration(ShareItemDecoration())
        itemAnimator = null
        setPadding(0, dipIntToPx(4), 0, dipIntToPx(20))
    }

    fun setShareItems(data: List<ShareType>?, clickListenr: ShareClickListener?) {
        val adapter = ShareItemAdapter(clickListenr).apply {
            updateItems(data ?: ArrayUtils.emptyList())
        }
        setAdapter(adapter)
    }
}
