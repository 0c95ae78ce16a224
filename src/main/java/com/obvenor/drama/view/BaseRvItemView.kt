package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.ViewDataBinding

/**
 * Base of a list row view that shows one item of type T through its layout binding B.
 */
abstract class BaseRvItemView<T, B : ViewDataBinding> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    abstract fun getBinding(): B
}
