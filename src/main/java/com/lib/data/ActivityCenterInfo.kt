/*
 * Carries an integer flag for showing the activity center, plus its URL.
 */
package com.lib.data

data class ActivityCenterInfo(
    //是否显示活动中心
    var showActivityCenter: Int,
    //活动中心URL
    var activityCenterUrl: String
)
