/*
 * Draws one download status indicator. When downloading, it draws a circular progress ring. In
 * other states it draws an icon for done, failed, waiting or paused. updateState is the entry
 * point: it hides the view for NONE, stores the state, and passes a percentage only while
 * downloading. onDraw then picks the ring or an icon from the stored state. onMeasure sizes the
 * view to fit the ring unless the parent fixes the size.
 */
package com.obvenor.drama.download.select

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import app.download.util.percent as toPercent
import app.util3.dipIntToPx
import app.util3.dpToPx
import com.lib.data.download.Progress
import com.lib.data.download.State
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import kotlin.math.max

// the property form the view reads sizes in
private val Float.dpToPx: Float get() = dpToPx(this)
private val Int.dipIntToPx: Int get() = dipIntToPx(this)

class DownloadStateView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val trackColor = Color.parseColor("#33ffffff")
    private val progressColor = Color.parseColor("#ffff375f")

    private val strokeWidth = 2f.dpToPx
    private val progressStrokeWidth = 2f.dpToPx
    private val radius = 6.3f.dpToPx

    private var iconSize = 15.dipIntToPx
    // Writes are ignored unless the state is already DOWNLOADING, so updateState must set state
    // before it sets progress. postInvalidate lets this setter be called off the main thread.
    var progress = 0.0
        set(value) {
            if (state == State.DOWNLOADING) {
                field = value
                postInvalidate()
            }
        }
    private var state: State = State.WAITING

    private val paint = Paint().apply {
        isAntiAlias = true
        isDither = true
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
    }

    // Each icon is drawn in an iconSize square at the top-left corner, without offsetting for
    // padding.
    private fun drawSucceeded(canvas: Canvas) {
        val drawable = context.resources.getDrawable(R.drawable.mesdk_mdrama_ic_downloaded)
        drawable.setBounds(0, 0, iconSize, iconSize)
        drawable.draw(canvas)
    }

    private fun drawState(canvas: Canvas) {
        // Any state not listed here draws nothing. DOWNLOADING never reaches this method because
        // onDraw routes it to the ring.
        when (state) {
            State.SUCCEED -> drawSucceeded(canvas)
            State.FAILED -> drawFailed(canvas)
            State.WAITING, State.QUEUED -> drawWaiting(canvas)
            State.STOPPED, State.CANCELLED, State.TRAFFIC_STOPPED, State.STARTED -> {
                drawStopped(canvas)
            }
            else -> {}
        }
    }

    /**
     * max progress value = 100
     */
    private fun drawDownloading(canvas: Canvas) {
        paint.style = Paint.Style.STROKE
        paint.color = trackColor
        paint.strokeWidth = strokeWidth
        canvas.drawCircle(radius, radius, radius, paint)

        paint.color = progressColor
        paint.strokeWidth = progressStrokeWidth
        // The sweep is a fraction of 360 degrees, starting at -90 (the top) and running clockwise;
        // for example, progress 25 gives a sweep of 0.25 × 360 = 90 degrees.
        val sweepAngle = (progress * 1f / 100) * 360

        canvas.drawArc(
            RectF(0f, 0f, radius * 2, radius * 2),
            -90f,
            sweepAngle.toFloat(),
            false,
            paint
        )
    }

    private fun drawFailed(canvas: Canvas) {
        val drawable = context.resources.getDrawable(R.drawable.mesdk_mdrama_ic_download_err)
        drawable.setBounds(0, 0, iconSize, iconSize)
        drawable.draw(canvas)
    }

    private fun drawWaiting(canvas: Canvas) {
        val drawable = context.resources.getDrawable(R.drawable.mesdk_mdrama_ic_download_waiting)
        drawable.setBounds(0, 0, iconSize, iconSize)
        drawable.draw(canvas)
    }

    private fun drawStopped(canvas: Canvas) {
        val drawable = context.resources.getDrawable(R.drawable.mesdk_mdrama_ic_download_pause)
        drawable.setBounds(0, 0, iconSize, iconSize)
        drawable.draw(canvas)
    }

    fun updateState(state: State, progress: Progress) {
        // For NONE, the view is hidden and the stored state and progress are left untouched.
        visibility = if (state is State.NONE) GONE else VISIBLE

        if (visibility == View.VISIBLE) {
            this.state = state
            if (state == State.DOWNLOADING) {
                XlogUtils.log("DownloadState", "percent: ${progress.toPercent()}")
                this.progress = progress.toPercent()
            }
            invalidate()
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        canvas.save()

        if (this.state == State.DOWNLOADING) {
            // A stroke is centred on its path, so a 2dp ring reaches 1dp beyond its circle. This
            // shift keeps that outer half inside the left and top edges.
            canvas.translate(1.dipIntToPx.toFloat(), 1.dipIntToPx.toFloat())
            drawDownloading(canvas)
        } else {
            drawState(canvas)
        }

        canvas.restore()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val heightMode = MeasureSpec.getMode(heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        // Example size: a 6.3dp radius gives a 12.6dp diameter. Adding the 2dp stroke and 0.4dp
        // gives 15dp plus padding, which is then truncated to whole pixels. Any mode other than
        // EXACTLY is replaced by this fixed size.
        val max = max(progressStrokeWidth, strokeWidth).toFloat()
        var newHeight = heightMeasureSpec
        var newWidth = widthMeasureSpec

        if (heightMode != MeasureSpec.EXACTLY) {
            newHeight =
                MeasureSpec.makeMeasureSpec(
                    (paddingTop + paddingBottom + radius * 2 + max + 0.4f.dpToPx).toInt(),
                    MeasureSpec.EXACTLY
                )
        }

        if (widthMode != MeasureSpec.EXACTLY) {
            newWidth = MeasureSpec.makeMeasureSpec(
                (paddingLeft + paddingRight + radius * 2 + max + 0.4f.dpToPx).toInt(),
                MeasureSpec.EXACTLY
            )
        }

        super.onMeasure(newWidth, newHeight)
    }
}
