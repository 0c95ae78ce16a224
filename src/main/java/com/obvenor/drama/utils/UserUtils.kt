/*
 * Keeps the signed-in user's local state in step with server payloads and formats store prices for
 * display. Attribution, boot and login data are copied field by field into UserDataStore and
 * UserAccount, then passed on to analytics, attribution and crash reporting, and announced on the
 * EventBus. The price helpers take a store price string and a currency code, swap some prefixes
 * for display symbols and turn micros into amounts; most of them return empty or zero while the
 * pay mode is 0. attachOfferPrices merges cached SKU data into recharge items and reports whether
 * every item got a price.
 */
package com.obvenor.drama.utils

import android.text.TextUtils
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.obvenor.drama.db.DBUtils
import com.obvenor.drama.log.SensorLog
import com.lib.data.AttributionPubParam
import com.lib.data.BasicUserInfo
import com.lib.data.BootStrpModel
import com.obvenor.drama.model.RechargeMoneyInfo
import cc.UserTracker
import de.SkuCache
import ee.AttributionStore
import locator.ServiceLocator
import jf.EventBus
import jf.EventMessage
import appcontext.AppContextHolder
import kotlin.random.Random
import le.TaskRunner
import app.util3.ListUtils
import ub.AppService
import xb.UserAccount
import prefs.AppPrefs as UserDataStore

object UserUtils {

    @JvmStatic
    fun applyAttribution(pubParam: AttributionPubParam?) {
        // A null param does nothing; null fields go to UserDataStore as empty strings, but chid,
        // mchid and mbid reach AttributionStore unchanged.
        pubParam?.let {
            UserDataStore.setChid(it.chid ?: "")
            AttributionStore.setChannelId(it.chid)
            UserDataStore.setChidTime(it.chidTime)
            UserDataStore.setMchid(it.mchid ?: "")
            UserDataStore.setMchidTime(it.mchidTime)
            UserDataStore.setMbid(it.mbid ?: "")
            UserDataStore.setChbid(it.chbid ?: "")
            UserDataStore.setMedia(it.media ?: "")
            UserDataStore.setOriginChid(it.originChid ?: "")
            UserDataStore.setCampaignId(it.campaignId ?: "")
            UserDataStore.setCampaignName(it.campaignName ?: "")
            UserDataStore.setTfAdId(it.tfAdId ?: "")
            UserDataStore.setTfAdName(it.tfAdName ?: "")
            UserDataStore.setTfGroupId(it.tfGroupId ?: "")
            UserDataStore.setTfGroupName(it.tfGroupName ?: "")
            UserDataStore.setCampaignNameNew(it.campaignNameNew ?: "")
            UserDataStore.setMediaSource(it.mediaSource ?: "")
            UserDataStore.setMMediaSource(it.mMediaSource ?: "")
            UserDataStore.setMCampaignName(it.mCampaignName ?: "")
            UserDataStore.setMCampaignId(it.mCampaignId ?: "")
            AttributionStore.setMchidAndMbid(it.mchid, it.mbid)
            // Reload is the last step, after every field is stored; it is skipped when the locator
            // returns no AppService.
            ServiceLocator.get(AppService::class.java)?.reload()
        }
    }

    @JvmStatic
    fun syncBootInfo(bootStrpModel: BootStrpModel) {
        val userInfo = bootStrpModel.user
        // An empty token keeps the previous one; the tracked property is then read back from
        // UserDataStore, not from the payload.
        if (!TextUtils.isEmpty(userInfo.token)) {
            UserAccount.setAccessToken(userInfo.token)
            UserTracker.setUserProperty("tn", UserDataStore.getToken())
        }
        // Checked before the uid sync below, so only a uid stored before this boot counts.
        var isFirstOpen = TextUtils.isEmpty(
            UserDataStore.getUid()
        )
        if (!TextUtils.isEmpty(userInfo.uid)) {
            UserAccount.syncUid("" + userInfo.uid) { uid ->
                ServiceLocator.get(AppService::class.java)?.login(uid)
                AppsFlyerLib.getInstance().setCustomerUserId(uid)
                FirebaseAnalytics.getInstance(AppContextHolder.getApplication()).setUserId(uid)
            }
            UserTracker.setUserProperty("userId",userInfo.uid)
            UserDataStore.setVip(userInfo.isVip == 1)
            ServiceLocator.get(AppService::class.java)?.setMemberType(userInfo.memberType)
        }
        // Posted only when no uid was stored before this call, even if the payload had none
        // either.
        if (isFirstOpen) {
            EventBus.getInstance().post(
                EventMessage(
                    10003
                )
            )
        }
        UserDataStore.setLoginStatus(bootStrpModel.isBindLogin)
        updateCrashlyticsUser()
    }

    @JvmStatic
    fun formatSkuPrice(skuPrice: String?, skuPriceCurrencyCode: String): String {
        // Covers null too, so the value is non-null past this point.
        if (TextUtils.isEmpty(skuPrice)) {
            return ""
        }
        var skuPrice = skuPrice
        // Prefixes on the price itself win over the currency code, e.g. "IDR15.000" becomes
        // "Rp15.000" and "TWD120" becomes "NT120".
        if (skuPrice!!.startsWith("IDR")) {
            skuPrice = "Rp" + skuPrice.substring(3, skuPrice.length)
            return skuPrice
        }
        if (skuPrice.startsWith("TWD")) {
            skuPrice = "NT" + skuPrice.substring(3, skuPrice.length)
            return skuPrice
        }
        // "$4.99" with code "TWD" becomes "NT$4.99", since the template inserts the whole price
        // after "NT".
        if (skuPriceCurrencyCode.startsWith("TWD")) {
            if (skuPrice.startsWith("$")) {
                skuPrice = "NT$skuPrice"
                return skuPrice
            }
        }
        // "US$4.99" with code "USD" becomes "$4.99"; other codes return the price unchanged.
        if (skuPriceCurrencyCode == "USD") {
            if (skuPrice.startsWith("US")) {
                skuPrice = skuPrice.substring(2, skuPrice.length)
            }
        }
        return skuPrice
    }

    // Random value in [60, 75), generated once and then cached.
    @JvmStatic
    val randomSeconds: Int
        get() {
            val uid: String = UserDataStore.getUid()
            val cache: Int = UserDataStore.getCachedRandomSeconds()
            // A zero or negative cache counts as unset, so a new value is drawn and stored.
            if (cache > 0) {
                return cache
            }
            val value: Int = Random.nextInt(60, 75)
            UserDataStore.setRandomSeconds(value)
            return value
        }

    @JvmStatic
    fun updateLoginUser(info: BasicUserInfo, loginStatus: Boolean) {
        val uid = "" + info.uid
        // Local books, chapters and token are cleared when the uid changes or the user logs out;
        // the deletes run async and may finish after this method returns.
        if (!TextUtils.equals(uid, UserDataStore.getUid()) || !loginStatus) {
            TaskRunner.runAsync {
                DBUtils.getBookInstance().deleteAllBooK()
                DBUtils.getChapterInstance().deleteAllChapter()
            }
            UserDataStore.setToken("")
        }
        // User info is synced before the token and login status are written, so the tracker
        // properties below read the updated uid.
        syncUserInfo(info)
        UserAccount.setAccessToken(info.token)
        UserDataStore.setLoginStatus(loginStatus)
        if (loginStatus) {
            // The avatar is kept only while logged in, so a logout leaves no old avatar behind.
            UserDataStore.setAvatar(info.avatar ?: "")
        } else {
            UserDataStore.setAvatar("")
        }

        UserDataStore.setRefreshPending(false)
        UserTracker.setUserProperty("tn", UserDataStore.getToken())
        UserTracker.setUserProperty("userId", UserDataStore.getUid())
        // Both events are posted after every store write above, in this order.
        EventBus.getInstance().post(EventMessage(10008))
        EventBus.getInstance().post(EventMessage(10007))
    }

    @JvmStatic
    fun clearLocalData() {
        // Unlike updateLoginUser, these deletes run on the calling thread.
        DBUtils.getBookInstance().deleteAllBooK()
        DBUtils.getChapterInstance().deleteAllChapter()
        UserDataStore.setToken("")
    }

    /**
     * Drops everything before the first digit, e.g. "US$4.99" gives "4.99"; a string without
     * digits gives "".
     */
    fun stripCurrencyPrefix(skuPrice: String): String {
        var firstDigitIndex = -1
        for (i in skuPrice.indices) {
            if (skuPrice[i].isDigit()) {
                firstDigitIndex = i
                break
            }
        }

        return if (firstDigitIndex != -1) {
            skuPrice.substring(firstDigitIndex)
        } else {
            ""
        }
    }

    fun getCurrencySymbol(skuPrice: String, skuPriceCurrencyCode: String): String? {
        // Pay mode 0 or an empty price returns "" before any formatting.
        if (UserDataStore.getPayMode() == 0 || TextUtils.isEmpty(skuPrice)) {
            return ""
        }
        val cleanSku = formatSkuPrice(skuPrice, skuPriceCurrencyCode)
        // Takes the first run of non-digits from the formatted price, e.g. "$4.99" with "TWD"
        // gives "NT$"; a price with no non-digits returns null.
        val regex = Regex("\\D+")
        val currencyMatch = regex.find(cleanSku)
        val currencyCode = currencyMatch?.value

        if ("TWD" == currencyCode) {
            return "NT"
        } else if ("IDR" == currencyCode) {
            return "Rp"
        }

        return currencyMatch?.value
    }

    fun attachOfferPrices(list: List<RechargeMoneyInfo>?): List<RechargeMoneyInfo>? {
        // With no cached SKUs or a null or empty list, the input is returned as it is.
        if (ListUtils.isNullOrEmpty(SkuCache.getSkus()) || list.isNullOrEmpty()) {
            return list
        }
        // If two SKUs share a productId, associateBy keeps the last one.
        val skuMap = SkuCache.getSkus()?.associateBy { it.productId }
        val result = list.map { item ->
            val skuModel = skuMap?.get(item.productId)
            // The first offer's price and micros are used when offers exist, else the base price;
            // an item with no matching SKU gets an empty price and so triggers the clearing below.
            item.copy(
                skuPrice = if (!skuModel?.offerList.isNullOrEmpty()) skuModel!!.offerList[0]?.offerPrice
                    .orEmpty() else skuModel?.price.orEmpty(),
                skuPriceCurrencyCode = skuModel?.price_currency_code.orEmpty(),
                skuPriceAmountMicros = if (!skuModel?.offerList.isNullOrEmpty()) skuModel!!.offerList[0]?.offerPriceAmountMicros
                    ?: 0L else skuModel?.price_amount_micros
                    ?: 0L,
                originPrice = skuModel?.originalPrice.orEmpty(),
                originPriceAmountMicros = skuModel?.originalPriceAmountMicros
                    ?: 0L,
                offerBillingCycleCount = skuModel?.offerList?.getOrNull(0)?.offerBillingCycleCount
                    ?: -1,
                offerRecurrenceMode = skuModel?.offerList?.getOrNull(0)?.offerRecurrenceMode ?: 0
            )
        }
        // If any SKU lacks a price, all prices are cleared.
        if (result.isNotEmpty() && result.any { it.skuPrice.isEmpty() }) {
            // Reports 7 on the cleared path and 8 when every item has a price.
            SensorLog.getInstance().reportSkuPriceStatus(7)
            result.forEach {
                // Only the copies are changed; the items in the input list keep their values.
                it.skuPrice = ""
            }
            return result
        }
        SensorLog.getInstance().reportSkuPriceStatus(8)
        return result
    }

    /**
     * For example 4990000 micros gives 4.99; null, zero or negative gives 0.0, as does pay mode 0.
     */
    fun microsToAmount(priceAmountMicros: Long?): Double {
        if (UserDataStore.getPayMode() == 0) return 0.0
        if (priceAmountMicros == null || priceAmountMicros <= 0) return 0.0
        return priceAmountMicros.toDouble() / 1_000_000.0
    }

    /**
     * Keeps the text before the first digit, e.g. "TWD120" gives "NT"; "IDR 15.000" keeps the
     * space and returns "IDR " unmapped, and a string without digits is returned whole.
     */
    fun normalizeCurrency(str: String): String {
        if (UserDataStore.getPayMode() == 0 || TextUtils.isEmpty(str)) {
            return ""
        }
        var startIndex = -1
        for (i in str.indices) {
            if (str[i].isDigit()) {
                startIndex = i
                break
            }
        }
        var code = str
        if (startIndex != -1) {
            code = str.substring(0, startIndex)
        }
        return when (code) {
            "TWD" -> "NT"
            "IDR" -> "Rp"
            else -> code
        }
    }

    fun updateCrashlyticsUser() {
        FirebaseCrashlytics.getInstance().setUserId(UserDataStore.getUid())
        // The channel is sent as a custom key next to the stored uid, so crash reports can be
        // grouped by channel.
        FirebaseCrashlytics.getInstance().setCustomKey("Channel", AppUtils.getChannelCode())
    }

    /**
     * Writes coins, bonus, uid, VIP flag and member type; the uid callback sends the same uid to
     * AppService, AppsFlyer and Firebase Analytics, as in syncBootInfo.
     */
    fun syncUserInfo(basicUserInfo: BasicUserInfo) {
        UserAccount.setCoins(basicUserInfo.coins)
        UserDataStore.setBonus(basicUserInfo.bonus)
        UserAccount.syncUid("" + basicUserInfo.uid) { uid ->
            ServiceLocator.get(AppService::class.java)?.login(uid)
            AppsFlyerLib.getInstance().setCustomerUserId(uid)
            FirebaseAnalytics.getInstance(AppContextHolder.getApplication()).setUserId(uid)
        }
        UserDataStore.setVip(basicUserInfo.isVip == 1)
        ServiceLocator.get(AppService::class.java)?.setMemberType(basicUserInfo.memberType)
    }
}
