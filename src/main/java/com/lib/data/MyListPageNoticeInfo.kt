/*
 * Mutable notice prompt state made of counts, timing and texts; all seven fields are nullable but
 * have no defaults.
 */
package com.lib.data

data class MyListPageNoticeInfo(
        var isShow: Boolean?,
        var myListPageNoticeCount: Int?,
        var myListPageNoticeLimit: Int?,
        var myListPageNoticeInterval: Int?,
        var myListPageNoticeLastTime: Long?,
        var btnAllowText: String?,
        var pushTipText: String?
)
