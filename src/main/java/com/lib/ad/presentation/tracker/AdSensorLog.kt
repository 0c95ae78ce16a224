/*
 * Sends analytics events for one ad's request, show, successful load, failed load and internal
 * click. Each track method builds a map from AdParam constants to fields of the AdConfig and,
 * except for the request, of the AdInfo, then hands it to sendEvent with a fixed event name.
 * sendEvent turns the map into a JSONObject keyed by each AdParam's key string and gives it to the
 * AccountService held in tracker. The track methods have no required call order and share no state
 * beyond that service. Extension properties at the end turn AdInfo's getters into the property
 * names used in the maps.
 */
package com.lib.ad.presentation.tracker

import ads.AdInfo
import app.analytics.AccountService
import com.lib.ad.domain.model.AdType
import com.lib.log.XlogUtils
import com.obvenor.drama.task.TaskManager
import com.lib.ad.domain.model.AdConfig
import org.json.JSONException
import org.json.JSONObject
import locator.ServiceLocator

object AdSensorLog {

    /**
     * By lazy runs the lookup once, on first use, which happens inside sendEvent's task. It keeps
     * the result even when that result is null, so if AccountService is not registered by then,
     * every later event is dropped.
     */
    private val tracker: AccountService? by lazy {
        ServiceLocator.get(AccountService::class.java)
    }

    /**
     * Because this when covers every AdType, adding an AdType value does not compile until it gets
     * a label here; the label becomes the maxad_adtype value of every event.
     */
    fun getAdTypeLabel(adType: AdType): String = when (adType) {
        AdType.BANNER -> "Banner"
    }

    /**
     * Takes no AdInfo, so the request event carries only config fields: no size, network,
     * placement, revenue, mediation or DSP values.
     */
    fun trackRequest(adConfig: AdConfig) {
        sendEvent(
            "maxadRequest",
            mapOf(
                AdParam.AD_TYPE to getAdTypeLabel(adConfig.adType),
                AdParam.LAYER_ID to adConfig.layerId,
                AdParam.LAYER_NAME to adConfig.layerName,
                AdParam.GROUP_ID to adConfig.groupId,
                AdParam.GROUP_NAME to adConfig.groupName,
                AdParam.AD_UNIT_IDENTIFIER to adConfig.adUnitIdentifier,
                AdParam.BOOK_ID to adConfig.bookId,
                AdParam.BOOK_NAME to adConfig.bookName,
            )
        )
    }

    /**
     * Sends the same sixteen properties as trackLoadingSuccess and trackInternalClick; only the
     * event name differs.
     */
    fun trackShow(adConfig: AdConfig, adProvider: AdInfo) {
        sendEvent(
            "maxadShow",
            mapOf(
                AdParam.AD_TYPE to getAdTypeLabel(adConfig.adType),
                AdParam.AD_SIZE to adProvider.size,
                AdParam.NETWORK_NAME to adProvider.networkName,
                AdParam.REVENUE_PRECISION to adProvider.revenuePrecision,
                AdParam.LAYER_ID to adConfig.layerId,
                AdParam.LAYER_NAME to adConfig.layerName,
                AdParam.GROUP_ID to adConfig.groupId,
                AdParam.GROUP_NAME to adConfig.groupName,
                AdParam.AD_UNIT_IDENTIFIER to adConfig.adUnitIdentifier,
                AdParam.AD_PLACEMENT to adConfig.adPlacement,
                AdParam.AD_REVENUE to adProvider.revenue,
                AdParam.BOOK_ID to adConfig.bookId,
                AdParam.BOOK_NAME to adConfig.bookName,
                AdParam.MEDIATION_TYPE to adProvider.mediationType,
                AdParam.DSP_NAME to adProvider.dspName,
                AdParam.DSP_IDENTIFIER to adProvider.dspId,
            )
        )
    }

    /**
     * Same key set as trackShow, sent under its own event name.
     */
    fun trackLoadingSuccess(adConfig: AdConfig, adProvider: AdInfo) {
        sendEvent(
            "maxadLoadingSuccess",
            mapOf(
                AdParam.AD_TYPE to getAdTypeLabel(adConfig.adType),
                AdParam.AD_SIZE to adProvider.size,
                AdParam.NETWORK_NAME to adProvider.networkName,
                AdParam.REVENUE_PRECISION to adProvider.revenuePrecision,
                AdParam.LAYER_ID to adConfig.layerId,
                AdParam.LAYER_NAME to adConfig.layerName,
                AdParam.GROUP_ID to adConfig.groupId,
                AdParam.GROUP_NAME to adConfig.groupName,
                AdParam.AD_UNIT_IDENTIFIER to adConfig.adUnitIdentifier,
                AdParam.AD_PLACEMENT to adConfig.adPlacement,
                AdParam.AD_REVENUE to adProvider.revenue,
                AdParam.BOOK_ID to adConfig.bookId,
                AdParam.BOOK_NAME to adConfig.bookName,
                AdParam.MEDIATION_TYPE to adProvider.mediationType,
                AdParam.DSP_NAME to adProvider.dspName,
                AdParam.DSP_IDENTIFIER to adProvider.dspId,
            )
        )
    }

    /**
     * Adds the caller's errorCode and message to the trackShow key set; errorCode is put as an
     * Int, so it arrives as a JSON number.
     */
    fun trackLoadingFailed(
        adConfig: AdConfig,
        adProvider: AdInfo,
        errorCode: Int,
        message: String
    ) {
        sendEvent(
            "maxadLoadingFailed",
            mapOf(
                AdParam.AD_TYPE to getAdTypeLabel(adConfig.adType),
                AdParam.AD_SIZE to adProvider.size,
                AdParam.NETWORK_NAME to adProvider.networkName,
                AdParam.REVENUE_PRECISION to adProvider.revenuePrecision,
                AdParam.LAYER_ID to adConfig.layerId,
                AdParam.LAYER_NAME to adConfig.layerName,
                AdParam.GROUP_ID to adConfig.groupId,
                AdParam.GROUP_NAME to adConfig.groupName,
                AdParam.AD_UNIT_IDENTIFIER to adConfig.adUnitIdentifier,
                AdParam.AD_PLACEMENT to adConfig.adPlacement,
                AdParam.AD_REVENUE to adProvider.revenue,
                AdParam.MAX_AD_LOAD_FAIL_CODE to errorCode,
                AdParam.MAX_AD_LOAD_FAIL_MESSAGE to message,
                AdParam.BOOK_ID to adConfig.bookId,
                AdParam.BOOK_NAME to adConfig.bookName,
                AdParam.MEDIATION_TYPE to adProvider.mediationType,
                AdParam.DSP_NAME to adProvider.dspName,
                AdParam.DSP_IDENTIFIER to adProvider.dspId,
            )
        )
    }

    /**
     * Same key set as trackShow; keep the four full-field methods in step when a property is
     * added.
     */
    fun trackInternalClick(adConfig: AdConfig, adProvider: AdInfo) {
        sendEvent(
            "maxadAdinternalClick",
            mapOf(
                AdParam.AD_TYPE to getAdTypeLabel(adConfig.adType),
                AdParam.AD_SIZE to adProvider.size,
                AdParam.NETWORK_NAME to adProvider.networkName,
                AdParam.REVENUE_PRECISION to adProvider.revenuePrecision,
                AdParam.LAYER_ID to adConfig.layerId,
                AdParam.LAYER_NAME to adConfig.layerName,
                AdParam.GROUP_ID to adConfig.groupId,
                AdParam.GROUP_NAME to adConfig.groupName,
                AdParam.AD_UNIT_IDENTIFIER to adConfig.adUnitIdentifier,
                AdParam.AD_PLACEMENT to adConfig.adPlacement,
                AdParam.AD_REVENUE to adProvider.revenue,
                AdParam.BOOK_ID to adConfig.bookId,
                AdParam.BOOK_NAME to adConfig.bookName,
                AdParam.MEDIATION_TYPE to adProvider.mediationType,
                AdParam.DSP_NAME to adProvider.dspName,
                AdParam.DSP_IDENTIFIER to adProvider.dspId,
            )
        )
    }

    // Builds the event properties off the caller's thread, skipping null values.
    fun sendEvent(event: String, params: Map<AdParam, Any?>) {
        // The AdConfig and AdInfo values were already read on the caller's thread when the map was
        // built; only the JSON conversion and the tracker call wait for the task.
        TaskManager.ioTask {
            try {
                val jsonObject = JSONObject()
                for ((key, value) in params) {
                    if (value != null) {
                        // Each AdParam gives its own key, for example BOOK_ID becomes "book_id"; a
                        // null bookId leaves that key out rather than sending a JSON null.
                        jsonObject.put(key.key, value)
                    }
                }
                // When tracker is null the event is discarded without any log.
                tracker?.trackEvent(event, jsonObject)
            } catch (e: JSONException) {
                // put throws JSONException for values such as a NaN or infinite Double; the whole
                // event is then lost and only logged, and other exception types are not caught
                // here.
                XlogUtils.logException(e)
            }
        }
    }

    /**
     * The key strings are the property names analytics receives; renaming a constant changes
     * nothing sent, but editing a string changes the reported property.
     */
    enum class AdParam(val key: String) {
        AD_TYPE("maxad_adtype"),
        AD_SIZE("maxad_adsize"),
        AD_UNIT_IDENTIFIER("maxad_adUnitIdentifier"),
        NETWORK_NAME("maxad_networkName"),
        AD_PLACEMENT("maxad_adPlacement"),
        /**
         * The keys do not share one prefix, for example this one and the layer, group and book
         * keys, so match each key exactly when querying events.
         */
        AD_REVENUE("new_max_ad_revenue"),
        REVENUE_PRECISION("maxad_revenuePrecision"),
        REQUEST_LATENCY("maxad_requestLatency"),
        DSP_NAME("maxad_DSPName"),
        DSP_IDENTIFIER("maxad_DSPIdentifier"),
        LAYER_ID("layer_id"),
        LAYER_NAME("layer_name"),
        GROUP_ID("group_id"),
        GROUP_NAME("group_name"),
        BOOK_ID("book_id"),
        BOOK_NAME("book_name"),
        CHAPTER_ID("chapter_id"),
        CHAPTER_NAME("chapter_name"),
        CHAPTER_NUMBER("chapter_number"),
        PLAY_SOURCE("currency_play_source"),
        PLAY_SOURCE_NAME("currency_play_source_name"),
        ADCYCLE_ID("adcycle_id"),

        REQUEST_TYPE("request_type"),
        MEDIATION_TYPE("mediation_type"),
        /**
         * The failure code and message are filled only by trackLoadingFailed.
         */
        MAX_AD_LOAD_FAIL_CODE("maxad_loading_fail_code"),
        MAX_AD_LOAD_FAIL_MESSAGE("maxad_loading_fail_message"),
    }

    // The events read the ad details by these names; the mediation type is the ad's platform.
    private val AdInfo.size: String get() = getSize()
    private val AdInfo.networkName: String get() = getNetworkName()
    private val AdInfo.revenuePrecision: String get() = getRevenuePrecision()
    /**
     * The revenue is a String here, so AD_REVENUE is sent as a JSON string, not as a number.
     */
    private val AdInfo.revenue: String get() = getRevenue()
    private val AdInfo.mediationType: String get() = getPlatform()
    private val AdInfo.dspName: String get() = getDspName()
    private val AdInfo.dspId: String get() = getDspId()
}
