/*
 * Tracks which CDN line and video quality the player should use, and picks the matching
 * QualityBean and video path. setCdnList runs from the constructor. It rotates the CDN queue so
 * the saved domain sits at its head, makes that head the current CDN and works out the default and
 * maximum allowed quality; switchToNextCdn drops the head and moves on. In auto mode
 * (QualityConfig user quality 0), upgradeQuality and downgradeQuality move currentQuality one
 * level and store it as the auto quality, which selectQuality then reads back to choose a bean.
 * needRePrepare and canSwitchLine read the same state to decide whether playback must reload or a
 * line switch may be offered.
 */
package app

import android.text.TextUtils
import settings.AppSettings
import app.util3.ListUtils
import com.lib.data.CdnBean
import com.lib.data.QualityBean
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import java.util.Comparator
import java.util.LinkedList
import kotlin.math.max

class VideoPathManager(list: List<CdnBean>?, from: String) {
    /**
     * Active quality, compared against QualityBean.quality; 720 is the fallback used throughout
     * when a value is missing, and downgradeQuality can set it to 0 when no lower entry exists.
     */
    private var currentQuality = 720
    private var currentCdn: CdnBean? = null
    /**
     * Starts from the persisted domain and is written back to AppSettings whenever a different CDN
     * becomes current.
     */
    private var currentDomain = ""
    private var currentVideoPath = ""
    private var from = ""
    /**
     * Highest quality the user may play on the current CDN, after QualityConfig.resolveMaxQuality;
     * upgradeQuality never goes above it.
     */
    private var maxQuality = 0
    /**
     * Once setCdnList has run, the head of this queue is the current line; switchToNextCdn removes
     * heads, so the queue shrinks as lines are abandoned.
     */
    private val cdnList = LinkedList<CdnBean>()
    private var cdnFallback = false // Whether the saved CDN domain is missing from this CDN list and another CDN is used

    init {
        this.from = from
        this.currentDomain = AppSettings.getCdnDomain()
        setCdnList(list)
        // Runs after setCdnList, so a quality taken from a default bean there is replaced by 720,
        // and the path stays empty until selectQuality fills it.
        currentVideoPath = ""
        currentQuality = 720
    }

    /**
     * True only when the current CDN lists a bean whose quality is exactly 1080; false with no CDN
     * or an empty list.
     */
    fun has1080Quality(): Boolean {
        if (currentCdn == null) {
            return false
        }
        if (currentCdn!!.qualityBeanList == null) {
            return false
        }
        if (ListUtils.isEmpty(currentCdn!!.qualityBeanList)) {
            return false
        }
        for (qualityBean in currentCdn!!.qualityBeanList!!) {
            if (qualityBean.quality != null && qualityBean.quality == 1080) {
                return true
            }
        }
        return false
    }


    fun switchToNextCdn() {
        if (cdnList.isEmpty()) {
            return
        }
        // Drops the head only if it is the line in use, so each call discards one line: with [A,
        // B, C] and A current, one call leaves [B, C] with B current.
        if (TextUtils.equals(cdnList.first().cdnDomain, currentDomain)) {
            cdnList.removeFirst()
        }
        if (cdnList.isEmpty()) {
            return
        }
        // Returns without changing currentCdn or the saved domain, even though the previous head
        // has already been removed.
        if (ListUtils.isEmpty(cdnList.first().qualityBeanList)) {
            return
        }
        setCurrentCdn(cdnList.first())
        currentDomain = cdnList.first().cdnDomain.toString()
        // Quality starts at the first bean's value and is then replaced by any bean flagged
        // isDefault == 1, with the last such bean winning.
        var qualityBean = cdnList.first().qualityBeanList?.firstOrNull()
        currentQuality = qualityBean?.quality ?: 720
        maxQuality = 0
        for (qualityBeanItem in cdnList.first().qualityBeanList.orEmpty()) {
            if (qualityBeanItem.isDefault == 1) {
                currentQuality = qualityBeanItem.quality ?: 720
            }
            // Only entries the user may play raise maxQuality: non-VIP entries count for everyone,
            // VIP entries only when the VIP status is 1, and a null quality counts as 720.
            if (qualityBeanItem.isVipEquity == 0 || (qualityBeanItem.isVipEquity == 1 && AppSettings.getVipStatus() == 1)) {
                maxQuality = max(qualityBeanItem.quality ?: 720, maxQuality)
            }
        }
        maxQuality = QualityConfig.getInstance().resolveMaxQuality(maxQuality)
        // Persisting the domain makes the next setCdnList, including one in a new instance, rotate
        // this line to the front.
        AppSettings.setCdnDomain(currentDomain)
    }

    /**
     * First bean of the current CDN whose quality equals currentQuality, or null when there is
     * none; beans with a null quality are skipped.
     */
    val currentQualityBean: QualityBean?
        get() {
            if (currentCdn == null) {
                return null
            }
            if (ListUtils.isEmpty(currentCdn!!.qualityBeanList)) {
                return null
            }
            for (qualityBeanItem in currentCdn!!.qualityBeanList!!) {
                if (qualityBeanItem.quality == null) {
                    continue
                }
                if (qualityBeanItem.quality == currentQuality) {
                    return qualityBeanItem
                }
            }
            return null
        }

    /**
     * Acts only in auto mode and when QualityConfig.shouldUpgrade accepts maxQuality; returns true
     * whenever an upgrade was applied.
     */
    fun upgradeQuality(): Boolean {
        val config = QualityConfig
        if (config.getInstance().getUserQuality() != 0) {
            return false
        }
        if (config.getInstance().shouldUpgrade(maxQuality)) {
            config.getInstance().onQualityUpgrade()
            // Shrinks to the lowest listed quality strictly between currentQuality and maxQuality,
            // so the step is one level: with 360, 480, 720, 1080, current 480 and max 1080 the
            // result is 720; with nothing in between it jumps to maxQuality.
            var highQuality = maxQuality
            for (qualityBeanItem in currentCdn!!.qualityBeanList!!) {
                if ((currentQuality + 1..<highQuality).contains(qualityBeanItem.quality)) {
                    highQuality = qualityBeanItem.quality ?: 720
                }
            }
            XlogUtils.log("VideoPathManager", "Auto upgrade quality old = $currentQuality new = $highQuality")
            SensorLog.getInstance().trackSwitchQuality("自动", "auto_${currentQuality}p", "auto_${highQuality}p", from)
            currentQuality = highQuality
            // selectQuality reads the stored auto quality, so the upgrade takes effect on its next
            // call.
            config.getInstance().setAutoQuality(highQuality)
            return true
        }
        return false
    }

    fun downgradeQuality() {
        val config = QualityConfig
        if (config.getInstance().getUserQuality() != 0) {
            return
        }
        if (ListUtils.isEmpty(currentCdn?.qualityBeanList)) {
            return
        }
        // Grows to the highest listed quality below currentQuality: with 360, 480, 720, 1080 and
        // current 720 the result is 480; if none is lower it stays 0, and canSwitchLine then
        // treats the line as having no current quality.
        var lowQuality = 0
        for (qualityBeanItem in currentCdn!!.qualityBeanList!!) {
            if ((lowQuality + 1..<currentQuality).contains(qualityBeanItem.quality)) {
                lowQuality = qualityBeanItem.quality ?: 720
            }
        }
        XlogUtils.log("VideoPathManager", "Auto down quality old = $currentQuality new = $lowQuality")
        SensorLog.getInstance().trackSwitchQuality("自动", "auto_${currentQuality}p", "auto_${lowQuality}p", from)
        currentQuality = lowQuality
        config.getInstance().setAutoQuality(currentQuality)
    }

    /**
     * Get quality.
     *
     * @return The quality.
     */
    fun getCurrentQuality(): Int {
        return currentQuality
    }

    /**
     * Auto mode only; true if any non-null quality on the current CDN is below currentQuality, the
     * same test canSwitchLine uses.
     */
    fun hasLowerQuality(): Boolean {
        if (QualityConfig.getInstance().getUserQuality() != 0) {
            return false
        }
        if (currentCdn == null) {
            return false
        }
        val qualityBeanList = currentCdn!!.qualityBeanList
        if (ListUtils.isEmpty(qualityBeanList)) {
            return false
        }
        for (qualityBeanItem in currentCdn!!.qualityBeanList!!) {
            if (qualityBeanItem.quality != null) {
                if (qualityBeanItem.quality!! < currentQuality) {
                    XlogUtils.log("VideoPathManager", "Has lower quality.")
                    return true
                }
            }
        }
        XlogUtils.log("VideoPathManager", "Has no lower quality.")
        return false
    }

    /**
     * Resolves the bean to play and updates currentQuality and currentVideoPath; showToast == 1
     * first commits the selected user and auto qualities, and a CDN switch is reported when that
     * flag is set or the CDN fell back.
     */
    fun selectQuality(showToast: Int): QualityBean? {
        val qualityBeanList = currentCdn?.qualityBeanList ?: return null
        if (ListUtils.isEmpty(qualityBeanList)) return null
        // Runs before the mode check, so in auto mode an upgrade applied here is already in the
        // auto quality read below.
        upgradeQuality()
        
        if (showToast == 1) {
            val config = QualityConfig
            config.getInstance().setUserQuality(config.getInstance().getSelectedUserQuality())
            config.getInstance().setAutoQuality(config.getInstance().getSelectedAutoQuality())
        }

        val config = QualityConfig
        val userQuality = config.getInstance().getUserQuality()
        val isManual = "手动"

        // ==========================================
        // 自动画质模式 (userQuality == 0)
        // ==========================================
        if (userQuality == 0) {
            currentQuality = config.getInstance().getAutoQuality()
            // Fallback is the last isDefault bean seen, otherwise the first bean; because the loop
            // returns on a match, the fallback is used only after a full scan.
            var defaultQualityBean: QualityBean? = qualityBeanList.firstOrNull()
            for (qualityBean in qualityBeanList) {
                if (qualityBean.isDefault == 1) defaultQualityBean = qualityBean
                
                if (qualityBean.quality == currentQuality) {
                    // cdnFallback stays true until the next setCdnList, so every selection until
                    // then reports the switch with an empty previous path.
                    if (showToast == 1 || cdnFallback) {
                        SensorLog.getInstance().trackSwitchCdn(
                            if (cdnFallback) "" else currentVideoPath, qualityBean.videoPath ?: "", from,
                            if (cdnFallback) "缺失" else isManual
                        )
                    }
                    currentVideoPath = qualityBean.videoPath ?: ""
                    config.getInstance().setAutoQuality(currentQuality)
                    return qualityBean
                }
            }
            
            // 未找到当前画质，回退到默认画质
            SensorLog.getInstance().trackSwitchQuality(
                "缺失", "auto_${currentQuality}p", "auto_${defaultQualityBean?.quality ?: null}p", from
            )
            if (showToast == 1 || cdnFallback) {
                SensorLog.getInstance().trackSwitchCdn(
                    if (cdnFallback) "" else currentVideoPath,
                    defaultQualityBean?.videoPath ?: "", from,
                    if (cdnFallback) "缺失" else isManual
                )
            }
            // With no usable default, quality becomes 720 and is stored as the auto quality.
            currentQuality = defaultQualityBean?.quality ?: 720
            config.getInstance().setAutoQuality(currentQuality)
            currentVideoPath = defaultQualityBean?.videoPath ?: ""
            return defaultQualityBean
        }

        // ==========================================
        // 用户指定画质模式 (userQuality != 0)
        // ==========================================
        var defaultQualityBean: QualityBean? = null

        for (qualityBean in qualityBeanList) {
            if (qualityBean.isDefault == 1) {
                defaultQualityBean = qualityBean
                // A default bean also sets currentQuality, and a later match on the user quality
                // overwrites it.
                currentQuality = qualityBean.quality ?: 720
            }
            
            if (qualityBean.quality == userQuality) {
                if (showToast == 1 || cdnFallback) {
                    SensorLog.getInstance().trackSwitchCdn(
                        if (cdnFallback) "" else currentVideoPath, qualityBean.videoPath ?: "", from,
                        if (cdnFallback) "缺失" else isManual
                    )
                }
                currentVideoPath = qualityBean.videoPath ?: ""
                currentQuality = qualityBean.quality ?: 720
                return qualityBean
            }
        }

        // 未找到指定画质，回退到默认画质
        SensorLog.getInstance().trackSwitchQuality(
            "缺失", "${userQuality}p", "${defaultQualityBean?.quality ?: 720}p", from
        )
        
        if (showToast == 1 || cdnFallback) {
            SensorLog.getInstance().trackSwitchCdn(
                if (cdnFallback) "" else currentVideoPath,
                defaultQualityBean?.videoPath ?: "", from,
                if (cdnFallback) "缺失" else isManual
            )
        }
        
        currentVideoPath = defaultQualityBean?.videoPath ?: ""
        currentQuality = defaultQualityBean?.quality ?: 720

        return defaultQualityBean
    }

    /**
     * Auto mode: true when currentQuality no longer equals the stored auto quality. User mode with
     * a changed user quality: true if the current CDN has no qualities or lists that quality,
     * false if it lacks it. Otherwise the answer comes from upgradeQuality, which may itself raise
     * the quality.
     */
    fun needRePrepare(previousQuality: Int): Boolean {
        val config = QualityConfig
        if (config.getInstance().getUserQuality() == 0) {
            if (currentQuality != config.getInstance().getAutoQuality()) {
                XlogUtils.log("VideoPathManager", "needRePrepare 1")
                return true
            }
        } else {
            if (previousQuality != config.getInstance().getUserQuality()) {
                XlogUtils.log("VideoPathManager", "needRePrepare 2")
                if (ListUtils.isEmpty(currentCdn?.qualityBeanList)) {
                    XlogUtils.log("VideoPathManager", "needRePrepare 3")
                    return true
                }
                // Whether the user quality exists in the current cdn.
                var existPreviousQuality = false
                for (qualityBean in currentCdn!!.qualityBeanList!!) {
                    if (qualityBean.quality == QualityConfig.getInstance().getUserQuality()) {
                        existPreviousQuality = true
                    }
                }
                if (!existPreviousQuality) {
                    XlogUtils.log("VideoPathManager", "no needRePrepare")
                    return false
                }
                XlogUtils.log("VideoPathManager", "needRePrepare 3")
                return true
            }
        }
        XlogUtils.log("VideoPathManager", "needRePrepare 4")
        // Reached when nothing changed; in auto mode this may apply an upgrade as a side effect
        // and report it as needing a reload, while in user mode it returns false.
        return upgradeQuality()
    }

    /**
     * Needs at least two CDNs. The switch is offered in user mode or when the line has no
     * qualities; in auto mode it is offered only once no lower quality remains, so downgrading is
     * tried before changing lines.
     */
    fun canSwitchLine(): Boolean {
        // No more cdn
        if (ListUtils.isEmpty(cdnList) || cdnList.size < 2) {
            XlogUtils.log("VideoPathManager", "No more cdn. Don't show switch line.")
            return false
        }
        // Current CDN doesn't have any quality.
        if (ListUtils.isEmpty(currentCdn?.qualityBeanList)) {
            return true
        }
        // User selected a quality
        if (QualityConfig.getInstance().getUserQuality() != 0) {
            return true
        }
        // No current quality
        if (currentQuality == 0) {
            return false
        }
        // Lower quality exists in the current line.
        var existMoreQuality = false
        for (qualityBean in currentCdn!!.qualityBeanList!!) {
            if (qualityBean.quality != null) {
                if (qualityBean.quality!! < currentQuality) {
                    existMoreQuality = true
                }
            }
        }
        if (existMoreQuality) {
            XlogUtils.log("VideoPathManager", "Auto. Has more qualities, need to show switch line")
            return false
        }
        XlogUtils.log("VideoPathManager", "Auto. Has no more qualities.")
        return true
    }

    /**
     * Set cdn list.
     *
     * @param cdnlist The cdn list.
     */
    fun setCdnList(cdnlist: List<CdnBean>?) {
        XlogUtils.log("VideoPathManager", "setCdnList")
        cdnList.clear()
        // A null or empty list leaves the queue empty but keeps currentCdn, currentDomain and
        // cdnFallback as they were.
        if (cdnlist.isNullOrEmpty()) {
            return
        }
        cdnList.addAll(cdnlist)

        cdnFallback = false

        // With no saved domain, the first CDN is adopted and persisted, so the rotation below
        // stops at once.
        if (TextUtils.isEmpty(currentDomain)) {
            setCurrentCdn(cdnList.first())
            currentDomain = cdnList.first().cdnDomain.toString()
            AppSettings.setCdnDomain(currentDomain)
        }
        // Rotates at most size times to bring the saved domain to the head while keeping the
        // cyclic order: [A, B, C] with B saved becomes [B, C, A]; if no domain matches, the full
        // cycle restores the original order.
        for (i in 0..<cdnList.size) {
            if (TextUtils.equals(cdnList.first().cdnDomain, currentDomain)) {
                break
            }
            cdnList.addLast(cdnList.removeFirst())
        }

        setCurrentCdn(cdnList.first())

        // The head still differs only when the saved domain is missing from this list; the head's
        // domain is then saved, and cdnFallback makes selectQuality report the switch.
        if (!TextUtils.equals(cdnList.first().cdnDomain, currentDomain)) {
            AppSettings.setCdnDomain(cdnList.first().cdnDomain.orEmpty())
            cdnFallback = true
        }
        currentDomain = cdnList.first().cdnDomain.toString()

        // Same derivation as in switchToNextCdn, except that currentQuality changes only if a
        // default bean exists.
        maxQuality = 0
        if (!ListUtils.isEmpty(currentCdn?.qualityBeanList)) {
            for (qualityBean in currentCdn!!.qualityBeanList!!) {
                if (qualityBean.isDefault == 1) {
                    currentQuality = qualityBean.quality ?: 720
                }
                if (qualityBean.isVipEquity == 0 || (qualityBean.isVipEquity == 1 && AppSettings.getVipStatus() == 1)) {
                    maxQuality = max(qualityBean.quality ?: 720, maxQuality)
                }
            }
        }
        maxQuality = QualityConfig.getInstance().resolveMaxQuality(maxQuality)
    }

    /**
     * Lists of zero or one path are kept as they are; longer ones are sorted before the CDN
     * becomes current.
     */
    fun setCurrentCdn(currentCdn: CdnBean?) {
        // Replaces the bean's own videoPathList with the sorted one, so the passed object changes too.
        if (currentCdn != null && currentCdn.videoPathList != null && currentCdn.videoPathList!!.size > 1) {
            // The comparator casts each element to QualityBean, so this list must hold QualityBean
            // entries.
            currentCdn.videoPathList = currentCdn.videoPathList!!.sortedWith(QualityComparator<Any>())
        }
        this.currentCdn = currentCdn
    }

    // Sorts by quality, highest first.
    class QualityComparator<T> : Comparator<T> {
        override fun compare(a: T, b: T): Int {
            // A null quality counts as 0 and both values are negated, so larger qualities sort
            // first: 480, null, 1080 becomes 1080, 480, null.
            return compareValues(-(if ((a as QualityBean).quality == null) 0 else a.quality!!), -(if ((b as QualityBean).quality == null) 0 else b.quality!!))
        }
    }

    companion object
}
