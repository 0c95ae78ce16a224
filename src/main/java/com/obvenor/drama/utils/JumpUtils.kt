/*
 * Turns navigation requests from screens, notifications, shortcuts and local pushes into TheRouter
 * calls: each method builds a request for one page path, attaches the extras that page reads under
 * fixed keys, and calls navigation with the given Activity or Context. Two methods open the system
 * browser with an ACTION_VIEW intent instead of a router page. openAlbumWithCategory,
 * openAlbumWithParams and openBook fill fixed defaults and forward to openAlbumPage.
 * commonNotificationJump, jumpFromShortcut and launchForLocalPush map an action type string onto
 * these helpers with fixed source labels. Some entry points first ask ClickThrottle and return
 * when it reports a throttled click, and the for-you branches start an IO task that stamps a
 * book's first play source through the book DAO, then open the for-you tab in the same call;
 * nothing here waits for that task.
 */
package com.obvenor.drama.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import com.obvenor.drama.category.CategoryArgs
import com.lib.data.BookSource
import com.lib.data.CdnBean
import com.lib.data.Section
import com.lib.data.TagVo
import com.lib.data.membership.MembershipChannel
import com.lib.data.membership.PointsChannel
import com.lib.data.retain.ShortcutConfig
import com.lib.log.XlogUtils
import com.lib.push.model.NotificationBean
import com.mbridge.msdk.dycreator.bridge.eoqs.ScoPsjl
import com.mbridge.msdk.splash.common.util.constants.SjZkizR
import com.obvenor.drama.activity.MainActivity
import com.obvenor.drama.db.entity.Book
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.service.media.LocalPushModel
import com.obvenor.drama.task.TaskManager
import com.therouter.TheRouter
import dagger.hilt.android.internal.managers.KW.HlPD
import api.ApiProvider
import java.util.ArrayList
import locator.ServiceLocator
import prefs.UserPrefs
import app.util3.ClickThrottle
import text.pool.StringPool

/**
 * Keeps no state of its own: each call works only from its arguments, plus UserPrefs,
 * ClickThrottle and the book DAO where a method reads them, so the methods can be called from any
 * screen without setup.
 */
object JumpUtils {

    /**
     * Takes a non-null Activity, so there is no guard here; the other openers typed with a plain
     * Activity, such as openWallet and openLogin, rely on the same.
     */
    fun openSettings(context: Activity) {
        TheRouter.build("dramabox://settings")
            .navigation(context)
    }

    /**
     * JvmStatic lets Java callers write JumpUtils.openUrl(...) instead of going through the
     * object's INSTANCE field; openMain and openLogin are exposed the same way.
     */
    @JvmStatic
    fun openUrl(context: Activity?, url: String, title: String?) {
        // Forwards with isImmersion false, so openWebView's empty-URL guard and its open_browser
        // hand-off apply here too. url is non-null by type, but an empty string still stops there.
        openWebView(context, url, title, false)
    }

    fun openLanguageSetting(context: Activity) {
        TheRouter.build("dramabox://profile/languageSetting")
            .navigation(context)
    }

    /**
     * The Activity may be null and goes to navigation unchecked, as in openSubscribeManage.
     */
    fun openPointsDetail(activity: Activity?) {
        TheRouter.build("dramabox://profile/pointsDetail").navigation(activity)
    }

    fun openTransactionHistory(context: Activity) {
        TheRouter.build("dramabox://profile/transactionHistory")
            .navigation(context)
    }

    fun openWebViewAd(
        activity: Activity?,
        url: String?, // 地址
        triggerTime: Int,
        title: String?,// 标题
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        sendNumber: Int
    ) {
        // A null activity or a null or empty url ends the call with nothing opened and nothing
        // logged. Immersion and the rewarded-page flag are always sent as true. The trigger time
        // goes under the key held in StringPool.triggerTimeKey rather than a literal, so the page
        // reading it has to use that same constant.
        if (activity != null && !url.isNullOrEmpty()) {
            TheRouter.build("dramabox://profile/webViewAd")
                .withString("url", url)
                .withInt(StringPool.triggerTimeKey, triggerTime)
                .withString("title", title)
                .withString("layerId", layerId)
                .withString("layerName", layerName)
                .withString("groupId", groupId)
                .withString("groupName", groupName)
                .withInt("sendNumber", sendNumber)
                .withBoolean("isImmersion", true)
                .withBoolean("isShowAdRewardedPage", true)
                .navigation(activity)
        }
    }

    fun openWallet(context: Activity) {
        TheRouter.build("dramabox://profile/wallet").navigation(context)
    }

    fun openGiftCenter(
        context: Activity,
        tabNum: Int? = -1,
        channel: Int? = PointsChannel.SelectTab.ordinal,
        pushTaskId: String? = "",
        from: String? = ""
    ) {
        // Resolves the tab. An explicit tab other than -1 is used as given. A null or -1 picks tab
        // 1 for a VIP user or one with a positive coin balance, and tab 0 otherwise. For example,
        // a non-VIP user with 0 coins gets 0, one with 5 coins gets 1, and an explicit 0 from a
        // sign-task jump stays 0. Other negative values such as -2 are not caught and pass through
        // as they are.
        val finalTab = if (tabNum != null && tabNum != -1) {
            tabNum
        } else {
            val card = UserPrefs.isVip() || UserPrefs.getCoins() > 0
            if (card) {
                1
            } else {
                0
            }
        }
        // A null channel falls back to the SelectTab ordinal and a null pushTaskId to an empty
        // string, so these two extras are never null; from is stored as given, null included.
        val params = TheRouter.build("dramabox://v2/gift/center")
            .withInt("tabNum", finalTab)
            .withString("from", from)
            .withInt("channel", channel ?: PointsChannel.SelectTab.ordinal)
            .withString("pushTaskId", pushTaskId ?: "")

        params.navigation(context)
    }

    /**
     * No guard: a null activity or url goes straight to the router. The page is always immersive,
     * and operationPosition is fixed to the push label, which matches its use from the URL
     * branches of the notification and local-push handlers below.
     */
    fun openOperationWebView(activity: Activity?, url: String?, operationId: String?, operationName: String?) {
        TheRouter.build("dramabox://common/webview")
            .withString("url", url)
            .withBoolean("isImmersion", true)
            .withString("operationId", operationId)
            .withString("operationName", operationName)
            .withString("operationPosition", "推送")
            .navigation(activity)
    }

    fun openRedeemCode(context: Activity) {
        TheRouter.build("dramabox://profile/redeemCode")
            .navigation(context)
    }

    fun openBonusReceived(context: Activity) {
        TheRouter.build("dramabox://profile/bonusReceived").navigation(context)
    }

    /**
     * 会员中心页面跳转
     *
     * @param channel 枚举会员中心来源, MembershipChannel.kt
     */
    fun openMembership(
        context: Context?,
        channel: Int = MembershipChannel.InValid.ordinal,
        pushTaskId: String? = "",
        bookId: String? = "",
        bookName: String? = "",
        chapterId: String? = "",
        chapterNum: String? = ""
    ) {
        // Accepts any Context, not just an Activity, and forwards a null one unchanged. Without an
        // explicit channel the InValid ordinal is sent. The optional book and chapter fields
        // default to empty strings, but a null passed by a caller is stored as null.
        val params = TheRouter.build("dramabox://profile/membership")
            .withInt("channel", channel)
            .withString("pushTaskId", pushTaskId)
            .withString("bookId", bookId)
            .withString("bookName", bookName)
            .withString("chapterId", chapterId)
            .withString("chapterNum", chapterNum)
        params.navigation(context)
    }

    fun openAbout(context: Activity) {
        TheRouter.build("dramabox://profile/about").navigation(context)
    }

    fun openRank(context: Context?, rankType: Int) {
        // Unlike several neighbours, a null context ends the call here instead of reaching
        // navigation.
        if (context == null) return
        TheRouter.build("dramabox://common/rank")
            .withInt("rankType", rankType)
            .navigation(context)
    }

    fun openAlbum(
        forYouSeekSkip: Long,
        activity: Activity?,
        bookId: String?,
        bookName: String?,
        bookCover: String?,
        introduction: String?,
        playCount: String?,
        tags: ArrayList<String>?,
        markNamesConnectKey: String?,
        tagV3s: ArrayList<TagVo>?,
        initialChapterId: String?,
        currentPosition: Int,
        totalChapterCount: Int,
        bookSource: BookSource?,
        forYouPlayTime: Int,
        isPopAlbumDialog: Boolean,
        routeSource: String?,
        origin: String?,
        originName: String?,
        channelId: String?,
        channelName: String?,
        columnId: String?,
        columnName: String?,
        columnPos: String?,
        contentPos: String?,
        isBottomBook: Boolean,
        hintType:String?,
        hintName:String?,
        currencyPlaySource:String?,
        currencyPlaySourceName:String?,
        cdnList: ArrayList<CdnBean>?,
        bookStatus: Int,
        algorithmRecomDot:String?,
        comingPlaySectionId: Int=-1,
        needInteractionTip:Boolean=false,
        interactionText:String?="",
        interactionTime:Int=0,
        sectionList:ArrayList<CdnBean>?,
        storyTreeList:ArrayList<Section>?,
        initialChapterType:Int=0,
        previousSectionPlayTime: Long = 0,
    ) {

        // The throttle check runs before the finishing check and before logging, so a throttled
        // call leaves no log line.
        if (ClickThrottle.isThrottled()) return
        // Only a finishing activity stops the jump here. A null activity passes this check and is
        // handed to navigation as it is.
        if (activity != null && activity.isFinishing) return

        XlogUtils.log("Album")

        // Builds the fuller album request: besides the strings shared with openAlbumPage, it
        // carries the CDN, tag, section and story-tree lists and the book source as objects. A
        // null for any of these is replaced by a bare Any(), so the stored value is never null but
        // is then not a list either, and the page cannot detect a missing list with a null check
        // alone. foruShownTriggerWarn is always true. Unlike openAlbumPage, no channelPos,
        // feedFrom, queryKeyword, pushId, categoryArgs or isShowBubble extras are set.
        val params = TheRouter.build("dramabox://common/album")
            .withObject("cdnList", cdnList ?: Any())
            .withString("bookId", bookId)
            .withString("initialChapterId", initialChapterId)
            .withString("bookName", bookName)
            .withString("bookCover", bookCover)
            .withString("introduction", introduction)
            .withString("playCount", playCount)
            .withObject("tags", tags ?: Any())
            .withObject("tagV3s", tagV3s ?: Any())
            .withString("markNamesConnectKey", markNamesConnectKey)
            .withInt("currentPosition", currentPosition)
            .withInt("totalChapterCount", totalChapterCount)
            .withObject("bookSource", bookSource ?: Any())
            .withInt("forYouPlayTime", forYouPlayTime)
            .withLong("forYouSeekSkip", forYouSeekSkip)
            .withBoolean("isPopAlbumDialog", isPopAlbumDialog)
            .withBoolean("isBottomBook", isBottomBook)
            .withString("routeSource", routeSource)
            .withString("origin", origin)
            .withString("originName", originName)
            .withString("channelId", channelId)
            .withString("channelName", channelName)
            .withString("columnId", columnId)
            .withString("columnName", columnName)
            .withString("columnPos", columnPos)
            .withString("contentPos", contentPos)
            .withString("hintType", hintType)
            .withString("hintName", hintName)
            .withString("currencyPlaySource", currencyPlaySource)
            .withString("currencyPlaySourceName", currencyPlaySourceName)
            .withInt("bookStatus", bookStatus)
            .withString("algorithmRecomDot",algorithmRecomDot)
            .withInt("comingPlaySectionId",comingPlaySectionId)
            .withBoolean("needInteractionTip",needInteractionTip)
            .withBoolean("foruShownTriggerWarn", true)
            .withString("interactionText",interactionText)
            .withInt("interactionTime",interactionTime)
            .withObject("sectionList",sectionList ?: Any())
            .withObject("storyTreeList",storyTreeList ?: Any())
            .withInt("initialChapterType",initialChapterType)
            .withLong("previousSectionPlayTime",previousSectionPlayTime)

        params.navigation(activity)

    }

    /**
     * openAlbumPage 的简化调用，initialChapterId 为空
     */
    fun openAlbumWithCategory(
        activity: Activity?,
        bookId: String?,
        routeSource: String?,
        feedFrom: String?,
        origin: String?,
        originName: String?,
        channelId: String?,
        channelName: String?,
        channelPos: Int,
        columnId: String?,
        columnName: String?,
        columnPos: String?,
        contentPos: String?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        queryKeyword: String? = "",
        algorithmRecomDot: String? = "",
        pushId: String? = "",
        categoryArgs: CategoryArgs? = null,
        currentPosition: Int? =-1
    ) {
        // Arguments are positional and most are String?, so their order must follow
        // openAlbumPage's parameter list exactly. Swapping two neighbours compiles without error
        // and sends each value under the other's key. The four literals fix isBottomBook to false,
        // forYouSeekSkip to 0, forYouPlayTime to 0 and isShowBubble to false, and
        // claimBenefitVideoParams is left at its empty default.
        openAlbumPage(
            activity,
            bookId,
            "",  // initialChapterId
            routeSource,
            feedFrom,
            origin,
            originName,
            channelId,
            channelName,
            channelPos,
            columnId,
            columnName,
            columnPos,
            contentPos,
            currencyPlaySource,
            currencyPlaySourceName,
            false,
            0L,
            0,
            false,
            queryKeyword,
            algorithmRecomDot,
            pushId,
            categoryArgs,
            currentPosition
        )
    }

    /**
     * 指定起始章节的剧集页跳转
     */
    fun openAlbumWithParams(
        context: Activity,
        bookId: String?,
        initialChapterId: String?,
        routeSource: String?,
        feedFrom: String?,
        origin: String?,
        originName: String?,
        channelId: String?,
        channelName: String?,
        channelPos: Int,
        columnId: String?,
        columnName: String?,
        columnPos: String?,
        contentPos: String?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?
    ) {
        // Uses the same fixed flags as openAlbumWithCategory, plus an empty queryKeyword,
        // algorithmRecomDot and pushId. categoryArgs and currentPosition are not passed, so
        // openAlbumPage sends Any() and -1 for them.
        openAlbumPage(
            context,
            bookId,
            initialChapterId,
            routeSource,
            feedFrom,
            origin,
            originName,
            channelId,
            channelName,
            channelPos,
            columnId,
            columnName,
            columnPos,
            contentPos,
            currencyPlaySource,
            currencyPlaySourceName,
            false,
            0L,
            0,
            false,
            "",
            "",
            ""
        )
    }

    /**
     * Shared builder behind openAlbumWithCategory, openAlbumWithParams and openBook. It targets
     * the same album path as openAlbum but with a different set of extras, so a field added here
     * is not seen by openAlbum's callers, and the reverse.
     */
    fun openAlbumPage(
        activity: Activity?,
        bookId: String?,
        initialChapterId: String?,
        routeSource: String?,
        feedFrom: String?,
        origin: String?,
        originName: String?,
        channelId: String?,
        channelName: String?,
        channelPos: Int,
        columnId: String?,
        columnName: String?,
        columnPos: String?,
        contentPos: String?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        isBottomBook: Boolean,
        forYouSeekSkip: Long,
        forYouPlayTime: Int,
        isShowBubble: Boolean,
        queryKeyword: String?,
        algorithmRecomDot: String?,
        pushId: String?,
        categoryArgs: CategoryArgs? = null,
        currentPosition: Int? = -1,
        claimBenefitVideoParams:String? = "",
    ) {

        // Only a finishing activity returns early. A null activity still reaches navigation.
        if(activity?.isFinishing == true){
            return
        }

        // A null categoryArgs becomes Any() and a null currentPosition becomes -1, so those two
        // extras always carry a value. Every string extra, claimBenefitVideoParams included, is
        // stored as given, nulls included.
        TheRouter.build("dramabox://common/album")
            .withString("bookId", bookId)
            .withString("initialChapterId", initialChapterId)
            .withString("routeSource", routeSource)
            .withString("feedFrom", feedFrom)
            .withString("origin", origin)
            .withString("originName", originName)
            .withString("channelId", channelId)
            .withString("channelName", channelName)
            .withInt("channelPos", channelPos)
            .withString("columnId", columnId)
            .withString("columnName", columnName)
            .withString("columnPos", columnPos)
            .withString("contentPos", contentPos)
            .withString("currencyPlaySource", currencyPlaySource)
            .withString("currencyPlaySourceName", currencyPlaySourceName)
            .withBoolean("isBottomBook", isBottomBook)
            .withInt("forYouPlayTime", forYouPlayTime)
            .withLong("forYouSeekSkip", forYouSeekSkip)
            .withBoolean("isShowBubble", isShowBubble)
            .withString("queryKeyword", queryKeyword)
            .withString("algorithmRecomDot", algorithmRecomDot)
            .withString("pushId", pushId)
            .withObject("categoryArgs", categoryArgs ?: Any())
            .withInt("currentPosition", currentPosition ?: -1)
            .withString("claimBenefitVideoParams", claimBenefitVideoParams)
            .navigation(activity)
    }

    /**
     * The player page of a book from a list entry (no chapter chosen: the player starts where the
     * user left off): openAlbumPage with the list's source fields.
     */
    fun openBook(
        activity: Activity?,
        bookId: String?,
        routeSource: String?,
        feedFrom: String?,
        origin: String?,
        originName: String?,
        channelId: String?,
        channelName: String?,
        channelPos: Int?,
        columnId: String?,
        columnName: String?,
        columnPos: String?,
        contentPos: String?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        queryKeyword: String? = "",
        algorithmRecomDot: String? = "",
        pushId: String? = "",
    ) {
        // A null channelPos becomes 0 before the call because openAlbumPage takes a non-null Int.
        // The chapter id is empty, and the bottom-book, seek, play-time and bubble values are
        // fixed to false, 0, 0 and false.
        openAlbumPage(
            activity, bookId, "", routeSource, feedFrom, origin, originName, channelId, channelName,
            channelPos ?: 0, columnId, columnName, columnPos, contentPos, currencyPlaySource,
            currencyPlaySourceName, false, 0L, 0, false, queryKeyword, algorithmRecomDot, pushId
        )
    }

    fun openWatchHistory(context: Activity, from: String?) {
        // from is stored as given, so a null source reaches the page as null.
        val params = TheRouter.build("dramabox://common/watchHistory")
            .withString("from", from)

        params.navigation(context)
    }

    fun openSearch(
        context: Activity,
        hotPlaceHolder: String?
    ) {
        TheRouter.build("dramabox://common/search")
            .withString("hotPlaceHolder", hotPlaceHolder)
            .navigation(context)
    }

    @JvmStatic
    fun openMain(activity: Activity?, tabIndex: Int) {
        XlogUtils.log("launchMain")
        // The log line is written before the throttle check, so a throttled call still logs; a
        // null activity also logs and then opens nothing.
        if (ClickThrottle.isThrottled()) return
        // Only tabs 0 to 2 are accepted and anything else opens tab 0. For example, -1 and 5 both
        // become 0, while 2 stays 2.
        val finalTabIndex = if (tabIndex < 0 || tabIndex > 2) {
            0
        } else {
            tabIndex
        }
        if (activity != null) {
            // FLAG_ACTIVITY_CLEAR_TOP makes Android finish the activities above an existing home
            // instance in the task, instead of stacking a second home on top.
            TheRouter.build("dramabox://common/home")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("tabNum", finalTabIndex)
                .navigation(activity)
        }
    }

    /**
     * Theme详情页跳转
     */
    fun openTheme(context: Context) {
        TheRouter.build("dramabox://theme")
            .navigation(context)
    }

    fun openWebView(
        activity: Activity?,
        url: String,
        title: String?,
        isImmersion:Boolean,
    ) {
        // url is declared non-null, so this guard stops an empty string; a null activity also ends
        // the call.
        if (activity == null || TextUtils.isEmpty(url)) return

        // A URL containing open_browser anywhere, in its path or its query, goes to whatever app
        // handles ACTION_VIEW instead of the in-app page. The full URL, marker included, is passed
        // on unchanged.
        if (url.contains("open_browser")) {
            try {
                val uri = Uri.parse(url)
                val intent = Intent()
                intent.action = Intent.ACTION_VIEW
                intent.data = uri
                activity.startActivity(intent)
            } catch (e: Exception) {
                // A failed start, such as ActivityNotFoundException when no app handles the URI,
                // is logged and swallowed. The return below runs either way, so the in-app page is
                // not used as a fallback.
                XlogUtils.logException(e)
            }
            return
        }

        // Uses the navigation overload with a second argument of 0, unlike most openers here,
        // which call the one-argument form.
        TheRouter.build("dramabox://common/webview")
            .withString("url", url)
            .withBoolean("isImmersion", isImmersion)
            .withString("title", title)
            .navigation(activity, 0)
    }

    fun openWebViewHideTitle(
        activity: Activity?,
        url: String?,
        isImmersion:Boolean,
        isHideTitle:Boolean,
    ) {
        // TextUtils.isEmpty is true for null as well as for an empty string, so a null url stops
        // here too. Unlike openWebView there is no open_browser check, so such a URL opens in the
        // in-app page.
        if (activity == null || TextUtils.isEmpty(url)) return
        TheRouter.build("dramabox://common/webview")
            .withString("url", url)
            .withBoolean("isImmersion",isImmersion)
            .withBoolean("isHideTitle",isHideTitle)
            .navigation(activity, 0)
    }

    fun openRecharge(activity: Activity?,isOnlySubscribe:Int) {
        // A null activity ends the call, but a finishing one is not checked here. Only
        // isOnlySubscribe is sent, with no routeSource, unlike openRechargeWithSource and
        // openRechargeWithPush.
        if (activity == null) return

        XlogUtils.log("Recharge")

        val params = TheRouter.build("dramabox://recharge/center")
            .withInt("isOnlySubscribe", isOnlySubscribe)


        params.navigation(activity)
    }

    fun openChapterUnlockedRecords(context: Activity) {
        TheRouter.build("dramabox://profile/chapterUnlockedRecords")
            .navigation(context)
    }

    @JvmStatic
    fun openLogin(context: Activity) {
        TheRouter.build("dramabox://profile/login")
            .navigation(context)
    }

    fun openTag(
        context: Context?,
        tagTitle: String?,
        tagId: String?,
        sourceBookId: String?,
        sourceScene: String?,
        tagEnName: String?
    ) {
        // A null context ends the call silently; inside apply, navigation receives the parameter
        // itself, which is by then known to be non-null.
        context?.apply {
            TheRouter.build("dramabox://common/tag")
                .withString("tagId", tagId)
                .withString("tagTitle", tagTitle)
                .withString("sourceBookId", sourceBookId)
                .withString("sourceScene", sourceScene)
                .withString("tagEnName", tagEnName)
                .navigation(context)
        }

    }

    fun openSubscribeManage(activity: Activity?) {
        val params = TheRouter.build("dramabox://setting/subscribeManage")
        // A null activity is passed to navigation without a check.
        params.navigation(activity)
    }


    fun openTrailer(
        activity: Activity?, bookId: String?, bookName: String?,
        reserveStatus: Int?,
        reserveVideoPath: String,
        bookShelfTime: Long?,
        channelId: String? = null,
        channelName: String? = null,
        channelType: String? = null,
        channelPos: Int? = null,
    ) {
        // Only a finishing activity returns early; a null one still reaches navigation.
        if (activity != null && activity.isFinishing) return
        // A null reserveStatus, bookShelfTime or channelPos becomes 0, so those numeric extras
        // always carry a number. The channel strings stay null when not given.
        val params = TheRouter.build("dramabox://common/trailer")
            .withString("bookId", bookId)
            .withString("bookName", bookName)
            .withString("reserveVideoPath", reserveVideoPath)
            .withInt("reserveStatus", reserveStatus ?: 0)
            .withLong("bookShelfTime", bookShelfTime ?: 0L)
            .withString("channelId", channelId)
            .withString("channelName", channelName)
            .withString("channelType", channelType)
            .withInt("channelPos", channelPos ?: 0)
        params.navigation(activity)
    }

    fun launchMain(
        context: Activity,
        scene: String?,
        sceneParams: String?,
    ) {
        // The order here is throttle, then finishing, then log, while openMain logs before
        // throttling. A throttled or finishing caller leaves no log line.
        if (ClickThrottle.isThrottled()) return
        if (context.isFinishing) return
        XlogUtils.log("launchMain")

        // When the caller already is MainActivity, the request goes without CLEAR_TOP. From any
        // other activity CLEAR_TOP is added, so the home instance in the task is brought forward
        // rather than stacked. Both branches build the same path.
        val params = if (context is MainActivity) {
            TheRouter.build("dramabox://common/home")
        } else {
            TheRouter.build("dramabox://common/home")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        }

        // The tab is always 0, and sceneParams travels under the key params, not sceneParams.
        params.withString("scene", scene)
            .withString("params", sceneParams)
            .withInt("tabNum", 0)
            .navigation(context)
    }

    fun openForYou(activity: Activity?) {
        // There is no throttle check here, unlike openMain, and the log is written even when
        // activity is null. Tab 1 is opened without a bookId.
        XlogUtils.log("launchForYou")
        if(activity!=null){
            TheRouter.build("dramabox://common/home")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("tabNum", 1)
                .navigation(activity)
        }
    }

    fun openForYouWithBook(activity: Activity?, bookId:String?) {
        XlogUtils.log("launchForYou")
        // Same request as openForYou, with bookId added. That value may be null or empty when a
        // caller skipped its own check, as the CHANNEL_FOR_YOU branches below do.
        if(activity!=null){
            TheRouter.build("dramabox://common/home")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .withInt("tabNum", 1).withString("bookId", bookId)
                .navigation(activity)
        }
    }

    fun openExternalUrl(
        activity: Activity?,
        url: String,
    ) {
        if (activity == null) return
        var finalUrl = url
        if (!url.startsWith("http")) {
            finalUrl = "http://" + url
        }
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
            activity.startActivity(intent)
        } catch (e: Exception) {
            // A failed start is only printed as a stack trace, not sent to XlogUtils as in
            // openWebView, and nothing else is opened.
            e.printStackTrace()
        }
    }

    fun openDownload(activity: Activity?) {
        if (activity != null) {
            TheRouter.build("dramabox://album/download").navigation(activity)
        }
    }

    fun openWebViewWithOperation(
        activity: Activity?,
        url: String?,
        id:String?,
        operationId: String?,
        position: String?,
        operationPosition: String?,
        activityName: String?,
        activityType: String?,
        firstPlaySource: String? = "",
        firstPlaySourceName: String? = "",
        currencyPlaySource: String? = "",
        currencyPlaySourceName: String? = "",
    ) {
        // There is no guard on activity or url. The position value is stored under the key held in
        // ScoPsjl.MBWZmdLMSyugJjn rather than a literal, so the page has to read the same
        // constant. The four play-source fields default to empty strings.
        val params = TheRouter.build("dramabox://common/webview")
            .withString("url", url)
            .withString("id", id)
            .withBoolean("isImmersion", true)
            .withString("operationId", operationId)
            .withString(ScoPsjl.MBWZmdLMSyugJjn, position)
            .withString("operationPosition", operationPosition)
            .withString("activityName", activityName)
            .withString("activityType", activityType)
            .withString("firstPlaySource", firstPlaySource)
            .withString("firstPlaySourceName", firstPlaySourceName)
            .withString("currencyPlaySource", currencyPlaySource)
            .withString("currencyPlaySourceName", currencyPlaySourceName)
        params.navigation(activity)
    }

    fun openDownloaded(context: Context?, bookId: String, bookName: String) {
        if (context != null) {
            // bookId and bookName are non-null by type, so only a null context can stop the call.
            val params = TheRouter.build("dramabox://album/downloaded")
                .withString("bookId", bookId)
                .withString("bookName", bookName)

            params.navigation(context)
        }
    }

    fun openDownloading(context: Context?) {
        if (context != null) {
            TheRouter.build("dramabox://album/downloading").navigation(context)
        }
    }

    fun openDownloadSelection(
        activity: Activity?,
        bookId: String,
        bookName: String,
        curChapter: Int,
        addMyList: Boolean,
        addListCount: Int,
        curQuality: Int,
        tags: String,
        markNamesConnectKey:String,
        playCount:String,
        introduction:String,
    ) {
        // The parameter names and the keys differ: addMyList is sent as inLibrary and addListCount
        // as inLibraryCount, so a rename on either side has to follow these keys. Here tags is one
        // String, not the list that openAlbum sends.
        if (activity != null) TheRouter.build("dramabox://album/downloadSelection")
            .withString("bookId", bookId)
            .withString("bookName", bookName)
            .withInt("curChapter", curChapter)
            .withBoolean("inLibrary", addMyList)
            .withInt("inLibraryCount", addListCount)
            .withInt("curQuality", curQuality)
            .withString("tags", tags)
            .withString("markNamesConnectKey",markNamesConnectKey)
            .withString("playCount",playCount)
            .withString("introduction",introduction)
            .navigation(activity)
    }

    fun commonNotificationJump(activity: Activity, bean: NotificationBean?) {
        // A null bean ends the call before anything is logged.
        if (bean == null) return

        val noticeType = bean.actionType

        // Logs the whole bean through string concatenation, so its toString output ends up in the
        // log.
        XlogUtils.log(" 推送接收bean："+bean)

        val action = bean.action
        val parentId = bean.parentId
        val msgType = bean.msgType

        if (TextUtils.equals(parentId, "0")) {
            val messageId = bean.messageId
        }

        if (TextUtils.equals(noticeType, "BOOK")) {

        } else if (TextUtils.equals(noticeType, "READER")) {

        }

        if (TextUtils.isEmpty(msgType)) {

        }

        // Dispatches on actionType. Each branch maps the push onto one opener with fixed push
        // labels, and a null type or any type not listed opens nothing.
        if (noticeType != null) {
            // SIGN_TASK opens gift-center tab 0 with the default channel and an empty task id.
            // POINTS_CENTER opens tab 1 with the Push channel. MEMBER_CENTER, POINTS_CENTER and
            // RECHARGE_LIST pass parentId as the push task id. For URL the action is the web
            // address, with parentId and notiTitle sent as operationId and operationName; an empty
            // action opens nothing.
            when (noticeType) {
                "ALBUM_PLAY_PAGE" -> {                         //  播放页
                    // An empty book id returns from the whole method, so nothing else in this
                    // branch runs.
                    if (TextUtils.isEmpty(action)) return
                    // The reserve labels are used only when customPushInfo is present and its flag
                    // is true; a missing customPushInfo counts as an ordinary push. With the flag
                    // set, channelId becomes reserve and currencyPlaySource becomes push_reserve;
                    // otherwise both read push.
                    val isReserve = bean.customPushInfo?.isFromRservePush == true
                    // The action string is the book id, and the push's parentId is sent as pushId.
                    openAlbumWithCategory(
                        activity,
                        action,
                        "push",  //routeSource
                        "",  //feedFrom
                        "push",  //origin
                        "推送",  //originName
                        if (isReserve) "reserve" else "push",  //channelId
                        if (isReserve) "新剧预约" else "推送",  //channelName
                        0,  //channelPos
                        "",  //columnId
                        "",  //columnName
                        "0",  //columnPos
                        "0",  //contentPos
                        if (isReserve) "push_reserve" else "push",  //currencyPlaySource
                        if (isReserve) "推送新剧预约" else "推送",  //currencyPlaySourceName
                        "",  //queryKeyword
                        "",  //algorithmRecomDot
                        bean.parentId  //pushId
                    )
                }

                "CHANNEL_EXPLORE" ->                         //  首页
                    openMain(activity, 0)

                "CHANNEL_FOR_YOU" ->{                         //  for you

                    // Stamps where the book was first played from. With no stored record, a new
                    // Book with this id and the push labels is inserted. A record missing either
                    // label gets both overwritten. A record with both labels set is left alone, so
                    // the first source recorded stays. If the service or its DAO is absent, the
                    // call chain yields null and nothing is written.
                    if (!TextUtils.isEmpty(action)) TaskManager.ioTask {
                        val bookDao = ServiceLocator.getService(ApiProvider::class.java)?.bookDao()
                        var book = bookDao?.findBook(action)
                        if(book == null){
                            book = Book()
                            // action is non-empty here because of the check above; orEmpty only
                            // turns the String? into a String.
                            book.bookId = action.orEmpty()
                            book.firstPlaySource = "push"
                            book.firstPlaySourceName = "推送"
                            bookDao?.insertBook(book)
                        }else if(TextUtils.isEmpty(book.firstPlaySource) || TextUtils.isEmpty(book.firstPlaySourceName)){
                            book.firstPlaySource = "push"
                            book.firstPlaySourceName = "推送"
                            bookDao?.updateBook(book)
                        }
                    }
                    // Runs whether or not the task above was started. An empty action still opens
                    // the for-you tab, with that empty or null id sent as bookId.
                    openForYouWithBook(activity, action)
                }

                "SIGN_TASK" ->                         //  签到
                    openGiftCenter(activity, 0)

                "MEMBER_CENTER" ->                         //  会员中心
                    openMembership(activity, MembershipChannel.Push.ordinal, pushTaskId = parentId)

                "URL" ->                         //  url跳转
                    if (!TextUtils.isEmpty(action)) openOperationWebView(
                        activity,
                        action,
                        parentId,
                        bean.notiTitle
                    )

                "RECHARGE_LIST" ->
                    openRechargeWithPush(activity, "push", pushTaskId = parentId)

                "POINTS_CENTER" ->                         //  积点中心
                    openGiftCenter(activity, 1, pushTaskId = parentId,
                        channel = PointsChannel.Push.ordinal)

                else -> {}
            }
        }

        val historyParentId = bean.parentId
        val historyMessageId = bean.messageId
        if (!TextUtils.isEmpty(historyParentId)) {
            if (TextUtils.equals(historyParentId, "0")) {
            }
        }
    }

    fun jumpFromShortcut(activity: Activity, config: ShortcutConfig?) {
        // A null config ends the call before the click event is logged.
        if (config == null) return
        val actionType = config.actionType
        val action = config.action
        val titleName=config.titleName
        val buttonName=config.buttonName

        // The click event is logged before dispatch, so it is recorded even when the action is
        // empty or the type is unknown.
        SensorLog.getInstance().logClickEvent("桌面挽留", buttonName = buttonName, titleName = titleName)

        // Unlike the notification handler, a null or unknown action type falls back to home tab 0
        // here, but an ALBUM_PLAY_PAGE with an empty action opens nothing. The album branch uses
        // uninstall_retain labels with channelId taken from SjZkizR.ZXpRy. The sign, membership
        // and points branches use the UninstallRetain channel ordinals.
        if (actionType != null) {
            when (actionType) {
                "ALBUM_PLAY_PAGE" ->                         //  播放页
                    if (!TextUtils.isEmpty(action)) openAlbumWithCategory(
                        activity = activity,
                        bookId = action,
                        routeSource = "uninstall_retain",
                        feedFrom = "",
                        origin = "QuickAction",
                        originName = "卸载挽留",
                        channelId = SjZkizR.ZXpRy,
                        channelName = "",
                        channelPos = 0,
                        columnId =  "",
                        columnName =  "",
                        columnPos = "0",
                        contentPos = "0",
                        currencyPlaySource = "uninstall_retain",
                        currencyPlaySourceName = "卸载挽留",
                        queryKeyword = "",
                        algorithmRecomDot = "",
                        pushId = ""
                    )

                "CHANNEL_EXPLORE" ->                         //  首页
                    openMain(activity, 0)

                "SIGN_TASK" ->                         //  签到
                    openGiftCenter(activity, 0, channel = PointsChannel.UninstallRetain.ordinal)

                "MEMBER_CENTER" ->                         //  会员中心
                    openMembership(activity, channel =  MembershipChannel.UninstallRetain.ordinal, pushTaskId = "")

                "POINTS_CENTER" ->                         //  积点中心
                    openGiftCenter(activity, tabNum = 1, channel = PointsChannel.UninstallRetain.ordinal, pushTaskId = "")

                else -> openMain(activity, 0)
            }
        } else {
            openMain(activity, 0)
        }
    }

    fun launchForLocalPush(context: Activity, pushModel: LocalPushModel?) {
        // A null model ends the call before logging.
        if (pushModel == null) return

        XlogUtils.logWithTag("LocalPushController", "push model: " + pushModel)

        // Dispatches on page. membership opens with the CheckPointCoupon channel. foru and album
        // need a book id and return without opening anything when it is empty. other dispatches
        // again on actionType. Any other page, null included, opens nothing.
        when (pushModel.page) {
            "membership" ->
                openMembership(context, MembershipChannel.CheckPointCoupon.ordinal)

            "foru" -> {
                if (TextUtils.isEmpty(pushModel.bookId)) return
                // Uses the same first-source stamping as the notification's for-you branch, but
                // with the local-push labels, so a book first reached this way keeps those labels.
                // A record that already has both labels is not changed.
                TaskManager.ioTask {
                    val bookDao = ServiceLocator.getService(ApiProvider::class.java)?.bookDao()
                    var book = bookDao?.findBook(pushModel.bookId)
                    if(book == null){
                        book = Book()
                        book.bookId = pushModel.bookId ?: ""
                        book.firstPlaySource = "本地push"
                        book.firstPlaySourceName = "本地推送"
                        bookDao?.insertBook(book)
                    }else if(TextUtils.isEmpty(book.firstPlaySource) || TextUtils.isEmpty(book.firstPlaySourceName)){
                        book.firstPlaySource = "本地push"
                        book.firstPlaySourceName = "本地推送"
                        bookDao?.updateBook(book)
                    }
                }
                // Reached only with a non-empty bookId because of the return above.
                openForYouWithBook(context, pushModel.bookId)
            }

            "album" -> {
                if (TextUtils.isEmpty(pushModel.bookId)) return
                // contentPos carries the chapter index as text, so an index of 3 is sent as "3".
                // The remaining labels mark the entry as a local push, and pushModel.pushId is
                // sent as pushId.
                openAlbumWithCategory(
                    context,
                    pushModel.bookId,
                    "localPush",  //routeSource
                    "",  //feedFrom
                    "localPush",  //origin
                    "本地推送",  //originName
                    "localPush",  //channelId
                    "本地推送",  //channelName
                    0,  //channelPos
                    "",  //columnId
                    "",  //columnName
                    "0",  //columnPos
                    pushModel.chapterIndex.toString(),  //contentPos
                    "本地push",  //currencyPlaySource
                    "本地推送",  //currencyPlaySourceName
                    "",  //queryKeyword
                    "",  //algorithmRecomDot
                    pushModel.pushId  //pushId
                )
            }

            "other" -> {
                // Mirrors the notification action types, with bookId doubling as the action: for
                // URL it holds the web address and title the operation name. pushModel.pushId
                // takes the place of parentId.
                val actionType = pushModel.actionType
                val bookId = pushModel.bookId
                // POINTS_CENTER passes its arguments by position, so 1, the Push ordinal and
                // pushId land on tabNum, channel and pushTaskId in that order. SIGN_TASK opens tab
                // 0 with the default channel and an empty task id.
                when (actionType) {
                    "ALBUM_PLAY_PAGE" -> {                         //  播放页
                        if (TextUtils.isEmpty(bookId)) return
                        val pushId = pushModel.pushId
                        // routeSource is push while origin and channel use the local labels, and
                        // columnPos comes from HlPD.JPSiIBLqgufIwo instead of a literal.
                        openAlbumWithCategory(
                            context,
                            bookId,
                            "push",  //routeSource
                            "",  //feedFrom
                            "localPush",  //origin
                            "本地推送",  //originName
                            "localPush",  //channelId
                            "本地推送",  //channelName
                            0,  //channelPos
                            "",  //columnId
                            "",  //columnName
                            HlPD.JPSiIBLqgufIwo,  //columnPos
                            "0",  //contentPos
                            "localPush",  //currencyPlaySource
                            "本地push",  //currencyPlaySourceName
                            "",  //queryKeyword
                            "",  //algorithmRecomDot
                            pushId  //pushId
                        )
                    }

                    "CHANNEL_EXPLORE" ->                         //  首页
                        openMain(context, 0)

                    "CHANNEL_FOR_YOU" -> {                         //  for you
                        // Stamps the remote push labels, not the local ones used by the foru page,
                        // onto a new or label-less book record. An empty bookId skips the write,
                        // but as in the notification handler the tab below still opens.
                        if (!TextUtils.isEmpty(bookId)) TaskManager.ioTask {
                            val bookDao = ServiceLocator.getService(ApiProvider::class.java)?.bookDao()
                            var book = bookDao?.findBook(bookId)
                            if(book == null){
                                book = Book()
                                book.bookId = bookId ?: ""
                                book.firstPlaySource = "push"
                                book.firstPlaySourceName = "推送"
                                bookDao?.insertBook(book)
                            }else if(TextUtils.isEmpty(book.firstPlaySource) || TextUtils.isEmpty(book.firstPlaySourceName)){
                                book.firstPlaySource = "push"
                                book.firstPlaySourceName = "推送"
                                bookDao?.updateBook(book)
                            }
                        }
                        openForYouWithBook(context, bookId)
                    }

                    "SIGN_TASK" ->                         //  签到
                        openGiftCenter(context, 0)

                    "MEMBER_CENTER" ->                         //  会员中心
                        openMembership(context, MembershipChannel.Push.ordinal, pushTaskId = pushModel.pushId)

                    "URL" ->                         //  url跳转
                        if (!TextUtils.isEmpty(bookId)) openOperationWebView(
                            context,
                            bookId,
                            pushModel.pushId,
                            pushModel.title
                        )

                    "RECHARGE_LIST" ->
                        openRechargeWithPush(context, "push", pushModel.pushId)

                    "POINTS_CENTER" ->                         //  积点中心
                        openGiftCenter(context, 1, PointsChannel.Push.ordinal, pushModel.pushId)

                    else -> {}
                }
            }

            else -> {}
        }
    }

    fun openRechargeWithSource(activity: Activity?, routeSource:String?) {
        // A null or finishing activity ends the call, the same guard as in the two recharge
        // methods below. Only routeSource is sent.
        if (activity == null || activity.isFinishing) return

        XlogUtils.log("Recharge")
        TheRouter.build("dramabox://recharge/center")
            .withString("routeSource", routeSource)
            .navigation(activity)
    }

    fun openRechargeWithPush(activity: Activity?, routeSource:String?, pushTaskId:String?) {
        // Adds pushTaskId to the routeSource that openRechargeWithSource sends; both extras may be
        // null.
        if (activity == null || activity.isFinishing) return

        XlogUtils.log("Recharge")
        TheRouter.build("dramabox://recharge/center")
            .withString("routeSource", routeSource)
            .withString("pushTaskId", pushTaskId)
            .navigation(activity)
    }
    fun openRechargeForChapter(
        activity: Activity?,
        routeSource:String?,
        bookId:String?,
        bookName:String?,
        chapterId: String?,
        chapterNum: String?,
        isOnlySubscribe:Int,
        needCheckChargeResult:Boolean,
        firstPlaySource:String?,
        firstPlaySourceName:String?,
        currencyPlaySource:String?,
        currencyPlaySourceName:String?,
        algorithmRecomDot:String?
    ) {


        // Same guard as the other recharge openers, checked before the request is built.
        if (activity == null || activity.isFinishing) return

        // Carries the book and chapter context, plus isOnlySubscribe and needCheckChargeResult, to
        // the recharge page. Every string is stored as given, nulls included.
        val params = TheRouter.build("dramabox://recharge/center")
            .withString("bookId", bookId)
            .withString("bookName", bookName)
            .withString("chapterId", chapterId)
            .withString("chapterNum", chapterNum)
            .withString("routeSource", routeSource)
            .withInt("isOnlySubscribe", isOnlySubscribe)
            .withBoolean("needCheckChargeResult", needCheckChargeResult)
            .withString("firstPlaySource", firstPlaySource)
            .withString("firstPlaySourceName", firstPlaySourceName)
            .withString("currencyPlaySource", currencyPlaySource)
            .withString("currencyPlaySourceName", currencyPlaySourceName)
            .withString("algorithmRecomDot", algorithmRecomDot)

        params.navigation(activity)
    }

}
