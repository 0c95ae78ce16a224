package com.lib.data

import com.lib.data.membership.MemberAdvertisingSpace

/**
 * @Description:    解锁
 */
data class UnlockData(
    var adLoadConf: AdLoadConf?, //解锁类型设置
    var bonus: Int? = 0, //折扣值 ex：  8 → 7.5折
    var chapterList: List<Chapter?>? = mutableListOf(), //集数列表
    var coins: Int? = 0, //金币数量
    var currentIndex: Int? = 0, //章节信息
    var isVipTheater: Int? = 0, //关系是否是vip权益剧
    var jumpType: Int? = 0, //跳转类型：0：资产页面，1：支付页面
    var notAllowCrossTip: String? = "", //不允许提成的提示文本
    var pageTitle: String? = "", //解锁页标题
    var paymentList: List<BillingParamsInfo?>? = mutableListOf(), //支付方式列表
    var price: Int? = 0, //价格
    var rechargeButton: RechargeButton? ,//充值按钮
    var rechargeStyle: RechargeStyle? ,//充值样式
    var rechargeType: Int? = 0, //充值类型：0：广告充值，1：美金充值充值
    var singleRowSwitch: Int? = 0, //是否单行弹窗标识，1为单行弹窗，0为多行弹窗
    var status: Int? = 0, //状态
    var tips: String? = "", //提示文本
    var title: String? = "", //标题
    val unlockButtonCopy: String? = "", // 解锁按钮文案
    val unlockTips: String? = "", // 解锁提示文案
    val localFailTip: String? = "", // 解锁失败:提示
    val alreadyViewedAdNums: Int = 0, //已看广告次数
    val needViewedAdNums: Int = 0, //提示看广告：needViewedAdNums未提示广告
    var offlineDownloadInfo: OfflineDownloadInfo? = null, // 缓存剧集信息
    var vipQualityType: Int? = null, //画质权益标识（0 免费 1 VIP）

    var memberAdvertisingSpaceResponse: MemberAdvertisingSpace? = null, //会员广告位

    var visitCheckpointInfo: PyaListVisitCheckpointInfo? = null, //付费预告列表付费节点信息

    var coinsFoldUp: Int? = null, //， 1展开，0折叠

    var coinsExchangeChanged: Int = 0, //0 未选中 1 选中

    val unLockType: Int? = null, //0-无默认插播 1-有默认插播   2-无默认广告

    var isClickUnlockBtn: Boolean = false, //防止重复点击解锁和充值按钮 默认false

    val showReviewPopup: Int? = null, // 1,展示差评弹窗 2"角标提示服装"

    var bookId: String? = "",
    var chapterId: String? = "",
    var sectionId: Int? = -1,

    var buttonTitle: String? = null,//侧边栏文案
    var buttonPos: Int? = null, //侧边栏位置：1.左侧，2.侦探
    var memberRechargeSwitch: Int? = null,  //会员充值栏目控制（0-关闭，1-开启）
    var memberRechargeBtn: Int? = null,  //是否显示充值会员按钮（0-关闭，1-开启）
    var allowPreview: Int? = null, ////是否允许免费观看（0-关闭，1-开启）
    var previewSecond: Int? = null, //允许免费观看秒数
    var previewText: String? = null //试看文案

) {
    // Derived on every read, not stored, so it always follows the current rechargeStyle. A missing
    // style or type is passed to the parser as 0 instead of null. The result can still be null.
    // Because it is declared in the body, it is left out of equals, hashCode, copy and toString,
    // so two instances that differ only here compare equal.
    val rechargeUiType: RechargeUiGroup?
        get() = RechargeUiTypeParser.from(rechargeStyle?.styleType ?: 0)
}
