/*
 * Holds a task's follow type and page URL, both nullable and defaulting to empty strings.
 */
package com.lib.data

data class TaskFollowInfo(
    val followType: String? = "",
    val followPageUrl: String? = ""
) {

}
