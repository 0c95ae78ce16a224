/*
 * Pairs a nullable recent record with a nullable showTime; both are read-only.
 */
package com.lib.data

data class HomeContinue(
    val recently: RecentlyRecord?,
    val showTime: Int?
)
