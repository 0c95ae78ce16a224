/*
 * Touches are turned into a star count by applyTouch, which stores it, redraws through updateStars
 * and fires onRatingChanged only when the count changes. ACTION_DOWN adds the start callback and
 * ACTION_UP the confirm or clear callback. setRating clamps to 0..5 and redraws without telling
 * the listener. After disableRating, onTouchEvent returns false, so touches go to the parent.
 */
package com.obvenor.drama.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.LinearLayout

/**
 * Row of five stars rated by touch: a press reports the start, sliding or tapping sets the value
 * (the star under the finger and all before it), lifting the finger confirms it (or reports the
 * rating cleared when it is 0). disableRating() locks the stars at their value.
 */
class RatingStarView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    interface OnRatingChangedListener {
        fun onRatingStart() {}
        fun onRatingChanged(value: Int) {}
        fun onRatingConfirmed() {}
        fun onRatingCleared() {}
    }

    private val stars = List(STAR_COUNT) { ImageView(context) }
    private var listener: OnRatingChangedListener? = null
    private var rating = 0
    private var enabledRating = true

    init {
        orientation = HORIZONTAL
        stars.forEach { addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f)) }
        updateStars()
    }

    fun setOnRatingChangedListener(listener: OnRatingChangedListener?) {
        this.listener = listener
    }

    fun setRating(value: Int) {
        rating = value.coerceIn(0, STAR_COUNT)
        updateStars()
    }

    fun getRating(): Int = rating

    fun disableRating() {
        enabledRating = false
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A zero width would make applyTouch divide by zero.
        if (!enabledRating || width == 0) return false
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                listener?.onRatingStart()
                applyTouch(event.x)
            }
            MotionEvent.ACTION_MOVE -> applyTouch(event.x)
            MotionEvent.ACTION_UP -> {
                applyTouch(event.x)
                if (rating == 0) listener?.onRatingCleared() else listener?.onRatingConfirmed()
            }
        }
        // Claiming ACTION_DOWN is what makes the MOVE and UP events arrive here.
        return true
    }

    private fun applyTouch(x: Float) {
        val ltr = layoutDirection != LAYOUT_DIRECTION_RTL
        // In right-to-left layouts the first star is on the right, so distance is measured from
        // the right edge.
        val pos = if (ltr) x else width - x
        // Width 500 and x 230 give 2.3, truncated to 2, plus 1, so 3 stars. x 600 gives 7, clamped
        // to 5. A rating of 0 needs pos below zero, and at least a full star width out: pos -100
        // gives -1, plus 1, so 0, while pos -10 still gives 1.
        val value = (pos / width * STAR_COUNT).toInt().plus(1).coerceIn(if (pos < 0) 0 else 1, STAR_COUNT)
        if (value != rating) {
            rating = value
            updateStars()
            listener?.onRatingChanged(value)
        }
    }

    private fun updateStars() {
        // Stars with an index below the rating show as on. Rating 3 lights indexes 0, 1 and 2.
        stars.forEachIndexed { i, star ->
            star.setImageResource(if (i < rating) android.R.drawable.btn_star_big_on else android.R.drawable.btn_star_big_off)
        }
    }

    private companion object {
        const val STAR_COUNT = 5
    }
}
