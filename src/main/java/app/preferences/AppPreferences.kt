/*
 * Holds the app's persisted settings in one singleton. Each var property reads and writes through
 * a delegate made by preference(key, default), and each call receives its default as a String,
 * Boolean, Int, Long or Float literal. There are no methods, so callers just get or set a
 * property. Properties initialize in declaration order when the object is first used. That order
 * matters because several keys are built at that moment from userId and from the plain vals
 * invalidId and emptyString. One key, myListPageNoticeInterval's, comes from RouteKeys rather than
 * a literal.
 */
package app.preferences

import com.obvenor.drama.adapter.viewholder.keys.RouteKeys

/**
 * 本地持久化的应用与用户配置项，每个属性通过 preference(key, 默认值) 绑定存储 key
 * 与用户相关的 key 会拼接当前 userId，userId 为空时拼接 [invalidId]
 */
object AppPreferences : PreferenceStore {
    /**
     * Declared ahead of every user-scoped key, because object properties initialize top to bottom
     * and those keys read it while being built. Trace: if userId holds "42", userCoins gets the
     * key sp.user.coins.42; if userId is empty, it gets sp.user.coins.INVALID_ID. Each such key is
     * computed once, when its property is initialized. A later write to userId therefore does not
     * move userCoins, isVip or the other suffixed entries to a new key within the same object
     * instance.
     */
    val invalidId = "INVALID_ID"
    /** 用户id */
    var userId by preference("sp.user.id", "")
    /** 用户语言 */
    var userLanguage by preference("sp.current.user_language", "")

    /**
     * Stored under a fixed key with no userId suffix, so only one token entry exists whichever
     * user is signed in; the same holds for the name and picture entries next to it.
     */
    var userToken by preference("sp.user.token", "")
    /**
     * Its key has neither the sp. prefix nor dots, unlike its neighbours. Keys in this object
     * follow no single pattern, so search for the exact string when tracing an entry.
     */
    var userProfilePicture by preference("user_profile_picture", "")
    /**
     * The empty-string default means a never-set name and one set to an empty string read the
     * same.
     */
    var userName by preference("sp.user.name", "")

    /** fcm clientId */
    var fcmClientId by preference("fcm.client.id", "")
    /** fcm 广播的 开关 */
    var fcmIsPush by preference("fcm.client.is_push", false)

    /**
     * Uses the google. key prefix, shared with googleAndroidId below, rather than the sp. prefix
     * most entries use.
     */
    var googleAdId by preference("google.ad.id", "")
    var googleAndroidId by preference("google.android.id", "")
    /**
     *  登录状态
     */
    var loginStatus by preference("sp.login.status", false)

    /**
     * Boolean default false, so this reads false until some code stores true.
     */
    var devMod by preference("sp.dev.mod", false)

    /**
     * Reads as an empty string until set; empty is the only not-set marker this property has.
     */
    var devTestUrl by preference("sp.dev.url", "")
    /**
     *  APP 是否已初始化
     */
    var isAppInit by preference("is.app.init", false)
    /**
     *  用户金币
     */
    var userCoins by preference("sp.user.coins.${userId.ifEmpty { invalidId }}", 0)
    /**
     *  用户奖励
     */
    var userBonus by preference("sp.user.bonus.${userId.ifEmpty { invalidId }}", 0)
    /**
     *  用户会员积分
     */
    var userPoints by preference("sp.user.membership.points.${userId.ifEmpty { invalidId }}", 0)
    /**
     *  app 安装时间
     */
    var dzAppInstallHour by preference("sp.app.install.hour", -1L)

    /**
     * The tf entries below all sit under sp.tf. keys. The two chidTime entries take 0L and are
     * Long, while the rest are Strings with empty defaults.
     */
    var tfChid by preference("sp.tf.chid", "")

    var tfMBookId by preference("sp.tf.m.bid", "")

    var tfChBid by preference("sp.tf.chbid", "")

    /**
     * The 0L literal passes a Long default; writing a plain 0 would pass an Int instead.
     */
    var tfChidTime by preference("sp.tf.chidTime", 0L)

    var tfMChidTime by preference("sp.tf.m.chidTime", 0L)

    var tfMChid by preference("sp.tf.m.chid", "")

    /**
     * 书籍媒体来源渠道
     */
    var tfMedia by preference("sp.tf.media", "")

    /**
     * Kept under its own key, apart from tfChid and tfMChid, so the three are written and read
     * independently.
     */
    var tfOriginChid by preference("sp.tf.originChid", "")

    var nativeChannelCode by preference("sp.native.channel.code", "")

    /**
     * Long default 0L, matching the tf time entries above.
     */
    var variablePullBookTime by preference("sp.variable.pull.time", 0L)

    var tfPullType by preference("sp.tf.ptype", "")

    /**
     * 自动解锁开关
     */
    var isAutoUnlock by preference("sp.auto.unlock", 1)

    /**
     * 自动支付开关
     */
    var isAutoPay by preference("sp.auto.pay", 1)

    /**
     * 用户IP
     */
    var ip by preference("sp.ip", "")

    /**
     * 用户区域
     */
    var prov by preference("sp.prov", "")

    /**
     * A String, empty until first written.
     */
    var appInstallLastVersion by preference("sp.app.install.last.version", "")

    /**
     * 安装时间
     */
    var installTimeStamp by preference("sp.app.install.time.stamp", "")

    /**
     * 用于标识FCM ANDROID Topic广播已经注册 订阅
     */
    var fcmTopicStyleAndroid by preference("sp.fcm.topic.android", false)
    /**
     * 用于标识FCM ALL Topic广播已经注册 订阅
     */
    var fcmTopicStyleAll by preference("sp.fcm.topic.all", false)

    /**
     * 用于标识FCM Channel Topic广播已经注册 订阅
     */
    var fcmTopicStyleChannel by preference("sp.fcm.topic.channel", false)

    /**
     * 用于标识FCM All-Timezone Topic 广播已经注册 订阅
     */
    var fcmTopicStyleAllTimezone by preference("sp.fcm.topic.all.timezone", false)

    /**
     * 用于标识FCM Android-Timezone Topic 广播已经注册 订阅
     */
    var fcmTopicStyleAndroidTimezone by preference("sp.fcm.topic.android.timezone", false)

    /**
     * 用于标识FCM origin-Timezone Topic 广播已经注册 订阅
     */
    var fcmTopicStyleOriginTimezone by preference("sp.fcm.topic.origin.timezone", false)

    /**
     * 用于标识FCM Promote-Timezone Topic 广播已经注册 订阅
     */
    var fcmTopicStylePromoteTimezone by preference("sp.fcm.topic.promote.timezone", false)
    /**
     * 用于标识当前的时区id
     */
    var systemTimezone by preference("sp.system.timezone", "")

    /**
     * 用于标识FCM Origin Topic广播已经注册 订阅
     */
    var fcmTopicStyleOrigin by preference("sp.fcm.topic.origin", false)

    /**
     * 用于 获取活动弹窗ids
     */
    var activityDialogIds by preference("sp.activity_dialog_ids", "")

    /**
     * The three appData entries share the sp.app.data key prefix; iday and idt only extend it with
     * one more segment, and each is still its own independent entry.
     */
    var appData by preference("sp.app.data", "")
    var appDataIday by preference("sp.app.data.iday", "")
    var appDataIdt by preference("sp.app.data.idt", "")

    /**
     * A plain val rather than a preference, declared before the properties below that use it as a
     * default or key part, because they read it during initialization in declaration order.
     */
    val emptyString = ""

    /**
     * The key is a template that appends emptyString. It is evaluated once at initialization, so
     * whatever emptyString holds then stays part of this key.
     */
    var bookOrderFirstShow by preference("sp.book.order.first.show$emptyString", 0)
    /**
     *  系统语言
     */
    var systemLanguage by preference("sp.sys.language", emptyString)

    /**
     * 所属渠道的投放语言
     */
    var pullBookLanguage by preference("sp.pull.book.language", emptyString)
    /**
     * 归因默认语言
     */
    var attributionDefaultLanguage by preference("attribution.default.language", emptyString)

    /**
     * Boolean kept under its own key apart from pullBookLanguage above, defaulting to false.
     */
    var invalidPullBookLanguage by preference("sp.invalid.pull.book.language", false)

    /**
     * 代理开关
     */
    var proxyStatus by preference("sp.test.proxy", false)

    /**
     * 归因开关
     */
    var attribution by preference("sp.test.attribution", true)


    /**
     * 用于上报的观看时长
     */
    var readUploadSecondForU by preference("sp.read.upload.second", 0L)


    //是否已签到
    var signStatus by preference("sp.has_sign", false)

    //打开push的次数
    var openNotificationCount by preference("sp.open.notification.count", 0)
    /**
     * Int counter starting at 0; nothing here increments it, so the calling code does the read,
     * add and write.
     */
    var startAppCount by preference("sp.start.app.count", 0)
    /**
     * Long default 0L, which is what readers see before any start time is stored.
     */
    var firstStartAppTime by preference("sp.first.start.app.time", 0L)
    /**
     * Defaults to true, so it reads true until some code stores false.
     */
    var firstRecharge by preference("sp.first.recharge", true)

    /**
     * Int counter with default 0, stored under a key with no userId suffix.
     */
    var submitEmailCount by preference("sp.submit.email.count", 0)
    /**
     * 是否展示 For You 引导
     */
    var isShowForYouGuide by preference("sp.is.show.foryou.guide", true)

    /**
     * 应用刷新时间
     */
    var appRefreshTime by preference("sp.app.refresh.time", -1)

    /**
     * 福利红点是否展示
     */
    var welfareRedPointShow by preference("sp.welfare.red.point.show", false)

    /**
     * Defaults to true, unlike most Boolean entries here, which default to false.
     */
    var screenShot by preference("sp.screen.shot", true)

    /**
     * google ad -- tracking
     */
    var isAdTracking by preference("google.ad.is.tracking", false)
    /**
     * 首次安装时区
     */
    var firstInstallZoneGmt8 by preference("sp.install.timezone.gmt8", emptyString)
    /**
     * The key statusBar has no prefix. The 0 default means an unset height and a stored zero read
     * the same.
     */
    var statusBarHeight by preference("statusBar", 0)

    /**
     * 48hour的打点
     */
    var log48Hour by preference("sp.firebase.log.48hour", false)

    /**
     *  24hour的打点
     */
    var log24Hour by preference("sp.firebase.log.24hour", false)

    /**
     *  nextday的打点
     */
    var loggedNextDay by preference("sp.firebase.log.nextday", false)

    var currencySwitch by preference("sp.switch.currency", 0)
    /**
     * localGroupId and localLayerId use sp.local. keys, so they are separate from tfGroupId, which
     * sits under sp.pull.groupid.
     */
    var localGroupId by preference("sp.local.groupId", emptyString)
    var localLayerId by preference("sp.local.layerId", emptyString)

    /**
     * The entries from here through clipH5Uid all use sp.pull. keys and emptyString defaults.
     */
    var campaignId by preference("sp.pull.campaignid", emptyString)
    var tfGroupId by preference("sp.pull.groupid", emptyString)
    var tfGroupName by preference("sp.pull.groupname", emptyString)
    var adsId by preference("sp.pull.adsid", emptyString)

    /**
     * Kept apart from adsId: the keys are sp.pull.madsid and sp.pull.adsid, so the two can hold
     * different values.
     */
    var mAdsId by preference("sp.pull.madsid", emptyString)


    var adGroupId by preference("sp.pull.adgroupid", emptyString)

    /**
     * The key is spelled sp.pull.amadgroupId, which does not mirror the property name. The string,
     * not the name, selects the stored entry, so editing it to match would point this property at
     * a different entry.
     */
    var mAdgroupId by preference("sp.pull.amadgroupId", emptyString)
    var tfAdId by preference("sp.pull.adid", emptyString)
    var tfAdName by preference("sp.pull.adname", emptyString)
    var campaignName by preference("sp.pull.campaign.name", emptyString)
    var mediaSource by preference("sp.pull.mediaSource", emptyString)

    /**
     * The key is sp.pull.camapaignNameNew. Keep the string exactly as written, because it selects
     * the stored entry apart from campaignName's sp.pull.campaign.name.
     */
    var campaignNameNew by preference("sp.pull.camapaignNameNew", emptyString)
    /**
     * The m-prefixed entries have keys distinct from mediaSource, campaignName and campaignId, so
     * both sets can hold different values at the same time.
     */
    var mMediaSource by preference("sp.pull.mMediaSource", emptyString)
    var mCampaignName by preference("sp.pull.mCampaignName", emptyString)
    var mCampaignId by preference("sp.pull.mCampaignId", emptyString)

    var clipH5Uid by preference("sp.pull.h5uid", emptyString)
    /**
     *  随机用户数
     * */
    var randomUserNumber by preference("user.random.number.${userId.ifEmpty { invalidId }}", 0)
    /**
     *  是否在书籍内
     * */
    var bookInner by preference("book.innner", false)

    /**
     *  是否是VIP用户
     *  true是会员用户。false不是会员用户
     * */
    var isVip by preference("user.vip.uid.${userId.ifEmpty { invalidId }}", false)
    /**
     *  会员类型
     * */
    var memberShip_Type by preference("user.vip.membership.uid.${userId.ifEmpty { invalidId }}", emptyString)
    /**
     *  会员状态
     * */
    var membershipStatus by preference("user.membership.status.uid.${userId.ifEmpty { invalidId }}", emptyString)

    /**
     * The key uses a drama. prefix; the value is a String, empty until set.
     */
    var launch by preference("drama.launch", emptyString)


    /** 原始语言 */
    var originLanguage by preference("language.origin", emptyString)

    /**
     *  广告加载失败重试次数
     * */
    var adRetryCount by preference("ad.fail.retry.count", 2)
    /**
     * ad 预加载间隔时间
     */
    var adPreloadingInterval by preference("ad.preloading.interval", 20)
    /**
     * 启动页
     */
    var startPage by preference("start.page", emptyString)

    /**
     * A String under sp.google.referrer, reading as emptyString until written.
     */
    var googleReferrer by preference("sp.google.referrer", emptyString)
    /**
     * 泡泡出现的秒数
     */
    var bubbleConfSecond by preference("config.bubble.second", 0)
    /**
     * 泡泡文案
     */
    var bubbleConfText by preference("config.bubble.text", emptyString)
    /**
     * 拉书频率时间，默认0
     */
    var configPullBookTime by preference("config.pullbook.time", 0)
    /**
     * 货币单位json
     */
    var currencyJson by preference("currency.json", emptyString)

    /**
     * ～～～～～～～～～～～～～剪贴板渠道相关～～～～～～～～～～～～～～
     * clipAccept, 是否允许使用剪贴板
     * clipDialogShow, 剪贴板弹窗
     * clipStartOnce 剪贴板授权
     * ～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～～
     */
    var clipAccept by preference("user.clip.accept", false)

    /**
     * Stored apart from clipAccept, so showing the dialog and accepting the clipboard are tracked
     * as two separate Booleans.
     */
    var clipDialogShow by preference("user.clip.dialog", false)

    var clipStartOnce by preference("user.clip.start.once", false)

    //app进入后台的时间
    var appGoBackGroundTime by preference("app.go.back.ground.time", 0L)

    // 画质降级时间
    var downQualityTime by preference("down.quality.time", 4000)

    /**
     * Int default 4500. No unit is stated in this code for this or the neighbouring time and wait
     * entries, so check how the reader uses the value before changing the default.
     */
    var switchLineWaitTime by preference("switch.line.wait.time", 4500)

    /**
     * Float default 5f, one of only two Float entries here with playerSpeed; the f suffix sets the
     * type the call receives.
     */
    var lagPercent by preference("lag.percent", 5f)

    /**
     * Int default 180. Its scale differs from the 2000 to 4500 defaults around it, so don't assume
     * these entries share a unit.
     */
    var upQualityTime by preference("up.quality.time", 180)

    var loadingWaitTime by preference("loading.wait.time", 2000)

    /**
     * A separate entry from loadingWaitTime: that one defaults to 2000 and this one to 3000, and
     * each is read on its own.
     */
    var loadingCopyWaitTime by preference("loading.copy.wait.time", 3000)

    /**
     * The key uses underscores, cur_cdn_domain, unlike the dotted keys around it.
     */
    var curCdnDomain by preference("cur_cdn_domain", "")

    /**
     * Boolean default false, stored apart from devMod and devProxyStatus.
     */
    var devVideoInfo by preference("dev.video.info", false)

    /**
     * 是否开启Search
     */
    var showSearch by preference("app.cold.open.show.search", 0)

    /**
     * 是否是第一次Search
     */
    var firstShowSearch by preference("app.cold.open.first.request.search", true)

    /**
     * The key getProxyStatus is distinct from proxyStatus's sp.test.proxy, so the two proxy flags
     * are stored and read independently.
     */
    var devProxyStatus by preference("getProxyStatus", false)


    /**
     * 追剧界面刷新间隔
     */
    var discoverRefreshInterval by preference("discover.refresh.interval", 30)

    /**
     * 冷启动，是否显示返回按钮
     */
    var openBackButton by preference("app.cold.open.back.button", 1)

    /**
     * db日志上报的url是使用线上还是测试
     * true: 线上 false:测试
     */
    var dbLogOnlineUrl by preference("app.dblog.url.isonline", true)
    /**
     * sensor日志上报的url是使用线上还是测试
     * true: 线上 false:测试
     */
    var sensorLogOnlineUrl by preference("app.sensor.url.isonline", true)

    //添加书架数量
    var addShelfNum by preference("add.shelf.num", 0)

    //今天第一次启动
    var FirstOpenToday by preference("is.first.open.today", 0L)

    /**
     * Int default 0, while reportEventOnlineTime and reportEventViewTime below are Long; keep each
     * type as declared when writing.
     */
    var reportEventDay by preference("app.report.event.day", 0)

    /**
     * 上报的事件
     */
    var reportEvents by preference("app.report.events", "")

    /**
     * 上报的在线时间
     */
    var reportEventOnlineTime by preference("app.report.event.online.time", 0L)

    /**
     * 观看时长累加
     */
    var reportEventViewTime by preference("app.report.event.watch.time", 0L)

    /**
     *  上报的启动次数
     */
    var reportEventStartupCount by preference("app.report.event.startup.count", 0)

    /**
     * Cmp弹窗展示
     */
    var isShowCMP by preference("app.show.cmp", false)
    /**
     *  Cmp弹窗结果是否显示
     *  true显示
     */
    var showCMPResult by preference("app.show.cmp.result", true)
    /**
     * A String, empty by default. Any list structure inside it is up to the code that reads and
     * writes it.
     */
    var googleUserSubList by preference("google.user.sub.list", emptyString)
    var firebaseAnalyticsAppInstanceId by preference("firebase.analytics.app_instance_id", emptyString)
    var hasShownNativeAdGuide by preference("is.show.native.ad.guide", false)
    /**
     * The time entry takes a Long 0L and openFullScreenCount an Int 0. They use separate
     * sp.open.full.screen keys.
     */
    var openFullScreenTime by preference("sp.open.full.screen.time", 0L)
    var openFullScreenCount by preference("sp.open.full.screen.count", 0)
    var homePageLeaveGap by preference("home.page.leave.gap", 0)
    /**
     * Defaults to true, so it reads true before any write.
     */
    var launchToExplore by preference("launch.to.explore", true)

    /**
     * The key is retain.show.notify, without the android part of the property name; the string
     * decides which entry is used.
     */
    var androidRetainShowNotify by preference("retain.show.notify", 0)

    /**
     * google 地区码
     */
    var googleCountryCode by preference("google.country.code", emptyString)
    /**
     * 激励视频请求失败后的兜底可观看次数
     */
    var rewardAdFallbackCnt by preference("reward.ad.fallback.cnt", 0)
    /**
     * 激励视频请求失败后的兜底可观看时间
     */
    var rewardAdFallbackDeadLine by preference("reward.ad.fallback.deadline", 0L)

    /**
     * 媒体类型通知已经累计发送的次数
     */
    var mediaNotifyCnt by preference("media.notify.cnt", 0)
    /**
     * 常规通知已经累计发送的次数
     */
    var normalNotifyCnt by preference("normal.notify.cnt", 0)
    /**
     * 广告类通知已经累计发送的次数
     */
    var adNotifyCnt by preference("ad.notify.cnt", 0)
    /**
     * 媒体类通知计数的截止时间
     */
    var mediaNotifyCntDeadLine by preference("media.notify.cnt.deadline", 0L)
    /**
     * 常规通知计数的截止时间
     */
    var normalNotifyCntDeadLine by preference("normal.notify.cnt.deadline", 0L)
    /**
     * Completes the three count and deadline pairs: adNotifyCnt is an Int counter and this a Long
     * deadline, both starting at zero, the same shape as the media and normal pairs above.
     */
    var adNotifyCntDeadLine by preference("ad.notify.cnt.deadline", 0L)

    /**
     * 上传log的标记，初始值为0
     */
    var logUploadFlag by preference("log.upload.flag", 0L)

    /**
     * 是否已经登陆
     */
    var hasLogin by preference("has.login", false)

    /**
     * 累计登录失败次数
     */
    var loginErrorTimes by preference("login.error.times", 0)
    /**
     * 本地记录的展示登录弹窗的次数
     */
    var localShowLoginTimes by preference("local.show.login.time", 0)

    /**
     * 最大展示登录弹窗的次数
     */
    var maxShowLoginDialogTimes by preference("max.show.login.dialog.times", 10)

    /**
     * Long default 0L, while loginInterval below is an Int, so the two hold different numeric
     * types.
     */
    var lastShowLoginDialogTime by preference("last.show.login.dialog.time", 0L)

    /**
     * 登录弹窗最小间隔
     */
    var loginInterval by preference("login.interval", 0)

    //登录弹窗屏蔽次数
    var loginShieldTimes by preference("login.Shield.times", 2)

    /**
     * Int default 0, under the bare key send.number.
     */
    var sendNumber by preference("send.number", 0)



    /**
     * String default emptyString, under the single-word key persona.
     */
    var persona by preference("persona", emptyString)

    /**
     * 广告平台类型
     */
    var advertPlatFormType by preference("advert.platform.type", 1)

    /**
     * 已经看过的激励广告个数
     */
    var alreadyViewedAdNums by preference("already.viewed.ad.num", 0)

    /**
     * 广告按钮文案1
     */
    var adButtonCopy1 by preference("ad.button.copy1", emptyString)

    /**
     * 广告按钮文案2
     */
    var adButtonCopy2 by preference("ad.button.copy2", emptyString)


    /**
     * 需要已经看过的广告个数1
     */
    var needViewedAdNum1 by preference("need.viewed.ad.num1", 0)

    /**
     * 需要已经看过的广告个数2
     */
    var needViewedAdNum2 by preference("need.viewed.ad.num2", 0)

    /**
     * Corner开关
     */
    var cornerSwitch by preference("corner.switch", false)

    /**
     * 流量下载开关
     */
    var trafficDownload by preference("traffic.download", 0)
    /**
     * 下载选择引导是否显示过
     */
    var downloadSelectGuideShowed by preference("download.select.guide.showed", false)
    /**
     * 用户缓存的影片限制数量，默认10部
     */
    var downloadLimitNum by preference("download.limit.num", 10)
    /**
     * 允许下载的网络类型，默认3
     */
    var downloadType by preference("download.type", 3)
    /**
     * 正在下载中的个数
     */
    var downloadGoingCnt by preference("download.ongoing.cnt", 0)
    /**
     * 是否展示过1080P气泡
     */
    var hasShown1080TryBubble by preference("has.shown.1080.try.bubble", false)
    /**
     * 是否展示过1080P试用引导气泡
     */
    var hasShown1080TrialBubble by preference("has.shown.1080.trial.bubble", false)
    /**
     * 会员画质类型
     */
    var vipQualityType by preference("vip.quality.type", 3)
    /**
     * 推送权限优化开关
     */
    var pushAuthOptimize by preference("push.auth.optimize", 0)
    /**
     * 是否是首次触发推送权限dialog
     */
    var firstShowPushDialog by preference("first.show.push.dialog", true)

    /**
     * Int default 250, which is read until a value is stored.
     */
    var membershipCardHeight by preference("membership.card.height", 250)

    /**
     * 会员界面样式
     */
    var membershipUIStyle by preference("membership.ui.style", 0)
    /**
     * 登录方式
     */
    var loginWayVo by preference("login.way", emptyString)

    /**
     * 列表页通知开关
     */
    var listPageNoticeSwitch by preference("list.page.notice.switch", 0)

    /**
     * 详情页开关
     */
    var detailSwitch by preference("album.detail.switch", 0)

    /**
     * 广告展示上报缓存的list
     */
    var adImpressionList by preference("ad.impression.list", emptyString)

    /**
     * 当天观看的广告次数
     */
    var watchAdTodayCount by preference("watch.ad.today.count", 0)

    /**
     * 上次显示vip toast的时间
     */
    var lastShownVipToast by preference("last.show.vip.toast", 0L)

    /**
     * 上次显示1080p toast的时间
     */
    var lastShown1080pToast by preference("last.show.1080p.toast", 0L)

    /**
     * 免广告资源位开关
     */
    var homeMemAdSpace by preference("home.mem.ad.space", false)

    /**
     * 播放场景的免广告资源位开关
     */
    var memAdSpacePlayScene by preference("sp.mem.ad.space.play", false)

    /**
     * trail1080P开关
     */
    var trial1080pSwitch by preference("trail.1080p.switch", 0)

    /**
     * 上一次trail1080P时间
     */
    var lastTrial1080p by preference("last.trial.1080p", 0L)
    /*
    * 滑动1080p动画播放次数
    * */
    var swipe1080pAnimatorCount by preference("swipe.1080p.animator.count", 0)

    /*
    * 滑动1080p动画最大播放次数
    * */
    var swipe1080pAnimatorMaxCount by preference("swipe.1080p.animator.max.count", 0)

    /**
     * 记录充值弹窗点击收起金币按钮的次数
     */
    var coinsFoldUpClickCount by preference("sp.recharge.dialog.coins.fold.click.count", 0)
    /**
     * 记录充值弹窗点击收起金币按钮的最后一次时间
     */
    var coinsFoldUpLastClickTime by preference("sp.recharge.dialog.coins.fold.last.time", 0L)

    /**
     * 记录任务中心获得过金币的数量
     */
    var taskReceiveCoins by preference("sp.task.receive.coins", 0)

    /**
     * 记录展示Rate侧边弹窗的展示次数
     */
    var showRateSideDialogCount by preference("album.rate.count", 0)
    /**
     * 记录展示Rate侧边弹窗的最大展示次数
     */
    var showRateSideDialogMaxCount by preference("album.rate.max", 5)
    /**
     * Rate开关
     */
    var ratingSwitch by preference("album.rate.switch", 0)

    /**
     * 埋点批量提交配置
     */
    var batchTrackConfig by preference("batch.track.config", emptyString)

    /**
     * 是否使用新的频道UI
     */
    var isNewDramaChannel by preference("is.new.drama.channel", false)

    /**
     * tag页面控制参数
     */
    var tagPageConf by preference("tag.page.conf", emptyString)

    /**
     * 播放器倍速开关
     */
    var playbackSpeedSwitch by preference("play.back.speed.switch", 0)

    /**
     * The 1f literal passes a Float default, as lagPercent does; a plain 1 would pass an Int.
     */
    var playerSpeed by preference("play.speed", 1f)

    /**
     * 用户设置的默认清晰度
     */
    var videoQualityByUser by preference("video.quality.by.user", 0)

    /** wifi 默认清晰度 */
    var wifiDefaultQuality by preference("wifi.default.quality", -1)
    /** 用户选择的Wifi默认清晰度*/
    var wifiQualityByUser by preference("wifi.quality.by.user", 0)
    /** 移动网络默认清晰度 */
    var cellularDefaultQuality by preference("cellular.default.quality", -1)
    /** 用户选择的流量默认清晰度*/
    var cellularQualityByUser by preference("cellular.quality.by.user", 0)
    /** 弱网默认清晰度 */
    var weakDefaultQuality by preference("weak.default.quality", -1)
    /** 用户选择的弱网默认清晰度*/
    var weakQualityByUser by preference("weak.quality.by.user", 0)
    /**
     * 记录选择的网络类型
     */
    var devNetworkType by preference("devNetworkType", -1)
    /**
     * 短剧播放终章后，推荐下一部短剧开关
     */
    var chapterEndIntoNextBookSwitch by preference("end.recommend.into.next.book", 0)

    /** 会员感知权益弹窗开关 */
    var senseRightsAfterPay by preference("member.ship.sense.right.pay",0)

    /**
     * The keys for this and appIconUserSwitch share member.ship.app.icon.ui; the switch key only
     * adds .switch, and the two are stored as separate entries.
     */
    var appIconAndBottomNavUi by preference("member.ship.app.icon.ui",0)

    var appIconUserSwitch by preference("member.ship.app.icon.ui.switch",0)

    /**
     * The key member.ship.album.free.toast does not echo the property name; the string is what
     * selects the entry.
     */
    var remainIntervalDramaNum by preference("member.ship.album.free.toast",0)

    /**
     * Int default 0 under member.ship.album.enter.count, another of the member.ship. keys.
     */
    var membershipEnterAlbumCount by preference("member.ship.album.enter.count",0)


    /**
     * 我的列表排行开关
     */
    var myListPageRankSwitch by preference("config.my.list.rank.switch",0)
    /**
     * 我的列表进度条开关
     */
    var myListPageProgressBarSwitch by preference("config.my.list.progress.bar.switch",0)
    /**
     * 弹窗 总展示次数上限
     */
    var myListPageNoticeLimit by preference("config.my.list.notice.limit",-1)
    /**
     * 弹窗 间隔展示时间
     */
    var myListPageNoticeInterval by preference(RouteKeys.MY_LIST_NOTICE_INTERVAL,0)
    /**
     * 弹窗_本地已展示次数
     */
    var localShowMyListPageNoticeTimes by preference("config.my.list.show.local.time",0)
    /**
     * 弹窗_本地最近关闭弹窗的时间戳
     */
    var lastCloseMyListPageNoticeTime by preference("config.my.list.last.close.time",0L)

    /**
     * 首页样式
     */
    var homePageStyle by preference("home.page.style", -1)

    /**
     * 新推送权限UI开关
     */
    var newPushAuthUiSwitch by preference("new.push.auth.ui.switch",0)

    /**
     * 领取积分引导是否展示
     */
    var showClaimPointsGuide by preference("guide.claim.points.show",false)

    /**
     * 积分引导是否已展示
     */
    var pointsGuideShowed by preference("guide.points.showed",false)

    /**
     * 记录APP_THEME的取值
     */
    var appTheme by preference("app.theme", 1)
    /**
     * 是否需要主题引导
     */
    var needThemeGuide by preference("theme.guide", false)

    /**
     * 主题引导弹窗之前展示过
     */
    var themeGuideShowed by preference("theme.guide.showed", false)


    /**
     * 记录APP_THEME_SWITCH的取值
     */
    var appThemeSwitch by preference("theme.switch", -1)

    /**
    * 记录新的APP_THEME的取值
    */
    var newAppTheme by preference("new.app.theme", -1)

    /**
     * 记录新的APP_THEME_SWITCH的取值
     */
    var newAppThemeSwitch by preference("new.theme.switch", -1)

    /**
     * 记录用户切换的主题
     */
    var userChangeTheme by preference("user.change.theme",-1)

    /**
     * 使用本地配置的Theme
     */
    var useLocalTheme by preference("use.local.theme",false)

}
