package com.obvenor.drama.fragment

import com.scwang.smart.refresh.layout.SmartRefreshLayout

private val noMoreDataField by lazy {
    SmartRefreshLayout::class.java.getDeclaredField("mFooterNoMoreData").apply { isAccessible = true }
}

/**
 * Whether setNoMoreData(true) is in force (the layout keeps it in a protected field and has no
 * getter), so the list pages stop asking for more.
 */
val SmartRefreshLayout.hasNoMoreData: Boolean
    get() = noMoreDataField.getBoolean(this)
