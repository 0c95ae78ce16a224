/*
 * Holds a parcelable badge with a colour, a type code and a name, and turns the type code into a
 * label: codes 1, 2, 3 and 6 map to labels, while any other code, null included, gives an empty
 * string.
 */
package com.lib.data

import android.os.Parcelable
import com.obvenor.drama.R
import kotlinx.parcelize.Parcelize

/**
 * 角标数据
 */
@Parcelize
data class Corner(
    var color: String?,     // 背景色
    var cornerType: Int?,   // 角标类型 1：限免，2：付费，3：广告
    var name: String?       // 角标名称
) :Parcelable {
    /**
     * rtype 奖励类型 1 限免 2 付费 3 广告,6看广告得积分
     */
    val cornerTypeStr: String
        /**
         * The JVM name is changed because this getter would otherwise clash with the explicit
         * getCornerTypeStr() below.
         */
        @JvmName("cornerTypeStrValue") get() {
        var str = if (cornerType == 1) {
            getString(R.string.rak_limit_free_ticket)
        } else if (cornerType == 2) {
            getString(R.string.rak_pay)
        } else if (cornerType == 3) {
            getString(R.string.rak_ad)
        } else if (cornerType == 6) {
            "${Constants.getAppName()}${getString(R.string.rak_points_score)}"
        } else {
            ""
        }
        return str
        }

    fun getCornerTypeStr(): String = cornerTypeStr
}
