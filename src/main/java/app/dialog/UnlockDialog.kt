/*
 * Presents a full-width panel anchored to the bottom for unlocking chapters. bind fills in the
 * coin total, the price and the auto-unlock toggle from an UnlockData, and stores the chapter and
 * book IDs. Tapping the content layout or the close view dismisses this dialog together with any
 * loading dialog passed to setSubDialog. The detail text forwards the chapter ID to
 * OnUnlockListener. The toggle flips a 0/1 state stored in AppSettings and reports the switch to
 * analytics, and bind reads that same stored state.
 */
package app.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialog
import settings.AppSettings
import app.util3.TextViewUtils
import app.util3.dipIntToPx
import loading.LoadingDialog as LoadingDialog2
import com.lib.data.UnlockData
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog

class UnlockDialog(context: Context, private val listener: OnUnlockListener) :
    BaseDialog(context, R.style.NoBgDialog) {
    private var contentLayout: ConstraintLayout? = null
    private var titleText: TextView? = null
    private var coinsText: TextView? = null
    private var priceText: TextView? = null
    private var bonusText: TextView? = null
    private var checkIcon: ImageView? = null
    private var bonusIcon: ImageView? = null
    private var emptyArea: ConstraintLayout? = null
    private var overlay: ImageView? = null
    private var detailText: TextView? = null
    private var autoUnlockToggle: ImageView? = null
    /**
     * Set through setSubDialog; it is dismissed whenever this dialog closes through cancel or
     * either dismiss tap.
     */
    private var subDialog: LoadingDialog2? = null
    private var unlockData: UnlockData? = null

    private var chapterId: String = ""
    private var bookId: String = ""
    /**
     * autoUnlock only goes to analytics, where null counts as false. unlockMode picks the mode
     * label: 0 gives update, and any other value, null included, gives whole.
     */
    private var autoUnlock: Boolean? = false
    private var unlockMode: Int? = 1

    init {
        setContentView(R.layout.unlock_popup)
    }

    /**
     * Empty, so this dialog changes no cancel settings.
     */
    override fun setNonCancelable() {}

    override fun bindViews() {
        this.contentLayout = findViewById<ConstraintLayout?>(R.id.unlock_content_layout)
        this.emptyArea = findViewById<ConstraintLayout?>(R.id.unlock_empty_area)
        this.overlay = findViewById<ImageView?>(R.id.operation_close)
        this.coinsText = findViewById<TextView?>(R.id.coins_text)
        this.detailText = findViewById<TextView?>(R.id.unlock_more)
        this.autoUnlockToggle = findViewById<ImageView?>(R.id.unlock_auto)
        this.priceText = findViewById<TextView?>(R.id.current_coins_text)
        this.checkIcon = findViewById<ImageView?>(R.id.vip_check_icon)
        this.titleText = findViewById<TextView?>(R.id.unlock_title)
        this.bonusText = findViewById<TextView?>(R.id.coins_bonus_text)
        this.bonusIcon = findViewById<ImageView?>(R.id.coins_bonus_icon)

        // Text sizes are set to 14 sp in code. The start margins of the price, bonus and coin
        // texts are set to 2, 16 and 2 dp through dipIntToPx on their existing layout params.
        checkIcon?.visibility = View.VISIBLE
        TextViewUtils.setTextSizeSp(titleText,14)
        // 价格
        TextViewUtils.setTextSizeSp(priceText,14)
        val paramsPrice = priceText?.layoutParams as ConstraintLayout.LayoutParams
        // 设置左边距
        paramsPrice.marginStart = dipIntToPx(2)
        priceText?.setTextColor(context.getColor(R.color.color_FFFFFF))

        // 赠送
        val paramsGive = bonusText?.layoutParams as ConstraintLayout.LayoutParams
        // 设置左边距
        paramsGive.marginStart = dipIntToPx(16)
        TextViewUtils.setTextSizeSp(bonusText,14)
        bonusIcon?.visibility = View.VISIBLE

        TextViewUtils.setTextSizeSp(coinsText,14)
        val paramsCoin = coinsText?.layoutParams as ConstraintLayout.LayoutParams
        // 设置左边距
        paramsCoin.marginStart = dipIntToPx(2)
        coinsText?.setTextColor(context.getColor(R.color.color_FFFFFF))
    }

    /**
     * The loading dialog is closed first so it does not stay on screen after this one is
     * cancelled.
     */
    override fun cancel() {
        subDialog?.dismiss()
        super.cancel()
    }

    override fun setupWindow() {
        val window = getWindow()
        if (window != null) {
            // The window sits at the bottom and matches the display width. If attributes or
            // display is null, the width is left alone but the attributes are still reapplied.
            window.setGravity(Gravity.BOTTOM)
            val display = window.windowManager?.defaultDisplay
            val attributes = window.attributes
            if (attributes != null && display != null) {
                attributes.width = display.width
            }
            window.setAttributes(attributes)
        }
    }

    override fun bindListeners() {
        // This handler and the close view's handler close the loading dialog and this one only
        // while showing. The auto-track call runs either way.
        contentLayout?.setOnClickListener { view: View? ->
            if (this.isShowing) {
                if (subDialog != null) {
                    subDialog!!.dismiss()
                }

                this.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 仅消费点击
        emptyArea?.setOnClickListener { view: View? ->
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        overlay?.setOnClickListener { view: View? ->
            if (this.isShowing) {
                if (subDialog != null) {
                    subDialog!!.dismiss()
                }

                this.dismiss()
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // chapterId is the one stored by bind, or empty if bind has not run.
        detailText?.setOnClickListener { view: View? ->
            listener.onMoreClick(chapterId)
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // 0 关闭自动解锁, 1 开启自动解锁
        autoUnlockToggle?.setOnClickListener { view: View? ->
            val amount = AppSettings.getAutoUnlockState()
            // Any stored value other than 0 counts as on. This branch turns it on and reports the
            // new state "1", and the else branch reports "0" and turns it off. Both reports pass
            // the autoUnlock flag from bind and the unlockMode label.
            if (amount == 0) {
                SensorLog.getInstance().reportUnlockSwitch(
                    "book_ablum",
                    "1",
                    bookId,
                    chapterId,
                    autoUnlock == true,
                    if (unlockMode != 0) "whole" else "update"
                )
                AppSettings.setAutoUnlockState(1)
                autoUnlockToggle?.setImageResource(R.drawable.unlock_toggle_on)
            } else {
                SensorLog.getInstance().reportUnlockSwitch(
                    "book_ablum",
                    "0",
                    bookId,
                    chapterId,
                    autoUnlock == true,
                    if (unlockMode != 0) "whole" else "update"
                )
                AppSettings.setAutoUnlockState(0)
                autoUnlockToggle?.setImageResource(R.drawable.unlock_toggle_off)
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    /**
     * Stores the IDs and the flag that the click handlers and analytics use, then fills in the
     * texts.
     */
    fun bind(unlockData: UnlockData, chapterId: String, bookId: String, autoUnlock: Boolean) {
        this.unlockData = unlockData
        this.chapterId = chapterId
        this.bookId = bookId
        this.autoUnlock = autoUnlock

        // A missing coins or bonus value counts as 0. For example, coins 100 and bonus 20 display
        // 120, and coins 100 with no bonus displays 100.
        val coins = unlockData.coins?:0
        val bonus = unlockData.bonus?:0
        this.coinsText?.text = (coins + bonus).toString()
        this.priceText?.text = unlockData.price.toString()

        // The icon follows the stored AppSettings state, not the autoUnlock argument, so it
        // matches what the toggle handler reads.
        val amount = AppSettings.getAutoUnlockState()
        if (amount == 0) {
            this.autoUnlockToggle?.setImageResource(R.drawable.unlock_toggle_off)
        } else {
            this.autoUnlockToggle?.setImageResource(R.drawable.unlock_toggle_on)
        }
    }

    /**
     * Passing null clears the loading dialog, and the dismiss paths then skip it.
     */
    fun setSubDialog(dialog: LoadingDialog2?) {
        this.subDialog = dialog
    }

    /**
     * Receives the stored chapter ID when the detail text is tapped.
     */
    interface OnUnlockListener {
        fun onMoreClick(chapterId: String)
    }
}
