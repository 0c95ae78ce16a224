/*
 * Builds the bar in code and keeps it hidden until show. The auto-hide countdown lives in two
 * fields: remainingMillis, the time still left, and shownAt, the uptime when the current wait was
 * posted. show seeds them from the record, pause folds the elapsed time into remainingMillis,
 * resume posts a new wait for what is left, and hide clears it. setBookInfo must come before show,
 * since show reads showTime from the stored record; with no record, or a showTime of zero or less,
 * the bar stays until hidden.
 */
package com.obvenor.drama.view

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.dimen.DimenUtils
import com.bumptech.glide.Glide
import com.lib.data.HomeContinue
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * Store page bar offering to continue the last watched drama (cover, name, progress, close).
 * It hides itself after the record's showTime seconds; pause/resume stop and restart that countdown
 * with the time that was left, release drops it.
 */
class ContinueWatchingPromptView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val coverView = ImageView(context)
    private val nameView = TextView(context)
    private val progressView = TextView(context)
    private val closeView = ImageView(context)
    private var info: HomeContinue? = null
    private var onContinueClick: ((HomeContinue?) -> Unit)? = null
    private var onCloseClick: (() -> Unit)? = null
    /**
     * Zero means no auto-hide is pending; startCountdown then posts nothing.
     */
    private var remainingMillis = 0L
    private var shownAt = 0L
    private val hideRunnable = Runnable { hide() }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val pad = DimenUtils.dp(context, 8)
        setPadding(pad, pad, pad, pad)
        coverView.scaleType = ImageView.ScaleType.CENTER_CROP
        addView(coverView, LayoutParams(DimenUtils.dp(context, 36), DimenUtils.dp(context, 48)))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        nameView.maxLines = 1
        nameView.ellipsize = TextUtils.TruncateAt.END
        texts.addView(nameView)
        texts.addView(progressView)
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { marginStart = pad })
        closeView.setImageResource(android.R.drawable.ic_menu_close_clear_cancel)
        addView(closeView, LayoutParams(DimenUtils.dp(context, 24), DimenUtils.dp(context, 24)))
        // The whole bar is the continue target; the close icon has its own listener, so its taps
        // do not also trigger continue.
        setThrottledClickListener { onContinueClick?.invoke(info) }
        closeView.setOnClickListener { onCloseClick?.invoke() }
        visibility = GONE
    }

    fun setBookInfo(hc: HomeContinue) {
        info = hc
        val recently = hc.recently
        nameView.text = recently?.bookName
        progressView.text = recently?.lastChapterName
        Glide.with(context).load(recently?.cover).into(coverView)
    }

    fun setOnContinueClickListener(listener: (HomeContinue?) -> Unit) {
        onContinueClick = listener
    }

    fun setOnCloseClickListener(listener: () -> Unit) {
        onCloseClick = listener
    }

    fun show() {
        visibility = VISIBLE
        removeCallbacks(hideRunnable)
        val seconds = info?.showTime ?: 0
        // For example, a showTime of 5 gives 5000 ms.
        remainingMillis = if (seconds > 0) seconds * 1000L else 0L
        startCountdown()
    }

    fun hide() {
        removeCallbacks(hideRunnable)
        remainingMillis = 0L
        visibility = GONE
    }

    fun pause() {
        // There is nothing to pause when the bar is hidden or no countdown runs.
        if (visibility != VISIBLE || remainingMillis <= 0L) return
        removeCallbacks(hideRunnable)
        // For example, 5000 ms left and a pause 2000 ms after posting leave 3000 ms. The floor of
        // 1 keeps a countdown that has already run out alive, so resume still posts it and the bar
        // hides at once instead of staying forever.
        remainingMillis = (remainingMillis - (SystemClock.uptimeMillis() - shownAt)).coerceAtLeast(1L)
    }

    fun resume() {
        if (visibility != VISIBLE) return
        removeCallbacks(hideRunnable)
        startCountdown()
    }

    /**
     * Drops the pending hide and both listeners but leaves the visibility as it is.
     */
    fun release() {
        removeCallbacks(hideRunnable)
        onContinueClick = null
        onCloseClick = null
    }

    private fun startCountdown() {
        if (remainingMillis <= 0L) return
        shownAt = SystemClock.uptimeMillis()
        postDelayed(hideRunnable, remainingMillis)
    }
}
