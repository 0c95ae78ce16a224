/*
 * Shows the full-screen daily sign-in reward pop-up. It has a title with the signed-in and
 * original coin amounts colored red, and below it either an already-signed-in message or the
 * reward breakdown for signing in and watching an ad. bindResult picks the state from monthFirst
 * and signInStatus. It also records in signedIn whether the button should just close the dialog or
 * hand off to the ad flow through the Listener. Whenever the message text may change,
 * adjustMessageLayout waits for the next layout pass to size the button for one or two lines.
 */
package app.dialog

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.base.BaseDialog
import app.util3.dipIntToPx
import app.util3.ThemeHelper
import app.util3.TextViewUtils.createIconText
import app.util3.setSpannableIfNotEmpty
import app.util3.setStringIfNotEmpty
import app.util3.setTextIfNotEmpty
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import java.util.Locale

class SignInRewardDialog2(context: Context, val listener: Listener) :
    BaseDialog(context, R.style.Dialog_fullscreen_layout) {

    var rewardTitle: TextView? = null
    var signInButtonLayout: ConstraintLayout? = null

    var messageText: TextView? = null
    var bonusText: TextView? = null
    var totalText: TextView? = null

    var messageLayout: ConstraintLayout? = null
    var bottomLayout: ConstraintLayout? = null

    var iconImage: ImageView? = null
    var closeButton: ImageView? = null

    /**
     * Set to true only when bindResult shows the already-signed-in state; it turns the main button
     * into a plain close button.
     */
    private var signedIn = false

    init {
        setContentView(R.layout.dialog_sign_in_reward_new)
    }

    override fun onShow() {
        // Measures the message again once the dialog is shown, in addition to the measurement
        // bindResult requests after setting the text.
        adjustMessageLayout()
    }

    override fun initViews() {
        rewardTitle = findViewById(R.id.tv_reward_title)
        signInButtonLayout = findViewById(R.id.cl_sign_in_button)
        messageText = findViewById(R.id.tv_sign_in_message)
        bonusText = findViewById(R.id.tv_reward_message)
        totalText = findViewById(R.id.tv_total_gift_message)
        messageLayout = findViewById(R.id.cl_message_layout)
        bottomLayout = findViewById(R.id.cl_bottom)
        iconImage = findViewById(R.id.iv_bottom_icon)
        closeButton = findViewById(R.id.iv_reward_close)

        // Picks the bottom background by theme: the night asset in dark mode and the other asset
        // otherwise.
        if (ThemeHelper.isDarkMode()) {
            bottomLayout?.setBackgroundDrawable(
                context.resources.getDrawable(R.mipmap.ic_popup_background_bottom_night)
            )
        } else {
            bottomLayout?.setBackgroundDrawable(
                context.resources.getDrawable(R.mipmap.ic_popup_background_bottom_dark)
            )
        }
    }

    override fun setListeners() {
        signInButtonLayout?.setThrottledClickListener {
            // In the already-signed-in state the button only closes the dialog. Otherwise it
            // notifies the listener, logs the rewards event with the current message text and then
            // closes, so the listener is what continues the ad flow.
            if (signedIn) {
                dismiss()
            } else {
                listener?.onSignInSuccessNewButtonClick()
                SensorLog.lazyInstance
                    .logEvent(
                        "index_rewards",
                        pageElementName = "签到后激励视频广告",
                        pageElementContent = messageText?.text.toString(),
                        pageElementDescription = "签到后激励视频广告"
                    )
                dismiss()
            }
        }
        closeButton?.setOnClickListener { v ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(v)
        }
    }

    /**
     * Hides the reward breakdown (message block, bottom strip and icon) for the already-signed-in
     * state.
     */
    fun hideRewardViews() {
        messageLayout?.visibility = View.GONE
        bottomLayout?.visibility = View.GONE
        iconImage?.visibility = View.GONE
    }

    fun showRewardViews() {
        messageLayout?.visibility = View.VISIBLE
        bottomLayout?.visibility = View.VISIBLE
        iconImage?.visibility = View.VISIBLE
        // Right-to-left layouts get a separate icon asset so the icon points the matching way.
        if (ThemeHelper.isRtlLayout()) {
            iconImage?.setImageResource(R.mipmap.ic_signin_right)
        } else {
            iconImage?.setImageResource(R.mipmap.ic_signin_left)
        }
    }

    fun bindResult(
        signInCoin: Int,
        signInStatus: Int,
        adRewardAmount: Int,
        origin: Int,
        monthFirst: Int
    ) {
        // The title template receives signInCoin and then origin, formatted with Locale.ENGLISH so
        // the digits match the plain toString values searched for below.
        var formattedText =
            String.format(
                Locale.ENGLISH,
                context.getString(R.string.sign_in_reward_new_title),
                signInCoin,
                origin
            )
        val mainText1 = SpannableString(formattedText)
        val color1 = context.resources.getColor(R.color.color_FFF6001A)

        // Each number is colored at its first occurrence, and only when it is found and does not
        // end at the last character. For example, in "Got 10, was 30 coins" the 10 spans indexes 4
        // to 6. If both numbers are equal, both spans land on the same first occurrence.
        val index1 = formattedText.indexOf(signInCoin.toString())
        val index1End = index1 + signInCoin.toString().length
        if (index1 >= 0 && index1End < formattedText.length) {
            val colorSpan = ForegroundColorSpan(color1)
            mainText1.setSpan(colorSpan, index1, index1End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        val index2 = formattedText.indexOf(origin.toString())
        val index2End = index2 + origin.toString().length
        if (index2 >= 0 && index2End < formattedText.length) {
            val colorSpan = ForegroundColorSpan(color1)
            mainText1.setSpan(colorSpan, index2, index2End, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        rewardTitle.setSpannableIfNotEmpty(mainText1)

        // Any monthFirst other than 1 shows the already-signed-in state, whatever the
        // signInStatus.
        if (monthFirst != 1) {
            signedIn = true
            hideRewardViews()
            messageText.setStringIfNotEmpty(context.getString(R.string.sign_in_today_signed_in))
            adjustMessageLayout()
        } else {
            // Status 0 gives the same signed-in state, and 1 and 2 render the same breakdown. Any
            // other value leaves everything except the title untouched and keeps signedIn as it
            // was.
            when (signInStatus) {
                0 -> {
                    signedIn = true
                    hideRewardViews()
                    messageText.setStringIfNotEmpty(context.getString(R.string.sign_in_today_signed_in))
                    adjustMessageLayout()
                }

                1 -> {
                    showRewardViews()
                    // With signInCoin 10 and adRewardAmount 20, the bonus reads "+10" and the
                    // total reads "+30".
                    bonusText.setStringIfNotEmpty("+" + signInCoin)
                    totalText.setStringIfNotEmpty("+" + (signInCoin + adRewardAmount))
                    // The message is the reward-success string filled with the ad amount, with the
                    // small coin icon attached by createIconText.
                    messageText.setTextIfNotEmpty(
                        createIconText(
                            context,
                            String.format(Locale.ENGLISH, context.resources.getString(R.string.mja_free_reward_success), adRewardAmount),
                            R.mipmap.icon_coin_small,
                            24,
                            16,
                            " "
                        )
                    )
                    adjustMessageLayout()
                }

                2 -> {
                    showRewardViews()
                    bonusText.setStringIfNotEmpty("+" + signInCoin)
                    totalText.setStringIfNotEmpty("+" + (signInCoin + adRewardAmount))
                    messageText.setTextIfNotEmpty(
                        createIconText(
                            context,
                            String.format(Locale.ENGLISH, context.resources.getString(R.string.mja_free_reward_success), adRewardAmount),
                            R.mipmap.icon_coin_small,
                            24,
                            16,
                            " "
                        )
                    )
                    adjustMessageLayout()
                }
            }
        }
    }

    // Switches the sign-in button between one and two lines once the message text is laid out.
    private fun adjustMessageLayout() {
        // Each call adds a new listener, and each listener removes itself after its first
        // callback, so the calls from onShow and bindResult do not pile up.
        messageText?.viewTreeObserver?.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    val layout = messageText?.layout
                    if (layout != null) {
                        val lineCount = layout.lineCount
                        if (lineCount > 0) {
                            // An ellipsized last line means the text did not fit, so it may use
                            // two lines and the button grows to 54dp with the two-line background.
                            // Exactly one line without ellipsis gets 44dp and the one-line
                            // background. Several lines without ellipsis leave the button as it
                            // was.
                            if (layout.getEllipsisCount(lineCount - 1) > 0) {
                                messageText?.maxLines = 2
                                signInButtonLayout?.layoutParams?.height = dipIntToPx(54)
                                signInButtonLayout?.background =
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.dialog_sign_in_reward_message_background_2_line
                                    )
                            } else if (lineCount == 1) {
                                messageText?.maxLines = 1
                                signInButtonLayout?.layoutParams?.height = dipIntToPx(44)
                                signInButtonLayout?.background =
                                    ContextCompat.getDrawable(
                                        context,
                                        R.drawable.dialog_sign_in_reward_message_background_1_line
                                    )
                            }
                        }
                    }
                    // The listener is removed even when the text has no layout yet, so that pass
                    // is skipped rather than retried.
                    messageText?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                }
            })
    }

    interface Listener {
        fun onSignInSuccessNewButtonClick()
    }
}
