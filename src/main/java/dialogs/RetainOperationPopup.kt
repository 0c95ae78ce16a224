package dialogs

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import app.base.BaseDialog
import callback.OperationPopupListener
import com.bumptech.glide.Glide
import com.lib.data.OperationActivity
import com.obvenor.drama.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Retention popup showing an operation's image. [bindData] shows it; a tap on the image reports
 * the operation, the close button closes it. [popName] names the popup for the caller's reports.
 */
class RetainOperationPopup(private val activity: Activity) : BaseDialog(activity) {

    private var imageView: ImageView? = null
    private var closeButton: View? = null
    private var operation: OperationActivity? = null
    private var listener: OperationPopupListener? = null

    /** Name of the popup, as given to [bindData]. */
    var popName: String = ""

    init {
        setContentView(R.layout.operation_image_popup)
    }

    override fun initWindow() {
        setCanceledOnTouchOutside(false)
        window?.setGravity(Gravity.CENTER)
    }

    override fun bindViews() {
        imageView = findViewById(R.id.operation_image)
        closeButton = findViewById(R.id.operation_close)
    }

    override fun bindListeners() {
        closeButton?.setOnClickListener {
            dismiss()
            listener?.onClose()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        imageView?.setOnClickListener {
            dismiss()
            listener?.onClick(operation)
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    /** Shows [operation]'s image and the popup; nothing shows while the activity is closing. */
    fun bindData(operation: OperationActivity, popName: String, listener: OperationPopupListener) {
        this.operation = operation
        this.popName = popName
        this.listener = listener
        if (activity.isFinishing || activity.isDestroyed) return
        create()
        val view = imageView
        if (view != null && !operation.imgUrl.isNullOrEmpty()) {
            Glide.with(activity).load(operation.imgUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(view)
        }
        show()
        listener.onShow()
    }
}
