package app.recharge

import android.content.Context

/**
 * Builds a RechargeDialog and passes isSingleColumnOrHorizontal as its isSingleColumn flag.
 */
class RechargeDialogFactory : RechargeDialogProvider {
    override fun createDialog(
        context: Context,
        isSingleColumnOrHorizontal: Boolean,
        listener: RechargeListener,
        purchaseSceneType: String, pos: Int,
    ): AdAvailability {
        return RechargeDialog(
            context,
            isSingleColumnOrHorizontal,
            listener,
            purchaseSceneType, pos
        )
    }

}
