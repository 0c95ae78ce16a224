/*
 * Shows a seven-day check-in popup from a SignPopVo, marking days before dayOfWeek as done, that
 * day as today and later days as upcoming. findViews fills the per-day view arrays from parallel
 * ID arrays, and bindListeners and bindData read those arrays, so findViews has to run first.
 * Clicking the action button or today's cell records that the guide was seen if the Lottie view is
 * showing, runs the dismiss listener, logs the reward and dismisses. The close button only calls
 * dismiss. The guide animation plays only until AppSettings records that it was shown.
 */
package app.popup

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.lib.data.SignPopVo
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.uiwidget.DzLottieAnimationView
import com.obvenor.drama.utils.setThrottledClickListener
import app.base.BaseDialog
import settings.AppSettings
import app.util3.TextViewUtils
import java.util.Locale

class SignInDialog(context: BaseActivity<*, *>, signPopVo: SignPopVo) : BaseDialog(context) {

    private val activity: BaseActivity<*, *> = context
    private val popData: SignPopVo = signPopVo

    var closeButton: ImageView? = null
    /**
     * Each day array is indexed 0 to 6 for days 1 to 7 and is filled in findViews from the ID
     * array at the same position. Entries stay null until then, or when a view is not found.
     */
    private val dayLayouts = arrayOfNulls<ConstraintLayout>(7)
    private val dayIcons = arrayOfNulls<ImageView>(7)
    private val dayCoinViews = arrayOfNulls<TextView>(7)
    private val dayStatusIcons = arrayOfNulls<ImageView>(7)
    private val dayDateLabels = arrayOfNulls<TextView>(7)
    var titleView: TextView? = null
    var actionButton: Button? = null
    var lottieView: DzLottieAnimationView? = null

    /**
     * Set through setDismissListener and invoked only from the action button and today's cell
     * clicks, not from the close button.
     */
    private var dismissListener: kotlin.jvm.functions.Function0<Unit>? = null

    /**
     * The five ID arrays are parallel: position i in each names a view of day i+1 in
     * dialog_check_in.
     */
    private val dayLayoutIds = intArrayOf(
        R.id.mainLayoutDay1,
        R.id.mainLayoutDay2,
        R.id.mainLayoutDay3,
        R.id.mainLayoutDay4,
        R.id.mainLayoutDay5,
        R.id.mainLayoutDay6,
        R.id.mainLayoutDay7,
    )

    private val dayIconIds = intArrayOf(
        R.id.ivCoinsDay1,
        R.id.ivCoinsDay2,
        R.id.ivCoinsDay3,
        R.id.ivCoinsDay4,
        R.id.ivCoinsDay5,
        R.id.ivCoinsDay6,
        R.id.ivCoinsDay7,
    )

    private val dayCoinIds = intArrayOf(
        R.id.tvCoinsDay1,
        R.id.tvCoinsDay2,
        R.id.tvCoinsDay3,
        R.id.tvCoinsDay4,
        R.id.tvCoinsDay5,
        R.id.tvCoinsDay6,
        R.id.tvCoinsDay7,
    )

    private val dayStatusIconIds = intArrayOf(
        R.id.ivStatusDay1,
        R.id.ivStatusDay2,
        R.id.ivStatusDay3,
        R.id.ivStatusDay4,
        R.id.ivStatusDay5,
        R.id.ivStatusDay6,
        R.id.ivStatusDay7,
    )

    private val dayDateIds = intArrayOf(
        R.id.tvShowDateDay1,
        R.id.tvShowDateDay2,
        R.id.tvShowDateDay3,
        R.id.tvShowDateDay4,
        R.id.tvShowDateDay5,
        R.id.tvShowDateDay6,
        R.id.tvShowDateDay7,
    )

    init {
        // The layout is set in the constructor so its views exist before findViews looks them up.
        setContentView(R.layout.dialog_check_in)
    }

    override fun findViews() {
        titleView = findViewById(R.id.tvSign)
        // Walks the seven positions once, storing each day's five views at the same index.
        for (i in 0 until 7) {
            dayLayouts[i] = findViewById(dayLayoutIds[i])
            dayIcons[i] = findViewById(dayIconIds[i])
            dayCoinViews[i] = findViewById(dayCoinIds[i])
            dayStatusIcons[i] = findViewById(dayStatusIconIds[i])
            dayDateLabels[i] = findViewById(dayDateIds[i])
        }
        actionButton = findViewById(R.id.tvGetCoins)
        lottieView = findViewById(R.id.lottie_view_main_center)
        closeButton = findViewById(R.id.imgClose)
    }

    override fun bindListeners() {
        actionButton?.let {
            it.setThrottledClickListener {
                // Clicking while the guide animation is showing marks it as seen
                if (lottieView?.visibility == View.VISIBLE) {
                    AppSettings.instance.setSignInGuideShown(true)
                }
                hideAnimation()
                // The dismiss listener runs before the log calls and before dismiss() is called.
                invokeDismissListener()
                SensorLog.getInstance().reportOperationReward(
                    "ENTER_DISCOVER",
                    popData.todaySignAwardNum,
                    popData.continueDay,
                    "签到按钮"
                )
                // Only the button path records entering the discover page. The calendar-cell path
                // reports the reward with a different source label and skips this.
                SensorLog.getInstance().trackEnterPage(pageId = "index_discover")
                dismiss()
            }
        }
        // dayOfWeek is treated as 1 to 7, and a value outside that range makes dayLayouts[todayDay
        // - 1] throw ArrayIndexOutOfBoundsException. For example, day 3 attaches the listener to
        // dayLayouts[2].
        val todayDay = popData.dayOfWeek
        // Only today's cell gets a click listener, so past and upcoming cells stay without one
        // here.
        dayLayouts[todayDay - 1]?.let {
            it.setThrottledClickListener {
                if (lottieView?.visibility == View.VISIBLE) {
                    AppSettings.instance.setSignInGuideShown(true)
                }
                hideAnimation()
                invokeDismissListener()
                SensorLog.getInstance().reportOperationReward(
                    "ENTER_DISCOVER",
                    popData.todaySignAwardNum,
                    popData.continueDay,
                    "签到日历"
                )
                dismiss()
            }
        }
        // Uses a plain listener rather than the throttled one, and neither runs the dismiss
        // listener nor logs anything.
        closeButton?.setOnClickListener {
            dismiss()
        }
    }

    override fun bindData() {
        val currentDay = popData.dayOfWeek
        // Title and day cells are rendered before the animation decision, so the grid is filled
        // whether or not the guide plays.
        renderContinueDays(popData.continueDay)
        renderDayStates(currentDay)
        // The guide keeps playing on each bind until the button, today's cell or the animation
        // itself sets the shown flag.
        if (!AppSettings.instance.isSignInGuideShown()) {
            showAnimation()
        } else {
            hideAnimation()
        }
    }

    /**
     * Cancels playback, then sets GONE, which is the state the click handlers test against
     * VISIBLE.
     */
    fun hideAnimation() {
        lottieView?.cancelAnimation()
        lottieView?.visibility = View.GONE
    }

    fun setDismissListener(listener: kotlin.jvm.functions.Function0<Unit>) {
        dismissListener = listener
    }

    /**
     * Makes the guide visible, wires its click and then starts playback. A tap on it sets the
     * shown flag, hides it and forwards the tap to the action button.
     */
    fun showAnimation() {
        lottieView?.visibility = View.VISIBLE
        lottieView?.let {
            it.setThrottledClickListener {
                AppSettings.instance.setSignInGuideShown(true)
                hideAnimation()
                // By now the animation is GONE, so the button handler skips its own flag write and
                // goes on to the listener, logging and dismiss.
                actionButton?.performClick()
            }
        }
        lottieView?.playAnimation()
    }

    /**
     * Does nothing when no listener was set.
     */
    fun invokeDismissListener() {
        dismissListener?.invoke()
    }

    /**
     * Example: today = 3 gives the done style to indices 0 and 1 and today's style to index 2.
     * Indices 3 to 6 become upcoming, with labels formatted from day numbers 4 to 7.
     */
    fun renderDayStates(today: Int) {
        for (day in 1 until today) {
            val index = day - 1
            dayLayouts[index]?.background = ContextCompat.getDrawable(activity, R.drawable.wag_bg10)
            dayIcons[index]?.setImageResource(R.drawable.ic_closed_treasure)
            dayCoinViews[index]?.setTextColor(activity.getColor(R.color.N_1))
            // Past days show the bonusNum of signInWeek at the same index, while today's cell uses
            // todaySignAwardNum instead.
            dayCoinViews[index]?.text = "+${popData.signInWeek.get(index).bonusNum}"
            dayStatusIcons[index]?.setImageResource(R.drawable.bg_checked)
            dayDateLabels[index]?.text = activity.getString(R.string.tab_me_mata_title4)
            dayDateLabels[index]?.setTextColor(activity.getColor(R.color.charcoal))
        }

        val todayIndex = today - 1
        dayLayouts[todayIndex]?.background = ContextCompat.getDrawable(activity, R.drawable.bg_click)
        dayIcons[todayIndex]?.setImageResource(R.drawable.iv_treasure_lid_open_treasure)
        dayCoinViews[todayIndex]?.setTextColor(activity.getColor(R.color.XJ_1))
        dayCoinViews[todayIndex]?.text = "+${popData.todaySignAwardNum}"
        dayStatusIcons[todayIndex]?.setImageResource(R.drawable.ic_sign_hightlight)
        TextViewUtils.setStringIfNotEmpty(
            dayDateLabels[todayIndex],
            activity.resources.getString(R.string.tab_mata_title3)
        )
        dayDateLabels[todayIndex]?.setTextColor(activity.getColor(R.color.XJ_1))

        // The loop variable is already the zero-based index of the following day, since index
        // today is one past today's index. With today = 7 the loop runs zero times.
        for (day in today until 7) {
            dayLayouts[day]?.background = ContextCompat.getDrawable(activity, R.drawable.bg_undone)
            // Index 6, the seventh day, is the only upcoming cell that gets the crown icon.
            if (day == 6) {
                dayIcons[day]?.setImageResource(R.drawable.iv_treasure_crown_treasure)
            } else {
                dayIcons[day]?.setImageResource(R.drawable.iv_treasure_lid_open_treasure)
            }
            dayCoinViews[day]?.setTextColor(activity.getColor(R.color.N_1))
            dayCoinViews[day]?.text = "+${popData.signInWeek.get(day).bonusNum}"
            dayStatusIcons[day]?.setImageResource(R.drawable.ic_undone)
            val dayNumber = day + 1
            val template = activity.resources.getString(R.string.adv_ranking_tips)
            // Formatting with Locale.ENGLISH gives a numeric placeholder Western digits whatever
            // the device locale.
            val statusText = String.format(Locale.ENGLISH, template, dayNumber)
            TextViewUtils.setStringIfNotEmpty(dayDateLabels[day], statusText)
            dayDateLabels[day]?.setTextColor(activity.getColor(R.color.zinc))
        }
    }

    /**
     * Chooses sign_in_tip3 when popData.continueDay is above 1 and sign_in_tip1 otherwise (0, 1 or
     * negative), formats it with continueDays and colours the first occurrence of that number.
     */
    fun renderContinueDays(continueDays: Int) {
        // bindData passes popData.continueDay as continueDays, so the branch test and the
        // formatted number agree on that path.
        val message = if (popData.continueDay > 1) {
            val template = activity.resources.getString(R.string.sign_in_tip3)
            String.format(Locale.ENGLISH, template, continueDays)
        } else {
            val template = activity.resources.getString(R.string.sign_in_tip1)
            String.format(Locale.ENGLISH, template, continueDays)
        }

        // Highlight the day count inside the title
        val spannable = SpannableString(message)
        // Example: continueDays = 12 and "12" first appears at index 8, giving start 8 and end 10.
        // The span is set only when at least one character follows the number. If the number is
        // absent, start is -1 and nothing is coloured.
        val start = message.indexOf(continueDays.toString())
        val end = start + continueDays.toString().length
        if (start >= 0 && end < message.length) {
            spannable.setSpan(
                ForegroundColorSpan(activity.resources.getColor(R.color.zinc)),
                start,
                end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // The title receives the spannable whether or not a span was set on it.
        TextViewUtils.setSpannableIfNotEmpty(titleView, spannable)
    }
}
