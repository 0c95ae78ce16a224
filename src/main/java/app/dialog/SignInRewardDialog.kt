/*
 * Shows the outcome of a sign-in with its reward line and lets the user act on it or close.
 * updateRewardState fills the title and reward line and decides whether the dialog is in the
 * signed-in state. Each text change re-registers adjustButtonLayout, which waits for the next
 * layout pass and resizes the action button to fit one or two lines of reward text. The action
 * button reports to the Listener only while signedIn is false; otherwise it just dismisses.
 */
package app.dialog

import android.content.Context
import android.view.View
import android.view.ViewTreeObserver
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import app.base.BaseDialog
import app.dimen.DimenUtils as DimensionUtils
import app.util3.TextViewUtils

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener

import java.util.Locale

class SignInRewardDialog(
    context: Context,
    val listener: Listener,
) : BaseDialog(context, R.style.SignInRewardDialogTheme) {

    interface Listener {
        fun onSignInSuccessButtonClick()
    }

    var closeLayout: ConstraintLayout? = null

    var titleText: TextView? = null

    var signInButton: ConstraintLayout? = null

    var rewardText: TextView? = null

    /**
     * Set by updateRewardState when the claimed text is shown; nothing here resets it to false.
     */
    private var signedIn = false

    init {
        setContentView(R.layout.dialog_sign_in_reward)
    }

    override fun configureDialog() {
        // Registered here so the dialog's first layout also sizes the button.
        adjustButtonLayout()
    }

    // 77% of the display width, as the app's other centred dialogs.
    override fun setupWindow() {
        val dm = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
    }

    override fun bindViews() {
        closeLayout = findViewById(R.id.cl_calendar_layout)
        titleText = findViewById(R.id.id_calendar_title)
        signInButton = findViewById(R.id.cl_calendar_button)
        rewardText = findViewById(R.id.id_calendar_desc)
    }

    override fun bindListeners() {
        closeLayout?.setOnClickListener { view -> onCloseClicked(view) }
        
        signInButton?.setThrottledClickListener {
            onActionClicked()
        }
    }

    fun adjustButtonLayout() {
        // The check waits for a layout pass because rewardText.layout and its ellipsis counts
        // exist only after layout; the listener removes itself after its first call, so every text
        // change needs a new registration.
        rewardText?.viewTreeObserver?.addOnGlobalLayoutListener(object: ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                val layout = rewardText?.layout
                if (layout != null) {
                    val lines = layout.lineCount
                    if (lines > 0) {
                        // An ellipsised last line switches to two lines, a 54 dp button and the
                        // two-line background; a single uncut line gets 44 dp and the one-line
                        // background. Several lines with none cut leave the button as it was.
                        if (layout.getEllipsisCount(lines - 1) > 0) {
                            rewardText?.maxLines = 2
                            signInButton?.layoutParams?.height = DimensionUtils.dp2px(context, 54)
                            signInButton?.background = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_v_gradient_btn_limit_gift_2lines) }
                        } else if (lines == 1) {
                            rewardText?.maxLines = 1
                            signInButton?.layoutParams?.height = DimensionUtils.dp2px(context, 44)
                            signInButton?.background = context?.let { ContextCompat.getDrawable(it, R.drawable.ic_v_gradient_btn_limit_gift_1lines) }
                        }
                    }
                }
                rewardText?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    private fun onActionClicked() {
        // Already signed in: nothing to report, so the button only closes.
        if (signedIn) {
            dismiss()
            return
        }
        listener?.onSignInSuccessButtonClick()
        // The click event carries the reward text as shown at click time.
        SensorLog.getInstance().logClickEvent("index_rewards", null, null, "签到后激励视频广告", rewardText?.text.toString(), null, null, null, null, null, null, null, null, null, null, null, null, null, "签到后激励视频广告")
        dismiss()
    }

    private fun onCloseClicked(view: View) {
        dismiss()
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    /**
     * Example: status 1, rewardType 2 and rewardAmount 30 format the hint with 30 and add the
     * icon. Status 1 with rewardType 0, or any status other than 1, shows the claimed text and
     * sets signedIn. Status 1 with any other rewardType leaves the reward line and signedIn
     * unchanged.
     */
    fun updateRewardState(
        eventType: Int,
        rewardType: Int,
        rewardAmount: Int,
        status: Int,
    ) {
        // eventType fills the title's format placeholder.
        val title = String.format(
            Locale.ENGLISH,
            context.getString(R.string.drama_signin_pop_sign_test_txt),
            eventType,
        )
        TextViewUtils.setStringIfNotEmpty(titleText, title)
        if (status != 1) {
            signedIn = true
            TextViewUtils.setStringIfNotEmpty(rewardText, context.getString(R.string.drama_signin_claimed_title))
            adjustButtonLayout()
        } else {
            if (rewardType != 0) {
                if (rewardType == 1) {
                    val prefix = context.getString(R.string.drama_signin_pop_sign_test_desc)
                    TextViewUtils.setTextIfNotEmpty(
                        rewardText,
                        TextViewUtils.createIconText(context, prefix, R.drawable.ic_tab_bg_selected, 24, 16, " "),
                    )
                    adjustButtonLayout()
                } else if (rewardType == 2) {
                    val descFormat = context.resources.getString(R.string.drama_signin_pop_sign_test_reward_hint)
                    val desc = String.format(Locale.ENGLISH, descFormat, rewardAmount)
                    TextViewUtils.setTextIfNotEmpty(
                        rewardText,
                        TextViewUtils.createIconText(context, desc, R.drawable.ic_tab_bg_selected, 24, 16, " "),
                    )
                    adjustButtonLayout()
                }
            } else {
                signedIn = true
                TextViewUtils.setStringIfNotEmpty(rewardText, context.getString(R.string.drama_signin_claimed_title))
                adjustButtonLayout()
            }
        }
    }
}
