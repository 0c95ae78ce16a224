/*
 * Bottom sheet for choosing one of six fixed playback speeds, highlighting one row at a time and
 * reporting changes to a SpeedChangeListener. selectedSpeed starts as AppConfig.playbackSpeed.
 * selectSpeedItem is the only code that moves the highlight, parses the row's label into a number
 * and compares it with the previous value. initViews preselects the row for the stored speed, then
 * sets each row to select itself and dismiss the sheet. While the sheet is shown, the owner
 * Activity's window is restyled, and dismiss restores it.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvenor.drama.log.SensorLog
import app.base.BaseDialog
import config.AppConfig
import app.util3.ThemeHelper
import com.lib.download.strings.StringTable
import com.obvenor.drama.R

class SpeedDialog(
    context: Context,
    private val listener: SpeedChangeListener
) : BaseDialog(context, R.style.ToastDpDialog) {

    private var selectedLayout: ConstraintLayout? = null
    private var selectedCheck: ImageView? = null
    /**
     * The last known speed; each new selection is compared with it so that the listener fires only
     * on a real change.
     */
    private var selectedSpeed = AppConfig.playbackSpeed

    /**
     * 倍速调节接口
     */
    interface SpeedChangeListener {
        fun onSpeedChanged(beforeChange: Float, afterChange: Float)
    }

    init {
        setContentView(R.layout.dialog_speed)
        window?.setWindowAnimations(R.style.BottomDialogAnim)
    }

    override fun onPreInit() {

    }

    override fun initViews() {
        // Rows and check icons are listed in the same order, so index i in one list pairs with
        // index i in the other.
        val layouts = listOf(
            findViewById<ConstraintLayout>(R.id.speed_3),
            findViewById<ConstraintLayout>(R.id.speed_2),
            findViewById<ConstraintLayout>(R.id.speed_1_5),
            findViewById<ConstraintLayout>(R.id.speed_1_25),
            findViewById<ConstraintLayout>(R.id.speed_1),
            findViewById<ConstraintLayout>(R.id.speed_0_75)
        )
        val checkIcons = listOf(
            findViewById<ImageView>(R.id.check_3),
            findViewById<ImageView>(R.id.check_2),
            findViewById<ImageView>(R.id.check_1_5),
            findViewById<ImageView>(R.id.check_1_25),
            findViewById<ImageView>(R.id.check_1),
            findViewById<ImageView>(R.id.check_0_75)
        )
        // Matches the stored speed by exact float equality; any other value, for example 1.1,
        // falls back to the 1x row.
        val (layoutId, checkIconId) = when (AppConfig.playbackSpeed) {
            3f -> R.id.speed_3 to R.id.check_3
            2f -> R.id.speed_2 to R.id.check_2
            1.5f -> R.id.speed_1_5 to R.id.check_1_5
            1.25f -> R.id.speed_1_25 to R.id.check_1_25
            1f -> R.id.speed_1 to R.id.check_1
            0.75f -> R.id.speed_0_75 to R.id.check_0_75
            else -> R.id.speed_1 to R.id.check_1
        }
        // Preselection goes through selectSpeedItem. If the stored speed matched no row, the
        // parsed 1 differs from it (1.1 becomes 1), so the log and the listener fire during setup.
        selectSpeedItem(findViewById<ConstraintLayout>(layoutId)!!, findViewById(checkIconId))
        layouts.forEachIndexed { index, layout ->
            layout!!.setOnClickListener {
                // The selection and its callback run before dismiss.
                selectSpeedItem(layout, checkIcons[index])
                dismiss()
            }
        }
        findViewById<View>(R.id.iv_close)!!.apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    override fun adjustWindow() {
        window?.setGravity(Gravity.BOTTOM)
        val display = window?.windowManager?.defaultDisplay
        val lp: WindowManager.LayoutParams? = window?.attributes
        if (display != null) {
            lp?.width = display.width
        }
        window?.attributes = lp
    }

    override fun bindEvents() {
        setOnShowListener {
            (getOwnerContext() as? Activity)?.window?.apply {
                ThemeHelper.setLightNavigationBar(true, this)
                if (!ThemeHelper.isDarkMode()) {
                    // In light mode the Activity background becomes white while the sheet is
                    // shown; dismiss sets it to dp_white.
                    setBackgroundDrawableResource(R.color.white)
                }
            }
        }
    }

    private fun selectSpeedItem(layout: ConstraintLayout, check: ImageView?) {
        val previousSpeed = selectedSpeed
        // Resource 0 removes the highlight background from the previously selected row.
        selectedLayout?.setBackgroundResource(0)
        selectedCheck?.visibility = View.GONE
        layout.setBackgroundResource(R.drawable.bg_drama_speed_check)
        check?.visibility = View.VISIBLE
        selectedLayout = layout
        selectedCheck = check
        // A layout outside the six ids returns early after being highlighted, so selectedSpeed
        // stays the same and no callback fires.
        val speedTextId = when (layout.id) {
            R.id.speed_3 -> R.id.speed_3_tv
            R.id.speed_2 -> R.id.speed_2_tv
            R.id.speed_1_5 -> R.id.speed_1_5_tv
            R.id.speed_1_25 -> R.id.speed_1_25_tv
            R.id.speed_1 -> R.id.speed_1_tv
            R.id.speed_0_75 -> R.id.speed_0_75_tv
            else -> return
        }
        // A label such as "1.5x" has its x replaced by StringTable.SPEED_SUFFIX_REPLACEMENT and is
        // then parsed; text that does not parse gives 1f.
        selectedSpeed =
            layout.findViewById<TextView>(speedTextId).text.toString()
                .replace("x", StringTable.SPEED_SUFFIX_REPLACEMENT)
                .toFloatOrNull() ?: 1f
        // Tapping the row that is already selected gives equal values, so nothing is logged or
        // reported. A change is logged with the "手动" tag and passed on as the before and after
        // speeds.
        if (previousSpeed != selectedSpeed) {
            // 手动切换倍速
            SensorLog.getInstance().trackSwitchSpeed(previousSpeed, selectedSpeed, "手动")
            listener.onSpeedChanged(previousSpeed, selectedSpeed)
        }
    }

    /**
     * Reverses the show listener after super.dismiss by turning the light navigation bar off and,
     * in light mode, setting the background to dp_white.
     */
    override fun dismiss() {
        super.dismiss()
        (getOwnerContext() as? Activity)?.window?.apply {
            ThemeHelper.setLightNavigationBar(false, this)
            if (!ThemeHelper.isDarkMode()) {
                setBackgroundDrawableResource(R.color.dp_white)
            }
        }
    }

}
