/*
 * Carries the app-wide settings as one Kotlin data class: ad retry, preload and timeout values,
 * push, player, bubble, login, membership and offline-download options. The `val` fields are fixed
 * once built, while the `var` fields can be changed afterwards.
 */
package com.obvenor.drama.model

import com.lib.data.PushCountVo

/**
 * Every parameter without a default must be passed, even a nullable one such as `attConf` or
 * `cvFlag`. The generated `equals`, `hashCode` and `copy` cover all constructor properties,
 * including the `var` ones, so changing a `var` changes equality. `advertTimes` and `nativeTimes`
 * default to 30, and `nativeTimes` may also be null.
 */
data class ConfigBean(
    val adAutoRetry: Int,
    val adPreloadingInterval: Int,
    val adSetItemList: List<AdSetItemList>? = null,
    val autoUnlock: Int,
    val pushCountVo: PushCountVo,
    val praiseGuideConf: PraiseGuideConf,
    val crossChapter: Boolean,
    val startPage: String,
    var bubbleConf: BubbleConf? = null,
    val attConf: AttConf?,
    val cvFlag: String?,
    var notPullBookTime: Int = 0, //书架刷新间隔（s）
    var readUploadSecond: Int = 0, //阅读上报时长（s）
    var appRefreshTime: Int = 0,  //前台到后台的超过多久重新拉下bootstrap（s）
    val advertTimeInterval: Int, //热启广告间隔时间
    var playerConf: PlayerConf? = null,
    var showSearch: Int = 0,   //是否展示搜索图标 1 显示
    var addShelfNum: Int = 0,   //强化内容建设第一次加入书架需要互动的次数，默认为0，0的时候不展现icon（弹框）提示
    var openBackButton: Int = 1,  //是否展示返回键
    var forUSignEnter: Int,  //是否展示福利按钮
    var theaterFlushInterval: Int = 30,  //刷新间隔
    val advertPlatFormType: Int? = 1, //广告平台类型(1:自己的广告平台 2:gromore)
    var advertType: Int, //章节广告加载时机(0:正常流程 1:充值操作前置)
    var advertTimes: Long = 30, //章节广告播放超时时间
    val templateStyle: Int = 0,  //推荐书籍展示样式 1顶部两个  0 顶部一个
    var nativeType: Int = 0,  //native广告加载时机（0:正常流程 1:开关打开并且是gromore）
    var nativeTimes: Long? = 30,  //native广告播放超时时间
    var androidRetainShowNotify: Int,  //Android留存挽回 0-不发送 1-41-48小时， 2-17-24小时
    var motivateAdvertVo: MotivateAdvertVo? = null,  //激励广告配置
    var localPushVo: LocalPushVo? = null,  //本地通知
    var logBackConfVo: LogBackConfVo?,  //打点配置
    //Android登录优化
    var loginChanceVo: LoginChanceVo? = null,
    //Android整体控制会员功能的开关：0：关闭，1：开启
    var memberShipCenterSwitch: Int? = 0,
    //Android控制离线下载的引导：0：关闭，1：开启
    var offlineDownloadInfo: OfflineDownloadInfo? = null,
    //Android版是否引入权限动作的优化：0：是（走优化的方案），1：否（走原来的）
    var pushAuthOptimize: Int? = 0,
)
