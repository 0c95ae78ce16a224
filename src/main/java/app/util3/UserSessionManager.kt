/*
 * Applies account data from the server to local state: AppPrefs, AppState, request headers,
 * analytics and crash-reporting user ids, and RxBus events. handleBootstrap and updateUserInfo
 * read the stored user id before writing the new one, so they can tell a first or changed account
 * from a repeat. Both refresh the tn and userId headers afterwards. applyBasicUserInfo and
 * applyPurchase share the coin, VIP and membership updates. saveAttribution stores campaign
 * fields, and normalizeCurrencyCode turns a price string into a currency prefix.
 */
package app.util3

import android.text.TextUtils
import api.ApiHelper
import app.analytics.AccountService
import appcontext.AppContextHolder
import api.ApiConfig as AppHeaders
import api.ApiProvider
import locator.ServiceLocator
import prefs.AppPrefs
import app.dramabox.AppState
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.lib.data.AttributionPubParam
import com.lib.data.BasicUserInfo
import com.lib.data.BootStrpModel
import com.lib.recharge.bean.DramaPurchase
import com.obvenor.drama.config.Global
import com.obvenor.drama.shortcut.UninstallRetainUtil
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import kotlin.random.Random

object UserSessionManager {
    /**
     * A stored positive value is reused. Otherwise a value from 85 to 89 is drawn, since the upper
     * bound of nextInt is exclusive, and saved, so later calls return the same number.
     */
    @JvmStatic
    fun getOrCreateRandomValue(): Int {
        AppPrefs.getUserId()
        var storedRandomValue = AppPrefs.getRandomValue()
        if (storedRandomValue > 0) {
            return storedRandomValue
        }
        storedRandomValue = Random.nextInt(85, 90)
        AppPrefs.setRandomValue(storedRandomValue)
        return storedRandomValue
    }

    @JvmStatic
    fun handleBootstrap(bootStrpModel: BootStrpModel) {
        val user = bootStrpModel.user
        // An empty token leaves the current token and tn header untouched. The header value is
        // read back from AppPrefs rather than taken from user.token.
        if (!android.text.TextUtils.isEmpty(user.token)) {
            AppState.setToken(user.token.orEmpty())
            AppHeaders.addHeader("tn", AppPrefs.getToken())
        }
        // hasNoUid is read before the new uid is stored, so event 10003 is posted only when no
        // user id was saved before this bootstrap.
        val hasNoUid = android.text.TextUtils.isEmpty(AppPrefs.getUserId())
        if (!android.text.TextUtils.isEmpty(user.uid.toString())) {
            // The callback passes the user id to the account service login, AppsFlyer and Firebase
            // Analytics, the same three calls that bindUserIdCallback makes.
            AppState.setUserIdWithCallback(user.uid.toString()) { value ->
                ServiceLocator.get(AccountService::class.java)?.login(value)
                AppsFlyerLib.getInstance().setCustomerUserId(value)
                FirebaseAnalytics.getInstance(AppContextHolder.getContext()).setUserId(value)
            }
            AppHeaders.addHeader("userId", user.uid.toString())
            AppPrefs.setVip(user.isVip == 1)
            ServiceLocator.get(AccountService::class.java)?.setMemberType(user.memberType)
            ServiceLocator.get(AccountService::class.java)?.setMembershipStatus(user.membershipInfo?.membershipCardInfo?.membershipStatus)
        }
        if (hasNoUid) {
            RxBus.getDefault().post(BusEvent(10003))
        }
        AppPrefs.setBindLogin(bootStrpModel.isBindLogin)
        updateCrashlyticsUser()
    }


    @JvmStatic
    fun updateUserInfo(info: BasicUserInfo, isBindLogin: Boolean) {
        val newUserId = "" + info.uid
        // This comparison must happen before applyBasicUserInfo stores the new uid below, or every
        // call would look like the same user.
        val isSameUser = TextUtils.equals(newUserId, AppPrefs.getUserId())
        if (!isSameUser) {
            RxBus.getDefault().post(BusEvent(10002))
        }
        // This runs for a changed account or a non-bind login. The clearing runs through
        // runWhenReady before the new login below is applied.
        if (!isSameUser || !isBindLogin) {
            ApiHelper.runWhenReady {
                clearUserState()
            }
        }
        applyBasicUserInfo(info)
        AppState.setToken(info.token.orEmpty())
        AppPrefs.setBindLogin(isBindLogin)
        // Only a bind login keeps the server avatar, and any other login clears the stored one.
        if (isBindLogin) {
            AppPrefs.setAvatar(info.avatar.orEmpty())
        } else {
            AppPrefs.setAvatar("")
        }
        AppPrefs.setGuest(false)
        // The headers are rebuilt from AppPrefs after the token and uid are applied, and then
        // events 10008 and 10007 are posted in that order.
        AppHeaders.addHeader("tn", AppPrefs.getToken())
        AppHeaders.addHeader("userId", AppPrefs.getUserId())
        RxBus.getDefault().post(BusEvent(10008))
        RxBus.getDefault().post(BusEvent(10007))
    }

    /**
     * If ServiceLocator returns a provider, this clears its API client cache and releases its
     * session. It then empties the stored token.
     */
    private fun clearUserState() {
        ServiceLocator.get(ApiProvider::class.java)?.let { provider ->
            provider.getApiClient()?.clearCache()
            provider.getApiSession()?.release()
        }
        AppPrefs.setToken("")
    }

    /**
     * A null param changes nothing. Null strings are stored as empty strings, while chid also goes
     * unmodified to Global.setCid, and mchid with mbid to Global.setMerchantIds.
     * refreshAttribution runs only after every field is written.
     */
    @JvmStatic
    fun saveAttribution(pubParam: AttributionPubParam?) {
        pubParam?.let { param ->
            AppPrefs.setChid(param.chid.orEmpty())
            Global.setCid(param.chid)
            AppPrefs.setChidTime(param.chidTime)
            AppPrefs.setMchid(param.mchid.orEmpty())
            AppPrefs.setMchidTime(param.mchidTime)
            AppPrefs.setMbid(param.mbid.orEmpty())
            AppPrefs.setChbid(param.chbid.orEmpty())
            AppPrefs.setMedia(param.media.orEmpty())
            AppPrefs.setOriginChid(param.originChid.orEmpty())
            AppPrefs.setCampaignId(param.campaignId.orEmpty())
            AppPrefs.setCampaignName(param.campaignName.orEmpty())
            AppPrefs.setTfAdId(param.tfAdId.orEmpty())
            AppPrefs.setTfAdName(param.tfAdName.orEmpty())
            AppPrefs.setTfGroupId(param.tfGroupId.orEmpty())
            AppPrefs.setTfGroupName(param.tfGroupName.orEmpty())
            AppPrefs.setCampaignNameNew(param.campaignNameNew.orEmpty())
            AppPrefs.setMediaSource(param.mediaSource.orEmpty())
            AppPrefs.setMMediaSource(param.mMediaSource.orEmpty())
            AppPrefs.setMCampaignName(param.mCampaignName.orEmpty())
            AppPrefs.setMCampaignId(param.mCampaignId.orEmpty())
            AppPrefs.setMAdId(param.mAdId.orEmpty())
            AppPrefs.setAdId(param.adId.orEmpty())
            AppPrefs.setAdgroupId(param.adgroupId.orEmpty())
            AppPrefs.setMAdgroupId(param.mAdgroupId.orEmpty())
            Global.setMerchantIds(param.mchid, param.mbid)
            ServiceLocator.get(AccountService::class.java)?.refreshAttribution()
        }
    }

    private fun bindUserIdCallback(userId: String) {
        ServiceLocator.get(AccountService::class.java)?.login(userId)
        AppsFlyerLib.getInstance().setCustomerUserId(userId)
        FirebaseAnalytics.getInstance(AppContextHolder.getContext()).setUserId(userId)
    }

    fun applyBasicUserInfo(basicUserInfo: BasicUserInfo) {
        AppState.setCoins(basicUserInfo.coins)
        AppPrefs.setBonus(basicUserInfo.bonus)
        AppState.setUserIdWithCallback("" + basicUserInfo.uid) { value ->
            bindUserIdCallback(value)
        }
        val vip = basicUserInfo.isVip == 1
        AppPrefs.setVip(vip)
        val appIconAndBottomNavUi = basicUserInfo.membershipUiTestInfo?.appIconAndBottomNavUi ?: 0
        AppPrefs.setAppIconAndBottomNavUi(appIconAndBottomNavUi)
        // Event 10108 carries 1 for VIP and 0 otherwise, and it is posted only while the
        // membership UI flag is 1.
        if (AppPrefs.getMembershipUiFlag() == 1) {
            RxBus.getDefault().post(BusEvent(10108, if (basicUserInfo.isVip == 1) 1 else 0))

        }
        ServiceLocator.get(AccountService::class.java)?.setMemberType(basicUserInfo.memberType)
        ServiceLocator.get(AccountService::class.java)?.setMembershipStatus(basicUserInfo.membershipInfo?.membershipCardInfo?.membershipStatus)
    }

    fun updateCrashlyticsUser() {
        FirebaseCrashlytics.getInstance().setUserId(AppPrefs.getUserId())
        FirebaseCrashlytics.getInstance().setCustomKey("Channel", DeviceInfo.appCode)
    }

    /**
     * With the drama channel flag at 0 or empty input, the result is empty. Otherwise the input is
     * cut at its first digit: "USD4.99" gives "USD", "TWD150" gives "NT", "IDR15000" gives "Rp",
     * and "4.99" gives an empty string.
     */
    fun normalizeCurrencyCode(str: String): String {
        if (AppPrefs.getDramaChannelFlag() == 0 || TextUtils.isEmpty(str)) {
            return ""
        }
        var normalized = str
        val digitIndex = normalized.indexOfFirst { it.isDigit() }
        if (digitIndex != -1) {
            normalized = normalized.substring(0, digitIndex)
        }
        if ("TWD" == normalized) {
            normalized = "NT"
        }
        if ("IDR" == normalized) {
            normalized = "Rp"
        }
        return normalized
    }


    fun applyPurchase(purchase: DramaPurchase) {
        // A null total from the purchase is stored as -1.
        AppState.setCoins(purchase.allCoins ?: -1)
        AppState.setBonus(purchase.allBonus ?: -1)
        // oldVip holds the VIP state reported by this purchase. It is compared with
        // AppPrefs.isVip() before the stored flag is overwritten below, so event 10102 fires only
        // when the VIP state changes.
        val oldVip = purchase.isVip != null && purchase.isVip == 1
        if (oldVip != AppPrefs.isVip()) {
            RxBus.getDefault()
                .post(BusEvent(10102))
        }
        // updateTaskCoins is called only when isVip is non-null, and it receives that value.
        purchase.isVip?.let(UninstallRetainUtil::updateTaskCoins)
        AppPrefs.setVip(purchase.isVip != null && purchase.isVip == 1)
        ServiceLocator.get(AccountService::class.java)?.setMemberType(purchase.memberType)
        ServiceLocator.get(AccountService::class.java)
            ?.setMembershipStatus(purchase.membershipStatus)
    }

}
