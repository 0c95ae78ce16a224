/*
 * Draws an indeterminate loading bar made of a full-width track line, painted with fillHelper, and
 * a centered segment painted with strokeHelper. A ValueAnimator repeats 0 to 1 endlessly and hands
 * each frame's eased value to strokeHelper, then redraws. The animator is configured in init and
 * again on attach, and cancelled when the view is hidden or detached. resumeWhenVisible records
 * that it should restart on return, and stopAnimator clears that flag, so hiding or re-attaching
 * alone will not restart it.
 */
package com.obvenor.drama.uiwidget

import helper.PaintHolder
import helper.ToastUtil

import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

import com.obvenor.drama.R

class ProgressBarLoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {
    var viewWidth = 0f
    var viewHeight = 0f
    var resumeWhenVisible = false
    var strokeHelper = ToastUtil()
    var fillHelper = PaintHolder()
    var animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f)
    var interpolator = TimeInterpolator { input: Float -> progressCurve(input) }

    companion object {
        // Fast during the first half of the cycle, slow during the second half
        fun progressCurve(input: Float): Float {
            // Covers 90% of the progress in the first half: 0.25 maps to 0.45, both branches give
            // 0.9 at 0.5, and 1.0 maps to 1.0.
            return if (input < 0.5) input * 1.8f else input * 0.2f + 0.8f
        }
        /**
         * Passes the view width and the eased fraction to strokeHelper, then invalidates so onDraw
         * uses the updated length and paint.
         */
        fun onAnimationUpdate(view: ProgressBarLoadingView, animation: ValueAnimator) {
            val animatedValue = animation.animatedValue as Float
            view.strokeHelper.updateLineLength(view.viewWidth, animatedValue)
            view.strokeHelper.updatePaint(view.viewWidth, animatedValue)
            view.invalidate()
        }
    }

    fun setupAnimator() {
        animator.apply {
            // Restarts from 0 every cycle, 600 ms per cycle unless setDuration changes it.
            repeatMode = ValueAnimator.RESTART
            repeatCount = ValueAnimator.INFINITE
            duration = 600
            interpolator = this@ProgressBarLoadingView.interpolator
            addUpdateListener { onAnimationUpdate(this@ProgressBarLoadingView, it) }
        }
    }

    fun removeAnimatorListeners() {
        animator.removeAllUpdateListeners()
    }

    fun startAnimator() {
        animator.start()
    }

    fun stopAnimator() {
        resumeWhenVisible = false
        animator.cancel()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setupAnimator()
        // Restarts only if detaching or hiding interrupted a running animation and the view is
        // visible now.
        if (resumeWhenVisible && visibility == VISIBLE && !animator.isStarted) animator.start()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (animator.isRunning) {
            animator.cancel()
            resumeWhenVisible = true
        }
        // Attach registers the update listener again through setupAnimator.
        removeAnimatorListeners()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Both lines sit on the vertical center. The segment spans width/2 ± length/2, e.g. width
        // 200 and length 80 draw it from 60 to 140.
        canvas.drawLine(0f, viewHeight / 2f, viewWidth, viewHeight / 2f, fillHelper.getPaint())
        canvas.drawLine(viewWidth / 2f - strokeHelper.getLineLength() / 2f, viewHeight / 2f, viewWidth / 2f + strokeHelper.getLineLength() / 2f, viewHeight / 2f, strokeHelper.getPaint())
    }

    override fun onSizeChanged(w: Int, h: Int, oldW: Int, oldH: Int) {
        super.onSizeChanged(w, h, oldW, oldH)
        viewWidth = w.toFloat()
        viewHeight = h.toFloat()
        // The segment's stroke width equals the view height, so it fills the bar vertically.
        strokeHelper.getPaint().strokeWidth = viewHeight
    }

    // Pauses the animation while hidden and resumes it once visible again
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        if (visibility != VISIBLE) {
            if (animator.isRunning) {
                animator.cancel()
                resumeWhenVisible = true
            }
        } else if (resumeWhenVisible) {
            // A cancelled animator does not keep its place, so resuming begins a fresh cycle.
            animator.start()
        }
    }

    init {
        // Index 0 is passed to setMaxLength with a default of 100. Indexes 1 and 2 are color
        // strings for Color.parseColor, and index 3 is the track stroke width with a default of 3.
        val temp = context.obtainStyledAttributes(attrs, R.styleable.ProgressBarLoadingView)
        strokeHelper.apply {
            setMaxLength(temp.getDimension(0, 100f))
            setLineLength(getMaxLength())
            setColor(Color.parseColor(temp.getString(1)))
            getPaint().color = getColor()
        }
        fillHelper.getPaint().apply {
            this.style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
            strokeWidth = temp.getDimension(3, 3f)
            color = Color.parseColor(temp.getString(2))
        }
        temp.recycle()
        strokeHelper.getPaint().apply {
            style = Paint.Style.FILL_AND_STROKE
            isAntiAlias = true
        }
        setupAnimator()
    }

    fun setDuration(duration: Long) {
        // Non-positive durations are ignored.
        if (duration > 0) animator.duration = duration
    }
}
