/*
 * Sets up the AppsFlyer SDK and turns its attribution results into book-opening jobs.
 * initAppsFlyer subscribes to deep links, registers a conversion listener, applies settings, then
 * starts the SDK. A conversion or deep-link value is only handed to AttributionOpenBookWorker when
 * its URI scheme equals the R.string.novel resource. Each job is tagged with its source: "AF_DP",
 * "AF_CLIENT_MONITOR", "AF_DEEP_LINK" or "AF_ONE_LINK". On a successful start the AppsFlyer UID is
 * saved in Global; an empty UID or a start error is reported through SensorLog. updateGdprConsent
 * can be called later to push consent and start the SDK again.
 */
package app.analytics2

import shared.constants.ColorConstants

import android.net.Uri
import android.text.TextUtils

import com.appsflyer.AppsFlyerConsent
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.appsflyer.attribution.AppsFlyerRequestListener
import com.appsflyer.deeplink.DeepLink
import com.appsflyer.deeplink.DeepLinkResult
import com.google.gson.Gson
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.config.Global
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.service.AttributionOpenBookWorker
import com.obvenor.drama.utils.ad.rtb.RtbHelper

import prefs.UserPrefs
import apperror.ErrorInfo as AnalyticsEvent

import appcontext.AppContextHolder

import org.json.JSONException
import org.json.JSONObject

/**
 * AppsFlyer 初始化、转化数据与深链处理
 */
object AppsFlyerHelper {

    @JvmStatic
    fun initAppsFlyer() {
        log("initAppsFlyer")
        val appsflyer = AppsFlyerLib.getInstance()
        // Subscribing before init and start means deep-link results from this launch reach
        // onDeepLinkResult.
        appsflyer.subscribeForDeepLink { deepLinkResult: DeepLinkResult -> onDeepLinkResult(deepLinkResult) }
        val conversionListener: AppsFlyerConversionListener =
            object : AppsFlyerConversionListener {
                override fun onConversionDataSuccess(conversionDataMap: Map<String, Any?>) {
                    for (attrName in conversionDataMap.keys) {
                        log("onConversionDataSuccess  Conversion attribute: " + attrName + " = " + conversionDataMap[attrName])
                    }
                    // Only "Non-organic" installs go further; any other status only logs "organic
                    // install".
                    val str_status = conversionDataMap["af_status"]!!.toString()
                    if (str_status == "Non-organic") {
                        // Only the first launch after install is acted on; later launches with the
                        // same conversion data just log "Not First Launch".
                        val is_first_launch = conversionDataMap["is_first_launch"]!!.toString()
                        if (is_first_launch == "true") {
                            // A missing af_dp makes `!!` throw; the catch logs it and the campaign
                            // step below still runs.
                            try {
                                val str = conversionDataMap["af_dp"]!!.toString()
                                if (str.isNotEmpty()) {
                                    val scheme = Uri.parse(str).scheme ?: ""
                                    log("Non-organic scheme af_dp  $scheme    str_novel== ${AppContextHolder.context.resources.getString(R.string.novel)}")
                                    if (TextUtils.equals(
                                            AppContextHolder.context.resources.getString(R.string.novel),
                                            scheme)) {
                                        log("startPullUp   PULL_DEEPLINK af_dp   deepLinkValue= $str")

                                        AttributionOpenBookWorker.enqueue(
                                            AppContextHolder.context,
                                            "AF_DP",
                                            str, true)
                                    }
                                }
                            } catch (e: Exception) {
                                XlogUtils.logException(e)
                            }

                            // Its own try block, so a failure in the af_dp step cannot stop this
                            // report, and a missing campaign key cannot stop the deep-link step
                            // after it.
                            try {
                                val campaign_id = conversionDataMap["campaign_id"]!!.toString()
                                val campaign = conversionDataMap["campaign"]!!.toString()
                                log("###campaign_id:$campaign_id campaign:$campaign ")

                                //campaign_id存在值再上报
                                if (campaign_id.isNotEmpty()&&campaign.isNotEmpty()) {

                                    // The whole conversion map is serialized, not only the
                                    // campaign fields, and sent as the "AF_CLIENT_MONITOR"
                                    // payload.
                                    val conversionData = Gson().toJson(conversionDataMap)
                                    log("###conversionData:$conversionData ")
                                    //客户端上报
                                    if(!conversionData.isNullOrEmpty()) {

                                        log("###AF_CLIENT_MONITOR:$conversionData ")

                                        AttributionOpenBookWorker.enqueue(
                                            AppContextHolder.context,
                                            "AF_CLIENT_MONITOR",
                                            conversionData, true)
                                    }
                                }
                            } catch (e: Exception) {
                                XlogUtils.logException(e)
                            }

                            log("Conversion: First Launch")
                            // Rebuilds a DeepLink from the same conversion map; toDeepLink returns
                            // null if the JSON cannot be parsed, and the null-safe read below then
                            // gives "".
                            val deepLinkObj = toDeepLink(conversionDataMap)

                            var deepLinkValue = ""
                            try {
                                log("Non-organic The DeepLink data is: $deepLinkObj")
                                deepLinkValue = deepLinkObj?.deepLinkValue ?:""
                            } catch (e: Exception) {
                                XlogUtils.error("AppsFlyerHelper", "Non-organic DeepLink data came back null")
                                // This return ends the whole conversion callback, so no
                                // "AF_DEEP_LINK" job is enqueued.
                                return
                            }
                            val scheme = Uri.parse(deepLinkValue).scheme ?: ""
                            log("Non-organic scheme   $scheme    str_novel== ${AppContextHolder.context.resources.getString(R.string.novel)}")
                            if (TextUtils.equals(
                                    AppContextHolder.context.resources.getString(R.string.novel),
                                    scheme)) {
                                AttributionOpenBookWorker.enqueue(
                                    AppContextHolder.context,
                                    "AF_DEEP_LINK",
                                    deepLinkValue, true)
                            }
                        } else {
                            log("Conversion: Not First Launch")
                        }
                    } else {
                        log("Conversion: This is an organic install.")
                    }
                }

                override fun onConversionDataFail(errorMessage: String) {
                    log(" onConversionDataFail  $errorMessage")
                }

                override fun onAppOpenAttribution(conversionDataMap: Map<String, String>) {
                    for (attrName in conversionDataMap.keys) {
                        log("onAppOpenAttribution : " + attrName + " = " + conversionDataMap[attrName].toString())
                    }
                }

                override fun onAttributionFailure(errorMessage: String) {
                    log(" onAttributionFailure  $errorMessage")
                }
            }
        appsflyer.init("YOUR_APPSFLYER_DEV_KEY", conversionListener, AppContextHolder.context)
        appsflyer.enableTCFDataCollection(true)
        appsflyer.addPushNotificationDeepLinkPath("af_push_link")
        // Set before start so the stored user id goes out with the start request.
        appsflyer.setCustomerUserId(UserPrefs.getUserId())
        appsflyer.enableFacebookDeferredApplinks(true)
        appsflyer.start(AppContextHolder.context, "YOUR_APPSFLYER_DEV_KEY", object : AppsFlyerRequestListener {
            override fun onSuccess() {
                // The UID is read again here and not cached earlier, so Global only gets it once
                // start has reported success.
                val afID = AppsFlyerLib.getInstance().getAppsFlyerUID(AppContextHolder.context)
                log("onSuccess $afID")
                if (TextUtils.isEmpty(afID)){
                    SensorLog.getInstance().updateSettings(
                        AnalyticsEvent().apply {
                            setErrorType("三方SDK错误")
                            setErrorDetail("start onSuccess but afid is null")
                            setFrom(ColorConstants.ON_SUCCESS_SOURCE)
                            setSdkName("appsflyer")
                        })
                }else{
                    Global.setAppsFlyerId(afID)
                }
            }

            override fun onError(i: Int, s: String) {
                val afID = AppsFlyerLib.getInstance().getAppsFlyerUID(AppContextHolder.context)

                // The UID is fetched on error as well, and included in the report detail so a
                // failed start can be matched to a device.
                SensorLog.getInstance().updateSettings(
                    AnalyticsEvent().apply {
                        setErrorType("三方SDK错误")
                        setErrorDetail("start onError code:" + i + " msg:" + s + " afid:"+afID)
                        setFrom("appsflyer_onError")
                        setSdkName("appsflyer")
                    })
                log("onError code = $i s = $s   afid:$afID")
            }
        })

    }
    private fun log(msg: String?) {
        XlogUtils.info("AppsFlyerHelper", msg)
    }
    /**
     * @param deepLinkResult DeepLinkResult object that contains an error that occurred during deep linking
     * (if it did occur), the search status, and the DeepLink object itself.
     */
    @JvmStatic
    public fun onDeepLinkResult(deepLinkResult: DeepLinkResult) {
        //Handle deep link data here.
        when (deepLinkResult.getStatus()) {
            DeepLinkResult.Status.FOUND -> {
                log("Deep link found")
                val deepLinkObj: DeepLink? = deepLinkResult.getDeepLink()

                var deepLinkValue = ""
                try {
                    log("The DeepLink data is: $deepLinkObj")
                    // A null DeepLink or value becomes "", so the parse below never gets null.
                    deepLinkValue = deepLinkObj?.deepLinkValue ?: ""
                } catch (e: Exception) {
                    log("DeepLink data came back null")
                    return
                }
                log("This is a deferred deep link：deepLinkObj.isDeferred =  ${deepLinkObj?.isDeferred()}")
                val scheme = Uri.parse(deepLinkValue).scheme ?:""
                log("scheme   $scheme")
                if (TextUtils.equals(
                        AppContextHolder.context.resources.getString(R.string.novel),
                        scheme)) {
                    log("startPullUp0   PULL_DEEPLINK   deepLinkValue= $deepLinkValue ")

                    AttributionOpenBookWorker.enqueue(
                        AppContextHolder.context,
                        "AF_ONE_LINK",
                        deepLinkValue, true)
                }
            }
            DeepLinkResult.Status.NOT_FOUND -> log("Deep link not found")
            else -> {
                val deepLinkError: DeepLinkResult.Error? = deepLinkResult.getError()
                log("There was an error getting Deep Link data: $deepLinkError")
            }
        }
    }


    /**
     * The map goes to a JSON string through Gson and is then parsed into a JSONObject for the
     * DeepLink factory. Only JSONException is caught and turned into null; any other exception
     * reaches the caller.
     */
    fun toDeepLink(conversionDataMap: Map<String, Any?>): DeepLink? {
        return try {
            val objStr = Gson().toJson(conversionDataMap)
            log("mapToDeepLinkObject objToStr : $objStr")
            return DeepLink.getMonetizationNetwork(JSONObject(objStr))
        } catch (e: JSONException) {
            log("Error when converting map to DeepLink object: $e")
            null
        }
    }

    fun updateGdprConsent() {
        // 状态为 1 时视为用户已同意
        val hasConsent = RtbHelper.getInstance().gdprFlag() == 1
        // The same flag is passed for both consent arguments, so data use and ad personalization
        // are granted or denied together.
        val consent = AppsFlyerConsent.forGDPRUser(hasConsent, hasConsent)
        AppsFlyerLib.getInstance().setConsentData(consent)
        // Consent is set before start, so the start that follows runs with it.
        AppsFlyerLib.getInstance().start(AppContextHolder.context)
    }

}
