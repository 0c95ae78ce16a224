/*
 * Shows an end-of-episode recommendation for one book with an auto-play countdown that ends by
 * handing the book to the Listener. bindRecommend stores the EndRecommend and sets the starting
 * count. show() starts the entry animation and posts the first tick 500 ms later. A main-looper
 * Handler then ticks once a second, redrawing the text through bindPlayContent until the count
 * reaches 1. The play button, the close layout and the back key cancel pending ticks, report the
 * book to the Listener and dismiss, and releaseHandler stops the timer for good.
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
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.WindowCompat

import app.base.BaseDialog
import app.dimen.WindowInsetsHelper
import app.transform.loadImage
import app.util3.TextViewUtils

import com.lib.data.BookInfo
import com.lib.data.EndRecommend
import com.lib.data.RatingConf
import com.lib.log.XlogUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.obvenor.drama.R
import com.obvenor.drama.view.DramaTextView

class EndRecommendDialog(
    context: Context,
    private val listener: Listener,
) : BaseDialog(context, R.style.EndRecommendDialogTheme) {

    /**
     * Callbacks through which the dialog reports what happened to the recommended book; showRating
     * and onRatingSelected are not called by this class.
     */
    interface Listener {
        fun onCountdownFinished()
        fun showRating(popCount: Int, ratingConf: RatingConf)
        fun onPlayBook(bookInfo: BookInfo, replace: Boolean)
        fun onCloseBook(bookInfo: BookInfo, closePlayer: Boolean)
        fun onRatingSelected(score: Int, conf: RatingConf?)
    }

    private var closePlayer: DramaTextView? = null

    private var playContent: ImageView? = null

    private var playDetail: TextView? = null

    private var bookCover: ImageView? = null

    private var bookTitle: TextView? = null

    private var bookDesc: TextView? = null

    private var playText: DramaTextView? = null

    private var dramaCloseLayout: View? = null

    /**
     * Recommendation from the latest bindRecommend; while it is null, ticks and clicks make no
     * Listener call about the book.
     */
    private var endPanelItem: EndRecommend? = null

    private var entryAnimator: Animator? = null

    /**
     * Count currently shown and decremented by the ticks; reset from configuredCountdown on every
     * bindRecommend.
     */
    private var countdown = 3

    /**
     * Last positive countdown taken from an EndRecommend, kept across binds.
     */
    private var configuredCountdown = 3

    /**
     * Null after releaseHandler, which turns every later timer call here into a no-op.
     */
    private var timerHandler: Handler? = null

    init {
        setContentView(R.layout.dialog_end_recommend)
        val looper = Looper.getMainLooper()
        // Message 1 is the first tick posted by show() and message 0 the per-second tick. Trace
        // with a count of 3: at 0.5 s message 1 shows 3, at 1.5 s message 0 shows 2, at 2.5 s it
        // shows 1, and at 3.5 s the count is not above 1, so onCloseBook(book, true) fires once
        // and nothing is rescheduled. The dialog does not dismiss itself on expiry.
        timerHandler = object : Handler(looper) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when (msg.what) {
                    0 -> {
                        if (countdown > 1) {
                            countdown--
                            bindPlayContent()
                            sendEmptyMessageDelayed(0, 1000L)
                        } else {
                            val item = endPanelItem
                            if (item?.bookInfo != null) {
                                listener.onCloseBook(item.bookInfo!!, true)
                            }
                        }
                    }
                    // The first tick shows the starting count without decrementing it, and calls
                    // onCountdownFinished whichever branch runs.
                    1 -> {
                        if (countdown > 1) {
                            bindPlayContent()
                            sendEmptyMessageDelayed(0, 1000L)
                        } else {
                            val item = endPanelItem
                            if (item?.bookInfo != null) {
                                listener.onCloseBook(item.bookInfo!!, true)
                            }
                        }
                        listener.onCountdownFinished()
                    }
                }
            }
        }
    }

    override fun initData() {
    }

    private fun onPlayClicked(view: View) {
        // Both message kinds are removed so a queued tick cannot report the book again after the
        // user's choice.
        timerHandler?.removeMessages(0)
        timerHandler?.removeMessages(1)

        val item = endPanelItem
        if (item?.bookInfo != null) {
            listener.onPlayBook(item.bookInfo!!, true)
        }
        if (isShowing()) {
            dismiss()
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onCloseClicked(view: View) {
        timerHandler?.removeMessages(0)
        timerHandler?.removeMessages(1)

        val item = endPanelItem
        if (item?.bookInfo != null) {
            // The user's close passes false while countdown expiry passes true, so the Listener
            // can tell the two apart.
            listener.onCloseBook(item.bookInfo!!, false)
        }
        if (isShowing()) {
            dismiss()
        }
        
        SensorsDataAutoTrackHelper.trackViewOnClick(view)
    }

    private fun onBackKey(dialog: DialogInterface, keyCode: Int, event: KeyEvent): Boolean {
        // Back plays the book like the play button does, instead of closing it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            timerHandler?.removeMessages(0)
            timerHandler?.removeMessages(1)
            val item = endPanelItem
            if (item?.bookInfo != null) {
                listener.onPlayBook(item.bookInfo!!, true)
            }
            if (isShowing()) {
                dismiss()
            }
        }
        // The key action is not checked, and returning false leaves the event unconsumed.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupEdgeWindow()
    }

    /**
     * Lets the content draw behind transparent status and navigation bars, which is why bindViews
     * pushes the play image down; the entry animator targets the whole decor view and is started
     * in show().
     */
    fun setupEdgeWindow() {
        val win = window
        
        if (win != null) {
            win.setNavigationBarColor(Color.TRANSPARENT)
            win.setStatusBarColor(Color.TRANSPARENT)
            WindowCompat.setDecorFitsSystemWindows(win, false)
            entryAnimator = AnimatorInflater.loadAnimator(context, R.animator.page)
            val view = win.decorView
            entryAnimator!!.setTarget(view)
        }
    }

    override fun bindViews() {
        closePlayer = findViewById(R.id.txt_auto_play_close)
        playContent = findViewById(R.id.img_recommend_play)
        playDetail = findViewById(R.id.txt_auto_play_content)
        bookCover = findViewById(R.id.img_book_cover)
        bookTitle = findViewById(R.id.txt_recommend_book_title)
        bookDesc = findViewById(R.id.txt_recommend_book_desc)
        playText = findViewById(R.id.txt_play_content)
        dramaCloseLayout = findViewById(R.id.layout_drama_close)

        // The status bar height becomes the play image's top margin because the window draws edge
        // to edge.
        val top = WindowInsetsHelper.getStatusBarHeight(context)
        val lp = playContent?.getLayoutParams() as ConstraintLayout.LayoutParams?
        lp?.topMargin = top
    }

    override fun configureDialog() {
        // Taps outside are ignored, while back still reaches onBackKey.
        setCanceledOnTouchOutside(false)
        setCancelable(true)
    }

    override fun bindListeners() {
        playContent?.setOnClickListener { view -> onPlayClicked(view) }
        dramaCloseLayout?.setOnClickListener { view -> onCloseClicked(view) }
        setOnKeyListener { dialog, keyCode, event -> onBackKey(dialog, keyCode, event) }
    }

    override fun show() {
        super.show()
        entryAnimator?.start()
        timerHandler?.sendEmptyMessageDelayed(1, 500L)
    }

    fun getEndRecommend(): EndRecommend? {
        return endPanelItem
    }

    /**
     * Drops every pending tick and the Handler itself; after this, show() starts no countdown and
     * the click handlers have no ticks to cancel.
     */
    fun releaseHandler() {
        timerHandler?.removeCallbacksAndMessages(null)
        timerHandler = null
    }

    fun bindRecommend(item: EndRecommend) {
        endPanelItem = item
        // Only a positive value replaces the configured countdown; otherwise the previous one (3
        // initially) stays, and each bind counts down from it again. Call before show() so the
        // first tick uses it.
        if ((item.countdown ?: 0) > 0) {
            configuredCountdown = item.countdown!!
        }
        countdown = configuredCountdown
        // The local format shows the count at once, before any tick arrives; Locale.ENGLISH keeps
        // the digits ASCII whatever the device locale.
        val countdownText = String.format(java.util.Locale.ENGLISH, hostContext.resources.getString(R.string.txt_auto_forward_count), countdown)
        TextViewUtils.setStringIfNotEmpty(playDetail, countdownText)

        bookCover?.let {
            val cover = item.bookInfo?.coverWap ?: ""
            it.loadImage(cover, R.drawable.ic_drama_default, R.drawable.ic_drama_default)
        }

        TextViewUtils.setStringIfNotEmpty(bookTitle, item.bookInfo?.bookName ?: "")
        TextViewUtils.setStringIfNotEmpty(bookDesc, item.bookInfo?.introduction ?: "")
        TextViewUtils.setStringIfNotEmpty(playText, item.playButtonText)
        TextViewUtils.setStringIfNotEmpty(closePlayer, hostContext.getString(R.string.drama_btn_close))
    }

    /**
     * Redraws the countdown for the current count, preferring the recommendation's own format
     * string. With a playContent of "Next in %d s" and a count of 2 the text becomes "Next in 2
     * s"; a null or empty playContent, or one String.format rejects, falls back to the local
     * format, and only the rejection is logged.
     */
    fun bindPlayContent() {
        val item = endPanelItem
        if (item?.playContent?.isNotEmpty() == true) {
            try {
                val content = String.format(java.util.Locale.ENGLISH, item.playContent!!, countdown)
                TextViewUtils.setStringIfNotEmpty(playDetail, content)
            } catch (e: Exception) {
                val fallback = String.format(java.util.Locale.ENGLISH, hostContext.resources.getString(R.string.txt_auto_forward_count), countdown)
                TextViewUtils.setStringIfNotEmpty(playDetail, fallback)
                XlogUtils.logException(e)
            }
        } else {
            val fallback = String.format(java.util.Locale.ENGLISH, hostContext.resources.getString(R.string.txt_auto_forward_count), countdown)
            TextViewUtils.setStringIfNotEmpty(playDetail, fallback)
        }
    }
}
