/*
 * Plain data holder for one task, with no logic of its own; follow details come in a nested
 * TaskFollowInfo and display text in a PgText.
 */
package com.lib.data

import com.obvenor.drama.model.PgText

/**
 * Only the var fields, such as taskStatus, adTime and shareLink, can change after creation; fields
 * with no default, like showNum and pgText, must be passed every time.
 */
data class Task(
    var id: Int = 0,
    var actionType: Int = 0,
    var actionTypeName: String = "",
    val title: String? = "",
    val tips: String? = "",
    var taskStatus: Int = 0,
    var adTime: Long = 0L, //观看广告时间
    var showNum: String,
    val layerId: String?,
    val layerName: String?,
    val groupId: String?,
    val groupName: String?,
    val award: Int,
    val sendNumber: Int,
    val pgText: PgText,
    val taskFollowInfo: TaskFollowInfo? = null,
    val totalNum: Int?,
    val watchedNum: Int?,
    val h5UrlConf: String? = "",
    val triggerTime: Int,//触发任务的时间
    var shareDescription: String? = null,
    var shareLink: String? = null,
    val showProgressBar: Int,
    val showExtraCoinTask: Int?,
    val canReceiveVoucher: Boolean?,
    val extraCoinTaskTitle: String?,
    val extraCoinTaskSubTitle: String?,
    val adNum: Int?,
    val coinNum: Int?,
    val shareApps: List<String>? = null

) {

}
