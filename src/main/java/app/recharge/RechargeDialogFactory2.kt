/*
 * Implements RechargeDialogProvider by returning a new RechargeDialog built from the context,
 * top-up-center flag, listener and purchase scene type.
 */
package app.recharge

import android.content.Context
import app.dialog.RechargeDialog

class RechargeDialogFactory2 : RechargeDialogProvider {
    override fun create(
        context: Context,
        needTopUpCenter: Boolean,
        listener: RechargeListener,
        purchaseSceneType: String,
        entrySource: Int,
    ): AdAvailability {
        return RechargeDialog(context, needTopUpCenter, listener, purchaseSceneType)
    }
}
