package dialog

import android.content.Context
import listener.DialogClickListener

/** The rewards page's notification pop-up once notifications are on (the same two-button prompt). */
class PopupDialog(context: Context, scene: String?, listener: DialogClickListener) :
    PushAlertDialog(context, scene, listener)
