/*
 * Contract for showing the recommendation popup with its entry, cover bitmap and callback,
 * checking whether it is visible, and dismissing it.
 */
package app.popup2

import android.graphics.Bitmap
import app.popup.PopupCallback
import com.lib.data.OperationActivity

interface HotRecommendPopup {

    fun isShowing(): Boolean
    fun onDismiss()
    fun showPopup(activity: OperationActivity?, bitmap: Bitmap, callback: PopupCallback?)
}
