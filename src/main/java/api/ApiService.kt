/*
 * Declares the app's HTTP calls as suspend methods, each taking a string-keyed map body (or none)
 * and returning a typed BaseEntity reply. The calls cover the reading shelf, reservations,
 * chapters, login, payment, ads, operations, welfare and points. The methods above the
 * Flow-repository marker take HashMap<String, Any> or read-only Map<String, Any?> bodies. The
 * methods below it repeat many of the same paths under other names, with HashMap<String, Any?>
 * bodies and sometimes different reply nullability. No state is held here, so a change to one path
 * or reply type has to be repeated on each of its twins.
 */
package api

import com.lib.data.AboutList
import com.lib.data.AddReserve
import com.lib.data.AlbumData
import com.lib.data.Attribution
import com.lib.data.AttributionPubParamResult
import com.lib.data.BasicUserInfo
import com.lib.data.BookStatusInfo
import com.lib.data.BootStrpModel
import com.lib.data.CancelReserve
import com.lib.data.CategoryData
import com.lib.data.ChapterList
import com.lib.data.ChapterVoList
import com.lib.data.ConfigBean
import com.lib.data.EndRecommend
import com.lib.data.FbReportEvent
import com.lib.data.ForYouData
import com.lib.data.HomeContinue
import com.lib.data.IaaChapterConfig
import com.lib.data.InfoData
import com.lib.data.MyListAddNoticeResult
import com.lib.data.MyListPageNoticeInfo
import com.lib.data.OperationActivities
import com.lib.data.PullBookResult
import com.lib.data.PurchaseRecords
import com.lib.data.PyPopup
import com.lib.data.PyQueryStatus
import com.lib.data.Rank
import com.lib.data.RateResult
import com.lib.data.RatingConf
import com.lib.data.RecentlyBean
import com.lib.data.RechargeInfo
import com.lib.data.RechargeRecords
import com.lib.data.RedeemResponse
import com.lib.data.ReportResInfo
import com.lib.data.ReportSubList
import com.lib.data.ReserveBookList
import com.lib.data.ReserveDetail
import com.lib.data.ResponseSub
import com.lib.data.ResubscribeNotifyInfo
import com.lib.data.Result
import com.lib.data.RewardRecords
import com.lib.data.SearchBean
import com.lib.data.ShareAward
import com.lib.data.ShareResult
import com.lib.data.SkuResult
import com.lib.data.StoreData
import com.lib.data.SubDailyReceive
import com.lib.data.SubInfo
import com.lib.data.SubInfoList
import com.lib.data.SwitchBean
import com.lib.data.TagData
import com.lib.data.UnlockData
import com.lib.data.UserEverLoginInfo
import com.lib.data.VideoAward
import com.lib.data.Welfare
import com.lib.data.membership.ClaimPointsResult
import com.lib.data.membership.CouponPushData
import com.lib.data.membership.MembershipAdSpaceResult
import com.lib.data.membership.MembershipCenterBean
import com.lib.data.membership.PointDetailBean
import com.lib.data.membership.PointsBean
import com.lib.data.membership.PointsExchangeResult
import com.lib.data.retain.UninstallRetainData
import com.lib.http.model.BaseEntity
import com.obvenor.drama.model.RtbAdvertising
import com.obvenor.drama.model.SyncBookShelf
import com.lib.recharge.bean.NotifyInfo
import com.lib.recharge.bean.OrderInfo

import java.util.HashMap

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Retrofit builds the implementation of this interface, so each method is only a path, an HTTP
 * verb and a body. Every path lacks a leading slash, so it is resolved relative to the base URL's
 * path. Adding a leading slash would make it replace that path instead of extending it. All calls
 * are suspend functions and must run inside a coroutine. With a non-nullable return type, a
 * non-2xx reply throws HttpException, and an empty 2xx body throws instead of returning null.
 * Every request body is a key/value map, so keys and value types are not checked at compile
 * time. The converter serializes each value by its runtime type; the maps typed Any? may hold
 * nulls, which the client's Gson writes as JSON null. Each reply is wrapped in BaseEntity, so
 * callers must still read its status before trusting the data. BaseEntity<Any> marks calls whose
 * payload has no declared shape. Every method is a POST except getMyListPageNoticeStatus, which is
 * a GET and so carries no body.
 */
interface ApiService {
    /**
     * 添加小说到阅读书架
     */
    @POST("sf001/add")
    suspend fun addBook(@Body body: HashMap<String, Any>): BaseEntity<Any>

    /**
     * 删除书架用，多个小说
     */
    @POST("sf001/delete/batch")
    suspend fun deleteBatch(@Body body: HashMap<String, Any>): BaseEntity<Any?>

    /**
     * 拉取阅读列表
     */
    @POST("sf001/list")
    suspend fun getShelfList(@Body body: HashMap<String, Any>): BaseEntity<SyncBookShelf>

    /**
     * 搜索首页数据
     */
    @POST("search/index")
    suspend fun getSearchIndex(): BaseEntity<SearchBean>

    /**
     * 搜索的结果
     */
    @POST("search/search")
    suspend fun searchBooks(@Body body: HashMap<String, Any>): BaseEntity<SearchBean>

    /**
     * 获取列表的theater数据
     */
    @POST("he001/theater")
    suspend fun getTheater(@Body body: HashMap<String, Any>): BaseEntity<StoreData>

    /**
     * 获取列表的recommend-channel数据
     */
    @POST("he001/recommendChannel")
    suspend fun getRecommendChannel(@Body body: HashMap<String, Any>): BaseEntity<ForYouData>

    /**
     * 获取列表的recommend-book数据
     */
    @POST("he001/recommendBook")
    suspend fun getRecommendBook(@Body body: HashMap<String, Any>): BaseEntity<StoreData>

    /**
     * 书籍分类
     */
    @POST("he001/classify")
    suspend fun getClassify(@Body body: HashMap<String, Any>): BaseEntity<CategoryData>

    /**
     * 获取列表的tag数据
     */
    @POST("book/tagPageInfo")
    suspend fun getTagPageInfo(@Body body: HashMap<String, Any>): BaseEntity<TagData>

    /**
     * 批量获取书籍信息
     */
    @POST("bk001/batchGetBookInfo")
    suspend fun batchGetBookInfo(@Body body: HashMap<String, Any>): BaseEntity<BookStatusInfo?>

    /**
     * 更新阅读状态
     */
    @POST("sf001/read/status/update")
    suspend fun updateReadStatus(@Body body: HashMap<String, Any>): BaseEntity<Any?>

    /**
     * 获取完结推荐列表
     */
    @POST("bk001/endRecommend")
    suspend fun getEndRecommend(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<EndRecommend?>

    /**
     * 首页榜单
     */
    @POST("he001/rank")
    suspend fun getRank(@Body body: HashMap<String, Any>): BaseEntity<Rank>

    /**
     * 获取预约书籍
     */
    @POST("he001/reserveBook")
    suspend fun getReserveBook(): BaseEntity<ReserveBookList>

    /**
     * 预定的列表
     */
    @POST("sf001/reserveBookList")
    suspend fun getReserveBookList(@Body body: HashMap<String, Any>): BaseEntity<RecentlyBean>

    /**
     * 预约书籍详情
     */
    @POST("he001/reserveBookDetail")
    suspend fun getReserveBookDetail(@Body body: HashMap<String, Any>): BaseEntity<ReserveDetail>

    /**
     * 批量取消预约
     */
    @POST("sf001/delete/batchReserveBook")
    suspend fun deleteBatchReserveBook(@Body body: HashMap<String, Any>): BaseEntity<CancelReserve>

    /**
     * 预定添加
     */
    @POST("sf001/addReserveBook")
    suspend fun addReserveBook(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<AddReserve>

    /**
     * 获取主页续播的数据
     */
    @POST("ur001/getUserContinueWatchInfo")
    suspend fun getUserContinueWatchInfo(): BaseEntity<HomeContinue?>

    /**
     * 获取最近阅读列表
     */
    @POST("sf001/list/recently")
    suspend fun getRecentlyList(@Body body: HashMap<String, Any>): BaseEntity<RecentlyBean>

    /**
     * 批量删除最近阅读
     */
    @POST("sf001/delete/batch/recently")
    suspend fun deleteRecentlyBatch(@Body body: HashMap<String, Any>): BaseEntity<Any>

    /**
     * Shares the ad/reportFlag path with fbReportFlag further down. This variant declares the
     * payload nullable, so Kotlin callers must handle a reply with no event, and its body map
     * cannot hold null values.
     */
    @POST("ad/reportFlag")
    suspend fun reportAdFlag(@Body body: HashMap<String, Any>): BaseEntity<FbReportEvent?>

    /**
     * 获取单个章节数据
     */
    @POST("chapterv2/detail")
    suspend fun getChapterDetail(@Body body: HashMap<String, Any>): BaseEntity<ChapterList?>

    /**
     * 解锁章节
     */
    @POST("chapterv2/unlock")
    suspend fun unlockChapter(@Body body: HashMap<String, Any>): BaseEntity<UnlockData>

    /**
     * 分段解锁剧集
     */
    @POST("chapterv2/sectionUnlock")
    suspend fun unlockSection(@Body body: HashMap<String, Any>): BaseEntity<UnlockData>

    /**
     * 获取章节列表
     */
    @POST("chapterv2/list")
    suspend fun getChapterList(@Body body: HashMap<String, Any>): BaseEntity<ChapterList>

    /**
     * 批量加载章节
     */
    @POST("chapterv2/batch/load")
    suspend fun loadBatchChapters(@Body body: HashMap<String, Any>): BaseEntity<AlbumData>

    /**
     * 登录接口
     */
    @POST("ur001/login")
    suspend fun login(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<BasicUserInfo>

    /**
     * 获取用户信息
     */
    @POST("pe001/user/info")
    suspend fun getUserInfo(): BaseEntity<BasicUserInfo?>

    /**
     * 获取用户曾经登录的信息
     */
    @POST("ur001/getUserEverLoginInfo")
    suspend fun getUserEverLoginInfo(): BaseEntity<UserEverLoginInfo>

    /**
     * 提交用户反馈
     */
    @POST("pe001/user/feedback")
    suspend fun submitUserFeedback(@Body body: HashMap<String, Any>): BaseEntity<Any?>

    /**
     * 上报用户token
     */
    @POST("pe001/user/token")
    suspend fun updateUserToken(@Body body: HashMap<String, Any>): BaseEntity<Boolean>

    /**
     * 更新用户画像
     */
    @POST("ap001/userProfile/update")
    suspend fun updateUserProfile(@Body body: HashMap<String, Any>): BaseEntity<Any?>

    /**
     * 退出登陆接口
     */
    @POST("ur001/logout")
    suspend fun logout(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<BasicUserInfo>

    /**
     * 充值商品列表
     */
    @POST("py001/list")
    suspend fun getRechargeList(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<RechargeInfo>

    /**
     * 充值商品sku列表
     */
    @POST("py001/skuList")
    suspend fun getSkuList(): BaseEntity<SkuResult>

    /**
     * 购买记录
     */
    @POST("pe001/consume/history/list")
    suspend fun getConsumeHistory(@Body body: HashMap<String, Any>): BaseEntity<PurchaseRecords>

    /**
     * 充值记录
     */
    @POST("pe001/recharges")
    suspend fun getRechargeRecords(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<RechargeRecords>

    /**
     * Same path and RewardRecords payload as getRewardRecords below. Only the map type differs:
     * here values must be non-null.
     */
    @POST("pe001/reward/list")
    suspend fun getRewardList(@Body body: HashMap<String, Any>): BaseEntity<RewardRecords>

    /**
     * 充值页进行支付结果查询
     */
    @POST("py001/payment/query")
    suspend fun queryPayment(@Body body: HashMap<String, Any>): BaseEntity<PyQueryStatus>

    /**
     * 支付弹窗信息
     */
    @POST("py001/payment/popUp")
    suspend fun getPaymentPopUp(@Body body: HashMap<String, Any>): BaseEntity<PyPopup>

    /**
     * 提交订阅
     */
    @POST("py001/reportUserSub")
    suspend fun reportUserSub(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<Any>

    /**
     * 上报订阅失败
     */
    @POST("py001/reportUserFailSub")
    suspend fun reportUserFailSub(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<Any>

    /**
     * 下单
     */
    @POST("py001/startOrder")
    suspend fun startOrder(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<OrderInfo>

    /**
     * 通知服务端校验订单
     */
    @POST("py001/notifyServer")
    suspend fun startNotifyServer(@Body body: @JvmSuppressWildcards Map<String, Any?>?): BaseEntity<NotifyInfo>

    /**
     * 启动页面
     */
    @POST("ap001/bootstrap")
    suspend fun getBootstrap(@Body body: HashMap<String, Any>): BaseEntity<BootStrpModel>

    /**
     * 更新设备信息
     */
    @POST("ap001/device/update")
    suspend fun updateDevice(@Body body: HashMap<String, Any>): BaseEntity<BootStrpModel>

    /**
     * 加载配置
     */
    @POST("ap001/confload")
    suspend fun loadConfig(@Body body: HashMap<String, Any>): BaseEntity<ConfigBean?>

    /**
     * 信息加载
     */
    @POST("ap001/infoLoad")
    suspend fun loadInfo(@Body body: HashMap<String, Any>): BaseEntity<MembershipAdSpaceResult>

    /**
     * 补充归因上报
     */
    @POST("ad/supply/attribution")
    suspend fun getAdSupplyAttribution(@Body body: HashMap<String, Any>): BaseEntity<AttributionPubParamResult>

    /**
     * 拉取投放书籍
     */
    @POST("ad/pullBook")
    suspend fun pullBook(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<PullBookResult>

    /**
     * Takes no body, so Retrofit posts with no request content; getSwitch below targets the same
     * ap001/confSwitch path.
     */
    @POST("ap001/confSwitch")
    suspend fun getConfSwitch(): BaseEntity<SwitchBean>

    /**
     * 上报订阅标记
     */
    @POST("ad/reportSubFlag")
    suspend fun reportSubFlag(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<ResponseSub>

    /**
     * 获取运营活动
     */
    @POST("operation/activity")
    suspend fun getOperationActivities(@Body body: HashMap<String, Any>): BaseEntity<OperationActivities>

    /**
     * 运营上报
     */
    @POST("operation/report")
    suspend fun reportOperation(@Body body: HashMap<String, Any>): BaseEntity<Result>

    /**
     * 获取RTB广告数据
     */
    @POST("rtb/advertising")
    suspend fun getRtbAdvertising(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<RtbAdvertising>

    /**
     * 搜索联想词
     */
    @POST("search/suggest")
    suspend fun getSearchSuggest(@Body body: HashMap<String, Any>): BaseEntity<SearchBean>

    /**
     * 获取广告归因
     */
    @POST("ad/attribution")
    suspend fun getAdAttribution(@Body body: HashMap<String, Any>): BaseEntity<Attribution>

    /**
     * The first-version share award returns ShareAward, while the v2 path below returns
     * ShareResult. Callers therefore cannot swap one call for the other without changing how they
     * read the payload.
     */
    @POST("play-share/award")
    suspend fun getPlayShareAward(@Body body: HashMap<String, Any>): BaseEntity<ShareAward>

    /**
     * Same path and ShareResult payload as shareAwardV2 further down.
     */
    @POST("play-share/v2/award")
    suspend fun getPlayShareAwardV2(@Body body: HashMap<String, Any>): BaseEntity<ShareResult>

    /**
     * 福利分享上报
     */
    @POST("benefit/share")
    suspend fun reportBenefitShare(@Body body: HashMap<String, Any>): BaseEntity<Any>

    /**
     * 通用上报
     */
    @POST("common/report")
    suspend fun commonReport(@Body body: HashMap<String, Any>): BaseEntity<Any>

    /**
     * 兑换码兑换
     */
    @POST("redeem/exchange")
    suspend fun exchangeRedeem(@Body body: HashMap<String, Any>): BaseEntity<RedeemResponse>

    /**
     * 上报cpa码记录
     */
    @POST("cpaRecord/code/record")
    suspend fun recordCpaCode(@Body body: HashMap<String, Any>): BaseEntity<Any?>

    /**
     * 上报评论内容
     */
    @POST("comment/add")
    suspend fun addComment(@Body body: HashMap<String, Any>): BaseEntity<RateResult>

    /**
     * 获取评分配置
     */
    @POST("comment/get")
    suspend fun getCommentConfig(@Body body: HashMap<String, Any>): BaseEntity<RatingConf>

    /**
     * 获取用户订阅信息
     */
    @POST("pe001/user/subInfo")
    suspend fun getSubInfo(): BaseEntity<SubInfo>

    /**
     * 获取我的列表的提醒
     */
    @GET("ur001/getMyListPageNoticeStatus")
    suspend fun getMyListPageNoticeStatus(): BaseEntity<MyListPageNoticeInfo>

    /**
     * 获取用户订阅信息列表
     */
    @POST("profile/user/subInfo/v2")
    suspend fun getSubInfoV2(): BaseEntity<SubInfoList>

    /**
     * 管理网页订阅
     */
    @POST("pe001/manageWebSub")
    suspend fun manageWebSub(@Body body: HashMap<String, Any>): BaseEntity<Boolean>

    /**
     * 增加我的列表提醒次数
     */
    @POST("ur001/addMyListPageNoticeCount")
    suspend fun addMyListPageNoticeCount(): BaseEntity<MyListAddNoticeResult>

    /**
     * 获取上报订阅列表
     */
    @POST("ad/reportSubList")
    suspend fun getReportSubList(): BaseEntity<ReportSubList>

    /**
     * 上报续订提醒信息
     */
    @POST("py001/reNew/reportRenewNotifyInfo")
    suspend fun reportRenewNotifyInfo(): BaseEntity<Any>

    /**
     * 获取续订提醒信息
     */
    @POST("py001/reNew/getRenewNotifyInfo")
    suspend fun getRenewNotifyInfo(): BaseEntity<ResubscribeNotifyInfo>

    /**
     * 领取每日订阅奖励
     */
    @POST("pe001/subscribe/dailyReceive")
    suspend fun receiveDailyReward(@Body body: HashMap<String, Any>): BaseEntity<SubDailyReceive>

    /**
     * 领取奖励
     */
    @POST("sn001/award/receive")
    suspend fun receiveAward(@Body body: HashMap<String, Any>): BaseEntity<VideoAward>

    /**
     * 关于页详情
     */
    @POST("about/detail")
    suspend fun getAboutDetail(): BaseEntity<AboutList>

    /**
     * 会员中心首页
     */
    @POST("membership/membershipHomePage")
    suspend fun getMembershipHomePage(@Body body: HashMap<String, Any>): BaseEntity<MembershipCenterBean>

    /**
     * 匹配访问节点优惠券
     */
    @POST("membership/matchVisitCheckpointCoupon")
    suspend fun matchCheckpointCoupon(): BaseEntity<CouponPushData>

    /**
     * 领取积分
     */
    @POST("points/claimPoints")
    suspend fun claimPoints(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<ClaimPointsResult>

    /**
     * 卸载挽留数据
     */
    @POST("cf001/uninstall/retain")
    suspend fun getUninstallRetain(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<UninstallRetainData>

    /**
     * 签到页面数据
     */
    @POST("sn001/sign/page")
    suspend fun getSignPage(@Body body: HashMap<String, Any>): BaseEntity<Welfare>

    /**
     * 点击签到
     */
    @POST("sn001/sign")
    suspend fun signIn(@Body body: HashMap<String, Any>): BaseEntity<Welfare>

    /**
     * 领取代金券
     */
    @POST("sn001/receiveVoucher")
    suspend fun receiveVoucher(@Body body: HashMap<String, Any>): BaseEntity<VideoAward>

    /**
     * 任务上报并查询
     */
    @POST("sn001/taskReportAndQuery")
    suspend fun reportTaskAndQuery(@Body body: HashMap<String, Any>): BaseEntity<ReportResInfo>

    /**
     * 积分首页数据
     */
    @POST("points/index")
    suspend fun getPointsIndex(@Body body: HashMap<String, Any>): BaseEntity<PointsBean>

    /**
     *  积分兑换
     */
    @POST("points/pointsExchange")
    suspend fun exchangePoints(@Body body: HashMap<String, Any>): BaseEntity<PointsExchangeResult>

    /**
     *  积分明细
     */
    @POST("points/pintsDetail")
    suspend fun getPointsDetail(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<PointDetailBean>

    /**
     * 批量下载章节
     */
    @POST("chapterv2/batchDownload")
    suspend fun getBatchDownloadChapters(@Body body: HashMap<String, Any>): BaseEntity<ChapterVoList?>

    /**
     * 获取章节配置
     */
    @POST("chapterv2/chapterConfig")
    suspend fun getChapterConfig(@Body body: HashMap<String, Any>): BaseEntity<IaaChapterConfig>

    /**
     * 提交用户邮箱
     */
    @POST("ur001/submitEmail")
    suspend fun submitEmail(@Body body: HashMap<String, Any>): BaseEntity<Any>

    /**
     * 更新用户扩展信息
     */
    @POST("ur001/update/extend/info")
    suspend fun updateExtendInfo(@Body body: HashMap<String, Any>): BaseEntity<InfoData>

    @POST("ad/updateGdprConsent")
    suspend fun updateGdprConsent(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<Boolean>

    // The calls of the Flow repository (RequestApiLib): same endpoints as above where they overlap,
    // under the names the repository uses, with bodies whose values may be null.
    @POST("about/detail")
    suspend fun aboutDetail(): BaseEntity<AboutList>

    /**
     * Twin of addBook on sf001/add with the same BaseEntity<Any> reply. Because Kotlin's HashMap
     * is invariant, a HashMap<String, Any> built for addBook cannot be passed here without
     * conversion, and the reverse is also true.
     */
    @POST("sf001/add")
    suspend fun addShelf(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    /**
     * Same sn001/award/receive path and VideoAward payload as receiveAward.
     */
    @POST("sn001/award/receive")
    suspend fun awardReceive(@Body body: HashMap<String, Any?>): BaseEntity<VideoAward>

    /**
     * Twin of loadBatchChapters; both post to chapterv2/batch/load and decode AlbumData.
     */
    @POST("chapterv2/batch/load")
    suspend fun batchLoad(@Body body: HashMap<String, Any?>): BaseEntity<AlbumData>

    /**
     * Posts to ap001/device/update like updateDevice, so the reply decodes into BootStrpModel, the
     * same type as the bootstrap call.
     */
    @POST("ap001/device/update")
    suspend fun bindPushId(@Body body: HashMap<String, Any?>): BaseEntity<BootStrpModel>

    /**
     * Twin of deleteBatchReserveBook; the CancelReserve payload is the same.
     */
    @POST("sf001/delete/batchReserveBook")
    suspend fun cancelReserveBook(@Body body: HashMap<String, Any?>): BaseEntity<CancelReserve>

    /**
     * One of four methods on he001/theater, with getTheater, newChannel and store. All four send
     * the same kind of map and decode StoreData.
     */
    @POST("he001/theater")
    suspend fun channel(@Body body: HashMap<String, Any?>): BaseEntity<StoreData>

    /**
     * Twin of getChapterConfig, decoding IaaChapterConfig from chapterv2/chapterConfig.
     */
    @POST("chapterv2/chapterConfig")
    suspend fun chapterConfig(@Body body: HashMap<String, Any?>): BaseEntity<IaaChapterConfig>

    /**
     * Twin of getChapterList on chapterv2/list.
     */
    @POST("chapterv2/list")
    suspend fun chapterList(@Body body: HashMap<String, Any?>): BaseEntity<ChapterList>

    /**
     * Twin of getClassify on he001/classify, returning CategoryData.
     */
    @POST("he001/classify")
    suspend fun classify(@Body body: HashMap<String, Any?>): BaseEntity<CategoryData>

    /**
     * Twin of addComment; the RateResult payload is the same.
     */
    @POST("comment/add")
    suspend fun commentAdd(@Body body: HashMap<String, Any?>): BaseEntity<RateResult>

    /**
     * Twin of getCommentConfig, returning RatingConf from comment/get.
     */
    @POST("comment/get")
    suspend fun commentGet(@Body body: HashMap<String, Any?>): BaseEntity<RatingConf>

    /**
     * Same path as recordCpaCode, but this method declares the payload non-null Any, whereas
     * recordCpaCode declares Any?.
     */
    @POST("cpaRecord/code/record")
    suspend fun cpaRecord(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    /**
     * Twin of receiveDailyReward on pe001/subscribe/dailyReceive.
     */
    @POST("pe001/subscribe/dailyReceive")
    suspend fun dailyReceive(@Body body: HashMap<String, Any?>): BaseEntity<SubDailyReceive>

    /**
     * Same sf001/delete/batch path as deleteBatch. Here the payload is typed Any instead of Any?.
     */
    @POST("sf001/delete/batch")
    suspend fun deleteBatchShelf(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    /**
     * Twin of deleteRecentlyBatch on sf001/delete/batch/recently.
     */
    @POST("sf001/delete/batch/recently")
    suspend fun deleteBatchShelfRecently(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    /**
     * Posts to chapterv2/detail like getChapterDetail, but declares ChapterList non-null where
     * getChapterDetail allows null.
     */
    @POST("chapterv2/detail")
    suspend fun detail(@Body body: HashMap<String, Any?>): BaseEntity<ChapterList>

    /**
     * Twin of reportAdFlag. Here the payload type is non-null FbReportEvent and body values may be
     * null.
     */
    @POST("ad/reportFlag")
    suspend fun fbReportFlag(@Body body: HashMap<String, Any?>): BaseEntity<FbReportEvent>

    /**
     * Twin of submitUserFeedback; the payload is typed Any rather than Any?.
     */
    @POST("pe001/user/feedback")
    suspend fun feedback(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    @POST("ad/supply/attribution")
    suspend fun getAttributionConfig(@Body body: @JvmSuppressWildcards Map<String, Any?>): BaseEntity<AttributionPubParamResult?>

    /**
     * Twin of getUserInfo on pe001/user/info; the payload is declared non-null here, nullable
     * there.
     */
    @POST("pe001/user/info")
    suspend fun getBasicUserInfo(): BaseEntity<BasicUserInfo>

    /**
     * Twin of batchGetBookInfo. It declares BookStatusInfo non-null, while batchGetBookInfo allows
     * null.
     */
    @POST("bk001/batchGetBookInfo")
    suspend fun getBookStatus(@Body body: HashMap<String, Any?>): BaseEntity<BookStatusInfo>

    /**
     * Twin of loadConfig on ap001/confload, with ConfigBean declared non-null here.
     */
    @POST("ap001/confload")
    suspend fun getConfig(@Body body: HashMap<String, Any?>): BaseEntity<ConfigBean>

    /**
     * Twin of getUserContinueWatchInfo; it takes no body and declares HomeContinue non-null.
     */
    @POST("ur001/getUserContinueWatchInfo")
    suspend fun getContinueWatchInfo(): BaseEntity<HomeContinue>

    /**
     * Posts to chapterv2/batchDownload like getBatchDownloadChapters, with a non-null
     * ChapterVoList payload.
     */
    @POST("chapterv2/batchDownload")
    suspend fun getDownloadUrls(@Body body: HashMap<String, Any?>): BaseEntity<ChapterVoList>

    /**
     * Twin of getRecommendChannel; both decode ForYouData from he001/recommendChannel.
     */
    @POST("he001/recommendChannel")
    suspend fun getForYouData(@Body body: HashMap<String, Any?>): BaseEntity<ForYouData>

    /**
     * Twin of loadInfo on ap001/infoLoad, returning MembershipAdSpaceResult.
     */
    @POST("ap001/infoLoad")
    suspend fun getMemberAdSpaceInfo(@Body body: HashMap<String, Any?>): BaseEntity<MembershipAdSpaceResult>

    /**
     * Twin of getMembershipHomePage on membership/membershipHomePage.
     */
    @POST("membership/membershipHomePage")
    suspend fun getMembershipCenterBean(@Body body: HashMap<String, Any?>): BaseEntity<MembershipCenterBean>

    /**
     * Twin of getPointsIndex on points/index.
     */
    @POST("points/index")
    suspend fun getPointsBean(@Body body: HashMap<String, Any?>): BaseEntity<PointsBean>

    /**
     * Twin of getConsumeHistory, returning PurchaseRecords from pe001/consume/history/list.
     */
    @POST("pe001/consume/history/list")
    suspend fun getPurchaseRecords(@Body body: HashMap<String, Any?>): BaseEntity<PurchaseRecords>

    /**
     * This no-argument overload posts to he001/reserveBook and returns ReserveBookList, like
     * getReserveBook. The overload taking a body posts to sf001/reserveBookList and returns
     * RecentlyBean. Adding or dropping the argument therefore switches both the endpoint and the
     * reply type.
     */
    @POST("he001/reserveBook")
    suspend fun getReserveBookList(): BaseEntity<ReserveBookList>

    /**
     * Twin of getRenewNotifyInfo on py001/reNew/getRenewNotifyInfo.
     */
    @POST("py001/reNew/getRenewNotifyInfo")
    suspend fun getResubscribeNotifyInfo(): BaseEntity<ResubscribeNotifyInfo>

    /**
     * Twin of getRewardList, with a body map whose values may be null.
     */
    @POST("pe001/reward/list")
    suspend fun getRewardRecords(@Body body: HashMap<String, Any?>): BaseEntity<RewardRecords>

    /**
     * Twin of getSubInfoV2 on profile/user/subInfo/v2. This is a different path from getSubInfo,
     * which returns a single SubInfo.
     */
    @POST("profile/user/subInfo/v2")
    suspend fun getSubInfoList(): BaseEntity<SubInfoList>

    /**
     * Twin of getConfSwitch, with no body.
     */
    @POST("ap001/confSwitch")
    suspend fun getSwitch(): BaseEntity<SwitchBean>

    /**
     * Twin of getSignPage on sn001/sign/page. Both signIn and sign also decode Welfare, so the
     * page and sign-in replies share one shape.
     */
    @POST("sn001/sign/page")
    suspend fun getWelfarePage(@Body body: HashMap<String, Any?>): BaseEntity<Welfare>

    /**
     * Twin of manageWebSub; the payload is a Boolean.
     */
    @POST("pe001/manageWebSub")
    suspend fun manageSubscribe(@Body body: HashMap<String, Any?>): BaseEntity<Boolean>

    /**
     * Twin of matchCheckpointCoupon; it takes no body.
     */
    @POST("membership/matchVisitCheckpointCoupon")
    suspend fun matchVisitCheckpointCoupon(): BaseEntity<CouponPushData>

    /**
     * A third method on he001/theater, with getTheater, channel and store.
     */
    @POST("he001/theater")
    suspend fun newChannel(@Body body: HashMap<String, Any?>): BaseEntity<StoreData>

    /**
     * Twin of getOperationActivities on operation/activity.
     */
    @POST("operation/activity")
    suspend fun operationActivity(@Body body: HashMap<String, Any?>): BaseEntity<OperationActivities>

    /**
     * Twin of reportOperation, decoding Result from operation/report.
     */
    @POST("operation/report")
    suspend fun operationReport(@Body body: HashMap<String, Any?>): BaseEntity<Result>

    /**
     * Twin of exchangePoints on points/pointsExchange.
     */
    @POST("points/pointsExchange")
    suspend fun pointsExchange(@Body body: HashMap<String, Any?>): BaseEntity<PointsExchangeResult>

    /**
     * Posts to ap001/userProfile/update like updateUserProfile, with a non-null Any payload in
     * place of Any?.
     */
    @POST("ap001/userProfile/update")
    suspend fun pushOpen(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    /**
     * Twin of getPaymentPopUp on py001/payment/popUp.
     */
    @POST("py001/payment/popUp")
    suspend fun pyPopUp(@Body body: HashMap<String, Any?>): BaseEntity<PyPopup>

    /**
     * Twin of queryPayment, decoding PyQueryStatus from py001/payment/query.
     */
    @POST("py001/payment/query")
    suspend fun pyQuery(@Body body: HashMap<String, Any?>): BaseEntity<PyQueryStatus>

    /**
     * Twin of getRank on he001/rank.
     */
    @POST("he001/rank")
    suspend fun rank(@Body body: HashMap<String, Any?>): BaseEntity<Rank>

    /**
     * Twin of updateReadStatus on sf001/read/status/update, with the payload typed Any.
     */
    @POST("sf001/read/status/update")
    suspend fun readUpdate(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    @POST("he001/recommendBook")
    suspend fun recommendBook(@Body body: HashMap<String, Any?>?): BaseEntity<StoreData>

    /**
     * Posts to common/report like commonReport; nothing in the path ties it to comparisons.
     */
    @POST("common/report")
    suspend fun reportCompareResult(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    /**
     * Twin of reportRenewNotifyInfo; it sends no body.
     */
    @POST("py001/reNew/reportRenewNotifyInfo")
    suspend fun reportResubscribeNotifyShowed(): BaseEntity<Any>

    /**
     * Twin of getReportSubList on ad/reportSubList.
     */
    @POST("ad/reportSubList")
    suspend fun reportSubList(): BaseEntity<ReportSubList>

    /**
     * Twin of exchangeRedeem, returning RedeemResponse from redeem/exchange.
     */
    @POST("redeem/exchange")
    suspend fun requestRedeem(@Body body: HashMap<String, Any?>): BaseEntity<RedeemResponse>

    /**
     * Twin of getSkuList on py001/skuList; it takes no body.
     */
    @POST("py001/skuList")
    suspend fun requestSku(): BaseEntity<SkuResult>

    /**
     * Posts to sf001/reserveBookList like the body-taking getReserveBookList, and so returns
     * RecentlyBean, not ReserveBookList.
     */
    @POST("sf001/reserveBookList")
    suspend fun reserveBookList(@Body body: HashMap<String, Any?>): BaseEntity<RecentlyBean>

    /**
     * Twin of getReserveBookDetail on he001/reserveBookDetail.
     */
    @POST("he001/reserveBookDetail")
    suspend fun reserveDetail(@Body body: HashMap<String, Any?>): BaseEntity<ReserveDetail>

    /**
     * Twin of searchBooks. search/search, search/index and search/suggest all decode the same
     * SearchBean type.
     */
    @POST("search/search")
    suspend fun search(@Body body: HashMap<String, Any?>): BaseEntity<SearchBean>

    /**
     * Twin of getSearchIndex, with no body.
     */
    @POST("search/index")
    suspend fun searchIndex(): BaseEntity<SearchBean>

    /**
     * Twin of getSearchSuggest on search/suggest.
     */
    @POST("search/suggest")
    suspend fun searchSuggest(@Body body: HashMap<String, Any?>): BaseEntity<SearchBean>

    /**
     * Twin of unlockSection on chapterv2/sectionUnlock, sharing UnlockData with the whole-chapter
     * unlock.
     */
    @POST("chapterv2/sectionUnlock")
    suspend fun sectionUnlock(@Body body: HashMap<String, Any?>): BaseEntity<UnlockData>

    /**
     * Posts to pe001/user/token like updateUserToken, and the reply is a Boolean.
     */
    @POST("pe001/user/token")
    suspend fun sendPlayGroupToken(@Body body: HashMap<String, Any?>): BaseEntity<Boolean>

    /**
     * Twin of getPlayShareAward, decoding ShareAward.
     */
    @POST("play-share/award")
    suspend fun shareAward(@Body body: HashMap<String, Any?>): BaseEntity<ShareAward>

    /**
     * Twin of getPlayShareAwardV2, decoding ShareResult.
     */
    @POST("play-share/v2/award")
    suspend fun shareAwardV2(@Body body: HashMap<String, Any?>): BaseEntity<ShareResult>

    /**
     * Twin of reportBenefitShare on benefit/share.
     */
    @POST("benefit/share")
    suspend fun shareReport(@Body body: HashMap<String, Any?>): BaseEntity<Any>

    /**
     * Twin of signIn on sn001/sign.
     */
    @POST("sn001/sign")
    suspend fun sign(@Body body: HashMap<String, Any?>): BaseEntity<Welfare>

    /**
     * Twin of getBootstrap on ap001/bootstrap, which shares BootStrpModel with the device-update
     * calls.
     */
    @POST("ap001/bootstrap")
    suspend fun startBoot(@Body body: HashMap<String, Any?>): BaseEntity<BootStrpModel>

    /**
     * The fourth method on he001/theater, with getTheater, channel and newChannel.
     */
    @POST("he001/theater")
    suspend fun store(@Body body: HashMap<String, Any?>): BaseEntity<StoreData>

    /**
     * Twin of getShelfList on sf001/list, returning SyncBookShelf.
     */
    @POST("sf001/list")
    suspend fun syncShelfBook(@Body body: HashMap<String, Any?>): BaseEntity<SyncBookShelf>

    /**
     * Twin of getTagPageInfo on book/tagPageInfo.
     */
    @POST("book/tagPageInfo")
    suspend fun tagPageInfo(@Body body: HashMap<String, Any?>): BaseEntity<TagData>

    /**
     * Twin of reportTaskAndQuery on sn001/taskReportAndQuery.
     */
    @POST("sn001/taskReportAndQuery")
    suspend fun taskReportAndQuery(@Body body: HashMap<String, Any?>): BaseEntity<ReportResInfo>

    /**
     * Twin of getAdAttribution on ad/attribution.
     */
    @POST("ad/attribution")
    suspend fun tfAttribution(@Body body: HashMap<String, Any?>): BaseEntity<Attribution>

    /**
     * Twin of unlockChapter on chapterv2/unlock, returning UnlockData.
     */
    @POST("chapterv2/unlock")
    suspend fun unlock(@Body body: HashMap<String, Any?>): BaseEntity<UnlockData>

    /**
     * Posts to ur001/update/extend/info like updateExtendInfo, so the reply is InfoData.
     */
    @POST("ur001/update/extend/info")
    suspend fun updateLanguage(@Body body: HashMap<String, Any?>): BaseEntity<InfoData>

    /**
     * Posts to sn001/receiveVoucher, the path of receiveVoucher, not the sn001/award/receive path
     * of awardReceive, although all three return VideoAward.
     */
    @POST("sn001/receiveVoucher")
    suspend fun uploadVideoAward(@Body body: HashMap<String, Any?>): BaseEntity<VideoAward>

    /**
     * Twin of getRecentlyList on sf001/list/recently; both decode RecentlyBean, as do the
     * reservation-list calls.
     */
    @POST("sf001/list/recently")
    suspend fun watchHistory(@Body body: HashMap<String, Any?>): BaseEntity<RecentlyBean>
}
