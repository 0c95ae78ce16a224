/*
 * Holds the settings and display text for one locally shown push message, as a mutable data class
 * whose every field has a default, so it can be built without arguments.
 */
package com.lib.data

/**
 * Every string is nullable yet defaults to an empty string, so readers must handle both null and
 * empty; id defaults to -1.
 */
data class LocalPushVo(
    var id: Int? = -1,
    var androidStyle: String? = "", //布局编码
    var showTimes: Int = 0,         //每日最大展示次数
    var startTime: Long = 0,        //起始时间
    var endTime: Long = 0,          //结束时间
    var sendTimeType: String? = "",
    var layerId: String? = "",      //layerId
    var layerName: String? = "",    //layerName
    var groupId: String? = "",      //groupId
    var groupName: String? = "",    //groupName
    var exitTiming: String? = "",   //触发时机
    var exitTime: Int = 0,          //停留时长
    var actionType: String? = "",
    var textTag: String? = "",

    var title: String? = "",        //标题
    var content: String? = "",      //内容
    var buttonText: String? = "",   //按钮内容
    var imgUrl: String? = "",       //文推日图片

    var action: String? = "",
    var bookName: String? = ""
)
