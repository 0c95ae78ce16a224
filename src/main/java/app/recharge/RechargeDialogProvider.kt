package app.recharge

import android.content.Context

/**
 * Builds the recharge dialog of one layout group.
 */
interface RechargeDialogProvider {
    fun create(
        context: Context,
        isSingleColumnOrHorizontal: Boolean,
        listener: RechargeListener,
        purchaseSceneType: String,
        pos: Int,
    ): AdAvailability
}
