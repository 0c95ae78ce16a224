/*
 * A centered dialog presents one points-redemption offer and hands the user's confirmation back to
 * a listener. bindData fills the rule, title and points texts and styles the confirm button and
 * picture. It then stores the data, listener and index, and only for non-null data reports a show
 * event and displays itself. Confirming sends the stored index to the listener and dismisses.
 * Closing only dismisses.
 */
package app.dialog

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseDialog
import app.transform.loadImage
import com.lib.data.membership.PointsRedemptionInfo
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.DramaTextView
import com.obvenor.drama.view.membership.PointsRedemptionComponent
import java.util.Locale

class PointsRedemptionDialog(
    context: Context,
) : BaseDialog(context) {

    private var redemptionInfo: PointsRedemptionInfo? = null
    /**
     * Position handed back unchanged to the listener on confirm, so the caller can tell which
     * offer was redeemed.
     */
    private var redeemIndex = 0
    private var listener: PointsRedemptionComponent.RedemptionListener? = null

    /**
     * These view fields stay null until bindViews runs, and every use is a safe call, so writes
     * made before then are silently dropped.
     */
    private var closeButton: ImageView? = null
    private var rulesText: TextView? = null
    private var titleText: TextView? = null
    private var pointsText: TextView? = null
    private var confirmButton: DramaTextView? = null
    private var pictureImage: ImageView? = null

    init {
        setContentView(R.layout.dialog_points_redemption)
    }

    override fun bindViews() {
        closeButton = findViewById(R.id.dialog_close)
        rulesText = findViewById(R.id.tv_points_rule)
        titleText = findViewById(R.id.tv_points_title)
        pointsText = findViewById(R.id.tv_points_value)
        confirmButton = findViewById(R.id.tv_confirm_redeem)
        pictureImage = findViewById(R.id.points_picture)
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        val p = window?.attributes
        val d = window?.windowManager?.defaultDisplay
        if (p != null && d != null) {
            // Width becomes 77% of the display width, truncated, so a 1080 px display gives 831.
            // Height is left as the layout sets it.
            p.width = (d.width * 0.77).toInt()
        }
        window?.attributes = p
    }

    override fun setClickListeners() {
        closeButton?.setThrottledClickListener { closeDialog() }
        confirmButton?.setThrottledClickListener { confirmRedeem() }
    }

    override fun onBeforeShow() {
    }

    fun bindData(
        enterFrom: String,
        data: PointsRedemptionInfo?,
        index: Int,
        listener: PointsRedemptionComponent.RedemptionListener,
        isRedeemingFree: Boolean,
    ) {
        rulesText?.text = data?.membershipRules.toString()
        // An English locale keeps the deducted points formatted the same whatever the device
        // locale.
        pointsText?.text = String.format(
            Locale.ENGLISH,
            context.getString(R.string.string_redemption_points_deduction),
            data?.changePoints,
        )
        titleText?.text = data?.title.toString()
        // A free redemption uses a fixed gift picture and white text. Otherwise the picture is
        // loaded from pictureUrl, with the crown placeholder passed for both drawable arguments.
        when(isRedeemingFree) {
            true -> {
                confirmButton?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.shape_corner20_eded60))
                confirmButton?.setTextColor(Color.WHITE)
                pictureImage?.setImageDrawable(context.resources.getDrawable(R.drawable.ic_autopay_gift_close))
            }
            false -> {
                confirmButton?.setBackgroundDrawable(context.resources.getDrawable(R.drawable.gradient_redemption_rule))
                confirmButton?.setTextColor(Color.parseColor("#FF673715"))
                pictureImage?.loadImage(
                    data?.pictureUrl.orEmpty(),
                    R.drawable.ic_crown_placeholder,
                    R.drawable.ic_crown_placeholder,
                )
            }
        }
        // The fields are stored before the null check, so they are replaced even when the dialog
        // is not shown.
        redemptionInfo = data
        this.listener = listener
        redeemIndex = index

        // With null data the views are still restyled, but no show event is reported and the
        // dialog stays hidden.
        if(data == null) return
        SensorLog.lazyInstance.reportPointsRedeemPopupShow(
            from = enterFrom,
            layerId = data.userLayerInfo?.layerId,
            groupId = data.userLayerInfo?.groupId,
            pointsProductId = data.productId.toString(),
            pointsProductPrice = data.changePoints
        )

        show()
    }

    private fun confirmRedeem() {
        listener?.onRedemptionConfirmClick(redeemIndex)
        dismiss()
    }

    private fun closeDialog() {
        dismiss()
    }
}
