/*
 * Shows a full-screen recommendation for the next book and counts down to an automatic hand-off.
 * `showRecommend` fills the views and resets the countdown. `show` starts the entrance animation
 * and posts message 1 after 500 ms. The main-looper Handler then posts message 0 once per second
 * and decrements the count; when the count reaches 1 it calls `listener.onCloseBook(book, true)`.
 * Tapping the close button or pressing back cancels both messages and calls `onPlayBook`, and
 * `skipView` calls `onCloseBook(book, false)`. Confirming a rating also cancels the messages, and
 * `releaseTimer` drops the Handler for good.
 */
package app.dialog

import android.animation.Animator
import android.animation.AnimatorInflater
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat
import app.base.BaseDialog
import app.dimen.WindowInsetsHelper
import app.transform.loadImage
import app.util3.TextViewUtils
import com.lib.data.EndRecommend
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.view.DramaTextView
import com.obvenor.drama.view.RatingStarView
import java.util.Locale

/**
 * Every listener callback goes through `endRecommend?.bookInfo`, so nothing is reported until
 * `showRecommend` has supplied a book.
 */
class EndRecommendDialog2(
    context: Context,
    private val listener: EndRecommendDialog.Listener
    ) : BaseDialog(context, R.style.DMDialogTheme) {

    /**
     * Stays null until `showRecommend`; every read goes through `?.`, so an unset value silently
     * skips callbacks and view text.
     */
    private var endRecommend: EndRecommend? = null

    private var closeButton: ImageView? = null
    private var ratingHint: TextView? = null
    private var actionButton: DramaTextView? = null
    private var skipView: View? = null
    private var ratingStar: RatingStarView? = null
    /**
     * Holds the latest value from `onRatingChanged`; it is passed to the listener only when the
     * rating is confirmed.
     */
    private var rating: Int = 0
    private var descText: DramaTextView? = null
    /**
     * `countdown` is the live value that ticks change, and `configuredCountdown` is the start
     * value kept between recommendations.
     */
    private var countdown = 10
    private var configuredCountdown = 10
    private var countdownText: TextView? = null
    private var playButton: DramaTextView? = null
    private var coverImage: ImageView? = null
    private var bookNameText: TextView? = null

    private var enterAnimator: Animator? = null
    private var timerHandler: Handler? = null

    init {
        setContentView(R.layout.dialog_end_recommend2)
        // Message 1 is the first tick and shows the start value without decrementing. Message 0 is
        // each later one-second tick.
        timerHandler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        // Trace with a count of 10: message 1 at 0.5 s shows 10, message 0 at 1.5
                        // s shows 9, and so on until 9.5 s shows 1. At 10.5 s the count is 1, so
                        // the book is handed to `onCloseBook`.
                        if (countdown > 1) {
                            countdown--
                            updateCountdownText()
                            sendEmptyMessageDelayed(0, 1000L)
                        } else {
                            // countdown finished
                            endRecommend?.bookInfo?.let { listener.onCloseBook(it, true) }
                        }
                    }
                    // With a start value of 1, the else branch runs on the first tick, so the
                    // auto-close fires 0.5 s after `show`.
                    1 -> {
                        if (countdown > 1) {
                            updateCountdownText()
                            sendEmptyMessageDelayed(0, 1000L)
                        } else {
                            endRecommend?.bookInfo?.let { listener.onCloseBook(it, true) }
                        }
                        // Runs on every message 1, in both branches, after the tick has been
                        // handled.
                        listener.onCountdownFinished()
                    }
                }
            }
        }
    }

    override fun onCreate(sam: Bundle?) {
        super.onCreate(sam)
        setupEdgeWindow()
    }

    private fun setupEdgeWindow() {
        window?.apply {
            navigationBarColor = Color.TRANSPARENT
            statusBarColor = Color.TRANSPARENT
            // Lets content draw behind the system bars, which is why `initView` pushes the close
            // button down by the status bar height.
            WindowCompat.setDecorFitsSystemWindows(this, false)
            // Full-screen, as the class says; a floating window would wrap its 0dp views to the close button.
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

            // Load entrance animation
            enterAnimator = AnimatorInflater.loadAnimator(getDialogContext(), R.animator.custom_popup_in_animator)
            // The animator is only started in `show`. Because `Dialog.show` runs `onCreate` first,
            // the animator exists by then.
            enterAnimator!!.setTarget(decorView)
        }
    }

    override fun initConfig() {
        setCanceledOnTouchOutside(false)
        // Back is allowed and handled by `onKeyDismiss`, but touches outside the dialog do
        // nothing.
        setCancelable(true)
    }

    override fun initView() {
        actionButton = findViewById(R.id.reserveView)
        closeButton = findViewById(R.id.closeView)
        countdownText = findViewById(R.id.countdownView)
        coverImage = findViewById(R.id.coverView)
        bookNameText = findViewById(R.id.bookNameView)
        playButton = findViewById(R.id.playButton)
        skipView = findViewById(R.id.skipView)
        ratingHint = findViewById(R.id.ratingHint)
        ratingStar = findViewById(R.id.ratingView)
        ratingStar?.setOnRatingChangedListener(object : RatingStarView.OnRatingChangedListener {
            override fun onRatingConfirmed() {
                listener.onRatingSelected(rating, endRecommend?.ratingConf)
                timerHandler?.removeMessages(0)
                timerHandler?.removeMessages(1)
                // Stops auto-close while the user rates and raises the count to at least 3, so 1
                // or 2 becomes 3 and 5 stays 5. No new tick is posted here.
                if (countdown < 3) {
                    countdown = 3;
                }
            }

            override fun onRatingChanged(i: Int) {
                this@EndRecommendDialog2.rating = i;
            }

        })
        descText = findViewById(R.id.descView)

        val statusBarHeight = WindowInsetsHelper.getStatusBarHeight(getDialogContext())
        // The nullable cast leaves the margin untouched if the button or its params are missing.
        val params = closeButton?.layoutParams as ConstraintLayout.LayoutParams?
        params?.topMargin = statusBarHeight
    }

    override fun initData() {}

    override fun initListener() {
        closeButton?.setOnClickListener { view -> onCloseClicked(view) }
        skipView?.setOnClickListener { view -> onPlayClicked(view) }
        setOnKeyListener { dialog: DialogInterface, keyCode: Int, event: KeyEvent -> onKeyDismiss(dialog, keyCode, event) }
    }

    /**
     * Returns false even after handling back, so the dialog's default key handling still runs
     * afterwards.
     */
    private fun onKeyDismiss(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            timerHandler?.removeMessages(0)
            timerHandler?.removeMessages(1)
            endRecommend?.bookInfo?.let { listener.onPlayBook(it, true) }
            if (isShowing) dismiss()
        }
        return false
    }

    /**
     * Call this before `show`. Each call resets the countdown and overwrites every text and image
     * set by an earlier recommendation.
     */
    fun showRecommend(endRecommend: EndRecommend) {
        this.endRecommend = endRecommend
        // Only a positive countdown replaces the configured value. Null, 0 or a negative value keeps
        // the previous one, 10 by default; each recommendation counts down from it again.
        endRecommend?.countdown?.let { if (it > 0) configuredCountdown = it }
        countdown = configuredCountdown
        // The first text always uses the string resource. `playContent` applies only from the
        // first tick onward.
        TextViewUtils.setStringIfNotEmpty(countdownText, String.format(Locale.ENGLISH, getDialogContext().resources.getString(R.string.drama_str_epc_ep_end_count), countdown))
        // A missing cover URL becomes an empty string, so the default drawable is shown instead.
        coverImage?.let { it.loadImage(endRecommend?.bookInfo?.coverWap ?: "", R.drawable.default_image, R.drawable.default_image) }
        TextViewUtils.setStringIfNotEmpty(bookNameText, endRecommend?.bookInfo?.bookName ?: "")
        TextViewUtils.setStringIfNotEmpty(playButton, endRecommend?.playButtonText)
        TextViewUtils.setStringIfNotEmpty(actionButton, getDialogContext().getString(R.string.drama_str_rating_7_stars))
        TextViewUtils.setStringIfNotEmpty(ratingHint, endRecommend?.ratingConf?.popupTitle ?: "")
    }

    override fun show() {
        super.show()

        enterAnimator?.start()

        // Start the countdown shortly after showing
        timerHandler?.sendEmptyMessageDelayed(1, 500L)
    }


    /**
     * Once the Handler is null, every `timerHandler?.` call is a no-op, so a later `show` will not
     * start a countdown.
     */
    fun releaseTimer() {
        timerHandler?.removeCallbacksAndMessages(null)
        timerHandler = null
    }

    private fun onCloseClicked(view: View) {
        timerHandler?.removeMessages(0)
        timerHandler?.removeMessages(1)
        endRecommend?.bookInfo?.let { listener.onPlayBook(it, true) }
        if (isShowing) dismiss()
    }

    private fun onPlayClicked(view: View) {
        timerHandler?.removeMessages(0)
        timerHandler?.removeMessages(1)
        endRecommend?.bookInfo?.let { listener.onCloseBook(it, false) }
        if (isShowing) dismiss()
    }

    private fun updateCountdownText() {
        // `playContent` is used as a format template with `countdown` as its only argument. If
        // formatting throws, the text falls back to the string resource and the exception is
        // logged.
        if (endRecommend?.playContent != null && endRecommend?.playContent?.length!! > 0) {
            try {
                TextViewUtils.setStringIfNotEmpty(countdownText, String.format(Locale.ENGLISH, endRecommend?.playContent!!, countdown))
            } catch (e: Exception) {
                TextViewUtils.setStringIfNotEmpty(countdownText, String.format(Locale.ENGLISH, getDialogContext().resources.getString(R.string.drama_str_epc_ep_end_count), countdown))
                XlogUtils.logException(e)
            }
        } else {
            TextViewUtils.setStringIfNotEmpty(countdownText, String.format(Locale.ENGLISH, getDialogContext().resources.getString(R.string.drama_str_epc_ep_end_count), countdown))
        }
    }

    /**
     * Shows the given score (null means 0), switches the hint text and locks the stars against
     * further input.
     */
    fun updateRating(integer: Int?) {
        ratingStar?.setRating(integer ?: 0)
        ratingHint?.text = getDialogContext().getString(R.string.drama_str_rating_7_grade)
        ratingStar?.disableRating();
    }

    fun getEndRecommend() = endRecommend
    /**
     * Only clears the stars; it does not re-enable input locked by `updateRating`.
     */
    fun resetRating() {
        ratingStar?.setRating(0)
    }
}
