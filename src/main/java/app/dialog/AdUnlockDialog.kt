/*
 * Shows a pop-up that asks the user to watch ads to unlock content, filling its button copy,
 * progress, cover image, corner tip and color style from an OperationActivity. The layout is
 * inflated at construction, and initViews looks up the view references. bindOperation and
 * updateAdButtonText then write into those references, so they need initViews to have run first or
 * their null-safe writes do nothing. Clicks go out through a Listener set with setListener: the ad
 * button only reports the click, while the close button reports it, dismisses the dialog and
 * records the tap for analytics.
 */
package app.dialog

import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import config.AdConfig
import app.base.BaseDialog
import app.transform.loadImage
import app.dimen.DimenUtils.dpToPx
import kotlin.text.isNullOrBlank as isBlankOrNull
import app.util3.setStringIfNotEmpty
import com.lib.data.OperationActivity
import com.lib.data.UnlockData
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.utils.setThrottledClickListener

class AdUnlockDialog(context: Context) : BaseDialog(context, R.style.Dialog_ad_unlock) {

    var coverImage: ImageView? = null
    var cornerTipText: TextView? = null
    var adButtonText: TextView? = null
    var progressText: TextView? = null
    var closeButton: ImageView? = null
    var cornerIcon: ImageView? = null
    var adButtonLayout: View? = null

    @JvmField var operation: OperationActivity? = null

    private var listener: Listener? = null

    init {
        setContentView(R.layout.dialog_ad_unlock)
    }

    override fun onShow() {
        // Back press and outside taps are both disabled, so the close button or the caller's own
        // dismiss are the only ways to close the dialog.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun initViews() {
        adButtonText = findViewById<TextView>(R.id.tv_ad_button)
        progressText = findViewById<TextView>(R.id.tv_progress)
        coverImage = findViewById<ImageView>(R.id.iv_cover)
        closeButton = findViewById<ImageView>(R.id.iv_close)
        cornerIcon = findViewById<ImageView>(R.id.iv_coner_icon)
        adButtonLayout = findViewById<View>(R.id.ad_button_layout)
        cornerTipText = findViewById<TextView>(R.id.tv_corner_tip)
    }

    fun getOperation(): OperationActivity? {
        return operation
    }

    /**
     * 需要看多个广告时显示文案+进度，否则只显示文案
     */
    fun updateAdButtonText(unlockData: UnlockData?) {
        // unlockData and its needViewedAdNums must be non-null, or !! throws. Progress here counts
        // against needViewedAdNums. With 1 viewed of 3 needed,
        // it shows "copy(1/3)".
        if (unlockData?.needViewedAdNums!! > 1) {
            val adConfig = AdConfig
            adButtonText.setStringIfNotEmpty(
                adConfig.getPrimaryCopy() + "(" + unlockData?.alreadyViewedAdNums + "/" + unlockData?.needViewedAdNums + ")"
            )
        } else {
            adButtonText.setStringIfNotEmpty(AdConfig.getPrimaryCopy())
        }
    }

    fun bindOperation(
        operation: OperationActivity,
        lightStyle: Boolean
    ) {
        // Kept so callers can read back the bound operation through getOperation or the field
        // itself.
        this.operation = operation

        // The count suffix is dropped only for a fresh single-ad unlock. For example, 0 of 1 shows
        // just the copy, while 0 of 2 shows "copy(0/2)" and 2 of 5 shows "copy(2/5)".
        if (operation.alreadyViewedAdNums == 0 && operation.needViewedAdNums == 1) {
            adButtonText.setStringIfNotEmpty(operation.adButtonCopy)
        } else {
            adButtonText.setStringIfNotEmpty(operation.adButtonCopy + "(" + operation.alreadyViewedAdNums + "/" + operation.needViewedAdNums + ")")
        }
        progressText?.text = operation.adProgressCopy
        coverImage?.run {
            val imgUrl = operation.imgUrl
            // A null or empty URL goes straight to the bundled default background instead of
            // starting a load; the same resource is also passed to loadImage for the URL case.
            if (imgUrl != null && imgUrl.isNotEmpty()) {
                loadImage(
                    operation.imgUrl,
                    R.mipmap.dialog_ad_default_bg,
                    R.mipmap.dialog_ad_default_bg
                )
            } else {
                setImageResource(R.mipmap.dialog_ad_default_bg)
            }
        }

        // With a tip, the tip text and its icon appear and the button moves 32dp down to make
        // room; with no tip, both are gone and the margin shrinks to 16dp.
        val isEmpty = operation.cornerTip.isBlankOrNull()
        if (!isEmpty) {
            cornerTipText?.visibility = View.VISIBLE
            cornerIcon?.visibility = View.VISIBLE
            cornerTipText?.setText(operation.cornerTip)
            (adButtonLayout?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                dpToPx(32)
        } else {
            cornerTipText?.visibility = View.GONE
            cornerIcon?.visibility = View.GONE
            (adButtonLayout?.layoutParams as ViewGroup.MarginLayoutParams).topMargin =
                dpToPx(16)
        }

        // The image background with white text is used for IAA operations or whenever lightStyle
        // is false. Only a non-IAA operation in light style gets the drawable background with dark
        // text.
        if (operation.isIaa == 1 || !lightStyle) {
            adButtonLayout?.setBackgroundResource(R.mipmap.ad_btn_bg)
            adButtonText?.setTextColor(ContextCompat.getColor(context, R.color.white))
            progressText?.setTextColor(ContextCompat.getColor(context, R.color.white))
        } else {
            adButtonLayout?.setBackgroundResource(R.drawable.dialog_recharge_bottom_got_it_bg)
            adButtonText?.setTextColor(ContextCompat.getColor(context, R.color.color_FF191A1E))
            progressText?.setTextColor(ContextCompat.getColor(context, R.color.color_FF191A1E))
        }
    }

    // 77% of the display width, as the other player pop-ups.
    override fun setupWindow() {
        val dm = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
    }

    override fun setListeners() {
        // Throttled so rapid taps do not report several ad clicks. The dialog stays open, so
        // dismissing it is up to the listener.
        adButtonLayout?.setThrottledClickListener {
            listener?.onAdClick()
        }
        // The listener is told before the dialog is dismissed, and the tap is then recorded with
        // the Sensors tracker.
        closeButton?.setOnClickListener { v ->
            listener?.close()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    override fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) {
        super.setOnDismissListener(listener)
    }

    interface Listener {

        fun onAdClick()

        fun close()

    }

    /**
     * Passing null stops click reporting, but the close button still dismisses the dialog.
     */
    fun setListener(listener: Listener?) {
        this.listener = listener
    }

}
