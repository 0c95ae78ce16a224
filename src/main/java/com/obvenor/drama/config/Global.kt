/*
 * Keeps the shared HTTP request headers held by HttpConfig up to date, switches the API base URL
 * on debuggable builds from marker files, and builds JSON payloads from header and account state.
 * initHeaders collects device, account and locale values into one HttpHeaders set and hands it to
 * HttpConfig. Two IO tasks add afid and store-source on their own, whenever those tasks finish.
 * The single-value setters later overwrite individual headers. buildHeadersJson and buildEventJson
 * call initHeaders first if no headers exist yet and re-apply the stored token before they
 * serialize through toJson2.
 */
package com.obvenor.drama.config

import com.obvenor.drama.task.TaskManager as TaskExecutor
import app.analytics.AccountService
import prefs.AppPrefs
import app.util3.DeviceInfo
import app.util3.DisplaySizeHelper
import app.util3.FileUtils
import app.util3.LanguageUtils
import app.util3.StoreSource
import api.ApiConfig as HttpConfig
import locator.ServiceLocator
import appcontext.AppContextHolder

import android.annotation.SuppressLint
import android.content.pm.ApplicationInfo
import android.content.res.Configuration
import android.os.Build
import android.text.TextUtils

import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.gson.GsonBuilder
import com.lib.http.model.HttpHeaders
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.sdk.util.DeviceUtils
import com.sensorsdata.analytics.android.sdk.util.TimeUtils
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.uimode.AppTheme

import java.io.File
import java.util.HashMap
import java.util.Locale

import org.json.JSONObject

object Global {

    @JvmStatic
    fun ensureInstanceId() {
        // A stored id ends the call, so the Firebase lookup runs only while no instance id has
        // been saved. TaskExecutor is an import alias of TaskManager.
        if (!TextUtils.isEmpty(AppPrefs.getInstanceId())) {
            return
        }
        TaskExecutor.ioTask {
            fetchFirebaseInstanceId()
        }
    }

    /**
     * Marker files in the external "drama" folder switch the API environment.
     */
    @JvmStatic
    fun configureEnvironment() {
        var useCustomBaseUrl = false
        // Nothing here runs without mounted external storage, so dev mode and logging are left as
        // they were.
        if (FileUtils.isExternalStorageMounted()) {
            val root = "/storage/emulated/0" + File.separator + "drama"
            // The marker folder counts only when the app was built debuggable, so a release build
            // ignores it even if the folder exists.
            val debuggable = (AppContextHolder.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            if (debuggable && File(root).exists()) {
                useCustomBaseUrl = true
                val qatFlag = root + File.separator + "qat"
                val devFlag = root + File.separator + "dev"
                val hotFlag = root + File.separator + "hot"
                val yfbFlag = root + File.separator + "yfb"
                // Earlier branches win. If both yfb and qat files exist, the staging URL is used.
                // If the folder exists but holds none of the four files, the base URL is left
                // unchanged, yet dev mode is still switched on below.
                when {
                    FileUtils.fileExists(yfbFlag) -> {
                        AppPrefs.setBaseUrl("https://api.staging.example/")
                        AppPrefs.setYfbMode(true)
                    }
                    FileUtils.fileExists(qatFlag) -> {
                        AppPrefs.setBaseUrl("https://api.qa.example/")
                        AppPrefs.setYfbMode(false)
                    }
                    FileUtils.fileExists(hotFlag) -> {
                        AppPrefs.setBaseUrl("https://hotfix.qa.example/")
                        AppPrefs.setYfbMode(false)
                    }
                    FileUtils.fileExists(devFlag) -> {
                        AppPrefs.setBaseUrl("https://dev.qa.example/")
                        AppPrefs.setYfbMode(false)
                    }
                }
            }
            // The stored flag is ORed in, so once dev mode is on it stays on even after the marker
            // folder is removed.
            val devModeEnabled = AppPrefs.isDevMode() || useCustomBaseUrl
            AppPrefs.setDevMode(devModeEnabled)
            XlogUtils.setLogEnabled(devModeEnabled)
        }
    }

    /**
     * Only a successful lookup is handled. After a failure nothing is stored, so a later
     * ensureInstanceId call tries again.
     */
    private fun fetchFirebaseInstanceId() {
        FirebaseAnalytics.getInstance(AppContextHolder.getContext())
            .appInstanceId
            .addOnSuccessListener { instanceId ->
                saveInstanceId(instanceId)
            }
    }

    /**
     * Stores the id and also sends it as the instanceId header, so requests carry it without a new
     * initHeaders call.
     */
    private fun saveInstanceId(instanceId: String?) {
        if (!TextUtils.isEmpty(instanceId)){
            AppPrefs.setInstanceId(instanceId!!)
            setInstanceIdHeader(instanceId)
        }
    }

    @JvmStatic
    fun getPrivacyUrl():String{
        // Any app URL other than the three listed falls through to the production page. The dev
        // base URL set by configureEnvironment is one such URL.
        if (TextUtils.equals(HttpConfig.getAppUrl(),"https://api.qa.example/")){
            return "https://web.qa.example/other/app/privacy.html"
        }else if (TextUtils.equals(HttpConfig.getAppUrl(),"https://hotfix.qa.example/")){
            return "https://hotfix.qa.example/other/app/privacy.html"
        }else if (TextUtils.equals(HttpConfig.getAppUrl(),"https://api.staging.example/")){
            return "https://info.staging.example/other/app/privacy.html"
        }
        return "https://info.production.example/other/app/privacy.html"
    }

    @JvmStatic
    fun getTermsUrl():String{
        if (TextUtils.equals(HttpConfig.getAppUrl(),"https://api.qa.example/")){
            return "https://web.qa.example/other/app/terms.html"
        }else if (TextUtils.equals(HttpConfig.getAppUrl(),"https://hotfix.qa.example/")){
            return "https://hotfix.qa.example/other/app/terms.html"
        }else if (TextUtils.equals(HttpConfig.getAppUrl(),"https://api.staging.example/")){
            return "https://info.staging.example/other/app/terms.html"
        }
        return "https://info.production.example/other/app/terms.html"
    }

    @JvmStatic
    fun setLanguage(language: String?) {
        // A null language is sent as an empty string, both in the header and to the account
        // service.
        HttpConfig.addHeader("current-language", language ?: "")
        val acc =
            ServiceLocator.getService(
                AccountService::class.java
            )
        // The account service is optional here. If the locator has none registered, only the
        // header is updated.
        if (acc != null) {
            acc.registerUserLanguage(language ?: "")
        }
    }

    /**
     * 初始化请求头
     */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun initHeaders() {
        // Each value is read at call time, so values that change later (token, user id, merchant
        // ids) need the setters or a new call here.
        val buildInfo = HttpHeaders()
        // 设置请求头
        buildInfo.put("tn", AppPrefs.getToken())
        buildInfo.put("pline", "ANDROID")
        buildInfo.put("version", DeviceInfo.versionCode.toString())
        buildInfo.put("vn", DeviceInfo.versionName)
        buildInfo.put("userId", AppPrefs.getUserId())
        buildInfo.put("cid", DeviceInfo.appCode)
        buildInfo.put("package-name", AppContextHolder.getContext().packageName)
        // The network type is sent as its string form.
        buildInfo.put("apn", DeviceInfo.getNetworkType().toString() + "")
        buildInfo.put("device-id", DeviceInfo.deviceIdOrFallback)
        buildInfo.put("android-id", DeviceInfo.deviceUuid)
        buildInfo.put("language", DeviceInfo.getLanguageCodeOrDefault())
        buildInfo.put("current-language", LanguageUtils.getCurrentLanguage())
        buildInfo.put("p", "45")
        buildInfo.put("local-time", DeviceInfo.formatCurrentTimestamp())
        buildInfo.put("time-zone", DeviceInfo.getTimezoneOffset())
        buildInfo.put("md", DeviceUtils.getModel())
        buildInfo.put("ov", DeviceUtils.getOS())
        buildInfo.put("mf", DeviceUtils.getManufacturer())
        val zoneOffset = TimeUtils.getZoneOffset()
        // The tz header is left out when no zone offset is available, while time-zone above is
        // always sent.
        if (zoneOffset != null) {
            buildInfo.put("tz", zoneOffset.toString())
        }
        buildInfo.put("mcc", DeviceInfo.simOperator.orEmpty())
        buildInfo.put("brand", DeviceInfo.getBrand())
        // Sent as width x height in pixels, for example 1080x2400.
        buildInfo.put("srn", DisplaySizeHelper.getScreenWidth()
                .toString() + "x" + DisplaySizeHelper.getScreenHeight())
        buildInfo.put("ins", AppPrefs.getInsValue())
        buildInfo.put("mbid", AppPrefs.getMbid())
        buildInfo.put("mchid", AppPrefs.getMchid())
        buildInfo.put("nchid", DeviceInfo.channelCode)
        buildInfo.put("lat", if (AppPrefs.isLatEnabled()) "1" else "0")
        buildInfo.put("build", "Build/"+ Build.ID)
        buildInfo.put("locale", Locale.getDefault().toString())
        buildInfo.put("over-flow", "new-fly")
        // The AppsFlyer id is fetched off the calling thread, so afid is missing from the headers
        // until this task has run.
        TaskManager.ioTask {
            val afid = AppsFlyerLib.getInstance().getAppsFlyerUID(AppContextHolder.getContext())
            HttpConfig.addHeader("afid", afid ?: "")
        }
        buildInfo.put("instanceId", AppPrefs.getInstanceId())
        buildInfo.put("country-code", AppPrefs.getCountryCode())
        TaskManager.ioTask {
            HttpConfig.addHeader("store-source", StoreSource.getSource())
        }
        // 设置到通用配置
        HttpConfig.addHeaders(buildInfo)
        HttpConfig.refreshTimestamp()
    }


    @JvmStatic
    fun syncLanguage() {
        // Updates only the language header, without rebuilding the rest.
        HttpConfig.addHeader("language", DeviceInfo.getLanguageCodeOrDefault())
    }

    /**
     * Returns "1" for dark and "0" for light. With SYSTEM it follows the current night-mode bit.
     * Otherwise only LIGHT gives "0": DARK gives "1", and so does any other stored ordinal.
     */
    fun getDarkModeFlag(): String {
        val tyu = AppPrefs.getThemeMode()
        val isDarkMode = if (tyu == AppTheme.SYSTEM.ordinal) {
            val currentNightMode: Int =
                AppContextHolder.getContext().resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK
            // Compared against NIGHT_NO, so an undefined night mode also counts as dark.
            currentNightMode != Configuration.UI_MODE_NIGHT_NO
        } else (tyu == AppTheme.DARK.ordinal) || (tyu != AppTheme.LIGHT.ordinal)
        return if (isDarkMode) "1" else "0"
    }

    fun setCid(cid: String?) {
        // A null or empty id is ignored, keeping the cid set by initHeaders.
        if (TextUtils.isEmpty(cid)) {
            return
        }
        HttpConfig.addHeader("cid", cid ?: "")
    }

    fun buildHeadersJson(sn: String?, language: String?): String {
        // Builds the headers on first use. The !! below relies on initHeaders having stored a set.
        if (HttpConfig.getHeaders() == null) {
            initHeaders()
        }
        // Re-applies the stored token so the JSON carries the latest login even if it changed
        // after initHeaders.
        HttpConfig.addHeader("tn", AppPrefs.getToken())
        // Works on a copy of the header map, so sn, isLogin, statusBar and language added below do
        // not change the headers sent on requests.
        val dataMap = HashMap(
            HttpConfig.getHeaders()!!.headersMap
        )

        if (!TextUtils.isEmpty(sn)) {
            dataMap["sn"] = sn!!
        }
        dataMap["isLogin"] = AppPrefs.isLoggedIn().toString()
        dataMap["statusBar"] = AppPrefs.getStatusBarHeight().toString() + ""
        // The language argument wins when given. Null or empty falls back to the current app
        // language, and this replaces any language header copied above.
        dataMap["language"] = if (TextUtils.isEmpty(language)) LanguageUtils.getCurrentLanguage() else language!!

        return toJson2(dataMap)
    }

    fun buildEventJson(
        isImmersion: Boolean,
        id: String,
        operationId: String,
        operationName: String,
        operationPosition: String,
        activityName: String,
        activityType: String,
        language: String
    ): String {
        // Only the side effect on the shared headers matters here. Unlike buildHeadersJson, the
        // payload below holds none of the header values.
        if (HttpConfig.getHeaders() == null) {
            initHeaders()
        }
        HttpConfig.addHeader("tn", AppPrefs.getToken())
        val dataMap = HashMap<String, String>()
        dataMap["isLogin"] = AppPrefs.isLoggedIn().toString()
        dataMap["statusBar"] = AppPrefs.getStatusBarHeight().toString() + ""
        dataMap["language"] = language

        dataMap["isImmersion"] = if (isImmersion) "1" else "0"
        dataMap["id"] = id
        dataMap["operation_id"] = operationId
        dataMap["operation_name"] = operationName
        dataMap["operation_position"] = operationPosition
        dataMap["activity_name"] = activityName
        dataMap["activity_type"] = activityType
        dataMap["hasSubManage"] = "1"
        // A coin balance of 0 or less gives "0", and any positive balance gives "1".
        dataMap["hasCoins"] = if (AppPrefs.getCoins() > 0) "1" else "0"
        dataMap["isVip"] = if (AppPrefs.isVip()) "1" else "0"
        dataMap["appTheme"] = getDarkModeFlag()

        return toJson2(dataMap)
    }

    /**
     * Each id is applied only when non-empty, so passing null for one leaves that header as it
     * was.
     */
    fun setMerchantIds(mchid: String?, mbid: String?) {
        if (!TextUtils.isEmpty(mchid)) {
            HttpConfig.addHeader("mchid", mchid ?: "")
        }
        if (!TextUtils.isEmpty(mbid)) {
            HttpConfig.addHeader("mbid", mbid ?: "")
        }
    }

    fun setInstanceIdHeader(instanceId: String?) {
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        HttpConfig.addHeader("instanceId", instanceId ?: "")
    }

    fun getDeleteAccountUrl(): String {
        return if (TextUtils.equals(HttpConfig.getAppUrl(),"https://api.qa.example/")){
            "https://web.qa.example/other/build/delete.html"
        }else if (TextUtils.equals(HttpConfig.getAppUrl(),"https://hotfix.qa.example/")){
            "https://hotfix.qa.example/other/build/delete.html"
        }else if (TextUtils.equals(HttpConfig.getAppUrl(),"https://api.staging.example/")){
            "https://info.staging.example/other/build/delete.html"
        }else {
            "https://info.production.example/other/build/delete.html"
        }
    }

    fun toJson2(map: HashMap<String, String>): String {
        return try {
            GsonBuilder().disableHtmlEscaping().create().toJson(map)
        } catch (ex: Exception) {
            JSONObject(map).toString()
        }
    }

    /**
     * Lets a caller supply the AppsFlyer id directly. Empty values are ignored, so an id set by
     * the task in initHeaders is not cleared.
     */
    fun setAppsFlyerId(afid: String?) {
        if (TextUtils.isEmpty(afid)) {
            return;
        }
        HttpConfig.addHeader("afid", afid ?: "")
    }

}
