/*
 * Shows a centred rating dialog that the user cannot cancel by back press or outside tap, where
 * the user picks a star score and types an optional comment capped at 800 characters.
 * showWithConfig shows the window, reports onShow to the callback and fills the stars, hint text
 * and comment from the RatingConf. Star changes then go through updateRating, which keeps
 * selectedRate, the hint and the submit button's look in step. When the window gains focus and the
 * configured userRate is above zero, the soft keyboard is raised for the comment box. Submit hands
 * selectedRate and the comment to callback.onErrorReport without dismissing, while the close icon
 * reports onClose and dismisses.
 */
package app.dialog

import android.app.Activity
import android.content.Context
import android.text.Editable
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.base.BaseDialog
import com.lib.data.RatingConf
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.DramaTextView
import com.obvenor.drama.view.RatingStarView

/**
 * The view fields are filled only in initViews; until then they are null, and every use of them
 * goes through safe calls.
 */
class RatingDialog2(context: Activity, val callback: PlayerCallback) : BaseDialog(context) {

    // Configuration parameters
    var ratingConf: RatingConf? = null

    // UI components
    var closeIcon: ImageView? = null
    var container: ConstraintLayout? = null
    var commentInput: EditText? = null
    var titleView: TextView? = null
    var submitButton: DramaTextView? = null
    var ratingStars: RatingStarView? = null
    var ratingHint: DramaTextView? = null

    // Current selected rating
    var selectedRate: Int = 0

    // Maximum input length
    val maxLength = 800
    init {
        // Inflates the feedback layout that the findViewById lookups in initViews read from.
        setContentView(R.layout.dialog_feedback_rating)
    }


    override fun setupDialog() {
    }

    override fun initViews() {
        // With back press and outside taps both disabled, the dialog is closed through the close
        // icon, which also reports onClose to the callback.
        setCanceledOnTouchOutside(false)
        setCancelable(false)

        // Initialize UI components
        closeIcon = findViewById(R.id.iv_rating_close)
        ratingHint = findViewById(R.id.tv_rating_hint)
        container = findViewById(R.id.container)
        commentInput = findViewById(R.id.et_comment)
        titleView = findViewById(R.id.tv_title)
        submitButton = findViewById(R.id.btn_submit)
        ratingStars = findViewById(R.id.rating_stars)

        // Add character count limit for the input box
        commentInput?.addTextChangedListener(object : android.text.TextWatcher {
            // Guards afterTextChanged against re-entry, because deleting from the Editable inside
            // it fires this watcher again.
            private var isUpdating: Boolean = false
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val length = s?.length ?: 0
                // Any length within the limit hides titleView again, so it stays visible only
                // until the next edit that keeps the text at or under 800 characters.
                if (length <= maxLength) {
                    titleView?.visibility = View.GONE
                }
            }

            override fun afterTextChanged(s: Editable?) {
                if (isUpdating) return
                val editable = s ?: return

                // Text over the limit is cut back to the first 800 characters, so a 900-character
                // paste loses its last 100, and titleView is made visible.
                if (editable.length > maxLength) {
                    isUpdating = true
                    editable.delete(maxLength, editable.length)
                    titleView?.visibility = View.VISIBLE
                    isUpdating = false
                }
            }
        })

        // Set rating change listener
        ratingStars?.setOnRatingChangedListener(object : RatingStarView.OnRatingChangedListener {
            override fun onRatingChanged(rating: Int) {
                // Every star change goes through updateRating so the hint, the submit state and
                // selectedRate stay consistent.
                updateRating(rating)
            }

            // Clearing the stars leaves selectedRate and the submit button as they were.
            override fun onRatingCleared() {
            }
        })
    }

    fun showWithConfig(conf: RatingConf?) {
        super.show()
        callback.onShow()
        // ratingConf has to be stored before updateRating runs, because a rate of 0 reads
        // popupTitle from it.
        this.ratingConf = conf

        // Initialize UI state based on configuration
        val userRate = conf?.userRate ?: 0
        ratingStars?.setRating(userRate)
        updateRating(userRate)
        commentInput?.setText(conf?.comment)
        // Puts the cursor after any prefilled comment.
        commentInput?.setSelection(commentInput?.text?.length ?: 0)
        commentInput?.hint = conf?.placeholder
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)
        // Focus changes do nothing until a config with a non-null userRate has been stored; the
        // check uses the configured rate, not stars picked since.
        val userRate = ratingConf?.userRate ?: return
        if(hasFocus) {
            if(userRate > 0) {
                window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
                // Posting defers the focus request and showSoftInput until after this focus
                // callback has returned.
                commentInput?.post {
                    showKeyboard()
                }
            }
        }
    }

    /**
     * Update UI display based on rating changes
     */
    fun updateRating(rate: Int) {
        // Ratings 1 to 5 map to fixed hint strings; 0 or any other value falls back to the
        // config's popupTitle.
        when (rate) {
            1 -> ratingHint?.text = hostContext.getString(R.string.myt_vote_level_one)
            2 -> ratingHint?.text = hostContext.getString(R.string.myt_vote_level_two)
            3 -> ratingHint?.text = hostContext.getString(R.string.myt_vote_level_three)
            4 -> ratingHint?.text = hostContext.getString(R.string.myt_vote_level_four)
            5 -> ratingHint?.text = hostContext.getString(R.string.myt_vote_level_five)
            else -> {
                ratingHint?.text = ratingConf?.popupTitle
            }
        }

        // Update submit button state based on rating
        submitButton?.alpha = if (rate == 0) 0.5f else 1.0f
        // While no star is chosen, submit is drawn at half opacity and made non-clickable.
        submitButton?.isClickable = rate != 0
        selectedRate = rate
        // Monitor layout changes of ratingHint to set the title to the actual number of lines
        ratingHint?.viewTreeObserver?.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs once after the next layout pass: it fixes ratingHint's height to the height of
            // its text layout, so a two-line hint gets two lines of height, then removes itself;
            // each updateRating call adds a fresh listener.
            override fun onGlobalLayout() {
                val layout = ratingHint?.layout ?: return
                val params = ratingHint?.layoutParams
                params?.height = layout.height
                ratingHint?.layoutParams = params
                ratingHint?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
            }
        })
    }

    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        // No dimming is drawn behind the dialog.
        window?.setDimAmount(0.0f)
        // 77% of the display width, as the app's other centred dialogs (RulesDialog).
        val dm = window?.windowManager?.defaultDisplay
        val layoutParams = window?.attributes
        // The width is truncated to an int, so a 1080 px wide display gives 831 px.
        if (layoutParams != null && dm != null) layoutParams.width = (dm.width * 0.77).toInt()
        window?.setAttributes(layoutParams)
    }

    override fun bindListeners() {
        // Close button click listener
        closeIcon?.setOnClickListener { view ->
            callback.onClose()
            dismiss()
            // Click tracking runs after dismiss, using the tapped view.
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }

        // Submit button click listener
        submitButton?.setThrottledClickListener {
            // Submit passes the current rating and comment text to the callback and leaves the
            // dialog open.
            callback.onErrorReport(selectedRate, commentInput?.text.toString())
        }
    }

    /**
     * Show keyboard
     */
    private fun showKeyboard() {
        // Focus is requested first so the input method attaches to the comment box; SHOW_IMPLICIT
        // makes the request a non-forced one.
        commentInput?.requestFocus()
        val imm = hostContext.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(commentInput, InputMethodManager.SHOW_IMPLICIT)
    }
}
