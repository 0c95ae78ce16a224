package dialogs

import android.content.Context
import app.base.BaseDialog
import com.lib.data.OperationActivity

/**
 * Retention dialog for an activity offer, held by the album page. It offers [operationActivity]; the page reports actions on that operation.
 */
class RetainActivityDialog(context: Context) : BaseDialog(context) {

    /** Operation the dialog offers. */
    var operationActivity: OperationActivity? = null
}
