package com.lib.data

/**
 * 配置数据
 */
data class ConfigBean(
    /**-------------------------------------------------广告配置相关-------------------------------------------------**/
    val adAutoRetry: Int,                   // 广告请求失败重试次数
    val adPreloadingInterval: Int,          // 预加载广告间隔(天)
    val adSetItemList: MutableList<AdSetItemList>? = null,
    val rtbItemList: MutableList<AdSetItemList>? = null,
    val scoreWallItemList: MutableList<AdSetItemList>? = null,//联运积分墙
    /**-------------------------------------------------广告配置相关-------------------------------------------------**/


    /**-------------------------------------------------书籍配置相关-------------------------------------------------**/
    val autoUnlock: Int,                    // 是否自动解锁，1：是
    val pushCountVo: PushCountVo,           // 限制推送数量
    val praiseGuideConf: PraiseGuideConf,   // 好评引导配置信息
    val crossChapter: Boolean,              // 是否可跨章解锁，0:否， 1：是
    val startPage: String,                  // 启动大banner
    var bubbleConf: BubbleConf? = null,     // 气泡弹窗相关
    val attConf: AttConf?,                  // att弹窗位置标记
    val cvFlag: String?,
    var notPullBookTime: Int = 0,           // 拉起时间 单位时 距离上次书架刷新
    var readUploadSecond: Int = 0,          // 阅读上报列表间隔 单位秒
    var appRefreshTime: Int = 0,
    /**-------------------------------------------------书籍配置相关-------------------------------------------------**/


    /**-------------------------------------------------之前版本其它配置-------------------------------------------------**/
    val advertTimeInterval: Int,            // 	广告展示间隔
    var playerConf: PlayerConf? = null,
    var showSearch: Int = 0,                // 是否展示搜索 0否 1是
    var addShelfNum: Int = 0,               // 历史加入书架剧数
    var openBackButton: Int = 1,            // 历史记录后退开关 0否1是
    var forUSignEnter: Int,                 // 新版签到央入开关 0否1是
    var theaterFlushInterval: Int = 30,     // 刷新播放器试看广告间隔时间
    /**-------------------------------------------------之前版本其它配置-------------------------------------------------**/


    /**-------------------------------------------------激励广告 原生广告-------------------------------------------------**/
    val advertPlatFormType: Int? = 1,
    var advertType: Int,                    // 激励视频广告类型（1：穿山甲，2：腾讯、3：Tapsellplus，4：oppo，999：无广告（判定其它广告））
    var advertTimes: Long = 30,             // 激励广告分隔次数（首次不展示激励广告）
    val templateStyle:Int = 0 ,

    var nativeType: Int = 0,                // 原生分隔剧集的广告类型(0：不展示 1：oppo 2:追影)
    var nativeTimes: Long? = 30,            // 原生分隔剧集的广告剧数

    var androidRetainShowNotify: Int? = 0,  // 是否开启消息通知栏推送 0否 1是
    var motivateAdvertVo: MotivateAdvertVo? = null,

    var localPushVo: LocalPushVo? = null,   //  PUSHSOURCE 本地推送配置
    var logBackConfVo: LogBackConfVo?,
    var loginChanceVo: LoginChanceVo? = null,   // 免费获取时长相关配置
    /**-------------------------------------------------激励广告 原生广告-------------------------------------------------**/


    /**-------------------------------------------------设置页相关-------------------------------------------------**/
    var memberShipCenterSwitch: Int? = 0,       // 设置页vip中心入口开关 0关闭 1开启
    var offlineDownloadInfo: OfflineDownloadInfo? = null,   // 设置页可视化缓存配置
    /**-------------------------------------------------设置页相关-------------------------------------------------**/


    /**-------------------------------------------------开关类配置-------------------------------------------------**/
    var pushAuthOptimize: Int? = 0,             //弹窗权限优化 是否先弹自定义弹窗 0否1是
    var userCenterUiType: Int? = 0,             //UI适配类型 0原版 1新版 2实验版
    var loginWayVos: MutableList<LoginWayVos>? = null,               //用户中心登录方式
    var myListPageNoticeSwitch: Int? = 0,       //书架页通知开关 0否1是 默认否
    var detailSwitch: Int? = 0,                 //更多详情显示开关 0否1是 默认否
    var adimpressionList: MutableList<AdImpressionVo>? = null,     //广告曝光间隔列表
    var try1080pSwitch: Int? = 0,               //清晰度试看开关 0否1是默认否
    var try1080pTimes: Int? = 0,                //清晰度试看次数 默认0次
    var maxRatingPopup: Int? = 0,               //每日最大弹窗次数
    var ratingSwitch: Int? = 0,                 //去打分弹窗类型 0 C端直接样式 1  类似弹窗问询样式
    var newChannelStyle: Int? = 0,              //新频道页样式 0原样式 1新样式
    var upDataConf: String? = null, // 版本升级相关配置
    var tagPageConf: TagPageConf? = null,       // 标签页相关配置
    var exitAppLocalPushs: MutableList<LocalPushVo>? = null,       //关闭弹窗推送内容
    var playbackSpeedSwitch: Int? = null,       //倍速播放是否开启
    var wifiResolution: Int? = null,            //进入app的网络检测，wifi时的清晰度
    var cellularResolution: Int? = null,        //进入app的网络检测，移动网络的清晰度
    var weakNetworkResolution: Int? = null,     //进入app的网络检测，弱网时的清晰度

    var chapterEndIntoNextBookSwitch: Int? = null,      //连续观看剧结束，是否进入下一本剧
    val senseRightsAfterPay: Int? = 0,          //购买页购买成功后是否刷新额福利页,0是 1否
    val remainIntervalDramaNum: Int? = 0,       //每集展示角标， 1：广告 + 付费；2：仅广告；3：仅付费
    /**-------------------------------------------------开关类配置-------------------------------------------------**/
    var myListPageRankSwitch: Int? = null,      //是否展示排序，0否1是
    var myListPageNoticeLimit: Int? = null,     //书架页通知开关配置 0否1是
    var myListPageNoticeInterval: Int? = null,  //书架页配置每天的展示间隔
    var newPushAuthUiSwitch: Int? = 0,          //Tab页引导是否开启自定义UI 弹窗
    var showClaimPointsGuide: Boolean? = null,  //每日签到提醒(个人中心) 0关闭1开启
)
