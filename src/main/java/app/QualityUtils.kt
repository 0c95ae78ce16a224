/*
 * Decides when automatic video quality may step up by comparing buffering time with playing time,
 * and reads default and user-chosen quality per network class from AppSettings. Per-network
 * defaults use -1 for unset. Only when all three are set is the per-network mode on; otherwise the
 * default is 720 and one shared user setting is used. Callers add durations, ask shouldUpgrade
 * with the current ceiling, record the new level with setAutoQuality and start a fresh window with
 * onQualityUpgrade or resetDuration. One lazily created instance is shared through the companion.
 */
package app

import app.dimen.ToastUtils
import settings.AppSettings
import app.util3.DailyLimitUtils
import app.util3.NetworkUtils
import com.fyber.inneractive.sdk.ignite.events.wrappers.Qks.hbeidqFzzRtvcD
import com.lib.log.XlogUtils
import kotlin.math.min

class QualityUtils {

    private var loadingDuration = 0L
    private var playingDuration = 0L
    /**
     * Read once at construction and used as a fraction of playing time; later changes to the
     * setting do not reach an existing instance.
     */
    private val lagThreshold = (AppSettings.getLagPercent() / 100).toFloat()
    /**
     * Seconds turned into milliseconds, e.g. 30 becomes 30000; also read only at construction.
     */
    private val minPlayingDuration = AppSettings.getMinPlayingSeconds() * 1000L
    /**
     * Both auto levels start from the network default at construction and later change only
     * through setAutoQuality or setDefaultQuality.
     */
    private var autoQuality = getDefaultQuality()
    private var autoMaxQuality = getDefaultQuality()
    /**
     * In-memory copy of the user choice for the network bucket active at construction;
     * setQualityByUser updates it together with the stored setting, setUserQuality only this copy.
     */
    private var userQuality = getDefaultQualityByUser()

    /**
     * True only when the switch setting is 1, the auto type is 2, and
     * DailyLimitUtils.isSameDayAsMillis reports false for the stored last-day millis.
     */
    val isAutoQualityEnabled: Boolean
        get() = AppSettings.getAutoQualitySwitch() == 1
                && !DailyLimitUtils.isSameDayAsMillis(AppSettings.getLastDayMillis())
                && AppSettings.getAutoQualityType() == 2


    /**
     * Needs all three defaults set; setDefaultQuality with any null argument writes -1 and turns
     * the mode off.
     */
    val isQualitySwitchOpen: Boolean
        get() = AppSettings.getWifiDefaultQuality() != -1
                && AppSettings.getCellularDefaultQuality() != -1
                && AppSettings.getWeakDefaultQuality() != -1

    fun addLoadingDuration(duration: Long) {
        loadingDuration += duration
        XlogUtils.d(
            "QualityUtils",
            "current loading duration = $duration total = $loadingDuration"
        )
    }

    /**
     * Returns true only after every guard passes in order. Example with threshold 0.1 and a
     * 30000ms minimum: 60000ms played with 3000ms loading gives 0.05, so an upgrade; 6000ms
     * loading gives exactly 0.1, which the >= test rejects.
     */
    fun shouldUpgrade(maxQuality: Int): Boolean {
        XlogUtils.d(
            "QualityUtils", hbeidqFzzRtvcD.UfwibI + maxQuality + ", loadingDuration = $loadingDuration "
                    + "playingDuration = $playingDuration "
                    + "lagPercent = " + lagThreshold * 100 + "% " + "minPlayingDuration = " + minPlayingDuration
        )
        // A zero minimum or a zero threshold disables upgrading outright.
        if (minPlayingDuration == 0L || lagThreshold.toDouble() == 0.0) {
            return false
        }

        //没有播放过
        if (playingDuration == 0L) {
            return false
        }

        //已经是最大分辨率了
        if (autoQuality >= maxQuality) {
            XlogUtils.d(
                "QualityUtils",
                "Has no higher quality. autoQuality:$autoQuality maxQuality:$maxQuality"
            )
            return false
        }

        //播放时长不足 无需升级
        if (playingDuration < minPlayingDuration) {
            XlogUtils.d(
                "QualityUtils",
                "Min playing duration not enough. No Need to upgrade."
            )
            return false
        }

        //缓冲时长占比过高 无需升级
        if (loadingDuration.toFloat() / playingDuration >= lagThreshold) {
            XlogUtils.d("QualityUtils", "Lag percent too large. No Need to upgrade.")
            return false
        }

        XlogUtils.d("QualityUtils", "Need to upgrade.")
        return true
    }

    /**
     * shouldUpgrade stops returning true once this value reaches the maxQuality the caller passes.
     */
    fun setAutoQuality(autoQuality: Int) {
        this.autoQuality = autoQuality
    }

    /**
     * Caps a requested ceiling by the last captured network default: maxQuality 1080 with
     * autoMaxQuality 720 gives 720.
     */
    fun resolveMaxQuality(maxQuality: Int): Int {
        val result = min(maxQuality, autoMaxQuality)
        XlogUtils.d(
            "QualityUtils",
            "getAutoMaxQuality autoMaxQuality=$autoMaxQuality maxQuality=$maxQuality result=$result"
        )
        return result
    }

    fun getAutoQuality(): Int {
        return autoQuality
    }

    /**
     * Network types 2 and 3 read the weak default, 4 and 6 the cellular default, and every other
     * type the wifi default; with the per-network mode off the result is a fixed 720.
     */
    fun getDefaultQuality(): Int {
        return if (isQualitySwitchOpen) {
            val networkType = NetworkUtils.getNetworkType()
            XlogUtils.d("QualityUtils", "getDefaultQuality networkType=$networkType")
            when (networkType) {
                2, 3 -> AppSettings.getWeakDefaultQuality()
                4, 6 -> AppSettings.getCellularDefaultQuality()
                else -> AppSettings.getWifiDefaultQuality()
            }
        } else {
            XlogUtils.d("QualityUtils", "getDefaultQuality qualitySwitch close 720")
            720
        }
    }

    fun getUserQuality(): Int {
        return userQuality
    }

    /** The user's quality; 0 means auto. */
    fun getQuality(): Int = userQuality

    /**
     * Changes only the in-memory value; nothing is stored, unlike setQualityByUser.
     */
    fun setUserQuality(quality: Int) {
        userQuality = quality
    }

    /** The user's stored choice for the current network (read again, e.g. after a network change). */
    fun getSelectedUserQuality(): Int = getDefaultQualityByUser()

    /** The default quality for the current network. */
    fun getSelectedAutoQuality(): Int = getDefaultQuality()

    /** An upgrade was decided: the next decision looks at a fresh window. */
    fun onQualityUpgrade() {
        resetDuration()
    }

    /**
     * Uses the same network buckets as getDefaultQuality but reads stored user choices; with the
     * per-network mode off the single video setting is read.
     */
    fun getDefaultQualityByUser(): Int {
        return if (isQualitySwitchOpen) {
            val networkType = NetworkUtils.getNetworkType()
            when (networkType) {
                2, 3 -> AppSettings.getWeakQualityByUser()
                4, 6 -> AppSettings.getCellularQualityByUser()
                else -> AppSettings.getWifiQualityByUser()
            }
        } else {
            AppSettings.getVideoQualityByUser()
        }
    }

    fun setDefaultQuality(wifiDefaultQuality: Int?, cellularDefaultQuality: Int?, weakDefaultQuality: Int?) {
        // All null turns the per-network mode off, clears the three per-network user choices to 0
        // and sets both auto levels to 720.
        if (wifiDefaultQuality == null && cellularDefaultQuality == null && weakDefaultQuality == null) {
            XlogUtils.d("QualityUtils", "setDefaultQuality all null")
            AppSettings.setWifiDefaultQuality(-1)
            AppSettings.setCellularDefaultQuality(-1)
            AppSettings.setWeakDefaultQuality(-1)
            AppSettings.setWifiQualityByUser(0)
            AppSettings.setCellularQualityByUser(0)
            AppSettings.setWeakQualityByUser(0)
            autoQuality = 720
            autoMaxQuality = 720
            return
        }

        // When moving from shared to per-network mode, the shared choice seeds the per-network
        // ones: it always goes to wifi, but to cellular and weak only when in 1..720, so 1080 or 0
        // reach wifi alone.
        if (AppSettings.getWifiDefaultQuality() == -1
            && AppSettings.getCellularDefaultQuality() == -1
            && AppSettings.getWeakDefaultQuality() == -1
        ) {
            val videoQualityByUser: Int = AppSettings.getVideoQualityByUser()
            AppSettings.setWifiQualityByUser(videoQualityByUser)
            if (videoQualityByUser in 1..720) {
                AppSettings.setCellularQualityByUser(videoQualityByUser)
                AppSettings.setWeakQualityByUser(videoQualityByUser)
            }
        }

        // A partial set still closes the mode: wifi 1080, cellular null, weak 480 stores 1080, -1,
        // 480, so isQualitySwitchOpen is false and getDefaultQuality returns 720.
        AppSettings.setWifiDefaultQuality(wifiDefaultQuality ?: -1)
        AppSettings.setCellularDefaultQuality(cellularDefaultQuality ?: -1)
        AppSettings.setWeakDefaultQuality(weakDefaultQuality ?: -1)
        // Must follow the writes above, since getDefaultQuality reads them back.
        autoQuality = getDefaultQuality()
        autoMaxQuality = getDefaultQuality()
        XlogUtils.d(
            "QualityUtils",
            "setDefaultQuality wifiDefaultQuality=$wifiDefaultQuality, cellularDefaultQuality=$cellularDefaultQuality, weakDefaultQuality=$weakDefaultQuality"
        )
        XlogUtils.d(
            "QualityUtils",
            "setDefaultQuality wifiQualityByUser=" + AppSettings.getWifiQualityByUser() + " cellularQualityByUser=" + AppSettings.getCellularQualityByUser() + " weakQualityByUser=" + AppSettings.getWeakQualityByUser() + " videoQualityByUser=" + AppSettings.getVideoQualityByUser()
        )
    }

    /**
     * Accumulates until resetDuration; shouldUpgrade uses the running totals.
     */
    fun addPlayingDuration(duration: Long) {
        playingDuration += duration
        XlogUtils.d(
            "QualityUtils",
            "current playing duration = $duration total = $playingDuration"
        )
    }

    /**
     * Clears both totals together so the ratio in shouldUpgrade starts over.
     */
    fun resetDuration() {
        XlogUtils.d("QualityUtils", "reset loading duration.")
        loadingDuration = 0
        playingDuration = 0
    }

    /**
     * Only with logging enabled, shows total loading, total playing and their ratio as a
     * percentage in a toast, e.g. 3000ms over 60000ms shows 5.0%.
     */
    fun logStats() {
        if (AppSettings.isLogEnabled()) {
            val lagPercent = loadingDuration.toFloat() / playingDuration * 100
            val log = "累计加载时间:" + loadingDuration + "ms" +
                    "\n累计播放时间:" + playingDuration + "ms" +
                    "\n卡顿占比: " + lagPercent + "%"
            ToastUtils.show(log)
        }
    }

    /**
     * First sets the current network's choice to 720 through setQualityByUser, then lowers any
     * remaining stored 1080 in the active mode to 720, leaving other values alone.
     */
    fun qualityBenefitsEnd() {
        setQualityByUser(720)
        if (isQualitySwitchOpen) {
            if (AppSettings.getWeakQualityByUser() == 1080) {
                AppSettings.setWeakQualityByUser(720)
            }
            if (AppSettings.getWifiQualityByUser() == 1080) {
                AppSettings.setWifiQualityByUser(720)
            }
            if (AppSettings.getCellularQualityByUser() == 1080) {
                AppSettings.setCellularQualityByUser(720)
            }
        } else {
            if (AppSettings.getVideoQualityByUser() == 1080) {
                AppSettings.setVideoQualityByUser(720)
            }
        }
        XlogUtils.d(
            "QualityUtils",
            "qualityBenefitsEnd wifiQualityByUser=" + AppSettings.getWifiQualityByUser() + " cellularQualityByUser=" + AppSettings.getCellularQualityByUser() + " weakQualityByUser=" + AppSettings.getWeakQualityByUser() + " videoQualityByUser=" + AppSettings.getVideoQualityByUser()
        )
    }

    /**
     * Stores the choice for the current network bucket, or the shared setting when the per-network
     * mode is off, then updates the in-memory copy that getQuality returns.
     */
    fun setQualityByUser(quality: Int) {
        val networkType = NetworkUtils.getNetworkType()
        if (isQualitySwitchOpen) {
            when (networkType) {
                2, 3 -> {
                    AppSettings.setWeakQualityByUser(quality)
                }
                4, 6 -> {
                    AppSettings.setCellularQualityByUser(quality)
                }
                else -> {
                    AppSettings.setWifiQualityByUser(quality)
                }
            }
        } else {
            AppSettings.setVideoQualityByUser(quality)
        }
        XlogUtils.d(
            "QualityUtils",
            "set qualityByUser networkType=" + networkType + " wifiQualityByUser=" + AppSettings.getWifiQualityByUser() + " cellularQualityByUser=" + AppSettings.getCellularQualityByUser() + " weakQualityByUser=" + AppSettings.getWeakQualityByUser() + " videoQualityByUser=" + AppSettings.getVideoQualityByUser()
        )
        this.userQuality = quality
    }

    /**
     * The lazy block runs once under a lock on first access; the property and both functions
     * return that object, and Java callers see getInstance as sharedInstance.
     */
    companion object {
        val instance: QualityUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { QualityUtils() }

        fun instance(): QualityUtils = instance

        @JvmStatic
        @JvmName("sharedInstance")
        fun getInstance(): QualityUtils = instance
    }
}
