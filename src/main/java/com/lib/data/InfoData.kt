/*
 * Wraps a single required, mutable, non-null Int with no default.
 */
package com.lib.data

data class InfoData(
    var homePageStyle: Int
)
