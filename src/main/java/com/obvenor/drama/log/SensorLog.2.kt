package com.obvenor.drama.log

import app.analytics.AccountService
import com.obvenor.drama.tasks.strings.TaskStrings
import model.CategoryArgs
import net.ServiceFactory
import org.json.JSONObject

// Companion object and reporting helpers that fill in default arguments and then call the
// shared report methods of this class.
class SensorLog {

    /**
     * Shared instance holder; SensorLog itself has a public constructor, so more instances can
     * still be created directly.
     */
    companion object {
        /**
         * SYNCHRONIZED makes concurrent first reads build a single SensorLog; createInstance runs
         * at most once for this Lazy.
         */
        val lazyInstance: Lazy<SensorLog> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            createInstance()
        }

        fun createInstance(): SensorLog {
            return SensorLog()
        }

        fun getInstance(): SensorLog = getLazyInstance().value

        /**
         * Null becomes an empty string; any non-null value, an empty one included, is returned
         * unchanged.
         */
        fun nullToEmpty(string: String?): String {
            return string ?: ""
        }

        /**
         * Gives the same result as nullToEmpty for every input.
         */
        fun safeString(string: String?): String {
            return nullToEmpty(string)
        }
        /**
         * Calls ServiceFactory.create each time it runs; the per-instance lazy service below runs
         * it once per SensorLog.
         */
        fun createService(): AccountService {
            return ServiceFactory.create(AccountService::class.java)
        }
    }

    /**
     * Holds the Lazy, not the service, so readers need service.value. The default lazy mode
     * synchronizes the first read, and the factory is not called until then.
     */
    val service = lazy {
        createService()
    }

    /**
     * Fills defaults, then forwards every argument by position. The order must match
     * reportPlayDuration exactly: many neighbours are String, so a swap still compiles and sends
     * values to the wrong fields.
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
        // Omitted tabId, errorCode, cdnSource, errorMsg and sessionId arrive here as null, but an
        // omitted durationSec arrives as 0.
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

    fun analyticsService(): AccountService {
        return getAnalytics()
    }

    /**
     * pushId has no default and is nullable, so callers must pass it, possibly as null. The tags
     * default to "", while the extras default to null.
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

    fun reportEventDefaults(
        eventName: String,
        reportType: String,
        reportTime: String,
        isOk: Boolean,
        bookId: String = "",
        payAmount: String = "",
        extra: String? = null
    ) {
        reportEventBasic(eventName, reportType, reportTime, isOk, bookId, payAmount, extra)
    }

    /**
     * An omitted position reaches reportClickFavorite as -1, not null.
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
     * Every parameter is optional. isNew defaults to false while the rest default to null, so an
     * empty call still sends a non-null isNew.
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
        reportPopExposure(
            popId, popName, popType, pageName, pageId, isExposed, bookId, bookName, chapterId,
            chapterName, tag1, tag2, tag3, tag4, tag5, tag6, rank, extra1, extra2, isNew
        )
    }

    /**
     * The first seven strings default to "" and s7 to s12 to null, so the callee sees two
     * different kinds of absent value.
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
        reportPushReceive(
            pushId, s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12
        )
    }

    /**
     * pageRank, cdnCode, retryCount and sessionId default to -1, not null. An omitted value is
     * therefore indistinguishable from an explicit -1 in reportCompositeEvent.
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
     * Same shape as reportShortDefaults with two fewer trailing strings: integer is required, s to
     * s6 default to "", s7 to s10 to null.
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
        reportCompactBase(
            integer, s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10
        )
    }

    /**
     * Only the last three parameters have defaults; all seventeen before them must be passed, in
     * order.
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
        reportMetrics(
            s, s1, s2, s3, s4, s5, s6, s7, s8, i, i1, z, s9, s10, d, d1, d2, s11, b, s12
        )
    }

    /**
     * When json is omitted, reportEvent receives null rather than an empty object.
     */
    fun reportEventObject(eventName: String, json: JSONObject? = null) {
        reportEvent(eventName, json)
    }

    /**
     * The defaulted isShow comes before the required stage, so isShow can be left out only by
     * naming it: reportStage(stage = x).
     */
    fun reportStage(isShow: Boolean = true, stage: String?) {
        reportStageBase(isShow, stage)
    }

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
        reportStats(
            s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, s12, d, i, i1, s13, s14, s15, s16, s17, s18, d1, d2,
            s19, b, s20, s21, integer, s22, integer1
        )
    }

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
        reportVideo(
            s, s1, s2, s3, s4, s5, s6, z, s7, s8, s9, s10, s11, s12, s13, s14, d, i, i1, z1, z2, s15, s16, s17,
            d1, d2, s18, integer, s19, integer1, s20
        )
    }

    /**
     * The s10 default is read from TaskStrings on each call that omits it.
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
        list: List<*>,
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
        reportList(
            s, s1, s2, s3, s4, z, s5, s6, list, i, s7, s8, z1, s9, s10, s11, integer, s12, integer1, s13
        )
    }

    /**
     * integer and s12 have defaults but come before the required s13. Callers can skip them only
     * by passing s13 (and s14) as named arguments.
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
        reportTimed(
            i, s, s1, s2, s3, s4, s5, s6, s7, s8, s9, s10, s11, d, i1, i2, i3, integer, s12, s13, s14
        )
    }

    /**
     * integer is nullable but defaults to 0, so omitting it differs from passing null.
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
        reportModuleSyncBase(
            moduleName, from, moduleId, feed_from, channel_id, channel_name, integer, i, s, b
        )
    }

    /**
     * s7 is defaulted but z2 to z4 after it are not, so skipping s7 needs named arguments from z2
     * onward.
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
        reportFlags(
            s, s1, s2, s3, s4, s5, s6, z, z1, s7, z2, z3, z4, s8, s9, s10, s11, s12, s13, s14, s15, s16
        )
    }

    /**
     * integer defaults to -1 while b defaults to false and s12 to null.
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
        trackEvent(
            from, s1, s2, s3, integer, s4, s5, s6, s7, s8, s9, s10, s11, s12, b
        )
    }

    /**
     * s17 defaults to the literal "max"; callers with another value must pass all nineteen
     * preceding arguments.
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
        reportBreak(
            s, s1, s2, s3, s4, d, s5, l1, s6, s7, s8, s9, s10, s11, s12, s13, s14, s15, s16, s17
        )
    }

    /**
     * Every parameter is optional. integer and integer1 default to 0 rather than null; b and s6
     * default to null.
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
     * s1 defaults to the string "0", not to an empty string.
     */
    fun reportTimingDefaults(i: Int, s: String, s1: String = "0") {
        reportNotificationPopShow(i, s, s1)
    }

    fun reportFromDefaults(
        from: String,
        s1: String = "",
        s2: String = "",
        s3: String = ""
    ) {
        reportRefresh(from, s1, s2, s3)
    }
    /**
     * Defaulted parameters such as s1, i, s12 and integer sit between required ones. Skipping any
     * of them needs named arguments for every later argument passed. Forwarding is positional, so
     * the order must match logListImpression.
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
        logListImpression(
            s, s1, s2, s3, s4, s5, s6, z, z1, s7, i, z2, s8, s9, s10, s11, s12, integer, s13, s14, i1, s15,
            s16, s17, s18, integer1, s19, s20, s21, s22, s23, z3, s24, s25, s26, s27, s28, integer2, s29, s30, s31,
            s32, s33, s34, s35, s36, s37, s38, s39, s40, s41, s42, z4, s43, b, s44, s45, b1
        )
    }
    /**
     * s4, s5, s10 and s11 are defaulted but followed by required parameters, so they can be
     * skipped only with named arguments. s13 defaults to "max" and l1 to null.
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

}
