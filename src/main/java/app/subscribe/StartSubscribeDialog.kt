package app.subscribe

import android.content.Context
import app.base.BaseDialog

/**
 * Dialog that offers to start a subscription (the player page only holds it).
 */
class StartSubscribeDialog(context: Context) : BaseDialog(context)
