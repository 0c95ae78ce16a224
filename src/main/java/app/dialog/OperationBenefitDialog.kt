/*
 * Shows a centered popup for an OperationActivity that the user cannot dismiss with the back key
 * or by tapping outside, and reports each interaction to SensorLog. bindOperation fills the title,
 * body and button text, and stores the operation that every later click log attaches. The views
 * are looked up in initViews, so bindOperation has an effect only after that has run. The action
 * button calls the registered unlock callback but leaves the dialog open, and only the close
 * handler dismisses it.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseDialog
import com.lib.data.OperationActivity
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * A dialog that displays a benefit operation with Earn or unlock option.
 * Click on unlock triggers onEarnCoinsUnlockListener callback.
 */
class OperationBenefitDialog(context: Context) : BaseDialog(context, R.style.TransparentDialogStyle) {

    private var rootView: View? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var actionButton: TextView? = null
    private var closeButton: ImageView? = null

    /**
     * Stays null until setOnEarnCoinsUnlockListener is called, and while it is null an action
     * click only logs.
     */
    private var onEarnCoinsUnlockListener: (() -> Unit)? = null

    /**
     * Only bindOperation sets this, so click logs pass null until an operation has been bound.
     */
    var operation: OperationActivity? = null
        private set

    init {
        setContentView(R.layout.app_dialog_operation_benefit)
    }

    override fun prepareDialog() {
        // Both kinds of cancel are turned off, so among this class's handlers only onCloseClick
        // closes the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun initViews() {
        rootView = findViewById(R.id.app_root_frameLayout)
        titleView = findViewById(R.id.app_title_textView)
        contentView = findViewById(R.id.app_content_textView)
        actionButton = findViewById(R.id.app_action_button)
        closeButton = findViewById(R.id.app_close_button)
    }

    /**
     * Sets the listener for earn coins unlock action.
     * @param listener Callback invoked when the action button is clicked
     */
    fun setOnEarnCoinsUnlockListener(listener: () -> Unit) {
        onEarnCoinsUnlockListener = listener
    }

    fun bindOperation(operation: OperationActivity) {
        this.operation = operation

        // If initViews has not yet run, these views are null and the safe calls leave the texts
        // unset.
        titleView?.text = operation.benefitPopTitle
        contentView?.text = operation.benefitPopText
        actionButton?.text = operation.benefitPopButton
    }

    // Centered, 77% of the screen width
    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        val m = window?.windowManager?.defaultDisplay
        val p = window?.attributes
        if (p != null && m != null) {
            // The width is truncated toward zero, so a 1080 px display gives 1080 × 0.77 = 831.6,
            // which becomes 831.
            p.width = (m.width * 0.77).toInt()
        }

        // Assigning the attributes back is what makes the window apply the new width.
        window?.attributes = p
    }

    override fun bindClickListeners() {
        // A tap anywhere on the root is only logged and does not close the dialog.
        rootView?.setThrottledClickListener { onContentClick() }
        actionButton?.setThrottledClickListener { onActionClick() }
        closeButton?.setThrottledClickListener { onCloseClick() }
    }

    override fun show() {
        super.show()

        SensorLog.Companion.lazyInstance.logGenericEvent(
            activityTabName = "充值挽留弹窗",
            buttonName = "解锁次数完毕-福利页",
        )
    }

    private fun onCloseClick() {
        dismiss()
        SensorLog.Companion.lazyInstance.logOperationEvent(this.operation, "充值挽留弹窗", elementName = "关闭")
    }

    private fun onContentClick() {
        SensorLog.Companion.lazyInstance.logOperationEvent(this.operation, "充值挽留弹窗", elementName = "弹窗")
    }

    private fun onActionClick() {
        onEarnCoinsUnlockListener?.invoke()

        // The callback runs first, and the dialog stays visible after the event is logged.
        SensorLog.Companion.lazyInstance.logOperationEvent(this.operation, "充值挽留弹窗", elementName = "按钮")
    }
}
