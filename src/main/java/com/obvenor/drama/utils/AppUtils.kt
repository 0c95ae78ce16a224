/*
 * Collects process-wide helpers: a main-thread Handler, links that open external apps, cached
 * device, version, locale, network and channel values, and a user-agent builder. Most getters
 * follow one pattern: return a cached field or SpStore value if it is set, otherwise compute it,
 * store it and return it. Stored results therefore stay fixed for the process, or across launches
 * when kept in SpStore. Some lookups depend on each other: getTimeZoneCode reads only what
 * getTimeZoneOffset has cached, and the two version getters fill each other's cache fields.
 */
package com.obvenor.drama.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebSettings

import androidx.core.app.NotificationManagerCompat

import com.lib.log.XlogUtils

import appcontext.AppContextHolder

import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID

import o7.XRxe.CalfFYbn

import store.SpStore

import app.util3.CodeGenerator
import app.util3.LanguageUtils
import app.util3.SuccessCallback as OpenFacebookCallback

object AppUtils {
    /**
     * Created on first use and bound to the main looper, so posted runnables always run on the UI
     * thread.
     */
    val handler: Handler by lazy {
        Handler(Looper.getMainLooper())
    }

    fun postDelayed2(runnable: Runnable, time: Long) {
        handler.postDelayed(runnable, time)
    }

    @JvmStatic
    var foreground = false

    @JvmStatic
    var appStartTime = 0L

    /**
     * Only removes runnables that were posted through the same handler, such as those from
     * postDelayed2.
     */
    fun removeCallbacks(runnable: Runnable) {
        handler.removeCallbacks(runnable)
    }

    fun openUrl(activity: Activity, url: String) {
        // A finishing activity launches nothing and the call returns quietly.
        if (activity.isFinishing) {
            return
        }
        // A URL that no installed app can handle lands in the catch and is only logged.
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivity(intent)
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
    }

    @JvmStatic
    fun openInstagram(activity: Activity, appPageId: String) {
        val uri = Uri.parse("http://instagram.com/_u/$appPageId")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the intent to the app's package makes startActivity throw when the app is
        // missing. The catch then retries with the plain web URL and no package.
        likeIng.setPackage("com.instagram.android")
        try {
            activity.startActivity(likeIng)
        } catch (e: Exception) {
            // This second launch sits outside any try, so a failure here reaches the caller.
            activity.startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/$appPageId")
                )
            )
        }
    }

    @JvmStatic
    fun openFacebookPage(
        activity: Activity,
        appPageId: String,
        openFaceBook: OpenFacebookCallback?
    ) {
        // The callback runs only after startActivity returns normally. A launch that throws logs
        // the error and returns without calling it.
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(buildFacebookUrl(activity, appPageId))
            activity.startActivity(intent)
        } catch (e: Exception) {
            XlogUtils.logException(e)
            return
        }
        openFaceBook?.onSuccess()
    }

    fun buildFacebookUrl(activity: Activity, appPageId: String): String {
        var urlString = "https://www.facebook.com/$appPageId"
        val pm = activity.packageManager
        try {
            val packageInfo = pm.getPackageInfo("https://m.facebook.com", 0)
            val code = packageInfo.versionCode
            urlString = if (code >= 3002850) {
                "fb://facewebmodal/f?href=$urlString"
            } else {
                "fb://page/$appPageId"
            }
        } catch (e: PackageManager.NameNotFoundException) {
        }
        return urlString
    }

    @JvmStatic
    var referrer: String = ""
        private set

    @JvmStatic
    fun loadReferrer(activity: Activity?) {
        // Reads the private mReferrer field of Activity through reflection. A null value also
        // fails the non-null String cast, so it ends in the catch and becomes "No referrer".
        try {
            val clazz = Class.forName("android.app.Activity")
            val field = clazz.getDeclaredField("mReferrer")
            field.isAccessible = true
            referrer = field[activity] as String
        } catch (e: Exception) {
            XlogUtils.logException(e)
            referrer = "No referrer"
        }
    }

    @JvmStatic
    var lastActiveTime = 0L

    @JvmStatic
    var lastPauseTime = 0L

    @JvmStatic
    var lastResumeTime = 0L

    @JvmStatic
    var appInBackground: Boolean = true
        set(value) {
            field = value
            XlogUtils.logWithTag("AliPlayerManager", "set AppBackGround = $field")
        }

    /**
     * Uses the first-channel value when one is stored. Otherwise it generates a code and writes it
     * as both the current and the first channel, so later reads of either return it.
     */
    @JvmStatic
    val channelCode: String
        get() {
            val storedCode = SpStore.getFirstChannel()
            if (storedCode.isNotEmpty()) {
                return storedCode
            }
            val code = CodeGenerator.generate("CODE00001")
            SpStore.setChannel(code)
            SpStore.setFirstChannel(code)
            return code
        }

    @JvmStatic
    val packageName2: String
        get() = try {
            // If the application is not reachable, the error is logged and a fixed package string
            // is returned.
            AppContextHolder.getApplication().packageName
        } catch (e: java.lang.Exception) {
            XlogUtils.logException(e)
            "com.obvenor.drama"
        }

    @JvmStatic
    val userId: String
        get() {
            val userId = SpStore.getUserId()
            // A stored "-1" is reported as the empty string.
            if (TextUtils.equals(userId, "-1")) return ""
            return userId
        }

    @JvmStatic
    var languageCode: String = ""
        get() {
            if (field.isNotEmpty()) {
                return field
            }
            val locale = LanguageUtils.getCurrentLocale()
            field = if (locale.country == "CN") "zhHans" else locale.language
            if (SpStore.getLanguage().isNullOrEmpty()) {
                SpStore.setLanguage(field)
            }

            return field
        }

    @JvmStatic
    fun getVersionName(): String {
        if (versionName.isNotEmpty()) {
            return versionName
        }
        try {
            val packageManager =
                AppContextHolder.getApplication().packageManager
            val packageInfo: PackageInfo?
            packageInfo = packageManager.getPackageInfo(
                AppContextHolder.getApplication().packageName, 0
            )
            if (packageInfo != null) {
                if (packageInfo.versionName?.isNotEmpty() == true) versionName =
                    packageInfo.versionName.toString()
                if (packageInfo.versionCode > 0) versionCode = packageInfo.versionCode
            }
        } catch (e: java.lang.Exception) {
            XlogUtils.logException(e)
        }
        return versionName
    }

    @JvmStatic
    fun getVersionCode(): Int {
        if (versionCode > 0) {
            return versionCode
        }
        try {
            val packageManager =
                AppContextHolder.getApplication().packageManager
            val packageInfo: PackageInfo?
            packageInfo = packageManager.getPackageInfo(
                AppContextHolder.getApplication().packageName, 0
            )
            if (packageInfo != null) {
                if (packageInfo.versionName?.isNotEmpty() == true) versionName =
                    packageInfo.versionName.toString()
                if (packageInfo.versionCode > 0) versionCode = packageInfo.versionCode
            }
        } catch (e: java.lang.Exception) {
        }
        return versionCode
    }

    /**
     * 是否特殊Channel
     */
    @JvmStatic
    fun isSpecialChannel(): Boolean {
        return TextUtils.equals(getChannel2(), "DRA1000042")
    }

    /**
     * 获取 channel
     */
    @JvmStatic
    fun getChannel2(): String {
        // Unlike channelCode, this reads and writes only the current channel and leaves the
        // first-channel value untouched.
        var code = SpStore.getChannel()
        if (code.isNotEmpty()) {
            return code
        }
        code = CodeGenerator.generate("CODE00001")
        SpStore.setChannel(code)

        return code
    }

    @JvmStatic
    fun refreshDateTimeString(): String {
        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z")
        dateTimeString = sdf.format(Date())
        XlogUtils.log(CalfFYbn.bHnJM + dateTimeString)
        return dateTimeString
    }

    @JvmField
    var dateTimeString: String = ""

    @JvmField
    var timeZoneOffset: String = ""

    /**
     * The zone offset (e.g. "+0800") taken from the end of [dateTimeString].
     */
    @JvmStatic
    fun getTimeZoneOffset(): String {
        // Once the offset is cached it is never recomputed, even if the device zone changes later.
        if (timeZoneOffset.isNotEmpty()) {
            return timeZoneOffset
        }
        if (dateTimeString.isEmpty()) dateTimeString = refreshDateTimeString()
        // The date, time and separating space take a fixed 24 characters under this pattern. Index
        // 24 is therefore where the zone begins: a "+0800" zone makes a 29-character string, and
        // substring(24) returns "+0800".
        if (dateTimeString.length >= 25) {
            timeZoneOffset = dateTimeString.substring(24)
        }
        XlogUtils.log("timeZone: $timeZoneOffset")
        return timeZoneOffset
    }

    /**
     * The first three characters of the cached offset, with a leading "+" turned into "1"
     * and a leading "-" turned into "0"; empty while no offset has been computed.
     */
    fun getTimeZoneCode(): String {
        // For example "+0800" gives "+08" and then "108", while "-0500" gives "-05" and then
        // "005".
        if (timeZoneOffset.isNotEmpty()) {
            var code = timeZoneOffset.substring(0, 3)
            if (code.startsWith("+")) {
                code = code.replace("+", "1")
            } else if (code.startsWith("-")) {
                code = code.replace("-", "0")
            }
            return code
        }
        return ""
    }

    /**
     * 2 = Wi-Fi, 1 = cellular, 0 = not determined.
     */
    @JvmStatic
    fun getNetworkType(): Int {
        // Only a non-zero result is cached. After Wi-Fi or cellular has been seen once, later
        // network changes are not reflected, while 0 is checked again on every call.
        if (networkType != 0) {
            return networkType
        }
        try {
            val service =
                AppContextHolder.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val network = service.activeNetwork
            if (network != null) {
                val capabilities: NetworkCapabilities? = service.getNetworkCapabilities(network)
                if (capabilities != null) {
                    // Wi-Fi is tested first, so a network reporting both transports counts as 2.
                    if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkType = 2
                    } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkType = 1
                    }
                }
            }
        } catch (e: java.lang.Exception) {
            XlogUtils.logException(e)
        }
        return networkType
    }

    @JvmStatic
    fun getTimeZone(): String {
        // The first short, non-daylight zone name is saved and returned from then on, even if the
        // device zone changes.
        val timeZone = SpStore.getTimeZone()
        if (timeZone.isNotEmpty()) {
            return timeZone
        }
        val displayName = TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        XlogUtils.log("timeZone: $displayName")
        SpStore.setTimeZone(displayName)
        return displayName
    }


    @JvmStatic
    fun getDeviceModel(): String {
        return Build.MODEL
    }

    @JvmStatic
    fun getDeviceBrand(): String {
        return Build.BRAND
    }

    @JvmStatic
    fun getDeviceUuid(): String {
        val deviceUuid = SpStore.getGuid()
        if (deviceUuid.isNotEmpty()) {
            return deviceUuid
        }
        val androidId = Settings.Secure.getString(
            AppContextHolder.getApplication().contentResolver,
            Settings.Secure.ANDROID_ID
        )
        // An empty ANDROID_ID, or one equal to the listed constant, gets a random UUID. Any other
        // value builds a UUID from its hashCode: the hash widened to Long forms the high bits, and
        // the hash shifted left 32 forms the low bits. Dashes are removed, leaving 32 hex
        // characters that are saved as the GUID.
        val uuid = if (TextUtils.isEmpty(androidId) || TextUtils.equals(
                "9774d56d682e549c",
                androidId
            )
        ) UUID.randomUUID()
            .toString() else (UUID(androidId.hashCode().toLong(), (androidId.hashCode().toLong()) shl 32)).toString()
        val uuidStr = uuid.replace("-", "")
        SpStore.setGuid(uuidStr)
        return uuidStr
    }

    @JvmStatic
    val androidVersion: String
        get() {
            var androidVersion = ""
            try {
                // For SDK level 33 this gives "android33", while sdkVersion gives "33".
                androidVersion = "android" + Build.VERSION.SDK_INT
            } catch (ignored: java.lang.Exception) {
            }
            return androidVersion
        }

    @JvmStatic
    val sdkVersion: String
        get() {
            var version = ""
            try {
                version = "" + Build.VERSION.SDK_INT
            } catch (ignored: java.lang.Exception) {
            }
            return version
        }

    /**
     * The first three digits of the SIM operator code.
     */
    @JvmStatic
    fun getTMCode(): String? {
        // Only a non-empty code is cached. A SIM operator shorter than three characters leaves
        // tmCode unchanged, which is null on first use.
        if (!TextUtils.isEmpty(tmCode)) return tmCode
        try {
            val manager =
                AppContextHolder.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
            val simOperator = manager.simOperator
            // The operator string starts with the mobile country code, so its first three
            // characters are that code.
            if (!TextUtils.isEmpty(simOperator) && simOperator.length >= 3) {
                tmCode = simOperator.substring(0, 3)
            }
            XlogUtils.log("isTCNum: $tmCode")
        } catch (e: java.lang.Exception) {
            tmCode = ""
            XlogUtils.logException(e)
        }
        return tmCode
    }

    val storedDeviceId: String?
        get() {
            val storeGuId: String? = SpStore.getStoreGuid()
            // Falls back to the GUID written by getDeviceUuid, which may be empty if that method
            // has not run yet.
            return if (!TextUtils.isEmpty(storeGuId)) storeGuId else SpStore.getGuid()
        }

    /**
     * 1 = notifications enabled, 2 = disabled.
     */
    @JvmStatic
    fun getNotificationStatus(): Int {
        // Every computed status is 1 or 2, so the first call fixes the value for the whole
        // process. A later change in notification settings is not seen.
        if (notificationStatus > 0) {
            return notificationStatus
        }
        val status = if (NotificationManagerCompat.from(AppContextHolder.getApplication()).areNotificationsEnabled()) {
            1
        } else {
            2
        }
        notificationStatus = status
        return status
    }

    @JvmStatic
    fun getLastSegment(name: String): String {
        if (name.isEmpty()) {
            return ""
        }
        // For "a.b.c" this returns "c", and a name with no dot comes back whole.
        return name.split(".").last()
    }

    @JvmStatic
    fun getUserAgent(): String {
        try {
            // If System.getProperty returns null, assigning it to the non-null String throws. The
            // outer catch then returns "".
            val userAgent: String = try {
                WebSettings.getDefaultUserAgent(AppContextHolder.getApplication())
            } catch (e: Exception) {
                System.getProperty("http.agent")
            }
            // Characters outside printable ASCII are written as \uXXXX escapes
            val sb = StringBuffer()
            for (i in 0 until userAgent.length) {
                val c = userAgent[i]
                if (c.code > 31 && c.code < 127) {
                    sb.append(c)
                } else {
                    sb.append(String.format("\\u%04x", c.code))
                }
            }
            return sb.toString()
        } catch (e: Exception) {
            XlogUtils.logException(e)
            return ""
        }
    }

    /**
     * Cache fields backing the getters above; empty, 0 or null means not yet computed.
     */
    @JvmField
    var versionName = ""

    @JvmField
    var versionCode = 0

    @JvmField
    var networkType = 0

    @JvmField
    var notificationStatus = 0

    @JvmField
    var tmCode: String? = null

}
