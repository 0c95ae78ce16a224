/*
 * Builds a flat, left-aligned Button styled for the privacy view. The init block fixes size,
 * padding, background and text colour from resources. setActionIcon places an optional icon on the
 * right, scaled to fit a 24 dp box and tinted. Touch events are passed to DetectTouchUtils before
 * normal dispatch.
 */
package io.bidmachine.rendering.internal.view.privacy

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.MotionEvent
import android.widget.Button
import util.dpToPx
import util.getColorCompat
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.obvenor.drama.R

class ActionButton(context: Context) : Button(context) {

    init {
        isAllCaps = false
        minHeight = context.dpToPx(40f)
        minWidth = 0
        gravity = Gravity.START or Gravity.CENTER_VERTICAL
        includeFontPadding = false
        elevation = 0f
        // With elevation at zero and no state list animator, the button neither lifts nor casts a
        // shadow when pressed.
        stateListAnimator = null

        val horizontalPadding = context.dpToPx(24f)
        val verticalPadding = context.dpToPx(10f)
        val drawablePadding = context.dpToPx(8f)

        //setup view paddings and icon padding
        setPadding(
            horizontalPadding,
            verticalPadding,
            horizontalPadding,
            verticalPadding
        )
        compoundDrawablePadding = drawablePadding

        //setup background
        setBackgroundResource(R.drawable.bm_bg_privacy_button)

        //setup text color
        setTextColor(context.getColorCompat(R.color.bm_privacy_button_text_color))
    }

    /**
     * Only bitmap drawables are scaled. Others, and bitmaps already exactly 24 dp square, come
     * back unchanged. Both axes use the smaller ratio, so the aspect ratio is kept and small
     * bitmaps are enlarged. Example: a 96x48 px bitmap with 24 dp = 48 px gives ratios 0.5 and
     * 1.0, so the result is 48x24.
     */
    fun Drawable.scaleDrawable(): Drawable {
        if (this !is BitmapDrawable) {
            return this
        }
        val bitmap = bitmap
        val sizeInPx = context.dpToPx(24f)
        val width = bitmap.width
        val height = bitmap.height
        if (width == sizeInPx && height == sizeInPx) {
            return this
        }
        val ratioByWidth = sizeInPx.toFloat() / width
        val ratioByHeight = sizeInPx.toFloat() / height
        val ratio = minOf(ratioByWidth, ratioByHeight)
        return BitmapDrawable(
            context.resources,
            Bitmap.createScaledBitmap(
                bitmap,
                (width * ratio).toInt(),
                (height * ratio).toInt(),
                true
            )
        )
    }

    fun setActionIcon(iconDrawable: Drawable?) {
        val color = context.getColorCompat(R.color.bm_privacy_button_icon_color)
        setCompoundDrawablesWithIntrinsicBounds(
            null, null,
            iconDrawable?.scaleDrawable()?.mutate()?.apply {
                setTint(color)
            },
            null
        )
    }

    override fun dispatchTouchEvent(me: MotionEvent): Boolean {
        DetectTouchUtils.viewOnTouch("io.bidmachine", this, me)
        return super.dispatchTouchEvent(me)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if (1 == 0) {
            setMeasuredDimension(0, 0)
            return
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
    }

}
