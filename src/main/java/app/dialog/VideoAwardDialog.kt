/*
 * Presents a VideoAward in a centered popup that is 77% of the screen width, showing its title,
 * its award value and an action label that starts with an icon. bindVideoAward fills these views
 * and builds the label as a SpannableString whose first character CenteredImageSpan replaces with
 * the icon. The action button forwards to the unlock listener without dismissing the dialog. The
 * close button runs the close listener and then dismisses. prepareDialog changes nothing, so
 * cancel behaviour keeps the BaseDialog defaults.
 */
package app.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.graphics.drawable.InsetDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.base.BaseDialog
import app.util3.dipIntToPx
import com.lib.data.VideoAward
import com.obvenor.drama.R
import com.obvenor.drama.utils.setThrottledClickListener

/**
 * A dialog that displays a video award with an action button and a close button.
 * Click on the action button triggers onEarnCoinsUnlockListener callback.
 */
class VideoAwardDialog(context: Context) : BaseDialog(context) {

    private var onEarnCoinsUnlockListener: (() -> Unit)? = null

    private var rootView: View? = null
    private var titleView: TextView? = null
    private var awardView: TextView? = null
    private var actionButton: TextView? = null
    private var closeButton: ImageView? = null

    private var videoAward: VideoAward? = null

    init {
        setContentView(R.layout.app_dialog_video_award)
    }

    override fun prepareDialog() {
    }

    override fun initViews() {
        rootView = findViewById(R.id.app_root_frameLayout)
        titleView = findViewById(R.id.app_title_textView)
        awardView = findViewById(R.id.app_award_textView)
        actionButton = findViewById(R.id.app_action_button)
        closeButton = findViewById(R.id.app_close_button)
    }

    fun bindVideoAward(videoAward: VideoAward) {
        this.videoAward = videoAward

        // 设置悬浮框弹出时的标题
        titleView?.text = videoAward.titleText

        // 设置奖励内容
        awardView?.text = videoAward.award.toString()

        // 按钮文案前带有图标，图标右侧留出4dp间距
        val buttonDrawable = ContextCompat.getDrawable(context, R.drawable.ic_video_icon)
        // This adds a 4 dp right inset to the icon, which becomes the gap before the label text.
        val marginEnd = dipIntToPx(4)
        val insetDrawable = InsetDrawable(buttonDrawable, 0, 0, marginEnd, 0)
        // ImageSpan sizes the icon from the drawable's bounds, and these bounds include the 4 dp
        // inset.
        insetDrawable.setBounds(0, 0, insetDrawable.intrinsicWidth, insetDrawable.intrinsicHeight)

        // The leading space is a placeholder character that the image span replaces at index 0 to
        // 1.
        val sb = SpannableString(" ${videoAward.buttonText}")
        val centeredDrawable = CenteredImageSpan(insetDrawable)
        // With INCLUSIVE_EXCLUSIVE, text inserted at index 0 would fall inside the span, but text
        // inserted after the placeholder would not.
        sb.setSpan(centeredDrawable, 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        actionButton?.text = sb
    }

    /**
     * Sets the listener for earn coins unlock action.
     * @param listener Callback invoked when the action button is clicked
     */
    fun setOnEarnCoinsUnlockListener(listener: () -> Unit) {
        onEarnCoinsUnlockListener = listener
    }

    override fun bindClickListeners() {
        actionButton?.setThrottledClickListener { notifyEarnCoinsUnlock() }
        closeButton?.setThrottledClickListener { onCloseClick() }
    }

    /**
     * Optional; if it is null, the close button just dismisses.
     */
    private var onCloseListener: (() -> Unit)? = null

    fun setOnCloseListener(listener: () -> Unit) {
        onCloseListener = listener
    }

    private fun onCloseClick() {
        // The listener runs before dismiss, while the dialog is still showing.
        onCloseListener?.invoke()
        dismiss()
    }

    // Centered, 77% of the screen width
    override fun setupWindow() {
        window?.setGravity(Gravity.CENTER)
        val m = window?.windowManager?.defaultDisplay
        val p = window?.attributes
        if (p != null && m != null) {
            p.width = (m.width * 0.77).toInt()
        }

        window?.attributes = p
    }

    private fun notifyEarnCoinsUnlock() {
        // The dialog is not dismissed here, so whoever receives the callback decides whether to
        // close it.
        onEarnCoinsUnlockListener?.invoke()
    }

    /** Draws the drawable vertically centered on the text line. */
    private class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {
        override fun draw(
            canvas: Canvas,
            text: CharSequence,
            start: Int,
            end: Int,
            x: Float,
            top: Int,
            y: Int,
            bottom: Int,
            paint: Paint
        ) {
            val d = drawable
            val fm = paint.fontMetricsInt
            // This places the icon's vertical middle at the middle of the font's ascent to descent
            // span. With y=50, ascent=-40, descent=10 and a bounds bottom of 30: 50+10-15-25 = 20.
            // The icon then covers 20 to 50, with centre 35, and the text covers 10 to 60, also
            // with centre 35. Integer division can shift the result by a pixel.
            val baselineOffset =
                (y + fm.descent - d.bounds.bottom / 2 - (fm.descent - fm.ascent) / 2).toFloat()
            // Saving and restoring the canvas keeps the translate from moving anything drawn
            // later, and the finally block restores it even if the draw throws.
            val save = canvas.save()
            canvas.translate(x, baselineOffset)
            try {
                d.draw(canvas)
            } finally {
                canvas.restoreToCount(save)
            }
        }
    }
}
