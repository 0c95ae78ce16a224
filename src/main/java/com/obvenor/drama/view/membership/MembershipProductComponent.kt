/*
 * Holds the membership product list in a RecyclerView whose adapter is assigned from outside.
 * Construction sets match-parent width and wrap-content height, then inflates the layout.
 * ProductListener defines the callbacks for countdown, tips, product updates and member-type
 * changes.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.BillingParamsInfo
import com.obvenor.drama.R
import com.obvenor.drama.membership.view.MembershipProductListAdapter as MembershipProductAdapter
import com.obvenor.drama.databinding.ComponentMembershipProductBinding

class MembershipProductComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        inflateLayout()
        // onReady has an empty body, so calling it has no effect.
        onReady()
    }

    private fun inflateLayout(){
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context), R.layout.component_membership_product, this, true
        )
    }

    lateinit var binding: ComponentMembershipProductBinding
    /**
     * This initializer runs after the init block, so any value assigned to adapter during init
     * would be reset to null.
     */
    var adapter: MembershipProductAdapter? = null

    fun onReady() { }

    fun getList(): MutableList<BillingParamsInfo>? {
        // This returns null until a caller assigns adapter.
        return adapter?.itemList
    }

    fun getRecycleView() : RecyclerView {
        // The binding is always set during construction, so this can be called as soon as the view
        // exists.
        return binding.recyclerView
    }


    interface ProductListener{
        fun onProductCountDownFinished()
        fun onProductTipsChanged(tips: String)
        /**
         * This is the only callback with a default empty body, so implementers may skip it. The
         * other three callbacks must be overridden.
         */
        fun onProductInfoUpdated(item: BillingParamsInfo, any: Boolean) {}
        fun onProductMemberTypeChanged(newType: Int, memberType: Int)
    }

}
