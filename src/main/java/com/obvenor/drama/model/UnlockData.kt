package com.obvenor.drama.model

/**
 * Every field is nullable, so a default of 0 or an empty list can still be replaced by null.
 * adLoadConf, rechargeButton and rechargeStyle have no default and must always be passed.
 */
data class UnlockData(
    var adLoadConf: AdLoadConf?,//广告配置信息
    var bonus: Int? = 0,//赠送金币
    var chapterList: List<Chapter>? = arrayListOf(),//锁章信息
    var coins: Int? = 0,//当前金币
    var currentIndex: Int? = 0,//默认选中锁章（index）
    var isVipTheater: Int? = 0,//是否为vip剧集
    var jumpType: Int? = 0,//0.开弹窗 1.直接跳转充值
    var notAllowCrossTip: String? = "",//不允许跨集提示
    var pageTitle: String? = "",//弹窗标题
    var paymentList: List<RechargeMoneyInfo>? = arrayListOf(),//充值档位
    var price: Int? = 0,//章节价格
    var rechargeButton: RechargeButton?,//按钮样式
    var rechargeStyle: RechargeStyle?,
    var rechargeType: Int? = 0,//1.vip剧集，使用vip档位 0.短剧币解锁
    var singleRowSwitch: Int? = 0,//充值档位只有单排显示
    var status: Int? = 0,//状态 (0.需要弹窗解锁 1.不需要弹窗解锁，可直接播放)
    var tips: String? = "",//次要标题
    var title: String? = "",//主标题
    val unlockButtonCopy: String? = "",
    val unlockTips: String? = "",
    val localFailTip: String? = "",
    var offlineDownloadInfo: OfflineDownloadInfo? =null,
    var vipQualityType: Int? = null,
    
    )
