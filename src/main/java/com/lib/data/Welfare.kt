/*
 * Holds a user's sign-in, task, coin and ad-group state in one immutable-or-mutable data record,
 * with no logic of its own.
 */
package com.lib.data

/**
 * Every property without a default, from layerId through autoSignSwitch, must be passed when
 * constructing; the rest default to null, zero, empty or false, except isSign, which starts at -1.
 */
data class Welfare(
	val signId: String? = null,
	var tasks: List<Task>? = null,
	var isSign: Int? = -1,
	var continueDay: Int = 0,//0
	var signAwardNum: Int = 0,//0
	var todaySignAwardNum: Int = 0,//0
	var tomorrowSignAwardNum: Int = 0,//0
	var dayOfWeek: Int = 0,//0
	var totalCoins: Int = 0,//0
	var totalBonus: Int = 0,//0
	var tips: String? = "",
	var signInWeek: List<SignInWeek>? = null,
	var adAwardType: Int = 0,//0
	var adAward: Int = 0,//0
	var isShowSuccessDialog: Boolean = false,
	val layerId: String,
	val groupId: String,
	var watchAdConf: Int,
	val adGroupId: String,
	val adGroupName: String,
	val adLayerId: String,
	val adLayerName: String,
	val taskReceiveStatus: Int,
	val taskReceiveCoins: Int,
	val signSuccessPopStyle: Int,
	val autoSignSwitch: Int,
	val pushAuthPopup: OperationActivity? = null
)
