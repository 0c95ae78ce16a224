/*
 * Holds one snapshot of welfare-page state: tasks, today's sign-in flag and streak, coin amounts,
 * the week's sign-in entries, ad award settings and group and layer identifiers.
 */
package com.obvenor.drama.model

import com.lib.data.SignInWeek

/**
 * Only the leading fields have defaults; the 11 from layerId onward must be passed when
 * constructing, and isSign starts at -1, which differs from 1 (signed today).
 */
data class Welfare(
    var tasks: List<Task>? = null,
    var isSign: Int? = -1, //是否签到 ==1 今天已经签到了
    var continueDay: Int = 0, //签到连续几天了
    var signAwardNum: Int = 0, //今天签到需要领取的币数
    var todaySignAwardNum: Int = 0, //今天已领取的币数
    var tomorrowSignAwardNum: Int = 0, //明天签到可领取的币数
    var dayOfWeek: Int = 0, //1—周一 7—周日
    var totalCoins: Int = 0,
    var totalBonus: Int = 0,
    var tips: String? = "",
    var signInWeek: List<SignInWeek>? = null,
    var adAwardType: Int = 0,
    var adAward: Int = 0,
    var isShowSuccessDialog: Boolean = false, //签到成功弹窗
    val layerId: String,
    val groupId: String,
    var watchAdConf: Int,
    val adGroupId: String,
    val adGroupName: String,
    val adLayerId: String,
    val adLayerName: String,
    val taskReceiveStatus: Int,
    val taskReceiveCoins: Int,
    val signSuccessPopStyle: Int, // 签到成功弹窗样式
    val autoSignSwitch: Int, // 免登签到开关：1：开，2：关
)
