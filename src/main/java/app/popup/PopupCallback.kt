/*
 * Hooks a host receives when a popup shows, runs an operation or closes.
 */
package app.popup

import com.lib.data.OperationActivity

interface PopupCallback {
    fun onShow()
    fun onOperation(operation: OperationActivity)
    fun onClose()
}
