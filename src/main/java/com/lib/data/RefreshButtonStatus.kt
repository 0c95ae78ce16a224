package com.lib.data

/** Whether a column's refresh button can be tapped. */
enum class RefreshButtonStatus {
    CLICKABLE,
    UNCLICKABLE
}
