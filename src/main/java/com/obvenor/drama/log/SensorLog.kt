/*
 * Turns app actions into analytics events. Each method packs its arguments, and for many events
 * wallet balances or device state, into a JSONObject or a parameter bean. It then hands that to
 * the AccountService found through ServiceLocator, and does nothing when none is registered. The
 * companion shares one SensorLog through a synchronized lazy holder, and each instance looks the
 * service up once and keeps the result, null included. Most builders catch and log JSONException,
 * and a few build inside TaskManager.ioTask. The *Defaults methods forward by position to typed
 * report methods, while the vararg methods funnel through reportArgs, which names the event after
 * the method.
 */
package com.obvenor.drama.log

import android.text.TextUtils
import api.ApiProvider
import com.obvenor.drama.category.CategoryArgs
import com.lib.log.XlogUtils
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import locator.ServiceLocator as ServiceRegistry
import app.analytics.AccountService
import com.obvenor.drama.tasks.strings.TaskStrings
import kotlin.LazyThreadSafetyMode
import app.analytics.ListClickParam
import appcontext.AppContextHolder
import com.obvenor.drama.task.TaskManager
import crypto.AesHexEncryptor as LinkEncryptor
import app.util3.DeviceInfo
import security.DeviceCheck
import prefs.UserPrefs as WalletInfo
import app.analytics.PerfParams
import com.lib.common.api.tracker.PerfEventType
import texts.keys.MembershipEventNames
import user.UserState
import app.analytics.ButtonClickParam as EventParams
import androidx.transition.koYL.WUNcnqLmpWhy
import user.UserStore
import app.util3.JsonUtils
import app.analytics.ListImpParam
import com.lib.data.OperationActivity
import com.mbridge.msdk.dycreator.bridge.eoqs.ScoPsjl
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI
import prefs.UserPrefs
import androidx.databinding.adapters.Lx.QvaG
import apperror.ErrorInfo
import strings.event.EventStrings
import strings.operation.OperationStrings
import util.ValueReader
import app.util3.isIntegerString
import config.UserConfig
import config.DramaBoxConfig as DramaboxConfig
import io.bidmachine.media3.exoplayer.source.ads.lNLj.mtCgzSlXvxQYK
import locator.ServiceLocator
import app.analytics.PageShowParam


/**
 * Sends videoPlay twice from one property object. trackEvent gets the shared keys first. Then
 * category_tag is replaced with the algorithm tag, algorithm_recom_dot is added, and
 * trackEventBigdata gets the result. As an extension it reaches getAnalytics() of whichever
 * SensorLog it is called on. The member videoPlay overloads take other parameter lists, so a call
 * lands here only when it fits this signature. Only JSONException is caught; it is logged with
 * XlogUtils.logError and cancels whichever send had not yet happened.
 */
suspend fun SensorLog.videoPlay(
    from: String,
    book_id: String,
    book_name: String,
    chapter_number: String,
    chapter_id: String,
    chapter_type: String,
    recall_id: String,
    is_chargeable: Boolean,
    unlock_method: String,
    on_shelf: Boolean,
    serial_status: String,
    length: Int,
    route_source: String,
    total_chapter_num:Int,
    origin: String,

    origin_name: String,
    channel_id: String,
    channel_name: String,
    channel_pos: Int?,
    column_id: String,
    column_name: String,
    column_pos: Int,
    play_source: String,
    play_source_name: String,

    content_id: String,
    content_name: String,
    content_pos: Int?,
    log_id: String,
    scene_id: String,
    exp_id: String,
    strategy_id: String,
    strategy_name: String,
    is_bsone_book: Boolean,
    hint_type: String,
    hint_name: String,
    interval_duration: Long = 0L,
    quality: String,
    play_address: String = "",
    query: String? = "",
    pushTaskId: Int? = -2,
    categoryArgs: CategoryArgs? = null,
    pay_chapter_num: String = "-1",
    play_speed: Float? = 1f,
    algorithmRecomDot: String = ""
) {
    try {
        val properties = JSONObject()
        // Inside with(properties) the bare put calls go to this object. getAnalytics() is not a
        // JSONObject member, so it resolves to the SensorLog receiver.
        with(properties) {
            put("from", from)
            put("book_id", book_id)
            put("book_name", book_name)
            put("chapter_number", chapter_number)
            put("chapter_id", chapter_id)
            put("chapter_type", chapter_type)
            put("recall_id", recall_id)
            put("is_chargeable", is_chargeable)
            put("unlock_method", unlock_method)
            put("on_shelf", on_shelf)
            put("serial_status", serial_status)
            // The balances are read from UserPrefs when the event is built, not taken from the
            // caller, so they show the wallet at report time rather than at play start.
            put("currency_coins", UserPrefs.getCoins())
            put("currency_bonus", UserPrefs.getBonus())
            put("length", length)
            put("route_source", route_source)
            put("total_chapter_num", total_chapter_num)
            put("origin", origin)

            put("origin_name", origin_name)
            put("channel_id", channel_id)
            put("channel_name", channel_name)
            // channel_pos is left out for -1, and also for null, because org.json removes a key
            // put with null. So 3 gives "channel_pos":3, while -1 and null give no key at all.
            if (channel_pos != -1) {
                put("channel_pos", channel_pos)
            }
            put("column_id", column_id)
            put("column_name", column_name)
            put("column_pos", column_pos)
            // Both values start empty and reach the event empty unless the route seed or the
            // stored book below fills them.
            var currencyPlaySource = ""
            var currencyPlaySourceName = ""
            // Only the route_source "index_rewards" seeds a fixed source pair of Chinese labels;
            // every other route leaves the seed empty.
            if (route_source == "index_rewards") {
                currencyPlaySource = "flytc"
                currencyPlaySourceName = "福利页弹窗"
            }
            // A stored book found for book_id overrides the seed field by field, and only with
            // non-empty values. With route index_rewards and a book whose firstPlaySource is
            // "home" but whose name is empty, the event gets "home" with the fixed seeded name. If
            // the locator entry, the DAO or the book is null, the block is skipped and the seed
            // stands.
            ServiceRegistry.get(ApiProvider::class.java)?.bookDao()?.findBook(book_id)
                ?.apply {
                    if (!TextUtils.isEmpty(firstPlaySource)) {
                        currencyPlaySource = firstPlaySource ?: ""
                    }
                    if (!TextUtils.isEmpty(firstPlaySourceName)) {
                        currencyPlaySourceName = firstPlaySourceName ?: ""
                    }
                }

            // first_play_source carries the seeded or stored pair. The caller's play_source pair
            // goes under currency_play_source just below, so the two keys can differ for the same
            // play.
            put("first_play_source", currencyPlaySource)
            put("first_play_source_name", currencyPlaySourceName)

            put("currency_play_source", play_source)
            put("currency_play_source_name", play_source_name)

            put("content_id", content_id)
            put("content_name", content_name)
            // content_pos is put even when null, which removes the key instead of writing a JSON
            // null. The same holds for the other nullable values below, such as query, play_speed
            // and the category fields.
            put("content_pos", content_pos)
            put("log_id", log_id)
            put("scene_id", scene_id)
            put("exp_id", exp_id)
            put("strategy_id", strategy_id)
            put("strategy_name", strategy_name)
            put("is_bsone_book", is_bsone_book)
            // hint_type and hint_name are each added only when non-empty, so an empty hint leaves
            // no key rather than an empty string.
            if (!TextUtils.isEmpty(hint_type)) {
                put("hint_type", hint_type)
            }
            if (!TextUtils.isEmpty(hint_name)) {
                put("hint_name", hint_name)
            }


            // interval_duration goes in only when positive; the default 0 and any negative value
            // leave it out.
            if (interval_duration > 0) {
                put("interval_duration", interval_duration)
            }
            put("quality", quality)
            put("play_address", play_address)
            put("query", query)
            // pushTaskId defaults to -2, which is a value and not null, so parent_task_id is sent
            // as -2 unless a caller passes null explicitly.
            put("parent_task_id", pushTaskId)
            // With no categoryArgs, all five category keys are absent from both sends, since each
            // safe call yields null.
            put("category_area", categoryArgs?.area())
            put("category_trans_type", categoryArgs?.transType())
            put("category_pay_type", categoryArgs?.payType())
            put("category_tag", categoryArgs?.tag())
            put("category_sort_order", categoryArgs?.sortOrder())
            // pay_chapter_num is a string here, so its default "-1" is sent as the text "-1"
            // rather than being left out.
            put("pay_chapter_num", pay_chapter_num)
            put("play_speed", play_speed)
            // The first send happens before the algorithm-only changes below, so the keys added
            // afterwards were not present when trackEvent was called.
            getAnalytics()?.trackEvent("videoPlay", properties)


            // The algorithm event reports its own category tag; a null value removes the key
            put("category_tag", categoryArgs?.algorithmCategoryTag())
            put("algorithm_recom_dot", algorithmRecomDot)
            // The second send reuses the same object, now also carrying algorithm_recom_dot.
            // Because that parameter is a non-null String, the key is present every time, as "" by
            // default.
            getAnalytics()?.trackEventBigdata("videoPlay", properties)
        }
    } catch (e: JSONException) {
        // A failing put lands here and skips every send after it; nothing is retried.
        XlogUtils.logError(e)
    }
}

/**
 * Reports the app's analytics events (sensor platform through AccountService). One shared
 * instance: SensorLog.getInstance() (or .instance, .lazyInstance.value).
 */
class SensorLog {

    /**
     * Every accessor in here returns holder.value. So getInstance(), get(), shared(), current(),
     * log(), instance and lazyInstance all yield the same object.
     */
    companion object {
        /**
         * The SYNCHRONIZED mode builds the instance under a lock on first access from any thread.
         * Concurrent first callers wait and receive that one instance.
         */
        private val holder: Lazy<SensorLog> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        /** The shared instance, under the names the callers use. */
        val lazyInstance: SensorLog
            /**
             * The getter is renamed on the JVM because its default name, getLazyInstance, would
             * clash with the function getLazyInstance() declared just below.
             */
            @JvmName("lazyInstanceValue") get() = holder.value

        fun getLazyInstance(): SensorLog = holder.value

        fun shared(): SensorLog = holder.value

        fun get(): SensorLog = holder.value

        fun current(): SensorLog = holder.value

        fun log(): SensorLog = holder.value

        /**
         * Each call makes a fresh SensorLog; only the one the holder makes is shared. An instance
         * created directly does its own lazy service lookup and is not what getInstance() returns.
         */
        fun createInstance(): SensorLog {
            return SensorLog()
        }

        @JvmStatic
        fun getInstance(): SensorLog = holder.value

        val instance: SensorLog
            /**
             * Renamed on the JVM for the same reason as lazyInstance: the default getter name
             * getInstance would clash with the function above.
             */
            @JvmName("instanceValue") get() = holder.value

        fun nullToEmpty(string: String?): String {
            // Maps null to "" and passes any other string through unchanged, empty included;
            // safeString below delegates here and behaves identically.
            return string ?: ""
        }

        fun safeString(string: String?): String {
            return nullToEmpty(string)
        }

        /**
         * org.json drops a key when its value is null. Wrapping a value here keeps the key present
         * as "".
         */
        private fun emptyIfNull(value: String?): String {
            return value ?: ""
        }

        /** The analytics service the given SensorLog reports to. */
        fun getReporter(sensorLog: SensorLog): AccountService? = sensorLog.getAnalytics()

        /** The analytics service, or null when none is registered. */
        fun createService(): AccountService? {
            // Asks the locator on every call. Callers that want one lookup per instance go through
            // the lazy fields, which call this once and keep the answer.
            return ServiceLocator.get(AccountService::class.java)
        }
    }

// Companion object and reporting helpers that fill in default arguments and then call the
// shared report methods of this class.


    val service = lazy {
        // Like analyticsLazy, this runs createService at most once, on the first read of
        // service.value, and keeps whatever it returned, including null.
        createService()
    }

    /**
     * Forwards all 47 arguments by position to reportPlayDuration, so each lands in the parameter
     * at the same slot whatever its name here. For example, eventType becomes duration, tabId
     * becomes video_pos, chapterId becomes chapter_number, chapterName becomes chapter_id, source
     * becomes recall_id and isLogin becomes on_shelf.
     */
    fun reportWithDefaults(
        eventName: String,
        eventType: Int,
        tabId: Int? = null,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterName: String,
        source: String,
        isVip: Boolean,
        vipLevel: String,
        isFree: Boolean,
        pageSource: String,
        pageType: Int,
        pageName: String,
        progress: Float,
        startTime: Long,
        endTime: Long,
        videoId: String,
        videoName: String,
        resolution: String,
        duration: String,
        durationSec: Int? = 0,
        playMode: String,
        quality: String,
        speed: Int,
        deviceId: String,
        appVersion: String,
        osVersion: String,
        network: String,
        retryCount: Int?,
        cdn: String,
        extra1: String,
        extra2: String,
        extra3: String,
        extra4: String,
        isLogin: Boolean,
        userId: String = "",
        userName: String = "",
        orderId: String,
        orderStatus: String,
        payType: String,
        payAmount: String = "",
        errorCode: Int? = null,
        cdnSource: CategoryArgs? = null,
        errorMsg: String? = null,
        referrer: String = "",
        sessionId: Int? = null
    ) {
        // Because eventType fills the duration slot, an eventType of 0 or less makes
        // reportPlayDuration log and return without sending. At the tail, errorCode, cdnSource,
        // errorMsg, referrer and sessionId land on category_pos, category_data, rec_copy,
        // selection_id and selection_pos.
        reportPlayDuration(
            eventName,
            eventType,
            tabId,
            bookId,
            bookName,
            chapterId,
            chapterName,
            source,
            isVip,
            vipLevel,
            isFree,
            pageSource,
            pageType,
            pageName,
            progress,
            startTime,
            endTime,
            videoId,
            videoName,
            resolution,
            duration,
            durationSec,
            playMode,
            quality,
            speed,
            deviceId,
            appVersion,
            osVersion,
            network,
            retryCount,
            cdn,
            extra1,
            extra2,
            extra3,
            extra4,
            isLogin,
            userId,
            userName,
            orderId,
            orderStatus,
            payType,
            payAmount,
            errorCode,
            cdnSource,
            errorMsg,
            referrer,
            sessionId
        )
    }

    /**
     * Same as getAnalytics(): the cached service of this instance, or null when its one lookup
     * found none.
     */
    fun analyticsService(): AccountService? {
        return getAnalytics()
    }

    /**
     * Forwards by position to reportPushClick. pushId becomes parent_task_id, from becomes type,
     * chapterId becomes book_name, chapterName becomes action and isVip becomes is_pull.
     * tag1..tag4 fill the layer and group ids and names in that order.
     */
    fun reportDetailsDefaults(
        pushId: Int?,
        from: String = "",
        bookId: String = "",
        chapterId: String = "",
        chapterName: String = "",
        isVip: Boolean,
        tag1: String = "",
        tag2: String = "",
        tag3: String = "",
        tag4: String = "",
        extra1: String? = null,
        extra2: String? = null,
        extra3: String? = null,
        extra4: String? = null,
        extra5: String? = null,
        extra6: String? = null
    ) {
        // extra1..extra6 default to null and fill send_type through text_tag. A null there removes
        // the key, so omitted extras leave those keys out of pushClick entirely.
        reportPushClick(
            pushId,
            from,
            bookId,
            chapterId,
            chapterName,
            isVip,
            tag1,
            tag2,
            tag3,
            tag4,
            extra1,
            extra2,
            extra3,
            extra4,
            extra5,
            extra6
        )
    }

    /**
     * Forwards unchanged to reportClientEvent. The "" defaults for bookId and payAmount matter
     * because that method adds book_id and pay_amount only when they are non-empty.
     */
    fun reportEventDefaults(
        eventName: String,
        reportType: String,
        reportTime: String,
        isOk: Boolean,
        bookId: String = "",
        payAmount: String = "",
        extra: String? = null
    ) {
        // With only the four required arguments, e.g. ("open", "auto", "123", true),
        // client_event_report carries event_name, report_type, report_time and is_success. It has
        // no book_id or pay_amount, and the null extra removes mediation_type.
        reportClientEvent(eventName, reportType, reportTime, isOk, bookId, payAmount, extra)
    }

    /**
     * Forwards by position to reportClickFavorite. from and bookId keep their meaning, but
     * chapterId becomes book_name, pageId becomes chapter_id, tag1 becomes action, tag2
     * chapter_number, tag3 hint_type and tag4 hint_name.
     */
    fun reportOperationDefaults(
        from: String,
        bookId: String,
        chapterId: String,
        pageId: String,
        serialStatus: String,
        tag1: String,
        tag2: String,
        tag3: String = "",
        tag4: String = "",
        position: Int? = -1
    ) {
        // position defaults to -1, which reportClickFavorite treats as no book_pos; a null
        // position also leaves the key out.
        reportClickFavorite(
            from,
            bookId,
            chapterId,
            pageId,
            serialStatus,
            tag1,
            tag2,
            tag3,
            tag4,
            position
        )
    }

    /**
     * Forwards all 20 arguments by position to reportPopExposure. popId fills from, popType
     * book_id, pageName book_name, pageId book_status, isExposed has_trailer and bookId status,
     * and so on down to rank, which fills channel_pos.
     */
    fun reportExtendedDefaults(
        popId: String? = null,
        popName: String? = null,
        popType: String? = null,
        pageName: String? = null,
        pageId: String? = null,
        isExposed: Boolean? = null,
        bookId: String? = null,
        bookName: String? = null,
        chapterId: String? = null,
        chapterName: String? = null,
        tag1: String? = null,
        tag2: String? = null,
        tag3: String? = null,
        tag4: String? = null,
        tag5: String? = null,
        tag6: String? = null,
        rank: Int? = null,
        extra1: String? = null,
        extra2: String? = null,
        isNew: Boolean? = false
    ) {
        // isNew lands on isSecondary. With its default false, popExposure goes only through
        // trackStandard; true adds the trackSecondary send as well.
        reportPopExposure(
            popId, popName, popType, pageName, pageId, isExposed, bookId, bookName, chapterId,
            chapterName, tag1, tag2, tag3, tag4, tag5, tag6, rank, extra1, extra2, isNew
        )
    }

    /**
     * Forwards by position to reportPushReceive. pushId is parent_task_id, s is type, s1 book_id
     * and s2 book_name; s3..s12 follow as layer id and name, group id and name, send type, content
     * type, timing, title, content and text tag.
     */
    fun reportShortDefaults(
        pushId: Int?,
        s: String = "",
        s1: String = "",
        s2: String = "",
        s3: String = "",
        s4: String = "",
        s5: String = "",
        s6: String = "",
        s7: String? = null,
        s8: String? = null,
        s9: String? = null,
        s10: String? = null,
        s11: String? = null,
        s12: String? = null
    ) {
        // s7..s12 default to null. A caller passing only pushId and strings up to s6 therefore
        // sends pushReceive without send_type, content_type, timing, push_title, push_content or
        // text_tag.
        reportPushReceive(
            pushId, s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12
        )
    }

    /**
     * Forwards all 36 arguments by position to reportCompositeEvent. eventName becomes the bean's
     * from, eventType its feedFrom, eventTime its bookId, bookId its bookName, isVip its
     * isChargeable and sessionId its contentPos.
     */
    fun reportCompositeDefaults(
        eventName: String? = null,
        eventType: String? = null,
        eventTime: String? = null,
        bookId: String? = null,
        chapterId: String? = null,
        isVip: Boolean? = null,
        isFree: Boolean? = null,
        pageName: String? = null,
        isLogin: Boolean? = null,
        userId: String? = null,
        deviceId: String? = null,
        appVersion: String? = null,
        osVersion: String? = null,
        network: String? = null,
        pageRank: Int? = -1,
        cdn: String? = null,
        cdnVersion: String? = null,
        cdnCode: Int? = -1,
        retryCount: Int? = -1,
        extra1: String? = null,
        extra2: String? = null,
        extra3: String? = null,
        extra4: String? = null,
        extra5: String? = null,
        extra6: String? = null,
        extra7: String? = null,
        extra8: String? = null,
        extra9: String? = null,
        extra10: String? = null,
        extra11: String? = null,
        extra12: String? = null,
        extra13: String? = null,
        extra14: String? = null,
        extra15: String? = null,
        extra16: String? = null,
        sessionId: Int? = -1
    ) {
        // The -1 defaults of pageRank, cdnCode, retryCount and sessionId reach the bean as a
        // channelPos, columnPos, bookPos and contentPos of -1; nothing on this path filters -1
        // out.
        reportCompositeEvent(
            eventName,
            eventType,
            eventTime,
            bookId,
            chapterId,
            isVip,
            isFree,
            pageName,
            isLogin,
            userId,
            deviceId,
            appVersion,
            osVersion,
            network,
            pageRank,
            cdn,
            cdnVersion,
            cdnCode,
            retryCount,
            extra1,
            extra2,
            extra3,
            extra4,
            extra5,
            extra6,
            extra7,
            extra8,
            extra9,
            extra10,
            extra11,
            extra12,
            extra13,
            extra14,
            extra15,
            extra16,
            sessionId
        )
    }

    /**
     * Forwards by position to reportLocalPushSend. integer is parent_task_id, s goes under the
     * event id key, s1 is book_id and s2 book_name, and the rest follow layer, group, timing,
     * title, content and text tag.
     */
    fun reportCompactDefaults(
        integer: Int?,
        s: String = "",
        s1: String = "",
        s2: String = "",
        s3: String = "",
        s4: String = "",
        s5: String = "",
        s6: String = "",
        s7: String? = null,
        s8: String? = null,
        s9: String? = null,
        s10: String? = null
    ) {
        // The "" defaults are sent as empty strings. The null defaults of s7..s10 remove
        // push_title, push_content and text_tag, along with the timing slot that s7 fills.
        reportLocalPushSend(
            integer, s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10
        )
    }

    /**
     * Forwards by position to reportPurchaseCenterPay. s..s8 are from, route_source, layer_id,
     * group_id, purchase_type, operate_id, operate_name, purchase_id and product_id. i and i1 are
     * the given coins and bonus, and z is the select-amount flag. d, d1 and d2 are original price,
     * coupons and amount.
     */
    fun reportMetricsDefaults(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        s5: String,
        s6: String,
        s7: String,
        s8: String,
        i: Int,
        i1: Int,
        z: Boolean,
        s9: String,
        s10: String,
        d: Double,
        d1: Double,
        d2: Double,
        s11: String = "",
        b: Boolean? = false,
        s12: String? = null
    ) {
        // s11 defaults to "" and is sent as an empty purchase_scene_type. b defaults to false, so
        // noauto_sub is false rather than absent, and a null s12 leaves recommend_sku out.
        reportPurchaseCenterPay(
            s, s1, s2, s3, s4, s5, s6, s7, s8, i, i1, z, s9, s10, d, d1, d2, s11, b, s12
        )
    }

    /**
     * Forwards to reportEvent, which sends through trackStandard; json may be null and is passed
     * on as null, with no keys added.
     */
    fun reportEventObject(eventName: String, json: JSONObject? = null) {
        reportEvent(eventName, json)
    }

    fun reportStage(isShow: Boolean = true, stage: String?) {
        // A null stage becomes an empty membership_stage. isShow defaults to true, so the Show
        // event name is chosen unless false is passed.
        reportVideoPlayCoinUpgrade(isShow, stage.orEmpty())
    }

    /**
     * Forwards all 31 arguments by position to reportPurchaseItemShow. s..s12 fill from through
     * product_id, and d is amount. i and i1 are the given coins and bonus. s13..s18 are the local
     * currency, sign and price, sub_type, purchase_template and subscribe_type.
     */
    fun reportStatsDefaults(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        s5: String,
        s6: String,
        s7: String,
        s8: String,
        s9: String,
        s10: String,
        s11: String,
        s12: String,
        d: Double,
        i: Int,
        i1: Int,
        s13: String,
        s14: String,
        s15: String,
        s16: String,
        s17: String,
        s18: String,
        d1: Double,
        d2: Double,
        s19: String,
        b: Boolean? = false,
        s20: String? = null,
        s21: String? = null,
        integer: Int? = null,
        s22: String? = null,
        integer1: Int? = null
    ) {
        // Trailing defaults: b false sends noauto_sub as false. s20, s21, integer, s22 and
        // integer1 default to null and leave recommend_SKU, chapter_type, section_id, button_title
        // and button_pos out.
        reportPurchaseItemShow(
            s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, d, i, i1, s13, s14, s15, s16, s17, s18, d1, d2,
            s19, b, s20, s21, integer, s22, integer1
        )
    }

    /**
     * Forwards all 31 arguments by position to reportPurchasePopPay. s..s6 run from from to
     * recall_id, z is on_shelf, and s7..s14 go from serial status through product_id. d is amount,
     * i and i1 are the given coins and bonus, z1 is is_bsone_book and z2 is the select-amount
     * flag.
     */
    fun reportVideoDefaults(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        s5: String,
        s6: String,
        z: Boolean,
        s7: String,
        s8: String,
        s9: String,
        s10: String,
        s11: String,
        s12: String,
        s13: String,
        s14: String,
        d: Double,
        i: Int,
        i1: Int,
        z1: Boolean,
        z2: Boolean,
        s15: String,
        s16: String,
        s17: String,
        d1: Double,
        d2: Double,
        s18: String? = null,
        integer: Int? = null,
        s19: String? = null,
        integer1: Int? = null,
        s20: String? = null
    ) {
        // The five trailing nulls fill chapter_type, section_id, button_title, button_pos and
        // purchase_scene_type, so a caller that omits them sends purchasePopPay without those
        // keys.
        reportPurchasePopPay(
            s, s1, s2, s3, s4, s5, s6, z, s7, s8, s9, s10, s11, s12, s13, s14, d, i, i1, z1, z2, s15, s16, s17,
            d1, d2, s18, integer, s19, integer1, s20
        )
    }

    /**
     * Forwards by position to reportPurchasePopShow. list is purchase_id, i is total_chapter_num,
     * z1 is is_bsone_book and s9 is purchase_template. s10, whose default is
     * TaskStrings.REPORT_LIST_DEFAULT, fills algorithmRecomDot.
     */
    fun reportListDefaults(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        z: Boolean,
        s5: String,
        s6: String,
        list: List<String>,
        i: Int,
        s7: String,
        s8: String,
        z1: Boolean,
        s9: String,
        s10: String = TaskStrings.REPORT_LIST_DEFAULT,
        s11: String? = null,
        integer: Int? = null,
        s12: String? = null,
        integer1: Int? = null,
        s13: String? = null
    ) {
        // Because s10 fills algorithmRecomDot, its value appears only in the second,
        // recommendation send of purchasePopShow, not in the first logEvent send.
        reportPurchasePopShow(
            s, s1, s2, s3, s4, z, s5, s6, list, i, s7, s8, z1, s9, s10, s11, integer, s12, integer1, s13
        )
    }

    /**
     * Forwards all 21 arguments by position to trackPurchaseResult. i is result_num, s the order
     * id, s9 purchase_type and i3 error_code. integer is the billing response code, s12 the UI
     * message, s13 the purchase template and s14 algorithm_recom_dot.
     */
    fun reportTimedDefaults(
        i: Int,
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        s5: String,
        s6: String,
        s7: String,
        s8: String,
        s9: String,
        s10: String,
        s11: String,
        d: Double,
        i1: Int,
        i2: Int,
        i3: Int,
        integer: Int? = null,
        s12: String? = null,
        s13: String,
        s14: String = ""
    ) {
        // s13 has no default although defaulted parameters come before it, so callers must pass
        // it, by name if they skip integer and s12. The "" default of s14 reaches only the
        // sendEvent copy of purchaseResult.
        trackPurchaseResult(
            i, s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, d, i1, i2, i3, integer, s12, s13, s14
        )
    }

    /**
     * Forwards unchanged to trackModule and on to trackModuleExposure. integer, default 0, becomes
     * channel_pos, and i, default 0, becomes module_pos, so both are sent as 0 when omitted.
     */
    fun reportModuleSync(
        moduleName: String,
        from: String,
        moduleId: String = "",
        feed_from: String = "",
        channel_id: String = "",
        channel_name: String = "",
        integer: Int? = 0,
        i: Int = 0,
        s: String? = null,
        b: Boolean? = false
    ) {
        trackModule(
            moduleName, from, moduleId, feed_from, channel_id, channel_name, integer, i, s, b
        )
    }

    /**
     * Forwards all 22 arguments by position to pushClick. s is parent_task_id, s1 action_type, s2
     * the title, s3 push_content, s4 push_source, and s5 and s6 the layer id and name. z is
     * first_visit, z1 isFloat, s7 type, and z2..z4 are Pic, Button and Label.
     */
    fun reportFlagsDefaults(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        s5: String,
        s6: String,
        z: Boolean,
        z1: Boolean,
        s7: String? = null,
        z2: Boolean,
        z3: Boolean,
        z4: Boolean,
        s8: String? = null,
        s9: String? = null,
        s10: String? = null,
        s11: String? = null,
        s12: String? = null,
        s13: String? = null,
        s14: String? = null,
        s15: String? = null,
        s16: String? = null
    ) {
        // s7 and s8..s16 default to null. Type, book, send, content, group and count_down fields
        // therefore drop out of pushClick when the caller leaves them off.
        pushClick(
            s, s1, s2, s3, s4, s5, s6, z, z1, s7, z2, z3, z4, s8, s9, s10, s11, s12, s13, s14, s15, s16
        )
    }

    /**
     * Forwards by position to the 15-parameter trackEvent. s1 and s2 are medium_val and
     * medium_name, s3 is key1 and integer is key2 (default -1). s4..s7 become val1..val4 and
     * s8..s11 val5..val8.
     */
    fun reportForDefaults(
        from: String,
        s1: String = "",
        s2: String = "",
        s3: String = "",
        integer: Int? = -1,
        s4: String = "",
        s5: String = "",
        s6: String = "",
        s7: String = "",
        s8: String = "",
        s9: String = "",
        s10: String = "",
        s11: String = "",
        s12: String? = null,
        b: Boolean? = false
    ) {
        // Given that ordering inside trackEvent, s8..s11 reach trackListImpFull in the slots ahead
        // of s4..s7.
        trackEvent(
            from, s1, s2, s3, integer, s4, s5, s6, s7, s8, s9, s10, s11, s12, b
        )
    }

    /**
     * Forwards all 20 arguments by position to trackMaxadInternalClick. d is the revenue and l1
     * the request latency. s17 defaults to "max" and becomes mediation_type.
     */
    fun reportBreakDefaults(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String,
        d: Double,
        s5: String,
        l1: Long,
        s6: String,
        s7: String,
        s8: String,
        s9: String,
        s10: String,
        s11: String,
        s12: String,
        s13: String,
        s14: String,
        s15: String,
        s16: String,
        s17: String = "max"
    ) {
        trackMaxadInternalClick(
            s, s1, s2, s3, s4, d, s5, l1, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17
        )
    }

    /**
     * Forwards by position to trackCheckButtonClick. s and s1 are the layer and group id. integer
     * is check_days and integer1 rewards; both default to 0 and are then sent as 0. s2 is status,
     * s3 task_type, s4 ad_id, s5 ad_platform, b is_ad_filled and s6 from.
     */
    fun reportYgnDefaults(
        s: String = "",
        s1: String = "",
        integer: Int? = 0,
        integer1: Int? = 0,
        s2: String = "",
        s3: String = "",
        s4: String = "",
        s5: String? = null,
        b: Boolean? = null,
        s6: String? = null
    ) {
        trackCheckButtonClick(s, s1, integer, integer1, s2, s3, s4, s5, b, s6)
    }

    /**
     * Forwards to reportNotificationPopShow: i is times, s is timing, and s1 is pop_type, which
     * defaults to the string "0".
     */
    fun reportTimingDefaults(i: Int, s: String, s1: String = "0") {
        reportNotificationPopShow(i, s, s1)
    }

    /**
     * Forwards to reportRefresh. s1..s3 fill book_id, chapter_id and chapter_number, and each is
     * sent as "" when omitted.
     */
    fun reportFromDefaults(
        from: String,
        s1: String = "",
        s2: String = "",
        s3: String = ""
    ) {
        reportRefresh(from, s1, s2, s3)
    }
    /**
     * Forwards all 58 arguments by position to logListImpression, which builds its payload on a
     * background task. s1 fills bookId, and its default null means no book_id key. s2 fills
     * traceId, and i, default 0, fills chapter_type.
     */
    fun logListImpressionWithDefaults(
        s: String,
        s1: String?=null,
        s2: String,
        s3: String,
        s4: String,
        s5: String,
        s6: String,
        z: Boolean,
        z1: Boolean,
        s7: String,
        i: Int = 0,
        z2: Boolean,
        s8: String,
        s9: String,
        s10: String,
        s11: String,
        s12: String? = null,
        integer: Int? =0,
        s13: String,
        s14: String,
        i1: Int,
        s15: String,
        s16: String,
        s17: String,
        s18: String,
        integer1: Int?,
        s19: String,
        s20: String,
        s21: String,
        s22: String,
        s23: String,
        z3: Boolean = false,
        s24: String = "",
        s25: String = "",
        s26: String = "",
        s27: String = "",
        s28: String = "",
        integer2: Int? = -1,
        s29: String = "",
        s30: String = "",
        s31: String = "",
        s32: String = "",
        s33: String = "",
        s34: String = "",
        s35: String? = null,
        s36: String = "",
        s37: String? = null,
        s38: String? = null,
        s39: String? = null,
        s40: String? = null,
        s41: String? = null,
        s42: String? = null,
        z4: Boolean = false,
        s43: String? = null,
        b: Boolean? = null,
        s44: String? = null,
        s45: String? = null,
        b1: Boolean? = null
    ) {
        // Many String defaults here are "", which logListImpression sends as empty strings, while
        // the null defaults remove their keys from listImpression.
        logListImpression(
            s, s1, s2, s3, s4, s5, s6, z, z1, s7, i, z2, s8, s9, s10, s11, s12, integer, s13, s14, i1, s15,
            s16, s17, s18, integer1, s19, s20, s21, s22, s23, z3, s24, s25, s26, s27, s28, integer2, s29, s30, s31,
            s32, s33, s34, s35, s36, s37, s38, s39, s40, s41, s42, z4, s43, b, s44, s45, b1
        )
    }
    /**
     * Forwards by position to reportMaxAdHidden. s..s3 are the group and layer id and name, s4 and
     * s5 the DSP identifier and name, and d the revenue. s13, default "max", becomes
     * mediation_type, and l1 is the value sent as duration.
     */
    fun reportDefaultsExtended(
        s: String,
        s1: String,
        s2: String,
        s3: String,
        s4: String? = null,
        s5: String? = null,
        s6: String,
        d: Double,
        s7: String,
        s8: String,
        s9: String,
        s10: String? = null,
        s11: String? = null,
        s12: String,
        s13: String = "max",
        l1: Long? = null
    ) {
        reportMaxAdHidden(
            s, s1, s2, s3, s4, s5, s6, d, s7, s8, s9, s10, s11, s12, s13, l1
        )
    }






    /**
     * Sends playDownloadClick through logEvent, putting the chapter index under chapter_number.
     */
    fun reportPlayDownloadClick(bookId: String, chapterIndex: String) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("book_id", bookId)
            jSONObject.put("chapter_number", chapterIndex)
            getAnalytics()?.logEvent("playDownloadClick", jSONObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends taskAdClick through logTaskEvent. A null layerId or groupId removes its key, while
     * isFill and rewards are non-null and always present.
     */
    fun reportTaskAdClick(layerId: String?, groupId: String?, adId: String, adPlatform: String, isFill: Boolean, rewards: Int, taskType: String, taskId: String, rate: String) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("layer_id", layerId)
            jSONObject.put("group_id", groupId)
            jSONObject.put("ad_id", adId)
            jSONObject.put("ad_platform", adPlatform)
            jSONObject.put("is_ad_filled", isFill)
            jSONObject.put("rewards", rewards)
            jSONObject.put("task_type", taskType)
            jSONObject.put("task_id", taskId)
            jSONObject.put("rate", rate)
            getAnalytics()?.logTaskEvent("taskAdClick", jSONObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Same payload as reportPlayDownloadClick under the event name playDownloadShow.
     */
    fun reportPlayDownloadShow(bookId: String, chapterIndex: String) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("book_id", bookId)
            jSONObject.put("chapter_number", chapterIndex)
            getAnalytics()?.logEvent("playDownloadShow", jSONObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * taskItemClick carries a fixed from of "index_rewards" and a fixed Chinese button_name
     * alongside the caller's values. A null taskStatus leaves task_status out.
     */
    fun reportTaskItemClick(layerId: String?, groupId: String?, rewards: Int, taskType: String, taskId: String, buttonTitle: String, taskStatus: Int?) {
        try {
            val jSONObject = JSONObject()
            jSONObject.put("layer_id", layerId)
            jSONObject.put("group_id", groupId)
            jSONObject.put("rewards", rewards)
            jSONObject.put("task_type", taskType)
            jSONObject.put("task_id", taskId)
            jSONObject.put("from", "index_rewards")
            jSONObject.put("button_name", "任务点击")
            jSONObject.put("button_title", buttonTitle)
            jSONObject.put("task_status", taskStatus)
            getAnalytics()?.logTaskEvent("taskItemClick", jSONObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }




    /**
     * Reports how long a video played, through trackDefault. The duration check runs on the
     * caller's thread, and only positive durations schedule the background build; no other
     * argument is checked.
     */
    fun reportPlayDuration(
        from: String, duration: Int, videoPos: Int?, book_id: String,
        book_name: String, chapter_number: String, chapter_id: String,
        recall_id: String, chargeable: Boolean,
        unlock_method: String, isAutoUnlock: Boolean, serial_status: String,
        playerSpeed: Int, route_source: String, playerVolumeVal: Float,
        playDurationPercent: Long, bookDurationLong: Long, origin: String,
        origin_name: String, channel_id: String, channel_name: String,
        channelPos: Int?, column_id: String, column_name: String,
        columnPos: Int, play_source: String, play_source_name: String,
        content_id: String, content_name: String, contentPos: Int?,
        log_id: String, scene_id: String, exp_id: String, strategy_id: String,
        strategy_name: String, onShelf: Boolean, hint_type: String,
        hint_name: String, hintText: String?, play_address: String,
        query: String, algorithmRecomDot: String?,
        categoryPos: Int?, categoryData: CategoryArgs?, recCopy: String?,
        selectionId: String?, selectionPos: Int?,
    ) {
        // Worked case: a duration of 0 or -5 logs a local line and returns, so no task is queued
        // and no playDuration event exists for that play.
        if (duration <= 0) {
            XlogUtils.log("reportPlayTime", "duration <= 0 不上报")
            return
        }
        // The payload is built and sent off the caller's thread
        TaskManager.ioTask {
            // The try sits inside the task, so a JSONException is handled within the task and
            // never propagates to the code that called reportPlayDuration.
            try {
                val json = JSONObject()
                json.put("from", from)
                json.put("duration", duration)
                json.put("video_pos", videoPos)
                json.put("book_id", book_id)
                json.put("book_name", book_name)
                json.put("chapter_number", chapter_number)
                json.put("chapter_id", chapter_id)
                json.put("selection_id", selectionId)
                json.put("selection_pos", selectionPos)
                json.put("recall_id", recall_id)
                json.put("chargeable", chargeable)
                json.put("unlock_method", unlock_method)
                json.put("is_auto_unlock", isAutoUnlock)
                json.put("serial_status", serial_status)
                json.put("player_speed", playerSpeed)
                json.put("route_source", route_source)
                // playerVolumeVal is widened to double, so put(String, double) is used. org.json
                // rejects NaN or infinite doubles with JSONException, which lands in the catch and
                // drops the event.
                json.put("player_volume", playerVolumeVal.toDouble())
                json.put("play_duration_percent", playDurationPercent)
                json.put("book_duration", bookDurationLong)
                json.put("origin", origin)
                json.put("origin_name", origin_name)
                json.put("channel_id", channel_id)
                json.put("channel_name", channel_name)
                // The position values are sent as given: null removes the key, but -1 is not
                // filtered here, unlike channel_pos in the extension videoPlay.
                json.put("channel_pos", channelPos)
                json.put("column_id", column_id)
                json.put("column_name", column_name)
                json.put("column_pos", columnPos)
                json.put("play_source", play_source)
                json.put("play_source_name", play_source_name)
                json.put("content_id", content_id)
                json.put("content_name", content_name)
                json.put("content_pos", contentPos)
                json.put("log_id", log_id)
                json.put("scene_id", scene_id)
                json.put("exp_id", exp_id)
                json.put("strategy_id", strategy_id)
                json.put("strategy_name", strategy_name)
                json.put("on_shelf", onShelf)
                json.put("hint_type", hint_type)
                json.put("hint_name", hint_name)
                json.put("hint_text", hintText)
                json.put("play_address", play_address)
                json.put("query", query)
                json.put("category_pos", categoryPos)
                // The CategoryArgs object itself is put under category_data, whereas the videoPlay
                // methods spread its area, types, tag and sort order over separate keys.
                json.put("category_data", categoryData)
                json.put("rec_copy", recCopy)
                json.put("algorithm_recom_dot", algorithmRecomDot)
                // Sent through trackDefault, unlike the trackEvent used by the videoPlay reports.
                getAnalytics()?.trackDefault("playDuration", json)
            } catch (e: JSONException) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * taskItemShow repeats taskItemClick's fixed from of "index_rewards" and goes through
     * trackDefault. taskStatus is a non-null Int here, so task_status is always present.
     */
    fun reportTaskItemShow(
        layer_id: String,
        group_id: String,
        rewards: Int,
        task_type: String,
        task_id: String,
        rate: String,
        taskStatus: Int
    ) {
        try {
            val json = JSONObject()
            json.put("layer_id", layer_id)
            json.put("group_id", group_id)
            json.put("rewards", rewards)
            json.put("task_type", task_type)
            json.put("task_id", task_id)
            json.put("rate", rate)
            json.put("task_status", taskStatus)
            json.put("from", "index_rewards")
            getAnalytics()?.trackDefault("taskItemShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportDownloadPopup(type: String) {
        try {
            val json = JSONObject()
            // Only "limit" and "traffic" map to event names; any other type, including "", yields
            // an empty action and no event.
            val action = when (type) {
                "limit" -> "playDownloadLimitPopup"
                "traffic" -> "downloadWithMobileDataPopup"
                else -> ""
            }
            // The payload is an empty JSONObject in both cases, so the event name alone tells the
            // two popups apart.
            if (!TextUtils.isEmpty(action)) {
                getAnalytics()?.trackStandard(action, json)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * All five values may be null and each null removes its key, so a call with only intervalTime
     * sends playerFirstFrame with just interval_duration.
     */
    fun reportPlayerFirstFrame(
        intervalTime: Long?, from: String?, bookId: String?,
        bookName: String?, playAddress: String?
    ) {
        try {
            val json = JSONObject()
            json.put("interval_duration", intervalTime)
            json.put("from", from)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("play_address", playAddress)
            getAnalytics()?.trackStandard("playerFirstFrame", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends downloadWithMobileData through trackStandard with the single status key.
     */
    fun reportDownloadWithMobileData(status: String) {
        try {
            val json = JSONObject()
            json.put("status", status)
            getAnalytics()?.trackStandard("downloadWithMobileData", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends pointsProductClick through trackDefault. The points product show and redeem popup
     * methods below use this same key set and differ only in event name.
     */
    fun reportPointsProductClick(
        from: String?, layerId: String?, groupId: String?,
        pointsProductId: String?, pointsProductPrice: Int?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("layer_id", layerId)
            json.put("group_id", groupId)
            json.put("points_product_id", pointsProductId)
            json.put("points_product_price", pointsProductPrice)
            getAnalytics()?.trackDefault("pointsProductClick", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * The event carries no properties of its own; only its name is reported.
     */
    fun reportFeedbackPopupShow() {
        try {
            val json = JSONObject()
            getAnalytics()?.trackStandard("feedbackPopupShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPointsProductShow(
        from: String?, layerId: String?, groupId: String?,
        pointsProductId: String?, pointsProductPrice: Int?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("layer_id", layerId)
            json.put("group_id", groupId)
            json.put("points_product_id", pointsProductId)
            json.put("points_product_price", pointsProductPrice)
            getAnalytics()?.trackDefault("pointsProductShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * The caller's object, or null, goes straight to trackStandard; no keys are added or checked
     * here.
     */
    fun reportEvent(event: String, eventProperties: JSONObject?) {
        try {
            getAnalytics()?.trackStandard(event, eventProperties)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportPointsRedeemPopupShow(
        from: String?, layerId: String?, groupId: String?,
        pointsProductId: String?, pointsProductPrice: Int?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("layer_id", layerId)
            json.put("group_id", groupId)
            json.put("points_product_id", pointsProductId)
            json.put("points_product_price", pointsProductPrice)

            getAnalytics()?.trackDefault("pointsRedeemPopupShow", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends device-state flags through trackSecondary under a fixed event name. Each check is
     * turned into the string "1" or "0", not a boolean.
     */
    fun reportDeviceInfo() {
        try {
            val json = JSONObject()
            // The VPN, root and emulator checks are called directly each time this method runs;
            // nothing is cached here.
            json.put("is_vpn", if (DeviceCheck.isVpnActive()) "1" else "0")
            json.put("is_root", if (DeviceCheck.isRooted()) "1" else "0")
            // isEmulator is given null rather than a context.
            json.put("is_emulator", if (DeviceCheck.isEmulator(null)) "1" else "0")

            // 电池信息
            val batteryInfo = DeviceInfo.getBatteryInfo(AppContextHolder.getContext())
            // When getBatteryInfo returns null, device_power and charging are both absent.
            // Otherwise the pair's first value is device_power and its second is charging.
            batteryInfo?.let {
                json.put("device_power", it.first)
                json.put("charging", it.second)
            }

            getAnalytics()?.trackSecondary("m3x7p_bz", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends pushClick through trackDefault. Every parameter except isPull is nullable and a null
     * removes its key, so is_pull is the only key sure to appear.
     */
    fun reportPushClick(
        parentTaskId: Int?,
        type: String?,
        bookId: String?,
        bookName: String?,
        action: String?,
        isPull: Boolean,
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        sendType: String?,
        contentType: String?,
        timing: String?,
        pushTitle: String?,
        pushContent: String?,
        textTag: String?
    ) {
        try {
            val json = JSONObject()
            json.put("parent_task_id", parentTaskId)
            json.put("type", type)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("layer_id", layerId)
            json.put("layer_name", layerName)
            json.put("group_id", groupId)
            json.put("group_name", groupName)
            json.put("action", action)
            json.put("is_pull", isPull)
            json.put("send_type", sendType)
            json.put("content_type", contentType)
            json.put("timing", timing)
            json.put("push_title", pushTitle)
            json.put("push_content", pushContent)
            json.put("text_tag", textTag)
            getAnalytics()?.trackDefault("pushClick", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends adVideoPlay through trackDefault. All six values are non-null, so every key is
     * present, including error_code and error_detail when the result is a success.
     */
    fun reportAdVideoPlay(
        adId: String, ad_platform: String, result: String, errorCode: Int, error_detail: String,
        placement: String
    ) {
        try {
            val json = JSONObject()
            json.put("ad_id", adId)
            json.put("ad_platform", ad_platform)
            json.put("result", result)
            json.put("error_code", errorCode)
            json.put("error_detail", error_detail)
            json.put("placement", placement)
            getAnalytics()?.trackDefault("adVideoPlay", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends playerLagDuration through trackStandard. The duration is a Long and the lag point an
     * Int, so both stay numeric in the payload.
     */
    fun reportPlayerLagDuration(
        lagPoint: Int, from: String, book_id: String,
        book_name: String, lagDuration: Long, lag_type: String, play_address: String
    ) {
        try {
            val json = JSONObject()
            json.put("lag_point", lagPoint)
            json.put("lag_duration", lagDuration)
            json.put("lag_type", lag_type)
            json.put("from", from)
            json.put("book_id", book_id)
            json.put("book_name", book_name)
            json.put("play_address", play_address)
            getAnalytics()?.trackStandard("playerLagDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends popExposure through trackStandard. When isSecondary is true, the same object is also
     * sent through trackSecondary; false and null both mean a single send.
     */
    fun reportPopExposure(
        from: String?,
        popName: String?,
        bookId: String?,
        bookName: String?,
        bookStatus: String?,
        hasTrailer: Boolean?,
        status: String?,
        chapterId: String?,
        chapterNumber: String?,
        groupId: String?,
        groupName: String?,
        layerId: String?,
        layerName: String?,
        channelId: String?,
        channelName: String?,
        channelType: String?,
        channelPos: Int?,
        subChannelType: String?,
        tagName: String?,
        isSecondary: Boolean?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            // This key is the camelCase "popName", unlike the snake_case keys around it; the
            // check-in pop event uses the same spelling.
            json.put("popName", popName)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("book_status", bookStatus)
            json.put("has_trailer", hasTrailer)
            json.put("status", status)
            json.put("chapter_id", chapterId)
            json.put("chapter_number", chapterNumber)
            json.put("group_id", groupId)
            json.put("group_name", groupName)
            json.put("layer_id", layerId)
            json.put("layer_name", layerName)
            json.put("channel_id", channelId)
            json.put("channel_name", channelName)
            json.put("channel_type", channelType)
            json.put("channel_pos", channelPos)
            json.put("sub_channel_type", subChannelType)
            json.put("tag_name", tagName)
            getAnalytics()?.trackStandard("popExposure", json)
            // The comparison with true is needed because isSecondary is Boolean?, so null counts
            // as not secondary.
            if (isSecondary == true) {
                getAnalytics()?.trackSecondary("popExposure", json)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends claimPrivilege through trackStandard with the type and claim status.
     */
    fun reportClaimPrivilege(type: String, claimStatus: String) {
        try {
            val json = JSONObject()
            json.put("type", type)
            json.put("claim_status", claimStatus)
            getAnalytics()?.trackStandard("claimPrivilege", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends clickFavorite through trackDefault. The object is created before the try and the send
     * comes after the catch, so the event still goes out when a put throws, with whatever keys
     * were added before the failure.
     */
    fun reportClickFavorite(
        from: String, bookId: String?, bookName: String?, chapterId: String?,
        serial_status: String, action: String?, chapterNumber: String?, hintType: String?,
        hintName: String?, bookPos: Int?
    ) {
        val json = JSONObject()
        try {
            json.put("from", from)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("chapter_id", chapterId)
            json.put("serial_status", serial_status)
            json.put("action", action)
            json.put("chapter_number", chapterNumber)
            json.put("hint_type", hintType)
            json.put("hint_name", hintName)
            // book_pos is left out for -1 and, because put removes a key on null, for null as
            // well.
            if (bookPos != -1) {
                json.put("book_pos", bookPos)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        getAnalytics()?.trackDefault("clickFavorite", json)
    }

    /**
     * Sends coldStartDuration through trackStandard; the five timings are Long values and
     * page_message is free text.
     */
    fun reportColdStartDuration(
        applicationLoad: Long,
        pageLoad: Long,
        pageNetwork: Long,
        pageRender: Long,
        coldStartDuration: Long,
        page_message: String
    ) {
        try {
            val json = JSONObject()
            json.put("application_load", applicationLoad)
            json.put("page_load", pageLoad)
            json.put("page_network", pageNetwork)
            json.put("page_render", pageRender)
            json.put("cold_start_duration", coldStartDuration)
            json.put("page_message", page_message)
            getAnalytics()?.trackStandard("coldStartDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends clipboardObtain through trackStandard with a single obtain_status key.
     */
    fun reportClipboardObtain(obtainStatus: String) {
        try {
            val json = JSONObject()
            json.put("obtain_status", obtainStatus)
            getAnalytics()?.trackStandard("clipboardObtain", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * amount goes through put(String, double), which throws JSONException for NaN or infinity. The
     * catch then logs it and emailPopClose is not sent.
     */
    fun reportEmailPopClose(times: Int, from: String, amount: Double, purchase_type: String) {
        try {
            val json = JSONObject()
            json.put("times", times)
            json.put("from", from)
            json.put("amount", amount)
            json.put("purchase_type", purchase_type)
            getAnalytics()?.trackDefault("emailPopClose", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends coldStartPartDuration through trackStandard. Unlike reportColdStartDuration, it
     * carries splash and first-page start times instead of load, network and render parts.
     */
    fun reportColdStartPartDuration(
        applicationLoad: Long,
        splashStartTime: Long,
        firstPageStartTime: Long,
        totalStartTime: Long
    ) {
        try {
            val json = JSONObject()
            json.put("application_load", applicationLoad)
            json.put("splash_start_time", splashStartTime)
            json.put("first_page_start_time", firstPageStartTime)
            json.put("total_start_time", totalStartTime)
            getAnalytics()?.trackStandard("coldStartPartDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Same key set as reportPushClick minus action and is_pull, sent as pushReceive through
     * trackDefault.
     */
    fun reportPushReceive(
        parentTaskId: Int?,
        type: String?,
        bookId: String?,
        bookName: String?,
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        sendType: String?,
        contentType: String?,
        timing: String?,
        pushTitle: String?,
        pushContent: String?,
        textTag: String?
    ) {
        try {
            val json = JSONObject()
            json.put("parent_task_id", parentTaskId)
            json.put("type", type)
            json.put("book_id", bookId)
            json.put("book_name", bookName)
            json.put("layer_id", layerId)
            json.put("layer_name", layerName)
            json.put("group_id", groupId)
            json.put("group_name", groupName)
            json.put("send_type", sendType)
            json.put("content_type", contentType)
            json.put("timing", timing)
            json.put("push_title", pushTitle)
            json.put("push_content", pushContent)
            json.put("text_tag", textTag)
            getAnalytics()?.trackDefault("pushReceive", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Does nothing and sends nothing.
     */
    fun noOp() {
        // 空实现
    }

    /**
     * Sends horizontalSwipe through trackDefault; all four values are nullable and a null removes
     * its key.
     */
    fun reportHorizontalSwipe(
        from: String?, columnId: String?, columnName: String?,
        feedFrom: String?
    ) {
        try {
            val json = JSONObject()
            json.put("from", from)
            json.put("column_id", columnId)
            json.put("column_name", columnName)
            json.put("feed_from", feedFrom)
            getAnalytics()?.trackDefault("horizontalSwipe", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    // Fills a list-click parameter bean, including the wallet balances, and reports it
    fun reportCompositeEvent(
        source: String?,
        feedSource: String?,
        bookId: String?,
        bookName: String?,
        recallId: String?,
        chargeable: Boolean?,
        onShelf: Boolean?,
        serialStatus: String?,
        bsoneBook: Boolean?,
        markType: String?,
        markName: String?,
        channelId: String?,
        channelName: String?,
        channelType: String?,
        channelPos: Int?,
        columnId: String?,
        columnName: String?,
        columnPos: Int?,
        bookPos: Int?,
        dataFrom: String?,
        recCopyType: String?,
        recCopy: String?,
        cardType: String?,
        algorithmRecomDot: String?,
        bookStatus: String?,
        categoryArea: String?,
        categoryTransType: String?,
        categoryPayType: String?,
        categoryTag: String?,
        categoryTagSensor: String?,
        categorySortOrder: String?,
        score: String?,
        popName: String?,
        subChannelType: String?,
        tagName: String?,
        contentPos: Int?
    ) {
        // No JSON is built here, so there is no try/catch. The bean takes the arguments under its
        // own field names, e.g. source goes to from and feedSource to feedFrom.
        val paramBean = ListClickParam().apply {
            this.from = source
            this.feedFrom = feedSource
            this.bookId = bookId
            this.bookName = bookName
            this.bookPos = bookPos
            this.bookStatus = bookStatus
            this.recallId = recallId
            this.isChargeable = chargeable
            this.onShelf = onShelf
            this.serialStatus = serialStatus
            // WalletInfo and UserPrefs are one class imported under two names, so these are the
            // same balances the extension videoPlay reads.
            this.currencyCoins = WalletInfo.getCoins()
            this.currencyBonus = WalletInfo.getBonus()
            this.isBsoneBook = bsoneBook
            this.markType = markType
            this.markName = markName
            this.channelId = channelId
            this.channelName = channelName
            this.channelType = channelType
            this.channelPos = channelPos
            this.columnId = columnId
            this.columnName = columnName
            this.columnPos = columnPos
            this.dataFrom = dataFrom
            this.recCopyType = recCopyType
            this.recCopy = recCopy
            this.cardType = cardType
            this.algorithmRecomDot = algorithmRecomDot
            this.score = score
            this.categoryArea = categoryArea
            this.categoryTransType = categoryTransType
            this.categoryPayType = categoryPayType
            this.categoryTag = categoryTag
            this.categoryTagSensor = categoryTagSensor
            this.categorySortOrder = categorySortOrder
            this.popName = popName
            this.subChannelType = subChannelType
            this.tagName = tagName
            this.contentPos = contentPos
        }
        // trackListClick receives the bean itself; with no service registered, the bean is built
        // and then dropped.
        getAnalytics()?.trackListClick(paramBean)
    }

    /**
     * Sends lagEnd through trackStandard. Compared with playerLagDuration, it adds lag_end_type
     * and has no play_address.
     */
    fun reportLagEnd(
        lagPoint: Int, from: String, book_id: String, book_name: String,
        lagDuration: Long, lag_end_type: String, lag_type: String
    ) {
        try {
            val json = JSONObject()
            json.put("lag_point", lagPoint)
            json.put("from", from)
            json.put("book_id", book_id)
            json.put("book_name", book_name)
            json.put("lag_duration", lagDuration)
            json.put("lag_end_type", lag_end_type)
            json.put("lag_type", lag_type)
            getAnalytics()?.trackStandard("lagEnd", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends pullBook through trackDefault with attribution data; originLink is sent not as given
     * but as LinkEncryptor's output.
     */
    fun reportPullBook(
        attributionMode: String?,
        mcid: String?,
        originLink: String?,
        failed_desc: String,
        chapterId: String?,
        actionType: String?,
        videoOpenFrom: String?,
        currentBid: String?
    ) {
        // The object is declared outside the try but sent inside it. Unlike reportClickFavorite, a
        // failed put here means no pullBook event.
        val json = JSONObject()
        try {
            json.put("attribution_mode", attributionMode)
            json.put("mcid", mcid)
            // LinkEncryptor is the import alias of crypto.AesHexEncryptor; its result, not the raw
            // link, is what origin_link holds.
            json.put("origin_link", LinkEncryptor.encrypt(originLink))
            json.put("failed_desc", failed_desc)
            json.put("chapter_id", chapterId)
            json.put("action_type", actionType)
            json.put("video_open_from", videoOpenFrom)
            json.put("current_bid", currentBid)
            getAnalytics()?.trackDefault("pullBook", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }






    /**
     * Sends LocalPushSend through trackEvent. The event id goes under the key held in
     * MembershipEventNames.EVENT_ID_KEY, while every other key is a literal.
     */
    fun reportLocalPushSend(
        parentTaskId: Int?,
        eventId: String?,
        bookId: String?,
        bookName: String?,
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        timing: String?,
        pushTitle: String?,
        pushContent: String?,
        textTag: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("parent_task_id", parentTaskId)
            jsonObject.put(MembershipEventNames.EVENT_ID_KEY, eventId)
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_name", bookName)
            jsonObject.put("layer_id", layerId)
            jsonObject.put("layer_name", layerName)
            jsonObject.put("group_id", groupId)
            jsonObject.put("group_name", groupName)
            jsonObject.put("timing", timing)
            jsonObject.put("push_title", pushTitle)
            jsonObject.put("push_content", pushContent)
            jsonObject.put("text_tag", textTag)
            getAnalytics()?.trackEvent("LocalPushSend", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    fun reportPurchaseCenterPay(
        from: String,
        route_source: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        givenCoins: Int,
        givenBonus: Int,
        isSelectAmount: Boolean,
        sub_type: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double,
        amount: Double,
        purchaseSceneType: String?,
        noautoSub: Boolean?,
        recommendSku: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            // Balances and the first-purchase flag come from UserState at call time, not from the
            // caller. UserState is a different class from the UserPrefs read by videoPlay.
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            // The select-amount flag is sent as one of two fixed Chinese strings, not as a
            // boolean, so consumers see text.
            jsonObject.put("is_select_amount", if (isSelectAmount) "是" else "否")
            jsonObject.put("sub_type", sub_type)
            // purchase_template is fixed to "top up center" here, whereas the item and pop
            // purchase methods take it as a parameter.
            jsonObject.put("purchase_template", "top up center")
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            jsonObject.put("amount", amount)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            jsonObject.put("noauto_sub", noautoSub)
            jsonObject.put("recommend_sku", recommendSku)
            getAnalytics()?.trackEvent("purchaseCenterPay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends H5AdEndDisplay through logEvent; page_duration is a Long taken as given, with no range
     * check.
     */
    fun reportH5AdEndDisplay(
        groupId: String,
        groupName: String,
        layerId: String,
        layerName: String,
        pageDuration: Long,
        rewards: Int
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("group_id", groupId)
            jsonObject.put("group_name", groupName)
            jsonObject.put("layer_id", layerId)
            jsonObject.put("layer_name", layerName)
            jsonObject.put("page_duration", pageDuration)
            jsonObject.put("rewards", rewards)
            getAnalytics()?.logEvent("H5AdEndDisplay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    // 会员播放弹窗相关埋点
    fun reportMemberPlayVideoToast(type: String) {
        // Sends memberPlayVideoToast through logEvent with only the type.
        try {
            val json = JSONObject()
            json.put("type", type)
            getAnalytics()?.logEvent("memberPlayVideoToast", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends client_event_report through logEvent. A null mediationType removes mediation_type,
     * while book_id and pay_amount are skipped when empty instead.
     */
    fun reportClientEvent(
        event_name: String,
        report_type: String,
        report_time: String,
        isSuccess: Boolean,
        book_id: String,
        pay_amount: String,
        mediationType: String?
    ) {
        try {
            val json = JSONObject()
            json.put("event_name", event_name)
            json.put("report_type", report_type)
            json.put("report_time", report_time)
            json.put("is_success", isSuccess)
            json.put("mediation_type", mediationType)

            // Emptiness is checked with isNotEmpty, so "" leaves the key out but a single space is
            // still sent.
            if (book_id.isNotEmpty()) {
                json.put("book_id", book_id)
            }
            if (pay_amount.isNotEmpty()) {
                json.put("pay_amount", pay_amount)
            }
            getAnalytics()?.logEvent("client_event_report", json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun reportVideoPlayCoinUpgrade(isShow: Boolean, stage: String) {
        try {
            val json = JSONObject()
            json.put("membership_stage", stage)
            // isShow picks between the Show and Click event names; the payload is the same either
            // way.
            val eventName = if (isShow) "videoPlayCoinUpgradeMembershipsShow" else "videoPlayCoinUpgradeMembershipsClick"
            getAnalytics()?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * Sends emailPopShow through trackEvent, while the matching close event goes through
     * trackDefault; both carry the same four keys.
     */
    fun reportEmailPopShow(times: Int, from: String, amount: Double, purchase_type: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("times", times)
            jsonObject.put("from", from)
            jsonObject.put("amount", amount)
            jsonObject.put("purchase_type", purchase_type)
            getAnalytics()?.trackEvent("emailPopShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * isShow selects the Show or Click event. Both carry share_type and share_method, and each is
     * removed when null.
     */
    fun reportMemberPageShareMethod(
        isShow: Boolean,
        shareMethod: String?,
        shareType: String?
    ) {
        try {
            val json = JSONObject()
            json.put("share_type", shareType)
            json.put("share_method", shareMethod)
            val eventName = if (isShow) "memberPageShareMethodShow" else "memberPageShareMethodClick"
            getAnalytics()?.logEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * Sends purchaseCenterShow through trackEvent. The balances, first-purchase flag and local
     * layer and group ids are read from UserState at call time.
     */
    fun reportPurchaseCenterShow(
        from: String,
        route_source: String,
        purchase_id: List<String>
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            // The list of purchase ids is put as the given List object.
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("local_layer_id", UserState.localLayerId())
            jsonObject.put("local_group_id", UserState.localGroupId())
            jsonObject.put("purchase_template", "top up center")
            getAnalytics()?.trackEvent("purchaseCenterShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Wraps the event in PerfParams as a COUNT with a fixed value of 1 and hands it to trackPerf;
     * params may be null.
     */
    fun reportCountEvent(eventName: String, params: JSONObject?) {
        try {
            val perfParams = PerfParams(eventName, PerfEventType.COUNT, 1L, params)
            getAnalytics()?.trackPerf(perfParams)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends purchaseItemRemove through trackEvent. Every value comes from the caller and no
     * balances are read; the three local-currency strings and subType drop out when null.
     */
    fun reportPurchaseItemRemove(
        from: String,
        route_source: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        amount: Double,
        givenCoins: Int,
        givenBonus: Int,
        localCurrency: String?,
        localSign: String?,
        localPrice: String?,
        subType: String?,
        purchase_template: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("amount", amount)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            jsonObject.put("local_currency", localCurrency)
            jsonObject.put("local_sign", localSign)
            jsonObject.put("local_price", localPrice)
            jsonObject.put("sub_type", subType)
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            getAnalytics()?.trackEvent("purchaseItemRemove", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends purchaseItemShow through trackEvent. It has the base keys of purchaseItemRemove, plus
     * scene, auto-subscription, SKU, chapter type, section and button fields.
     */
    fun reportPurchaseItemShow(
        from: String,
        route_source: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        amount: Double,
        givenCoins: Int,
        givenBonus: Int,
        localCurrency: String?,
        localSign: String?,
        localPrice: String?,
        subType: String?,
        purchase_template: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double,
        purchaseSceneType: String,
        noautoSub: Boolean?,
        recommendSku: String?,
        chapterType: String?,
        sectionId: Int?,
        buttonTitle: String?,
        buttonPos: Int?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("amount", amount)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            jsonObject.put("local_currency", localCurrency)
            jsonObject.put("local_sign", localSign)
            jsonObject.put("local_price", localPrice)
            jsonObject.put("sub_type", subType)
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            jsonObject.put("noauto_sub", noautoSub)
            // The key is spelled recommend_SKU here but recommend_sku in reportPurchaseCenterPay.
            // Keys are case-sensitive, so the service receives them as two different properties.
            jsonObject.put("recommend_SKU", recommendSku)
            jsonObject.put("chapter_type", chapterType)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("button_pos", buttonPos)

            getAnalytics()?.trackEvent("purchaseItemShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Like reportCountEvent, but marked TIME and carrying the caller's time value instead of 1.
     */
    fun reportTimeEvent(eventName: String, time: Long, params: JSONObject?) {
        try {
            val perfParams = PerfParams(eventName, PerfEventType.TIME, time, params)
            getAnalytics()?.trackPerf(perfParams)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends getShareCoinTipShow through logEvent; the event name differs from the method name.
     */
    fun reportShareCoinTip(from: String, share_reward_toast: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("share_reward_toast", share_reward_toast)
            getAnalytics()?.logEvent("getShareCoinTipShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends purchasePopPay through trackEvent, adding the UserState balances and first-purchase
     * flag to the 31 caller values.
     */
    fun reportPurchasePopPay(
        from: String,
        route_source: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        recall_id: String,
        onShelf: Boolean,
        serial_status: String,
        layer_id: String,
        group_id: String,
        purchase_type: String,
        operate_id: String,
        operate_name: String,
        purchase_id: String,
        product_id: String,
        amount: Double,
        givenCoins: Int,
        givenBonus: Int,
        isBsoneBook: Boolean,
        isSelectAmount: Boolean,
        sub_type: String,
        purchase_template: String,
        subscribe_type: String,
        originalPrice: Double,
        coupons: Double,
        chapterType: String?,
        sectionId: Int?,
        buttonTitle: String?,
        buttonPos: Int?,
        purchaseSceneType: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("route_source", route_source)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("recall_id", recall_id)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            jsonObject.put("operate_id", operate_id)
            jsonObject.put("operate_name", operate_name)
            jsonObject.put("purchase_type", purchase_type)
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("product_id", product_id)
            jsonObject.put("amount", amount)
            jsonObject.put("given_coins", givenCoins)
            jsonObject.put("given_bonus", givenBonus)
            jsonObject.put("is_bsone_book", isBsoneBook)
            // Uses the same fixed Chinese yes/no encoding of the select-amount flag as
            // reportPurchaseCenterPay.
            jsonObject.put("is_select_amount", if (isSelectAmount) "是" else "否")
            jsonObject.put("sub_type", sub_type)
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("subscribe_type", subscribe_type)
            jsonObject.put("original_price", originalPrice)
            jsonObject.put("coupons", coupons)
            jsonObject.put("chapter_type", chapterType)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("button_pos", buttonPos)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            getAnalytics()?.trackEvent("purchasePopPay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * isShow chooses bottomadShow or bottomadClose; uid is read from UserState at call time.
     */
    fun reportBottomAd(isShow: Boolean, bottomAdPlacement: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("uid", UserState.uid())
            jsonObject.put("bottomad_adPlacement", bottomAdPlacement)
            val eventName = if (isShow) "bottomadShow" else "bottomadClose"
            getAnalytics()?.logEvent(eventName, jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * rewards is nullable, and a null removes its key, so a Show event can go out with only
     * share_method.
     */
    fun reportRewardPageShareMethod(isShow: Boolean, shareMethod: String?, rewards: Int?) {
        try {
            val json = JSONObject()
            json.put("rewards", rewards)
            json.put("share_method", shareMethod)
            val eventName = if (isShow) "rewardPageShareMethodShow" else "rewardPageShareMethodClick"
            getAnalytics()?.logEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * Sends purchasePopShow twice: first through logEvent without the recommendation key, then
     * through logRecommendEvent with algorithm_recom_dot added.
     */
    fun reportPurchasePopShow(
        from: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_number: String,
        onShelf: Boolean,
        serial_status: String,
        route_source: String,
        purchase_id: List<String>,
        totalChapterNum: Int,
        layer_id: String,
        group_id: String,
        isBsoneBook: Boolean,
        purchase_template: String,
        algorithmRecomDot: String?,
        chapterType: String?,
        sectionId: Int?,
        buttonTitle: String?,
        buttonPos: Int?,
        purchaseSceneType: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)
            jsonObject.put("route_source", route_source)
            jsonObject.put("is_first_purchase", UserState.isFirstPurchase())
            jsonObject.put("purchase_id", purchase_id)
            jsonObject.put("currency_coins", UserState.currencyCoins())
            jsonObject.put("currency_bonus", UserState.currencyBonus())
            jsonObject.put("total_chapter_num", totalChapterNum)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("group_id", group_id)
            jsonObject.put("is_bsone_book", isBsoneBook)
            jsonObject.put("local_layer_id", UserState.localLayerId())
            jsonObject.put("local_group_id", UserState.localGroupId())
            jsonObject.put("purchase_template", purchase_template)
            jsonObject.put("chapter_type", chapterType)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("button_pos", buttonPos)
            jsonObject.put("purchase_scene_type", purchaseSceneType)
            // This send happens before algorithm_recom_dot is put, so that key was not in the
            // object when logEvent was called.
            getAnalytics()?.logEvent("purchasePopShow", jsonObject)

            // 算法推荐埋点
            jsonObject.put("algorithm_recom_dot", algorithmRecomDot)
            // The second send reuses the same object. A null algorithmRecomDot removes the key,
            // leaving the two payloads alike apart from the method used.
            getAnalytics()?.logRecommendEvent("purchasePopShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }






    /**
     * Reads getAnalytics() on each access; since that value is cached in a lazy, no new lookup
     * happens after the first.
     */
    val tracker: AccountService?
        get() = getAnalytics()

    /**
     * isShow chooses playPageShareShow or playPageShareClick. from is required, while the book id
     * and chapter number may be null and then drop out.
     */
    fun playPageShare(isShow: Boolean, bookId: String?, chapterNumber: String?, from: String) {
        try {
            val json = JSONObject().apply {
                put("book_id", bookId)
                put("chapter_number", chapterNumber)
                put("from", from)
            }
            val eventName = if (isShow) "playPageShareShow" else "playPageShareClick"
            tracker?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Same Show/Click split as playPageShare, with share method, reward tip and share type added;
     * each null removes its key.
     */
    fun playPageShareMethod(
        isShow: Boolean,
        bookId: String?,
        chapterNumber: String?,
        shareMethod: String?,
        from: String?,
        shareRewardTip: String?,
        shareType: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("book_id", bookId)
                put("chapter_number", chapterNumber)
                put("share_method", shareMethod)
                put("from", from)
                put("share_reward_tip", shareRewardTip)
                put("share_type", shareType)
            }
            val eventName = if (isShow) "playPageShareMethodShow" else "playPageShareMethodClick"
            tracker?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Reports a purchase outcome twice. trackEvent gets the result and order data; then
     * algorithm_recom_dot is added and sendEvent gets the same object.
     */
    fun trackPurchaseResult(
        result_num: Int,
        orderId: String?,
        error_detail: String?,
        from: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_number: String?,
        layer_id: String?,
        group_id: String?,
        purchase_type: String,
        purchase_id: String?,
        product_id: String?,
        amount: Double,
        given_coins: Int,
        given_bonus: Int,
        error_code: Int,
        billingResponseCode: Int?,
        uiMessage: String?,
        purchaseType: String?,
        algorithm_recom_dot: String?
    ) {
        val json = JSONObject()
        try {
            json.put(
                "result",
                when {
                    // The first branch wins, so a result_num of 1 is "success" whatever error_code
                    // says. Otherwise error_code picks the label: result_num 0 with error_code 36
                    // gives "user_cancel", and an unlisted code such as 5 gives "payment_failed".
                    result_num == 1 -> "success"
                    36 == error_code -> "user_cancel"
                    20 == error_code -> "order_failed"
                    21 == error_code -> "check_failed"
                    else -> "payment_failed"
                }
            )
            // Each nullable string is wrapped, so a null orderId still yields "order_id":"" in
            // both sends.
            json.put("order_id", emptyIfNull(orderId))
            json.put("error_detail", emptyIfNull(error_detail))
            json.put("from", emptyIfNull(from))
            json.put("book_id", emptyIfNull(book_id))
            json.put("book_name", emptyIfNull(book_name))
            json.put("chapter_id", emptyIfNull(chapter_id))
            json.put("chapter_number", emptyIfNull(chapter_number))
            json.put("layer_id", emptyIfNull(layer_id))
            json.put("group_id", emptyIfNull(group_id))
            json.put("purchase_type", emptyIfNull(purchase_type))
            json.put("purchase_id", emptyIfNull(purchase_id))
            json.put("product_id", emptyIfNull(product_id))
            // pay_method is fixed and does not come from the caller.
            json.put("pay_method", "google_pay")
            // The first-purchase flag comes from UserStore here, while the other purchase events
            // read it from UserState.
            json.put("is_first_purchase", UserStore.isFirstPurchase())
            json.put("product_id", emptyIfNull(product_id))
            json.put("amount", amount)
            json.put("given_coins", given_coins)
            json.put("given_bonus", given_bonus)
            json.put("error_code", error_code)
            // billingResponseCode and uiMessage are not wrapped, so a null removes
            // billingResultCode or billingResultMessage.
            json.put("billingResultCode", billingResponseCode)
            json.put("billingResultMessage", uiMessage)
            json.put("purchase_template", purchaseType)
            tracker?.trackEvent("purchaseResult", json)
            json.put("algorithm_recom_dot", algorithm_recom_dot)
            // sendEvent receives the trackEvent payload plus algorithm_recom_dot; a null value
            // removes that key, which makes the two payloads identical.
            tracker?.sendEvent("purchaseResult", json)
        } catch (exception: JSONException) {
            XlogUtils.logError(exception)
        }
    }

    /**
     * Sends toastShow through trackEvent with the toast type.
     */
    fun trackToast(type: String) {
        try {
            val json = JSONObject().apply {
                put("type", type)
            }
            tracker?.trackEvent("toastShow", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    fun resubscribeNotice(isShow: Boolean, style: String?, content: String?, button: String?) {
        try {
            val json = JSONObject().apply {
                // The parameter named style is sent as resubscribe_title.
                put("resubscribe_title", style)
                put("resubscribe_content", content)
                put("resubscribe_button", button)
            }
            val eventName = if (isShow) "resubscribeNoticeShow" else "resubscribeNoticeClick"
            tracker?.trackEvent(eventName, json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Sends pushClick through reportEvent, a different path from the trackDefault used by
     * reportPushClick, with its own key set.
     */
    fun pushClick(
        parent_task_id: String,
        action_type: String,
        push_tittle: String,
        push_content: String,
        push_source: String,
        layer_id: String,
        layer_name: String,
        first_visit: Boolean,
        isFloat: Boolean,
        type: String?,
        Pic: Boolean,
        Button: Boolean,
        Label: Boolean,
        book_id: String?,
        book_name: String?,
        send_type: String?,
        send_timing: String?,
        content_type: String?,
        text_tag: String?,
        group_id: String?,
        group_name: String?,
        count_down: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("parent_task_id", parent_task_id)
                put("action_type", action_type)
                put("push_tittle", push_tittle)
                put("push_content", push_content)
                put("push_source", push_source)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("first_visit", first_visit)
                put("isFloat", isFloat)
                put("type", type)
                put("Pic",Pic)
                put("Button", Button)
                put("Label", Label)
                put("book_id", book_id)
                put("book_name", book_name)
                put("send_type", send_type)
                put("send_timing", send_timing)
                put("content_type", content_type)
                put("text_tag", text_tag)
                put("group_id",  group_id)
                put("group_name", group_name)
                put("count_down", count_down)
            }
            tracker?.reportEvent("pushClick", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Sends playDuration through reportEvent with six values. No duration check runs here, so a
     * duration of 0 is sent as 0.
     */
    fun playDuration(
        from: String,
        book_id: String,
        book_name: String,
        duration: Int,
        length: Int,
        position: Float
    ) {
        try {
            val json = JSONObject().apply {
                put("from", from)
                put("book_id", book_id)
                put("book_name", book_name)
                put("duration", duration)
                put("position", position)
                put("length", length)
            }
            tracker?.reportEvent("playDuration", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Hands both the build and the reportEvent send of maxadShow to TaskManager.ioTask; the
     * nullable ad values drop their keys when null.
     */
    fun maxadShow(
        maxad_adtype: String,
        maxad_adsize: String?,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String?,
        maxad_adPlacement: String,
        new_max_ad_revenue: Double?,
        maxad_revenuePrecision: String?,
        maxad_requestLatency: Long?,
        maxad_DSPName: String?,
        maxad_DSPIdentifier: String?,
        layer_id: String,
        layer_name: String,
        group_id: String,
        group_name: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_name: String,
        chapter_number: String,
        play_source: String,
        play_source_name: String,
        operation_source: String?,
        request_type: String,
        mediation_type: String,
        operation_name: String,
        operation_id: String,
        operation_position: String,
        operation_type: String,
        task_id: String,
        task_type: String
    ) {
        // The event is built and sent off the calling thread
        TaskManager.ioTask {
            // The catch is inside the task, so a JSON failure is logged there and never propagates
            // to the caller of maxadShow.
            try {
                val json = JSONObject().apply {
                    put("maxad_adtype", maxad_adtype)
                    put("maxad_adsize", maxad_adsize)
                    put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
                    put("maxad_networkName", maxad_networkName)
                    put("maxad_adPlacement", maxad_adPlacement)
                    put("new_max_ad_revenue", new_max_ad_revenue)
                    put("maxad_revenuePrecision", maxad_revenuePrecision)
                    put("maxad_requestLatency", maxad_requestLatency)
                    put("maxad_DSPName", maxad_DSPName)
                    put("maxad_DSPIdentifier", maxad_DSPIdentifier)
                    put("layer_id", layer_id)
                    put("layer_name", layer_name)
                    put("group_id", group_id)
                    put("group_name", group_name)
                    put("book_id", book_id)
                    put("book_name", book_name)
                    put("chapter_id", chapter_id)
                    put("chapter_name", chapter_name)
                    put("chapter_number", chapter_number)
                    put("play_source", play_source)
                    put("play_source_name", play_source_name)
                    put("operation_source", operation_source)
                    put("request_type", request_type)
                    put("mediation_type", mediation_type)
                    put("operation_name", operation_name)
                    put("operation_id", operation_id)
                    put("operation_position", operation_position)
                    put("operation_type", operation_type)
                    put("task_id", task_id)
                    put("task_type", task_type)
                }
                tracker?.reportEvent("maxadShow", json)
            } catch (e: JSONException) {
                XlogUtils.logError(e)
            }
        }
    }

    /**
     * Fills a ButtonClickParam, imported as EventParams, and hands it to trackButtonClick. No JSON
     * is built, so there is no try/catch, and several arguments land under other field names.
     */
    fun trackEventParams(
        eventName: String?,
        eventType: String?,
        from: String?,
        button_name: String?,
        button_title: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_name: String?,
        chapter_number: String?,
        chapter_type: String?,
        has_ads_unlock_button: Boolean?,
        hint_type: String?,
        hint_name: String?,
        book_pos: Int?,
        product_id: String?,
        reco_book_id: String?,
        reco_book_name: String?,
        button_pos: String?,
        type: String?,
        start_time: Long?,
        end_time: Long?,
        is_preset: Boolean?,
        query: String?,
        score: String?,
        channel_id: String?,
        channel_name: String?,
        channel_pos: Int?,
        channel_type: String?,
        column_id: String?,
        column_name: String?,
        column_pos: Int?,
        mark_type: String?,
        mark_name: String?,
        creator_code: Boolean?,
        creator_code_channel: String?,
        creator_code_generation: String?,
        creator_mcn_info: String?,
        media_code: String?,
        popName: String?,
        layer_id: String?,
        layer_name: String?,
        group_id: String?,
        group_name: String?,
        ele_content: String?,
        rate_score: Int?,
        has_comment: Boolean?,
        sub_channel_type: String?,
        is_select_pay: Boolean?,
        coins: Int?,
        button_pos1: Int?,
        featured_section_id: Int?,
        tag_name: String?,
        report_db: Boolean?,
        subscription_panel: String?
    ) {
        val params = EventParams().apply {
            this.eventName = eventName
            this.eventType = eventType
            this.buttonName = button_name
            this.buttonTitle = button_title
            this.bookId = book_id
            this.bookName = book_name
            this.chapterId = chapter_id
            this.chapterName = chapter_name
            this.chapterNumber = chapter_number
            this.hasAdsUnlockButton = has_ads_unlock_button
            this.hintType = hint_type
            this.hintName = hint_name
            this.bookPos = book_pos
            this.productId = product_id
            // reco_book_id and reco_book_name go to endRecId and endRecName.
            this.endRecId = reco_book_id
            this.endRecName = reco_book_name
            // Balances come from UserStore at call time.
            this.currencyCoins = UserStore.getCoins()
            this.currencyBonus = UserStore.getBonus()
            // button_pos, a String, goes to operationPosition, while button_pos1, an Int, goes to
            // buttonPos further down.
            this.operationPosition = button_pos
            this.type = type
            this.subscribeStartTime = start_time
            this.subscribeEndTime = end_time
            this.subscriptionPanel = subscription_panel
            this.isPreset = is_preset
            this.query = query
            this.from = from
            this.score = score
            this.channelId = channel_id
            this.channelName = channel_name
            this.channelPos = channel_pos
            this.channelType = channel_type
            this.columnId = column_id
            this.columnName = column_name
            this.columnPos = column_pos
            this.markType = mark_type
            this.markName = mark_name
            this.creatorCode = creator_code
            this.creatorCodeChannel = creator_code_channel
            this.creatorCodeGeneration = creator_code_generation
            this.creatorMcnInfo = creator_mcn_info
            this.mediaCode = media_code
            this.popName = popName
            this.groupId = group_id
            this.groupName = group_name
            this.layerId = layer_id
            this.layerName = layer_name
            this.ele_content = ele_content
            this.rateScore = rate_score
            this.hasComment = has_comment
            this.subChannelType = sub_channel_type
            this.tag_name = tag_name
            // is_select_pay maps to isChoicePay, and featured_section_id maps to sectionId a few
            // lines below.
            this.isChoicePay = is_select_pay
            this.coins = coins
            this.buttonPos = button_pos1
            this.chapterType = chapter_type
            this.sectionId = featured_section_id
            this.reportDB = report_db
        }
        tracker?.trackButtonClick(params)
    }

    /**
     * The key for times is a constant from another class, not a literal; the pop_type key is
     * literal. The event goes through reportEvent.
     */
    fun notificationPopClose(times: Int, pop_type: String) {
        try {
            val json = JSONObject().apply {
                put(WUNcnqLmpWhy.kFCKJUp, times)
                put("pop_type", pop_type)
            }
            tracker?.reportEvent("notificationPopClose", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * A three-field videoPlay sent through reportEvent. It shares its name with the longer
     * overloads, and the argument list decides at compile time which one runs.
     */
    fun videoPlay(from: String, book_id: String, book_name: String) {
        try {
            val json = JSONObject().apply {
                put("from", from)
                put("book_id", book_id)
                put("book_name", book_name)
            }
            tracker?.reportEvent("videoPlay", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Sends maxadAdinternalClick through reportEvent; every parameter is non-null, so all twenty
     * keys are present.
     */
    fun trackMaxadInternalClick(
        maxad_adtype: String,
        maxad_adsize: String,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        maxad_adPlacement: String,
        new_max_ad_revenue: Double,
        maxad_revenuePrecision: String,
        maxad_requestLatency: Long,
        maxad_DSPName: String,
        maxad_DSPIdentifier: String,
        layer_id: String,
        layer_name: String,
        group_id: String,
        group_name: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_name: String,
        chapter_number: String,
        mediation_type: String
    ) {
        try {
            val json = JSONObject().apply {
                put("maxad_adtype", maxad_adtype)
                put("maxad_adsize", maxad_adsize)
                put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
                put("maxad_networkName", maxad_networkName)
                put("maxad_adPlacement", maxad_adPlacement)
                // The revenue goes through JsonUtils.invoke here, while the other MAX events use
                // JsonUtils.formatRevenue or formatDouble.
                put("new_max_ad_revenue", JsonUtils.invoke(new_max_ad_revenue))
                put("maxad_revenuePrecision", maxad_revenuePrecision)
                put("maxad_requestLatency", maxad_requestLatency)
                put("maxad_DSPName", maxad_DSPName)
                put("maxad_DSPIdentifier", maxad_DSPIdentifier)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("group_id", group_id)
                put("group_name", group_name)
                put("book_id", book_id)
                put("book_name", book_name)
                put("chapter_id", chapter_id)
                put("chapter_name", chapter_name)
                put("chapter_number", chapter_number)
                put("mediation_type", mediation_type)
            }
            tracker?.reportEvent("maxadAdinternalClick", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Sends notificationPopOpen through reportEvent with times, timing and pop type.
     */
    fun notificationPopOpen(times: Int, timing: String, popType: String) {
        try {
            val json = JSONObject().apply {
                put("times", times)
                put("timing", timing)
                put("pop_type", popType)
            }
            tracker?.reportEvent("notificationPopOpen", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Same fields as pushClick minus first_visit, sent as pushReceive through reportEvent, plus an
     * appname marker when the app is in the background.
     */
    fun pushReceive(
        parent_task_id: String,
        action_type: String,
        push_tittle: String,
        push_content: String,
        push_source: String,
        layer_id: String,
        layer_name: String,
        isFloat: Boolean,
        type: String?,
        Pic: Boolean,
        Button: Boolean,
        Label: Boolean,
        book_id: String?,
        book_name: String?,
        send_type: String?,
        send_timing: String?,
        content_type: String?,
        text_tag: String?,
        group_id: String?,
        group_name: String?,
        count_down: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("parent_task_id", parent_task_id)
                put("action_type", action_type)
                put("push_tittle", push_tittle)
                put("push_content", push_content)
                put("push_source", push_source)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("isFloat", isFloat)
                put("type", type)
                put("Pic", Pic)
                put("Button", Button)
                put("Label", Label)
                put("book_id", book_id)
                put("book_name", book_name)
                put("send_type", send_type)
                put("send_timing", send_timing)
                put("content_type", content_type)
                put("text_tag", text_tag)
                put("group_id", group_id)
                put("group_name", group_name)
                put("count_down", count_down)
                // appname is added only while DeviceInfo reports the app as backgrounded; in the
                // foreground the key is absent.
                if (DeviceInfo.isAppBackground()) {
                    put("appname", "PushServiceEx")
                }
            }
            tracker?.reportEvent("pushReceive", json)
        } catch (e: JSONException) {
            XlogUtils.logError(e)
        }
    }

    /**
     * Passes seven values straight to trackListImpSimple; no JSON is built and nothing is caught
     * here.
     */
    fun trackPop(
        from: String,
        feed_from: String,
        popName: String?,
        tabPos: Int,
        score: String,
        layerName: String?,
        groupId: String?
    ) {
        // Arguments are forwarded by position, so their order here must match the parameter order
        // of trackListImpSimple.
        tracker?.trackListImpSimple(from, feed_from, popName, tabPos, score, layerName, groupId)
    }





    /**
     * 记录广告内部点击事件
     */
    fun reportMaxAdInternalClick(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        max_ad_revenue: Double,
        maxad_adUnitIdentifier: String, //广告代码位
        maxad_networkName: String, //广告网络名称
        adcycle_id: String, //广告循环id
        request_type: String,
    ) {
        // Sends maxadAdinternalClick through logEvent. That is the same event name
        // trackMaxadInternalClick sends through reportEvent, but here with adcycle_id and
        // request_type instead of DSP and book data.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            // The revenue is formatted by JsonUtils.formatRevenue before it goes in.
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(max_ad_revenue))
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            getAnalytics()?.logEvent("maxadAdinternalClick",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 记录广告加载失败事件
     */
    fun reportMaxAdLoadingFailed(
        maxad_adtype: String,
        group_id: String?,
        group_name: String?,
        layer_id: String?,
        layer_name: String?,
        maxad_adPlacement: String,
        max_ad_revenue: Double,
        maxad_adUnitIdentifier: String, //广告代码位
        maxad_networkName: String, //广告网络名称
        adcycleId: String?, //广告循环id
        request_type: String,
        mediation_type: String?,
    ) {
        // The group and layer values and adcycleId may be null here, and then their keys are
        // dropped; the revenue is formatted as in the other MAX events.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(max_ad_revenue))
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("adcycle_id", adcycleId)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            // Sent as maxadLoadingFailed through logEvent, the same event name
            // reportMaxAdLoadingFailedDetail uses.
            getAnalytics()?.logEvent("maxadLoadingFailed",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 记录广告展示事件
     */
    fun reportMaxAdShow(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        max_ad_revenue: Double,
        maxad_adUnitIdentifier: String, //广告代码位
        maxad_networkName: String, //广告网络名称
        adcycle_id: String, //广告循环id
        request_type: String,
        is_played: Int, //是否播放
    ) {
        // Sends maxadShow through logEvent, unlike maxadShow above, which goes through reportEvent
        // on a background task. is_played is the caller's Int.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(max_ad_revenue))
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            // is_played is a non-null Int, so the key is present in every maxadShow from this
            // method.
            jsonObject.put("is_played", is_played)
            getAnalytics()?.logEvent("maxadShow",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * 解锁确认上报
     */
    fun reportUnlockConfirm(
        book_id: String, book_name: String, chapter_id: String,
        chapter_number: String, on_shelf: Boolean, serial_status: String
    ) {
        // Sends unlockConfirm through logEvent, with balances read from UserPrefs at call time.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("on_shelf", on_shelf)
            jsonObject.put("serial_status", serial_status)
            jsonObject.put("currency_coins", UserPrefs.getCoins())
            jsonObject.put("currency_bonus", UserPrefs.getBonus())
            getAnalytics()?.logEvent("unlockConfirm",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 解锁方式切换上报
     */
    fun reportUnlockSwitch(
        from: String, action: String, book_id: String?,
        chapter_id: String?, on_shelf: Boolean, serial_status: String?
    ) {
        // The object is built outside the try but sent inside it, so a failed put means no
        // unlockSwitch event.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("from", from)
            jsonObject.put("action", action)
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("on_shelf", on_shelf)
            jsonObject.put("serial_status", serial_status)
            jsonObject.put("currency_coins", UserPrefs.getCoins())
            jsonObject.put("currency_bonus", UserPrefs.getBonus())
            getAnalytics()?.logEvent("unlockSwitch",jsonObject)
        } catch ( e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends maxadHidden through logEvent. islooptimes goes out under the key duration and, being
     * Long?, drops that key when null.
     */
    fun reportMaxAdHidden(
        group_id: String, group_name: String,
        layer_id: String, layer_name: String,
        maxad_DSPIdentifier: String?, maxad_DSPName: String?,
        maxad_adPlacement: String, maxad_revenue: Double,
        maxad_adUnitIdentifier: String, maxad_adtype: String,
        maxad_networkName: String, maxad_revenuePrecision: String?,
        adcycleId: String?, request_type: String,
        mediation_type: String, islooptimes: Long?,
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_DSPIdentifier", maxad_DSPIdentifier)
            jsonObject.put("maxad_DSPName", maxad_DSPName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(maxad_revenue))
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_revenuePrecision", maxad_revenuePrecision)
            jsonObject.put("adcycle_id", adcycleId)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            jsonObject.put("duration", islooptimes)
            getAnalytics()?.logEvent("maxadHidden", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }


    /**
     * 上报刷新事件
     */
    fun reportRefresh(from: String, book_id: String?, chapter_id: String?, chapter_number: String?) {
        // The send comes after the catch, so refresh is posted even when a put fails, with the
        // keys added up to that point.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        getAnalytics()?.postEvent("refresh",jsonObject)
    }

    /**
     * 设置用户属性 app_icon_type
     */
    fun reportAppIconType(app_icon_type: String) {
        // Sets a user profile property through the SensorsDataAPI singleton directly, bypassing
        // AccountService, so it runs even when no service is registered.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("app_icon_type", app_icon_type)
            SensorsDataAPI.sharedInstance().profileSet(jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * @param maxad_adtype 广告类型
     * @param maxad_adUnitIdentifier 广告代码位
     */
    fun reportMaxAdLoadingFailedDetail(maxad_adUnitIdentifier: String, maxad_adtype: String,
                                       maxad_loading_fail_message: String, maxad_loading_fail_code: String,
                                       mediated_network_error_message: String?, network_error_info: String?,
                                       request_type: String,
                                       mediation_type: String?, network_name: String?
    ) {
        // Reports a load failure with its message and code under the same maxadLoadingFailed name
        // as reportMaxAdLoadingFailed, so the two share one event name with different keys.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_loading_fail_message", maxad_loading_fail_message)
            jsonObject.put("maxad_loading_fail_code", maxad_loading_fail_code)
            jsonObject.put("mediated_network_error_message", mediated_network_error_message)
            // The key for network_error_info is a constant defined in another class, not a
            // literal.
            jsonObject.put(ScoPsjl.jvsUsz, network_error_info)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            jsonObject.put("maxad_networkName", network_name)
            getAnalytics()?.logEvent("maxadLoadingFailed", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报视频广告观看结束获取奖励
     */
    fun reportMaxAdRewardedAdsObtainingReward(maxad_adtype: String, maxad_adsize: String?, maxad_adUnitIdentifier: String,
                                              maxad_networkName: String, maxad_adPlacement: String, maxad_revenue: Double,
                                              maxad_revenuePrecision: String?, maxad_requestLatency: Long?,
                                              maxad_DSPName: String?, maxad_DSPIdentifier: String?,
                                              layer_id: String?, layer_name: String?, group_id: String?,
                                              group_name: String?, book_id: String?, book_name: String?,
                                              chapter_id: String?, chapter_name: String?, chapter_number: String?,
                                              adcycleId: String?, request_type: String, mediation_type: String,
    ) {
        // Sends maxadRewardedAdsObtainingReward through logEvent. Only the ad type, unit, network,
        // placement, revenue and request and mediation types are required; the rest drop out when
        // null.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adsize", maxad_adsize)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatRevenue(maxad_revenue))
            jsonObject.put("maxad_revenuePrecision", maxad_revenuePrecision)
            jsonObject.put("maxad_requestLatency", maxad_requestLatency)
            jsonObject.put("maxad_DSPName", maxad_DSPName)
            jsonObject.put("maxad_DSPIdentifier", maxad_DSPIdentifier)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_name", chapter_name)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("adcycle_id", adcycleId)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            getAnalytics()?.logEvent("maxadRewardedAdsObtainingReward", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报兑换成功弹窗展示
     */
    fun reportRedeemSuccessShow(code:String?,goto:String?,redeem_result:String?) {
        // Sends RedeemSuccessShow through postEvent; each of the three values drops out when null.
        try {
            val jsoned = JSONObject()
            jsoned.put("code",code)
            jsoned.put("goto",goto)
            jsoned.put("redeem_result",redeem_result)
            getAnalytics()?.postEvent("RedeemSuccessShow",jsoned)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报兑换成功弹窗点击
     */
    fun reportRedeemSuccessClick(code:String?,goto:String?,redeem_result:String?) {
        // Same keys as the show event, sent as RedeemSuccessClick.
        try {
            val jsoned = JSONObject()
            jsoned.put("code",code)
            jsoned.put("goto",goto)
            jsoned.put("redeem_result",redeem_result)
            getAnalytics()?.postEvent("RedeemSuccessClick",jsoned)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Hands fifteen values to trackListImpFull without building JSON, so nothing is caught here.
     */
    fun trackEvent(
        from: String,
        medium_val: String?,
        medium_name: String?,
        key1: String?,
        key2: Int?,
        val1: String?,
        val2: String?,
        val3: String?,
        val4: String?,
        val5: String?,
        val6: String?,
        val7: String?,
        val8: String?,
        val9: String?,
        isgo: Boolean?
    ) {
        // val5..val8 are passed before val1..val4
        getAnalytics()?.trackListImpFull(from,medium_val,medium_name,key1,key2,val5,val6,val7,val8,val1,val2,val3,val4,val9,isgo)
    }


    /**
     * Sends notificationPopShow through logEvent, while the open and close events go through
     * reportEvent.
     */
    fun reportNotificationPopShow(times: Int, timing: String, popType: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("times", times)
            jsonObject.put("timing", timing)
            jsonObject.put("pop_type", popType)
            getAnalytics()?.logEvent("notificationPopShow",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 运营位点击上报
     */
    fun reportOperationClick(
        activity: OperationActivity?, operationPosition: String,
        book_id: String?, book_name: String?, ele_content: String?,
        chapter_id: String?, chapter_number: String?, chapter_name: String?
    ) {
        // A null activity returns at once, so nothing is sent.
        if (activity == null) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", activity.operationName)
            jsonObject.put("operation_id", activity.id)
            jsonObject.put("operation_position", operationPosition)
            // isAdvertGuideBenefit == 1 takes precedence over actType. Only otherwise does actType
            // pick the label, and an unknown or null actType yields an empty operation_type.
            val operationType = if (activity.isAdvertGuideBenefit == 1) {
                "解锁次数完毕-福利页"
            } else {
                when (activity.actType) {
                    "RECHARGE_CENTER" -> "充值中心"
                    "LOGIN_PAGE" -> "登录页面"
                    "ACTIVITY" -> "活动"
                    "BENEFITS_PAGE" -> "福利页"
                    "DRAMA" -> "剧集"
                    else -> ""
                }
            }
            jsonObject.put("operation_type", operationType)
            // content_id is sent only for DRAMA activities; for any other type null is put, which
            // removes the key.
            jsonObject.put("content_id", if (activity.actType == "DRAMA") activity.contentId else null)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("activity_id", activity.activityId)
            jsonObject.put("activity_name", activity.activityName)
            jsonObject.put("ele_content", ele_content)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("chapter_name", chapter_name)
            getAnalytics()?.postEvent("operationClick",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 签到运营位点击上报
     */
    fun reportCheckInOperationClick(operationPosition: String, rewards: Int, check_days: Int, ele_content: String) {
        // Shares the operationClick event name with reportOperationClick, but carries check-in
        // rewards and days instead of activity fields.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_position", operationPosition)
            jsonObject.put("rewards", rewards)
            jsonObject.put("check_days", check_days)
            jsonObject.put("ele_content", ele_content)
            getAnalytics()?.postEvent("operationClick",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends verticalSwipe through logEvent with only from.
     */
    fun reportVerticalSwipe(from: String?) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            getAnalytics()?.logEvent("verticalSwipe",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 启动接口耗时上报
     */
    fun reportBootStrapTrace(step: String, duration: String, desc: String, startStyle: String) {
        // Sends interfaceTrace through postEvent. duration is a String here, desc goes under
        // failed_desc, and interface_name is fixed to "bootStrap".
        try {
            val jsonObject = JSONObject()
            jsonObject.put("step", step)
            jsonObject.put("duration", duration)
            jsonObject.put("failed_desc", desc)
            jsonObject.put("start_style", startStyle)
            jsonObject.put("interface_name", "bootStrap")
            getAnalytics()?.postEvent("interfaceTrace",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * A third operationClick variant, carrying only the position and type.
     */
    fun reportOperationTypeClick(operation_position: String, operation_type: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_position", operation_position)
            jsonObject.put("operation_type", operation_type)
            getAnalytics()?.postEvent("operationClick",jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Builds a ListImpParam and hands it to logListImp; no JSON is built, so nothing is caught.
     */
    fun reportBookImp(from: String, book_id: String?, book_name: String?, position: Int?, book_status: String) {
        val param = ListImpParam()
        // reportSensor is set to true before the other fields are filled.
        param.reportSensor = true
        param.from = from
        param.bookId = book_id
        param.bookName = book_name
        param.bookPos = position
        param.book_status = book_status
        getAnalytics()?.logListImp(param)
    }



// Builds and sends analytics events for video play, lag, operations, rewards, search, ads,
// membership and app errors.

    @JvmField
    val analyticsLazy: Lazy<AccountService?> = lazy { createService() }

    /**
     * Returns the cached lookup. The first call runs createService, and the result, null included,
     * is kept for this instance's lifetime, so a service registered later is not picked up by an
     * instance that has already looked.
     */
    fun getAnalytics(): AccountService? {
        return analyticsLazy.value
    }

    /**
     * 操作入口曝光（operationShow）带剧集信息
     */
    fun operationShowWithChapter(
        operationActivity: OperationActivity,
        operationPosition: String,
        bookId: String?,
        bookName: String?,
        chapterId: String?,
        chapterNumber: String?,
        chapterName: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operationActivity.operationName)
            jsonObject.put("operation_id", operationActivity.id)
            jsonObject.put("operation_position", operationPosition)
            // Unlike reportOperationClick, there is no isAdvertGuideBenefit check here, and COMMON
            // and the OperationStrings.ACT_TYPE constant are recognised. Branches are tried top to
            // bottom, so the first match wins.
            jsonObject.put(
                "operation_type", when (operationActivity.actType) {
                    "DRAMA" -> "剧集"
                    "ACTIVITY" -> "活动"
                    "BENEFITS_PAGE" -> "福利页"
                    OperationStrings.ACT_TYPE -> "充值中心"
                    "COMMON" -> "首页通用弹窗"
                    "LOGIN_PAGE" -> "登录页面"
                    else -> ""
                }
            )
            // content_id again applies only to DRAMA; other types remove the key.
            jsonObject.put("content_id", if (operationActivity.actType == "DRAMA") operationActivity.contentId else null)
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_name", bookName)
            jsonObject.put("activity_id", operationActivity.activityId)
            jsonObject.put("activity_name", operationActivity.activityName)
            jsonObject.put("chapter_id", chapterId)
            jsonObject.put("chapter_number", chapterNumber)
            jsonObject.put("chapter_name", chapterName)
            getAnalytics()?.logEvent("operationShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 普通操作入口曝光（operationShow）
     */
    fun operationRewardShow(
        operationActivity: OperationActivity,
        operationPosition: String,
        rewards: Int,
        checkDays: Int
    ) {
        // Sends operationShow with only position, rewards and check days.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_position", operationPosition)
            jsonObject.put("rewards", rewards)
            jsonObject.put("check_days", checkDays)
            getAnalytics()?.logEvent("operationShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 页面曝光（pageShow）
     */
    fun pageShow(from: String, stateMsg: String) {
        // Sends pageShow through logEvent; stateMsg goes under the camelCase key stateMsg.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("stateMsg", stateMsg)
            getAnalytics()?.logEvent("pageShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 播放器卡顿次数（playerLagCount）
     */
    fun playerLagCount(from: String, book_id: String, book_name: String, lag_type: String, play_address: String) {
        // Sends playerLagCount through logEvent; every value is non-null, so all five keys appear.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("lag_type", lag_type)
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("play_address", play_address)
            getAnalytics()?.logEvent("playerLagCount", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 操作入口点击（operationClick）
     */
    fun operationClick(
        operationName: String?,
        operationId: String?,
        operationPosition: String?,
        operationType: String?,
        bookId: String?,
        bookName: String?,
        chapterId: String?,
        chapterName: String?,
        chapterNumber: String?,
        eleContent: String?
    ) {
        // Takes the operation fields as plain strings instead of an OperationActivity, so no type
        // label is derived; each null removes its key.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operationName)
            jsonObject.put("operation_id", operationId)
            jsonObject.put("operation_position", operationPosition)
            jsonObject.put("operation_type", operationType)
            jsonObject.put("book_id", bookId)
            jsonObject.put("book_name", bookName)
            jsonObject.put("chapter_id", chapterId)
            jsonObject.put("chapter_name", chapterName)
            jsonObject.put("chapter_number", chapterNumber)
            jsonObject.put("ele_content", eleContent)
            getAnalytics()?.logEvent("operationClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 奖励点击（rewardClick）
     */
    fun rewardClick(
        layerId: String?,
        layerName: String?,
        groupId: String?,
        groupName: String?,
        taskType: String?,
        eleContent: String?
    ) {
        // Sends rewardClick through logEvent; all six values are nullable and drop out when null.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("layer_id", layerId)
            jsonObject.put("layer_name", layerName)
            jsonObject.put("group_id", groupId)
            jsonObject.put("group_name", groupName)
            jsonObject.put("task_type", taskType)
            jsonObject.put("ele_content", eleContent)
            getAnalytics()?.logEvent("rewardClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 会员营销点击事件（membershipMarketingClick）
     */
    fun membershipMarketingClick(membershipStage: String) {
        // Sends membershipMarketingClick through logEvent with the stage.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("membership_stage", membershipStage)
            getAnalytics()?.logEvent("membershipMarketingClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 上报会员阶段
     */
    fun trackMembershipStage(membershipStage: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("membership_stage", membershipStage)
            // The event name comes from EventStrings.EVENT_NAME rather than a literal.
            getAnalytics()?.logEvent(EventStrings.EVENT_NAME, jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 会员中心折扣弹窗曝光（MembershipCenterDiscountPopUpExposure）
     */
    fun membershipCenterDiscountPopUpExposure(type: String?) {
        // Sends MembershipCenterDiscountPopUpExposure through logEvent; a null type sends the
        // event with no properties.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            getAnalytics()?.logEvent("MembershipCenterDiscountPopUpExposure", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 活动入口点击
     */
    fun activityClick(
        operation_name: String,
        operation_id: String,
        operation_position: String,
        activity_id: String,
        activity_name: String,
        activity_type: String,
        activity_button_name: String,
        productId: String?,
        originalPrice: Double,
        price: Double,
        coupon: Double
    ) {
        // Sends activityClick through logEvent with the operation and activity identity plus
        // prices.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operation_name)
            jsonObject.put("operation_id", operation_id)
            jsonObject.put("operation_position", operation_position)
            jsonObject.put("activity_id", activity_id)
            jsonObject.put("activity_name", activity_name)
            jsonObject.put("activity_type", activity_type)
            jsonObject.put("activity_button_name", activity_button_name)
            jsonObject.put("product_id", productId)
            // Each price is added only when it is zero or more, so -1 acts as "not set":
            // originalPrice 9.99 with price -1 sends original_price 9.99 and no amount. A NaN
            // fails the >= test and is also left out.
            if (originalPrice >= 0) {
                jsonObject.put("original_price", originalPrice)
            }
            if (price >= 0) {
                jsonObject.put("amount", price)
            }
            if (coupon >= 0) {
                jsonObject.put("coupons", coupon)
            }
            getAnalytics()?.logEvent("activityClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 活动入口曝光
     */
    fun activityShow(
        operation_name: String,
        operation_id: String,
        operation_position: String,
        activity_id: String,
        activity_name: String,
        activity_type: String,
        activity_button_name: String
    ) {
        // Same identity keys as activityClick without prices, sent as activityShow.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operation_name)
            jsonObject.put("operation_id", operation_id)
            jsonObject.put("operation_position", operation_position)
            jsonObject.put("activity_id", activity_id)
            jsonObject.put("activity_name", activity_name)
            jsonObject.put("activity_type", activity_type)
            jsonObject.put("activity_button_name", activity_button_name)
            getAnalytics()?.logEvent("activityShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 发起填充广告
     * ad_id 广告ID
     * ad_platform 广告平台
     * result 填充结果
     * error_code 错误码
     * error_detail 错误详情
     */
    fun adMaterialFill(
        adId: String,
        ad_platform: String,
        result: String,
        errorCode: Int,
        error_detail: String
    ) {
        // Sends adMaterialFill through logExposure with the fill result and error details.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("ad_id", adId)
            jsonObject.put("ad_platform", ad_platform)
            jsonObject.put("result", result)
            jsonObject.put("error_code", errorCode)
            jsonObject.put("error_detail", error_detail)
            getAnalytics()?.logExposure("adMaterialFill", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 发起广告素材请求
     *  ad_id 广告ID
     */
    fun adMaterialRequest(adId: String) {
        // Sends the material request event through logExposure with only the ad id.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("ad_id", adId)
            getAnalytics()?.logExposure("adMaterialRequst", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    //  广告位曝光
    fun adPlacementShow(from: String, operation_position: String) {
        // Sends adPlacementShow through logEvent.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("operation_position", operation_position)
            getAnalytics()?.logEvent("adPlacementShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 语言切换
     */
    fun changeLanguages(beforeLanguages: String?, modifier: String?) {
        // Sends changeLanguages through logEvent; both values drop out when null.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("before_languages", beforeLanguages)
            jsonObject.put("modifier", modifier)
            getAnalytics()?.logEvent("changeLanguages", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 搜索曝光
     */
    fun search(
        from: String, query: String, searchSource: String,
        isResult: Boolean,
        creatorCode: Boolean?,
        creatorCodeChannel: String?,
        creatorCodeGeneration: String?,
        creatorMcnInfo: String?,
        mediaCode: String?
    ) {
        // Sends search through logExposure. searchSource and isResult use camelCase keys, while
        // the creator fields use snake_case.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("query", query)
            jsonObject.put("searchSource", searchSource)
            jsonObject.put("isResult", isResult)
            jsonObject.put("creator_code", creatorCode)
            jsonObject.put("creator_code_channel", creatorCodeChannel)
            jsonObject.put("creator_code_generation", creatorCodeGeneration)
            jsonObject.put("creator_mcn_info", creatorMcnInfo)
            jsonObject.put("media_code", mediaCode)
            getAnalytics()?.logExposure("search", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 搜索结果item点击
     */
    fun searchItemClick(
        from: String, book_id: String, book_name: String,
        query: String,
        algorithmRecomDot: String?,
        creatorCode: Boolean?,
        creatorCodeChannel: String?,
        creatorCodeGeneration: String?,
        creatorMcnInfo: String?,
        mediaCode: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("query", query)
            jsonObject.put("algorithm_recom_dot", algorithmRecomDot)
            // The creator code key is a constant from another class; the other creator keys are
            // literals.
            jsonObject.put(QvaG.rBueejALiLDniQ, creatorCode)
            jsonObject.put("creator_code_channel", creatorCodeChannel)
            jsonObject.put("creator_code_generation", creatorCodeGeneration)
            jsonObject.put("creator_mcn_info", creatorMcnInfo)
            jsonObject.put("media_code", mediaCode)
            // searchItemClick goes through logClick, whereas search goes through logExposure.
            getAnalytics()?.logClick("searchItemClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 大卡顿开始
     */
    fun lagStart(lagPoint: Int, from: String, book_id: String, book_name: String, lag_type: String) {
        // Sends lagStart through logEvent; lagEnd and playerLagDuration carry the matching end
        // data.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("lag_point", lagPoint)
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("lag_type", lag_type)
            getAnalytics()?.logEvent("lagStart", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Pop 弹窗
     */
    fun trackEvent(
        from: String,
        popId: String?, popName: String?, popType: Int?, popTitle: String?, popContent: String?,
        popButton: String?, popIndex: Int?, bookId: String?, bookName: String?, chapterId: String?,
        chapterName: String?, chapterNumber: String?, rank: Int?, isVip: Boolean?,
        contentId: String?, contentName: String?, logId: String?, scene_id: String?, expId: String?,
        strategy_id: String?
    ) {
        // This passes 21 positional arguments to reportListImp, many of them String?, so a swapped
        // pair still compiles. No JSONObject is built here, which is why there is no try/catch.
        getAnalytics()?.reportListImp(
            from, popId, popName, popType, popTitle, popContent, popButton, popIndex,
            bookId, bookName, chapterId, chapterName, chapterNumber, rank, isVip,
            contentId, contentName, logId, scene_id, expId, strategy_id
        )
    }

    /**
     * MAX 广告加载成功
     */
    fun maxadLoadingSuccess(
        maxad_adtype: String, group_id: String, group_name: String, layer_id: String,
        layer_name: String, maxad_adPlacement: String, revenue: Double,
        maxad_adUnitIdentifier: String, maxad_networkName: String, adcycle_id: String, request_type: String
    ) {
        // Sends maxadLoadingSuccess through logExposure; the revenue is turned into text by
        // ValueReader.toText.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put(
                "new_max_ad_revenue",
                ValueReader.toText(revenue)
            )
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)

            getAnalytics()?.logExposure("maxadLoadingSuccess", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /** An app error, under the name the callers use: reported with its exposure event. */
    fun updateSettings(errorInfo: ErrorInfo?) = trackAppError(errorInfo, true)

    /**
     * 错误信息
     */
    fun trackAppError(errorInfo: ErrorInfo?, logClick: Boolean) {
        // A null errorInfo returns at once and sends nothing.
        if (errorInfo == null) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("error_type", errorInfo.getErrorType())
            val errorCode = errorInfo.getErrorCode()
            // error_code is added only when the code is an integer string: "404" gives 404, while
            // "E1" or null leaves the key out.
            if (errorCode != null && errorCode.isIntegerString()) {
                jsonObject.put("error_code", errorInfo.getErrorCode()!!.toInt())
            }
            jsonObject.put("error_detail", errorInfo.getErrorDetail())
            jsonObject.put("from", errorInfo.getFrom())
            jsonObject.put("url", errorInfo.getUrl())
            jsonObject.put("play_time", errorInfo.getPlayTime())
            jsonObject.put("position", errorInfo.getPosition())
            jsonObject.put("book_id", errorInfo.getBookId())
            jsonObject.put("book_name", errorInfo.getBookName())
            jsonObject.put("chapter_id", errorInfo.getChapterId())
            jsonObject.put("chapter_number", errorInfo.getChapterNumber())
            jsonObject.put("params", errorInfo.getParams())
            jsonObject.put("product_id", errorInfo.getProductId())
            jsonObject.put("error_position", errorInfo.getErrorPosition())
            jsonObject.put("order_id", errorInfo.getOrderId())
            jsonObject.put("transaction_id", errorInfo.getTransactionId())
            jsonObject.put("origin_transaction_id", errorInfo.getOriginTransactionId())
            jsonObject.put("params_type", errorInfo.getParamsType())
            jsonObject.put("sdk_name", errorInfo.getSdkName())
            jsonObject.put("quality", errorInfo.getQuality())
            jsonObject.put("play_address", errorInfo.getPlayAddress())

            // 曝光
            if (logClick) {
                // The exposure copy is sent only when logClick is true; updateSettings passes
                // true.
                getAnalytics()?.logExposure("appError", jsonObject)
            }
            // reportError runs whether or not the exposure copy was sent.
            getAnalytics()?.reportError(jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 视频播放，在后台任务中上报
     */
    fun videoPlay(
        from: String, book_id: String, book_name: String, chapter_number: String, chapter_id: String,
        recall_id: String, isFree: Boolean, unlock_method: String, paymentCache: Boolean, serial_status: String,
        chapterIndex: Int, route_source: String, origin: String, origin_name: String, channel_id: String,
        channel_name: String, channelPosition: Int?, column_id: String, column_name: String, columnPosition: Int,
        play_source: String, play_source_name: String, content_id: String, content_name: String,
        contentPosition: Int?, log_id: String, scene_id: String, exp_id: String, strategy_id: String,
        strategy_name: String, strategyIndex: Int, showHint: Boolean, startTime: Long, hint_type: String,
        hint_name: String, hintContent: String?, play_address: String, searchKeyword: String,
        searchTagInfo: String?, counts: Int?, categoryArgs: CategoryArgs?, videoLag: String?,
        playBackSpeed: Float?, episodeName: String?
    ) {
        // The event is built inside TaskManager.ioTask. logVideoPlay lists its parameters in a
        // different order, so the call inside matches by position against that method's list, with
        // episodeName and strategyIndex moved.
        TaskManager.ioTask {
            logVideoPlay(
                from,
                book_id,
                book_name,
                chapter_number,
                chapter_id,
                episodeName,
                recall_id,
                isFree,
                unlock_method,
                paymentCache,
                serial_status,
                chapterIndex,
                route_source,
                strategyIndex,
                origin,
                origin_name,
                channel_id,
                channel_name,
                channelPosition,
                column_id,
                column_name,
                columnPosition,
                play_source,
                play_source_name,
                content_id,
                content_name,
                contentPosition,
                log_id,
                scene_id,
                exp_id,
                strategy_id,
                strategy_name,
                showHint,
                hint_type,
                hint_name,
                startTime,
                hintContent,
                play_address,
                searchKeyword,
                counts,
                categoryArgs,
                videoLag,
                playBackSpeed,
                searchTagInfo
            )
        }
    }


// Logs analytics events. It builds JSON payloads for each event and forwards them to the
// analytics service when one is available.


    fun logSeriesShow(
        book_id: String,
        chapter_id: String, isChargeable: Boolean,
        onShelf: Boolean,
        serial_status: String
    ) {
        // Sends seriesShow through reportEvent, with balances from UserConfig at call time.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("is_chargeable", isChargeable)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)

            // UserConfig is yet another balance source, separate from the UserPrefs, UserState and
            // UserStore read elsewhere here.
            jsonObject.put("currency_coins", UserConfig.getCoins())
            jsonObject.put("currency_bonus", UserConfig.getBonus())

            getAnalytics()?.reportEvent("seriesShow", jsonObject)

        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：列表曝光
     *
     * @param from            显示入口
     * @param bookId          剧ID
     * @param chapterId       剧集ID
     * @param chapterName     剧集名称
     * @param chapterNumber   剧集排序
     * @param bookName        剧名称
     * @param isChargeable    是否收费剧
     */
    fun logListImpression(
        from: String,
        bookId: String?,
        traceId: String?,
        chapterId: String?,
        chapterName: String?,
        chapterNumber: String?,
        bookName: String?,
        isChargeable: Boolean,
        onShelf: Boolean,
        serial_status: String,
        chapterType: Int,
        isVip: Boolean,
        origin: String,
        origin_name: String,
        channel_id: String,
        channel_name: String,
        currencyMark: String?,
        sectionId: Int?,
        column_id: String,
        column_name: String,
        columnPosition: Int,
        first_play_source: String,
        first_play_source_name: String,
        content_id: String,
        content_name: String,
        buttonPos: Int?,
        contentType:String?,
        contentNote:String?,
        eventTag:String?,
        eventTagName:String?,
        ruleId:String?,
        isLocked:Boolean,
        bannerId: String?,
        bannerName: String?,
        positionId: String?,
        mark_type: String,
        mark_name: String,
        markCount: Int?,
        data_from: String,
        recommendId: String?,
        recommendName: String?,
        strategyFrom: String?,
        currency_play_source: String,
        currency_play_source_name: String,
        currencyName: String?,
        currencyCode: String?,
        adSource: String?,
        adSourceName: String?,
        adPlacementId: String?,
        adUnitId: String?,
        adTypeName: String?,
        adNetworkName: String?,
        isAdPlayed: Boolean,
        adMessage: String?,
        isPaidUser: Boolean?,
        adRequestId: String?,
        adPlayId :String?,
        isGuest :Boolean?
    ) {

        // The whole payload is built inside TaskManager.ioTask and sent as listImpression through
        // reportEvent.
        TaskManager.ioTask {
            try {
                val jsonObject = JSONObject()
                // trace_id and is_guest are nullable and drop out when null.
                jsonObject.put("trace_id", traceId)
                jsonObject.put("is_guest", isGuest)
                jsonObject.put("is_vip", isVip)
                jsonObject.put("from", from)
                jsonObject.put("book_id", bookId)
                jsonObject.put("chapter_id", chapterId)
                jsonObject.put("chapter_name", chapterName)
                jsonObject.put("chapter_number", chapterNumber)
                jsonObject.put("book_name", bookName)
                jsonObject.put("is_chargeable", isChargeable)
                jsonObject.put("on_shelf", onShelf)
                jsonObject.put("serial_status", serial_status)
                jsonObject.put("chapter_type", chapterType)
                jsonObject.put("origin", origin)
                jsonObject.put("origin_name", origin_name)
                jsonObject.put("channel_id", channel_id)
                jsonObject.put("channel_name", channel_name)
                jsonObject.put("currency_mark", currencyMark)
                jsonObject.put("section_id", sectionId)
                jsonObject.put("column_id", column_id)
                jsonObject.put("column_name", column_name)
                jsonObject.put("column_pos", columnPosition)
                jsonObject.put("is_ad_played", isAdPlayed)
                jsonObject.put("first_play_source", first_play_source)
                jsonObject.put("first_play_source_name", first_play_source_name)
                jsonObject.put("content_id", content_id)
                jsonObject.put("content_name", content_name)
                jsonObject.put("button_pos", buttonPos)
                jsonObject.put("content_type", contentType)
                jsonObject.put("content_note", contentNote)
                jsonObject.put("event_tag", eventTag)
                jsonObject.put("event_tag_name", eventTagName)
                jsonObject.put("rule_id", ruleId)
                jsonObject.put("is_locked", isLocked)
                jsonObject.put("banner_id", bannerId)
                jsonObject.put("banner_name", bannerName)
                jsonObject.put("position_id", positionId)
                jsonObject.put("mark_type", mark_type)
                jsonObject.put("mark_name", mark_name)
                jsonObject.put("mark_count", markCount)
                jsonObject.put("data_from", data_from)
                jsonObject.put("recommend_id", recommendId)
                jsonObject.put("recommend_name", recommendName)
                jsonObject.put("strategy_from", strategyFrom)
                jsonObject.put("currency_play_source", currency_play_source)
                jsonObject.put("currency_play_source_name", currency_play_source_name)
                jsonObject.put("currency_code", currencyCode)
                jsonObject.put("currency_name", currencyName)
                jsonObject.put("ad_source", adSource)
                jsonObject.put("ad_source_name", adSourceName)
                jsonObject.put("ad_placement_id", adPlacementId)
                jsonObject.put("ad_unit_id", adUnitId)
                jsonObject.put("ad_type_name", adTypeName)
                jsonObject.put("ad_network_name", adNetworkName)
                jsonObject.put("ad_message", adMessage)
                jsonObject.put("is_paid_user", isPaidUser)
                jsonObject.put("ad_request_id", adRequestId)
                jsonObject.put("ad_play_id", adPlayId)

                getAnalytics()?.reportEvent("listImpression", jsonObject)
            } catch (e: JSONException) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * 埋点：剧集选集弹框展示
     *
     * @param book_id         剧ID
     * @param chapter_id      剧集ID
     * @param book_name       剧名称
     * @param isChargeable    是否收费剧
     * @param onShelf         是否上架
     * @param serial_status   连载状态
     */
    fun logSeriesChose(
        book_id: String, chapter_id: String, book_name: String, isChargeable: Boolean,
        onShelf: Boolean,
        serial_status: String
    ) {
        // Sends seriesChose through reportEvent, with balances from UserConfig.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("is_chargeable", isChargeable)
            jsonObject.put("on_shelf", onShelf)
            jsonObject.put("serial_status", serial_status)

            jsonObject.put("currency_coins", UserConfig.getCoins())
            jsonObject.put("currency_bonus", UserConfig.getBonus())
            getAnalytics()?.reportEvent("seriesChose", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：按钮曝光
     *
     * @param buttonName       按钮名称
     * @param buttonTitle      按钮文案
     * @param buttonPos        按钮位置
     * @param bookId           剧ID
     * @param chapterId        剧集ID
     * @param isChoicePay      是否选集付费
     */
    fun logButtonShow(
        from: String?,
        buttonName: String?,
        buttonTitle: String?,
        bookId: String?,
        chapterId: String?,
        chapterNumber: String?,
        isChoicePay: Boolean?,
        coins: Int?,
        buttonPos: Int?,
        sectionId :Int?,
        chapterType:String?,
    ) {
        // Sends buttonShow through trackEvent; every value is nullable and a null removes its key.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            jsonObject.put("button_name", buttonName)
            jsonObject.put("button_title", buttonTitle)
            jsonObject.put("book_id", bookId)
            jsonObject.put("chapter_id", chapterId)
            jsonObject.put("chapter_number", chapterNumber)
            jsonObject.put("is_choice_pay", isChoicePay)
            jsonObject.put("coins", coins)
            jsonObject.put("button_pos", buttonPos)
            jsonObject.put("section_id", sectionId)
            jsonObject.put("chapter_type", chapterType)
            getAnalytics()?.trackEvent("buttonShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：自动跳转
     *
     * @param from          跳转位置
     * @param book_id       跳转去剧ID
     * @param chapter_id    跳转去剧集ID
     * @param chapter_number跳转去 剧集排序
     * @param hint_type     类型
     * @param hint_name     提示名
     * @param book_pos      跳转去剧的position，-1则不填
     */

    fun logAutoRedirect(
        from: String,
        book_id: String,
        chapter_id: String,
        chapter_number: String,
        hint_type: String,
        hint_name: String,
        book_pos: Int?,
    ) {
        // The object is declared before the try and sent after the catch, so autoRedirect goes out
        // even after a failed put.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("from", from)
            jsonObject.put("book_id", book_id)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("hint_type", hint_type)
            jsonObject.put("hint_name", hint_name)
            // For -1 no book_pos is written, and for null put removes the key. So the key appears
            // only for a real position: 4 gives book_pos 4, while -1 and null give none.
            if (book_pos == null || book_pos != -1) {
                jsonObject.put("book_pos", book_pos)
            }
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        getAnalytics()?.trackEvent("autoRedirect", jsonObject)
    }


    /**
     * Passes the source string and referrer type straight to trackAppLaunch; no JSON is built and
     * nothing is caught.
     */
    fun logAppSource(appSource: String,SourceReferrerType:Int) {
        getAnalytics()?.trackAppLaunch(appSource,SourceReferrerType)
    }



    /**
     * Sends H5AdStartDisplay through trackEvent; the end event goes through logEvent with duration
     * and rewards added.
     */
    fun logH5AdStartDisplay(group_id: String, group_name: String, layer_id: String, layer_name: String) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            getAnalytics()?.trackEvent("H5AdStartDisplay", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 运营位曝光埋点
     *
     * @param operationName     运营位名称
     * @param operation_id      运营位ID
     * @param operationPosition 运营位位置
     * @param operationType     运营位类型
     */
    fun logOperationShow(
        operationName: String?,
        operation_id: String?,
        operationPosition: String?,
        operationType: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_name: String?,
        chapter_number: String?,
        eleContent: String?
    ) {
        // Sends operationShow through trackEvent with plain-string operation fields.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("operation_name", operationName)
            jsonObject.put("operation_id", operation_id)
            jsonObject.put("operation_position", operationPosition)
            jsonObject.put("operation_type", operationType)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_name", chapter_name)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("ele_content", eleContent)
            getAnalytics()?.trackEvent("operationShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 用户返回时埋点
     */
    fun logPageBack(from: String) {
        // Sends pageBack through trackEvent with only from.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("from", from)
            getAnalytics()?.trackEvent("pageBack", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * sharePopShow
     */
    fun logSharePopShow(type: String, from: String) {
        // Sends sharePopShow through trackEvent.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("type", type)
            jsonObject.put("from", from)
            getAnalytics()?.trackEvent("sharePopShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * maxadRequest
     */
    fun logMaxAdRequestRevenue(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        revenue: Double,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        adcycle_id: String,
        request_type: String
    ) {
        // Sends maxadRequest through reportEvent, with the revenue formatted by
        // JsonUtils.formatDouble.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatDouble(revenue))
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            getAnalytics()?.reportEvent("maxadRequest", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun logMaxAdRequest(
        maxad_adtype: String,
        maxad_adUnitIdentifier: String,
        adcycle_id: String?,
        request_type: String,
        mediation_type: String,
        maxad_adPlacement: String?
    ) {
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            jsonObject.put("mediation_type", mediation_type)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            // Shares the maxadRequest name with logMaxAdRequestRevenue, but carries the mediation
            // type and no revenue or group data.
            getAnalytics()?.reportEvent("maxadRequest", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * maxadRewardedAdsPlaycompleted
     */
    fun logMaxAdRewardedPlayCompleted(
        maxad_adtype: String,
        group_id: String,
        group_name: String,
        layer_id: String,
        layer_name: String,
        maxad_adPlacement: String,
        revenue: Double,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        adcycle_id: String,
        request_type: String
    ) {
        // Sends maxadRewardedAdsPlaycompleted through reportEvent, with the revenue formatted by
        // formatDouble.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatDouble(revenue))
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("adcycle_id", adcycle_id)
            jsonObject.put("request_type", request_type)
            getAnalytics()?.reportEvent("maxadRewardedAdsPlaycompleted", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * maxadRewardedAdsDisplayFailed
     */
    fun logMaxAdRewardedDisplayFailed(
        maxad_adtype: String,
        maxad_adsize: String?,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        maxad_adPlacement: String,
        revenue: Double,
        maxad_revenuePrecision: String?,
        maxad_requestLatency: Long?,
        maxad_DSPName: String?,
        maxad_DSPIdentifier: String?,
        maxad_loading_fail_message: String,
        maxad_loading_fail_code: String,
        layer_id: String,
        layer_name: String,
        group_id: String,
        group_name: String,
        book_id: String,
        book_name: String,
        chapter_id: String,
        chapter_name: String,
        chapter_number: String,
        mediated_network_error_message: String,
        mediation_type: String
    ) {
        // Sends maxadRewardedAdsDisplayFailed through reportEvent with load-failure fields and
        // book context.
        try {
            val jsonObject = JSONObject()
            jsonObject.put("maxad_adtype", maxad_adtype)
            jsonObject.put("maxad_adsize", maxad_adsize)
            jsonObject.put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
            jsonObject.put("maxad_networkName", maxad_networkName)
            jsonObject.put("maxad_adPlacement", maxad_adPlacement)
            jsonObject.put("new_max_ad_revenue", JsonUtils.formatDouble(revenue))
            jsonObject.put("maxad_revenuePrecision", maxad_revenuePrecision)
            jsonObject.put("maxad_requestLatency", maxad_requestLatency)
            jsonObject.put("maxad_DSPName", maxad_DSPName)
            jsonObject.put("maxad_DSPIdentifier", maxad_DSPIdentifier)
            jsonObject.put("maxad_loading_fail_message", maxad_loading_fail_message)
            jsonObject.put("maxad_loading_fail_code", maxad_loading_fail_code)
            jsonObject.put("mediated_network_error_message", mediated_network_error_message)
            jsonObject.put("layer_id", layer_id)
            jsonObject.put("layer_name", layer_name)
            jsonObject.put("group_id", group_id)
            jsonObject.put("group_name", group_name)
            jsonObject.put("book_id", book_id)
            jsonObject.put("book_name", book_name)
            jsonObject.put("chapter_id", chapter_id)
            jsonObject.put("chapter_name", chapter_name)
            jsonObject.put("chapter_number", chapter_number)
            jsonObject.put("mediation_type", mediation_type)
            getAnalytics()?.reportEvent("maxadRewardedAdsDisplayFailed", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * 本地货币充值埋点
     */
    fun logRechargeCurrencyLocal(currency_step:Int,currency_desc:String?){
        // Sends rechargeCurrencyLocal through trackEvent; a null description drops currency_desc.
        val jsonObject = JSONObject()
        try{
            jsonObject.put("currency_step", currency_step)
            jsonObject.put("currency_desc", currency_desc)
            getAnalytics()?.trackEvent("rechargeCurrencyLocal", jsonObject)
        }catch (e:JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * 埋点：页面打开时长
     */
    fun logPageOpenDuration(
        page_name: String,
        page_load: Long,
        page_network: Long,
        page_render: Long,
        page_prepare_play: Long,
        page_duration: Long,
        page_message: String
    ) {
        // Durations of a day or more are dropped: 1000 × 60 × 60 × 24 = 86,400,000 ms, so
        // 86,399,999 is sent and 90,000,000 is not. The bound is computed in Long.
        if (page_duration >= 1000L * 60 * 60 * 24) {
            return
        }
        try {
            val jsonObject = JSONObject()
            jsonObject.put("page_name", page_name)
            jsonObject.put("page_load", page_load)
            jsonObject.put("page_network", page_network)
            jsonObject.put("page_render", page_render)
            jsonObject.put("page_prepare_play", page_prepare_play)
            jsonObject.put("page_duration", page_duration)
            jsonObject.put("page_message", page_message)
            getAnalytics()?.trackEvent("pageOpenDuration", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun logEndRecShow(
        end_rec_id: String,
        end_rec_name: String,
        book_id: String,
        book_name: String,
        origin: String, origin_name: String,
        channel_id: String, channel_name: String,
        sectionId :Int?,
        column_id:String,
        column_name:String,
        column_pos:String,
        first_play_source :String,
        first_play_source_name:String,
        content_id:String,
        content_name:String,
        buttonPos :Int?,
        log_id :String,
        scene_id:String, exp_id:String,
        strategy_id:String,
        strategy_name:String,
        algorithmRecomDot:String
    ){
        // Builds endRecShow on TaskManager.ioTask and sends it through reportEvent.
        TaskManager.ioTask {
            try {
                val jsonObject = JSONObject()
                jsonObject.put("end_rec_id", end_rec_id)
                jsonObject.put("end_rec_name", end_rec_name)
                jsonObject.put("book_id", book_id)
                jsonObject.put("book_name", book_name)
                jsonObject.put("origin", origin)
                jsonObject.put("origin_name", origin_name)
                jsonObject.put("channel_id", channel_id)
                jsonObject.put("channel_name", channel_name)
                jsonObject.put("section_id", sectionId)
                jsonObject.put("column_id", column_id)
                jsonObject.put("column_name", column_name)
                // column_pos is a String in this event, while trackEndRecPlay sends it as an Int.
                jsonObject.put("column_pos", column_pos)
                jsonObject.put("content_id", content_id)
                jsonObject.put("content_name", content_name)
                jsonObject.put("button_pos", buttonPos)
                jsonObject.put("log_id", log_id)
                jsonObject.put("scene_id", scene_id)
                jsonObject.put("exp_id", exp_id)
                jsonObject.put("strategy_id", strategy_id)
                jsonObject.put("strategy_name", strategy_name)
                jsonObject.put("algorithm_recom_dot", algorithmRecomDot)
                getAnalytics()?.reportEvent("endRecShow", jsonObject)
            } catch (e: JSONException) {
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * Sends FoldCoinSellClick through trackEvent with the coin position.
     */
    fun logFoldCoinSellClick(coinPosition:String){
        try{
            val jsonObject = JSONObject()
            jsonObject.put("coin_position", coinPosition)
            getAnalytics()?.trackEvent("FoldCoinSellClick", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * Same key as the click event, sent as FoldCoinSellShow.
     */
    fun logFoldCoinSellShow(coinPosition: String){
        try{
            val jsonObject = JSONObject()
            jsonObject.put("coin_position", coinPosition)
            getAnalytics()?.trackEvent("FoldCoinSellShow", jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    fun logCoinUpgradeMembershipClick(isUpgrade:Boolean,stage: String){
        try{
            val jsonObject = JSONObject()
            jsonObject.put("coins_upgrade_membership", stage)
            // The upgrade case uses an event name held in a constant elsewhere; the other case
            // uses the literal coinUpgradeMembershipsClick.
            val event = if(isUpgrade) ScoPsjl.IRaF else "coinUpgradeMembershipsClick"
            getAnalytics()?.reportEvent(event, jsonObject)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }





    /**
     * Renamed on the JVM because the default getter name getAnalytics would clash with fun
     * getAnalytics().
     */
    private val analytics: AccountService?
        @JvmName("analyticsValue") get() = getAnalytics()

    fun getSensorPageName(activityFragmentName: String): String {
        // Uses ServiceLocator.getService rather than the cached lookup, so it asks the locator on
        // each call; no service, or a null page name, gives "".
        val service = ServiceLocator.getService(AccountService::class.java)
        return service?.getPageName(activityFragmentName) ?: ""
    }

    // 浮窗弹出量
    fun trackFloatNotifPopOpen(timing: String,popType : String){
        // Sends FloatNotifPopOpen through trackEvent.
        try {
            val json = JSONObject()
            json.put("timing", timing)
            json.put("pop_type", popType)
            analytics?.trackEvent("FloatNotifPopOpen",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackModule(
        moduleName: String,
        from: String,
        moduleId: String,
        feed_from: String,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        module_pos: Int,
        tag_name: String?,
        isClick: Boolean?
    ) {
        // Passes ten values to trackModuleExposure without building JSON; nothing is caught.
        analytics?.trackModuleExposure(
            moduleName,
            from,
            moduleId,
            feed_from,
            channel_id,
            channel_name,
            channel_pos,
            module_pos,
            tag_name,
            isClick
        )
    }

    fun trackEndRecPlay(
        type: String,
        end_rec_id: String,
        end_rec_name: String,
        book_id: String,
        book_name: String,
        origin: String,
        origin_name: String,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        column_id: String,
        column_name: String,
        column_pos: Int,
        first_play_source: String,
        first_play_source_name: String,
        content_id: String,
        content_name: String,
        content_pos: Int,
        log_id: String,
        scene_id: String,
        exp_id : String,
        strategy_id : String,
        strategy_name : String,
    ) {

        // Builds endRecPlay inside TaskManager.ioTask and sends it through trackEvent.
        TaskManager.ioTask {
            try {
                val json = JSONObject().apply {
                    put("type", type)
                    put("end_rec_id", end_rec_id)
                    put("end_rec_name", end_rec_name)
                    put("book_id", book_id)
                    put("book_name", book_name)
                    put("origin", origin)
                    put("origin_name", origin_name)
                    put("channel_id", channel_id)
                    put("channel_name", channel_name)
                    // channel_pos is Int? and drops out when null, while column_pos and
                    // content_pos are non-null Ints and always appear.
                    put("channel_pos", channel_pos)
                    put("column_id", column_id)
                    put("column_name", column_name)
                    put("column_pos", column_pos)
                    put("content_id", content_id)
                    put("content_name", content_name)
                    put("content_pos", content_pos)
                    put("log_id", log_id)
                    put("scene_id", scene_id)
                    put("exp_id", exp_id)
                    put("strategy_id", strategy_id)
                    put("strategy_name", strategy_name)
                }
                analytics?.trackEvent("endRecPlay",json)
            }catch (e : JSONException){
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * Sends FloatNotifPopShow with the same keys as the open event.
     */
    fun trackFloatNotifPopShow(timing: String,popType : String){
        try {
            val json = JSONObject()
            json.put("timing", timing)
            json.put("pop_type", popType)
            analytics?.trackEvent("FloatNotifPopShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackCommonEvent(
        from_channel: String?,
        from_source: String?,
        book_id: String?,
        book_name: String?,
        chapter_id: String?,
        chapter_name: String?,
        chapter_title: String?,
        channel_id: String?,
        channel_name: String?,
        channel_pos: Int?,
        channel_type: String?,
        column_id: String?,
        column_name: String?,
        column_pos: Int?,
        has_ad_unlock_btn: Boolean?,
        page_title: String?,
        subscribe_type: String?,
        book_no: Int?,
        has_rate: Boolean?,
        play_type : String?,
        tab_id_name: String?,
        subscribe_panel: String?,
    ) {
        // Parameter names are not the field names: chapter_title feeds chapterNumber, play_type
        // feeds subChannelType and tab_id_name feeds tagName.
        val params = PageShowParam().apply {
            // from_channel becomes fromPage and from_source becomes routeSource on the bean.
            this.fromPage = from_channel
            this.routeSource = from_source
            // Balances come from DramaboxConfig, the alias of config.DramaBoxConfig, at call time.
            this.currencyCoins = DramaboxConfig.getCoins()
            this.currencyBonus = DramaboxConfig.getBonus()
            this.bookId = book_id
            this.bookName = book_name
            this.chapterId = chapter_id
            this.chapterName = chapter_name
            this.chapterNumber = chapter_title
            this.hasAdsUnlockButton = has_ad_unlock_btn
            this.pageTitle = page_title
            this.subscriptionType = subscribe_type
            this.bookNumber = book_no
            this.channelId = channel_id
            this.channelName = channel_name
            this.channelPos = channel_pos
            this.channelType = channel_type
            this.columnId = column_id
            this.columnName = column_name
            this.columnPos = column_pos
            this.hasRateEntrance = has_rate
            this.subChannelType = play_type
            this.tagName = tab_id_name
            this.subscriptionPanel = subscribe_panel
        }
        // The bean goes to trackPageShow; no JSON is built and nothing is caught.
        analytics?.trackPageShow(params)
    }


    //登录触发loginPopupShow
    fun trackLoginPopupShow(
        popUpType: String, triggerScene: String
    ) {
        // Sends loginPopupShow through trackEvent.
        try {
            val json = JSONObject().apply {
                put("popup_type", popUpType)
                put("trigger_scene", triggerScene)
            }
            analytics?.trackEvent("loginPopupShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackCardClick(
        card_name: String,
        exp_book_list: List<String>,
        from: String,
        feed_from: String,
        content_pos: Int,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        column_id: String,
        column_name: String,
        tag_name: String?,
        has_extra : Boolean?
    ) {
        // Built before the try and sent after the catch, so cardClick goes out even when a put
        // fails.
        val properties = JSONObject()
        try {
            properties.put("card_name", card_name)
            properties.put("exp_book_list", exp_book_list)
            properties.put("from",from)
            properties.put("feed_from", feed_from)
            properties.put("content_pos", content_pos)
            properties.put("channel_id",channel_id)
            properties.put("channel_name", channel_name)
            properties.put("channel_pos", channel_pos)
            properties.put("column_id", column_id)
            properties.put("column_name", column_name)
            properties.put("tag_name",tag_name)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        analytics?.reportEvent("cardClick",properties)

        if (has_extra == true){
            // An extra cardClick with an empty object goes through reportExtraEvent only when
            // has_extra is true; null or false skip it.
            analytics?.reportExtraEvent("cardClick",JSONObject())
        }
    }

    fun trackSlide(
        from: String,
        type: String,
        book_id: String,
        chapter_id: String,
        chapter_number: String,
        hint_type: String,
        hint_name: String
    ) {
        // Built before the try and sent after the catch, as with cardClick.
        val properties = JSONObject()
        try {
            properties.put("from", from)
            properties.put("type", type)
            properties.put("book_id", book_id)
            properties.put("chapter_id", chapter_id)
            properties.put("chapter_number", chapter_number)
            properties.put("hint_type", hint_type)
            properties.put("hint_name", hint_name)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
        analytics?.reportEvent("slide",properties)
    }

    /**
     * Sends pageTime through trackEvent with the page and an Int duration.
     */
    fun trackPageTime(
        from: String, duration: Int
    ) {
        try {
            val json = JSONObject().apply {
                put("from", from)
                put("duration", duration)
            }
            analytics?.trackEvent("pageTime",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends surveyPopupClick through reportEvent.
     */
    fun trackSurveyPopupClick(
        option: String
    ) {
        try {
            val json = JSONObject().apply {
                put("option", option)
            }
            analytics?.reportEvent("surveyPopupClick",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends member_upgrade_place through trackEvent; a null mark_name drops its key.
     */
    fun trackMemberUpgradePlace(
        countdown: String, mark_name: String?
    ) {
        try {
            val json = JSONObject().apply {
                put("countdown", countdown)
                put("mark_name", mark_name)
            }
            analytics?.trackEvent("member_upgrade_place",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends pause through reportEvent with the pause point and chapter.
     */
    fun trackPause(
        type: String,
        from: String,
        point: Int,
        book_id: String,
        book_name: String,
        chapter_number: String,
        chapter_id: String
    ) {
        try {
            val json = JSONObject().apply {
                put("type", type)
                put("from", from)
                put("point", point)
                put("book_id", book_id)
                put("book_name", book_name)
                put("chapter_number", chapter_number)
                put("chapter_id", chapter_id)
            }
            analytics?.reportEvent("pause",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends surveyPopupShow with an empty object.
     */
    fun trackSurveyPopupShow() {
        try {
            val json = JSONObject()
            analytics?.reportEvent("surveyPopupShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    fun trackMaxAdLoadingSuccess(
        maxad_adtype: String,
        maxad_adsize: String?,
        maxad_adUnitIdentifier: String,
        maxad_networkName: String,
        maxad_adPlacement: String?,
        ad_revenue: Double?,
        maxad_revenuePrecision: String?,
        maxad_requestLatency: Long?,
        maxad_DSPName: String?,
        maxad_DSPIdentifier: String?,
        layer_id: String?,
        layer_name: String?,
        group_id: String?,
        group_name: String?,
        adcycle_id: String?,
        request_type: String,
        extraValue: String
    ) {
        // The key for extraValue comes from a constant defined elsewhere.
        val extraKey = mtCgzSlXvxQYK.pemw
        try {
            val json = JSONObject().apply {
                put("maxad_adtype", maxad_adtype)
                put("maxad_adsize", maxad_adsize)
                put("maxad_adUnitIdentifier", maxad_adUnitIdentifier)
                put("maxad_networkName", maxad_networkName)
                put("maxad_adPlacement", maxad_adPlacement)
                // new_max_ad_revenue is written only when ad_revenue is non-null, so a null leaves
                // no key rather than a formatted value.
                ad_revenue?.let { put("new_max_ad_revenue", JsonUtils.formatDouble(it)) }
                put("maxad_revenuePrecision", maxad_revenuePrecision)
                put("maxad_requestLatency", maxad_requestLatency)
                put("maxad_DSPName", maxad_DSPName)
                put("maxad_DSPIdentifier", maxad_DSPIdentifier)
                put("layer_id", layer_id)
                put("layer_name", layer_name)
                put("group_id", group_id)
                put("group_name", group_name)
                put("adcycle_id", adcycle_id)
                put("request_type", request_type)
                put(extraKey, extraValue)
            }
            analytics?.trackEvent("maxadLoadingSuccess",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 奥登点击 payMethodPopupClick
    fun trackPayMethodPopupClick(
        ele_content: String
    ){
        try {
            val json = JSONObject().apply {
                // pay_method is fixed, so every payMethodPopupClick reports the same method.
                put("pay_method", "Android_adyen")
                put("ele_content", ele_content)
            }
            analytics?.reportEvent("payMethodPopupClick",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends switchCDN through reportEvent with the old and new addresses.
     */
    fun trackSwitchCdn(
        address_from: String, address_to: String, from: String, cdn_type: String
    ) {
        try {
            val json = JSONObject().apply {
                put("address_from", address_from)
                put("address_to", address_to)
                put("from", from)
                put("cdn_type", cdn_type)
            }
            analytics?.reportEvent("switchCDN",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 奥登投放量 payMethodPopupShow
    fun trackPayMethodPopupShow(){
        // Sends payMethodPopupShow with the same fixed pay_method as the click.
        try {
            val json = JSONObject().apply {
                put("pay_method", "Android_adyen")
            }
            analytics?.reportEvent("payMethodPopupShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * Sends switchQuality through reportEvent.
     */
    fun trackSwitchQuality(
        switch_type: String,
        switch_from: String,
        switch_to: String,
        from: String
    ) {
        try {
            val json = JSONObject().apply {
                put("switch_type", switch_type)
                put("switch_from", switch_from)
                put("switch_to", switch_to)
                put("from", from)
            }
            analytics?.reportEvent("switchQuality",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡ChekPopPlay
    fun trackCheckPopPlay(
        layer_id: String, group_id: String,
        ad_id: String, ad_platform: String, is_ad_filled: Boolean,
        rewards: Int, task_type: String, ui_style: String?
    ) {
        // Sends checkPopPlay through trackEvent; ui_style drops out when null.
        try {
            val json = JSONObject().apply {
                put("layer_id", layer_id)
                put("group_id", group_id)
                put("ad_id", ad_id)
                put("ad_platform", ad_platform)
                put("is_ad_filled", is_ad_filled)
                put("rewards", rewards)
                put("task_type", task_type)
                put("ui_style", ui_style)
            }
            analytics?.trackEvent("checkPopPlay",json)

        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡页面CheckButtonClick
    fun trackCheckButtonClick(
        layer_id: String?,
        group_id: String?,
        check_days: Int?,
        rewards: Int?,
        status: String?,
        task_type: String?,
        ad_id: String?,
        ad_platform: String?,
        is_ad_filled: Boolean?,
        from: String?
    ) {
        // Sends checkButtonClick; all ten values are nullable and each null removes its key.
        try {
            val json = JSONObject().apply {
                put("layer_id", layer_id)
                put("group_id", group_id)
                put("check_days", check_days)
                put("rewards", rewards)
                put("status", status)
                put("task_type", task_type)
                put("ad_id", ad_id)
                put("ad_platform", ad_platform)
                put("is_ad_filled", is_ad_filled)
                put("from", from)
            }
            analytics?.trackEvent("checkButtonClick",json)

        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡页面投放CheckButtonShow
    fun trackCheckButtonShow(status : String?) {
        // Sends checkButtonShow; a null status sends it with no properties.
        try {
            val json = JSONObject().apply { put("status", status) }

            analytics?.trackEvent("checkButtonShow",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    // 打卡ChekPopShow
    fun trackCheckPopShow(
        check_days: Int, rewards: Int,
        task_type: String,
        ui_style: String?,
        popName: String?
    ) {
        // Sends checkPopShow through trackEvent; popName uses the camelCase key.
        try {
            val json = JSONObject().apply {
                put("check_days", check_days)
                put("rewards", rewards)
                put("task_type", task_type)
                put("ui_style", ui_style)
                put("popName", popName)
            }
            analytics?.trackEvent("checkPopShow",json)

        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }

    /**
     * Reports a supplement order result through trackEvent; this catch takes any Exception, not
     * only JSONException.
     */
    fun trackSupplementOrder(
        book_id: String?,
        result: Int,
        amount: Double?,
        order_id: String?,
        given_coins: Int?,
        given_bonus: Int?,
        error_detail: String?,
        error_code: Int?,
        from: String,
        google_json: String?
    ) {
        try {
            val json = JSONObject().apply {
                // Only a result of 1 is "success"; every other number, such as 0 or 2, is reported
                // as "check_failed".
                put("result", if (result == 1) "success" else "check_failed")
                put("amount", amount)
                put("order_id", order_id)
                put("book_id", book_id)
                put("error_detail", error_detail)
                put("given_coins", given_coins)
                put("given_bonus", given_bonus)
                put("error_code", error_code)
                put("from", from)
                put("google_json", google_json)
            }
            analytics?.trackEvent("supplementOrder",json)
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    fun trackCardExposure(
        card_name: String,
        exp_book_list: List<String>,
        from: String,
        feed_from: String,
        content_pos: Int?,
        channel_id: String,
        channel_name: String,
        channel_pos: Int?,
        column_id: String,
        column_name: String,
        tag_name: String?,
        has_extra: Boolean?
    ){
        // Passes the card fields to trackCardExposure without JSON; nothing is caught.
        analytics?.trackCardExposure(
            card_name, exp_book_list, from, feed_from, content_pos, channel_id, channel_name, channel_pos, column_id, column_name, tag_name, has_extra
        )
    }

    fun trackPayment(
        paytrack_type: Int, product_id: String?, order_id: String?, transaction_id: String?
    ) {
        try {
            // A negative paytrack_type returns without sending; 0 and above are sent.
            if (paytrack_type < 0) return
            val json = JSONObject().apply {
                put("paytrack_type", paytrack_type)
                // The three ids are sent as "" when null, so their keys are always present.
                put("product_id", product_id ?: "")
                put("order_id", order_id ?: "")
                put("transaction_id", transaction_id ?: "")
            }
            analytics?.trackEvent("paymentTracking",json)
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    /*
    切换速率trackSwitchSpeed
     */
    fun trackSwitchSpeed(
        switch_from: Float, switch_to: Float, switch_type: String
    ) {
        // Sends switchSpeed through reportEvent with the old and new speeds as Floats.
        try {
            val json = JSONObject().apply {
                put("switch_from", switch_from)
                put("switch_to", switch_to)
                put("switch_type", switch_type)
            }

            analytics?.reportEvent("switchSpeed",json)
        }catch (e : JSONException){
            XlogUtils.logException(e)
        }
    }


    /** Sends the videoPlay event of [videoPlay], one key per value (null values leave no key). */
    private fun logVideoPlay(
        from: String, book_id: String, book_name: String, chapter_number: String, chapter_id: String,
        episodeName: String?, recall_id: String, isFree: Boolean, unlock_method: String,
        paymentCache: Boolean, serial_status: String, chapterIndex: Int, route_source: String,
        strategyIndex: Int, origin: String, origin_name: String, channel_id: String,
        channel_name: String, channelPosition: Int?, column_id: String, column_name: String,
        columnPosition: Int, play_source: String, play_source_name: String, content_id: String,
        content_name: String, contentPosition: Int?, log_id: String, scene_id: String,
        exp_id: String, strategy_id: String, strategy_name: String, showHint: Boolean,
        hint_type: String, hint_name: String, startTime: Long, hintContent: String?,
        play_address: String, searchKeyword: String, counts: Int?, categoryArgs: CategoryArgs?,
        videoLag: String?, playBackSpeed: Float?, searchTagInfo: String?
    ) {
        // Many keys match the extension videoPlay but some differ: play_source goes under
        // currency_play_source, searchKeyword under query, and no first_play_source or balances
        // are added.
        try {
            val properties = JSONObject().apply {
                put("from", from)
                put("book_id", book_id)
                put("book_name", book_name)
                put("chapter_number", chapter_number)
                put("chapter_id", chapter_id)
                put("episode_name", episodeName)
                put("recall_id", recall_id)
                put("is_free", isFree)
                put("unlock_method", unlock_method)
                put("payment_cache", paymentCache)
                put("serial_status", serial_status)
                put("chapter_index", chapterIndex)
                put("route_source", route_source)
                put("strategy_index", strategyIndex)
                put("origin", origin)
                put("origin_name", origin_name)
                put("channel_id", channel_id)
                put("channel_name", channel_name)
                put("channel_pos", channelPosition)
                put("column_id", column_id)
                put("column_name", column_name)
                put("column_pos", columnPosition)
                put("currency_play_source", play_source)
                put("currency_play_source_name", play_source_name)
                put("content_id", content_id)
                put("content_name", content_name)
                put("content_pos", contentPosition)
                put("log_id", log_id)
                put("scene_id", scene_id)
                put("exp_id", exp_id)
                put("strategy_id", strategy_id)
                put("strategy_name", strategy_name)
                put("show_hint", showHint)
                put("hint_type", hint_type)
                put("hint_name", hint_name)
                put("start_time", startTime)
                put("hint_content", hintContent)
                put("play_address", play_address)
                put("query", searchKeyword)
                put("counts", counts)
                put("category_area", categoryArgs?.area())
                put("category_trans_type", categoryArgs?.transType())
                put("category_pay_type", categoryArgs?.payType())
                put("category_tag", categoryArgs?.tag())
                put("category_sort_order", categoryArgs?.sortOrder())
                put("video_lag", videoLag)
                put("play_speed", playBackSpeed)
                put("search_tag_info", searchTagInfo)
            }
            // Sent once through trackEvent; no bigdata copy is made on this path.
            getAnalytics()?.trackEvent("videoPlay", properties)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    // ---- further log methods the callers use ----

    /** The call chain some callers start from: the same SensorLog. */
    fun logger(): SensorLog = this

    /** A list of books shown together: its name and book ids, then the positional and named values. */
    fun logListEvent(name: Any?, bookIds: List<String>?, vararg values: Any?, columnId: Any? = null, columnName: Any? = null, tagName: Any? = null, isTagCard: Any? = null) =
        reportArgs("logListEvent", arrayOf(name, bookIds?.let { JSONArray(it) }, *values), "columnId" to columnId, "columnName" to columnName, "tagName" to tagName, "isTagCard" to isTagCard)

    /** A card of books shown: its name and book ids, then the positional and named values. */
    fun logCardExposure(name: Any?, bookIds: List<String>?, vararg values: Any?, columnId: Any? = null, channelType: Any? = null, fromColumnId: Any? = null, showColumnTitle: Any? = null) =
        reportArgs("logCardExposure", arrayOf(name, bookIds?.let { JSONArray(it) }, *values), "columnId" to columnId, "channelType" to channelType, "fromColumnId" to fromColumnId, "showColumnTitle" to showColumnTitle)

    /** A module shown in a channel: its name and page, then module id, feed, parent topic, position and channel type. */
    fun reportModuleSync(moduleName: Any?, from: Any?, moduleID: Any? = null, feedFrom: Any? = null, parentTopicID: Any? = null, parentTopicName: Any? = null, index: Any? = null, channelTypeName: Any? = null) =
        reportArgs("reportModuleSync", arrayOf(moduleName, from), "moduleID" to moduleID, "feedFrom" to feedFrom, "parentTopicID" to parentTopicID, "parentTopicName" to parentTopicName, "index" to index, "channelTypeName" to channelTypeName)

    /**
     * Sends a call of the log methods below as one event named after the method: positional
     * values go out as arg0, arg1 ... (a JSONObject among them adds its own keys), named ones
     * under their names; null values are left out. A call given just an event name and a
     * JSONObject sends that event with those properties.
     */
    private fun reportArgs(method: String, values: Array<out Any?>, vararg named: Pair<String, Any?>) {
        // Worked case: logAdLoad("a", null, 5) sends logAdLoad with arg0 "a" and arg2 5. The null
        // slot leaves no key but still uses up its index.
        try {
            var event = method
            val json = JSONObject()
            // The rename applies only to exactly two values, a String then a JSONObject:
            // track("purchase", props) becomes event purchase with props' keys. reportModuleSync's
            // Any? form builds its array from moduleName and from, so a String moduleName with a
            // JSONObject from is read this way too.
            if (values.size == 2 && values[0] is String && values[1] is JSONObject) {
                event = values[0] as String
                val properties = values[1] as JSONObject
                // Keys are copied into a fresh object, so adding named values below leaves the
                // caller's JSONObject untouched.
                properties.keys().forEach { json.put(it, properties.opt(it)) }
            } else {
                values.forEachIndexed { i, value ->
                    if (value is JSONObject) {
                        // A JSONObject anywhere among the values contributes its own keys rather
                        // than an argN entry; if two objects share a key, the later one wins.
                        value.keys().forEach { json.put(it, value.opt(it)) }
                    } else if (value != null) {
                        // Other values keep their slot number, so bookClick(7, "x") gives arg0 7
                        // and arg1 "x".
                        json.put("arg$i", value)
                    }
                }
            }
            // Named values are put last, so a named key overrides a same-named key merged from a
            // JSONObject. A null named value is skipped rather than removing that key.
            named.forEach { (key, value) -> if (value != null) json.put(key, value) }
            // Every event from this helper goes through trackStandard.
            getAnalytics()?.trackStandard(event, json)
        } catch (e: JSONException) {
            XlogUtils.logException(e)
        }
    }

    /**
     * bookClick(3) sends bookClick with arg0 3; with no arguments it sends an empty bookClick.
     */
    fun bookClick(vararg values: Any?) =
        reportArgs("bookClick", values)

    /**
     * Positional values come first and named ones after, so dramaClick("a", book_id = 9) sends
     * arg0 "a" and book_id 9.
     */
    fun dramaClick(vararg values: Any?, module_id: Any? = null, dramaList_type: Any? = null, module_name: Any? = null, book_id: Any? = null, index: Any? = null, top_rank_id: Any? = null, tab_name: Any? = null, creator_code: Any? = null, creator_channel: Any? = null, creator_id: Any? = null, creator_name: Any? = null, publisher_id: Any? = null, type: Any? = null, text: Any? = null) =
        reportArgs("dramaClick", values, "module_id" to module_id, "dramaList_type" to dramaList_type, "module_name" to module_name, "book_id" to book_id, "index" to index, "top_rank_id" to top_rank_id, "tab_name" to tab_name, "creator_code" to creator_code, "creator_channel" to creator_channel, "creator_id" to creator_id, "creator_name" to creator_name, "publisher_id" to publisher_id, "type" to type, "text" to text)

    /**
     * The vararg takes every positional value, so named keys must be written by name:
     * dramaShow("p", "q") sends arg0 and arg1, never page_code.
     */
    fun dramaShow(vararg values: Any?, is_auto: Any? = null, page_code: Any? = null, page_name: Any? = null, module_code: Any? = null, module_name: Any? = null, entrance_type: Any? = null, tab_name: Any? = null, tab_id: Any? = null, list_type: Any? = null, list_name: Any? = null, book_id: Any? = null, book_name: Any? = null, index: Any? = null, column_id: Any? = null, column_name: Any? = null, rank_id: Any? = null, rank_name: Any? = null, activity_id: Any? = null, search_text: Any? = null, algorithm_dot: Any? = null) =
        reportArgs("dramaShow", values, "is_auto" to is_auto, "page_code" to page_code, "page_name" to page_name, "module_code" to module_code, "module_name" to module_name, "entrance_type" to entrance_type, "tab_name" to tab_name, "tab_id" to tab_id, "list_type" to list_type, "list_name" to list_name, "book_id" to book_id, "book_name" to book_name, "index" to index, "column_id" to column_id, "column_name" to column_name, "rank_id" to rank_id, "rank_name" to rank_name, "activity_id" to activity_id, "search_text" to search_text, "algorithm_dot" to algorithm_dot)

    /**
     * Only non-null named keys appear, so itemShow(index = 0) sends index 0 and no other key.
     */
    fun itemShow(vararg values: Any?, search_text: Any? = null, book_id: Any? = null, index: Any? = null, list_type: Any? = null, list_name: Any? = null, corner_type: Any? = null, corner_text: Any? = null) =
        reportArgs("itemShow", values, "search_text" to search_text, "book_id" to book_id, "index" to index, "list_type" to list_type, "list_name" to list_name, "corner_type" to corner_type, "corner_text" to corner_text)

    /**
     * A single JSONObject merges its keys: logAdExpose(props) sends those keys under logAdExpose,
     * since one value does not trigger the rename.
     */
    fun logAdExpose(vararg values: Any?) =
        reportArgs("logAdExpose", values)

    fun logAdLoad(vararg values: Any?) =
        reportArgs("logAdLoad", values)

    /**
     * logAdLoadResult("unit", props) passes a String then a JSONObject, so the event is renamed to
     * "unit" instead of logAdLoadResult.
     */
    fun logAdLoadResult(vararg values: Any?) =
        reportArgs("logAdLoadResult", values)

    /**
     * logAdLoadStart(null) sends logAdLoadStart with no keys.
     */
    fun logAdLoadStart(vararg values: Any?) =
        reportArgs("logAdLoadStart", values)

    /**
     * Values of any type go in as given: logAdRequest(1.5, true) sends arg0 1.5 and arg1 true.
     */
    fun logAdRequest(vararg values: Any?) =
        reportArgs("logAdRequest", values)

    /**
     * A NaN Double among the values makes the put throw JSONException, which reportArgs logs, and
     * logAdReward is not sent.
     */
    fun logAdReward(vararg values: Any?) =
        reportArgs("logAdReward", values)

    fun logAdShowResult(vararg values: Any?) =
        reportArgs("logAdShowResult", values)

    /**
     * Snake and camel spellings are separate keys here, e.g. book_id and bookId; each is sent
     * under the name the caller used.
     */
    fun logAewEvent(vararg values: Any?, page: Any? = null, element_name: Any? = null, book_id: Any? = null, book_name: Any? = null, book_sub_type: Any? = null, elementName: Any? = null, slot: Any? = null, btnName: Any? = null, currentPage: Any? = null, bookId: Any? = null, bookName: Any? = null, lastPage: Any? = null, elementType: Any? = null, channelName: Any? = null, eventName: Any? = null, buttonName: Any? = null, contentID: Any? = null, seriesId: Any? = null, cornerName: Any? = null, specialName: Any? = null, elementContent: Any? = null, eventType: Any? = null, hasPlay: Any? = null, bySpId: Any? = null, bySpName: Any? = null, elementValue: Any? = null, contentName: Any? = null, pageName: Any? = null, membership_gear: Any? = null, eventKey: Any? = null, entranceName: Any? = null, sourceFrom: Any? = null, viewpoint: Any? = null, eid: Any? = null, clickTarget: Any? = null, folderPos: Any? = null, folderName: Any? = null, folderType: Any? = null, sourcePos: Any? = null, inBookshelf: Any? = null, chapterChargeStatusStr: Any? = null, bookIndex: Any? = null, cornerType: Any? = null, keyBidsCornerType: Any? = null, positionTab: Any? = null, clickName: Any? = null, contentId: Any? = null, serialId: Any? = null, serialNumber: Any? = null, hintType: Any? = null, hintName: Any? = null, firstLevelListIndex: Any? = null, contentStatus: Any? = null, isScreenRecordPageEvent: Any? = null, columnId: Any? = null, btn: Any? = null, contentPos: Any? = null, channelId: Any? = null, channelPos: Any? = null, channelType: Any? = null, classId: Any? = null, className: Any? = null, classPos: Any? = null, act_srn: Any? = null, act_name: Any? = null, act_code: Any? = null, act_bb_id: Any? = null, act_bb_nm: Any? = null, act_edt_idx: Any? = null, is_new_ui: Any? = null, rec_id: Any? = null, rec_pos: Any? = null, rec_name: Any? = null, mid_module: Any? = null, mid_module_id: Any? = null, mid_module_pos: Any? = null, mid_module_nm: Any? = null, mid_module_master: Any? = null, tab_code: Any? = null) =
        reportArgs("logAewEvent", values, "page" to page, "element_name" to element_name, "book_id" to book_id, "book_name" to book_name, "book_sub_type" to book_sub_type, "elementName" to elementName, "slot" to slot, "btnName" to btnName, "currentPage" to currentPage, "bookId" to bookId, "bookName" to bookName, "lastPage" to lastPage, "elementType" to elementType, "channelName" to channelName, "eventName" to eventName, "buttonName" to buttonName, "contentID" to contentID, "seriesId" to seriesId, "cornerName" to cornerName, "specialName" to specialName, "elementContent" to elementContent, "eventType" to eventType, "hasPlay" to hasPlay, "bySpId" to bySpId, "bySpName" to bySpName, "elementValue" to elementValue, "contentName" to contentName, "pageName" to pageName, "membership_gear" to membership_gear, "eventKey" to eventKey, "entranceName" to entranceName, "sourceFrom" to sourceFrom, "viewpoint" to viewpoint, "eid" to eid, "clickTarget" to clickTarget, "folderPos" to folderPos, "folderName" to folderName, "folderType" to folderType, "sourcePos" to sourcePos, "inBookshelf" to inBookshelf, "chapterChargeStatusStr" to chapterChargeStatusStr, "bookIndex" to bookIndex, "cornerType" to cornerType, "keyBidsCornerType" to keyBidsCornerType, "positionTab" to positionTab, "clickName" to clickName, "contentId" to contentId, "serialId" to serialId, "serialNumber" to serialNumber, "hintType" to hintType, "hintName" to hintName, "firstLevelListIndex" to firstLevelListIndex, "contentStatus" to contentStatus, "isScreenRecordPageEvent" to isScreenRecordPageEvent, "columnId" to columnId, "btn" to btn, "contentPos" to contentPos, "channelId" to channelId, "channelPos" to channelPos, "channelType" to channelType, "classId" to classId, "className" to className, "classPos" to classPos, "act_srn" to act_srn, "act_name" to act_name, "act_code" to act_code, "act_bb_id" to act_bb_id, "act_bb_nm" to act_bb_nm, "act_edt_idx" to act_edt_idx, "is_new_ui" to is_new_ui, "rec_id" to rec_id, "rec_pos" to rec_pos, "rec_name" to rec_name, "mid_module" to mid_module, "mid_module_id" to mid_module_id, "mid_module_pos" to mid_module_pos, "mid_module_nm" to mid_module_nm, "mid_module_master" to mid_module_master, "tab_code" to tab_code)

    fun logBackTop(vararg values: Any?) =
        reportArgs("logBackTop", values)

    /**
     * logBillingFailure(code, message) gives arg0 and arg1 in call order.
     */
    fun logBillingFailure(vararg values: Any?) =
        reportArgs("logBillingFailure", values)

    /**
     * algorithmRecomDot is the only named key; positional values come before it.
     */
    fun logBookAlbumEvent(vararg values: Any?, algorithmRecomDot: Any? = null) =
        reportArgs("logBookAlbumEvent", values, "algorithmRecomDot" to algorithmRecomDot)

    /**
     * Named keys overwrite the same key merged from a positional JSONObject, so a props object
     * holding channelId loses to channelId = "c".
     */
    fun logBookClick(vararg values: Any?, channelId: Any? = null, channelName: Any? = null, channelType: Any? = null, channelPos: Any? = null, columnId: Any? = null, columnName: Any? = null, columnPos: Any? = null, contentPos: Any? = null, shelfStatus: Any? = null, cornerType: Any? = null, cornerName: Any? = null, dataFrom: Any? = null, rankName: Any? = null, recCopy: Any? = null, cardType: Any? = null, algorithmRecomDot: Any? = null, position: Any? = null, tab_location1: Any? = null, tab_name1: Any? = null, openSource: Any? = null, openSourceName: Any? = null, page_location3: Any? = null) =
        reportArgs("logBookClick", values, "channelId" to channelId, "channelName" to channelName, "channelType" to channelType, "channelPos" to channelPos, "columnId" to columnId, "columnName" to columnName, "columnPos" to columnPos, "contentPos" to contentPos, "shelfStatus" to shelfStatus, "cornerType" to cornerType, "cornerName" to cornerName, "dataFrom" to dataFrom, "rankName" to rankName, "recCopy" to recCopy, "cardType" to cardType, "algorithmRecomDot" to algorithmRecomDot, "position" to position, "tab_location1" to tab_location1, "tab_name1" to tab_name1, "openSource" to openSource, "openSourceName" to openSourceName, "page_location3" to page_location3)

    /**
     * library_status and tag2 are sent under exactly those names; null named values are skipped.
     */
    fun logBookExposure(vararg values: Any?, cornerType: Any? = null, cornerName: Any? = null, itemPos: Any? = null, dataFrom: Any? = null, recCopy: Any? = null, rankName: Any? = null, cardType: Any? = null, algorithmRecomDot: Any? = null, tagName: Any? = null, columnFullId: Any? = null, columnFullName: Any? = null, rank: Any? = null, tag: Any? = null, tag2: Any? = null, library_status: Any? = null) =
        reportArgs("logBookExposure", values, "cornerType" to cornerType, "cornerName" to cornerName, "itemPos" to itemPos, "dataFrom" to dataFrom, "recCopy" to recCopy, "rankName" to rankName, "cardType" to cardType, "algorithmRecomDot" to algorithmRecomDot, "tagName" to tagName, "columnFullId" to columnFullId, "columnFullName" to columnFullName, "rank" to rank, "tag" to tag, "tag2" to tag2, "library_status" to library_status)

    /**
     * tagList is put as given, whatever its type; a JSONObject here is nested under tagList, not
     * merged.
     */
    fun logBookShow(vararg values: Any?, position: Any? = null, actionPosition: Any? = null, bookId: Any? = null, bookName: Any? = null, groupType: Any? = null, groupName: Any? = null, index: Any? = null, bookStatus: Any? = null, indexFirstItemPos: Any? = null, recommendId: Any? = null, recommendName: Any? = null, recommendPos: Any? = null, jumpOriginName: Any? = null, jumpOriginContent: Any? = null, actionType: Any? = null, actionName: Any? = null, extra: Any? = null, layerId: Any? = null, groupId: Any? = null, planId: Any? = null, strategyId: Any? = null, experimentId: Any? = null, traceId: Any? = null, pos: Any? = null, hintType: Any? = null, hintName: Any? = null, algorithmRecomDot: Any? = null, tagList: Any? = null) =
        reportArgs("logBookShow", values, "position" to position, "actionPosition" to actionPosition, "bookId" to bookId, "bookName" to bookName, "groupType" to groupType, "groupName" to groupName, "index" to index, "bookStatus" to bookStatus, "indexFirstItemPos" to indexFirstItemPos, "recommendId" to recommendId, "recommendName" to recommendName, "recommendPos" to recommendPos, "jumpOriginName" to jumpOriginName, "jumpOriginContent" to jumpOriginContent, "actionType" to actionType, "actionName" to actionName, "extra" to extra, "layerId" to layerId, "groupId" to groupId, "planId" to planId, "strategyId" to strategyId, "experimentId" to experimentId, "traceId" to traceId, "pos" to pos, "hintType" to hintType, "hintName" to hintName, "algorithmRecomDot" to algorithmRecomDot, "tagList" to tagList)

    fun logButtonClick(vararg values: Any?) =
        reportArgs("logButtonClick", values)

    fun logChapterSelect(vararg values: Any?) =
        reportArgs("logChapterSelect", values)

    fun logCheckIn(vararg values: Any?) =
        reportArgs("logCheckIn", values)

    /**
     * Sends an event named logClick through trackStandard; the AccountService logClick that
     * searchItemClick uses is a separate method on the service.
     */
    fun logClick(vararg values: Any?, page1: Any? = null, bookId: Any? = null, bookName: Any? = null, sourceSubType: Any? = null, sourceType: Any? = null, algorithmRecomDot: Any? = null, page_element: Any? = null, sorting: Any? = null, pName: Any? = null, positionName: Any? = null, positionSequence: Any? = null, categoryId: Any? = null, pSequence: Any? = null, albumId: Any? = null, pOldId: Any? = null, episodeSequence: Any? = null, bookType: Any? = null, recomSourceFirstDot: Any? = null, categoryFirstDot: Any? = null, chargeTypeFirstDot: Any? = null, payTypeFirstDot: Any? = null, tagFirstDot: Any? = null, sortTagFirstDot: Any? = null, rankSourceFirstDot: Any? = null, actionName: Any? = null, page_category: Any? = null, element_name: Any? = null, book_id: Any? = null, book_title: Any? = null, chapter_id: Any? = null, chapter_index: Any? = null, page: Any? = null, region: Any? = null, regionpType: Any? = null, regiontype: Any? = null, pos: Any? = null, tagsId: Any? = null, isInShelf: Any? = null, regionrType: Any? = null, completeSeries: Any? = null, booksetsRank: Any? = null, indexFirstItemPos: Any? = null) =
        reportArgs("logClick", values, "page1" to page1, "bookId" to bookId, "bookName" to bookName, "sourceSubType" to sourceSubType, "sourceType" to sourceType, "algorithmRecomDot" to algorithmRecomDot, "page_element" to page_element, "sorting" to sorting, "pName" to pName, "positionName" to positionName, "positionSequence" to positionSequence, "categoryId" to categoryId, "pSequence" to pSequence, "albumId" to albumId, "pOldId" to pOldId, "episodeSequence" to episodeSequence, "bookType" to bookType, "recomSourceFirstDot" to recomSourceFirstDot, "categoryFirstDot" to categoryFirstDot, "chargeTypeFirstDot" to chargeTypeFirstDot, "payTypeFirstDot" to payTypeFirstDot, "tagFirstDot" to tagFirstDot, "sortTagFirstDot" to sortTagFirstDot, "rankSourceFirstDot" to rankSourceFirstDot, "actionName" to actionName, "page_category" to page_category, "element_name" to element_name, "book_id" to book_id, "book_title" to book_title, "chapter_id" to chapter_id, "chapter_index" to chapter_index, "page" to page, "region" to region, "regionpType" to regionpType, "regiontype" to regiontype, "pos" to pos, "tagsId" to tagsId, "isInShelf" to isInShelf, "regionrType" to regionrType, "completeSeries" to completeSeries, "booksetsRank" to booksetsRank, "indexFirstItemPos" to indexFirstItemPos)

    fun logClickEvent(vararg values: Any?, blockType: Any? = null, feedType: Any? = null, defaultName: Any? = null, bookId: Any? = null, bookName: Any? = null, chapterId: Any? = null, chapterIndex: Any? = null, pageName: Any? = null, credit: Any? = null, isMessage: Any? = null, type: Any? = null, buttonName: Any? = null, titleName: Any? = null, newStrategyId: Any? = null, newStrategyName: Any? = null, algorithmRecomDot: Any? = null, strategyId: Any? = null) =
        reportArgs("logClickEvent", values, "blockType" to blockType, "feedType" to feedType, "defaultName" to defaultName, "bookId" to bookId, "bookName" to bookName, "chapterId" to chapterId, "chapterIndex" to chapterIndex, "pageName" to pageName, "credit" to credit, "isMessage" to isMessage, "type" to type, "buttonName" to buttonName, "titleName" to titleName, "newStrategyId" to newStrategyId, "newStrategyName" to newStrategyName, "algorithmRecomDot" to algorithmRecomDot, "strategyId" to strategyId)

    /**
     * channelType and showColumnTitle are added after the positional values.
     */
    fun logColumnExposure(vararg values: Any?, channelType: Any? = null, showColumnTitle: Any? = null) =
        reportArgs("logColumnExposure", values, "channelType" to channelType, "showColumnTitle" to showColumnTitle)

    fun logElementClick(vararg values: Any?, positionId: Any? = null, elementId: Any? = null, elementName: Any? = null, isTitleRefresh: Any? = null, modelId: Any? = null, modelName: Any? = null, strategyId: Any? = null) =
        reportArgs("logElementClick", values, "positionId" to positionId, "elementId" to elementId, "elementName" to elementName, "isTitleRefresh" to isTitleRefresh, "modelId" to modelId, "modelName" to modelName, "strategyId" to strategyId)

    /**
     * Short keys such as sec_id and ref_pg_id are sent exactly as spelled in the parameter list.
     */
    fun logElementEvent(vararg values: Any?, sec_id: Any? = null, ele_name: Any? = null, action_id: Any? = null, sec_tit: Any? = null, ref_pg_id: Any? = null) =
        reportArgs("logElementEvent", values, "sec_id" to sec_id, "ele_name" to ele_name, "action_id" to action_id, "sec_tit" to sec_tit, "ref_pg_id" to ref_pg_id)

    fun logElementShow(vararg values: Any?) =
        reportArgs("logElementShow", values)

    /**
     * logEnterPage("home", 2) gives arg0 "home" and arg1 2.
     */
    fun logEnterPage(vararg values: Any?) =
        reportArgs("logEnterPage", values)

    /**
     * Sends an event named logError through trackStandard; it does not write to XlogUtils.
     */
    fun logError(vararg values: Any?) =
        reportArgs("logError", values)

    /**
     * This member sends an event named logEvent through trackStandard; the AccountService logEvent
     * that many methods above call is a different method on the service.
     */
    fun logEvent(vararg values: Any?, pageElementName: Any? = null, pageElementContent: Any? = null, pageElementDescription: Any? = null, pageName: Any? = null, cBtn: Any? = null, it_content: Any? = null, it_method: Any? = null, event: Any? = null, action: Any? = null, bookId: Any? = null, bookName: Any? = null, fromBookId: Any? = null, fromBookName: Any? = null, eventEName: Any? = null, eventCName: Any? = null, isV2Style: Any? = null, channelSwitchMode: Any? = null, referChannelPos: Any? = null, currentModuleType: Any? = null, currentModuleName: Any? = null, currentModulePos: Any? = null, currentSubModule: Any? = null, currentSubModuleName: Any? = null, algBookId: Any? = null, algBookName: Any? = null, currentBookPos: Any? = null, logId: Any? = null, sceneId: Any? = null, expId: Any? = null, strategyId: Any? = null, strategyName: Any? = null, cornerType: Any? = null, cornerName: Any? = null, contentPos: Any? = null, cTab: Any? = null, cModule: Any? = null, itemType: Any? = null, itemName: Any? = null, popularListId: Any? = null, popularListName: Any? = null, rankListId: Any? = null, rankListName: Any? = null, eventName: Any? = null, chapterId: Any? = null, chapterIndex: Any? = null, tagName: Any? = null, isTagClick: Any? = null, page: Any? = null, elementName: Any? = null, buttonText: Any? = null, channelId: Any? = null, channelName: Any? = null, channelPos: Any? = null, channelType: Any? = null, moduleType: Any? = null, moduleName: Any? = null, columnPos: Any? = null, click_element_name: Any? = null, rank_des: Any? = null, series_id: Any? = null, content_pos: Any? = null, channel_genre_name: Any? = null, modular_name: Any? = null, col_group_name: Any? = null, col_group_id: Any? = null, col_group_div_id: Any? = null, col_group_style: Any? = null, corner_name: Any? = null, series_name: Any? = null, tag_name: Any? = null, is_tag_click: Any? = null, actionName: Any? = null, sourcePage: Any? = null, sourceBlock: Any? = null, columnId: Any? = null, columnName: Any? = null, tagEnName: Any? = null, module: Any? = null, recCopy: Any? = null, event_name: Any? = null, product_id: Any? = null) =
        reportArgs("logEvent", values, "pageElementName" to pageElementName, "pageElementContent" to pageElementContent, "pageElementDescription" to pageElementDescription, "pageName" to pageName, "cBtn" to cBtn, "it_content" to it_content, "it_method" to it_method, "event" to event, "action" to action, "bookId" to bookId, "bookName" to bookName, "fromBookId" to fromBookId, "fromBookName" to fromBookName, "eventEName" to eventEName, "eventCName" to eventCName, "isV2Style" to isV2Style, "channelSwitchMode" to channelSwitchMode, "referChannelPos" to referChannelPos, "currentModuleType" to currentModuleType, "currentModuleName" to currentModuleName, "currentModulePos" to currentModulePos, "currentSubModule" to currentSubModule, "currentSubModuleName" to currentSubModuleName, "algBookId" to algBookId, "algBookName" to algBookName, "currentBookPos" to currentBookPos, "logId" to logId, "sceneId" to sceneId, "expId" to expId, "strategyId" to strategyId, "strategyName" to strategyName, "cornerType" to cornerType, "cornerName" to cornerName, "contentPos" to contentPos, "cTab" to cTab, "cModule" to cModule, "itemType" to itemType, "itemName" to itemName, "popularListId" to popularListId, "popularListName" to popularListName, "rankListId" to rankListId, "rankListName" to rankListName, "eventName" to eventName, "chapterId" to chapterId, "chapterIndex" to chapterIndex, "tagName" to tagName, "isTagClick" to isTagClick, "page" to page, "elementName" to elementName, "buttonText" to buttonText, "channelId" to channelId, "channelName" to channelName, "channelPos" to channelPos, "channelType" to channelType, "moduleType" to moduleType, "moduleName" to moduleName, "columnPos" to columnPos, "click_element_name" to click_element_name, "rank_des" to rank_des, "series_id" to series_id, "content_pos" to content_pos, "channel_genre_name" to channel_genre_name, "modular_name" to modular_name, "col_group_name" to col_group_name, "col_group_id" to col_group_id, "col_group_div_id" to col_group_div_id, "col_group_style" to col_group_style, "corner_name" to corner_name, "series_name" to series_name, "tag_name" to tag_name, "is_tag_click" to is_tag_click, "actionName" to actionName, "sourcePage" to sourcePage, "sourceBlock" to sourceBlock, "columnId" to columnId, "columnName" to columnName, "tagEnName" to tagEnName, "module" to module, "recCopy" to recCopy, "event_name" to event_name, "product_id" to product_id)

    /**
     * With this many named keys, only those given non-null reach the event, so logEventFull(bookId
     * = "b") sends just bookId.
     */
    fun logEventFull(vararg values: Any?, eventTypes: Any? = null, bookId: Any? = null, bookName: Any? = null, chapterNumber: Any? = null, chapterId: Any? = null, pullType: Any? = null, isShow: Any? = null, bookStatus: Any? = null, isCollect: Any? = null, actionType: Any? = null, duration: Any? = null, from: Any? = null, sourceType: Any? = null, sourceName: Any? = null, type: Any? = null, name: Any? = null, albumId: Any? = null, albumName: Any? = null, albumPosition: Any? = null, columnCode: Any? = null, columnName: Any? = null, itemId: Any? = null, chapterName: Any? = null, chapterIndex: Any? = null, logId: Any? = null, sceneId: Any? = null, expId: Any? = null, strategyId: Any? = null, strategyName: Any? = null, totalChapter: Any? = null, isPreLoad: Any? = null, duration2: Any? = null, prebufferTaskKey: Any? = null, scroll: Any? = null, extraJson: Any? = null, videoUrl: Any? = null, covertUrl: Any? = null, payChapterNum: Any? = null, recom_item: Any? = null, recom_item_name: Any? = null, page_location1: Any? = null, activity_from: Any? = null, activity_from_name: Any? = null, origin_book_id: Any? = null, origin_book_name: Any? = null, book_index: Any? = null, chapter_id: Any? = null, chapter_name: Any? = null, tag_id: Any? = null, tag_name: Any? = null, extra_info: Any? = null, element_id: Any? = null, element_name: Any? = null, page_location3: Any? = null, screenName: Any? = null, networkType: Any? = null, episodeChapterId: Any? = null, episodeId: Any? = null, reqId: Any? = null, isLast: Any? = null, premiumType: Any? = null, abtest: Any? = null, playDuration: Any? = null, isFinished: Any? = null, ubsScreen: Any? = null, discoverPageCategoryName: Any? = null, discoverPageCategoryId: Any? = null, localChannelName: Any? = null, secondTabType: Any? = null, secondTabPosition: Any? = null, thirdTabName: Any? = null, fourthTabName: Any? = null, tabPosition: Any? = null, bookCategoryId: Any? = null, bookCategoryName: Any? = null, localContentId: Any? = null, localContentName: Any? = null, localContentPosition: Any? = null, cornerType: Any? = null, cornerName: Any? = null, serialPosition: Any? = null, categoryName: Any? = null, locationName: Any? = null, corner: Any? = null, originContainerId: Any? = null, originContainerName: Any? = null, moduleName: Any? = null, groupItemId: Any? = null, pageName: Any? = null, channelId: Any? = null, contentPos: Any? = null, contentId: Any? = null, recomReason: Any? = null, cornerMarkName: Any? = null, recommendPos: Any? = null, remarks: Any? = null, remarksName: Any? = null, algorithmDot: Any? = null, dataSource: Any? = null, cardType: Any? = null, synopsis: Any? = null, isDirect: Any? = null, isAddBookshelf: Any? = null, ext: Any? = null, playTime: Any? = null, finalEvent: Any? = null, channel: Any? = null, channelName: Any? = null, channelType: Any? = null, channelRank: Any? = null, nestedCardType: Any? = null, columnTitle: Any? = null, tabName: Any? = null, bookTypes: Any? = null, dramaId: Any? = null, dramaName: Any? = null, bookPos: Any? = null, recLogId: Any? = null, recSceneId: Any? = null, recExp: Any? = null, recStrategyId: Any? = null, recStrategyIdName: Any? = null, playletTag: Any? = null, mark: Any? = null, playlistId: Any? = null, playlistName: Any? = null, playletStatus: Any? = null, columnTab: Any? = null, columnNameAction: Any? = null, moduleId: Any? = null, groupItemName: Any? = null, groupName: Any? = null, isGroup: Any? = null, isInShelf: Any? = null, episodeCount: Any? = null, currentEpisode: Any? = null, isModule: Any? = null, pageId: Any? = null, tabPos: Any? = null, columnId: Any? = null, columnPos: Any? = null, scrollListId: Any? = null, scrollListName: Any? = null, scrollListPos: Any? = null) =
        reportArgs("logEventFull", values, "eventTypes" to eventTypes, "bookId" to bookId, "bookName" to bookName, "chapterNumber" to chapterNumber, "chapterId" to chapterId, "pullType" to pullType, "isShow" to isShow, "bookStatus" to bookStatus, "isCollect" to isCollect, "actionType" to actionType, "duration" to duration, "from" to from, "sourceType" to sourceType, "sourceName" to sourceName, "type" to type, "name" to name, "albumId" to albumId, "albumName" to albumName, "albumPosition" to albumPosition, "columnCode" to columnCode, "columnName" to columnName, "itemId" to itemId, "chapterName" to chapterName, "chapterIndex" to chapterIndex, "logId" to logId, "sceneId" to sceneId, "expId" to expId, "strategyId" to strategyId, "strategyName" to strategyName, "totalChapter" to totalChapter, "isPreLoad" to isPreLoad, "duration2" to duration2, "prebufferTaskKey" to prebufferTaskKey, "scroll" to scroll, "extraJson" to extraJson, "videoUrl" to videoUrl, "covertUrl" to covertUrl, "payChapterNum" to payChapterNum, "recom_item" to recom_item, "recom_item_name" to recom_item_name, "page_location1" to page_location1, "activity_from" to activity_from, "activity_from_name" to activity_from_name, "origin_book_id" to origin_book_id, "origin_book_name" to origin_book_name, "book_index" to book_index, "chapter_id" to chapter_id, "chapter_name" to chapter_name, "tag_id" to tag_id, "tag_name" to tag_name, "extra_info" to extra_info, "element_id" to element_id, "element_name" to element_name, "page_location3" to page_location3, "screenName" to screenName, "networkType" to networkType, "episodeChapterId" to episodeChapterId, "episodeId" to episodeId, "reqId" to reqId, "isLast" to isLast, "premiumType" to premiumType, "abtest" to abtest, "playDuration" to playDuration, "isFinished" to isFinished, "ubsScreen" to ubsScreen, "discoverPageCategoryName" to discoverPageCategoryName, "discoverPageCategoryId" to discoverPageCategoryId, "localChannelName" to localChannelName, "secondTabType" to secondTabType, "secondTabPosition" to secondTabPosition, "thirdTabName" to thirdTabName, "fourthTabName" to fourthTabName, "tabPosition" to tabPosition, "bookCategoryId" to bookCategoryId, "bookCategoryName" to bookCategoryName, "localContentId" to localContentId, "localContentName" to localContentName, "localContentPosition" to localContentPosition, "cornerType" to cornerType, "cornerName" to cornerName, "serialPosition" to serialPosition, "categoryName" to categoryName, "locationName" to locationName, "corner" to corner, "originContainerId" to originContainerId, "originContainerName" to originContainerName, "moduleName" to moduleName, "groupItemId" to groupItemId, "pageName" to pageName, "channelId" to channelId, "contentPos" to contentPos, "contentId" to contentId, "recomReason" to recomReason, "cornerMarkName" to cornerMarkName, "recommendPos" to recommendPos, "remarks" to remarks, "remarksName" to remarksName, "algorithmDot" to algorithmDot, "dataSource" to dataSource, "cardType" to cardType, "synopsis" to synopsis, "isDirect" to isDirect, "isAddBookshelf" to isAddBookshelf, "ext" to ext, "playTime" to playTime, "finalEvent" to finalEvent, "channel" to channel, "channelName" to channelName, "channelType" to channelType, "channelRank" to channelRank, "nestedCardType" to nestedCardType, "columnTitle" to columnTitle, "tabName" to tabName, "bookTypes" to bookTypes, "dramaId" to dramaId, "dramaName" to dramaName, "bookPos" to bookPos, "recLogId" to recLogId, "recSceneId" to recSceneId, "recExp" to recExp, "recStrategyId" to recStrategyId, "recStrategyIdName" to recStrategyIdName, "playletTag" to playletTag, "mark" to mark, "playlistId" to playlistId, "playlistName" to playlistName, "playletStatus" to playletStatus, "columnTab" to columnTab, "columnNameAction" to columnNameAction, "moduleId" to moduleId, "groupItemName" to groupItemName, "groupName" to groupName, "isGroup" to isGroup, "isInShelf" to isInShelf, "episodeCount" to episodeCount, "currentEpisode" to currentEpisode, "isModule" to isModule, "pageId" to pageId, "tabPos" to tabPos, "columnId" to columnId, "columnPos" to columnPos, "scrollListId" to scrollListId, "scrollListName" to scrollListName, "scrollListPos" to scrollListPos)

    /**
     * Sends an event named logExposure; the AccountService logExposure used by search and
     * trackAppError is a different method.
     */
    fun logExposure(vararg values: Any?, page1: Any? = null, type: Any? = null, bookId: Any? = null, bookName: Any? = null, sceneId: Any? = null, pageType: Any? = null, methodId: Any? = null, modelId: Any? = null, modelName: Any? = null, isUseVipCoupon: Any? = null, algorithmRecomDot: Any? = null, popupElementName: Any? = null, popupContentName: Any? = null, sourceSubType: Any? = null, sourceType: Any? = null, columnId: Any? = null, columnName: Any? = null, isVip: Any? = null, isAutoPlay: Any? = null, tag: Any? = null, isBookExposure: Any? = null, moduleId: Any? = null, moduleName: Any? = null, position: Any? = null, sourcePage: Any? = null, sourceId: Any? = null, channelId: Any? = null, channelName: Any? = null, pageElement: Any? = null, hasPopWindows: Any? = null, sorting: Any? = null, pName: Any? = null, pPosition: Any? = null, bookType: Any? = null, videoId: Any? = null, shelfTime: Any? = null, playCompleteness: Any? = null, sourceTypeFirstDot: Any? = null, actTypeFirstDot: Any? = null, recomSourceFirstDot: Any? = null, categoryFirstDot: Any? = null, chargeTypeFirstDot: Any? = null, payTypeFirstDot: Any? = null, tagFirstDot: Any? = null, sortTagFirstDot: Any? = null, rankSourceFirstDot: Any? = null, fromCategory: Any? = null) =
        reportArgs("logExposure", values, "page1" to page1, "type" to type, "bookId" to bookId, "bookName" to bookName, "sceneId" to sceneId, "pageType" to pageType, "methodId" to methodId, "modelId" to modelId, "modelName" to modelName, "isUseVipCoupon" to isUseVipCoupon, "algorithmRecomDot" to algorithmRecomDot, "popupElementName" to popupElementName, "popupContentName" to popupContentName, "sourceSubType" to sourceSubType, "sourceType" to sourceType, "columnId" to columnId, "columnName" to columnName, "isVip" to isVip, "isAutoPlay" to isAutoPlay, "tag" to tag, "isBookExposure" to isBookExposure, "moduleId" to moduleId, "moduleName" to moduleName, "position" to position, "sourcePage" to sourcePage, "sourceId" to sourceId, "channelId" to channelId, "channelName" to channelName, "pageElement" to pageElement, "hasPopWindows" to hasPopWindows, "sorting" to sorting, "pName" to pName, "pPosition" to pPosition, "bookType" to bookType, "videoId" to videoId, "shelfTime" to shelfTime, "playCompleteness" to playCompleteness, "sourceTypeFirstDot" to sourceTypeFirstDot, "actTypeFirstDot" to actTypeFirstDot, "recomSourceFirstDot" to recomSourceFirstDot, "categoryFirstDot" to categoryFirstDot, "chargeTypeFirstDot" to chargeTypeFirstDot, "payTypeFirstDot" to payTypeFirstDot, "tagFirstDot" to tagFirstDot, "sortTagFirstDot" to sortTagFirstDot, "rankSourceFirstDot" to rankSourceFirstDot, "fromCategory" to fromCategory)

    fun logExposureEvent(vararg values: Any?, pageName: Any? = null, bookId: Any? = null, bookName: Any? = null, chapterId: Any? = null, chapterName: Any? = null, columnId: Any? = null, isFree: Any? = null, isLocked: Any? = null, columnName: Any? = null, isExposure: Any? = null, moduleId: Any? = null, moduleName: Any? = null, newStrategyId: Any? = null, newStrategyName: Any? = null, channelId: Any? = null, channelName: Any? = null, position: Any? = null, tagId: Any? = null, tagName: Any? = null, searchKey: Any? = null, searchType: Any? = null, extra: Any? = null, logId: Any? = null, sceneId: Any? = null, expId: Any? = null, strategyId: Any? = null, strategyName: Any? = null, algorithmRecomDot: Any? = null, dataSource: Any? = null, fromModule: Any? = null) =
        reportArgs("logExposureEvent", values, "pageName" to pageName, "bookId" to bookId, "bookName" to bookName, "chapterId" to chapterId, "chapterName" to chapterName, "columnId" to columnId, "isFree" to isFree, "isLocked" to isLocked, "columnName" to columnName, "isExposure" to isExposure, "moduleId" to moduleId, "moduleName" to moduleName, "newStrategyId" to newStrategyId, "newStrategyName" to newStrategyName, "channelId" to channelId, "channelName" to channelName, "position" to position, "tagId" to tagId, "tagName" to tagName, "searchKey" to searchKey, "searchType" to searchType, "extra" to extra, "logId" to logId, "sceneId" to sceneId, "expId" to expId, "strategyId" to strategyId, "strategyName" to strategyName, "algorithmRecomDot" to algorithmRecomDot, "dataSource" to dataSource, "fromModule" to fromModule)

    fun logGenericEvent(vararg values: Any?, page: Any? = null, position: Any? = null, operationName: Any? = null, operationType: Any? = null, featureName: Any? = null, source: Any? = null, activityTabName: Any? = null, buttonName: Any? = null) =
        reportArgs("logGenericEvent", values, "page" to page, "position" to position, "operationName" to operationName, "operationType" to operationType, "featureName" to featureName, "source" to source, "activityTabName" to activityTabName, "buttonName" to buttonName)

    fun logH5AdWatch(vararg values: Any?) =
        reportArgs("logH5AdWatch", values)

    fun logIfEvent(vararg values: Any?, page: Any? = null, bookId: Any? = null, pos: Any? = null, region: Any? = null, regionpType: Any? = null, tagsId: Any? = null, jumpOriginName: Any? = null, jumpOriginContent: Any? = null, regionrType: Any? = null, regiontype: Any? = null, completeSeries: Any? = null, booksetsRank: Any? = null, indexFirstItemPos: Any? = null, isInShelf: Any? = null) =
        reportArgs("logIfEvent", values, "page" to page, "bookId" to bookId, "pos" to pos, "region" to region, "regionpType" to regionpType, "tagsId" to tagsId, "jumpOriginName" to jumpOriginName, "jumpOriginContent" to jumpOriginContent, "regionrType" to regionrType, "regiontype" to regiontype, "completeSeries" to completeSeries, "booksetsRank" to booksetsRank, "indexFirstItemPos" to indexFirstItemPos, "isInShelf" to isInShelf)

    /**
     * Flags such as is_vip are put as whatever object is given, so a Boolean stays a boolean and a
     * String stays text.
     */
    fun logItemClick(vararg values: Any?, page: Any? = null, position: Any? = null, book_id: Any? = null, book_name: Any? = null, recommend_model: Any? = null, is_vip: Any? = null, recommend_book: Any? = null, module_name: Any? = null, corner_type: Any? = null, corner_name: Any? = null, book_index: Any? = null) =
        reportArgs("logItemClick", values, "page" to page, "position" to position, "book_id" to book_id, "book_name" to book_name, "recommend_model" to recommend_model, "is_vip" to is_vip, "recommend_book" to recommend_book, "module_name" to module_name, "corner_type" to corner_type, "corner_name" to corner_name, "book_index" to book_index)

    fun logLocalPushAction(vararg values: Any?) =
        reportArgs("logLocalPushAction", values)

    fun logLocalPushReceive(vararg values: Any?) =
        reportArgs("logLocalPushReceive", values)

    fun logLocalPushTrigger(vararg values: Any?) =
        reportArgs("logLocalPushTrigger", values)

    fun logMemberIconClick(vararg values: Any?) =
        reportArgs("logMemberIconClick", values)

    fun logMemberIconShow(vararg values: Any?) =
        reportArgs("logMemberIconShow", values)

    fun logMemberShare(vararg values: Any?) =
        reportArgs("logMemberShare", values)

    /**
     * The named keys pageCode, rec and content come after the positional values.
     */
    fun logOperationClick(vararg values: Any?, pageCode: Any? = null, rec: Any? = null, content: Any? = null) =
        reportArgs("logOperationClick", values, "pageCode" to pageCode, "rec" to rec, "content" to content)

    fun logOperationEvent(vararg values: Any?, elementName: Any? = null) =
        reportArgs("logOperationEvent", values, "elementName" to elementName)

    fun logOperationPopup(vararg values: Any?) =
        reportArgs("logOperationPopup", values)

    /**
     * The duration keys must be passed by name; positional values would go out as arg0, arg1 and
     * so on instead.
     */
    fun logPageLoad(vararg values: Any?, page_category: Any? = null, page_load_duration: Any? = null, page_load_internet_duration: Any? = null, page_render_duration: Any? = null, page_load_queue_duration: Any? = null, page_time: Any? = null, page_tag: Any? = null) =
        reportArgs("logPageLoad", values, "page_category" to page_category, "page_load_duration" to page_load_duration, "page_load_internet_duration" to page_load_internet_duration, "page_render_duration" to page_render_duration, "page_load_queue_duration" to page_load_queue_duration, "page_time" to page_time, "page_tag" to page_tag)

    fun logPageShow(vararg values: Any?, enterPageName: Any? = null, lastPageName: Any? = null, fromPos: Any? = null, recommendSource: Any? = null, tabName: Any? = null, contentPos: Any? = null, fromColumn: Any? = null, page: Any? = null, refer: Any? = null, region: Any? = null, regionpType: Any? = null, regiontype: Any? = null, regionrType: Any? = null, completeSeries: Any? = null, booksetsRank: Any? = null, indexFirstItemPos: Any? = null, pageRegion: Any? = null) =
        reportArgs("logPageShow", values, "enterPageName" to enterPageName, "lastPageName" to lastPageName, "fromPos" to fromPos, "recommendSource" to recommendSource, "tabName" to tabName, "contentPos" to contentPos, "fromColumn" to fromColumn, "page" to page, "refer" to refer, "region" to region, "regionpType" to regionpType, "regiontype" to regiontype, "regionrType" to regionrType, "completeSeries" to completeSeries, "booksetsRank" to booksetsRank, "indexFirstItemPos" to indexFirstItemPos, "pageRegion" to pageRegion)

    fun logPageSpendTime(vararg values: Any?) =
        reportArgs("logPageSpendTime", values)

    fun logPageView(vararg values: Any?, channelId: Any? = null, channelName: Any? = null, channelPosition: Any? = null, channelType: Any? = null, abName: Any? = null) =
        reportArgs("logPageView", values, "channelId" to channelId, "channelName" to channelName, "channelPosition" to channelPosition, "channelType" to channelType, "abName" to abName)

    fun logPlayError(vararg values: Any?) =
        reportArgs("logPlayError", values)

    fun logPopEvent(vararg values: Any?, pageName: Any? = null, popName: Any? = null, pageCode: Any? = null, event: Any? = null, eventKey: Any? = null, entranceName: Any? = null) =
        reportArgs("logPopEvent", values, "pageName" to pageName, "popName" to popName, "pageCode" to pageCode, "event" to event, "eventKey" to eventKey, "entranceName" to entranceName)

    fun logPopupShow(vararg values: Any?) =
        reportArgs("logPopupShow", values)

    /**
     * pageName is the only named key.
     */
    fun logProtectedEvent(vararg values: Any?, pageName: Any? = null) =
        reportArgs("logProtectedEvent", values, "pageName" to pageName)

    fun logPullRefresh(vararg values: Any?) =
        reportArgs("logPullRefresh", values)

    fun logPullUpBook(vararg values: Any?) =
        reportArgs("logPullUpBook", values)

    /**
     * price and coins go in as given; a NaN price makes the put throw, and the event is dropped.
     */
    fun logPurchaseItem(vararg values: Any?, from: Any? = null, routeSource: Any? = null, bookId: Any? = null, bookName: Any? = null, chapterId: Any? = null, chapterNumber: Any? = null, layerId: Any? = null, groupId: Any? = null, purchaseType: Any? = null, operateId: Any? = null, operateName: Any? = null, purchaseId: Any? = null, productId: Any? = null, price: Any? = null, coins: Any? = null, gift: Any? = null, localCurrency: Any? = null, localSign: Any? = null, localPrice: Any? = null, productPackage: Any? = null, purchaseScene: Any? = null, salesPromotion: Any? = null, discountInfomation: Any? = null, actual_payment: Any? = null) =
        reportArgs("logPurchaseItem", values, "from" to from, "routeSource" to routeSource, "bookId" to bookId, "bookName" to bookName, "chapterId" to chapterId, "chapterNumber" to chapterNumber, "layerId" to layerId, "groupId" to groupId, "purchaseType" to purchaseType, "operateId" to operateId, "operateName" to operateName, "purchaseId" to purchaseId, "productId" to productId, "price" to price, "coins" to coins, "gift" to gift, "localCurrency" to localCurrency, "localSign" to localSign, "localPrice" to localPrice, "productPackage" to productPackage, "purchaseScene" to purchaseScene, "salesPromotion" to salesPromotion, "discountInfomation" to discountInfomation, "actual_payment" to actual_payment)

    fun logPushAlert(vararg values: Any?) =
        reportArgs("logPushAlert", values)

    fun logPushNotification(vararg values: Any?) =
        reportArgs("logPushNotification", values)

    fun logPushReport(vararg values: Any?) =
        reportArgs("logPushReport", values)

    fun logRechargeClick(vararg values: Any?, page: Any? = null, session_id: Any? = null, layer: Any? = null, grow_type: Any? = null, recharge_type: Any? = null, recharge_activity: Any? = null, recharge_activity_text: Any? = null, recharge_gear: Any? = null, product_id: Any? = null, coins: Any? = null, bonus: Any? = null, free_times: Any? = null, goods_name: Any? = null, sale_name: Any? = null, recharge_amount: Any? = null, coupon_amount: Any? = null, payment_amount: Any? = null) =
        reportArgs("logRechargeClick", values, "page" to page, "session_id" to session_id, "layer" to layer, "grow_type" to grow_type, "recharge_type" to recharge_type, "recharge_activity" to recharge_activity, "recharge_activity_text" to recharge_activity_text, "recharge_gear" to recharge_gear, "product_id" to product_id, "coins" to coins, "bonus" to bonus, "free_times" to free_times, "goods_name" to goods_name, "sale_name" to sale_name, "recharge_amount" to recharge_amount, "coupon_amount" to coupon_amount, "payment_amount" to payment_amount)

    fun logRechargeDialog(vararg values: Any?) =
        reportArgs("logRechargeDialog", values)

    fun logRechargeItemClick(vararg values: Any?) =
        reportArgs("logRechargeItemClick", values)

    fun logRechargePopup(vararg values: Any?) =
        reportArgs("logRechargePopup", values)

    fun logRecommendClick(vararg values: Any?) =
        reportArgs("logRecommendClick", values)

    fun logRecommendRefresh(vararg values: Any?) =
        reportArgs("logRecommendRefresh", values)

    fun logRecordClick(vararg values: Any?, columnType: Any? = null, columnId: Any? = null, columnName: Any? = null, columnPos: Any? = null, channelId: Any? = null, channelName: Any? = null, bookId: Any? = null, bookName: Any? = null, rId: Any? = null, tagId: Any? = null, tagName: Any? = null, layerId: Any? = null, layerName: Any? = null, ext: Any? = null, cornerType: Any? = null, cornerName: Any? = null, itemPos: Any? = null) =
        reportArgs("logRecordClick", values, "columnType" to columnType, "columnId" to columnId, "columnName" to columnName, "columnPos" to columnPos, "channelId" to channelId, "channelName" to channelName, "bookId" to bookId, "bookName" to bookName, "rId" to rId, "tagId" to tagId, "tagName" to tagName, "layerId" to layerId, "layerName" to layerName, "ext" to ext, "cornerType" to cornerType, "cornerName" to cornerName, "itemPos" to itemPos)

    fun logRedeemClick(vararg values: Any?, page: Any? = null, layer: Any? = null, grow: Any? = null, product_id: Any? = null, product_price: Any? = null) =
        reportArgs("logRedeemClick", values, "page" to page, "layer" to layer, "grow" to grow, "product_id" to product_id, "product_price" to product_price)

    fun logRedemptionClick(vararg values: Any?) =
        reportArgs("logRedemptionClick", values)

    fun logRewardEvent(vararg values: Any?) =
        reportArgs("logRewardEvent", values)

    fun logRewardShare(vararg values: Any?) =
        reportArgs("logRewardShare", values)

    fun logScrollStop(vararg values: Any?) =
        reportArgs("logScrollStop", values)

    fun logSearchItemClick(vararg values: Any?) =
        reportArgs("logSearchItemClick", values)

    fun logSelectAlbumShow(vararg values: Any?) =
        reportArgs("logSelectAlbumShow", values)

    fun logShare(vararg values: Any?) =
        reportArgs("logShare", values)

    fun logShareAward(vararg values: Any?) =
        reportArgs("logShareAward", values)

    fun logShareClick(vararg values: Any?) =
        reportArgs("logShareClick", values)

    fun logShareResult(vararg values: Any?) =
        reportArgs("logShareResult", values)

    fun logSignAdClick(vararg values: Any?) =
        reportArgs("logSignAdClick", values)

    fun logSignInClick(vararg values: Any?) =
        reportArgs("logSignInClick", values)

    fun logSignSuccessPop(vararg values: Any?) =
        reportArgs("logSignSuccessPop", values)

    /**
     * Activity_ID, Page_Name and the other capitalized keys keep their case, so pageName and
     * Page_Name are separate keys.
     */
    fun logSimpleEvent(vararg values: Any?, type: Any? = null, Activity_ID: Any? = null, Page_Name: Any? = null, Feature: Any? = null, Element_Name: Any? = null, click: Any? = null, pageName: Any? = null, pageCode: Any? = null, popUpName: Any? = null, moduleName: Any? = null, elementName: Any? = null) =
        reportArgs("logSimpleEvent", values, "type" to type, "Activity_ID" to Activity_ID, "Page_Name" to Page_Name, "Feature" to Feature, "Element_Name" to Element_Name, "click" to click, "pageName" to pageName, "pageCode" to pageCode, "popUpName" to popUpName, "moduleName" to moduleName, "elementName" to elementName)

    fun logTEvent(vararg values: Any?, bookId: Any? = null, bookName: Any? = null, channelId: Any? = null, channelName: Any? = null, tagName: Any? = null, pageName: Any? = null, lastPage: Any? = null, cardNum: Any? = null, pageCode: Any? = null, eventSource: Any? = null, resultsNumber: Any? = null, isCommentClick: Any? = null, adUnlockItem: Any? = null, refPageName: Any? = null, activity: Any? = null, tabName: Any? = null, tabType: Any? = null, columnIdx: Any? = null, tabTitle: Any? = null, pBookId: Any? = null) =
        reportArgs("logTEvent", values, "bookId" to bookId, "bookName" to bookName, "channelId" to channelId, "channelName" to channelName, "tagName" to tagName, "pageName" to pageName, "lastPage" to lastPage, "cardNum" to cardNum, "pageCode" to pageCode, "eventSource" to eventSource, "resultsNumber" to resultsNumber, "isCommentClick" to isCommentClick, "adUnlockItem" to adUnlockItem, "refPageName" to refPageName, "activity" to activity, "tabName" to tabName, "tabType" to tabType, "columnIdx" to columnIdx, "tabTitle" to tabTitle, "pBookId" to pBookId)

    fun logTListImp(vararg values: Any?, cornerName: Any? = null, cornerType: Any? = null, position: Any? = null, rankType: Any? = null, recCopy: Any? = null, rankName: Any? = null) =
        reportArgs("logTListImp", values, "cornerName" to cornerName, "cornerType" to cornerType, "position" to position, "rankType" to rankType, "recCopy" to recCopy, "rankName" to rankName)

    fun logTabClick(vararg values: Any?, sourceType: Any? = null, choiceContent: Any? = null, typeContent: Any? = null, positionName: Any? = null, positionSequence: Any? = null, categoryId: Any? = null) =
        reportArgs("logTabClick", values, "sourceType" to sourceType, "choiceContent" to choiceContent, "typeContent" to typeContent, "positionName" to positionName, "positionSequence" to positionSequence, "categoryId" to categoryId)

    fun logTaskAction(vararg values: Any?) =
        reportArgs("logTaskAction", values)

    fun logTaskClick(vararg values: Any?) =
        reportArgs("logTaskClick", values)

    fun logTip(vararg values: Any?) =
        reportArgs("logTip", values)

    fun logUnlockSuccess(vararg values: Any?) =
        reportArgs("logUnlockSuccess", values)

    fun logVideoTaskClick(vararg values: Any?) =
        reportArgs("logVideoTaskClick", values)

    /**
     * channelID with a capital ID differs from the channelId key logBookClick sends; each wrapper
     * uses its own spellings.
     */
    fun reportBookClick(vararg values: Any?, channelID: Any? = null, channelName: Any? = null, channelType: Any? = null, channelIndex: Any? = null, columnID: Any? = null, columnName: Any? = null, columnPos: Any? = null, contentPos: Any? = null, bookType: Any? = null, cornerTypeStr: Any? = null, cornerName: Any? = null, dataFrom: Any? = null, rankName: Any? = null, recCopy: Any? = null, cardType: Any? = null, algorithmRecomDot: Any? = null) =
        reportArgs("reportBookClick", values, "channelID" to channelID, "channelName" to channelName, "channelType" to channelType, "channelIndex" to channelIndex, "columnID" to columnID, "columnName" to columnName, "columnPos" to columnPos, "contentPos" to contentPos, "bookType" to bookType, "cornerTypeStr" to cornerTypeStr, "cornerName" to cornerName, "dataFrom" to dataFrom, "rankName" to rankName, "recCopy" to recCopy, "cardType" to cardType, "algorithmRecomDot" to algorithmRecomDot)

    fun reportBookImpression(vararg values: Any?, cornerTypeStr: Any? = null, cornerName: Any? = null, contentIndex: Any? = null, dataFrom: Any? = null, recCopy: Any? = null, rankName: Any? = null, cardType: Any? = null, tagName: Any? = null, pathCode: Any? = null, pathName: Any? = null, algorithmRecomDot: Any? = null) =
        reportArgs("reportBookImpression", values, "cornerTypeStr" to cornerTypeStr, "cornerName" to cornerName, "contentIndex" to contentIndex, "dataFrom" to dataFrom, "recCopy" to recCopy, "rankName" to rankName, "cardType" to cardType, "tagName" to tagName, "pathCode" to pathCode, "pathName" to pathName, "algorithmRecomDot" to algorithmRecomDot)

    fun reportClick(vararg values: Any?, page_name: Any? = null, item_name: Any? = null, item_id: Any? = null, book_id: Any? = null, book_name: Any? = null) =
        reportArgs("reportClick", values, "page_name" to page_name, "item_name" to item_name, "item_id" to item_id, "book_id" to book_id, "book_name" to book_name)

    fun reportClickEvent(vararg values: Any?) =
        reportArgs("reportClickEvent", values)

    fun reportCompact(vararg values: Any?) =
        reportArgs("reportCompact", values)

    fun reportDetails(vararg values: Any?) =
        reportArgs("reportDetails", values)

    fun reportInterfaceTrace(vararg values: Any?) =
        reportArgs("reportInterfaceTrace", values)

    fun reportJsonEvent(vararg values: Any?) =
        reportArgs("reportJsonEvent", values)

    fun reportOperationPosition(vararg values: Any?) =
        reportArgs("reportOperationPosition", values)

    fun reportOperationReward(vararg values: Any?) =
        reportArgs("reportOperationReward", values)

    /**
     * reportPlayEnd(x, vid = 3) sends arg0 x and then vid 3.
     */
    fun reportPlayEnd(vararg values: Any?, payChapterNum: Any? = null, trackChapterType: Any? = null, vid: Any? = null) =
        reportArgs("reportPlayEnd", values, "payChapterNum" to payChapterNum, "trackChapterType" to trackChapterType, "vid" to vid)

    /**
     * extra is a named value, so a JSONObject passed as extra is nested under extra, not merged
     * like a positional one.
     */
    fun reportPlayError(vararg values: Any?, slot: Any? = null, extra: Any? = null) =
        reportArgs("reportPlayError", values, "slot" to slot, "extra" to extra)

    fun reportPlayStartupTime(vararg values: Any?) =
        reportArgs("reportPlayStartupTime", values)

    fun reportPurchase(vararg values: Any?) =
        reportArgs("reportPurchase", values)

    fun reportPurchaseClick(vararg values: Any?) =
        reportArgs("reportPurchaseClick", values)

    fun reportReserve(vararg values: Any?, contentType: Any? = null, corner: Any? = null, collectionIndex: Any? = null, eventId: Any? = null, eventName: Any? = null, shelfStatus: Any? = null) =
        reportArgs("reportReserve", values, "contentType" to contentType, "corner" to corner, "collectionIndex" to collectionIndex, "eventId" to eventId, "eventName" to eventName, "shelfStatus" to shelfStatus)

    fun reportSeriesStatus(vararg values: Any?) =
        reportArgs("reportSeriesStatus", values)

    fun reportShort(vararg values: Any?) =
        reportArgs("reportShort", values)

    fun reportSkuPriceStatus(vararg values: Any?) =
        reportArgs("reportSkuPriceStatus", values)

    fun reportStats(vararg values: Any?) =
        reportArgs("reportStats", values)

    /**
     * from, bookId and bookName must be named; reportVideoStart("home") would send arg0 "home"
     * instead of from.
     */
    fun reportVideoStart(vararg values: Any?, from: Any? = null, bookId: Any? = null, bookName: Any? = null) =
        reportArgs("reportVideoStart", values, "from" to from, "bookId" to bookId, "bookName" to bookName)

    fun reportWatchHistoryItemClick(vararg values: Any?, event: Any? = null, previous_page: Any? = null, book_id: Any? = null, book_name: Any? = null, tags: Any? = null, item_type: Any? = null, item_id: Any? = null, is_trending: Any? = null, in_library: Any? = null, exclusive: Any? = null, playlet_rank: Any? = null, is_vip_tag: Any? = null, request_tag: Any? = null, watch_record_name: Any? = null, tab_id: Any? = null, module_name: Any? = null, remark: Any? = null, source_book_id: Any? = null, entry_pos: Any? = null, source_type: Any? = null, source_params: Any? = null, origin_book_id: Any? = null, origin_book_name: Any? = null, eps_nums: Any? = null, book_recommend_id: Any? = null, rec_book_id: Any? = null, searchkey: Any? = null, vipguide2: Any? = null, unexclusive: Any? = null, source_name: Any? = null, source_id: Any? = null, bookobject_idx: Any? = null) =
        reportArgs("reportWatchHistoryItemClick", values, "event" to event, "previous_page" to previous_page, "book_id" to book_id, "book_name" to book_name, "tags" to tags, "item_type" to item_type, "item_id" to item_id, "is_trending" to is_trending, "in_library" to in_library, "exclusive" to exclusive, "playlet_rank" to playlet_rank, "is_vip_tag" to is_vip_tag, "request_tag" to request_tag, "watch_record_name" to watch_record_name, "tab_id" to tab_id, "module_name" to module_name, "remark" to remark, "source_book_id" to source_book_id, "entry_pos" to entry_pos, "source_type" to source_type, "source_params" to source_params, "origin_book_id" to origin_book_id, "origin_book_name" to origin_book_name, "eps_nums" to eps_nums, "book_recommend_id" to book_recommend_id, "rec_book_id" to rec_book_id, "searchkey" to searchkey, "vipguide2" to vipguide2, "unexclusive" to unexclusive, "source_name" to source_name, "source_id" to source_id, "bookobject_idx" to bookobject_idx)

    fun tMembershipCenterPageShow(vararg values: Any?, pageType: Any? = null) =
        reportArgs("tMembershipCenterPageShow", values, "pageType" to pageType)

    fun tagpagePageClick(vararg values: Any?, bookId: Any? = null, cornerType: Any? = null, cornerName: Any? = null, channelId: Any? = null, channelName: Any? = null, columnId: Any? = null, columnName: Any? = null, position: Any? = null, rankName: Any? = null, recCopy: Any? = null) =
        reportArgs("tagpagePageClick", values, "bookId" to bookId, "cornerType" to cornerType, "cornerName" to cornerName, "channelId" to channelId, "channelName" to channelName, "columnId" to columnId, "columnName" to columnName, "position" to position, "rankName" to rankName, "recCopy" to recCopy)

    fun tagpagePopbuttonClick(vararg values: Any?, rankButtonName: Any? = null, recCopy: Any? = null, bookId: Any? = null, position: Any? = null, channelId: Any? = null, channelName: Any? = null, cornerType: Any? = null, cornerName: Any? = null) =
        reportArgs("tagpagePopbuttonClick", values, "rankButtonName" to rankButtonName, "recCopy" to recCopy, "bookId" to bookId, "position" to position, "channelId" to channelId, "channelName" to channelName, "cornerType" to cornerType, "cornerName" to cornerName)

    /**
     * track("name", props) is the plainest way into the rename case: it sends event "name" with
     * props' keys.
     */
    fun track(vararg values: Any?) =
        reportArgs("track", values)

    /**
     * Each trackAd method sends under its own method name; a positional JSONObject contributes its
     * keys.
     */
    fun trackAdClick(vararg values: Any?) =
        reportArgs("trackAdClick", values)

    fun trackAdClicked(vararg values: Any?) =
        reportArgs("trackAdClicked", values)

    fun trackAdClosed(vararg values: Any?) =
        reportArgs("trackAdClosed", values)

    fun trackAdDisplayFailed(vararg values: Any?) =
        reportArgs("trackAdDisplayFailed", values)

    fun trackAdDisplayed(vararg values: Any?) =
        reportArgs("trackAdDisplayed", values)

    fun trackAdHidden(vararg values: Any?) =
        reportArgs("trackAdHidden", values)

    fun trackAdImpression(vararg values: Any?) =
        reportArgs("trackAdImpression", values)

    fun trackAdLoadFailed(vararg values: Any?) =
        reportArgs("trackAdLoadFailed", values)

    fun trackAdLoaded(vararg values: Any?) =
        reportArgs("trackAdLoaded", values)

    fun trackAdRequest(vararg values: Any?) =
        reportArgs("trackAdRequest", values)

    fun trackAdReward(vararg values: Any?) =
        reportArgs("trackAdReward", values)

    fun trackBookEvent(vararg values: Any?, index: Any? = null, cornerType: Any? = null, cornerValue: Any? = null, eventName: Any? = null, bookId: Any? = null, bookName: Any? = null, bookShelfStatusId: Any? = null) =
        reportArgs("trackBookEvent", values, "index" to index, "cornerType" to cornerType, "cornerValue" to cornerValue, "eventName" to eventName, "bookId" to bookId, "bookName" to bookName, "bookShelfStatusId" to bookShelfStatusId)

    fun trackClick(vararg values: Any?, elementName: Any? = null, elementContent: Any? = null) =
        reportArgs("trackClick", values, "elementName" to elementName, "elementContent" to elementContent)

    fun trackElementClick(vararg values: Any?, pageName: Any? = null, action: Any? = null, bookId: Any? = null, bookName: Any? = null, chapterId: Any? = null, chapterIndex: Any? = null, hintType: Any? = null, hintName: Any? = null) =
        reportArgs("trackElementClick", values, "pageName" to pageName, "action" to action, "bookId" to bookId, "bookName" to bookName, "chapterId" to chapterId, "chapterIndex" to chapterIndex, "hintType" to hintType, "hintName" to hintName)

    fun trackEnterPage(vararg values: Any?, pageId: Any? = null) =
        reportArgs("trackEnterPage", values, "pageId" to pageId)

    fun trackExposure(vararg values: Any?, elementName: Any? = null) =
        reportArgs("trackExposure", values, "elementName" to elementName)

    fun trackLoadFail(vararg values: Any?) =
        reportArgs("trackLoadFail", values)

    fun trackOperation(vararg values: Any?) =
        reportArgs("trackOperation", values)

    fun trackOperationEvent(vararg values: Any?) =
        reportArgs("trackOperationEvent", values)

    fun trackPageView(vararg values: Any?) =
        reportArgs("trackPageView", values)

    fun trackPlay(vararg values: Any?) =
        reportArgs("trackPlay", values)

    fun trackPlayCost(vararg values: Any?) =
        reportArgs("trackPlayCost", values)

    /**
     * algorithmRecomDot is the only named key and is skipped when null.
     */
    fun trackPlayEnter(vararg values: Any?, algorithmRecomDot: Any? = null) =
        reportArgs("trackPlayEnter", values, "algorithmRecomDot" to algorithmRecomDot)

    fun trackPlayLag(vararg values: Any?) =
        reportArgs("trackPlayLag", values)

    fun trackPopupShow(vararg values: Any?) =
        reportArgs("trackPopupShow", values)

    fun trackQualitySwitch(vararg values: Any?) =
        reportArgs("trackQualitySwitch", values)

    fun trackRecommendShow(vararg values: Any?) =
        reportArgs("trackRecommendShow", values)

    fun trackUserRewarded(vararg values: Any?) =
        reportArgs("trackUserRewarded", values)

    // the same names, called with other arguments than the methods above take

    fun logEndRecShow(vararg values: Any?) =
        reportArgs("logEndRecShow", values)

    /**
     * A call that fits the ten String? parameters of the typed logOperationShow resolves there;
     * only other argument lists reach this vararg form.
     */
    fun logOperationShow(vararg values: Any?) =
        reportArgs("logOperationShow", values)

    /**
     * Sends logSeriesChose, not seriesChose, with camelCase named keys, so the typed and vararg
     * overloads produce different events.
     */
    fun logSeriesChose(vararg values: Any?, seriesId: Any? = null, currentEpisodeId: Any? = null, contentTitle: Any? = null, isFree: Any? = null, collectionStatus: Any? = null, episodeNum: Any? = null) =
        reportArgs("logSeriesChose", values, "seriesId" to seriesId, "currentEpisodeId" to currentEpisodeId, "contentTitle" to contentTitle, "isFree" to isFree, "collectionStatus" to collectionStatus, "episodeNum" to episodeNum)

    /**
     * Sends logSeriesShow, not seriesShow, so the typed and vararg overloads reach the service as
     * different events.
     */
    fun logSeriesShow(vararg values: Any?, bookId: Any? = null, contentId: Any? = null, isPaid: Any? = null, from_library: Any? = null, book_mode: Any? = null) =
        reportArgs("logSeriesShow", values, "bookId" to bookId, "contentId" to contentId, "isPaid" to isPaid, "from_library" to from_library, "book_mode" to book_mode)

    /**
     * The typed form sends coldStartDuration; this one sends reportColdStartDuration with
     * millisecond keys named by the caller.
     */
    fun reportColdStartDuration(vararg values: Any?, totalColdStartTimeMs: Any? = null, applicationInitTimeMs: Any? = null, httpTimeMs: Any? = null, renderTimeMs: Any? = null, residenceTimeMs: Any? = null, bookIdSm: Any? = null) =
        reportArgs("reportColdStartDuration", values, "totalColdStartTimeMs" to totalColdStartTimeMs, "applicationInitTimeMs" to applicationInitTimeMs, "httpTimeMs" to httpTimeMs, "renderTimeMs" to renderTimeMs, "residenceTimeMs" to residenceTimeMs, "bookIdSm" to bookIdSm)

    fun reportColdStartPartDuration(vararg values: Any?, coldStartPartTimeMs: Any? = null, appTotalTimeMs: Any? = null, bookBuildingTimeMs: Any? = null, totalTimeMs: Any? = null) =
        reportArgs("reportColdStartPartDuration", values, "coldStartPartTimeMs" to coldStartPartTimeMs, "appTotalTimeMs" to appTotalTimeMs, "bookBuildingTimeMs" to bookBuildingTimeMs, "totalTimeMs" to totalTimeMs)

    /**
     * The typed reportDefaultsExtended ends in maxadHidden; this form sends reportDefaultsExtended
     * with page timing keys, so the two share a name but not an event.
     */
    fun reportDefaultsExtended(vararg values: Any?, pageName: Any? = null, pageLoadDuration: Any? = null, totalRequestDuration: Any? = null, renderDuration: Any? = null, exposureDuration: Any? = null, suspensionDuration: Any? = null, bookIdSm: Any? = null) =
        reportArgs("reportDefaultsExtended", values, "pageName" to pageName, "pageLoadDuration" to pageLoadDuration, "totalRequestDuration" to totalRequestDuration, "renderDuration" to renderDuration, "exposureDuration" to exposureDuration, "suspensionDuration" to suspensionDuration, "bookIdSm" to bookIdSm)

    /**
     * Sends reportExtendedDefaults, while the typed form ends in popExposure.
     */
    fun reportExtendedDefaults(vararg values: Any?, view_source: Any? = null, view_target: Any? = null, book_id: Any? = null, book_name: Any? = null, play_type: Any? = null, has_trailer: Any? = null, view_entrance: Any? = null, key_action: Any? = null, hot_word_id: Any? = null, hot_word_pos: Any? = null, page_tab_name: Any? = null, status: Any? = null, content_id: Any? = null, series_id: Any? = null, last_book_id: Any? = null, success: Any? = null, chapterId: Any? = null, chapterIndex: Any? = null) =
        reportArgs("reportExtendedDefaults", values, "view_source" to view_source, "view_target" to view_target, "book_id" to book_id, "book_name" to book_name, "play_type" to play_type, "has_trailer" to has_trailer, "view_entrance" to view_entrance, "key_action" to key_action, "hot_word_id" to hot_word_id, "hot_word_pos" to hot_word_pos, "page_tab_name" to page_tab_name, "status" to status, "content_id" to content_id, "series_id" to series_id, "last_book_id" to last_book_id, "success" to success, "chapterId" to chapterId, "chapterIndex" to chapterIndex)

    fun reportFlagsDefaults(vararg values: Any?, extra: Any? = null) =
        reportArgs("reportFlagsDefaults", values, "extra" to extra)

    /**
     * Sends reportLagEnd, separate from the typed lagEnd event.
     */
    fun reportLagEnd(vararg values: Any?) =
        reportArgs("reportLagEnd", values)

    fun reportListDefaults(vararg values: Any?) =
        reportArgs("reportListDefaults", values)

    /**
     * Three reportModuleSync overloads exist; this vararg one is used only when neither the String
     * form nor the Any? form accepts the argument list.
     */
    fun reportModuleSync(vararg values: Any?, moduleName: Any? = null, columnName: Any? = null, columnId: Any? = null, cardType: Any? = null, channelId: Any? = null, channelName: Any? = null, channelRank: Any? = null, columnPosition: Any? = null, channelType: Any? = null, title: Any? = null, reportChildren: Any? = null, layoutId: Any? = null, contentType: Any? = null, channelPos: Any? = null, feedAlgorithm: Any? = null, moduleID: Any? = null, feedFrom: Any? = null, parentTopicID: Any? = null, parentTopicName: Any? = null, channelTypeName: Any? = null, from: Any? = null, i: Any? = null) =
        reportArgs("reportModuleSync", values, "moduleName" to moduleName, "columnName" to columnName, "columnId" to columnId, "cardType" to cardType, "channelId" to channelId, "channelName" to channelName, "channelRank" to channelRank, "columnPosition" to columnPosition, "channelType" to channelType, "title" to title, "reportChildren" to reportChildren, "layoutId" to layoutId, "contentType" to contentType, "channelPos" to channelPos, "feedAlgorithm" to feedAlgorithm, "moduleID" to moduleID, "feedFrom" to feedFrom, "parentTopicID" to parentTopicID, "parentTopicName" to parentTopicName, "channelTypeName" to channelTypeName, "from" to from, "i" to i)

    fun reportOperationDefaults(vararg values: Any?) =
        reportArgs("reportOperationDefaults", values)

    /**
     * Sends reportPlayDuration through trackStandard with no duration check; the typed form and
     * its positive-duration guard are chosen whenever the arguments fit its 47 parameters.
     */
    fun reportPlayDuration(vararg values: Any?, from: Any? = null, bookId: Any? = null, bookName: Any? = null, playedTime: Any? = null, totalTime: Any? = null, playProgress: Any? = null) =
        reportArgs("reportPlayDuration", values, "from" to from, "bookId" to bookId, "bookName" to bookName, "playedTime" to playedTime, "totalTime" to totalTime, "playProgress" to playProgress)

    fun reportPlayerFirstFrame(vararg values: Any?) =
        reportArgs("reportPlayerFirstFrame", values)

    /**
     * A Boolean plus String? call resolves to the typed reportStage first; this form sends an
     * event literally named reportStage.
     */
    fun reportStage(vararg values: Any?) =
        reportArgs("reportStage", values)

    fun reportStatsDefaults(vararg values: Any?, channelTag: Any? = null, position: Any? = null, extraTag: Any? = null, extraCount: Any? = null, s21: Any? = null, integer: Any? = null, s22: Any? = null, integer1: Any? = null) =
        reportArgs("reportStatsDefaults", values, "channelTag" to channelTag, "position" to position, "extraTag" to extraTag, "extraCount" to extraCount, "s21" to s21, "integer" to integer, "s22" to s22, "integer1" to integer1)

    /**
     * purchaseTemplate and algorithmRecomDot are put after the positional values; the typed form
     * sends purchaseResult instead.
     */
    fun reportTimedDefaults(vararg values: Any?, purchaseTemplate: Any? = null, algorithmRecomDot: Any? = null) =
        reportArgs("reportTimedDefaults", values, "purchaseTemplate" to purchaseTemplate, "algorithmRecomDot" to algorithmRecomDot)

    fun reportWithDefaults(vararg values: Any?, albumId: Any? = null, albumName: Any? = null, albumPosition: Any? = null, columnCode: Any? = null, columnName: Any? = null, itemId: Any? = null, chapterName: Any? = null, chapterIndex: Any? = null, logId: Any? = null, sceneId: Any? = null, expId: Any? = null, strategyId: Any? = null, strategyName: Any? = null, isPreLoad: Any? = null, prebufferTaskKey: Any? = null, scroll: Any? = null, extraJson: Any? = null, videoUrl: Any? = null, covertUrl: Any? = null) =
        reportArgs("reportWithDefaults", values, "albumId" to albumId, "albumName" to albumName, "albumPosition" to albumPosition, "columnCode" to columnCode, "columnName" to columnName, "itemId" to itemId, "chapterName" to chapterName, "chapterIndex" to chapterIndex, "logId" to logId, "sceneId" to sceneId, "expId" to expId, "strategyId" to strategyId, "strategyName" to strategyName, "isPreLoad" to isPreLoad, "prebufferTaskKey" to prebufferTaskKey, "scroll" to scroll, "extraJson" to extraJson, "videoUrl" to videoUrl, "covertUrl" to covertUrl)

    /**
     * A call with the seven typed arguments resolves to the typed pause event; this form sends
     * trackPause.
     */
    fun trackPause(vararg values: Any?, type: Any? = null, from: Any? = null, point: Any? = null) =
        reportArgs("trackPause", values, "type" to type, "from" to from, "point" to point)

    /**
     * A single ErrorInfo? argument resolves to the typed updateSettings and reaches trackAppError;
     * other argument lists send an event named updateSettings.
     */
    fun updateSettings(vararg values: Any?) =
        reportArgs("updateSettings", values)
}
