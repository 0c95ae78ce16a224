package recharge

import app.recharge.RechargeDialogFactory
import app.recharge.RechargeDialogProvider
import com.lib.data.RechargeUiGroup

/**
 * Picks the recharge dialog builder for a recharge UI group.
 */
object RechargeDialogFactories {

    /** The builder RechargeDialogFactory chooses for [group]. */
    @JvmStatic
    fun forUiGroup(group: RechargeUiGroup): RechargeDialogProvider = RechargeDialogFactory.getCreator(group)
}
