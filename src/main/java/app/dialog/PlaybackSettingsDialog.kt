/*
 * Bottom-anchored playback settings sheet that passes taps on its first option, third option and
 * auto row to a PlaybackListener, and shows the current speed and quality. Views are looked up
 * once in initViews and kept in nullable fields, so every later access goes through safe calls.
 * While the sheet is shown, the owner Activity's navigation bar is made light and, outside dark
 * mode, the Activity background is replaced; dismiss reverses both, so the two steps must stay
 * paired. Callers display the sheet through setQualityLabel, which fills the label and then calls
 * show.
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
import app.QualityUtils
import app.base.BaseDialog
import config.AppConfig
import app.util3.ThemeHelper
import com.obvenor.drama.R
import java.util.Locale

class PlaybackSettingsDialog(
    context: Context,
    private val listener: PlaybackListener
) : BaseDialog(context, R.style.ToastDpDialog) {

    private var firstOption: ConstraintLayout? = null
    private var thirdOption: ConstraintLayout? = null
    private var closeButton: ImageView? = null
    private var autoRow: View? = null
    private var thirdDivider: View? = null
    private var footerDivider: View? = null
    private var valueText: TextView? = null
    private var qualityLabel: TextView? = null

    /**
     * 播放设置接口
     */
    interface PlaybackListener {
        fun onFirstOption()
        fun onThirdOption()
        fun onAutoRow()
    }

    init {
        setContentView(R.layout.dialog_playback)
    }

    override fun onPreInit() {
        // Displays the stored speed with an x suffix, so 1.25 becomes "1.25x".
        valueText?.text = "${AppConfig.playbackSpeed}x"
    }

    override fun initViews() {
        firstOption = findViewById<ConstraintLayout>(R.id.first_opt)
        thirdOption = findViewById<ConstraintLayout>(R.id.third_opt)
        closeButton = findViewById<ImageView>(R.id.iv_close)
        thirdDivider = findViewById<View>(R.id.divider_third)
        footerDivider = findViewById<View>(R.id.divider_footer)
        qualityLabel = findViewById<TextView>(R.id.quality)
        valueText = findViewById<TextView>(R.id.value)
        autoRow = findViewById<View>(R.id.auto_row)
    }

    /**
     * Pins the sheet to the bottom edge and sets its width to the display width; writing the
     * params back through window.attributes applies the new width.
     */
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
        closeButton?.setOnClickListener {
            dismiss()
        }
        firstOption?.setOnClickListener {
            listener.onFirstOption()
        }
        thirdOption?.setOnClickListener {
            listener.onThirdOption()
        }
        autoRow?.setOnClickListener {
            listener.onAutoRow()
        }
        // The owner Activity's window is restyled only while the sheet is shown, and the dismiss
        // override undoes it.
        setOnShowListener {
            (getOwnerContext() as? Activity)?.window?.apply {
                ThemeHelper.setLightNavigationBar(true, this)
                if (!ThemeHelper.isDarkMode()) {
                    setBackgroundDrawableResource(R.color.dialog_bg)
                }
            }
        }
    }

    /**
     * Runs after super.dismiss. It turns the light navigation bar off and, in light mode, sets the
     * Activity background to dp_white, reversing the show listener.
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

    /**
     * 设置画质Label
     */
    fun setQualityLabel(quality: Int?) {
        // The auto text uses the passed quality when it is non-zero and otherwise the auto quality
        // from QualityUtils. Locale.ENGLISH keeps the digits Latin whatever the device language.
        val autoMark = String.format(
            Locale.ENGLISH,
            context.resources.getString(R.string.auto_quality),
            if (quality != 0) quality else QualityUtils.instance.getAutoQuality()
        )
        // When QualityUtils reports a non-zero user quality, the label is the plain value, so 720
        // gives "720p"; when the user quality is 0, the formatted auto text is shown instead.
        qualityLabel?.text =
            if (QualityUtils.instance.getUserQuality() != 0) "${quality}p" else autoMark
        // The label is set before show, so the sheet appears already filled in.
        super.show()
    }

    /**
     * true hides the third option and its divider; false or null shows both.
     */
    fun setExtraVisible(hideExtra: Boolean?) {
        if (hideExtra == true) {
            thirdOption?.visibility = View.GONE
            thirdDivider?.visibility = View.GONE
        } else {
            thirdOption?.visibility = View.VISIBLE
            thirdDivider?.visibility = View.VISIBLE
        }
    }

    /**
     * The auto row and the footer divider are toggled together, so no divider is left without its
     * row.
     */
    fun setAutoRowVisible(visible: Boolean) {
        if (visible) {
            autoRow?.visibility = View.VISIBLE
            footerDivider?.visibility = View.VISIBLE
        } else {
            autoRow?.visibility = View.GONE
            footerDivider?.visibility = View.GONE
        }
    }
}
