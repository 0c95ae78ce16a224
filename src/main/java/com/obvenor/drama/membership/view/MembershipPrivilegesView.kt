/*
 * Displays membership privileges in a vertical list, with an optional title and a points entry
 * that opens the membership screen on its points tab. Construction inflates the layout, sets up
 * the adapter and wires the points clicks. bind caches the privileges info and sets the outer
 * padding. It then calls updateStyle, which sets the header, list background, padding and spacing
 * decoration for the chosen style, and submitItemsByType, which picks the item list for the member
 * type. updatePrivileges skips the cache and pushes items directly. Every style argument is
 * compared with PrivilegesStyle ordinals.
 */
package com.obvenor.drama.membership.view

import app.util3.dipIntToPx
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.lib.data.membership.MembershipChannel
import com.lib.data.membership.MembershipPrivilegesInfo
import com.lib.data.membership.MembershipPrivilegesItem
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewMembershipPrivilegesBinding
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.setThrottledClickListener

class MembershipPrivilegesView : ConstraintLayout {

    /**
     * Stays null until initView inflates the layout, so every access goes through a safe call.
     */
    private var binding: ViewMembershipPrivilegesBinding? = null
    /**
     * Cached by bind so that submitItemsByType can later pick items for a different member type
     * without the info being passed again.
     */
    private var privilegesInfo: MembershipPrivilegesInfo? = null
    /**
     * The adapter's lambda reads this property each time it fires, so assigning a new callback
     * after construction still takes effect.
     */
    var callback: (() -> Unit)? = null

    var adapter: MembershipPrivilegesAdapter? = null

    /**
     * The other two constructors delegate here. The binding must exist before bindClickListeners
     * runs, or the points listeners would silently not attach.
     */
    constructor(context: Context, attrs: AttributeSet?, callback: (() -> Unit)?) : super(
        context,
        attrs
    ) {
        this.callback = callback
        initView()
        bindClickListeners()
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, null)

    constructor(context: Context, callback: (() -> Unit)?) : this(
        context,
        null,
        callback
    )

    private fun initView() {
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Attaching to this view makes the inflated layout's root its child, so this view hosts
        // the title, points and list directly.
        binding = DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.view_membership_privileges,
            this,
            true
        )
        setBackgroundColor(resources.getColor(R.color.gray_F2F3F4))
        adapter = MembershipPrivilegesAdapter {
            callback?.invoke()
        }
        binding?.rvPrivileges?.layoutManager = LinearLayoutManager(context).apply {
            orientation = LinearLayoutManager.VERTICAL
        }
        binding?.rvPrivileges?.adapter = adapter
        // With no item animator, replacing the whole list does not animate item changes.
        binding?.rvPrivileges?.itemAnimator = null
    }

    private fun bindClickListeners() {

        // The text and the icon open the same screen, passing the Points enum's ordinal as the
        // channel index.
        binding?.tvPoints?.setThrottledClickListener {
            // 跳转积分页面
            JumpUtils.openMembership(context, MembershipChannel.Points.ordinal)
        }

        binding?.ivPoints?.setThrottledClickListener {
            // 跳转积分页面
            JumpUtils.openMembership(context, MembershipChannel.Points.ordinal)
        }
    }

    /**
     * A null info returns before anything changes, keeping the previous cache, padding and items.
     * Only the MEMBER style gets an 8dp top padding on the whole view.
     */
    fun bind(
        privilegesInfo: MembershipPrivilegesInfo?,
        description: String?,
        memberType: Int?,
        secondaryMemberType: Int?,
        style: Int
    ) {
        if (privilegesInfo == null) {
            return
        }
        this.privilegesInfo = privilegesInfo
        if (style == PrivilegesStyle.MEMBER.ordinal) {
            setPaddingRelative(0, dipIntToPx(8), 0, 0)
        } else {
            setPaddingRelative(0, 0, 0, 0)
        }
        updateStyle(description, style)
        submitItemsByType(memberType, style)
    }

    /**
     * Each group whose memberType equals the argument replaces the adapter's items, so if two
     * groups match, the later one wins. A null memberType matches only groups with a null type.
     * With no match, or an empty or missing list, the adapter keeps its current items.
     */
    fun submitItemsByType(memberType: Int?, style: Int) {
        privilegesInfo?.privilegesInMembershipHomeList?.takeIf {
            it.isNotEmpty()
        }?.forEach {
            if (memberType == it.memberType) {
                it.membershipPrivilegesInfoItemList?.let {
                    // Non-member style A only lists privileges flagged with showPrivilege == 1
                    val items = if (style == PrivilegesStyle.NOT_MEMBER_A.ordinal) {
                        it.filter { item -> item.showPrivilege == 1 }
                    } else {
                        it
                    }
                    adapter?.replaceItems(items, true)
                }
            }
        }
    }

    /**
     * Decorations are removed before one is added, so repeated calls keep exactly one spacing
     * decoration instead of stacking. A style value matching none of the three branches leaves
     * every view unchanged but is still passed to the adapter.
     */
    fun updateStyle(description: String?, style: Int) {
        if (style == PrivilegesStyle.MEMBER.ordinal) {
            binding?.tvTitle?.run {
                visibility = View.VISIBLE
                text = description
            }
            binding?.tvPoints?.visibility = View.GONE
            binding?.ivPoints?.visibility = View.GONE

            binding?.rvPrivileges?.background =
                resources.getDrawable(R.drawable.shape_vip_privileges_bg_radius_16dp)
            binding?.rvPrivileges?.setPaddingRelative(
                dipIntToPx(12),
                dipIntToPx(8),
                dipIntToPx(12),
                dipIntToPx(8)
            )
            removePrivilegeDecorations()
            binding?.rvPrivileges?.addItemDecoration(PrivilegeItemDecoration())

        } else if (style == PrivilegesStyle.NOT_MEMBER_A.ordinal) {
            removePrivilegeDecorations()
            binding?.tvTitle?.visibility = View.GONE
            binding?.tvPoints?.visibility = View.GONE
            binding?.ivPoints?.visibility = View.GONE

            binding?.rvPrivileges?.background = null
            binding?.rvPrivileges?.setPaddingRelative(0, 0, 0, 0)
        } else if (style == PrivilegesStyle.POINTS_NOT_MEMBER.ordinal) {
            binding?.tvTitle?.run {
                visibility = View.VISIBLE
                text = description
            }
            binding?.tvPoints?.visibility = View.VISIBLE
            binding?.ivPoints?.visibility = View.VISIBLE

            binding?.rvPrivileges?.background =
                resources.getDrawable(R.drawable.shape_vip_privileges_bg_radius_16dp)
            binding?.rvPrivileges?.setPaddingRelative(
                dipIntToPx(12),
                dipIntToPx(8),
                dipIntToPx(12),
                dipIntToPx(8)
            )
            removePrivilegeDecorations()
            binding?.rvPrivileges?.addItemDecoration(PrivilegeItemDecoration())
        }
        adapter?.setStyle(style)
    }

    /**
     * Null items make this a no-op. The title and points are set visible first, but updateStyle
     * then overrides them for known styles. For example, MEMBER hides the points again, while an
     * unknown style leaves them shown. The cached privilegesInfo is not updated.
     */
    fun updatePrivileges(privilegesItems: List<MembershipPrivilegesItem>?, description: String?, style: Int) {
        if (privilegesItems == null) {
            return
        }
        binding?.tvTitle?.text = description
        binding?.tvPoints?.visibility = View.VISIBLE
        binding?.ivPoints?.visibility = View.VISIBLE
        updateStyle(description, style)
        adapter?.replaceItems(privilegesItems, true)
    }

    private fun removePrivilegeDecorations() {
        val rv = binding?.rvPrivileges ?: return
        // Walking from the last index down means each removal only shifts entries already checked.
        // Decorations of other types stay attached.
        for (i in rv.itemDecorationCount - 1 downTo 0) {
            if (rv.getItemDecorationAt(i) is PrivilegeItemDecoration) {
                rv.removeItemDecorationAt(i)
            }
        }
    }
}
