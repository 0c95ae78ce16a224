package com.obvenor.drama.view.store

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The inner list of a small-grid column. Exposure reporting (ViewExtKt) tells it apart from the
 * feed's cards by this type.
 */
class StoreSmallGridRecyclerview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr)
