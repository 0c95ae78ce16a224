package app.recharge

import android.content.Context
import com.lib.data.RechargeUiGroup

/**
 * Builds a RechargeDialog and passes isSingleColumnOrHorizontal as its isSingleColumn flag.
 */
class RechargeDialogFactory : RechargeDialogProvider {
    override fun create(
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

    companion object {
        /**
         * The plain list dialog for the default and L1 layouts, the mixed membership and coin sheet
         * for the others.
         */
        @JvmStatic
        fun getCreator(group: RechargeUiGroup): RechargeDialogProvider = when (group) {
            RechargeUiGroup.DEFAULT, RechargeUiGroup.L1 -> RechargeDialogFactory2()
            else -> RechargeDialogFactory()
        }
    }
}
