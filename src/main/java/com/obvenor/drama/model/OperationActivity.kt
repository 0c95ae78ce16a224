package com.obvenor.drama.model

import com.lib.data.SignPopVo

/**
 * 运营活动实体
 */
data class OperationActivity(
    val actType: String,
    val adButtonCopy: String,
    val contentId: String,
    val id: Int,
    var imgUrl: String = "",
    val position: String,
    val unlockButtonCopy: String?,
    val operationName: String,
    val adProgressCopy: String,
    val groupId: String,
    val groupName: String,
    val layerId: String,
    val layerName: String,
    val activityId: String,
    val activityName: String,
    val waitTime: Int, // 等待时间
    val leaveTime: Int,
    val daysFrequency: Int,
    val pushAlterTitle: String,
    val pushAlterExplain: String,
    val pushBackButton: String,
    val pushNextButton: String,
    val homePageLeaveGap: Int,
    var hasResubscribeNotify: Boolean = false,
    val rechargePopUp: RechargePopUp? = null,
    var homePageGeneralButtonBackendColor: String? = "",
    var homePageGeneralButtonContent: String? = "",
    var homePageGeneralButtonTextColor: String? = "",
    var homePageGeneralDesc: String? = "",
    var homePageGeneralJumpUrl: String? = "",
    var homePageGeneralTitle: String? = "",
    var signPopVo: SignPopVo? = null
)
