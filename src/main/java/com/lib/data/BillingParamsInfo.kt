/*
 * Describes one purchasable gear (a subscription, a coin pack or an activity offer) together with
 * its store pricing and the tracking fields that travel with a purchase. The period checks sort a
 * gear into weekly, monthly, quarterly, half-year, yearly or one-time by falling back across
 * several fields. The price helpers join the store's formatted price with the local-currency
 * amount and its symbol to build the display text.
 */
package com.lib.data

import androidx.annotation.Keep
import com.lib.data.membership.MembershipPrivilegesItem
import java.util.regex.Pattern

/**
 * As a data class, equals, hashCode and copy cover every primary-constructor field, mutable vars
 * included, so changing a var after the object is stored in a hashed collection changes its hash.
 */
data class BillingParamsInfo(
    //googleplay paying value
    var skuPrice : String = "",                  // GooglePlay 计费价格
    var skuPriceCurrencyCode : String = "",      // GooglePlay 计费价币种
    var skuPriceAmountMicros : Long = 0,         // GooglePlay 计费价格
    var skuOriginFormattedPrice : String = "",   // GooglePlay 计费原价格含平台货币符号
    var skuOriginPriceAmountMicros : Long = 0,   // GooglePlay 计费原价格
    var skuOfferBillingCycleCount : Int = 0,     // GooglePlay 计费周期
    var skuOfferRecurrenceMode : Int = -1,

    //local currency value
    var finalLocalPrice : String = "",
    var finalOriginLocalPrice : String = "",

    var source : String = "",
    var firstPlaySource: String? = null,
    var firstPlaySourceName: String? = null,
    var currencyPlaySource: String? = null,
    var currencyPlaySourceName: String? = null,
    var queryKeyword: String? = "",
    var coinsDeductionNum: Int? = null,
    var coinsExchangeDays: Int? = null,
    var coinsExchangeVipConfId: Int? = null,

    var bookId: String = "",
    var bookName: String = "",
    var chapterId: String = "",
    var chapterName: String = "",
    var chapterNumber: String = "",
    var fromScene: String = "0",
    var algorithmRecomDot: String = "",
    var pushTaskId: String = "",

    var hinType: String? = null,
    var hintName: String? = null,
    var membershipCenterFrom: Int? = null,
    var chapterType: Int? = -1,
    var parentSectionId: Int? = null,
    var sectionId: Int? = null,

    //富按钮统计传参
    var buttonTitle: String? = null,
    var buttonPos: Int? = -1,
    var isVipTheater: Int = 0,
    //金币
    var purchaseSceneType: String? = "",
    val id : String = "",
    val productId : String = "",
    val money : String = "",
    val discountPrice : String = "",
    val realPrice : Double = 0.0,
    val promotionPrice : Double = 0.0,
    val promotionPeriod : Int? = 0,
    val originalPrice : String = "",
    val promotionCode : String = "",
    val tips : String = "",
    val totalAmount : Int = 0,
    //金币获取按钮下的接口字段
    val activityId: String = "",
    val showType: Int = 0,
    val rechargeActivityTitle: String = "",
    val remainTimes: Long = 0,
    val discount: Double = 0.0,
    val layerId: String = "",
    val layerName: String = "",
    val sceneType : Int = 0,
    val actSourceId : String = "",
    val groupId: String = "",
    val groupName: String = "",
    //新版金币文案
    val tacticsScence: String = "",
    val tacticsId: String = "",
    val activityTitle: String = "",
    //新版金币样式
    val isFirstStyle : Boolean = false,
    val isSubStyle : Boolean = false,
    //购买币是非订阅
    val coinsType : Int = 0,
    //订阅
    var subId : String = "",
    val sumAll : Int = 0,
    val awardDaily : Int = 0,
    var isNeedCallBack : Boolean = false,

    //订阅期数
    val servicePeriod: Int = 0,

    var defaultGear:Int = 0,

    var specialGearTitle : String = "" ,
    // 订阅带单位文案 按月拼接单位
    var subBottomCopy : String = "",
    val customId: Int = 0,
    val customMoneyFrom: Int = 0,
    val customMoneyId: Int = 0,
    val operateId: Int = 0,

    var  isSelect: Boolean = false,
    val bonus: Int = 0,
    val coins: Int = 0,
    var descr: String = "",
    val gearType: Int = 0,

    //权益页新数据 降级权益页字段
    val jiaobiao: String = "",
    val subDes: String = "",
    val subTitleDesc : String = "",//标题下面的副标题
    val subUnit: String = "",
    //隐藏订阅周期
    val unlockPage: Int = 0,
    //tag
    val singleRowTag: String = "", //单排tag
    //活动类型
    val activityType : Int = 0,
    val rightsDescs : List<String> ?= null,//权益
    //标题的副标题是否是订阅相关
    val titleTypeIsSub : Boolean = false,
    //是不是单次订阅类型
    val subType: Int = 0,
    val couponValidity : Long = 0,
    //是否需要全站展示铂金订阅成功动画
    val  showAnimation : Boolean = false,

    val isFirst : Int?= 0,
    val subFailVo : SubFailVo ?= null,
    val offerType : Int ?= null,

    var memberType : Int? = 0,
    var privilegesInfoItemList : List<MembershipPrivilegesItem>? = null,
    var cardStyle : Int? = 0,
    val tpActionInfo: TpAction? = null,
    val webDiscountPrice: Double? = null, // 优惠价
    val webOriginalPrice: Double? = null // 原价

) {

    // Builds an activity-offer gear from the server's purchase fields, always setting
    // isNeedCallBack to true and fromScene to the activity scene; every other field keeps its
    // default.
    constructor(
        id : String,
        productId : String,
        money : String,
        activityId: String ,
        subId : String,
        gearType : Int,
        realPrice : Double,
        activityType : Int,
        promotionCode : String,
        subType : Int,
        promotionPrice : Double,
        discount : Double,
        bookId : String,
    )
            : this(
        id = id,
        productId = productId,
        money = money,
        realPrice = realPrice,
        promotionPrice = promotionPrice,
        promotionCode = promotionCode,
        activityId = activityId,
        subId = subId,
        gearType = gearType,
        activityType = activityType,
        isNeedCallBack = true,
        bookId = bookId,
        fromScene = PurchaseScene.ACTIVITY.fromScene,
        discount = discount,
        subType = subType,
    )

    @Keep
    fun isQuarter() : Boolean{
        // Any one signal is enough: the unit text, the gear type, the service period, or one of
        // two exact product ids. Only isQuarter compares product ids exactly; the other period
        // checks use contains.
        return subUnit == "季" ||gearType == GEAR_6MONTH_AFTER
                || servicePeriod == SERVICE_PERIOD_QUARTER
                || productId == "com.example.vip.premium.quarter"
                || productId == "com.example.vip.plus.quarter"
    }
    @Keep
    fun isMonth() : Boolean{
        // Because && binds tighter than ||, the servicePeriod and productId tests count only when
        // gearType is 0; the unit text or GEAR_MONTH_AFTER alone are enough whatever the gear
        // type.
        return subUnit == "月" || gearType == GEAR_MONTH_AFTER ||  gearType == 0 &&
                (servicePeriod == SERVICE_PERIOD_MONTH ||
                        productId.contains(SUB_GEAR_MONTH) )
    }

    @Keep
    fun is6Month() : Boolean{
        // Like the monthly check, but with no gearType-is-0 guard on the service period and
        // product id tests.
        return subUnit == "半年" || gearType == GEAR_HALF_YEAR_AFTER
                || servicePeriod == SERVICE_PERIOD_HALF_YEAR
                || productId.contains(SUB_GEAR_HALF_YEAR)
    }


    @Keep
    fun isYear() : Boolean{
        return subUnit == "年" || gearType == GEAR_YEAR_AFTER
                || servicePeriod == SERVICE_PERIOD_YEAR
                || productId.contains(SUB_GEAR_YEAR)
    }
    @Keep
    fun isWeekly() : Boolean{
        return subUnit == "周" || gearType == GEAR_WEEK
                || servicePeriod == SERVICE_PERIOD_WEEK
                || productId.contains(SUB_GEAR_WEEK)
    }
    @Keep
    fun isOnceSub() : Boolean{
        // Only the gear type and the unit text decide this; servicePeriod and productId are not
        // consulted.
        return gearType == GEAR_ONCE || subUnit == "单次"
    }

    /**
     * 是订阅
     */
    @Keep
    fun isBillingSub() : Boolean{
        // The product-id test ignores case, so an id containing "Subscription" also counts. Any
        // gear type other than GEAR_COINS is treated as a subscription even when the id says
        // nothing.
        return productId.contains("subscription",true) || gearType != GEAR_COINS
    }
    @Keep
    fun isBonusType():Boolean{
        // True only for GEAR_DEFAULT.
        return gearType == GEAR_DEFAULT
    }

    /**
     * 是订阅风格
     */
    fun isStyleSub() : Boolean{
        // Because isBillingSub is part of this chain, every gear whose type is not GEAR_COINS
        // already yields true; the period checks matter only for coin gears.
        return isSubStyle || isWeekly() || isMonth() || isQuarter() || is6Month() ||
                isYear() || isOnceSub() || isBillingSub()
    }
    /**
     * 是内购项目
     */
    @Keep
    fun isBillingInApp() : Boolean{
        // Defined as the exact negation of isBillingSub, so a gear is always one of the two, never
        // both.
        return !isBillingSub()
    }
    // 剧中样式(订阅用)
    fun isTitleStyle(): Boolean {
        // True when the gear counts as a subscription, when the subtitle is marked as
        // subscription-related, or for season activity gears.
        return isBillingSub() || titleTypeIsSub || activityType == TYPE_SEASON_GEAR
    }

    /**
     * 获取商品显示价格，本地币种展示 + 平台货币免责 字段展示
     * 1、GooglePlay产品详情formattedPrice + 本地币种转换 + 本地币种免责声明
     * 2、当前租户无本地定价，本地币种转换字段不显示 + 平台货币免责声明
     * 3、当前GooglePlay产品无formattedPrice，本地币种转换 + 本地币种免责声明
     */
    @Keep
    fun dealWithSkuPrice(): String {
        // Starts from the server's money text; the store price replaces it only when local pricing
        // is on and the store supplied a formatted price.
        var orderPrice = money
        if (!isSkuLocalCurrencyNotOpen() && skuPrice.isNotEmpty()) {
            val localprice = getLocalPriceNoSymbol()
            // If the local amount cannot be read as a plain number, only the store price is shown.
            // Example: skuPrice "$4.99" with local amount "35.00" gives "$4.99(35.00" followed by
            // the currency symbol and ")".
            if (isNumber(localprice)) {
                orderPrice = "$skuPrice($localprice${getLocalCurrencySymbol()})"
            } else {
                orderPrice = skuPrice
            }
        }
        return orderPrice
    }

    /**
     * 判断订单是否未开启本地币种定价
     * 租户无本地定价（默认展示美元原价，且本地货币金额字段为空字符串）
     */
    @Keep
    fun isSkuLocalCurrencyNotOpen(): Boolean {
        // Local pricing counts as off when finalLocalPrice is empty or equals the
        // GPPRICE_LOCAL_CURRENCY marker; either way the display helpers fall back to store or
        // server prices.
        return GPPRICE_LOCAL_CURRENCY == finalLocalPrice || finalLocalPrice.isEmpty()
    }

    // Read as properties by the recharge views; the same values as the functions below.
    val localCurrencySymbol: String
        // A property named localCurrencySymbol would get a JVM getter named
        // getLocalCurrencySymbol, clashing with the function below, so the getter is renamed.
        @JvmName("localCurrencySymbolValue") get() = getLocalCurrencySymbol()
    val localPriceNoSymbol: String
        @JvmName("localPriceNoSymbolValue") get() = getLocalPriceNoSymbol()

    /** 获取当前用户本地币种符号 */
    @Keep
    fun getLocalCurrencySymbol(): String {
        // The symbol is looked up by the store currency code; an unknown or empty code gives an
        // empty symbol, so the price shows with no suffix.
        return BillingUtil.currencyMap[skuPriceCurrencyCode] ?: ""
    }

    /** 获取当前用户本地币种金额(不含符号) */
    @Keep
    fun getLocalPriceNoSymbol(): String {
        var localprice = finalLocalPrice
        // Only multi-cycle offers have the text after the first "/" removed. Example: "35.00/3"
        // with a cycle count of 3 becomes "35.00". With a count of 0 or 1 the slash stays, so
        // isNumber rejects the value and the caller shows the store price alone.
        if (skuOfferBillingCycleCount > 1) {
            val index = finalLocalPrice.indexOf("/")
            if (index != -1) localprice = finalLocalPrice.substring(0, index)
        }
        return localprice
    }

    @Keep
    private fun isNumber(str: String): Boolean {
        // The anchors make find match only the whole string: "12", "-3.5" and "0.99" pass, while
        // "3.", ".5", "1,000", text with a currency sign and the empty string fail.
        val regex = "^-?[0-9]+(\\.[0-9]+)?$"
        return Pattern.compile(regex).matcher(str).find()
    }

    /**
     * 获取商品显示原价，本地币种展示 + 平台货币免责 字段展示
     * 1、GooglePlay产品详情formattedOriginalPrice + 本地币种转换 + 本地币种免责声明
     * 2、当前租户无本地定价，本地币种转换字段不显示 + 平台货币免责声明
     * 3、当前GooglePlay产品无formattedPrice，本地币种转换 + 本地币种免责声明
     */
    @Keep
    fun dealWithSkuOriginPrice(): String {
        // Same flow as dealWithSkuPrice, but the fallback is originalPrice and the store text is
        // skuOriginFormattedPrice. It still checks finalLocalPrice, not the original local price,
        // to decide whether local pricing is on.
        var orderOriginPrice = originalPrice
        if (!isSkuLocalCurrencyNotOpen() && skuOriginFormattedPrice.isNotEmpty()) {
            val localOriginprice = getLocalOriginalPriceNoSymbol()
            // A non-numeric or empty original local amount falls back to the store's formatted
            // original price.
            if (isNumber(localOriginprice)) {
                orderOriginPrice = "$skuOriginFormattedPrice($localOriginprice${getLocalCurrencySymbol()})"
            } else {
                orderOriginPrice = skuOriginFormattedPrice
            }
        }
        return orderOriginPrice
    }

    /** 获取当前用户本地币种-原价金额(不含符号) */
    @Keep
    fun getLocalOriginalPriceNoSymbol(): String {
        var localOriginalPrice = finalOriginLocalPrice
        // Uses the same cycle count as the current price, so the original and current amounts are
        // trimmed under the same rule.
        if (skuOfferBillingCycleCount > 1) {
            val index = finalOriginLocalPrice.indexOf("/")
            if (index != -1) localOriginalPrice = finalOriginLocalPrice.substring(0, index)
        }
        return localOriginalPrice
    }

}
