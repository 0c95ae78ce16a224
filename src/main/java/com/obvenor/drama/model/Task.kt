/*
 * Holds one task record as a Kotlin data class, so equality, hashing and copy cover every
 * constructor field.
 */
package com.obvenor.drama.model

/**
 * Fields without defaults must be passed when constructing; changing a var field afterwards also
 * changes equals and hashCode.
 */
data class Task(
    var id: Int = 0,
    var actionType: Int = 0,
    var actionTypeName: String = "",
    val title: String? = "",
    val tips: String? = "",
    var taskStatus: Int = 0,
    var adTime: Long = 0L,
    var showNum: String,
    val layerId: String,
    val layerName: String,
    val groupId: String,
    val groupName: String,
    val award: Int,
    val sendNumber: Int,
    val pgText: PgText,
    val taskFollowInfo: TaskFollowInfo? = null,
    val totalNum: Int,
    val h5UrlConf: String? = "",
    val triggerTime: Int,
    var shareDescription :String? = null,
    var shareLink: String? = null
)
