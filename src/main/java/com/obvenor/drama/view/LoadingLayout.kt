package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** Store page loading state: holds the skeleton and runs its shine while the page loads. */
class LoadingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val skeletonView = StoreSkeletonView(context)

    init {
        addView(skeletonView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    fun startLoading() {
        visibility = VISIBLE
        skeletonView.startSkeleton()
    }

    fun stopLoading() {
        skeletonView.stopSkeleton()
        visibility = GONE
    }
}
