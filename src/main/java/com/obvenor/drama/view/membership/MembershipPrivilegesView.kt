/*
 * Shows one membership privilege as an icon, a title and an arrow, and opens the privilege's link
 * when tapped. Each constructor runs the same setup: it inflates the layout, sets the width, then
 * attaches the click handler. bindItem stores the item that the click handler reads later, so a
 * tap before any bind does nothing. The arrow is shown only when a tap would actually navigate.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import com.lib.data.membership.MembershipPrivilegesItem
import com.lib.data.membership.PointsChannel
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ItemMembershipPrivilegesBinding
import com.obvenor.drama.utils.setThrottledClickListener
import com.therouter.TheRouter
import app.transform.loadImage
import app.util3.dipIntToPx

class MembershipPrivilegesView: ConstraintLayout {
    constructor(context: Context):super(context){
        inflateLayout()
        setupClickListener()
    }

    /**
     * The width is assigned before inflateLayout runs, because inflateLayout reads it when it
     * builds the layout params. Property initializers run before this body, so the default of 0
     * does not overwrite the width.
     */
    constructor(context: Context, preferredWidth: Int):super(context){
        this.preferredWidth = preferredWidth
        inflateLayout()
        setupClickListener()
    }

    constructor(context: Context, attributeSet: AttributeSet?):super(context, attributeSet){
        inflateLayout()
        setupClickListener()
    }

    constructor(context: Context, attributeSet: AttributeSet?, defStyle: Int):super(context, attributeSet, defStyle){
        inflateLayout()
        setupClickListener()
    }

    private fun setupClickListener() {
        // The handler reads this.item when the tap happens, so it always uses the most recently
        // bound item.
        setThrottledClickListener {
            navigateToJumpUrl(this)
        }
    }

    private lateinit var mBinding: ItemMembershipPrivilegesBinding
    private var item: MembershipPrivilegesItem? = null
    private var preferredWidth = 0

    private fun inflateLayout(){
        mBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.item_membership_privileges, this, true)
        // Falls back to 172dp when no width was given
        layoutParams = ConstraintLayout.LayoutParams(if (preferredWidth == 0) dipIntToPx(172) else preferredWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun bindItem(item: MembershipPrivilegesItem?){
        // The item is stored even when it is null, which turns off navigation. The views keep
        // whatever the previous item put in them.
        this.item = item
        if (item != null){
            mBinding.tvPrivilegesTitle.text = item.privilegeTitle
            // This uses the same empty check as navigateToJumpUrl, so the arrow appears exactly
            // when a tap navigates.
            mBinding.ivPrivilegesArrow.visibility = if(item.jumpUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            mBinding.ivPrivilegesIcon.loadImage(item.iconUrl)
        }
    }

    companion object{
        private fun navigateToJumpUrl(privilegeView: MembershipPrivilegesView) {
            privilegeView.item?.apply {
                if (jumpUrl.isNullOrEmpty() == false) {
                    // The `!!` cannot fail here because the empty check above has already excluded
                    // null. The "channel" extra is the ordinal of PointsChannel.Membership.
                    TheRouter.build(jumpUrl!!).withInt(
                        "channel",
                        PointsChannel.Membership.ordinal).navigation(privilegeView.context)
                }
            }
        }
    }
}
