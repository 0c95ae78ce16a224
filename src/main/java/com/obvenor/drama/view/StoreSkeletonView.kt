/*
 * Shows a placeholder skeleton screen with a shine image that sweeps horizontally in an endless
 * loop while the view is visible and attached. A ValueAnimator drives the image's left margin.
 * startSkeleton and stopSkeleton toggle visibility and the animator, guarded by the shared
 * shouldAnimate flag, and the window attach and detach callbacks call them.
 */
package com.obvenor.drama.view

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.obvenor.drama.R
import app.dimen.DimenUtils as DimensionUtils

class StoreSkeletonView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var skeletonFling: ImageView
    private var animator: ValueAnimator? = null
    private var shouldAnimate = true

    /**
     * Raw pixels, not converted from dp, applied as the shine's left margin after a stop.
     */
    private var resetLeftMargin: Int = -200

    init {
        initView()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.view_store_skeleton, this, true)
        setBackgroundColor(resources.getColor(R.color.color_FAFAFA, context.theme))
        skeletonFling = findViewById(R.id.skeletonFling)
        setupAnimator()
    }

    fun setupAnimator() {
        animator = ValueAnimator.ofInt(0, DimensionUtils.dpToPx(320)).apply {
            duration = 3000
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            interpolator = LinearInterpolator()
            addUpdateListener { animation ->
                updateFlingPosition(animation)
            }
        }
    }

    // Moves the shine image across the skeleton by changing its left margin
    private fun updateFlingPosition(animation: ValueAnimator) {
        // With P the pixel value of 320dp, the margin runs from -2P at value 0 to 6P at value P
        // and crosses 0 at P/4. The shine therefore starts well left of the view and ends far past
        // it.
        val value = (animation.animatedValue as Int) * 8 - 2 * DimensionUtils.dpToPx(320)
        val layoutParams =
            skeletonFling.layoutParams as LayoutParams
        layoutParams.leftMargin = value
        skeletonFling.layoutParams = layoutParams
    }

    fun startSkeleton() {
        // While shouldAnimate is true, this only proceeds for a view that is already VISIBLE. Once
        // stopSkeleton has cleared the flag, it shows the view and restarts the sweep.
        if (shouldAnimate && visibility != VISIBLE) {
            return
        }
        visibility = VISIBLE
        shouldAnimate = true
        animator?.let {
            if (!it.isRunning) {
                it.start()
            }
        }
    }

    fun stopSkeleton() {
        if (!shouldAnimate) return
        visibility = GONE
        shouldAnimate = false
        animator?.let {
            if (it.isRunning) {
                it.cancel()
                // The margin is reset only when the animator was running at stop time.
                resetSkeletonPosition()
            }
        }
    }

    private fun resetSkeletonPosition() {
        val lp =
            skeletonFling.layoutParams as LayoutParams
        lp.leftMargin = resetLeftMargin
        skeletonFling.layoutParams = lp
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (shouldAnimate) {
            startSkeleton()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // stopSkeleton clears shouldAnimate, so reattaching does not restart the sweep;
        // startSkeleton must be called again.
        stopSkeleton()
    }
}
