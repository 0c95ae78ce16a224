package callback

import com.lib.data.OperationActivity

/**
 * Told by an operation popup when it shows, when its image is clicked (with the operation it
 * shows, if any) and when it is closed.
 */
interface OperationPopupListener {
    fun onShow()
    fun onClick(activity: OperationActivity?)
    fun onClose()
}
