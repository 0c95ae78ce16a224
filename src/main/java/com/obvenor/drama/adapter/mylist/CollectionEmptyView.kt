/*
 * A card shown for an empty collection: it inflates view_collection_empty into itself and displays
 * the hint text from a CollectionHintModel.
 */
package com.obvenor.drama.adapter.mylist

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewCollectionEmptyBinding
import com.obvenor.drama.model.CollectionHintModel

class CollectionEmptyView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
):ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * With attachToRoot set to true, the inflated layout is added as this view's child.
     */
    private val binding =DataBindingUtil.inflate<ViewCollectionEmptyBinding>(LayoutInflater.from(context),R.layout.view_collection_empty, this,true)

    init {
        // Takes the full width of its parent and wraps its height.
        this.layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    fun bindHint(model: CollectionHintModel){
        binding?.tvHint?.text = model.hint
    }
}
