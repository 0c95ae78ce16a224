package com.obvenor.drama.view.membership

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.StoreItem
import com.lib.data.membership.MembershipChoiceInfo
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ComponentMemberChoiceBinding

/**
 * The membership center's "member choice" section: a horizontal row of book covers
 * (MemberChoiceView), each reporting its click position to the listener.
 */
class MemberChoiceComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val mBinding: ComponentMemberChoiceBinding =
        DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.component_member_choice, this, true)

    /**
     * from is the page name the section belongs to; a null or 0 margin keeps the current layout
     * params. showSpecialBackground picks the framed cover style of the item views.
     */
    fun bindData(
        from: String,
        info: MembershipChoiceInfo,
        marginTop: Int?,
        showSpecialBackground: Boolean,
        listener: MemberChoiceView.OnItemClickListener?
    ) {
        if (marginTop != null && marginTop != 0) {
            val layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = marginTop
            this.layoutParams = layoutParams
        }
        val books = info.bookSimpleVoList ?: emptyList()
        mBinding.rvChoice.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        mBinding.rvChoice.adapter = ChoiceAdapter(books, showSpecialBackground, listener)
    }

    private class ChoiceAdapter(
        private val books: List<StoreItem>,
        private val showSpecialBackground: Boolean,
        private val listener: MemberChoiceView.OnItemClickListener?
    ) : RecyclerView.Adapter<ChoiceAdapter.Holder>() {

        class Holder(val view: MemberChoiceView) : RecyclerView.ViewHolder(view)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
            return Holder(MemberChoiceView(parent.context, listener))
        }

        override fun onBindViewHolder(holder: Holder, position: Int) {
            holder.view.bind(books[position], position, showSpecialBackground)
        }

        override fun getItemCount(): Int = books.size
    }
}
