package app.recharge

import com.lib.data.BillingParamsInfo
import com.lib.data.RechargeInfo
import com.lib.data.UnlockData

/**
 * A recharge dialog as the player page drives it: bind the recharge or unlock data, show it,
 * hear its dismissal, and read the gears it offers.
 */
interface AdAvailability {
    fun isDialogShowing(): Boolean

    fun showDialog()

    fun dismiss()

    fun setDismissCallback(callback: () -> Unit)

    fun bindRechargeInfo(
        from: String,
        rechargeInfo: RechargeInfo?,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterNumber: String,
        dimBackground: Boolean,
    )

    fun bindUnlockData(
        unlockData: UnlockData?,
        albumId: String?,
        bookId: String,
        bookName: String?,
        localFailTip: String?
    )

    fun getPaymentList(): List<BillingParamsInfo>

    fun hasVipGear(): Boolean

    fun getPurchaseSceneType(): String

    /** True once the user has picked one of the dialog's products to buy. */
    fun hasPendingPurchase(): Boolean
}
