/*
 * Wraps a nullable, mutable list of AboutInfo entries, each one a button.
 */
package com.lib.data

data class AboutList(
    var aboutList: MutableList<AboutInfo>?
)
