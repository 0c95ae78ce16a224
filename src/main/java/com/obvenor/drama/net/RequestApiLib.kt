/*
 * Wraps the app's backend calls in one repository. Every method but getSubInfo hands a lambda that
 * calls the matching ApiService method to the inherited request helper and returns its Flow of
 * ApiResponse; most methods first copy their arguments into a fresh HashMap under the keys the
 * service expects. The ApiService and the repository itself are created lazily in the companion,
 * with double-checked locking on the companion's monitor. Building the repository gives the shared
 * service to BaseRepository and to RechargeRepository and installs RequestApiLibErrorHandler as
 * errorListener. Null or sentinel arguments (-1, 0, empty) are left out in some methods and sent
 * as null in others, so each method's own checks decide what the map holds.
 */
package com.obvenor.drama.net

import api.ApiService

import android.text.TextUtils

import app.util3.DeviceInfo

import startup.StartUpInfo

import com.lib.data.AboutList
import com.lib.data.AddReserve
import com.lib.data.AlbumData
import com.lib.data.Attribution
import com.lib.data.AttributionPubParamResult
import com.lib.data.BasicUserInfo
import com.lib.data.BillingParamsInfo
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
import com.lib.data.ReportInfo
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
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.data.membership.MembershipAdSpaceResult
import com.lib.data.membership.MembershipCenterBean
import com.lib.data.membership.PointDetailBean
import com.lib.data.membership.PointsBean
import com.lib.data.membership.PointsExchangeResult
import com.lib.data.retain.UninstallRetainData
import com.lib.http.model.BaseEntity
import com.lib.http.repository.BaseRepository
import com.lib.recharge.net.RechargeRepository
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import com.obvenor.drama.model.RtbAdvertising
import com.obvenor.drama.model.SyncBookShelf

import dagger.hilt.android.internal.managers.KW.HlPD

import io.reactivex.subscribers.LTEG.zokQUzyA

import resource.Resource as ApiResponse

import java.util.HashMap

import kotlinx.coroutines.flow.Flow

/**
 * Keeps no request state in its own fields: each method builds a new map per call, so concurrent
 * calls share no request fields, only the cached service.
 */
class RequestApiLib : BaseRepository() {
    init {
        // The lambda resolves through requireService, so it yields the same cached ApiService that
        // every method below uses.
        service {
            requireService()
        }
        // RechargeRepository gets the same shared service, built when its provider first runs.
        RechargeRepository.repositoryOrInit().service { requireService() }
        // Every failed request goes to ErrorReporter (error reports, the 1017/1018 session codes).
        errorListener = RequestApiLibErrorHandler()
    }

    companion object {
        /**
         * Volatile, so the unlocked null check in requireService sees a service that another
         * thread wrote inside the lock.
         */
        @Volatile
        private var _service: ApiService? = null
        /**
         * Volatile for the same reason as _service, serving the unlocked first check in
         * requireInstance.
         */
        @Volatile
        private var _instance: RequestApiLib? = null

        /** The shared service, built on first use. */
        val service: ApiService
            get() = requireService()

        /** The shared repository, built on first use. */
        val instance: RequestApiLib
            @JvmName("instance") get() = requireInstance()

        @JvmStatic
        fun getInstance(): RequestApiLib = requireInstance()

        /**
         * The check outside the lock skips locking once the service exists, and the check inside
         * stops two racing threads from both assigning. AppApiClient.apiService is read only on
         * that first call, and its result is cached for the process, so later changes there are
         * not seen here.
         */
        fun requireService(): ApiService {
            if (_service == null) {
                synchronized(this) {
                    if (_service == null) {
                        _service = AppApiClient.apiService
                    }
                }
            }
            // The !! throws only if AppApiClient.apiService gave null on the first call.
            return _service!!
        }

        /**
         * Locks the same companion monitor as requireService. Constructing the repository runs
         * init, which may reach requireService while this lock is held; JVM monitors are
         * reentrant, so the nested synchronized on the same object does not block.
         */
        fun requireInstance(): RequestApiLib {
            if (_instance == null) {
                synchronized(this) {
                    if (_instance == null) {
                        _instance = RequestApiLib()
                    }
                }
            }
            return _instance!!
        }
    }

    /** The subscription info as the service returns it, unwrapped. */
    suspend fun getSubInfo(): BaseEntity<SubInfo> {
        // There is no request wrapper here, so any exception thrown by the service call propagates
        // out of this suspend function to the caller's coroutine.
        return requireService().getSubInfo()
    }

    fun uploadVideoAward(taskId: String?, position: String?, isOpenPush: Int?): Flow<ApiResponse<VideoAward>> {
        val params = hashMapOf<String, Any?>()
        // taskId is left out entirely when null or empty, while position and isOpenPush go in even
        // as null.
        if (!TextUtils.isEmpty(taskId)) {
            params["taskId"] = taskId
        }
        params["position"] = position
        params["isOpenPush"] = isOpenPush
        return request { requireService().uploadVideoAward(params) }
    }

    fun awardReceive(taskId: String?, isOpenPush: Int?): Flow<ApiResponse<VideoAward>> {
        val params = hashMapOf<String, Any?>()
        // Unlike uploadVideoAward, taskId is put in even when null or empty.
        params["taskId"] = taskId
        params["isOpenPush"] = isOpenPush
        return request { requireService().awardReceive(params) }
    }

    fun operationActivity(
        bookId: String? = null,
        chapterId: String? = null,
        position: List<String>? = null,
        currencyPlaySource: String? = null,
        startType: Int? = null,
        readChapterCount: Int? = null,
        actType: String? = null,
        requestType: Int? = null,
        productId: String? = null,
        rechargeRetentionFrom: Int? = null,
        pullExitPlayer: Int? = null,
        isFilterActivity: Int? = null,
        isFilterPush: Int? = null,
        isFilterDiscountPopUp: Int? = null,
    ): Flow<ApiResponse<OperationActivities>> {
        // These keys are always in the map and hold null when their argument is null. actType,
        // pullExitPlayer and the three filter flags are added only when non-null, so a caller that
        // omits them sends no such key at all.
        val params = hashMapOf<String, Any?>()
        params["position"] = position
        params["bookId"] = bookId
        params["chapterId"] = chapterId
        params["currencyPlaySource"] = currencyPlaySource
        params["startType"] = startType
        params["readChapterCount"] = readChapterCount
        if(actType!=null){
            params["actType"] = actType
        }
        params["requestType"] = requestType
        params["productId"] = productId
        params["rechargeRetentionFrom"] = rechargeRetentionFrom
        if(pullExitPlayer!=null){
            params["pullExitPlayer"] = pullExitPlayer
        }
        if(isFilterActivity!=null){
            params["isFilterActivity"] = isFilterActivity
        }
        if(isFilterPush!=null){
            params["isFilterPush"] = isFilterPush
        }
        if(isFilterDiscountPopUp!=null){
            params["isFilterDiscountPopUp"] = isFilterDiscountPopUp
        }
        // This is the same service call getOperationActivities makes; only the set of keys
        // differs.
        return request { requireService().operationActivity(params) }
    }

    /**
     * The home pop-ups: the same operation-activity request as operationActivity, with the home
     * page's launch and recommendation flags. firstLaunchWithoutNotifyFlag goes out as
     * isFilterDiscountPopUp, left out when null like there.
     */
    fun getOperationActivities(
        position: List<String>,
        launchType: Int,
        recDramaCount: Int,
        everRecFlag: Int?,
        shouldPopUp: Int?,
        firstLaunchFlag: Int?,
        firstLaunchWithoutNotifyFlag: Int?,
    ): Flow<ApiResponse<OperationActivities>> {
        // launchType goes out under startType, the same key operationActivity uses. everRecFlag,
        // shouldPopUp and firstLaunchFlag are put in even when null.
        val params = hashMapOf<String, Any?>()
        params["position"] = position
        params["startType"] = launchType
        params["recDramaCount"] = recDramaCount
        params["everRecFlag"] = everRecFlag
        params["shouldPopUp"] = shouldPopUp
        params["firstLaunchFlag"] = firstLaunchFlag
        if (firstLaunchWithoutNotifyFlag != null) {
            params["isFilterDiscountPopUp"] = firstLaunchWithoutNotifyFlag
        }
        return request { requireService().operationActivity(params) }
    }

    fun taskReportAndQuery(
        isQueryLogin: Boolean,
        reportBody: ReportInfo?
    ): Flow<ApiResponse<ReportResInfo>> {
        val params = hashMapOf<String, Any?>()
        // The Boolean goes out as the integer 1 or 0 under getReceiveInfo, never as true or false.
        if (isQueryLogin) {
            params["getReceiveInfo"] = 1
        } else {
            params["getReceiveInfo"] = 0
        }
        // A null reportBody leaves reportInfo out, so only getReceiveInfo is sent.
        if (reportBody != null) {
            params["reportInfo"] = reportBody
        }
        return request { requireService().taskReportAndQuery(params) }
    }

    fun pyQuery(): Flow<ApiResponse<PyQueryStatus>> {
        // An empty map is passed rather than null, so the service method always receives a map
        // object.
        val params = hashMapOf<String, Any?>()
        return request { requireService().pyQuery(params) }
    }

    fun syncShelfBook(pageNum: Int): Flow<ApiResponse<SyncBookShelf>> {
        val params = hashMapOf<String, Any?>()
        params["pageNo"] = pageNum
        // pageSize is the String "15", not an Int, and stays a String in the map. pageNo is sent
        // as given, with no range check.
        params["pageSize"] = "15"
        return request { requireService().syncShelfBook(params) }
    }

    fun reportSubFlag(querySubEx: Boolean?, queryUnSub: Boolean?): Flow<ApiResponse<ResponseSub>> {
        val params = hashMapOf<String, Any?>()
        // Both flags may be null and are put in either way.
        params["querySubEx"] = querySubEx
        params["queryUnSub"] = queryUnSub
        return request { requireService().reportSubFlag(params) }
    }

    fun matchVisitCheckpointCoupon(): Flow<ApiResponse<CouponPushData>> {
        return request { requireService().matchVisitCheckpointCoupon() }
    }

    fun login(hashMap: HashMap<String, Any?>): Flow<ApiResponse<BasicUserInfo>> {
        // The caller's map is passed straight through; no key is checked or added here.
        return request { requireService().login(hashMap) }
    }

    fun logout(isForceLogout: Int, logoutTime: String): Flow<ApiResponse<BasicUserInfo>> {
        val params = hashMapOf<String, Any?>()
        // logoutTime is a String and is sent as given, as is the isForceLogout flag.
        params["isForceLogout"] = isForceLogout
        params["logoutTime"] = logoutTime
        return request { requireService().logout(params) }
    }

    fun addShelf(bookId: String?, isPush: Boolean): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // isPush is sent under pullBookFailBook, and isAutoAddBookshelf is fixed at 2 here.
        // addShelfAtChapter and addShelfWithChapter hit the same addShelf service method with
        // different key sets.
        params["bookId"] = bookId
        params["pullBookFailBook"] = isPush
        params["isAutoAddBookshelf"] = 2
        return request { requireService().addShelf(params) }
    }

    fun addShelfAtChapter(
        bookId: String?,
        chapterId: String?,
        chapterIndex: Int
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // This variant has no pullBookFailBook or isAutoAddBookshelf key and sends only the book
        // and chapter position.
        params["bookId"] = bookId
        params["chapterId"] = chapterId
        params["chapterIndex"] = chapterIndex
        return request { requireService().addShelf(params) }
    }

    fun getRank(rankType: Int?): Flow<ApiResponse<Rank>> {
        val params = hashMapOf<String, Any?>()
        // A null rankType leaves the key out rather than sending it as null.
        if (rankType != null) {
            params["rankType"] = rankType
        }
        return request { requireService().rank(params) }
    }

    fun getStore(type: Int, homePageStyle: Int): Flow<ApiResponse<StoreData>> {
        val params = hashMapOf<String, Any?>()
        // isNeedNewChannel and isNeedRank are fixed at 1 on every store request.
        params["type"] = type
        params["isNeedNewChannel"] = 1
        params["isNeedRank"] = 1
        params["homePageStyle"] = homePageStyle
        return request { requireService().store(params) }
    }

    fun getChannel(channelId: Int, index: Int, type: Int, homePageStyle: Int, pullToRefresh: Int, partialRefresh: Int, columnId:Int): Flow<ApiResponse<StoreData>> {
        val params = hashMapOf<String, Any?>()
        params["channelId"] = channelId
        params["index"] = index
        params["type"] = type
        params["isNeedRank"] = 1
        params["homePageStyle"] = homePageStyle
        // The refresh flags go out only when homePageStyle is 1; for any other style both
        // arguments are ignored. Example: homePageStyle 2 with pullToRefresh 1 sends neither key.
        if (homePageStyle == 1) {
            params["pullToRefresh"] = pullToRefresh
            params["partialRefresh"] = partialRefresh
        }
        // A columnId of 0 leaves alColumnId out; any other value, negatives included, is sent.
        if (columnId != 0) {
            params["alColumnId"] = columnId
        }
        return request { requireService().channel(params) }
    }

    fun getNewChannel(channelId: Int, index: Int, type: Int, isCanChange:Boolean?): Flow<ApiResponse<StoreData>> {
        val params = hashMapOf<String, Any?>()
        params["channelId"] = channelId
        params["index"] = index
        params["pageNo"] = type
        params["isNeedRank"] = 1
        // A null isCanChange counts as false, so newChannelStyle is 1 only for true.
        params["newChannelStyle"] = if (isCanChange == true) 1 else 0
        return request { requireService().newChannel(params) }
    }

    fun getBookDetail(
        bookId: String?,
        from: String?,
        needRecommend: Boolean?
    ): Flow<ApiResponse<ChapterList>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        params["from"] = from
        // needRecommend goes out as a Boolean and may be null.
        params["needRecommend"] = needRecommend
        return request { requireService().detail(params) }
    }

    fun addReserveBook(
        bookId: String?,
        from: String,
        channelId: String? = null,
        channelName: String? = null,
        channelType: String? = null,
        channelPos: Int? = null,
    ): Flow<ApiResponse<AddReserve>> {
        val params = hashMapOf<String, Any?>()
        // The channel fields default to null and are put in as null when a caller omits them;
        // cancelReserveBook below follows the same rule.
        params["bookId"] = bookId
        params["from"] = from
        params["channelId"] = channelId
        params["channelName"] = channelName
        params["channelType"] = channelType
        params["channelPos"] = channelPos
        return request { requireService().addReserveBook(params) }
    }

    fun cancelReserveBook(
        bookIds: List<String>?,
        from: String,
        channelId: String? = null,
        channelName: String? = null,
        channelType: String? = null,
        channelPos: Int? = null,
    ): Flow<ApiResponse<CancelReserve>> {
        val params = hashMapOf<String, Any?>()
        // The list is put in as is; neither null nor empty is checked here.
        params["bookIds"] = bookIds
        params["from"] = from
        params["channelId"] = channelId
        params["channelName"] = channelName
        params["channelType"] = channelType
        params["channelPos"] = channelPos
        return request { requireService().cancelReserveBook(params) }
    }

    fun getChapterList(
        bookId: String?
    ): Flow<ApiResponse<ChapterList>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        return request { requireService().chapterList(params) }
    }

    fun shareAward(onlyText: Boolean): Flow<ApiResponse<ShareAward>> {
        val params = hashMapOf<String, Any?>()
        params["onlyText"] = onlyText
        return request { requireService().shareAward(params) }
    }

    fun pushOpen(pushOpenFlag: Int, newInstallFlag: Int): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // The two flags go out under the shorter keys pushOpen and newInstall.
        params["pushOpen"] = pushOpenFlag
        params["newInstall"] = newInstallFlag
        return request { requireService().pushOpen(params) }
    }

    fun sendPlayGroupToken(token: String?): Flow<ApiResponse<Boolean>> {
        val params = hashMapOf<String, Any?>()
        params["token"] = token
        return request { requireService().sendPlayGroupToken(params) }
    }

    fun getReserveDetail(bookId: String): Flow<ApiResponse<ReserveDetail>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        return request { requireService().reserveDetail(params) }
    }

    fun getRecentReserveBooks(
        pageNo: Int
    ): Flow<ApiResponse<RecentlyBean>> {
        val params = hashMapOf<String, Any?>()
        // Paging keys appear only for a pageNo above 0, so 0 or a negative page sends an empty
        // map; pageSize is the String "15". The service method called here is reserveBookList,
        // which is not the getReserveBookList used by this class's reserveBookList().
        if (pageNo > 0) {
            params["pageNo"] = pageNo
            params["pageSize"] = "15"
        }
        return request { requireService().reserveBookList(params) }
    }

    fun getWatchHistory(
        oldOrNewType: Int,
        pageNo: Int,
    ): Flow<ApiResponse<RecentlyBean>> {
        val params = hashMapOf<String, Any?>()
        // oldOrNewType is always sent. Paging, with pageSize as the String "10", is added only
        // when pageNo is above 0.
        params["oldOrNewType"] = oldOrNewType
        if (pageNo > 0) {
            params["pageNo"] = pageNo
            params["pageSize"] = "10"
        }
        return request { requireService().watchHistory(params) }
    }

    fun getConfig(): Flow<ApiResponse<ConfigBean>> {
        val params = hashMapOf<String, Any?>()
        // isAdNeedCacheType is fixed at 1 on every config request.
        params["isAdNeedCacheType"] = 1
        return request { requireService().getConfig(params) }
    }

    fun getAboutDetail(): Flow<ApiResponse<AboutList>> {
        return request { requireService().aboutDetail() }
    }

    fun search(
        from: String?,
        keyword: String?,
        searchSource: String?,
        pageNo: Int,
        pageSize: Int
    ): Flow<ApiResponse<SearchBean>> {
        val params = hashMapOf<String, Any?>()
        // Unlike getTagPageInfo, pageNo and pageSize are sent whatever their values.
        params["from"] = from
        params["keyword"] = keyword
        params["searchSource"] = searchSource
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        return request { requireService().search(params) }
    }

    fun searchSuggest(
        keyWord: String?
    ): Flow<ApiResponse<SearchBean>> {
        val params = hashMapOf<String, Any?>()
        params["keyword"] = keyWord
        return request { requireService().searchSuggest(params) }

    }

    fun operationReport(
        reportId: String? = null, reportType: Int? = null,
        bookId: String? = null, reasonIndex: Int? = null
    ): Flow<ApiResponse<Result>> {
        val params = hashMapOf<String, Any?>()
        // reportId goes out as id and reasonIndex as reasonType, each only when non-null. type and
        // bookId are put in even as null.
        if (reportId != null) {
            params["id"] = reportId
        }
        params["type"] = reportType
        if (reasonIndex != null) {
            params["reasonType"] = reasonIndex
        }
        params["bookId"] = bookId
        return request { requireService().operationReport(params) }
    }

    fun getTagPageInfo(
        pageNo: Int,
        pageSize: Int,
        tagId: String,
        sortType: Int,
        sourceBookId: String,
        sourceScene: String
    ): Flow<ApiResponse<TagData>> {
        val params = hashMapOf<String, Any?>()
        params["tagId"] = tagId
        params["sortType"] = sortType
        params["sourceBookId"] = sourceBookId
        params["sourceScene"] = sourceScene
        // Paging keys are added only when pageNo is above 0; pageSize is then sent as the Int
        // given.
        if (pageNo > 0) {
            params["pageNo"] = pageNo
            params["pageSize"] = pageSize
        }
        return request { requireService().tagPageInfo(params) }

    }

    fun sign(signFrom: Int?): Flow<ApiResponse<Welfare>> {
        val params = hashMapOf<String, Any?>()
        params["signFrom"] = signFrom
        return request { requireService().sign(params) }
    }

    fun getWelfarePage(signFrom: Int?, showPushAuth: Boolean?): Flow<ApiResponse<Welfare>> {
        val params = hashMapOf<String, Any?>()
        // Both arguments may be null and are put in either way.
        params["signFrom"] = signFrom
        params["showPushAuth"] = showPushAuth
        return request { requireService().getWelfarePage(params) }
    }

    fun updateLanguage(
        language: String?
    ): Flow<ApiResponse<InfoData>> {
        val params = hashMapOf<String, Any?>()
        params["language"] = language
        return request { requireService().updateLanguage(params) }
    }

    fun getUserEverLoginInfo(): Flow<ApiResponse<UserEverLoginInfo>> {
        return request { requireService().getUserEverLoginInfo() }
    }

    fun getBasicUserInfo(): Flow<ApiResponse<BasicUserInfo>> {
        return request { requireService().getBasicUserInfo() }
    }

    fun tfAttribution(
        attributeType: String?,
        content: String?,
        startUpType: Int,
        h5uid: String?,
        bid: String?,
        chid: String?,
        media: String?,
        cid: String?,
        ext: String?,
        startUpKey: String?,
        requestTime: Long,
    ): Flow<ApiResponse<Attribution>> {
        val params = hashMapOf<String, Any?>()
        // TextUtils.equals handles null, so a null attributeType falls to the else branch. For
        // LP_AT the content argument is ignored and an empty string is sent in its place.
        if (TextUtils.equals("LP_AT", attributeType)) {
            params["attributeType"] = "LP_AT"
            params["content"] = ""
        } else {
            params["attributeType"] = attributeType
            params["content"] = content
        }
        params["startUpType"] = startUpType
        params["h5uid"] = h5uid
        params["bid"] = bid
        params["chid"] = chid
        params["media"] = media
        params["cid"] = cid
        params["ext"] = ext
        params["startUpKey"] = startUpKey
        // The user agent comes from DeviceInfo at call time, not from the caller.
        params["userAgent"] = DeviceInfo.getUserAgent()
        // A requestTime of 0 or less is replaced by the clock. Example: requestTime 0 sends
        // System.currentTimeMillis() as read when this method runs, while requestTime 42 sends 42
        // unchanged.
        if (requestTime <= 0) {
            params["startUpTime"] = System.currentTimeMillis()
        } else {
            params["startUpTime"] = requestTime
        }
        return request { requireService().tfAttribution(params) }
    }

    fun submitCpaRecord(
        mediaCode: String?,
        keyword: String,
        bookId: String
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        params["mediaCode"] = mediaCode
        // The keyword argument goes out under searchCode, not keyword.
        params["searchCode"] = keyword
        params["bookId"] = bookId
        return request { requireService().cpaRecord(params) }
    }

    fun feedback(content: String?): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        params["content"] = content
        return request { requireService().feedback(params) }
    }

    fun getSwitch(): Flow<ApiResponse<SwitchBean>> {
        return request { requireService().getSwitch() }
    }

    //绑定pushId
    fun bindPushId(
        pushId: String?,
        gender: String?
    ): Flow<ApiResponse<BootStrpModel>> {
        // gender is sent next to the push id, and either may be null.
        val params = hashMapOf<String, Any?>()
        params["pushId"] = pushId
        params["gender"] = gender
        return request { requireService().bindPushId(params) }
    }

    fun reportReadUpdate(
        bookId: String?,
        extraId: String?,
        chapterIndex: String?,
        type: Int,
        isBottomBook: Boolean,
        interactionTipFlag: Int? = null,
        sectionId: Int,
        isLastSectionId: Int,
        viewingDuration: Long
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        // extraId goes under the key held in zokQUzyA.DyH, and only when non-empty. chapterIndex
        // is likewise dropped when null or empty.
        if (!extraId.isNullOrEmpty()) {
            params[zokQUzyA.DyH] = extraId
        }
        if (!chapterIndex.isNullOrEmpty()) {
            params["chapterIndex"] = chapterIndex
        }
        // A sectionId of -1 leaves the key out; any other value, 0 included, is sent.
        if (sectionId != -1) {
            params["sectionId"] = sectionId
        }
        // Exactly one of viewingDuration and interactionTipFlag is sent. Only a flag of 1 sends
        // interactionTipFlag; null or any other value sends viewingDuration and drops the flag.
        // Example: flag null with viewingDuration 3000 sends viewingDuration 3000.
        if (interactionTipFlag != 1) {
            params["viewingDuration"] = viewingDuration
        } else {
            params["interactionTipFlag"] = interactionTipFlag
        }
        // isBottomBook is sent as 1 or 0, not as a Boolean.
        if (isBottomBook) {
            params["isBottomBook"] = 1
        } else {
            params["isBottomBook"] = 0
        }
        // A type of 0 is left out; any other value is sent.
        if (type != 0) {
            params["type"] = type
        }
        // isLastSectionId is sent as given, with no sentinel check.
        params["isLastSectionId"] = isLastSectionId
        return request { requireService().readUpdate(params) }
    }

    fun shareAwardV2(
        onlyText: Boolean
    ): Flow<ApiResponse<ShareResult>> {
        val params = hashMapOf<String, Any?>()
        params["onlyText"] = onlyText
        return request { requireService().shareAwardV2(params) }
    }

    fun requestSectionUnlock(
        bookId: String?,
        chapterId: String?,
        parentSectionId: Int?,
        sectionId: Int?,
        source: String?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        hintName: String?,
        hintType: String?,
        queryKeyword: String?,
        buttonTitle: String?,
        buttonPos: Int?
    ): Flow<ApiResponse<UnlockData>> {
        // All twelve fields are put in as given, nulls included; no key is filtered.
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        params["chapterId"] = chapterId
        params["parentSectionId"] = parentSectionId
        params["sectionId"] = sectionId
        params["source"] = source
        params["currencyPlaySource"] = currencyPlaySource
        params["currencyPlaySourceName"] = currencyPlaySourceName
        params["hintName"] = hintName
        params["hintType"] = hintType
        params["queryKeyword"] = queryKeyword
        params["buttonTitle"] = buttonTitle
        params["buttonPos"] = buttonPos
        return request { requireService().sectionUnlock(params) }
    }

    fun deleteBatchShelf(
        bookId: List<String>?,
        rPlayIds: List<String>?
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // The bookId list goes out under bookIds and rPlayIds under recommendBookIds; either may
        // be null.
        params["bookIds"] = bookId
        params["recommendBookIds"] = rPlayIds
        return request { requireService().deleteBatchShelf(params) }
    }

    fun deleteBatchShelfRecently(
        bookId: List<String>?,
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // Uses a separate service method from deleteBatchShelf and sends no recommendBookIds key.
        params["bookIds"] = bookId
        return request { requireService().deleteBatchShelfRecently(params) }
    }

    fun deleteBatchShelfWithChapter(
        bookId: List<String>?,
        rPlayIds: List<String>?,
        chapterId: String?,
        chapterIndex: Int
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        params["bookIds"] = bookId
        params["recommendBookIds"] = rPlayIds
        // Calls the same service method as deleteBatchShelf, with the chapter position added.
        params["chapterId"] = chapterId
        params["chapterIndex"] = chapterIndex
        return request { requireService().deleteBatchShelf(params) }
    }

    fun recommendBook(
        params: HashMap<String, Any?>?
    ): Flow<ApiResponse<StoreData>> {
        // The caller's map, which may be null, is handed to the service unchanged.
        return request { requireService().recommendBook(params) }
    }

    fun getForYouData(map: HashMap<String, Any?>): Flow<ApiResponse<ForYouData>> {
        return request { requireService().getForYouData(map) }
    }

    fun commentAdd(
        bookId: String?,
        from: String?,
        popName: String?,
        chapterIndex: Int?,
        comment: String?,
        rate: Int?
    ): Flow<ApiResponse<RateResult>> {
        // All six fields are sent as given; chapterIndex and rate may be null.
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        params["from"] = from
        params["popName"] = popName
        params["chapterIndex"] = chapterIndex
        params["comment"] = comment
        params["rate"] = rate
        return request { requireService().commentAdd(params) }
    }

    fun commentGet(
        bookId: String?
    ): Flow<ApiResponse<RatingConf>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        return request { requireService().commentGet(params) }
    }

    fun shareReport(
        type: Int?,
        bookId: String?,
        chapterId: String?
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // type goes out as shareType, bookId as shareId and chapterId as dramaId.
        params["shareType"] = type
        params["shareId"] = bookId
        params["dramaId"] = chapterId
        return request { requireService().shareReport(params) }
    }

    fun getUninstallRetain(sourceScene: String?): Flow<ApiResponse<UninstallRetainData>> {
        val params = hashMapOf<String, Any?>()
        params["sourceScene"] = sourceScene
        return request { requireService().getUninstallRetain(params) }
    }

    fun getContinueWatchInfo(): Flow<ApiResponse<HomeContinue>> {
        return request { requireService().getContinueWatchInfo() }
    }

    fun getResubscribeNotifyInfo(): Flow<ApiResponse<ResubscribeNotifyInfo>> {
        return request { requireService().getResubscribeNotifyInfo() }
    }

    fun reportResubscribeNotifyShowed(): Flow<ApiResponse<Any>> {
        return request { requireService().reportResubscribeNotifyShowed() }
    }

    fun addMyListPageNoticeCount(): Flow<ApiResponse<MyListAddNoticeResult>> {
        return request { requireService().addMyListPageNoticeCount() }
    }

    fun getMyListPageNoticeStatus(): Flow<ApiResponse<MyListPageNoticeInfo>> {
        return request { requireService().getMyListPageNoticeStatus() }
    }

    fun getEndRecommend(bookId: String?): Flow<ApiResponse<EndRecommend>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        return request { requireService().getEndRecommend(params) }
    }

    fun getFbReportFlag(): Flow<ApiResponse<FbReportEvent>> {
        // An empty map is passed rather than null.
        val params = hashMapOf<String, Any?>()
        return request { requireService().fbReportFlag(params) }
    }

    fun getRtbAdvertising(
        bidFloor: String?,
        connectionType: Int,
        consent: String,
        deviceH: Int,
        deviceW: Int,
        gdpr: Int,
        tagId: String,
        usPrivacy: String,
        ppi: Int
    ): Flow<ApiResponse<RtbAdvertising>> {
        val params = hashMapOf<String, Any?>()
        // videoH and videoW repeat deviceH and deviceW, so the video size sent equals the device
        // size passed in. deviceType, displayManager and displayManagerver are fixed strings, and
        // the user agent is read from DeviceInfo at call time.
        params["bidFloor"] = bidFloor
        params["connectionType"] = connectionType
        params["deviceH"] = deviceH
        params["deviceW"] = deviceW
        params["deviceType"] = "4"
        params["displayManager"] = "GoogleAds-IMA-Android-SDK"
        params["displayManagerver"] = "3.36.0"
        params["gdpr"] = gdpr
        params["consent"] = consent
        params["tagId"] = tagId
        params["ua"] = DeviceInfo.getUserAgent()
        params["usPrivacy"] = usPrivacy
        params["videoH"] = deviceH
        params["videoW"] = deviceW
        params["ppi"] = ppi
        return request { requireService().getRtbAdvertising(params) }
    }

    fun getDownloadUrls(bookId: String?, chapterIdList: List<String>?): Flow<ApiResponse<ChapterVoList>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        // chapterIdList is sent as one list, with no limit on its size here.
        params["chapterIdList"] = chapterIdList
        return request { requireService().getDownloadUrls(params) }
    }

    fun getBookStatus(bookIdList: List<String>?): Flow<ApiResponse<BookStatusInfo>> {
        val params = hashMapOf<String, Any?>()
        params["bookIdList"] = bookIdList
        return request { requireService().getBookStatus(params) }
    }

    fun getReportSubList(): Flow<ApiResponse<ReportSubList>> {
        return request { requireService().reportSubList() }
    }

    fun reportUserFailSub(
        lastFailedProductId: String?
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // failNum is fixed at 1, so each call reports one failure together with the last failed
        // product id.
        params["failNum"] = 1
        params["lastFailedProductId"] = lastFailedProductId
        return request { requireService().reportUserFailSub(params) }
    }

    fun manageSubscribe(
        type: Int,
        channel: Int
    ): Flow<ApiResponse<Boolean>> {
        val params = hashMapOf<String, Any?>()
        // type goes out as status and channel as subscribePlatformType.
        params["status"] = type
        params["subscribePlatformType"] = channel
        return request { requireService().manageSubscribe(params) }
    }

    fun getPurchaseRecords(pageNum: Int): Flow<ApiResponse<PurchaseRecords>> {
        val params = hashMapOf<String, Any?>()
        // The three record methods page the same way: pageNo as given and pageSize as the String
        // "20".
        params["pageNo"] = pageNum
        params["pageSize"] = "20"
        return request { requireService().getPurchaseRecords(params) }
    }

    fun getRechargeRecords(pageNum: Int): Flow<ApiResponse<RechargeRecords>> {
        val params = hashMapOf<String, Any?>()
        params["pageNo"] = pageNum
        params["pageSize"] = "20"
        return request { requireService().getRechargeRecords(params) }
    }

    fun getRewardRecords(pageNum: Int): Flow<ApiResponse<RewardRecords>> {
        val params = hashMapOf<String, Any?>()
        params["pageNo"] = pageNum
        params["pageSize"] = "20"
        return request { requireService().getRewardRecords(params) }
    }

    fun getRechargeList(
        requestType: Int,
        needOnceVip: Int = 0,
        requestScene: Int? = 1,
    ): Flow<ApiResponse<RechargeInfo>> {
        val params = hashMapOf<String, Any?>()
        // requestScene defaults to 1, but a caller may pass null, which is then put in as null.
        // needOnceVip defaults to 0.
        params["requestType"] = requestType
        params["needOnceVip"] = needOnceVip
        params["requestScene"] = requestScene
        return request { requireService().getRechargeList(params) }
    }

    fun getPointsDetail(pageNum: Int? = 1, pageSize: Int? = 10): Flow<ApiResponse<PointDetailBean>> {
        val params = hashMapOf<String, Any?>()
        // The defaults are page 1 of size 10. Unlike the record methods, pageSize here is an Int
        // and may be null.
        params["pageNo"] = pageNum
        params["pageSize"] = pageSize
        return request { requireService().getPointsDetail(params) }
    }

    fun startBoot(push: Int? = null): Flow<ApiResponse<BootStrpModel>> {
        val params = hashMapOf<String, Any?>()
        // distinctId is the anonymous id of the SensorsDataAPI shared instance, read when this
        // method runs. scene is the push argument, null by default.
        params["distinctId"] = SensorsDataAPI.sharedInstance().anonymousId
        params["scene"] = push
        return request { requireService().startBoot(params) }
    }

    fun reportCompareResult(
        status: Int?,
        rate: String?
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        // status goes out as type and rate as reportBody.
        params["type"] = status
        params["reportBody"] = rate
        return request { requireService().reportCompareResult(params) }
    }

    /**
     * The default scene is the ordinal of MemberAdSpaceScene.InValid, so reordering that enum's
     * constants changes the number sent.
     */
    fun getMemberAdSpaceInfo(scene: Int? = MemberAdSpaceScene.InValid.ordinal, bookId: String? = ""): Flow<ApiResponse<MembershipAdSpaceResult>> {
        val params = hashMapOf<String, Any?>()
        params["scene"] = scene
        params["bookId"] = bookId
        return request { requireService().getMemberAdSpaceInfo(params) }
    }

    fun getMembershipCenterBean(
        channel: Int?,
        needOnceVip: Int,
        requestScene: Int?,
    ): Flow<ApiResponse<MembershipCenterBean>> {
        val params = hashMapOf<String, Any?>()
        // channel and requestScene may be null and are sent either way.
        params["channel"] = channel
        params["needOnceVip"] = needOnceVip
        params["requestScene"] = requestScene
        return request { requireService().getMembershipCenterBean(params) }
    }

    fun addShelfWithChapter(
        bookId: String?,
        isPush: Boolean,
        addShelf: Boolean,
        type: Int,
        chapterId: String?,
        chapterIndex: Int
    ): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        params["pullBookFailBook"] = isPush
        // isAutoAddBookshelf is sent, holding type, only when addShelf is true. Otherwise the key
        // is absent, unlike addShelf, which fixes it at 2.
        if (addShelf) {
            params["isAutoAddBookshelf"] = type
        }
        params["chapterId"] = chapterId
        params["chapterIndex"] = chapterIndex
        return request { requireService().addShelf(params) }
    }

    fun getPointsBean(channel: Int): Flow<ApiResponse<PointsBean>> {
        val params = hashMapOf<String, Any?>()
        params["channel"] = channel
        return request { requireService().getPointsBean(params) }
    }

    fun claimPoints(pointsClaimChannel: Int?): Flow<ApiResponse<ClaimPointsResult>> {
        val params = hashMapOf<String, Any?>()
        params["pointsClaimChannel"] = pointsClaimChannel
        return request { requireService().claimPoints(params) }
    }

    fun requestUnlock(
        autoPay: Boolean,
        bookId: String?,
        chapterId: String?,
        confirmPay: Boolean,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        hintName: String?,
        hintType: String?,
        index: Int,
        lastChapterUtime: Long,
        locationId: Int,
        queryKeyword: String?,
        rid: String?,
        extraValue: String?,
        unLockType: Int,
        vip: Boolean,
        bookCategory: Int,
        alreadyViewedAdNums: Int,
        coinsExchangeRate: Int?,
        coinsExchangeDays: Int?,
        fromShare: Boolean,
        isRelease: Boolean,
        isReviewText: Boolean,
        alreadyReviewNum: Int?,
        isUserClickUnlock: Boolean?,
        interactionChapter: Boolean?,
    ): Flow<ApiResponse<UnlockData>> {
        // Booleans go out in two forms. autoPay, confirmPay, vip and fromShare stay true or false;
        // isRelease, isReviewText and isUserClickUnlock become 1 or 0; interactionChapter stays a
        // nullable Boolean.
        val params = hashMapOf<String, Any?>()
        params["autoPay"] = autoPay
        params["bookId"] = bookId
        params["chapterId"] = chapterId
        params["confirmPay"] = confirmPay
        params["currencyPlaySource"] = currencyPlaySource
        params["currencyPlaySourceName"] = currencyPlaySourceName
        params["hintName"] = hintName
        params["hintType"] = hintType
        params["index"] = index
        params["lastChapterUtime"] = lastChapterUtime
        params["locationId"] = locationId
        params["queryKeyword"] = queryKeyword
        params["rid"] = rid
        // extraValue goes under the key held in HlPD.SQb and may be null.
        params[HlPD.SQb] = extraValue
        params["unLockType"] = unLockType
        params["vip"] = vip
        params["fromShare"] = fromShare
        // A bookCategory of -1 is left out; any other value is sent.
        if(bookCategory!=-1){
            params["bookCategory"] = bookCategory
        }
        params["alreadyViewedAdNums"] = alreadyViewedAdNums
        params["coinsExchangeRate"] = coinsExchangeRate
        params["coinsExchangeDays"] = coinsExchangeDays
        params["isRelease"] = if (isRelease) 1 else 0
        params["isReview"] = if (isReviewText) 1 else 0
        // A null isUserClickUnlock sends 0, the same as false.
        params["isUserClickUnlock"] = if (isUserClickUnlock == true) 1 else 0
        // alreadyReviewNum is added only when non-null, while coinsExchangeRate and
        // coinsExchangeDays go in even as null.
        if (alreadyReviewNum != null) {
            params["alreadyReviewNum"] = alreadyReviewNum
        }
        params["interactionChapter"] = interactionChapter
        return request { requireService().unlock(params) }
    }

    fun batchLoad(
        bookId: String?,
        boundaryIndex: Int,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        index: Int,
        loadDirection: Int,
        preLoad: Boolean,
        pullCid: String?,
        rid: String?,
        enterReaderChapterIndex: Int,
        comingPlaySectionId: Int?,
        needEndRecommend: Int?
    ): Flow<ApiResponse<AlbumData>> {
        val params = hashMapOf<String, Any?>()
        params["bookId"] = bookId
        params["boundaryIndex"] = boundaryIndex
        params["currencyPlaySource"] = currencyPlaySource
        params["currencyPlaySourceName"] = currencyPlaySourceName
        params["index"] = index
        params["loadDirection"] = loadDirection
        params["preLoad"] = preLoad
        params["pullCid"] = pullCid
        params["rid"] = rid
        // startUpKey is read from StartUpInfo when batchLoad runs; the caller does not pass it.
        params["startUpKey"] = StartUpInfo.startUpKey
        params["comingPlaySectionId"] = comingPlaySectionId
        // An enterReaderChapterIndex of -1 is left out. comingPlaySectionId and needEndRecommend
        // go in even as null.
        if (enterReaderChapterIndex != -1) {
            params["enterReaderChapterIndex"] = enterReaderChapterIndex
        }
        params["needEndRecommend"] = needEndRecommend
        return request { requireService().batchLoad(params) }
    }

    fun classify(
        typeList: List<HashMap<String, Any?>>?,
        showLabels: Boolean,
        pageNo: Int,
        pageSize: Int
    ): Flow<ApiResponse<CategoryData>> {
        val params = hashMapOf<String, Any?>()
        // typeList is a list of caller-built maps placed in as is.
        params["typeList"] = typeList
        params["showLabels"] = showLabels
        params["pageNo"] = pageNo
        params["pageSize"] = pageSize
        return request { requireService().classify(params) }
    }

    fun requestRedeem(
        exChangeCode: String?
    ): Flow<ApiResponse<RedeemResponse>> {
        val params = hashMapOf<String, Any?>()
        params["exChangeCode"] = exChangeCode
        return request { requireService().requestRedeem(params) }
    }

    fun searchIndex(): Flow<ApiResponse<SearchBean>> {
        return request { requireService().searchIndex() }
    }

    /**
     * Calls the service's getReserveBookList with no map; this is not the reserveBookList service
     * method that getRecentReserveBooks uses.
     */
    fun reserveBookList(): Flow<ApiResponse<ReserveBookList>> {
        return request { requireService().getReserveBookList() }
    }

    fun startUp(startUpKey: String?): Flow<ApiResponse<PullBookResult>> {
        val params = hashMapOf<String, Any?>()
        // The startUpKey is sent to the service's pullBook method.
        params["startUpKey"] = startUpKey
        return request { requireService().pullBook(params) }
    }

    fun dailyReceive(): Flow<ApiResponse<SubDailyReceive>> {
        val params = hashMapOf<String, Any?>()
        // dailyReceive and dailyReceiveMine call the same service method and differ only in type:
        // 1 here and 2 in dailyReceiveMine.
        params["type"] = 1
        return request { requireService().dailyReceive(params) }
    }

    fun dailyReceiveMine(): Flow<ApiResponse<SubDailyReceive>> {
        val params = hashMapOf<String, Any?>()
        params["type"] = 2
        return request { requireService().dailyReceive(params) }
    }

    fun getSubInfoList(): Flow<ApiResponse<SubInfoList>> {
        return request { requireService().getSubInfoList() }
    }

    fun getAttributionConfig(transactionTimeOutSec: Int): Flow<ApiResponse<AttributionPubParamResult>> {
        val params = hashMapOf<String, Any?>()
        // The timeout argument goes out under the key seconds.
        params["seconds"] = transactionTimeOutSec
        return request { requireService().getAttributionConfig(params) }
    }

    fun pointsExchange(
        productId: Long?,
        exchangeId: Long?,
        groupId: String?,
        layerId: String?,
    ): Flow<ApiResponse<PointsExchangeResult>> {
        val params = hashMapOf<String, Any?>()
        // The ids are Long and may be null; all four fields are put in either way.
        params["productId"] = productId
        params["exchangeId"] = exchangeId
        params["groupId"] = groupId
        params["layerId"] = layerId
        return request { requireService().pointsExchange(params) }
    }

    fun requestSku(): Flow<ApiResponse<SkuResult>> {
        return request { requireService().requestSku() }
    }

    fun getChapterConfig(bookId: String?): Flow<ApiResponse<IaaChapterConfig>> {
        val params = hashMapOf<String,Any?>()
        params["bookId"] = bookId
        return request { requireService().chapterConfig(params) }
    }

    fun updateGdprConsent(consent: Int): Flow<ApiResponse<Any>> {
        val params = hashMapOf<String,Any?>()
        params["consent"] = consent
        return request { requireService().updateGdprConsent(params) }
    }

    fun pyPopUp(params: BillingParamsInfo): Flow<ApiResponse<PyPopup>> {
        // Copies BillingParamsInfo field by field. operateId goes out as operationId and hinType
        // as hintType, and a null tpActionInfo gives a null tpHintType instead of throwing.
        val map = hashMapOf<String,Any?>()
        map["customId"] = params.customId
        map["customMoneyFrom"] = params.customMoneyFrom
        map["customMoneyId"] = params.customMoneyId
        map["fromScene"] = params.fromScene
        map["groupId"] = params.groupId
        map["groupName"] = params.groupName
        map["id"] = params.id
        map["layerId"] = params.layerId
        map["layerName"] = params.layerName
        map["offerType"] = params.offerType
        map["operationId"] = params.operateId
        map["productId"] = params.productId
        map["promotionCode"] = params.promotionCode
        map["subType"] = params.subType
        map["tpHintType"] = params.tpActionInfo?.tpHintType
        map["hintType"] = params.hinType
        map["hintName"] = params.hintName
        map["firstPlaySource"] = params.firstPlaySource
        map["firstPlaySourceName"] = params.firstPlaySourceName
        map["currencyPlaySource"] = params.currencyPlaySource
        map["currencyPlaySourceName"] = params.currencyPlaySourceName
        map["coinsDeductionNum"] = params.coinsDeductionNum
        map["coinsExchangeDays"] = params.coinsExchangeDays
        map["coinsExchangeVipConfId"] = params.coinsExchangeVipConfId
        // queryKeyword and pushTaskId are added only when non-empty, while the fields above are
        // copied even as null.
        if(!params.queryKeyword.isNullOrEmpty()){
            map["queryKeyword"] = params.queryKeyword
        }
        if (!params.pushTaskId.isNullOrEmpty()) {
            map["pushTaskId"] = params.pushTaskId
        }
        val membershipCenterFrom = params.membershipCenterFrom
        // membershipCenterFrom is sent only when above 0. Example: null or 0 leaves it out, and 3
        // sends 3.
        if((membershipCenterFrom!=null)&&(membershipCenterFrom>0)){
            map["membershipCenterFrom"] = membershipCenterFrom
        }
        // algorithmRecomDot is copied with no check and may be null.
        map["algorithmRecomDot"] = params.algorithmRecomDot
        return request { requireService().pyPopUp(map) }
    }

}
