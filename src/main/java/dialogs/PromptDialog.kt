package dialogs

import android.content.Context
import app.base.BaseDialog

/**
 * Prompt dialog held by the album page.
 */
class PromptDialog(context: Context) : BaseDialog(context)
