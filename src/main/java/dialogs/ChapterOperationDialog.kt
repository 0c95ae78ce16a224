package dialogs

import android.app.Activity
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import app.base.BaseDialog
import com.bumptech.glide.Glide
import com.lib.data.OperationActivity
import com.obvenor.drama.R
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper

/**
 * Operation popup over a chapter of the album page: the operation's image and a close button.
 * A tap on the image runs the confirm action, the close button the close action; both dismiss it.
 */
class ChapterOperationDialog(private val activity: Activity) : BaseDialog(activity) {

    private var imageView: ImageView? = null
    private var closeButton: View? = null
    private var onCloseClick: (() -> Unit)? = null
    private var onConfirmClick: (() -> Unit)? = null

    init {
        setContentView(R.layout.operation_image_popup)
    }

    override fun setNonCancelable() {
        setCanceledOnTouchOutside(false)
    }

    override fun bindViews() {
        imageView = findViewById(R.id.operation_image)
        closeButton = findViewById(R.id.operation_close)
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
    }

    override fun bindListeners() {
        closeButton?.setOnClickListener {
            dismiss()
            onCloseClick?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        imageView?.setOnClickListener {
            dismiss()
            onConfirmClick?.invoke()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
    }

    fun setOnCloseClick(action: () -> Unit) {
        onCloseClick = action
    }

    fun setOnConfirmClick(action: () -> Unit) {
        onConfirmClick = action
    }

    /** Shows [operation]'s image; a missing image leaves the placeholder. */
    fun bindActivity(operation: OperationActivity) {
        create()
        val view = imageView ?: return
        if (!operation.imgUrl.isNullOrEmpty()) {
            Glide.with(activity).load(operation.imgUrl)
                .placeholder(R.drawable.placeholder)
                .error(R.drawable.placeholder)
                .into(view)
        }
    }
}
