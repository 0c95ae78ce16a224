/*
 * Membership privileges section: a ConstraintLayout holding a title, a two-column RecyclerView
 * grid of privilege items and a detail link. The constructor inflates the binding and configures
 * the grid before wiring the detail text and arrow, both of which open the membership screen on
 * the Points channel. showPrivileges then fills the title and the list on demand.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.GridLayoutManager
import com.lib.data.membership.MembershipChannel
import com.lib.data.membership.MembershipPrivilegesItem
import com.obvenor.drama.R
import com.obvenor.drama.adapter.membership.MembershipPrivilegesAdapter
import com.obvenor.drama.databinding.ComponentMembershipPrivilegesBinding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.view.itemdecoration.PrivilegesDecoration
import app.util3.dipIntToPx

class MembershipPrivilegesComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    private lateinit var binding: ComponentMembershipPrivilegesBinding
    private var adapter: MembershipPrivilegesAdapter? = null
    private val mContext: Context = context

    init {
        // Must stay before bindClickListeners, which reads the lateinit binding assigned here.
        initRecyclerView()
        bindClickListeners()
    }

    private fun initRecyclerView() {
        // 设置整个组件的布局参数
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val layoutInflater = LayoutInflater.from(mContext)
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.component_membership_privileges, this, true)
        adapter = MembershipPrivilegesAdapter()
        // 创建 LayoutManager（固定列数为2）
        val layoutManager = GridLayoutManager(mContext, 2).apply {
            orientation = GridLayoutManager.VERTICAL
        }

        // 配置 RecyclerView
        binding.rvPrivileges.apply {
            setLayoutManager(layoutManager)
            addItemDecoration(PrivilegesDecoration(8.dipIntToPx())) // 内部项间距
            setAdapter(this@MembershipPrivilegesComponent.adapter)
            // With no item animator, list updates appear without the default change animations.
            setItemAnimator(null)
            setItemViewCacheSize(4)
            setHasFixedSize(true)
        }
    }

    fun showPrivileges(list: List<MembershipPrivilegesItem>?, title: String?) {
        // A null list returns without touching the title or the detail link; an empty list still
        // shows the link.
        if (list == null) return

        binding.tvTitle.text = title
        binding.tvDetail.visibility = View.VISIBLE
        binding.ivDetailArrow.visibility = View.VISIBLE
        adapter?.submitList(list, true)

        // Each column gets half of the RecyclerView's current width, so 720px gives 360px; before
        // layout the width is 0, so the column width is 0 too.
        adapter?.setColumnWidth(binding.rvPrivileges.width / 2)
        // Returns the grid to its first item after new data is submitted.
        binding.rvPrivileges.smoothScrollToPosition(0)
    }

    /**
     * The text and the arrow share one destination, so tapping either opens the Points channel.
     */
    fun bindClickListeners() {
        binding.tvDetail.setThrottledClickListener {
            // 跳转到积分页面
            JumpUtils.openMembership(mContext, MembershipChannel.Points.ordinal)
        }

        binding.ivDetailArrow.setThrottledClickListener {
            // 跳转到积分页面
            JumpUtils.openMembership(mContext, MembershipChannel.Points.ordinal)
        }
    }
}
