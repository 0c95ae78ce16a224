/*
 * Holds process-wide device and app facts in one singleton: build, package, network, locale, time
 * zone, SIM and identifier values, plus launch and session times set from outside. Most getters
 * compute a value once and keep it, either in a private field where an empty or zero value means
 * not yet computed, or in AppPrefs so later launches reuse it. getTimezoneOffset fills its cache
 * through formatCurrentTimestamp. getTimezoneCode reads only that cache, so it returns an empty
 * string until getTimezoneOffset has run. The remaining helpers start view intents for URLs and
 * social pages through the startActivity wrappers at the end, and post work on a lazily created
 * main-thread Handler.
 */
package app.util3

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.BatteryManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.webkit.WebSettings
import androidx.core.app.NotificationManagerCompat
import appcontext.AppContextHolder
import com.lib.log.XlogUtils
import com.safedk.android.utils.Logger
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone
import java.util.UUID
import prefs.AppPrefs

object DeviceInfo {
    /**
     * Created on first access of mainHandler, so no Handler is built unless something posts or
     * removes work.
     */
    private val mainHandlerLazy = lazy {
        Handler(Looper.getMainLooper())
    }
    private var launchTime = 0L
    private var cachedVersionCode = 0
    /**
     * Raised by incrementEntryCount. isFirstEntry and isReturningUser split on the value 1, so
     * exactly one of them is true for any count.
     */
    private var entryCount = 0
    private var appVisible = false
    /**
     * 0 means not yet read. The getter then stores 1 for notifications enabled or 2 for disabled,
     * and returns that same value for the rest of the process.
     */
    private var notificationStatus = 0
    /**
     * 0 means unknown. getNetworkType stores 2 for Wi-Fi or 1 for cellular.
     */
    private var networkType = 0
    private var sessionStartTime = 0L
    private var lastActiveTime = 0L
    private var elapsedTime = 0L
    private var simOperator2: String? = null
    private var cachedVersionName: String = ""
    /**
     * Starts true, so isAppBackground reports background until setAppBackground is called.
     */
    private var appBackground: Boolean = true

    private var languageCode = ""

    @JvmStatic
    var referrer = ""
        private set
    private var timezoneOffset = ""
    private var timestampText = ""

    @JvmStatic
    fun isAppBackground(): Boolean {
        return appBackground
    }

    @JvmStatic
    fun getBrand(): String {
        return Build.BRAND
    }

    @JvmStatic
    fun getDeviceModel(): String {
        return Build.MODEL
    }

    @JvmStatic
    fun setAppBackground(background: Boolean) {
        appBackground = background
        XlogUtils.logTagged(
            "AliPlayerManager",
            "set AppBackGround = $background"
        )
    }

    @JvmStatic
    fun isFirstEntry(): Boolean {
        return entryCount <= 1
    }

    fun incrementEntryCount() {
        XlogUtils.logMessage("increaseEntryStartCount: $entryCount")
        entryCount++
    }

    @JvmStatic
    fun isReturningUser(): Boolean {
        return entryCount > 1
    }

    @JvmStatic
    val notificationSwitchStatus: Int
        get() {
            if (notificationStatus > 0) {
                return notificationStatus
            }
            notificationStatus =
                if (NotificationManagerCompat.from(AppContextHolder.getAppContext())
                        .areNotificationsEnabled()
                ) 1 else 2
            return notificationStatus
        }

    @JvmStatic
    val appCode: String
        get() {
            // A stored app code wins. Otherwise a code is generated and written as both the app
            // code and the channel code, replacing any stored channel code.
            var str: String = AppPrefs.getAppCode()
            if (!TextUtils.isEmpty(str)) {
                return str
            }
            str = CodeGenerator.generate("CODE00001")
            AppPrefs.setChannelCode(str)
            AppPrefs.setAppCode(str)
            return str
        }

    @JvmStatic
    val channelCode: String
        get() {
            // Unlike appCode, generating a code here leaves the stored app code untouched.
            var str: String = AppPrefs.getChannelCode()
            if (!TextUtils.isEmpty(str)) {
                return str
            }
            str = CodeGenerator.generate("CODE00001")
            AppPrefs.setChannelCode(str)
            return str
        }

    @JvmStatic
    fun isDramaChannel(): Boolean {
        return TextUtils.equals(channelCode, "DRA1000042")
    }

    @JvmStatic
    fun getConstOrEmpty(): String {
        val userId: String = AppPrefs.getUserId()
        // A stored user id of -1 is reported as empty; any other value is returned as is.
        if (TextUtils.equals(userId, "-1")) {
            return ""
        }
        return userId
    }

    @JvmStatic
    val versionCode: Int
        get() {
            // A cached 0 means the package info is not loaded yet. loadPackageInfo fills both
            // version fields at once; if it fails, this returns 0.
            if (cachedVersionCode > 0) {
                return cachedVersionCode
            }
            loadPackageInfo()
            return cachedVersionCode
        }

    @JvmStatic
    val versionName: String
        get() {
            if (!TextUtils.isEmpty(cachedVersionName)) {
                return cachedVersionName
            }
            loadPackageInfo()
            return cachedVersionName
        }

    /**
     * Reads the app's own PackageInfo, using the flags overload on Android 13 and later and the
     * int overload before that. A null versionName leaves the cached name unchanged. Any exception
     * is logged and the method returns false.
     */
    fun loadPackageInfo(): Boolean {
        try {
            val pm = AppContextHolder.getAppContext().getPackageManager()
            val packageName = AppContextHolder.getAppContext().getPackageName()
            val packageInfo =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) pm.getPackageInfo(
                    packageName,
                    PackageManager.PackageInfoFlags.of(0L)
                ) else pm.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            if (versionName != null) {
                cachedVersionName = versionName
            }
            cachedVersionCode = packageInfo.versionCode
            return true
        } catch (e: Exception) {
            XlogUtils.logException(e)
            return false
        }
    }

    @JvmStatic
    fun getUserAgent(): String {
        // Takes the WebView default user agent and falls back to the http.agent system property
        // when that call throws.
        var agent: String?
        try {
            agent = WebSettings.getDefaultUserAgent(AppContextHolder.getAppContext())
        } catch (e: Exception) {
            try {
                agent = System.getProperty("http.agent")
            } catch (ex: Exception) {
                XlogUtils.logException(ex)
                return ""
            }
        }
        try {
            val sb = StringBuffer()
            for (element in agent!!) {
                if (element.code > 31 && element.code < 127) {
                    sb.append(element)
                } else {
                    sb.append(String.format("\\u%04x", element.code))
                }
            }
            return sb.toString()
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
        return ""
    }


    @JvmStatic
    fun lastSegment(name: String): String {
        // Returns the text after the last dot; for example "com.app.Main" gives "Main". A name
        // without dots is returned whole.
        if (name.length == 0) {
            return ""
        }
        val strArr = name.split(".")
        return strArr[strArr.size - 1]
    }

    @JvmStatic
    fun getNetworkType(): Int {
        // A stored 0 is not treated as cached. So a lookup with no network, or with a network that
        // is neither Wi-Fi nor cellular, runs again on the next call.
        if (networkType != 0) {
            return networkType
        }
        try {
            val manager =
                AppContextHolder.getAppContext().getSystemService(
                    Context.CONNECTIVITY_SERVICE
                ) as ConnectivityManager
            val network = manager.activeNetwork
            if (network != null) {
                val ctwork = manager.getNetworkCapabilities(network)
                if (ctwork != null) {
                    if (ctwork.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        networkType = 2
                    } else if (ctwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        networkType = 1
                    }
                }
            }
        } catch (e: Exception) {
            XlogUtils.logException(e)
        }
        return networkType
    }

    fun getBatteryInfo(context: Context): Pair<Int, Boolean>? {
        // With a null receiver, registerReceiver registers nothing and returns the last sticky
        // ACTION_BATTERY_CHANGED intent, or null if there is none.
        val batteryStatus: Intent =
            context.registerReceiver(
                null,
                IntentFilter(Intent.ACTION_BATTERY_CHANGED)
            )
                ?: return null

        val level = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        // Scales the raw level to a percentage: level 45 of scale 200 gives 22.5, which is
        // returned as 22 after truncation.
        val batteryLevel = level * 100.0f / scale.toFloat()

        XlogUtils.printTagged(
            "BatteryInfo",
            "Battery level: $batteryLevel%"
        )

        val status = batteryStatus.getIntExtra(BatteryManager.EXTRA_STATUS, -1)
        // A full battery counts as charging.
        val isCharging =
            status == BatteryManager.BATTERY_STATUS_CHARGING ||
                    status == BatteryManager.BATTERY_STATUS_FULL

        XlogUtils.printTagged(
            "BatteryInfo",
            "Is charging: $isCharging"
        )

        return Pair(batteryLevel.toInt(), isCharging)
    }

    /**
     * The launch, session, last-active and elapsed times are plain stored values, touched only by
     * these setters and getters.
     */
    @JvmStatic
    fun setElapsedTime(value: Long) {
        this.elapsedTime = value
    }

    @JvmStatic
    fun setLaunchTime(value: Long) {
        this.launchTime = value
    }

    @JvmStatic
    fun setLastActiveTime(value: Long) {
        this.lastActiveTime = value
    }

    @JvmStatic
    fun setSessionStartTime(value: Long) {
        this.sessionStartTime = value
    }

    @JvmStatic
    fun getLaunchTime(): Long {
        return this.launchTime
    }

    @JvmStatic
    fun getElapsedTime(): Long {
        return this.elapsedTime
    }

    @JvmStatic
    fun getLastActiveTime(): Long {
        return this.lastActiveTime
    }

    @JvmStatic
    fun getSessionStartTime(): Long {
        return this.sessionStartTime
    }

    @JvmStatic
    fun setLanguageCode(languageCode: String) {
        this.languageCode = languageCode
    }

    @JvmStatic
    fun getLanguageCodeOrDefault(): String {
        // A language given to setLanguageCode, or computed earlier, is returned as is.
        if (!TextUtils.isEmpty(this.languageCode)) {
            return this.languageCode
        }
        val locale = LanguageUtils.getCurrentLocale()
        // A locale in country CN maps to "zhHans"; any other locale gives its language code, such
        // as "en". The result is written to AppPrefs only when no language is stored there yet.
        this.languageCode =
            if (locale.country == "CN") "zhHans" else locale.language
        if (TextUtils.isEmpty(AppPrefs.getLanguage())) {
            AppPrefs.setLanguage(
                this.languageCode
            )
        }
        return languageCode
    }

    @JvmStatic
    fun getTimeZoneName(): String {
        // The first zone name seen is persisted, so later calls keep it even after the device time
        // zone changes. The name is the short standard-time form from getDisplayName.
        val timezone: String = AppPrefs.getTimeZone()
        if (!TextUtils.isEmpty(timezone)) {
            return timezone
        }
        val nowTimezone =
            TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT)
        AppPrefs.setTimeZone(nowTimezone)
        return nowTimezone
    }

    @JvmStatic
    fun formatCurrentTimestamp(): String {
        // The Z field renders the offset as a sign and four digits, such as "+0800". The text is
        // kept for getTimezoneOffset.
        this.timestampText =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS Z").format(Date())
        return this.timestampText
    }

    @JvmStatic
    fun getTimezoneOffset(): String {
        if (!TextUtils.isEmpty(this.timezoneOffset)) {
            return this.timezoneOffset
        }
        if (TextUtils.isEmpty(this.timestampText)) {
            formatCurrentTimestamp()
        }
        // The part before Z is 23 characters plus one space, so the offset starts at index 24:
        // "... 12:30:45.123 +0800" yields "+0800". Once set, the offset stays cached.
        if (this.timestampText.length >= 25) {
            this.timezoneOffset = this.timestampText.substring(24)
        }
        return this.timezoneOffset
    }

    @JvmStatic
    val simOperator: String?
        get() {
            if (!TextUtils.isEmpty(this.simOperator2)) {
                return this.simOperator2
            }
            try {
                val simOperator =
                    AppContextHolder.getAppContext().getSystemService(
                        Context.TELEPHONY_SERVICE
                    ) as TelephonyManager

                // The operator string begins with the three-digit mobile country code, so "310260"
                // gives "310".
                val mcc = simOperator.simOperator

                // An operator shorter than three characters leaves the field unset, so the getter
                // may return null. A failure stores an empty string, which the isEmpty check above
                // does not treat as cached, so the next call tries again.
                if (!TextUtils.isEmpty(mcc) && mcc.length >= 3) {
                    this.simOperator2 = mcc.substring(0, 3)
                }
                XlogUtils.printMessage("isTCNum: ${this.simOperator2}")
            } catch (e: Exception) {
                this.simOperator2 = ""
                XlogUtils.logException(e)
            }
            return this.simOperator2
        }

    fun getTimezoneCode(): String {
        if (!TextUtils.isEmpty(this.timezoneOffset)) {
            // Maps the sign and hours of the cached offset to three digits: "+0800" gives "108"
            // and "-0500" gives "005".
            val timezoneCode = this.timezoneOffset.substring(0, 3)
            if (timezoneCode.startsWith("+")) {
                return timezoneCode.replace("+", "1")
            } else {
                if (timezoneCode.startsWith("-")) {
                    return timezoneCode.replace("-", "0")
                }
            }
            return timezoneCode
        }
        return ""
    }

    @JvmStatic
    fun getOsVersion(): String {
        try {
            // Returns the SDK level as text, such as "33"; getOsVersionTag gives "android33" for
            // the same level.
            return "" + Build.VERSION.SDK_INT
        } catch (ignored: Exception) {
        }
        return ""
    }

    @JvmStatic
    fun getOsVersionTag(): String {
        try {
            return "android" + Build.VERSION.SDK_INT
        } catch (ignored: java.lang.Exception) {
        }
        return ""
    }

    @JvmStatic
    val deviceUuid: String
        get() {
            // A stored uuid is returned first, so the value never changes after it is first
            // generated.
            val uuid: String = AppPrefs.getDeviceUuid()
            if (!TextUtils.isEmpty(uuid)) {
                return uuid
            }
            val androidId: String?
            androidId = Settings.Secure.getString(
                AppContextHolder.getAppContext().getContentResolver(),
                Settings.Secure.ANDROID_ID
            )
            var deviceUuid: String
            // An empty ANDROID_ID, or one equal to this fixed value, gets a random UUID instead of
            // one derived from the id.
            if (TextUtils.isEmpty(androidId) || TextUtils.equals(
                    "9774d56d682e549c",
                    androidId
                )
            ) {
                deviceUuid = UUID.randomUUID().toString()
            } else {
                // Both halves come from the id's hashCode, the second one shifted left by 32 bits,
                // so the same ANDROID_ID always yields the same UUID.
                deviceUuid =
                    UUID(
                        androidId.hashCode()
                            .toLong(), androidId.hashCode().toLong() shl 32
                    ).toString()
            }
            // Removing the dashes leaves 32 hex characters, which are then persisted.
            deviceUuid = deviceUuid.replace("-", "")
            AppPrefs.setDeviceUuid(deviceUuid)
            return deviceUuid
        }

    val deviceIdOrFallback: String
        get() {
            // Falls back to the stored uuid directly, not to the deviceUuid getter, so no uuid is
            // generated here.
            return if (TextUtils.isEmpty(AppPrefs.getDeviceId())) AppPrefs.getDeviceUuid() else AppPrefs.getDeviceId()
        }

    /** The device's advertising id, as stored when it was read (empty until then). */
    @JvmStatic
    fun getGaid(): String = prefs.UserPrefs.getAdsId()

    /** The device's system language (not the one chosen in the app). */
    @JvmStatic
    fun getSystemLanguage(): String = LanguageUtils.getSystemLocale().language

    @JvmStatic
    fun isAppVisible(): Boolean {
        return this.appVisible
    }

    @JvmStatic
    fun setAppVisible(visible: Boolean) {
        this.appVisible = visible
    }

    /**
     * postDelayed2 and removeMainCallback share this one main-looper instance, so a runnable
     * posted through one can be removed through the other.
     */
    val mainHandler: Handler
        get() = mainHandlerLazy.value


    fun postDelayed2(runnable: Runnable, delayMillis: Long) {
        mainHandler.postDelayed(runnable, delayMillis)
    }

    fun removeMainCallback(runnable: Runnable) {
        mainHandler.removeCallbacks(runnable)
    }


    @JvmStatic
    fun loadReferrer(activity: Activity) {
        try {
            // Reads Activity's private mReferrer field by reflection. A missing field, denied
            // access or a null value lands in the catch, which sets the referrer to "No referrer".
            val clz = Class.forName("android.app.Activity")
            val field = clz.getDeclaredField("mReferrer")
            field.setAccessible(true)
            val value = field.get(activity)
            this.referrer = value as String
        } catch (e: Exception) {
            XlogUtils.logException(e)
            this.referrer = "No referrer"
        }
    }

    @JvmStatic
    fun getPackageName2(): String {
        return try {
            // If the context lookup throws, a fixed package name is returned instead.
            AppContextHolder.getAppContext().packageName
        } catch (e: java.lang.Exception) {
            XlogUtils.logException(e)
            "com.example.app"
        }
    }

    fun openUrlInApp(context: Activity, url: String) {
        // 检查 context 是否已经 finish
        if (context.isFinishing) {
            return
        }
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // The new-task flag is added to the intent's existing flags. Any failure to start,
            // such as no app handling the URL, is only logged.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(context, intent)
        } catch (e: java.lang.Exception) {
            XlogUtils.logException(e)
        }
    }

    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        val packageManager = context.packageManager
        try {
            // A missing package throws NameNotFoundException and a null name throws on the !!;
            // both cases return false.
            packageManager.getPackageInfo(packageName!!, PackageManager.GET_ACTIVITIES)
            return true
        } catch (e: Exception) {
        }
        return false
    }

    /**
     * 跳转浏览器到前端页
     */
    fun openUrlInBrowser(context: Context, url: String) {
        try {
            val uri = Uri.parse(url)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            // setFlags replaces all flags with new-task, which Android requires when starting an
            // activity from a non-Activity context. The decoded URL is logged only after the start
            // call returns.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context, intent)
            XlogUtils.traceMessage("openUrlInBrowser: " + Uri.decode(url))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun buildFacebookUrl(activity: Activity, pageId: String): String {
        val facebookUrl = "https://www.facebook.com/$pageId"
        val versionCode: Int

        val packageManager: PackageManager
        packageManager = activity.getPackageManager()
        try {
            val info: PackageInfo
            info = packageManager.getPackageInfo(
                "com.facebook.katana",
                0
            )
            versionCode = info.versionCode
        } catch (e: PackageManager.NameNotFoundException) {
            // 未安装 Facebook 客户端时使用网页地址
            return facebookUrl
        }
        var urlRet = facebookUrl
        // When the Facebook app is installed, versions at or above this code get the facewebmodal
        // link wrapping the web URL, and older versions get the page-id link.
        if (versionCode >= 3002850) {
            urlRet = "fb://facewebmodal/f?href=$facebookUrl"
        } else {
            urlRet = "fb://page/$pageId"
        }
        return urlRet
    }

    /**
     * 打开Facebook 粉丝页
     */
    @JvmStatic
    fun openFacebookPage(activity: Activity, pageId: String, success: SuccessCallback?) {
        try {
            val intent = Intent()
            intent.setAction(Intent.ACTION_VIEW)
            // The success callback runs only when building the URL and starting the activity both
            // finished without throwing.
            intent.setData(Uri.parse(buildFacebookUrl(activity, pageId)))
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, intent)
        } catch (e: Exception) {
            XlogUtils.logException(e)
            return
        }
        success?.onSuccess()
    }

    /**
     * 打开Instrgram 粉丝页
     */
    @JvmStatic
    fun openInstagramPage(activity: Activity, instragramId: String) {
        val uri = Uri.parse("http://instagram.com/_u/$instragramId")
        val likeIng = Intent(Intent.ACTION_VIEW, uri)
        // Restricting the intent to the Instagram app makes the start throw when that app is
        // missing. The catch then opens the plain profile URL with no package set, and that second
        // start is not guarded.
        likeIng.setPackage("com.instagram.android")
        try {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity, likeIng)
        } catch (e: Exception) {
            safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(
                activity, Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/$instragramId")
                )
            )
        }
    }

    // SafeDK 插桩的 Activity.startActivity 包装
    @JvmStatic
    fun safedk_Activity_startActivity_9d898b58165fa4ba0e12c3900a2b8533(activity: Activity, intent: Intent?) {
        // Logs through Logger before delegating; a null intent is dropped without starting
        // anything.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        activity.startActivity(intent)
    }

    // SafeDK 插桩的 Context.startActivity 包装
    @JvmStatic
    fun safedk_Context_startActivity_97cb3195734cf5c9cc3418feeafa6dd6(context: Context, intent: Intent?) {
        // Same as the Activity wrapper above, but it starts from any Context.
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
        if (intent == null) {
            return
        }
        context.startActivity(intent)
    }
}
