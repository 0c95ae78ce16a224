/*
 * Routes the app's analytics calls to two platform trackers, SENSOR and BIGDATA, kept in one
 * lazily built map. Most methods forward to one platform; the rest either fan out to both through
 * trackAll or flatten a parameter object into a JSONObject with snake_case keys before sending it.
 * The exposure methods first build a key from the item's fields and ask TrackManager to check it,
 * returning early when the check fails, so no JSON is built for rejected impressions. Int fields
 * set to -1 are left out of payloads, and a null value passed to put leaves that key absent.
 */
package com.lib.tracker

import android.content.Context
import android.text.TextUtils
import androidx.arch.core.util.czMZ.GMZUBwinUZS
import androidx.core.app.NotificationManagerCompat
import com.lib.log.XlogUtils
import com.lib.tracker.core.PlatformTracker
import com.lib.tracker.core.PlatformType
import com.lib.tracker.core.TrackerFactory
import appcontext.AppContextHolder
import kotlin.reflect.jvm.internal.impl.load.java.typeEnhancement.yUZz.dpITsEQYJUA
import oc.TrackManager
import of.ServiceImpl
import org.json.JSONException
import org.json.JSONObject
import pc.PageNameMapper
import te.TimeFormatter
import app.analytics.ButtonClickParam
import app.analytics.ListClickParam
import ub.ListParam
import ub.ShowParam
import ub.TrackService
import java.util.HashMap

/**
 * Implements TrackService mostly as a dispatcher over the platform map. Every platform lookup uses
 * ?., so a call addressed to a platform missing from the map is dropped with no error.
 */
@ServiceImpl
internal class TrackProvider : TrackService {

    // One tracker per reporting platform, created on first use.
    val platforms: Map<PlatformType, PlatformTracker> by lazy {
        // mapOf keeps insertion order, so any loop over the values (init, login, trackAll) handles
        // SENSOR first and then BIGDATA. Both trackers come from TrackerFactory the first time any
        // method reads this property.
        mapOf(
            PlatformType.SENSOR to TrackerFactory.create(PlatformType.SENSOR),
            PlatformType.BIGDATA to TrackerFactory.create(PlatformType.BIGDATA)
        )
    }

    /**
     * Passes the Context to every tracker in the map. If this is the first access, reading
     * platforms here also creates both trackers.
     */
    override fun init(context: Context) {
        XlogUtils.d("init")
        platforms.values.forEach {
            it.init(context)
        }
    }

    /**
     * Only BIGDATA receives this value; the SENSOR tracker is not told about it.
     */
    override fun setSm(sm: Int) {
        platforms[PlatformType.BIGDATA]?.setSm(sm)
    }

    /**
     * Start tracking goes to BIGDATA only, with both strings passed through unchanged.
     */
    override fun trackStart(startType: String, targetPage: String) {
        platforms[PlatformType.BIGDATA]?.trackStart(
            startType,
            targetPage
        )
    }

    override fun flush() {
        platforms[PlatformType.BIGDATA]?.flush()
    }

    override fun setOnlineStatus(isOnLine: Boolean) {
        platforms[PlatformType.BIGDATA]?.setOnlineStatus(isOnLine)
    }

    /**
     * Generic events go to BIGDATA only. trackSensorEvent is the SENSOR counterpart, and trackAll
     * sends to both.
     */
    override fun trackEvent(event: String, jsonObject: JSONObject?) {
        platforms[PlatformType.BIGDATA]?.track(event,
            jsonObject)
    }

    /**
     * The uid is nullable and goes unchanged to each tracker, SENSOR first and then BIGDATA.
     */
    override fun login(uid: String?) {
        XlogUtils.d("login")
        platforms.values.forEach {
            it.login(uid)
        }
    }

    /**
     * Language and membership go to SENSOR only.
     */
    override fun setLanguage(currentLanguage: String) {
        platforms[PlatformType.SENSOR]?.setLanguage(currentLanguage)
    }

    override fun setMembership(membership: Int?) {
        platforms[PlatformType.SENSOR]?.setMembership(membership)
    }

    /**
     * Flattens the click into a "buttonClick" payload for SENSOR only. Any exception while
     * building or sending it, including one thrown by TimeFormatter, is logged and the click is
     * dropped.
     */
    override fun trackButtonClick(clickParam: ButtonClickParam) {
        try {
            val extendParams = JSONObject().apply {
                put("from", clickParam.from)
                put("route_source", clickParam.routeSource)
                put("button_name", clickParam.buttonName)
                put("button_title", clickParam.buttonTitle)
                // -1 marks a value that is not set
                if (clickParam.currencyCoins != -1) {
                    put("currency_coins", clickParam.currencyCoins)
                }
                if (clickParam.currencyBonus != -1) {
                    put("currency_bonus", clickParam.currencyBonus)
                }
                put("isPreset", clickParam.isPreset)
                put("query", clickParam.query)
                put("end_rec_id", clickParam.endRecId)
                put("end_rec_name", clickParam.endRecName)
                put("book_id", clickParam.bookId)
                put("book_name", clickParam.bookName)
                if (clickParam.bookPos != -1) {
                    put("book_pos", clickParam.bookPos)
                }
                put("operation_position", clickParam.operationPosition)
                put("type", clickParam.type)
                put("product_id", clickParam.productId)
                // A timestamp of 0L counts as not set and the key is skipped. Any other value is
                // stored as the string that TimeFormatter returns, not as the raw number.
                if (clickParam.subscribeStartTime != 0L) {
                    put(
                        "subscribe_start_time",
                        TimeFormatter.formatTime(clickParam.subscribeStartTime)
                    )
                }
                if (clickParam.subscribeEndTime != 0L) {
                    put("subscribe_end_time", TimeFormatter.formatTime(clickParam.subscribeEndTime))
                }
                put("channel_id", clickParam.channelId)
                put("channel_name", clickParam.channelName)
                if (clickParam.channelPos != -1) {
                    put("channel_pos", clickParam.channelPos)
                }

                put("feed_from", clickParam.feedFrom)
                put("column_id", clickParam.columnId)
                put("column_name", clickParam.columnName)
                put("mark_type", clickParam.markType)
                put("mark_name", clickParam.markName)
                put("chapter_id", clickParam.chapterId)
                put("chapter_name", clickParam.chapterName)
                put("chapter_number", clickParam.chapterNumber)
                put("has_ads_unlock_button", clickParam.hasAdsUnlockButton)
                put("hint_type", clickParam.hintType)
                put("hint_name", clickParam.hintName)
            }

            // BIGDATA never receives button clicks from this method.
            platforms[PlatformType.SENSOR]?.track(
                "buttonClick",
                extendParams
            )
        } catch (e: Exception) {
            // This catches Exception, which is wider than the JSONException caught by the list
            // methods below.
            XlogUtils.e(e)
        }
    }

    override fun trackSensorEvent(event: String, jsonObject: JSONObject?) {
        platforms[PlatformType.SENSOR]?.track(event,
            jsonObject)
    }

    override fun trackAdExposure(
        module: String,
        zone: String,
        adid: String,
        map: HashMap<String, Any?>
    ) {
        // Ad exposures go only to BIGDATA, and the map is passed as given, not copied into JSON.
        platforms[PlatformType.BIGDATA]?.trackAdExposure(
            module,
            zone,
            adid,
            map
        )
    }

    override fun getCurrentPageSource(): String? {
        // The page source is whatever TrackManager holds at call time, and it may be null.
        return TrackManager.getCurrentPageSource()
    }

    override fun getPageName(activityFragmentName: String): String {
        // Page-name lookup is done entirely by PageNameMapper.
        return PageNameMapper.getPageName(activityFragmentName)
    }

    /**
     * Resolves the tag to a page name and does nothing when the result is null or empty. For
     * example, with isCustomPv false and pageShow true, BIGDATA receives an event named after the
     * page with {"from": pageName}, and then a pageShow goes to both platforms.
     */
    override fun trackPageEntry(pageTagName: String, isCustomPv: Boolean, pageShow: Boolean) {
        val pageName = PageNameMapper.getPageName(pageTagName)
        if (TextUtils.isEmpty(pageName)) {
            return
        }
        val map = HashMap<String, Any?>()
        map["from"] = pageName
        if (!isCustomPv) {
            trackBigDataEvent(pageName, map)
        }
        if (pageShow) {
            val showParam = ShowParam()
            showParam.from = pageName
            // A null page source becomes "" so the route_source value is always a string.
            showParam.routeSource = TrackManager.getCurrentPageSource() ?: ""
            trackPageShow(showParam)
        }
    }

    /**
     * Not part of TrackService. It sends an event with any name and a plain map to BIGDATA, and
     * trackPageEntry uses it for page-entry events.
     */
    fun trackBigDataEvent(name: String, map: HashMap<String, Any?>?) {
        platforms[PlatformType.BIGDATA]?.trackBigDataEvent(
            name,
            map
        )
    }

    /**
     * BIGDATA always gets the page view with the raw tag. Unlike trackPageEntry, the mapped name
     * is not checked for emptiness before the pageShow is built.
     */
    override fun trackPageView(pageTagName: String, isCustomPv: Boolean) {
        platforms[PlatformType.BIGDATA]?.trackPageView(
            pageTagName,
            isCustomPv
        )
        // Custom page views skip the automatic pageShow; a caller can send one through
        // trackPageShow if needed.
        if (!isCustomPv) {
            val showParam = ShowParam()
            showParam.from = PageNameMapper.getPageName(pageTagName)
            showParam.routeSource = TrackManager.getCurrentPageSource() ?: ""
            trackPageShow(showParam)
        }
    }

    override fun updateChannel(channelId: String) {
        TrackManager.updateChannel(channelId)
    }

    /**
     * Builds the pageShow payload and sends it to both platforms. The JSONObject is created
     * outside the try block, so if put throws partway, the keys set before the failure are still
     * sent.
     */
    override fun trackPageShow(showParam: ShowParam) {
        val extendParams = JSONObject()
        try {
            extendParams.apply {
                put("from", showParam.from)
                put("route_source", showParam.routeSource)
                put("title", showParam.title)
                put("subscription_type", showParam.subscriptionType)
                // The same -1 rule as for clicks applies here to the coin, bonus, book-number and
                // position fields.
                if (showParam.currencyCoins != -1) {
                    put("currency_coins", showParam.currencyCoins)
                }
                if (showParam.currencyBonus != -1) {
                    put("currency_bonus", showParam.currencyBonus)
                }
                if (showParam.bookNumber != -1) {
                    put("book_number", showParam.bookNumber)
                }
                put("book_id", showParam.bookId)
                put("book_name", showParam.bookName)
                put("chapter_id", showParam.chapterId)
                put("chapter_name", showParam.chapterName)
                put("chapter_number", showParam.chapterNumber)
                put("has_ads_unlock_button", showParam.hasAdsUnlockButton)
                put("channel_id", showParam.channelId)
                put("channel_name", showParam.channelName)
                if (showParam.channelPos != -1) {
                    put("channel_pos", showParam.channelPos)
                }
                if (showParam.columnPos != -1) {
                    put("column_pos", showParam.columnPos)
                }
                put("channel_type", showParam.channelType)
                put("column_id", showParam.columnId)
                put("column_name", showParam.columnName)
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
        // Reached even after a logged JSONException, because the catch block does not return.
        trackAll(
            "pageShow", extendParams
        )
    }

    /**
     * Lifecycle callbacks (onForeground, onPause, onStop, onExit) reach SENSOR only.
     */
    override fun onForeground() {
        platforms[PlatformType.SENSOR]?.onForeground()
    }

    /**
     * SENSOR first gets its own launch call, and then "appLaunch" goes to both platforms. Both
     * steps share one try block, so an exception in the SENSOR call skips the shared event.
     */
    override fun trackAppLaunch(appSource: String, isFromBackground: Int) {
        try {
            platforms[PlatformType.SENSOR]?.trackAppLaunch(
                appSource,
                isFromBackground
            )
            val extras = JSONObject().apply {
                // Notification permission state is read at launch time from the context held by
                // AppContextHolder, not from a parameter.
                put(
                    "notification_enable",
                    NotificationManagerCompat.from(AppContextHolder.getContext()).areNotificationsEnabled()
                )
                put("app_source", appSource)
                put("is_from_background", isFromBackground)
            }
            trackAll(
                "appLaunch",
                extras
            )
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    override fun onPause() {
        platforms[PlatformType.SENSOR]?.onPause()
    }

    override fun onStop() {
        platforms[PlatformType.SENSOR]?.onStop()
    }

    override fun onExit() {
        platforms[PlatformType.SENSOR]?.onExit()
    }

    /**
     * Reports a module once it passes the channel-scoped exposure check. The key includes
     * moduleHashCode, so two instances of the same module with identical fields can produce
     * different keys. The event goes to SENSOR only.
     */
    override fun trackModuleExposure(
        moduleName: String,
        from: String,
        moduleId: String,
        feedFrom: String,
        channelId: String,
        channelName: String,
        channelPos: Int?,
        moduleHashCode: Int
    ) {
        // When the check returns false, the method returns before any JSON is built.
        if (!TrackManager.checkChannelExposure(
                channelId,
                TrackManager.getModuleKey(
                    moduleName,
                    from,
                    moduleId,
                    feedFrom,
                    channelId,
                    channelName,
                    moduleHashCode
                )
            )
        ) {
            return
        }
        try {
            val extras = JSONObject().apply {
                put("moduleName", moduleName)
                put("from", from)
                put("moduleID", moduleId)
                put("feed_from", feedFrom)
                put("channel_id", channelId)
                put("channel_name", channelName)
                // A null channelPos goes into put as null, so the key is left out of the payload.
                put("channel_pos", channelPos)
            }
            platforms[PlatformType.SENSOR]?.track(
                "moduleExposure",
                extras
            )
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    /**
     * Reports a card as "cardExposure" to SENSOR after a channel-scoped check. The card key fills
     * its unused slots with "" and false.
     */
    override fun trackCardExposure(
        cardName: String,
        expBookList: List<String>,
        from: String,
        feedFrom: String,
        contentPos: Int?,
        channelId: String,
        channelName: String,
        channelPos: Int?,
        columnId: String,
        columnName: String
    ) {
        if (!TrackManager.checkChannelExposure(
                channelId,
                TrackManager.getCardKey(
                    from,
                    feedFrom,
                    "",
                    "",
                    false,
                    "",
                    channelId,
                    columnId,
                    columnName,
                    contentPos.toString()
                )
            )
        ) {
            return
        }
        // Built outside the try block, so a put failure is logged and the partly filled object is
        // still sent below.
        val extras = JSONObject()
        try {
            extras.apply {
                put("card_name", cardName)
                put("exp_book_list", expBookList)
                put("from", from)
                put("feed_from", feedFrom)
                put("content_pos", contentPos)
                put("channel_id", channelId)
                put("channel_name", channelName)
                put("channel_pos", channelPos)
                put("column_id", columnId)
                put("column_name", columnName)
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
        platforms[PlatformType.SENSOR]?.track(
            "cardExposure",
            extras
        )
    }

    /**
     * Shared body for the list-impression helpers. Channel lists are checked per channel, using ""
     * when channelId is null; all other lists use the global checkExposure with the same int key.
     */
    fun trackListExposure(listParam: ListParam, exposureKey: Int) {
        if (listParam.isChannel) {
            if (!TrackManager.checkChannelExposure(
                    listParam.channelId ?: "", exposureKey
                )
            ) {
                return
            }
        } else if (!TrackManager.checkExposure(exposureKey)) {
            return
        }
        val extras = JSONObject()
        try {
            extras.put("from", listParam.from)
            extras.put("feed_from", listParam.feedFrom)
            extras.put("query", listParam.query)
            extras.put("book_id", listParam.bookId)
            extras.put("book_name", listParam.bookName)
            // null passes this test, but put then gets a null value and stores nothing. So
            // book_pos is present only for a real number other than -1: bookPos 3 gives
            // "book_pos":3, while -1 or null leaves the key out.
            if (listParam.bookPos == null || listParam.bookPos != -1) {
                extras.put("book_pos", listParam.bookPos)
            }
            extras.put(
                "currency_play_source",
                listParam.currencyPlaySource
            )
            extras.put(
                "currency_play_source_name",
                listParam.currencyPlaySourceName
            )
            extras.put("channel_id", listParam.channelId)
            extras.put("channel_name", listParam.channelName)
            extras.put("channel_type", listParam.channelType)
            if (listParam.channelPos == null || listParam.channelPos != -1) {
                extras.put("channel_pos", listParam.channelPos)
            }
            extras.put("score", listParam.score)
            extras.put("column_id", listParam.columnId)
            extras.put("column_name", listParam.columnName)
            if (listParam.columnPos == null || listParam.columnPos != -1) {
                extras.put(dpITsEQYJUA.XxBqsZQneLGHP, listParam.columnPos)
            }

            extras.put("chapter_id", listParam.chapterId)
            extras.put("chapter_number", listParam.chapterNumber)
            extras.put("recall_id", listParam.recallId)
            extras.put("is_chargeable", listParam.isChargeable)
            extras.put("on_shelf", listParam.onShelf)
            extras.put("serial_status", listParam.serialStatus)
            extras.put("is_bsone_book", listParam.isBsoneBook)
            // trackSensor and trackBigData are independent flags. If neither is set, the exposure
            // check has already run but nothing is sent.
            if (listParam.trackSensor) {
                platforms[PlatformType.SENSOR]?.track(
                    "listImp",
                    extras
                )
            }
            if (listParam.trackBigData) {
                // This is put after the SENSOR call, and the same JSONObject then goes to BIGDATA
                // with the key included.
                extras.put(
                    "algorithm_recom_dot",
                    listParam.algorithmRecomDot
                )
                platforms[PlatformType.BIGDATA]?.track(
                    "listImp",
                    extras
                )
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    /**
     * The detailed impression always uses the channel-scoped check, whatever isChannel holds. The
     * key comes from eleven fields, including exposureTag, so changing the tag makes an impression
     * count as new.
     */
    override fun trackListImpressionDetail(listParam: ListParam) {
        val exposureKey = TrackManager.getListKey(
            listParam.from,
            listParam.feedFrom,
            listParam.bookId,
            listParam.bookName,
            listParam.onShelf,
            listParam.serialStatus,
            listParam.channelId,
            listParam.columnId,
            listParam.columnName,
            listParam.contentPos.toString(),
            listParam.exposureTag
        )
        if (!TrackManager.checkChannelExposure(
                listParam.channelId ?: "", exposureKey
            )
        ) {
            return
        }
        val extras = JSONObject()
        try {
            extras.put("from", listParam.from)
            extras.put("feed_from", listParam.feedFrom)
            extras.put("book_id", listParam.bookId)
            extras.put("book_name", listParam.bookName)
            if (listParam.bookPos == null || listParam.bookPos != -1) {
                extras.put("book_pos", listParam.bookPos)
            }
            extras.put("chapter_id", listParam.chapterId)
            extras.put("chapter_number", listParam.chapterNumber)
            extras.put("recall_id", listParam.recallId)
            extras.put("is_chargeable", listParam.isChargeable)
            extras.put("on_shelf", listParam.onShelf)
            extras.put("serial_status", listParam.serialStatus)
            extras.put("origin", listParam.origin)
            extras.put("origin_name", listParam.originName)
            extras.put("channel_id", listParam.channelId)
            extras.put("channel_name", listParam.channelName)
            extras.put("channel_type", listParam.channelType)
            if (listParam.channelPos == null || listParam.channelPos != -1) {
                extras.put("channel_pos", listParam.channelPos)
            }
            extras.put("column_id", listParam.columnId)
            extras.put("column_name", listParam.columnName)
            if (listParam.columnPos == null || listParam.columnPos != -1) {
                extras.put("column_pos", listParam.columnPos)
            }
            extras.put("first_play_source", listParam.firstPlaySource)
            extras.put(
                "first_play_source_name",
                listParam.firstPlaySourceName
            )
            extras.put("content_id", listParam.contentId)
            extras.put("content_name", listParam.contentName)
            // Same rule as book_pos: content_pos appears only when contentPos is a number other
            // than -1.
            if (listParam.contentPos == null || listParam.contentPos != -1) {
                extras.put("content_pos", listParam.contentPos)
            }
            // Null recommendation ids become "", so these five keys are always present, unlike the
            // position keys.
            extras.put("log_id", listParam.logId ?: "")
            extras.put("scene_id", listParam.sceneId ?: "")
            extras.put("exp_id", listParam.expId ?: "")
            extras.put("strategy_id", listParam.strategyId ?: "")
            extras.put("strategy_name", listParam.strategyName ?: "")
            extras.put("is_bsone_book", listParam.isBsoneBook)
            extras.put("hint_type", listParam.hintType)
            extras.put("hint_name", listParam.hintName)
            extras.put("mark_type", listParam.markType)
            extras.put("mark_name", listParam.markName)
            extras.put("data_from", listParam.dataFrom)
            extras.put("rec_copy", listParam.recCopy)
            extras.put("rec_copy_type", listParam.recCopyType)
            extras.put("card_type", listParam.cardType)
            extras.put(
                "currency_play_source",
                listParam.currencyPlaySource
            )
            extras.put(
                "currency_play_source_name",
                listParam.currencyPlaySourceName
            )
            // TextUtils.isEmpty is true for both null and "", so query appears only when it has
            // text.
            if (!TextUtils.isEmpty(listParam.query))
                extras.put("query", listParam.query)

            if (listParam.trackSensor) {
                platforms[PlatformType.SENSOR]?.track(
                    "listImp",
                    extras
                )
            }
            // Only the BIGDATA send carries algorithm_recom_dot, because it is added after the
            // SENSOR call.
            if (listParam.trackBigData) {
                extras.put(
                    "algorithm_recom_dot",
                    listParam.algorithmRecomDot
                )
                platforms[PlatformType.BIGDATA]?.track(
                    "listImp", extras
                )
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    /**
     * Wraps the arguments in a channel ListParam with the SENSOR flag set. trackBigData is not set
     * here, so it keeps whatever default ListParam gives it.
     */
    override fun trackChannelListImpression(
        from: String,
        bookId: String,
        bookPos: Int?,
        channelId: String?,
        channelName: String?,
        channelType: String?,
        channelPos: Int?,
        score: String?,
        currencyPlaySource: String,
        currencyPlaySourceName: String,
        columnId: String?,
        columnName: String?,
        columnPos: Int?,
        onShelf: Boolean?,
    ) {
        val listParam = ListParam()
        listParam.isChannel = true
        listParam.trackSensor = true
        listParam.from = from
        listParam.bookId = bookId
        listParam.bookPos = bookPos
        listParam.channelId = channelId
        listParam.channelName = channelName
        listParam.channelType = channelType
        listParam.channelPos = channelPos
        listParam.score = score
        listParam.currencyPlaySource = currencyPlaySource
        listParam.currencyPlaySourceName = currencyPlaySourceName
        listParam.columnId = columnId
        listParam.columnName = columnName
        listParam.columnPos = columnPos
        listParam.onShelf = onShelf
        // The channel-list key uses bookPos.toString(), so a null position is keyed as "null".
        trackListExposure(
            listParam,
            TrackManager.getChannelListKey(
                from,
                bookId,
                bookPos.toString(),
                channelId,
                channelName,
                score
            )
        )
    }

    /**
     * isChannel and the platform flags keep their ListParam defaults. That decides both which
     * exposure check runs and which platforms receive "listImp".
     */
    override fun trackScoreExposure(
        from: String,
        feedFrom: String,
        bookId: String?,
        bookPos: Int?,
        score: String,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?
    ) {
        val listParam = ListParam()
        listParam.from = from
        listParam.feedFrom = feedFrom
        listParam.bookId = bookId
        listParam.bookPos = bookPos
        listParam.score = score
        listParam.currencyPlaySource = currencyPlaySource
        listParam.currencyPlaySourceName = currencyPlaySourceName
        trackListExposure(
            listParam,
            TrackManager.getScoreKey(from, feedFrom, bookId)
        )
    }

    /**
     * Wraps a book shown from a query. The key combines from, feedFrom, query and bookId.
     */
    override fun trackBookClickExposure(
        from: String,
        feedFrom: String,
        query: String,
        bookId: String?,
        bookPos: Int?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?
    ) {
        val listParam = ListParam()
        listParam.from = from
        listParam.feedFrom = feedFrom
        listParam.query = query
        listParam.bookId = bookId
        listParam.bookPos = bookPos
        listParam.currencyPlaySource = currencyPlaySource
        listParam.currencyPlaySourceName = currencyPlaySourceName
        trackListExposure(
            listParam,
            TrackManager.getBookClickKey(from, feedFrom, query, bookId)
        )
    }

    /**
     * The same as trackBookClickExposure without feedFrom, keyed on from, query and bookId.
     */
    override fun trackSearchExposure(
        from: String,
        query: String,
        bookId: String?,
        bookPos: Int?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?
    ) {
        val listParam = ListParam()
        listParam.from = from
        listParam.query = query
        listParam.bookId = bookId
        listParam.bookPos = bookPos
        listParam.currencyPlaySource = currencyPlaySource
        listParam.currencyPlaySourceName = currencyPlaySourceName
        trackListExposure(
            listParam,
            TrackManager.getSearchKey(from, query, bookId)
        )
    }

    /**
     * A list click goes to SENSOR and BIGDATA with no exposure check, so every call is reported. A
     * JSONException at any step is logged and stops the rest, including the BIGDATA send.
     */
    override fun trackListClick(clickParam: ListClickParam) {
        try {
            val extras = JSONObject().apply {
                put("from", clickParam.from)
                put("feed_from", clickParam.feedFrom)
                put("book_id", clickParam.bookId)
                put("book_name", clickParam.bookName)
                put("recall_id", clickParam.recallId)
                put("is_chargeable", clickParam.isChargeable)
                put("on_shelf", clickParam.onShelf)
                put("serial_status", clickParam.serialStatus)
                // A null currency value passes the test but adds no key, so only real amounts
                // other than -1 are sent.
                if (clickParam.currencyCoins == null || clickParam.currencyCoins != -1) {
                    put("currency_coins", clickParam.currencyCoins)
                }
                if (clickParam.currencyBonus == null || clickParam.currencyBonus != -1) {
                    put("currency_bonus", clickParam.currencyBonus)
                }
                put(GMZUBwinUZS.TXl, clickParam.extraValue)
                put("mark_type", clickParam.markType)
                put("mark_name", clickParam.markName)
                put("channel_id", clickParam.channelId)
                put("channel_name", clickParam.channelName)
                put("channel_type", clickParam.channelType)
                if (clickParam.channelPos == null || clickParam.channelPos != -1) {
                    put("channel_pos", clickParam.channelPos)
                }
                put("column_id", clickParam.columnId)
                put("column_name", clickParam.columnName)
                if (clickParam.columnPos == null || clickParam.columnPos != -1) {
                    put("column_pos", clickParam.columnPos)
                }
                put("data_from", clickParam.dataFrom)
                put("rec_copy_type", clickParam.recCopyType)
                put("rec_copy", clickParam.recCopy)
                put("card_type", clickParam.cardType)
                if (clickParam.bookPos == null || clickParam.bookPos != -1) {
                    put("book_pos", clickParam.bookPos)
                }
                put("score", clickParam.score)
            }

            // SENSOR is sent the payload before algorithm_recom_dot is added.
            platforms[PlatformType.SENSOR]?.track(
                "listClick",
                extras
            )

            // This adds the extra key to the same object before it goes to BIGDATA.
            extras.put("algorithm_recom_dot", clickParam.algorithmRecomDot)
            platforms[PlatformType.BIGDATA]?.track(
                "listClick",
                extras
            )
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    /**
     * Sends one JSONObject instance to every tracker in map order, SENSOR then BIGDATA. A null
     * payload is passed on unchanged.
     */
    override fun trackAll(event: String, jsonObject: JSONObject?) {
        platforms.values.forEach {
            it.track(event, jsonObject)
        }
    }
}
