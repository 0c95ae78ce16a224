/*
 * Runs a two-step feedback survey in a non-cancelable centred dialog. The first step offers two
 * options: the positive one asks for an in-app review and closes, and the negative one swaps the
 * option group for a text form and raises the keyboard. From the form, back returns to the options
 * and clears the input, and submit hands the text to feedbackCallback before closing.
 * PopupCallback hears show and close, and each choice is reported to the survey analytics.
 */
package app.popup

import app.util3.InAppReviewHelper

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.DramaTextView

import app.base.BaseDialog

class FeedbackDialog(
    private val activity: Activity, private val callback: PopupCallback,
    private val feedbackCallback: ((String) -> Unit)
) : BaseDialog(activity) {

    private var closeButton: ImageView? = null


    private var backButton: ImageView? = null


    private var titleText: DramaTextView? = null


    private var submitButton: DramaTextView? = null


    private var loveItOption: ConstraintLayout? = null


    private var counterText: TextView? = null


    private var notForMeOption: ConstraintLayout? = null


    private var optionsGroup: Group? = null


    private var feedbackForm: ConstraintLayout? = null


    private var feedbackInput: EditText? = null

    init {
        setContentView(R.layout.dialog_feedback)
    }

    override fun initWindow() {
        window?.setGravity(Gravity.CENTER)
    }

    override fun configure() {
        // Touching outside and the back key are both ignored, so the dialog closes only through
        // close, love it or submit.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
    }

    override fun initViews() {
        closeButton = findViewById(R.id.iv_close)
        backButton = findViewById(R.id.back)
        titleText = findViewById(R.id.tv_title)
        notForMeOption = findViewById(R.id.not_for_me)
        loveItOption = findViewById(R.id.love_it)
        optionsGroup = findViewById(R.id.options)
        feedbackForm = findViewById(R.id.feedback_form)
        feedbackInput = findViewById(R.id.feedback_input)
        counterText = findViewById(R.id.counter)
        submitButton = findViewById(R.id.submit)

        // The filter caps input at 200 characters, so the counter below appears exactly when the
        // field is full, for instance when a 250-character paste is cut to 200.
        feedbackInput?.filters = arrayOf(InputFilter.LengthFilter(200))

        feedbackInput?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s == null) {
                    return
                }

                // Show the limit hint once the input reaches the 200-character cap
                if (s.length >= 200) {
                    counterText?.visibility = View.VISIBLE
                } else {
                    counterText?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(editable: Editable?) {
            }
        })
    }

    override fun bindListeners() {
        // Only this path calls callback.onClose; the love-it and submit paths dismiss without
        // telling the callback.
        closeButton?.setOnClickListener {
            callback.onClose()
            SensorLog.getInstance().trackSurveyPopupClick("close")

            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        // Back restores the options step rather than closing the dialog.
        backButton?.setThrottledClickListener { showFeedbackForm() }
        submitButton?.setThrottledClickListener { submitFeedback() }
        notForMeOption?.setThrottledClickListener { onNotForMe() }
        loveItOption?.setThrottledClickListener { onLoveIt() }
    }

    private fun showFeedbackForm() {
        optionsGroup?.visibility = View.VISIBLE
        feedbackForm?.visibility = View.GONE
        backButton?.visibility = View.GONE
        // Clearing the text also hides the counter through the watcher, so a reopened form starts
        // empty.
        feedbackInput?.setText("")

        titleText?.text = activity.getString(R.string.feedback_title)
    }

    private fun onNotForMe() {
        optionsGroup?.visibility = View.GONE
        feedbackForm?.visibility = View.VISIBLE
        backButton?.visibility = View.VISIBLE

        // Posted so focus is requested after the form made visible above has been handled, rather
        // than while it is still gone.
        feedbackInput?.post { showKeyboard() }

        titleText?.text = activity.getString(R.string.feedback_submit_title)
        SensorLog.getInstance().trackSurveyPopupClick("not_for_me")

        SensorLog.getInstance().reportFeedbackPopupShow()
    }

    private fun onLoveIt() {
        SensorLog.getInstance().trackSurveyPopupClick("love_it")

        InAppReviewHelper.requestReview(activity)

        dismiss()
    }

    private fun submitFeedback() {
        // Whatever is in the field, including an empty string, is passed on; no length or blank
        // check happens here.
        feedbackCallback.invoke(feedbackInput?.text.toString())

        dismiss()
    }

    private fun showKeyboard() {
        feedbackInput?.requestFocus()
        val inputManager = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(feedbackInput, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun show() {
        super.show()
        // onShow and the show event come after super.show, so they are reported once the dialog
        // has been asked to appear.
        callback.onShow()
        SensorLog.getInstance().trackSurveyPopupShow()
    }
}
