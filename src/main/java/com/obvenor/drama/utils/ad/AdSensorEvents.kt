/*
 * Extension functions that fit each ad manager's argument list to the wider SensorLog reporting
 * calls. Each is one expression that reorders arguments and fills in null or empty values, keeping
 * no state of its own. The report... functions forward every MAX field they take and fix the
 * mediation type to MEDIATION_MAX. Most log... functions pass null for fields such as ad size,
 * revenue precision, request latency and DSP, and take the mediation type from the caller.
 * Overloads that share a name differ only in their parameter lists.
 */
package com.obvenor.drama.utils.ad

import com.obvenor.drama.log.SensorLog
import org.json.JSONObject

/*
 * The ad managers report their ad events under these names; each one sends the SensorLog ad event
 * it stands for (maxadRequest, maxadLoadingSuccess, maxadLoadingFailed, maxadShow,
 * maxadAdinternalClick, maxadRewardedAdsObtainingReward, maxadRewardedAdsDisplayFailed,
 * maxadHidden). Fields an event has that a caller does not pass are sent empty; MAX events are
 * reported with mediation type "max".
 */

private const val MEDIATION_MAX = "max"

/** A named event with its properties. */
fun SensorLog.trackEvent(event: String, properties: JSONObject) = reportEvent(event, properties)

/**
 * Same pass-through as trackEvent: the caller gives both the event name and the properties, so
 * nothing here chooses the event.
 */
fun SensorLog.stateAdFillFailed(event: String, properties: JSONObject) = reportEvent(event, properties)

/** Ad request (maxadRequest). */
fun SensorLog.logPublicEvent(
    adType: String,
    adUnitId: String?,
    requestType: String?,
    mediationType: String = "",
    adSdkName: String = "",
    adShowPageSite: String = "",
) = logMaxAdRequest(
    adType, adUnitId.orEmpty(), null, requestType.orEmpty(),
    mediationType.ifEmpty { adSdkName }, adShowPageSite.ifEmpty { null }
)

/**
 * The MAX request event: it carries an ad cycle id and a null page site, with mediation fixed to
 * max. logPublicEvent above differs: it has no ad cycle id, turns a null unit or request type into
 * an empty string, uses adSdkName when mediationType is empty, and sends an empty page site as
 * null.
 */
fun SensorLog.reportAdRequest(adType: String, adUnitId: String, adcycleId: String, requestType: String) =
    logMaxAdRequest(adType, adUnitId, adcycleId, requestType, MEDIATION_MAX, null)

/** Load failure with its reason (maxadLoadingFailed). */
fun SensorLog.logFinalEvent(
    adUnitId: String?,
    adType: String,
    message: String?,
    code: String,
    requestType: String,
    mediationType: String,
    networkName: String?,
) = reportMaxAdLoadingFailedDetail(
    adUnitId.orEmpty(), adType, message.orEmpty(), code, null, null, requestType, mediationType, networkName
)

/**
 * MAX load failure. The mediated network's own error message and the ad cycle id are passed on,
 * and the network name is null. logFinalEvent does the opposite: nulls for those two, with the
 * caller's network name and mediation type.
 */
fun SensorLog.reportAdLoadFailed(
    adUnitId: String,
    adType: String,
    message: String,
    code: String,
    mediatedNetworkErrorMessage: String?,
    adcycleId: String,
    requestType: String,
) = reportMaxAdLoadingFailedDetail(
    adUnitId, adType, message, code, mediatedNetworkErrorMessage, adcycleId, requestType, MEDIATION_MAX, null
)

/** Native ad load failure (maxadLoadingFailed). */
fun SensorLog.logConstEvent(
    adType: String,
    groupId: String,
    groupName: String,
    layerId: String,
    layerName: String,
    placement: String,
    revenue: Double,
    adUnitId: String,
    networkName: String,
    adcycleId: String,
    requestType: String,
) = reportMaxAdLoadingFailed(
    adType, groupId, groupName, layerId, layerName, placement, revenue, adUnitId, networkName, adcycleId,
    requestType, null
)

/** Ad loaded (maxadLoadingSuccess). */
fun SensorLog.logAdLoadedEvent(
    adType: String,
    adUnitId: String,
    networkName: String,
    placement: String,
    revenue: Double,
    requestType: String,
    mediationType: String,
) = trackMaxAdLoadingSuccess(
    adType, null, adUnitId, networkName, placement, revenue, null, null, null, null,
    null, null, null, null, null, requestType, mediationType
)

/**
 * Load success without placement or revenue: both go in as null, where logAdLoadedEvent passes
 * them. Every other MAX-only slot is null as well.
 */
fun SensorLog.logWhileEvent(
    adType: String,
    adUnitId: String,
    networkName: String,
    requestType: String,
    mediationType: String,
) = trackMaxAdLoadingSuccess(
    adType, null, adUnitId, networkName, null, null, null, null, null, null,
    null, null, null, null, null, requestType, mediationType
)

/**
 * Full MAX load success: size, precision, latency, DSP, layer, group and ad cycle are forwarded in
 * the order trackMaxAdLoadingSuccess takes them.
 */
fun SensorLog.reportAdLoaded(
    adType: String,
    adSize: String,
    adUnitId: String,
    networkName: String,
    placement: String,
    revenue: Double,
    revenuePrecision: String,
    requestLatency: Long,
    dspName: String,
    dspId: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    adcycleId: String,
    requestType: String,
) = trackMaxAdLoadingSuccess(
    adType, adSize, adUnitId, networkName, placement, revenue, revenuePrecision, requestLatency, dspName, dspId,
    layerId, layerName, groupId, groupName, adcycleId, requestType, MEDIATION_MAX
)

/** Ad shown (maxadShow). */
fun SensorLog.logAbstractEvent(
    adType: String,
    adUnitId: String,
    networkName: String,
    placement: String = "",
    position: String = "",
    revenue: Double,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
    source: String = "",
    playSource: String = "",
    playSourceName: String = "",
    requestType: String,
    mediationType: String,
    operationName: String = "",
    operationId: String = "",
    operationPosition: String = "",
    operationType: String = "",
    taskId: String = "",
    taskType: String = "",
) = maxadShow(
    adType, null, adUnitId, networkName, placement.ifEmpty { position }, revenue, null, null, null, null,
    layerId, layerName, groupId, groupName, bookId, bookName, chapterId, chapterName, chapterNumber,
    playSource, playSourceName, source, requestType, mediationType,
    operationName, operationId, operationPosition, operationType, taskId, taskType
)

/** Offerwall shown (maxadShow); the offerwall has no revenue or request type. */
fun SensorLog.logAbstractEvent(
    adType: String,
    advertising_unit_id: String,
    ad_source_name: String,
    ad_show_pages_site: String,
    layer_id: String,
    layer_name: String,
    group_id: String,
    group_name: String,
    book_id: String,
    book_name: String,
    chapter_id: String,
    chapter_name: String,
    chapter_number: String,
    video_source: String,
    video_source_name: String,
    is_purchased: String,
) = maxadShow(
    adType, null, advertising_unit_id, ad_source_name, ad_show_pages_site, null, null, null, null, null,
    layer_id, layer_name, group_id, group_name, book_id, book_name, chapter_id, chapter_name, chapter_number,
    video_source, video_source_name, null, "", ad_source_name, "", "", "", "", "", ""
)

/**
 * Compared with the first logAbstractEvent, cate fills the slot that source fills there. body,
 * extra, an empty string, btn, detail and error then fill the six slots of operationName through
 * taskType, in that order. Mediation is fixed to max.
 */
fun SensorLog.reportAdShow(
    adType: String,
    adSize: String,
    adUnitId: String,
    networkName: String,
    placement: String,
    revenue: Double,
    revenuePrecision: String,
    requestLatency: Long,
    dspName: String,
    dspId: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
    playSource: String,
    playSourceName: String,
    adcycleId: String,
    requestType: String,
    body: String,
    extra: String,
    cate: String,
    btn: String,
    detail: String,
    error: String,
) = maxadShow(
    adType, adSize, adUnitId, networkName, placement, revenue, revenuePrecision, requestLatency, dspName, dspId,
    layerId, layerName, groupId, groupName, bookId, bookName, chapterId, chapterName, chapterNumber,
    playSource, playSourceName, cate, requestType, MEDIATION_MAX,
    body, extra, "", btn, detail, error
)

/** Ad clicked (maxadAdinternalClick). */
fun SensorLog.reportAdClick(
    adType: String,
    adSize: String,
    adUnitId: String,
    networkName: String,
    placement: String,
    revenue: Double,
    revenuePrecision: String,
    requestLatency: Long,
    dspName: String,
    dspId: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
) = trackMaxadInternalClick(
    adType, adSize, adUnitId, networkName, placement, revenue, revenuePrecision, requestLatency, dspName, dspId,
    layerId, layerName, groupId, groupName, bookId, bookName, chapterId, chapterName, chapterNumber, MEDIATION_MAX
)

/** Reward earned (maxadRewardedAdsObtainingReward). */
fun SensorLog.logFinallyEvent(
    adType: String,
    adUnitId: String,
    networkName: String,
    placement: String = "",
    position: String = "",
    revenue: Double,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
    requestType: String,
    mediationType: String,
) = reportMaxAdRewardedAdsObtainingReward(
    adType, null, adUnitId, networkName, placement.ifEmpty { position }, revenue, null, null, null, null,
    layerId, layerName, groupId, groupName, bookId, bookName, chapterId, chapterName, chapterNumber,
    null, requestType, mediationType
)

/**
 * MAX reward event: the same fields as reportAdClick plus the ad cycle id and request type.
 * logFinallyEvent leaves the ad cycle id null, and it uses position when placement is empty.
 */
fun SensorLog.reportAdRewarded(
    adType: String,
    adSize: String,
    adUnitId: String,
    networkName: String,
    placement: String,
    revenue: Double,
    revenuePrecision: String,
    requestLatency: Long,
    dspName: String,
    dspId: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
    adcycleId: String,
    requestType: String,
) = reportMaxAdRewardedAdsObtainingReward(
    adType, adSize, adUnitId, networkName, placement, revenue, revenuePrecision, requestLatency, dspName, dspId,
    layerId, layerName, groupId, groupName, bookId, bookName, chapterId, chapterName, chapterNumber,
    adcycleId, requestType, MEDIATION_MAX
)

/** Ad failed to show (maxadRewardedAdsDisplayFailed). */
fun SensorLog.logSwitchEvent(
    adType: String,
    adUnitId: String,
    networkName: String,
    position: String,
    revenue: Double,
    errorMessage: String?,
    errorCode: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterNumber: String,
    chapterName: String,
    failReason: String?,
    mediationType: String,
) = logMaxAdRewardedDisplayFailed(
    adType, null, adUnitId, networkName, position, revenue, null, null, null, null,
    errorMessage.orEmpty(), errorCode, layerId, layerName, groupId, groupName, bookId, bookName,
    chapterId, chapterName, chapterNumber, failReason.orEmpty(), mediationType
)

/**
 * The same call as logSwitchEvent, with placement in the position slot and errorDetail as the fail
 * reason; a null message or detail becomes an empty string. Its parameters list chapterName before
 * chapterNumber, while logSwitchEvent's list chapterNumber first. Both reach the call in the same
 * slots, so positional callers must follow each function's own order.
 */
fun SensorLog.logAdErrorEvent(
    adType: String,
    adUnitId: String,
    networkName: String,
    placement: String,
    revenue: Double,
    errorMessage: String?,
    errorCode: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
    errorDetail: String?,
    mediationType: String,
) = logMaxAdRewardedDisplayFailed(
    adType, null, adUnitId, networkName, placement, revenue, null, null, null, null,
    errorMessage.orEmpty(), errorCode, layerId, layerName, groupId, groupName, bookId, bookName,
    chapterId, chapterName, chapterNumber, errorDetail.orEmpty(), mediationType
)

/**
 * MAX display failure: the mediated network's message becomes the fail reason (empty when null),
 * sent alongside the full MAX detail fields.
 */
fun SensorLog.reportAdShowFailed(
    adType: String,
    adSize: String,
    adUnitId: String,
    networkName: String,
    placement: String,
    revenue: Double,
    revenuePrecision: String,
    requestLatency: Long,
    dspName: String,
    dspId: String,
    errorMessage: String?,
    errorCode: String,
    layerId: String,
    layerName: String,
    groupId: String,
    groupName: String,
    bookId: String,
    bookName: String,
    chapterId: String,
    chapterName: String,
    chapterNumber: String,
    mediatedNetworkErrorMessage: String?,
) = logMaxAdRewardedDisplayFailed(
    adType, adSize, adUnitId, networkName, placement, revenue, revenuePrecision, requestLatency, dspName, dspId,
    errorMessage.orEmpty(), errorCode, layerId, layerName, groupId, groupName, bookId, bookName,
    chapterId, chapterName, chapterNumber, mediatedNetworkErrorMessage.orEmpty(), MEDIATION_MAX
)

/** Ad closed, with how long it was on screen (maxadHidden, duration). */
fun SensorLog.logWhileEvent(
    groupId: String,
    groupName: String,
    layerId: String,
    layerName: String,
    placement: String,
    revenue: Double,
    adUnitId: String,
    adFormat: String,
    networkName: String,
    requestType: String,
    mediationType: String,
    duration: Long,
) = reportMaxAdHidden(
    groupId, groupName, layerId, layerName, null, null, placement, revenue, adUnitId, adFormat, networkName,
    null, null, requestType, mediationType, duration
)

/**
 * Matches the hidden-ad logWhileEvent except that its placement is called position and its ad
 * format adType; both reach the same slots. DSP, revenue precision and ad cycle stay null.
 */
fun SensorLog.logReviewEvent(
    groupId: String,
    groupName: String,
    layerId: String,
    layerName: String,
    position: String,
    revenue: Double,
    adUnitId: String,
    adType: String,
    networkName: String,
    requestType: String,
    mediationType: String,
    duration: Long,
) = reportMaxAdHidden(
    groupId, groupName, layerId, layerName, null, null, position, revenue, adUnitId, adType, networkName,
    null, null, requestType, mediationType, duration
)

/**
 * MAX close: adds DSP, revenue precision and ad cycle id, and timePlayed fills the duration slot
 * that the other two overloads fill with duration.
 */
fun SensorLog.reportAdClose(
    groupId: String,
    groupName: String,
    layerId: String,
    layerName: String,
    dspId: String,
    dspName: String,
    placement: String,
    revenue: Double,
    adUnitId: String,
    adType: String,
    networkName: String,
    revenuePrecision: String,
    adcycleId: String,
    requestType: String,
    timePlayed: Long,
) = reportMaxAdHidden(
    groupId, groupName, layerId, layerName, dspId, dspName, placement, revenue, adUnitId, adType, networkName,
    revenuePrecision, adcycleId, requestType, MEDIATION_MAX, timePlayed
)
