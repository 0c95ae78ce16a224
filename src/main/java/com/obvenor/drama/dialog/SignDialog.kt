/*
 * Builds and runs a weekly sign-in popup. findViews loads the seven tiles' views into
 * index-aligned arrays. bindData fills the streak tip and draws each tile as past, today or future
 * from dayOfWeek, and bindListeners wires the sign button, today's tile and the close icon. The
 * click handlers live in the companion and receive the dialog explicitly, and every path,
 * throttled early returns included, ends by reporting the click to the analytics helper. A guide
 * animation stays on until TeenagerManager records that it was used.
 */
package com.obvenor.drama.dialog

import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.lib.data.SignPopVo
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.drama.task.TaskManager
import com.obvenor.drama.uiwidget.DzLottieAnimationView
import com.obvenor.drama.utils.JumpUtils

import app.base.BaseDialog

import manager.TeenagerManager

import java.util.Locale

import app.util3.ClickThrottle as FastClickUtils
import app.util3.TextViewUtils

/**
 * Shows the weekly sign-in calendar. The seven day tiles are drawn from signPopVo.dayOfWeek; the
 * sign-in request is sent with signFrom 2.
 */
class SignDialog(
    private val context: BaseActivity<*, *>,
    private var signPopVo: SignPopVo,
    private var currentDay: Int
) : BaseDialog(context) {

    private var tipText: TextView? = null
    /**
     * Slot i of each of these arrays holds the view for day i+1. An entry stays null if the layout
     * lacks its id, so all later access uses safe calls.
     */
    private val dayLayouts = arrayOfNulls<ConstraintLayout>(7)
    private val dayIcons = arrayOfNulls<ImageView>(7)
    private val dayBonusTexts = arrayOfNulls<TextView>(7)
    private val dayStatusIcons = arrayOfNulls<ImageView>(7)
    private val dayStatusTexts = arrayOfNulls<TextView>(7)
    /**
     * Each id array runs from day 1 to day 7, so findViews can fill the view arrays by the same
     * index.
     */
    private val dayLayoutIds = arrayOf(
        R.id.day1, R.id.day2, R.id.day3, R.id.day4,
        R.id.day5, R.id.day6, R.id.day7
    )
    private val dayIconIds = arrayOf(
        R.id.ivDay1, R.id.ivDay2, R.id.ivDay3, R.id.ivDay4,
        R.id.ivDay5, R.id.ivDay6, R.id.ivDay7
    )
    private val dayBonusIds = arrayOf(
        R.id.tvCoinNum1, R.id.tvCoinNum2, R.id.tvCoinNum3, R.id.tvCoinNum4,
        R.id.tvCoinNum5, R.id.tvCoinNum6, R.id.tvCoinNum7
    )
    private val dayStatusIconIds = arrayOf(
        R.id.ivSigned1, R.id.ivSigned2, R.id.ivSigned3, R.id.ivSigned4,
        R.id.ivSigned5, R.id.ivSigned6, R.id.ivSigned7
    )
    private val dayStatusTextIds = arrayOf(
        R.id.tvDay1, R.id.tvDay2, R.id.tvDay3, R.id.tvDay4,
        R.id.tvDay5, R.id.tvDay6, R.id.tvDay7
    )
    private var signButton: Button? = null
    private var lottieView: DzLottieAnimationView? = null
    private var closeButton: ImageView? = null

    init {
        // sign-in dialog layout
        setContentView(R.layout.dialog_sign)
    }

    override fun findViews() {
        tipText = findViewById(R.id.content)
        for (i in 0 until 7) {
            dayLayouts[i] = findViewById(dayLayoutIds[i])
            dayIcons[i] = findViewById(dayIconIds[i])
            dayBonusTexts[i] = findViewById(dayBonusIds[i])
            dayStatusIcons[i] = findViewById(dayStatusIconIds[i])
            dayStatusTexts[i] = findViewById(dayStatusTextIds[i])
        }
        signButton = findViewById(R.id.btnSignIn)
        lottieView = findViewById(R.id.earning_widget_lottie)
        closeButton = findViewById(R.id.close)

    }

    companion object {
        /**
         * Marks the guide as used even when the tap is throttled. Otherwise it hides the animation
         * and clicks the sign button, so sign-in, logging and dismissal all run through
         * onSignButtonClick.
         */
        private fun onLottieClick(dialog: SignDialog, view: View) {
            TeenagerManager.setSignGuideClicked(true)
            if (FastClickUtils.isThrottled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            dialog.hideLottie()
            dialog.signButton?.performClick()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onCloseClick(dialog: SignDialog, view: View) {
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        private fun onSignButtonClick(dialog: SignDialog, view: View) {
            if (FastClickUtils.isThrottled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            // This check must come before hideLottie, which sets the view GONE. In the reverse
            // order, the guide flag would never be set from this path.
            if (dialog.lottieView != null && dialog.lottieView?.visibility == View.VISIBLE) {
                TeenagerManager.setSignGuideClicked(true)
            }
            dialog.hideLottie()
            dialog.signIn()
            // Logs with the button's source label and then records entering the discover page, a
            // log the day-tile path does not write.
            SensorLog.getInstance().logSignInClick(
                "ENTER_DISCOVER",
                dialog.signPopVo.todaySignAwardNum,
                dialog.signPopVo.continueDay,
                "签到按钮"
            )
            SensorLog.getInstance().logEnterPage("index_discover")
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)

        }

        /**
         * Behaves like the button handler, except for its source label and the missing page-enter
         * log.
         */
        private fun onDayClick(dialog: SignDialog, view: View) {
            if (FastClickUtils.isThrottled()) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view)
                return
            }
            if (dialog.lottieView != null && dialog.lottieView?.visibility == View.VISIBLE) {
                TeenagerManager.setSignGuideClicked(true)
            }
            dialog.hideLottie()
            dialog.signIn()
            SensorLog.getInstance().logSignInClick(
                "ENTER_DISCOVER",
                dialog.signPopVo.todaySignAwardNum,
                dialog.signPopVo.continueDay,
                "签到日历"
            )
            dialog.dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }


    override fun bindData() {
        val day = signPopVo.dayOfWeek
        renderTip(signPopVo.continueDay)
        renderDays(day)
        // The animation keeps showing until a tap on it, or a sign tap while it is visible, sets
        // this flag.
        if (!TeenagerManager.isSignGuideClicked()) {
            showLottie()
        } else hideLottie()
    }

    /**
     * Returns the constructor value. Rendering and listeners use signPopVo.dayOfWeek instead.
     */
    fun getCurrentDay(): Int {
        return currentDay
    }

    fun renderTip(days: Int) {
        // The singular or plural template is chosen by signPopVo.continueDay, not by days.
        // bindData passes that same value, so the two agree.
        val tipStr =
            if (signPopVo.continueDay > 1) String.format(Locale.ENGLISH, context.resources.getString(R.string.str_checkin_moredays), days)
            else String.format(Locale.ENGLISH, context.resources.getString(R.string.str_checkin_oneday), days)
        val daysStr = days.toString()
        val spannableString = SpannableString(tipStr)
        // Only the first occurrence of the number is highlighted. For example, days 12 found at
        // index 8 of a 20-character tip gives a span of 8 to 10. No span is set if the number is
        // absent or ends the string.
        val startIndex = tipStr.indexOf(daysStr)
        val endIndex = startIndex + daysStr.length
        if (startIndex >= 0 && endIndex < tipStr.length) {
            val highlightColor = android.graphics.Color.parseColor("#FFFFFF")
            spannableString.setSpan(
                ForegroundColorSpan(highlightColor),
                startIndex,
                endIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        TextViewUtils.setSpannableIfNotEmpty(tipText, spannableString)
    }

    /**
     * currentDay must be 1 to 7, because today's index goes straight into the seven-slot arrays,
     * and signInWeek needs an entry for every other index. For currentDay 3, indices 0 and 1 are
     * drawn as signed, index 2 as today, and indices 3 to 6 as future.
     */
    fun renderDays(currentDay: Int) {
        for (i in 1 until currentDay) {
            val index = i - 1
            dayLayouts[index]?.background = ContextCompat.getDrawable(context, R.drawable.dz_bg_sign_dialog_had_check)
            dayIcons[index]?.setImageResource(R.drawable.dz_sign_coin_gray)
            dayBonusTexts[index]?.setTextColor(context.getColor(R.color.dz_gray_999))
            dayBonusTexts[index]?.text = "+" + signPopVo.signInWeek[index].bonusNum
            dayStatusIcons[index]?.setImageResource(R.drawable.dz_ic_had_check)
            dayStatusTexts[index]?.text = context.getString(R.string.str_signed)
            dayStatusTexts[index]?.setTextColor(context.getColor(R.color.dz_color_signed))
        }
        //今天
        val today = currentDay - 1
        dayLayouts[today]?.background = ContextCompat.getDrawable(context, R.drawable.dz_sign_dialog_current_day)
        dayIcons[today]?.setImageResource(R.drawable.dz_sign_coin_yellow)
        dayBonusTexts[today]?.setTextColor(context.getColor(R.color.white))
        // Today's amount comes from todaySignAwardNum, not from signInWeek.
        dayBonusTexts[today]?.text = "+" + signPopVo.todaySignAwardNum
        dayStatusIcons[today]?.setImageResource(R.drawable.dz_ic_can_check)
        TextViewUtils.setStringIfNotEmpty(dayStatusTexts[today], context.resources.getString(R.string.str_sign_today))
        dayStatusTexts[today]?.setTextColor(context.getColor(R.color.white))
        for (i in currentDay until 7) {
            dayLayouts[i]?.background = ContextCompat.getDrawable(context, R.drawable.dz_bg_sign_dialog_future)
            // Only the seventh tile gets the big coin, and only while it is still in the future.
            // When today is day 7, this loop does not run.
            if (i == 6) {
                dayIcons[i]?.setImageResource(R.drawable.dz_sign_coin_big_yellow)
            } else {
                dayIcons[i]?.setImageResource(R.drawable.dz_sign_coin_yellow)
            }
            dayBonusTexts[i]?.setTextColor(context.getColor(R.color.white))
            dayBonusTexts[i]?.text = "+" + signPopVo.signInWeek[i].bonusNum
            dayStatusIcons[i]?.setImageResource(R.drawable.dz_ic_disabled_check)
            // Labels are 1-based, so index 4 shows day 5.
            val str = String.format(Locale.ENGLISH, context.resources.getString(R.string.str_day_number), i + 1)
            TextViewUtils.setStringIfNotEmpty(dayStatusTexts[i], str)
            dayStatusTexts[i]?.setTextColor(context.getColor(R.color.white))
        }
    }

    override fun bindListeners() {
        signButton?.setOnClickListener { v ->
            onSignButtonClick(this, v)
        }
        // Only today's tile is clickable. Past and future tiles get no listener.
        dayLayouts[signPopVo.dayOfWeek - 1]?.setOnClickListener { v ->
            onDayClick(this, v)
        }
        closeButton?.setOnClickListener {
            onCloseClick(this, it)
        }
    }

    fun signIn() {
        // The request runs on an IO task and its result goes to SignInCollector, which ignores it.
        // openMain below runs at once without waiting for the response.
        TaskManager.ioTask {
            val flow =
                RequestApiLib.getInstance().sign(2)
            flow.collect(SignInCollector)
        }


        JumpUtils.openMain(
            context,
            0
        )
    }

    private fun showLottie() {
        lottieView?.visibility = View.VISIBLE

        // The click listener is attached only when the animation is shown.
        lottieView?.setOnClickListener {
            onLottieClick(this, it)
        }
        lottieView?.playAnimation()
    }

    /**
     * Stops playback as well as hiding the view. Both click handlers call this before signIn.
     */
    fun hideLottie() {
        lottieView?.cancelAnimation()
        lottieView?.visibility = View.GONE
    }
}
