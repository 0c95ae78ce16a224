/*
 * Builds a purchase page URL by appending query parameters to a jump URL: token, language, device
 * and session values, plus billing fields from BillingParamsInfo. Before appending, buildUrl turns
 * the source, sub type and gear type into labels through three helper mappings. It then appends
 * every parameter in one Uri builder chain and returns the result as a string.
 */
package app.purchase

import android.net.Uri
import session.AppSession
import app.util3.DeviceInfo
import app.util3.LanguageUtils
import com.lib.data.BillingParamsInfo

class PurchaseUrlBuilder {
    fun buildUrl(jumpUrl: String, token: String?, info: BillingParamsInfo?, source: String?): String {
        val purchaseTemplate = purchaseTemplate(source, info)
        val subscribeType = resolveSubscribeType(info)
        val subTypeDesc = describeGearType(info)

        // Every parameter is appended even when its value is null. A null info leaves all billing
        // fields null, and is_select_amount then carries the text "null", because toString on a
        // null receiver returns that string.
        val builder = Uri.parse(jumpUrl).buildUpon()
            .appendQueryParameter("token", token)
            .appendQueryParameter("language", LanguageUtils.getCurrentLanguage())
            .appendQueryParameter("user_language", LanguageUtils.getCurrentLanguage())
            .appendQueryParameter("sys_language", DeviceInfo.getSystemLanguage())
            .appendQueryParameter("uid", AppSession.getUid())
            .appendQueryParameter("product_id", info?.productId)
            .appendQueryParameter("offer_id", info?.promotionCode)
            .appendQueryParameter("subscribe_type", subscribeType)
            .appendQueryParameter("sub_type", subTypeDesc)
            .appendQueryParameter("purchase_template", purchaseTemplate)
            .appendQueryParameter("purchase_scene_type", info?.purchaseSceneType)
            .appendQueryParameter("purchase_id", info?.id)
            .appendQueryParameter("is_select_amount", info?.defaultGear.toString())
            .appendQueryParameter("book_id", info?.bookId)
            .appendQueryParameter("book_name", info?.bookName)
            .appendQueryParameter("chapter_id", info?.chapterId)
            .appendQueryParameter("chapter_name", info?.chapterName)
            .appendQueryParameter("chapter_number", info?.chapterNumber)
            .appendQueryParameter(
                "pay_method",
                "Android_adyen",
            )
        return builder.build().toString()
    }

    /** Maps the purchase source to its template name, or null for unknown sources. */
    fun purchaseTemplate(source: String?, info: BillingParamsInfo?): String? {
        // For example, source "book_ablum" with isVipTheater 1 gives "subscription". Any other
        // isVipTheater, or a null info, gives "mixture".
        return when (source) {
            "book_ablum" -> if (info?.isVipTheater == 1) "subscription" else "mixture"
            "member_points" -> "points"
            "purchase_center" -> "top up center"
            "my_membership" -> "membership"
            else -> null
        }
    }

    /** Describes the subscription discount type from the sub type and gear type. */
    fun resolveSubscribeType(info: BillingParamsInfo?): String {
        // Sub type 3 or 4 takes priority over gear type. Otherwise gear type 2 selects the plain
        // label, and anything else, including a null info, yields an empty string.
        return when (info?.subType) {
            3 -> "首期折扣"
            4 -> "订阅管理复订折扣"
            else -> if (info?.gearType == 2) "普通订阅" else ""
        }
    }

    /** Describes the subscription kind from the gear type. */
    fun describeGearType(info: BillingParamsInfo?): String {
        // Any other gear type, or a null info, gives an empty string, so buildUrl still sends
        // sub_type, just with no value.
        return when (info?.gearType) {
            2 -> "VIP订阅"
            3 -> "金币包订阅"
            else -> ""
        }
    }
}
