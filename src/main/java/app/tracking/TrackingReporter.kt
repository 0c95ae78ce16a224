/*
 * Fans the app's analytics calls out to three TrackerApi instances, one each for SENSOR, BIGDATA
 * and PERF, which are created together the first time `trackers` is read. Most methods forward one
 * call to a single platform. The exposure, list and click methods first copy a parameter object or
 * argument list into a JSONObject with snake_case keys, then send it to SENSOR and/or BIGDATA
 * according to per-call flags. Impression methods first ask PageTracker whether the position
 * should be tracked and return early if not. init, login and dispatchToEnabled reach every
 * tracker, and page views and visits end in reportPageShow, which sends nothing for an empty page
 * name.
 */
package app.tracking

import android.content.Context
import android.text.TextUtils
import androidx.core.app.NotificationManagerCompat
import app.analytics.AccountService
import app.analytics.ButtonClickParam
import app.analytics.ListClickParam
import app.analytics.ListImpParam
import app.analytics.PageShowParam
import app.analytics.PerfParams
import appcontext.AppContextHolder
import tracker.PageTracker
import app.meta.RuntimeMarker
import app.pagename.PageNameMapper
import app.util3.TimeUtils2
import com.lib.log.XlogUtils
import com.lib.tracker.core.PlatformType
import com.lib.tracker.core.TrackerApi
import com.lib.tracker.core.TrackerFactory
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements AccountService by delegating to platform trackers. The only state it keeps is the
 * lazily built `trackers` map; page and channel context lives in PageTracker and is read or set
 * through its static calls.
 */
@RuntimeMarker
class TrackingReporter : AccountService {

    /**
     * Built once on first read, under Kotlin's default synchronized lazy, so whichever method
     * touches `trackers` first pays for creating all three trackers. Every lookup below uses `?.`,
     * so a platform missing from the map makes that call a silent no-op rather than an error.
     */
    val trackers by lazy { createPlatformTrackers() }

    /**
     * One tracker per PlatformType from TrackerFactory. mapOf with several pairs keeps insertion
     * order, so iteration over `trackers.values` in init, login and dispatchToEnabled always
     * visits SENSOR, then BIGDATA, then PERF.
     */
    private fun createPlatformTrackers(): Map<PlatformType, TrackerApi> {
        return mapOf(
            PlatformType.SENSOR to TrackerFactory.create(PlatformType.SENSOR),
            PlatformType.BIGDATA to TrackerFactory.create(PlatformType.BIGDATA),
            PlatformType.PERF to TrackerFactory.create(PlatformType.PERF),
        )
    }

    /**
     * Super properties go only to BIGDATA; SENSOR has its own register* calls further down.
     */
    override fun registerProperties(superProperties: JSONObject?) {
        trackers[PlatformType.BIGDATA]?.registerProperties(superProperties)
    }

    /**
     * The session start goes to BIGDATA only, while onSessionEnd and registerSessionId go to
     * SENSOR only.
     */
    override fun onSessionStart() {
        trackers[PlatformType.BIGDATA]?.onSessionStart()
    }

    /**
     * Sends a "cardExposure" event to SENSOR, and also to BIGDATA when reportBigdata is true. The
     * event is skipped entirely when PageTracker rejects the card's position for the channel.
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
        columnName: String,
        tagName: String?,
        reportBigdata: Boolean?
    ) {
        // Only from, feedFrom, the channel and column, and the content position feed the position
        // key. The empty strings and `false` fill slots that a card does not have. A null
        // contentPos becomes the literal text "null" through Kotlin's nullable toString, so all
        // cards without a position share one key.
        val pageParam = PageTracker.buildCardParam(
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
        // Gate check happens before any JSON is built, so rejected exposures cost only the key
        // computation.
        if (!PageTracker.shouldTrackPos(channelId, pageParam)) {
            return
        }
        // The object is created outside the try. If a put throws, the event built so far is still
        // sent below, unlike trackModuleExposure, where the sends sit inside the try.
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "card_name",
                cardName
            )
            jsonObject.put(
                "exp_book_list",
                expBookList
            )
            jsonObject.put(
                "from",
                from
            )
            jsonObject.put(
                "feed_from",
                feedFrom
            )
            // contentPos, channelPos and tagName are nullable. org.json's put(name, null) removes
            // the key instead of storing a null, so missing values are absent from the event
            // rather than present as null.
            jsonObject.put(
                "content_pos",
                contentPos
            )
            jsonObject.put(
                "channel_id",
                channelId
            )
            jsonObject.put(
                "channel_name",
                channelName
            )
            jsonObject.put(
                "channel_pos",
                channelPos
            )
            jsonObject.put(
                "column_id",
                columnId
            )
            jsonObject.put(
                "column_name",
                columnName
            )
            jsonObject.put(
                "tag_name",
                tagName
            )
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
        // SENSOR always receives the card exposure once the gate passes; only the BIGDATA copy is
        // optional.
        trackers[PlatformType.SENSOR]?.track(
            "cardExposure",
            jsonObject
        )
        // Comparing with `true` treats a null flag the same as false.
        if (reportBigdata == true) {
            trackers[PlatformType.BIGDATA]?.track(
                "cardExposure",
                jsonObject
            )
        }
    }

    /**
     * Sends a "moduleExposure" event to SENSOR, and to BIGDATA when reportBigdata is true, after
     * the same PageTracker position gate as card exposures. `position` only feeds the gate key and
     * is not part of the event itself.
     */
    override fun trackModuleExposure(
        moduleName: String,
        from: String,
        moduleId: String,
        feedFrom: String,
        channelId: String,
        channelName: String,
        channelPos: Int?,
        position: Int,
        channelType: String?,
        reportBigdata: Boolean?
    ) {
        // The module name, id and position build the key here, unlike card exposure, which uses
        // column data and contentPos.
        val pageParam = PageTracker.buildModuleParam(
            moduleName,
            from,
            moduleId,
            feedFrom,
            channelId,
            channelName,
            position
        )
        if (!PageTracker.shouldTrackPos(channelId, pageParam)) {
            return
        }
        // Both track calls are inside the try, so a JSONException from any put means no tracker
        // receives the module exposure at all.
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                "moduleName",
                moduleName
            )
            jsonObject.put(
                "from",
                from
            )
            jsonObject.put(
                "moduleID",
                moduleId
            )
            jsonObject.put(
                "feed_from",
                feedFrom
            )
            jsonObject.put(
                "channel_id",
                channelId
            )
            jsonObject.put(
                "channel_name",
                channelName
            )
            // A null channelPos removes the key, and channelType likewise when it is null.
            jsonObject.put("channel_pos", channelPos)
            jsonObject.put(
                "channel_type",
                channelType
            )
            trackers[PlatformType.SENSOR]?.track(
                "moduleExposure",
                jsonObject
            )
            // A null reportBigdata counts as false, so only an explicit true adds the BIGDATA
            // send.
            if (reportBigdata == true) {
                trackers[PlatformType.BIGDATA]?.track(
                    "moduleExposure",
                    jsonObject
                )
            }
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Shared sink for reportListImp, trackListImpSimple and trackListImpFull, each of which fills
     * a ListImpParam and computes its own pageParam key. The reportSensor and reportDB flags on
     * the param decide which trackers receive the "listImp" event.
     */
    fun reportListParam(listParam: ListImpParam, pageParam: Int) {
        // Channel lists are gated per channel, using an empty id when channelId is null. Other
        // lists are gated on the position key alone, for example a search list built by
        // trackListImpFull with channelList unset goes through shouldTrackPosition.
        val shouldTrack = if (listParam.channelList) {
            PageTracker.shouldTrackPos(listParam.channelId ?: "", pageParam)
        } else {
            PageTracker.shouldTrackPosition(pageParam)
        }
        if (!shouldTrack) {
            return
        }
        // As in trackCardExposure, the object is created outside the try. The sends, however, are
        // inside it, so a put failure here means nothing is sent.
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "from",
                listParam.from
            )
            jsonObject.put(
                "feed_from",
                listParam.feedFrom
            )
            jsonObject.put(
                "query",
                listParam.query
            )
            jsonObject.put(
                "book_id",
                listParam.bookId
            )
            jsonObject.put(
                "book_name",
                listParam.bookName
            )
            // -1 positions are left out of the event
            if (listParam.bookPos != -1) {
                // A null bookPos, which reportListImp and trackListImpSimple can pass through,
                // also differs from -1. It reaches put as null, which removes the key, so both -1
                // and null leave book_pos out.
                jsonObject.put(
                    "book_pos",
                    listParam.bookPos
                )
            }
            jsonObject.put(
                "currency_play_source",
                listParam.currencyPlaySource
            )
            jsonObject.put(
                "currency_play_source_name",
                listParam.currencyPlaySourceName
            )
            jsonObject.put(
                "channel_id",
                listParam.channelId
            )
            jsonObject.put(
                "channel_name",
                listParam.channelName
            )
            jsonObject.put(
                "channel_type",
                listParam.channelType
            )
            // The same -1 rule applies to channel and column positions: for example, channelPos 2
            // is written and channelPos -1 is not.
            if (listParam.channelPos != -1) {
                jsonObject.put(
                    "channel_pos",
                    listParam.channelPos
                )
            }
            jsonObject.put(
                "score",
                listParam.score
            )
            jsonObject.put(
                "column_id",
                listParam.columnId
            )
            jsonObject.put(
                "column_name",
                listParam.columnName
            )
            if (listParam.columnPos != -1) {
                jsonObject.put(
                    "column_pos",
                    listParam.columnPos
                )
            }
            jsonObject.put(
                "chapter_id",
                listParam.chapterId
            )
            jsonObject.put(
                "chapter_number",
                listParam.chapterNumber
            )
            jsonObject.put(
                "recall_id",
                listParam.recallId
            )
            jsonObject.put(
                "is_chargeable",
                listParam.isChargeable
            )
            jsonObject.put(
                "on_shelf",
                listParam.onShelf
            )
            jsonObject.put(
                "serial_status",
                listParam.serialStatus
            )
            jsonObject.put(
                "is_bsone_book",
                listParam.isBsoneBook
            )
            jsonObject.put(
                "mark_type",
                listParam.markType
            )
            jsonObject.put(
                "mark_name",
                listParam.markName
            )
            jsonObject.put(
                "popName",
                listParam.popName
            )
            jsonObject.put(
                "origin",
                listParam.origin
            )
            jsonObject.put(
                "origin_name",
                listParam.originName
            )
            // tag_name is written only when set, so trackListImpFull's tagName is the usual source
            // of it.
            if (listParam.tag_name != null) {
                jsonObject.put(
                    "tag_name",
                    listParam.tag_name
                )
            }
            // With both flags false, the event is built and then discarded.
            if (listParam.reportSensor) {
                trackers[PlatformType.SENSOR]?.track(
                    "listImp",
                    jsonObject
                )
            }
            if (listParam.reportDB) {
                // algorithm_recom_dot is added after the SENSOR call has been made, so at the
                // moment of the SENSOR call the object does not carry it. Only the BIGDATA call
                // sees it.
                jsonObject.put("algorithm_recom_dot", listParam.algorithmRecomDot)
                trackers[PlatformType.BIGDATA]?.track(
                    "listImp",
                    jsonObject
                )
            }
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Reads the current page directly from PageTracker; this class keeps no copy of it.
     */
    override fun getCurrentPageName(): String? {
        return PageTracker.currentPage()
    }

    /**
     * Forwards a named event with arbitrary properties to BIGDATA only. The map is copied into a
     * HashMap typed for nullable values to match the tracker's signature, and a null map passes
     * through as null.
     */
    fun trackCustomEvent(
        name: String,
        custom: HashMap<String, Any>?
    ) {
        trackers[PlatformType.BIGDATA]?.trackNamedEvent(
            name,
            custom?.let { HashMap<String, Any?>(it) }
        )
    }

    /**
     * The launch count goes to BIGDATA only.
     */
    override fun handleLaunchCount(launchCount: Int) {
        trackers[PlatformType.BIGDATA]?.handleLaunchCount(launchCount)
    }

    /**
     * Sends a "listClick" event to SENSOR and always to BIGDATA. Unlike the impression methods,
     * there is no PageTracker gate and no per-platform flag.
     */
    override fun trackListClick(clickParam: ListClickParam) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                "from",
                clickParam.from
            )
            jsonObject.put(
                "feed_from",
                clickParam.feedFrom
            )
            jsonObject.put(
                "book_id",
                clickParam.bookId
            )
            jsonObject.put(
                "book_name",
                clickParam.bookName
            )
            jsonObject.put(
                "recall_id",
                clickParam.recallId
            )
            jsonObject.put(
                "is_chargeable",
                clickParam.isChargeable
            )
            jsonObject.put(
                "on_shelf",
                clickParam.onShelf
            )
            jsonObject.put(
                "serial_status",
                clickParam.serialStatus
            )
            // -1 marks an unset coin or bonus amount, which is left out of the event rather than
            // reported as -1.
            if (clickParam.currencyCoins != -1) {
                jsonObject.put(
                    "currency_coins",
                    clickParam.currencyCoins
                )
            }
            if (clickParam.currencyBonus != -1) {
                jsonObject.put(
                    "currency_bonus",
                    clickParam.currencyBonus
                )
            }
            jsonObject.put(
                "is_bsone_book",
                clickParam.isBsoneBook
            )
            jsonObject.put(
                "mark_type",
                clickParam.markType
            )
            jsonObject.put(
                "mark_name",
                clickParam.markName
            )
            jsonObject.put(
                "channel_id",
                clickParam.channelId
            )
            jsonObject.put(
                "channel_name",
                clickParam.channelName
            )
            jsonObject.put(
                "channel_type",
                clickParam.channelType
            )
            if (clickParam.channelPos != -1) {
                jsonObject.put(
                    "channel_pos",
                    clickParam.channelPos
                )
            }
            jsonObject.put(
                "column_id",
                clickParam.columnId
            )
            jsonObject.put(
                "column_name",
                clickParam.columnName
            )
            if (clickParam.columnPos != -1) {
                jsonObject.put(
                    "column_pos",
                    clickParam.columnPos
                )
            }
            jsonObject.put(
                "data_from",
                clickParam.dataFrom
            )
            jsonObject.put(
                "rec_copy_type",
                clickParam.recCopyType
            )
            jsonObject.put(
                "rec_copy",
                clickParam.recCopy
            )
            jsonObject.put(
                "card_type",
                clickParam.cardType
            )
            // book_pos and content_pos follow the same -1 omission; tag_name is omitted only when
            // null.
            if (clickParam.bookPos != -1) {
                jsonObject.put(
                    "book_pos",
                    clickParam.bookPos
                )
            }
            jsonObject.put(
                "score",
                clickParam.score
            )
            jsonObject.put(
                "book_status",
                clickParam.bookStatus
            )
            jsonObject.put(
                "category_area",
                clickParam.categoryArea
            )
            jsonObject.put(
                "category_trans_type",
                clickParam.categoryTransType
            )
            jsonObject.put(
                "category_pay_type",
                clickParam.categoryPayType
            )
            jsonObject.put(
                "category_tag",
                clickParam.categoryTagSensor
            )
            jsonObject.put(
                "category_sort_order",
                clickParam.categorySortOrder
            )
            jsonObject.put(
                "popName",
                clickParam.popName
            )
            jsonObject.put(
                "sub_channel_type",
                clickParam.subChannelType
            )
            if (clickParam.tagName != null) {
                jsonObject.put(
                    "tag_name",
                    clickParam.tagName
                )
            }
            if (clickParam.contentPos != -1) {
                jsonObject.put(
                    "content_pos",
                    clickParam.contentPos
                )
            }
            // At this point category_tag holds categoryTagSensor, so SENSOR receives the sensor
            // variant of the tag.
            trackers[PlatformType.SENSOR]?.track(
                "listClick",
                jsonObject
            )
            // Bigdata gets its own category tag in place of the sensor one
            jsonObject.put(
                "category_tag",
                clickParam.categoryTag
            )
            // Like the BIGDATA-only category tag above, this key is added after the SENSOR send,
            // so only BIGDATA sees it at call time.
            jsonObject.put("algorithm_recom_dot", clickParam.algorithmRecomDot)
            trackers[PlatformType.BIGDATA]?.track(
                "listClick",
                jsonObject
            )
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Only the BIGDATA tracker is switched on or off here; SENSOR and PERF are not touched.
     */
    override fun setEnabled(enabled: Boolean) {
        trackers[PlatformType.BIGDATA]?.setEnabled(enabled)
    }

    /**
     * The ad properties are copied into a new HashMap typed for nullable values before going to
     * BIGDATA, so the tracker does not receive the caller's map instance.
     */
    override fun trackAdEvent(
        module: String,
        zone: String,
        adid: String,
        map: HashMap<String, Any>
    ) {
        trackers[PlatformType.BIGDATA]?.trackAdEvent(
            module,
            zone,
            adid,
            HashMap<String, Any?>(map)
        )
    }

    override fun registerSessionId() {
        trackers[PlatformType.SENSOR]?.registerSessionId()
    }

    /**
     * Page tag names are translated through PageNameMapper. trackPageView and trackPageVisit use
     * the result as the event's "from" value and, for visits, as the event name.
     */
    override fun mappedName(oldName: String): String {
        return PageNameMapper.map(oldName)
    }

    override fun onSessionEnd() {
        trackers[PlatformType.SENSOR]?.onSessionEnd()
    }

    /**
     * Maps the start-page report onto BIGDATA's page-jump call, with startType and targetPage
     * passed through unchanged.
     */
    override fun trackStartPage(startType: String, targetPage: String) {
        trackers[PlatformType.BIGDATA]?.trackPageJump(startType, targetPage)
    }

    /**
     * Passes the context to all three trackers in map order. If nothing has read `trackers` yet,
     * this call is what creates them.
     */
    override fun init(context: Context) {
        XlogUtils.info("init")
        trackers.values.forEach { it.init(context) }
    }

    /**
     * The user language goes to SENSOR only.
     */
    override fun registerUserLanguage(currentLanguage: String) {
        trackers[PlatformType.SENSOR]?.registerUserLanguage(currentLanguage)
    }

    /**
     * BIGDATA records every page view. For non-start pages a "pageShow" event is also dispatched
     * to all enabled trackers, with the mapped page name as fromPage and PageTracker's current
     * page, or "" when there is none, as routeSource.
     */
    override fun trackPageView(pageTagName: String, isStartPage: Boolean) {
        trackers[PlatformType.BIGDATA]?.trackPageView(pageTagName, isStartPage)
        if (!isStartPage) {
            val pageShowParam = PageShowParam().apply {
                // If mapping yields an empty name, reportPageShow returns without sending, so only
                // the BIGDATA page view remains.
                fromPage = mappedName(pageTagName)
                routeSource = PageTracker.currentPage() ?: ""
            }
            reportPageShow(pageShowParam)
        }
    }

    override fun registerGaid() {
        trackers[PlatformType.SENSOR]?.registerGaid()
    }

    override fun registerChannelProperties() {
        trackers[PlatformType.SENSOR]?.registerChannelProperties()
    }

    override fun trackScene(scene: String) {
        trackers[PlatformType.BIGDATA]?.trackScene(scene)
    }

    /**
     * The richest "listImp" variant. It gates on a position key built from book, channel, column,
     * content position and card type, then sends to SENSOR and/or BIGDATA according to
     * reportSensor and reportDB. It does not go through reportListParam.
     */
    override fun trackListImp(listParam: ListImpParam) {
        // contentPos is turned into text for the key, so a null contentPos would read "null" in
        // it.
        val position = PageTracker.computePosition(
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
            listParam.cardType
        )
        // Always gates per channel, with a null channelId treated as "". The channelList flag that
        // reportListParam checks is not consulted here.
        if (!PageTracker.shouldTrackPos(
                listParam.channelId ?: "",
                position
            )
        ) {
            return
        }
        val jsonObject = JSONObject()
        try {
            jsonObject.put(
                "from",
                listParam.from
            )
            jsonObject.put(
                "feed_from",
                listParam.feedFrom
            )
            jsonObject.put(
                "book_id",
                listParam.bookId
            )
            jsonObject.put(
                "book_name",
                listParam.bookName
            )
            if (listParam.bookPos != -1) {
                jsonObject.put(
                    "book_pos",
                    listParam.bookPos
                )
            }
            jsonObject.put(
                "chapter_id",
                listParam.chapterId
            )
            jsonObject.put(
                "chapter_number",
                listParam.chapterNumber
            )
            jsonObject.put(
                "recall_id",
                listParam.recallId
            )
            jsonObject.put(
                "is_chargeable",
                listParam.isChargeable
            )
            jsonObject.put(
                "on_shelf",
                listParam.onShelf
            )
            jsonObject.put(
                "serial_status",
                listParam.serialStatus
            )
            jsonObject.put(
                "origin",
                listParam.origin
            )
            jsonObject.put(
                "origin_name",
                listParam.originName
            )
            jsonObject.put(
                "channel_id",
                listParam.channelId
            )
            jsonObject.put(
                "channel_name",
                listParam.channelName
            )
            jsonObject.put(
                "channel_type",
                listParam.channelType
            )
            if (listParam.channelPos != -1) {
                jsonObject.put(
                    "channel_pos",
                    listParam.channelPos
                )
            }
            jsonObject.put(
                "column_id",
                listParam.columnId
            )
            jsonObject.put(
                "column_name",
                listParam.columnName
            )
            if (listParam.columnPos != -1) {
                jsonObject.put(
                    "column_pos",
                    listParam.columnPos
                )
            }
            jsonObject.put(
                "first_play_source",
                listParam.firstPlaySource
            )
            jsonObject.put(
                "first_play_source_name",
                listParam.firstPlaySourceName
            )
            jsonObject.put(
                "content_id",
                listParam.contentId
            )
            jsonObject.put(
                "content_name",
                listParam.contentName
            )
            if (listParam.contentPos != -1) {
                jsonObject.put(
                    "content_pos",
                    listParam.contentPos
                )
            }
            // These ids fall back to "" instead of null, so their keys are always present
            // (possibly empty), whereas null values elsewhere drop the key.
            jsonObject.put(
                "log_id",
                listParam.logId ?: ""
            )
            jsonObject.put(
                "scene_id",
                listParam.sceneId ?: ""
            )
            jsonObject.put(
                "exp_id",
                listParam.expId ?: ""
            )
            jsonObject.put(
                "strategy_id",
                listParam.strategyId ?: ""
            )
            jsonObject.put(
                "strategy_name",
                listParam.strategyName ?: ""
            )
            jsonObject.put(
                "is_bsone_book",
                listParam.isBsoneBook
            )
            jsonObject.put(
                "hint_type",
                listParam.hintType
            )
            jsonObject.put(
                "hint_name",
                listParam.hintName
            )
            jsonObject.put(
                "mark_type",
                listParam.markType
            )
            jsonObject.put(
                "mark_name",
                listParam.markName
            )
            jsonObject.put(
                "data_from",
                listParam.dataFrom
            )
            jsonObject.put(
                "rec_copy",
                listParam.recCopy
            )
            jsonObject.put(
                "rec_copy_type",
                listParam.recCopyType
            )
            jsonObject.put(
                "card_type",
                listParam.cardType
            )
            jsonObject.put(
                "currency_play_source",
                listParam.currencyPlaySource
            )
            jsonObject.put(
                "currency_play_source_name",
                listParam.currencyPlaySourceName
            )
            jsonObject.put(
                "book_status",
                listParam.book_status
            )
            jsonObject.put(
                "popName",
                listParam.popName
            )
            // query is written only when it is non-null and non-empty, because TextUtils.isEmpty
            // is true for both.
            if (!TextUtils.isEmpty(listParam.query)) {
                jsonObject.put(
                    "query",
                    listParam.query
                )
            }
            jsonObject.put(
                "category_area",
                listParam.categoryArea
            )
            jsonObject.put(
                "category_trans_type",
                listParam.categoryTransType
            )
            jsonObject.put(
                "category_pay_type",
                listParam.categoryPayType
            )
            // SENSOR's copy carries categoryTagSensor. When reportDB is true, it is replaced with
            // categoryTag below, after the SENSOR send.
            jsonObject.put(
                "category_tag",
                listParam.categoryTagSensor
            )
            jsonObject.put(
                "category_sort_order",
                listParam.categorySortOrder
            )
            jsonObject.put(
                "sub_channel_type",
                listParam.subChannelType
            )
            jsonObject.put(
                "has_trailer",
                listParam.has_trailer
            )
            if (listParam.tag_name != null) {
                jsonObject.put(
                    "tag_name",
                    listParam.tag_name
                )
            }
            if (listParam.reportSensor) {
                trackers[PlatformType.SENSOR]?.track(
                    "listImp",
                    jsonObject
                )
            }
            // Overwriting category_tag and adding algorithm_recom_dot both happen after the SENSOR
            // call, so the two platforms get different tag values from one object.
            if (listParam.reportDB) {
                jsonObject.put(
                    "category_tag",
                    listParam.categoryTag
                )
                jsonObject.put("algorithm_recom_dot", listParam.algorithmRecomDot)
                trackers[PlatformType.BIGDATA]?.track(
                    "listImp",
                    jsonObject
                )
            }
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * The memory status, possibly null, goes to SENSOR only.
     */
    override fun registerMemStatus(memStatus: Int?) {
        trackers[PlatformType.SENSOR]?.registerMemStatus(memStatus)
    }

    override fun registerDeviceSession() {
        trackers[PlatformType.SENSOR]?.registerDeviceSession()
    }

    /**
     * Every tracker gets the same user id, null included, in SENSOR, BIGDATA, PERF order.
     */
    override fun login(userId: String?) {
        XlogUtils.info("login")
        trackers.values.forEach { it.login(userId) }
    }

    /**
     * Positional wrapper that turns its arguments into a ListImpParam and hands it to
     * reportListParam. feedFrom, query and tag_name are left unset.
     */
    override fun reportListImp(
        from: String,
        bookId: String?,
        bookName: String?,
        bookPos: Int?,
        channelId: String?,
        channelName: String?,
        channelType: String?,
        channelPos: Int?,
        score: String?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        columnId: String?,
        columnName: String?,
        columnPos: Int?,
        onShelf: Boolean?,
        popName: String?,
        origin: String?,
        originName: String?,
        markType: String?,
        markName: String?,
        algorithmRecomDot: String?,
    ) {
        val listImpParam = ListImpParam()
        // reportDB is forced true, so BIGDATA always receives these impressions. reportSensor and
        // channelList keep whatever ListImpParam() starts with, and together they decide the
        // SENSOR send and the gate used.
        listImpParam.reportDB = true
        listImpParam.from = from
        listImpParam.bookId = bookId
        listImpParam.bookName = bookName
        listImpParam.bookPos = bookPos
        listImpParam.channelId = channelId
        listImpParam.channelName = channelName
        listImpParam.channelType = channelType
        listImpParam.channelPos = channelPos
        listImpParam.score = score
        listImpParam.currencyPlaySource = currencyPlaySource
        listImpParam.currencyPlaySourceName = currencyPlaySourceName
        listImpParam.columnId = columnId
        listImpParam.columnName = columnName
        listImpParam.columnPos = columnPos
        listImpParam.onShelf = onShelf
        listImpParam.popName = popName
        listImpParam.origin = origin
        listImpParam.originName = originName
        listImpParam.markType = markType
        listImpParam.markName = markName
        listImpParam.algorithmRecomDot = algorithmRecomDot
        // The book position enters the key as text through string concatenation, for example
        // bookPos 3 gives "3" and a null bookPos gives "null".
        val pageParam = PageTracker.buildListParam(
            from,
            bookId,
            "" + bookPos,
            channelId,
            channelName,
            score,
            algorithmRecomDot
        )
        reportListParam(
            listImpParam,
            pageParam
        )
    }

    /**
     * Sends a "buttonClick" event to SENSOR and, when reportDB is true, to BIGDATA, with no
     * position gate. The catch takes any Exception, not just JSONException, so a failure in the
     * time formatting below is logged as well.
     */
    override fun trackButtonClick(clickParam: ButtonClickParam) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put(
                "from",
                clickParam.from
            )
            jsonObject.put(
                "route_source",
                clickParam.routeSource
            )
            jsonObject.put("button_name", clickParam.buttonName)
            jsonObject.put("button_title", clickParam.buttonTitle)
            // -1 means unset for coins, bonus, book position and channel position, and those keys
            // are then omitted.
            if (clickParam.currencyCoins != -1) {
                jsonObject.put(
                    "currency_coins",
                    clickParam.currencyCoins
                )
            }
            if (clickParam.currencyBonus != -1) {
                jsonObject.put(
                    "currency_bonus",
                    clickParam.currencyBonus
                )
            }
            jsonObject.put(
                "isPreset",
                clickParam.isPreset
            )
            jsonObject.put(
                "query",
                clickParam.query
            )
            jsonObject.put(
                "end_rec_id",
                clickParam.endRecId
            )
            jsonObject.put(
                "end_rec_name",
                clickParam.endRecName
            )
            jsonObject.put(
                "book_id",
                clickParam.bookId
            )
            jsonObject.put(
                "book_name",
                clickParam.bookName
            )
            if (clickParam.bookPos != -1) {
                jsonObject.put(
                    "book_pos",
                    clickParam.bookPos
                )
            }
            jsonObject.put(
                "operation_position",
                clickParam.operationPosition
            )
            jsonObject.put("type", clickParam.type)
            jsonObject.put(
                "product_id",
                clickParam.productId
            )
            // Zero and null both mean no subscription time. The `?: 0L` only supplies the non-null
            // Long the formatter needs, because a property read again cannot be smart-cast. Set
            // values are formatted by TimeUtils2 rather than sent as raw millis.
            if (clickParam.subscribeStartTime != null && clickParam.subscribeStartTime != 0L) {
                jsonObject.put(
                    "subscribe_start_time",
                    TimeUtils2.formatTimestampGmt8(clickParam.subscribeStartTime ?: 0L)
                )
            }
            if (clickParam.subscribeEndTime != null && clickParam.subscribeEndTime != 0L) {
                jsonObject.put(
                    "subscribe_end_time",
                    TimeUtils2.formatTimestampGmt8(clickParam.subscribeEndTime ?: 0L)
                )
            }
            jsonObject.put(
                "subscription_panel",
                clickParam.subscriptionPanel
            )
            jsonObject.put(
                "channel_id",
                clickParam.channelId
            )
            jsonObject.put(
                "channel_name",
                clickParam.channelName
            )
            jsonObject.put(
                "channel_type",
                clickParam.channelType
            )
            if (clickParam.channelPos != -1) {
                jsonObject.put(
                    "channel_pos",
                    clickParam.channelPos
                )
            }
            jsonObject.put(
                "channel_type",
                clickParam.channelType
            )
            jsonObject.put(
                "feed_from",
                clickParam.feedFrom
            )
            jsonObject.put(
                "column_id",
                clickParam.columnId
            )
            jsonObject.put(
                "column_name",
                clickParam.columnName
            )
            jsonObject.put(
                "column_pos",
                clickParam.columnPos
            )
            jsonObject.put(
                "mark_type",
                clickParam.markType
            )
            jsonObject.put(
                "mark_name",
                clickParam.markName
            )
            jsonObject.put(
                "chapter_id",
                clickParam.chapterId
            )
            jsonObject.put(
                "chapter_name",
                clickParam.chapterName
            )
            jsonObject.put(
                "chapter_number",
                clickParam.chapterNumber
            )
            jsonObject.put(
                "chapter_type",
                clickParam.chapterType
            )
            jsonObject.put(
                "has_ads_unlock_button",
                clickParam.hasAdsUnlockButton
            )
            jsonObject.put(
                "hint_type",
                clickParam.hintType
            )
            jsonObject.put(
                "hint_name",
                clickParam.hintName
            )
            jsonObject.put(
                "creator_code",
                clickParam.creatorCode
            )
            jsonObject.put(
                "creator_code_channel",
                clickParam.creatorCodeChannel
            )
            jsonObject.put(
                "creator_code_generation",
                clickParam.creatorCodeGeneration
            )
            jsonObject.put(
                "creator_mcn_info",
                clickParam.creatorMcnInfo
            )
            jsonObject.put(
                "media_code",
                clickParam.mediaCode
            )
            jsonObject.put(
                "popName",
                clickParam.popName
            )
            jsonObject.put(
                "layer_id",
                clickParam.layerId
            )
            jsonObject.put(
                "layer_name",
                clickParam.layerName
            )
            jsonObject.put(
                "group_id",
                clickParam.groupId
            )
            jsonObject.put(
                "group_name",
                clickParam.groupName
            )
            jsonObject.put(
                "ele_content",
                clickParam.ele_content
            )
            jsonObject.put(
                "rate_score",
                clickParam.rateScore
            )
            jsonObject.put(
                "has_comment",
                clickParam.hasComment
            )
            jsonObject.put(
                "sub_channel_type",
                clickParam.subChannelType
            )
            jsonObject.put(
                "is_choice_pay",
                clickParam.isChoicePay
            )
            jsonObject.put("coins", clickParam.coins)
            jsonObject.put("button_pos", clickParam.buttonPos)
            jsonObject.put(
                "section_id",
                clickParam.sectionId
            )
            if (clickParam.tag_name != null) {
                jsonObject.put(
                    "tag_name",
                    clickParam.tag_name
                )
            }
            // SENSOR always gets the button click. BIGDATA is added only when reportDB is exactly
            // true, so null counts as false.
            trackers[PlatformType.SENSOR]?.track(
                "buttonClick",
                jsonObject
            )
            if (clickParam.reportDB == true) {
                trackers[PlatformType.BIGDATA]?.track(
                    "buttonClick",
                    jsonObject
                )
            }
        } catch (e: Exception) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Minimal impression with only source, feed, book, position, score and currency source. It
     * leaves the reportSensor, reportDB and channelList flags at ListImpParam's defaults, so those
     * defaults alone choose the gate and the targets in reportListParam.
     */
    override fun trackListImpSimple(
        from: String,
        feedFrom: String,
        bookId: String?,
        bookPos: Int?,
        score: String,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?
    ) {
        val listImpParam = ListImpParam()
        listImpParam.from = from
        listImpParam.feedFrom = feedFrom
        listImpParam.bookId = bookId
        listImpParam.bookPos = bookPos
        listImpParam.score = score
        listImpParam.currencyPlaySource = currencyPlaySource
        listImpParam.currencyPlaySourceName = currencyPlaySourceName
        // The key uses only from, feedFrom and bookId, so repeats of the same book from the same
        // feed share one key whatever the position.
        val pageParam = PageTracker.buildSimpleParam(
            from,
            feedFrom,
            bookId
        )
        reportListParam(
            listImpParam,
            pageParam
        )
    }

    /**
     * Records the launch twice over: first through SENSOR's trackLaunch, then as an "appLaunch"
     * event to every enabled tracker, which can include SENSOR again. The event carries the
     * notification permission state, read through NotificationManagerCompat on the application
     * context.
     */
    override fun trackAppLaunch(appSource: String, isBkg: Int) {
        try {
            // Runs first inside the try, so if trackLaunch throws, the "appLaunch" dispatch is
            // skipped and only the error is logged.
            trackers[PlatformType.SENSOR]?.trackLaunch(appSource, isBkg)
            val properties = JSONObject()
            val enable =
                NotificationManagerCompat.from(AppContextHolder.appContext).areNotificationsEnabled()
            properties.put(
                "notification_enable",
                enable
            )
            properties.put(
                "app_source",
                appSource
            )
            // isBkg is sent as the given Int, not converted to a boolean.
            properties.put(
                "is_from_background",
                isBkg
            )
            dispatchToEnabled(
                "appLaunch",
                properties
            )
        } catch (e: Exception) {
            XlogUtils.logError(e)
        }
    }

    override fun registerMembershipType(membershipType: Int?) {
        trackers[PlatformType.SENSOR]?.registerMembershipType(membershipType)
    }

    /**
     * Stores the channel id in PageTracker's shared state rather than in this class.
     */
    override fun setCurrentChannel(channelId: String) {
        PageTracker.setChannelId(channelId)
    }

    /**
     * Sends the caller's event name and properties to BIGDATA only, with no keys added.
     */
    override fun trackEventBigdata(event: String, properties: JSONObject?) {
        trackers[PlatformType.BIGDATA]?.track(event, properties)
    }

    /**
     * Impression with search and tag fields that routes through reportListParam. `position`
     * becomes the book position.
     */
    override fun trackListImpFull(
        from: String,
        feedFrom: String?,
        query: String?,
        bookId: String?,
        position: Int?,
        currencyPlaySource: String?,
        currencyPlaySourceName: String?,
        markType: String?,
        markName: String?,
        channelId: String?,
        channelName: String?,
        columnId: String?,
        columnName: String?,
        tagName: String?,
        reportBE: Boolean?
    ) {
        val listImpParam = ListImpParam()
        listImpParam.from = from
        listImpParam.feedFrom = feedFrom
        listImpParam.query = query
        listImpParam.bookId = bookId
        listImpParam.bookPos = position
        listImpParam.currencyPlaySource = currencyPlaySource
        listImpParam.currencyPlaySourceName = currencyPlaySourceName
        listImpParam.markType = markType
        listImpParam.markName = markName
        listImpParam.channelId = channelId
        listImpParam.channelName = channelName
        listImpParam.columnId = columnId
        listImpParam.columnName = columnName
        listImpParam.tag_name = tagName
        // A null reportBE leaves reportDB at its default. A non-null value overrides it, so false
        // can turn off a BIGDATA send that the default would make.
        if (reportBE != null) {
            listImpParam.reportDB = reportBE == true
        }
        // Gate key from source, feed, query and book: the same book under two different queries
        // gives two distinct keys.
        val pageParam = PageTracker.buildContentParam(
            from,
            feedFrom,
            query,
            bookId
        )
        reportListParam(
            listImpParam,
            pageParam
        )
    }

    /**
     * Reports a visit under the mapped page name and does nothing when that name is empty.
     */
    override fun trackPageVisit(pageTagName: String, reportDB: Boolean, reportDotSqlPageShow: Boolean) {
        val from = mappedName(pageTagName)
        if (TextUtils.isEmpty(from)) {
            return
        }
        val custom = HashMap<String, Any>()
        custom["from"] = from
        // The custom event is sent to BIGDATA only when reportDB is false. It uses the mapped page
        // name as the event name and carries a single "from" property.
        if (!reportDB) {
            trackCustomEvent(from, custom)
        }
        // Independent of reportDB: with both flags true, only the pageShow dispatch happens.
        if (reportDotSqlPageShow) {
            val pageShowParam = PageShowParam().apply {
                fromPage = from
                routeSource = PageTracker.currentPage() ?: ""
            }
            reportPageShow(pageShowParam)
        }
    }

    /**
     * Sends the caller's event name and properties to SENSOR only.
     */
    override fun trackEventSensor(event: String, properties: JSONObject?) {
        trackers[PlatformType.SENSOR]?.track(event, properties)
    }

    /**
     * Unlike the other track methods, there is no catch here: a JSONException from toJson
     * propagates to the caller, and nothing reaches PERF.
     */
    @Throws(JSONException::class)
    override fun trackPerf(perfParams: PerfParams) {
        trackers[PlatformType.PERF]?.track(perfParams.eventName, perfParams.toJson())
    }

    /**
     * isTrackingEnabled is checked on each call, so enablement changes take effect immediately.
     * All selected trackers receive the same JSONObject instance in SENSOR, BIGDATA, PERF order.
     * If none is enabled, the event is dropped.
     */
    override fun dispatchToEnabled(event: String, properties: JSONObject?) {
        trackers.values.filter { it.isTrackingEnabled() }.forEach { it.track(event, properties) }
    }

    /**
     * Builds and dispatches "pageShow" to every enabled tracker. A null or empty fromPage sends
     * nothing at all.
     */
    override fun reportPageShow(pageShowParam: PageShowParam) {
        val jsonObject = JSONObject()
        if (!TextUtils.isEmpty(pageShowParam.fromPage)) {
            try {
                jsonObject.put(
                    "from",
                    pageShowParam.fromPage
                )
                jsonObject.put(
                    "route_source",
                    pageShowParam.routeSource
                )
                jsonObject.put(
                    "title",
                    pageShowParam.pageTitle
                )
                jsonObject.put(
                    "subscription_type",
                    pageShowParam.subscriptionType
                )
                jsonObject.put(
                    "subscription_panel",
                    pageShowParam.subscriptionPanel
                )
                // -1 marks an unset coins, bonus, book count, channel position or column position,
                // and the key is then left out.
                if (pageShowParam.currencyCoins != -1) {
                    jsonObject.put(
                        "currency_coins",
                        pageShowParam.currencyCoins
                    )
                }
                if (pageShowParam.currencyBonus != -1) {
                    jsonObject.put(
                        "currency_bonus",
                        pageShowParam.currencyBonus
                    )
                }
                if (pageShowParam.bookNumber != -1) {
                    jsonObject.put(
                        "book_number",
                        pageShowParam.bookNumber
                    )
                }
                jsonObject.put(
                    "book_id",
                    pageShowParam.bookId
                )
                jsonObject.put(
                    "book_name",
                    pageShowParam.bookName
                )
                jsonObject.put(
                    "chapter_id",
                    pageShowParam.chapterId
                )
                jsonObject.put(
                    "chapter_name",
                    pageShowParam.chapterName
                )
                jsonObject.put(
                    "chapter_number",
                    pageShowParam.chapterNumber
                )
                jsonObject.put(
                    "has_ads_unlock_button",
                    pageShowParam.hasAdsUnlockButton
                )
                jsonObject.put(
                    "channel_id",
                    pageShowParam.channelId
                )
                jsonObject.put(
                    "channel_name",
                    pageShowParam.channelName
                )
                if (pageShowParam.channelPos != -1) {
                    jsonObject.put(
                        "channel_pos",
                        pageShowParam.channelPos
                    )
                }
                if (pageShowParam.columnPos != -1) {
                    jsonObject.put(
                        "column_pos",
                        pageShowParam.columnPos
                    )
                }
                jsonObject.put(
                    "channel_type",
                    pageShowParam.channelType
                )
                jsonObject.put(
                    "column_id",
                    pageShowParam.columnId
                )
                jsonObject.put(
                    "column_name",
                    pageShowParam.columnName
                )
                jsonObject.put(
                    "has_rate_entrance",
                    pageShowParam.hasRateEntrance
                )
                jsonObject.put(
                    "sub_channel_type",
                    pageShowParam.subChannelType
                )
            } catch (e: JSONException) {
                XlogUtils.logError(e)
            }
            // The dispatch sits outside the try, so a put failure still sends the fields written
            // before it.
            dispatchToEnabled(
                "pageShow",
                jsonObject
            )
        }
    }
}
