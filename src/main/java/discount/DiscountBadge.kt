/*
 * Decides whether a membership advertising space is shown and what discount text it carries,
 * writing the result straight into Android views. Both bind methods hide everything when showSpace
 * is 0 or missing. Otherwise they fetch the first SKU detail for the space's webPaymentVo through
 * SkuLocalCurrency and compute a rounded percentage off from the promotion and original prices.
 * Prices come from the formatted price strings, stripped of leading non-digit characters and
 * parsed with US rules, falling back to the SKU's numeric fields when parsing fails.
 * bindDiscountBadge also records visibility in MembershipStatus, while bindDiscountText fills a
 * template through a caller callback.
 */
package discount

import android.view.View
import android.widget.TextView
import billing.SkuLocalCurrency
import com.lib.data.membership.MemberAdvertisingSpace
import com.lib.log.XlogUtils
import app.util3.ThemeHelper as RtlUtils
import kotlin.math.roundToInt as toRoundedInt
import membership.MembershipStatus
import util.ArrayUtils
import java.text.NumberFormat
import java.util.Locale

/**
 * 折扣徽章工具类
 * 用于展示折扣信息
 */
object DiscountBadge {

    /**
     * 使用本地化格式解析数字字符串
     * @param numStr 数字字符串
     * @param locale 语言区域，默认为 US
     * @return 解析后的 Double，解析失败返回 null
     */
    fun parseLocalizedNumber(numStr: String, locale: Locale = Locale.US): Double? {
        // Any exception and a null parse result both become null; NumberFormat reads the longest
        // valid prefix, so under US rules "1,234.50" gives 1234.5 and "12,50" gives 1250.0.
        return runCatching {
            NumberFormat.getNumberInstance(locale).parse(numStr)?.toDouble()
        }.getOrNull()
    }

    /**
     * 绑定折扣徽章
     * @param iconView 根容器视图
     * @param badgeTextView 徽章 TextView
     * @param advertisingSpace 广告位配置数据
     * @param skuLocalCurrency 用于获取 SKU 价格进行折扣计算
     * @param isUseTextDirection 是否设置文本方向，默认 true
     * @param onBadgeShown 徽章显示后的回调
     */
    fun bindDiscountBadge(
        iconView: View,
        badgeTextView: TextView,
        advertisingSpace: MemberAdvertisingSpace?,
        skuLocalCurrency: SkuLocalCurrency,
        isUseTextDirection: Boolean = true,
        onBadgeShown: (() -> Unit)? = null
    ) {
        // 检查广告位是否显示
        val showSpace = advertisingSpace?.showSpace ?: 0
        // A null space counts as 0, so both views are hidden and the shown flag is cleared.
        if (showSpace == 0) {
            MembershipStatus.setAdvertisingSpaceShown(false)
            iconView.visibility = View.GONE
            badgeTextView.visibility = View.GONE
            return
        }
        // The flag and the icon are set as soon as the space is shown, even if no badge text is
        // produced below.
        MembershipStatus.setAdvertisingSpaceShown(true)
        iconView.visibility = View.VISIBLE

        // 折扣计算（使用 webPaymentVo）
        var badgeText = ""
        val hasDiscount = advertisingSpace?.hasDiscount == 1

        if (hasDiscount) {
            advertisingSpace?.webPaymentVo?.let { webPaymentVo ->
                skuLocalCurrency.attachSkuDetails(ArrayUtils.asList(arrayOf(webPaymentVo)))?.getOrNull(0)
                    ?.let { infoBilling ->
                        try {
                            // 清理+ 解析数字
                            val promotionStr = stripLeadingNonDigits(infoBilling.dealWithSkuPrice())
                            // Example: "$4.99" becomes "4.99" and parses to 4.99; an empty or
                            // unparseable string makes parsing fail, and the SKU's promotionPrice
                            // field is used instead.
                            val promotionPrice = parseLocalizedNumber(promotionStr)
                                ?: infoBilling.promotionPrice

                            val realPriceStr = stripLeadingNonDigits(infoBilling.dealWithSkuOriginPrice())
                            val realPrice = parseLocalizedNumber(realPriceStr)
                                ?: infoBilling.realPrice

                            // A non-positive original price skips the calculation, which also
                            // avoids dividing by zero.
                            if (realPrice > 0) {
                                // Example: a real price of 9.99 and a promotion price of 4.99 give
                                // 5.00 / 9.99 * 100 ≈ 50.05, which rounds to 50, so the badge
                                // reads "-50%".
                                val discountRatio = (realPrice - promotionPrice) / realPrice * 100
                                val roundedDiscount = discountRatio.toRoundedInt()
                                // A promotion price at or above the original gives zero or a
                                // negative value, as does a discount below 0.5 after rounding, and
                                // then no badge is set.
                                if (roundedDiscount > 0) {
                                    badgeText = "-${roundedDiscount}%"
                                }
                            }
                        } catch (e: Exception) {
                            // Price or arithmetic failures are only logged; badgeText stays empty,
                            // so the badge is hidden below.
                            XlogUtils.logException(e)
                        }
                    }
            }
        }

        if (badgeText.isNotEmpty()) {
            badgeTextView.visibility = View.VISIBLE
            if (isUseTextDirection) {
                // Direction follows RtlUtils.isRtl(); when isUseTextDirection is false, the view
                // keeps the direction it already had.
                badgeTextView.textDirection =
                    if (RtlUtils.isRtl()) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
            }
            badgeTextView.text = badgeText
            // onBadgeShown runs only when text was set, never when the badge is hidden.
            onBadgeShown?.invoke()
        } else {
            badgeTextView.visibility = View.GONE
        }
    }

    fun stripLeadingNonDigits(str: String): String {
        if (str.isEmpty()) return ""
        // Example: "US$12.99" gives "12.99" and "abc" gives ""; a string that already starts with
        // a digit is returned unchanged, and trailing characters such as a currency suffix are
        // kept.
        val index = str.indexOfFirst { char ->
            char.isDigit()
        }
        return if (index == -1) {
            ""
        } else {
            str.substring(index)
        }
    }


    /**
     * 绑定折扣文本
     */
    fun bindDiscountText(
        view: View,
        advertisingSpace: MemberAdvertisingSpace?,
        skuLocalCurrency: SkuLocalCurrency,
        bindViewCallback: (text: String) -> Unit,
        doAfterShow: (() -> Unit)?
    ) {
        // 检查广告位是否显示
        if (advertisingSpace == null || advertisingSpace.showSpace == 0) {
            // Unlike bindDiscountBadge, this method does not update MembershipStatus.
            view.visibility = View.GONE
            return
        }

        var finalText = ""
        val hasDiscount = advertisingSpace.hasDiscount == 1

        if (hasDiscount) {
            val template = advertisingSpace.spaceTextWithDiscount
            // With the discount flag set, text appears only if the template and webPaymentVo both
            // exist and a positive rounded discount is found; otherwise the view is hidden, with
            // no fallback to the no-discount text.
            if (!template.isNullOrEmpty() && advertisingSpace.webPaymentVo != null) {
                skuLocalCurrency.attachSkuDetails(
                    ArrayUtils.asList(arrayOf(advertisingSpace.webPaymentVo!!))
                )?.getOrNull(0)?.let { sku ->
                    try {
                        val promotionStr = stripLeadingNonDigits(sku.dealWithSkuPrice())
                        val promotionPrice = parseLocalizedNumber(promotionStr)
                            ?: sku.promotionPrice

                        val realPriceStr = stripLeadingNonDigits(sku.dealWithSkuOriginPrice())
                        val realPrice = parseLocalizedNumber(realPriceStr)
                            ?: sku.realPrice

                        if (realPrice > 0) {
                            val ratio = (realPrice - promotionPrice) / realPrice * 100
                            val roundedDiscount = ratio.toRoundedInt()
                            if (roundedDiscount > 0) {
                                // The rounded discount is the only format argument, formatted with
                                // English rules, so "Save %d%%" with 50 becomes "Save 50%"; a
                                // placeholder that cannot take an Int throws and is logged below.
                                finalText = String.format(Locale.ENGLISH, template, roundedDiscount)
                            }
                        }
                    } catch (e: Exception) {
                        XlogUtils.logException(e)
                    }
                }
            }
        } else {
            // A null no-discount text becomes empty, which hides the view.
            finalText = advertisingSpace.spaceTextWithoutDiscount ?: ""
        }

        if (finalText.isNotEmpty()) {
            view.visibility = View.VISIBLE
            // The caller places the text itself, and doAfterShow runs only after that.
            bindViewCallback.invoke(finalText)
            doAfterShow?.invoke()
        } else {
            view.visibility = View.GONE
        }
    }
}
