/*
 * Holds two nullable strings, each empty when omitted at construction.
 */
package com.obvenor.drama.model

data class TaskFollowInfo(
    val followType: String?="",
    val followPageUrl: String?="",
)
