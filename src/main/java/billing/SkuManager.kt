/*
 * Keeps a cached SkuModel list and uses it to fill price fields on billing objects. publish
 * replaces the cache and saves it to AppConfig as JSON. getSkuList reloads that JSON whenever the
 * in-memory list is empty, so lookups can use the stored copy before publish is called.
 * applySkuDetails changes one BillingParamsInfo in place, while attachSkuDetails returns copies
 * for a whole list; both pass any SubFailVo to applySubFailVo. The remaining helpers format,
 * normalize and convert price strings and micro amounts, and several of them return empty or zero
 * when AppConfig.getMode() is 0.
 */
package billing

import config.AppConfig
import app.util3.ListUtils2

import android.text.TextUtils

import com.lib.data.BillingParamsInfo
import com.lib.data.SubFailVo
import com.lib.log.XlogUtils
import com.lib.recharge.bean.LocalCurrency
import com.lib.recharge.bean.SkuModel
import com.obvenor.drama.log.SensorLog

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

import gateway.LocalCurrencyGateway

/**
 * 静态商品库，管理sku的缓存和持久化
 * */
open class SkuManager : LocalCurrencyGateway{

    var timestamp = 0L

    /**
     * In-memory copy, replaced by publish or lazily restored from AppConfig JSON by
     * getSkuList.
     */
    private var cachedSkus: List<SkuModel> = ArrayList()
    var loaded = false

    fun getSkuList(): List<SkuModel> {
        // The stored JSON is parsed only while the cache is empty. A parse error is logged and the
        // empty list is returned, so a stored empty list is re-parsed on every call.
        if (ListUtils2.isEmpty(cachedSkus)) {
            try {
                val skuCache = AppConfig.getSkuListJson()
                if (!TextUtils.isEmpty(skuCache)) {
                    val gson = com.google.gson.Gson()
                    // SkuListType supplies the generic element type, so Gson builds SkuModel
                    // objects rather than maps.
                    cachedSkus = gson.fromJson(skuCache, SkuListType().type)
                }
            } catch (e: Exception) {
                XlogUtils.logError(e)
            }
        }
        return cachedSkus
    }

    /**
     * 统计小数点后的位数
     */
    fun countDecimalPlaces(amount: String): Int {
        // Counts the characters after the first dot: "12.990" gives 3, and text with no dot gives
        // 0.
        return if (amount.contains(".")) {
            amount.substringAfter(".").length
        } else {
            0
        }
    }
    /**
     * Gives amount the same number of decimals as priceText, using US separators and grouping. For
     * example, "1.99" with 1234.5 gives "1,234.50", and "100" with 9.6 rounds to "10".
     */
    fun formatPrice(priceText: String, amount: Double): String {
        val decimalPlaces = if (priceText.contains(".")) {
            priceText.substringAfter(".").length
        } else {
            0
        }

        val decimalFormat = if (decimalPlaces > 0) {
            "#,##0.${"0".repeat(decimalPlaces)}" // 动态生成小数点位数
        } else {
            "#,##0" // 没有小数位的时候，直接整数格式
        }

        val symbols = DecimalFormatSymbols(Locale.US)

        val df = DecimalFormat(decimalFormat, symbols)
        return df.format(amount)
    }

    /**
     * 依据本地的商品库如果商品库对比上了本地拉起的商品则更新本地拉起的商品的信息
     */
    fun applySkuDetails(
        billingInfo: BillingParamsInfo
    ) {
        // The first SKU with the same productId wins; with no match, billingInfo is left
        // unchanged.
        val matchedSku = getSkuList().firstOrNull { billingInfo.productId == it.productId }
        if (matchedSku != null) {
            billingInfo.skuPriceCurrencyCode = matchedSku.price_currency_code ?: ""
            // 商品库匹配后如果有订阅失败订阅档位相关本地组装的storeSkuDetails信息需要改成静态商品库的储存信息。
            if (billingInfo.subFailVo != null) {
                // The nested SubFailVo is matched by its own productId, not by billingInfo's.
                applySubFailVo(
                    billingInfo.subFailVo!!
                )
            }
            // An offer whose offerId equals promotionCode supplies price, micros, cycle count and
            // recurrence mode. Without one, the base price and micros are used, and the two offer
            // fields keep their earlier values.
            matchedSku.offerList?.firstOrNull { it.offerId == billingInfo.promotionCode }
                ?.let {
                    billingInfo.skuPrice = it.offerPrice ?: ""
                    billingInfo.skuPriceAmountMicros = it.offerPriceAmountMicros
                billingInfo.skuOfferBillingCycleCount = it.offerBillingCycleCount
                billingInfo.skuOfferRecurrenceMode = it.offerRecurrenceMode
                }
                ?: run {
                    billingInfo.skuPrice = matchedSku.price ?: ""
                    billingInfo.skuPriceAmountMicros = matchedSku.price_amount_micros
                }
            // The original price fields come from the SKU whichever price branch ran.
            billingInfo.skuOriginFormattedPrice = matchedSku.originalPrice ?: ""
            billingInfo.skuOriginPriceAmountMicros = matchedSku.originalPriceAmountMicros
        }
    }

    override fun publish(currencyResp: LocalCurrency) {
        val list = currencyResp.list
        // A null or empty list leaves the cache and storage untouched and only logs the response
        // desc.
        if (!list.isNullOrEmpty()) {
            cachedSkus = list
            try {
                val json = com.google.gson.Gson().toJson(cachedSkus)
                if (!TextUtils.isEmpty(json)) {
                    AppConfig.saveSkuList(json)
                }
            } catch (e: Exception) {
                XlogUtils.logError(e)
            }
            // Reports whether the new list holds any "inapp" products and any "subs" products.
            val hasRealPayApi = cachedSkus.any {it.productType =="inapp" }
            val hasSubApi = cachedSkus.any {it.productType =="subs" }
            SensorLog.getInstance().logRechargeCurrencyLocal(6,"isHasInApp =$hasRealPayApi isHasSubs=$hasSubApi")
        }else {
            SensorLog.getInstance()
                .logRechargeCurrencyLocal(5,currencyResp.desc)
        }
    }

    /**
     * 统一规范化价格字符串：将IDR前缀转换为Rp，TWD前缀转换为NT，并去掉美元价格的US前缀。
     */
    fun normalizePrice(priceText: String?, currencyCode: String?): String {
        // Mode 0, null text or empty text all return "" before any prefix handling.
        if (AppConfig.getMode() == 0 || TextUtils.isEmpty(priceText)) {
            return ""
        }
        // 规范化处理：如 IDR xxx 转换为 Rp xxx
        var priceAmount = priceText!!
        val currencyIndicator = "IDR"
        val twd = "TWD"
        // Only a leading prefix is replaced: "IDR 15.000" becomes "Rp 15.000", and "TWD 30"
        // becomes "NT 30".
        if (priceAmount.startsWith(currencyIndicator)) {
            priceAmount = priceAmount.substring(currencyIndicator.length, priceAmount.length)
            priceAmount = "Rp$priceAmount"
        } else if (priceAmount.startsWith(twd)) {
            priceAmount = priceAmount.substring(twd.length, priceAmount.length)
            priceAmount = "NT$priceAmount"
        } else if (currencyCode != null) {
            if (currencyCode.startsWith(twd) && priceAmount.startsWith("$")) {
                priceAmount = "NT$priceAmount"
            } else if (currencyCode == "USD" && priceAmount.startsWith("US")) {
                priceAmount = priceAmount.substring(2, priceAmount.length)
            }
        }
        return priceAmount
    }

    /**
     * 提取货币符号（规范化后提取非数字部分，例如 USD、¥、€、OK、TWD、IDR 等）。
     */
    fun extractCurrencySymbol(priceText: String?, currencyCode: String?): String? {
        // Returns "" rather than null for mode 0 or empty text.
        if (AppConfig.getMode() == 0 || TextUtils.isEmpty(priceText)) {
            return ""
        }
        val normalized = normalizePrice(priceText, currencyCode)
        // Finds the first run of characters that are not digits, dots or whitespace: "NT$30" gives
        // "NT$", "Rp 15.000" gives "Rp", and text with no such run gives null.
        val pattern = Regex("[^\\d.\\s]+")
        val match = pattern.find(normalized)
        val value = match?.value
        // IDR or TWD codes left after normalizing, such as a trailing "15.000 IDR", are mapped to
        // Rp or NT.
        if ("TWD" == value) {
            return "NT"
        } else if ("IDR" == value) {
            return "Rp"
        }
        return match?.value
    }


    /**
     * 删除数字前面的无用字符
     */
    fun trimToNumeric(skuPrice: String): String {
        // Drops everything before the first digit: "US$4.99" gives "4.99", and digit-free text
        // gives "". Any trailing non-digits are kept.
        val firstDigitIndex = skuPrice.indexOfFirst { it.isDigit() }
        return if (firstDigitIndex != -1) {
            skuPrice.substring(firstDigitIndex)
        } else {
            ""
        }
    }

    /**
     * 将 skuPriceAmountMicros 转换为实际价格
     */
    fun microsToAmount(skuPriceAmountMicros: Long?): Double {
        if (AppConfig.getMode() == 0) {
            return 0.0
        } else {
            // Divides by one million, so 4_990_000 gives 4.99. Null, zero or negative input gives
            // 0.0.
            return if (skuPriceAmountMicros != null && skuPriceAmountMicros > 0) {
                skuPriceAmountMicros.toDouble() / 1_000_000
            } else {
                0.0 // 为空或小于等于0时，返回 0
            }
        }
    }

     fun attachSkuDetails(
        productList: List<BillingParamsInfo>?
    ): List<BillingParamsInfo>? {
        val skuList = getSkuList()
        // An empty cache or empty input returns the input unchanged and skips the logging at the
        // end.
        if (skuList.isNullOrEmpty() || productList.isNullOrEmpty()) return productList
        // associateBy keeps the last SKU for each productId, whereas applySkuDetails takes the
        // first.
        val map = skuList.associateBy { it.productId }

        val result = productList.map { p ->
            val item = map[p.productId]
            //解析订阅失败弹窗中的档位信息
            if (p.subFailVo != null) {
                // The SubFailVo is changed in place before p is copied.
                applySubFailVo(
                    p.subFailVo!!
                )
            }

            // Each field prefers the matching offer, then the SKU, then a default ("" for text, 0L
            // for micros, -1 for cycle count, 0 for recurrence mode). An unmatched productId
            // therefore gets every default, overwriting p's earlier values.
            val offer = item?.offerList?.firstOrNull { it.offerId == p.promotionCode }
            val skuPrice      = offer?.offerPrice            ?: item?.price                    ?: ""
            val skuPriceU     = offer?.offerPriceAmountMicros ?: item?.price_amount_micros   ?: 0L
            val currencyCode  = item?.price_currency_code    ?: ""
            val offerBillingCycleCount    = offer?.offerBillingCycleCount   ?: -1
            val offerRecurrenceMode    = offer?.offerRecurrenceMode   ?: 0
            val originPrice   = item?.originalPrice          ?: ""
            val originMicros = item?.originalPriceAmountMicros ?: 0L

            // Returns new objects; unlike applySkuDetails, the items in the input list keep their
            // old price fields.
            p.copy(
                skuPrice               = skuPrice,
                skuPriceCurrencyCode   = currencyCode,
                skuPriceAmountMicros   = skuPriceU,
                skuOriginFormattedPrice        = originPrice,
                skuOriginPriceAmountMicros       = originMicros,
                skuOfferBillingCycleCount     = offerBillingCycleCount,
                skuOfferRecurrenceMode     = offerRecurrenceMode,
            )
        }
        if(result.isNotEmpty()){
             // Logs 7 when any result has an empty skuPrice, and 8 otherwise.
             if (result.any {it.skuPrice.isEmpty() }){
               SensorLog.getInstance().logRechargeCurrencyLocal(7, null)
            }else{
                 SensorLog.getInstance().logRechargeCurrencyLocal(8, null)
             }
         }else{
             SensorLog.getInstance().logRechargeCurrencyLocal(8, null)
        }

        return result
    }

    fun applySubFailVo(
        subFailVo: SubFailVo
    ) {
        val itemm = getSkuList().firstOrNull { subFailVo.productId == it.productId }
        // With no SKU matching subFailVo.productId nothing changes, but the log line below still
        // runs.
        if (itemm != null) {
            val originPrice = itemm.originalPrice ?: ""
            val originMicros = itemm.originalPriceAmountMicros
            // A null or empty promotionCode uses the base price, and so does a null or empty
            // offerList. With a code and a non-empty offerList, an unmatched offerId gives "" and
            // 0L instead of the base price.
            val skuPrice = if (subFailVo.promotionCode.isNullOrEmpty()) { // 如果档位为空，使用 item 里面的价格
                itemm.price ?: ""
            } else {
                if (itemm.offerList?.isNotEmpty() == true) {
                    itemm.offerList?.firstOrNull { it.offerId == subFailVo.promotionCode }?.offerPrice ?: ""
                } else {
                    itemm.price ?: ""
                }
            }
            val skuPriceAmountMicros = if (subFailVo.promotionCode.isNullOrEmpty()) { // 如果档位为空，使用 item 里面的 micro 价格
                itemm.price_amount_micros
            } else {
                if (itemm.offerList?.isNotEmpty() == true) {
                    itemm.offerList?.firstOrNull { it.offerId == subFailVo.promotionCode }?.offerPriceAmountMicros ?: 0L
                } else {
                    itemm.price_amount_micros
                }
            }
            subFailVo.skuPriceCurrencyCode = itemm.price_currency_code ?: ""
            subFailVo.skuPrice = skuPrice
            subFailVo.skuPriceAmountMicros = skuPriceAmountMicros
            subFailVo.skuOriginFormattedPrice = originPrice
            subFailVo.skuOriginPriceAmountMicros = originMicros
        }
        // Logs the current skuPrice, which is the earlier value when no SKU matched.
        XlogUtils.log("订阅失败档位 金额= ${subFailVo.skuPrice}")
    }


}
