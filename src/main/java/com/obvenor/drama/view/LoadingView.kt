package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar

/** Spinner shown over a screen until its content starts (init shows it, reset hides it). */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val progressBar = ProgressBar(context)

    init {
        addView(progressBar, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun init() {
        progressBar.visibility = VISIBLE
        visibility = VISIBLE
    }

    fun reset() {
        progressBar.visibility = GONE
        visibility = GONE
    }
}
