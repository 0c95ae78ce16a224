/*
 * Renders one membership privilege row: a title, an icon picked by privilege type, an optional
 * jump arrow and jump text, and an optional divider line. The constructors inflate the
 * data-binding layout and attach a throttled click listener. bind() then stores the item and
 * style, fills the views and sizes the row by style. The click handler and updateIcon() both read
 * the stored item, so they reflect whatever bind() last stored.
 */
package com.obvenor.drama.membership.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.databinding.DataBindingUtil
import app.util3.dipIntToPx
import com.lib.data.membership.MembershipPrivilegesItem
import com.lib.data.membership.PrivilegeType
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ViewItemPrivilegeInfoBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.setThrottledClickListener

class MembershipPrivilegeItemView : ConstraintLayout {

    /**
     * Null until inflateLayout() runs inside the constructor; later access goes through safe
     * calls.
     */
    private var binding: ViewItemPrivilegeInfoBinding? = null
    /**
     * Last item passed to bind(); may be null if bind() received null.
     */
    private var privilegeItem: MembershipPrivilegesItem? = null
    /**
     * Holds a PrivilegesStyle ordinal, not the enum itself.
     */
    private var style: Int = 0
    private var onShareClick: (() -> Unit)? = null

    constructor(context: Context, onShareClick: (() -> Unit)?) : this(context, null, onShareClick) {
        // The delegated constructor ignores its callback argument, so the field is only set here.
        // This still works because the click listener reads the field at click time, not when it
        // is registered.
        this.onShareClick = onShareClick
    }

    private fun setupClickListener() {
        setThrottledClickListener {
            // Only the send-VIP-benefits privilege reacts to taps. For any other type the tap is
            // swallowed, and the row itself stays clickable.
            if (privilegeItem?.type == PrivilegeType.MEMBER_SEND_VIP_BENEFITS.type) {
                privilegeItem?.jumpUrl?.let { url ->
                    if (url.isNotEmpty() && url == "dramabox://showDialog/share") {
                        // The gift event is logged before the callback, so the log entry exists
                        // even if the callback is null.
                        SensorLog.instance.logAewEvent(
                            eventKey = "member_gift",
                            entranceName = "my_membership"
                        )
                        onShareClick?.invoke()
                    }
                }
            }
        }
    }

    constructor(context: Context, attrs: AttributeSet?, onShareClick: (() -> Unit)?) : super(context, attrs) {
        inflateLayout()
        setupClickListener()
    }

    private fun inflateLayout() {
        // Placeholder params so the row fills the width; bind() replaces them for each known
        // style.
        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.view_item_privilege_info, this, true)
    }

    @SuppressLint("SetTextI18n")
    fun bind(info: MembershipPrivilegesItem?, isLast: Boolean, style: Int) {
        privilegeItem = info
        this.style = style
        info?.let {
            binding?.titleTv?.text = info.privilegeTitle
            binding?.jumpIv?.visibility = if (it.jumpUrl.isNullOrEmpty()) {
                View.GONE
            } else {
                // The pop event is logged on every bind of a share row, including rebinds of a
                // recycled view.
                if (it.jumpUrl == "dramabox://showDialog/share") {
                    SensorLog.instance.logPopEvent(
                        eventKey = "member_gift",
                        entranceName = "my_membership",
                    )
                }
                View.VISIBLE
            }

            // Text is written only when non-empty, so a hidden jumpTv may still hold text from an
            // earlier bind.
            binding?.jumpTv?.visibility = if(it.jumpText.isNullOrEmpty()) {
                View.GONE
            } else {
                binding?.jumpTv?.text = it.jumpText
                View.VISIBLE
            }

            // The icon is forced to 19dp square on every bind, overriding the layout's size.
            val iconIvParams = binding?.iconIv?.layoutParams
            iconIvParams?.width = dipIntToPx(19)
            iconIvParams?.height = dipIntToPx(19)
            binding?.iconIv?.layoutParams = iconIvParams

            // Must follow the privilegeItem assignment because updateIcon() reads the field, not
            // the argument.
            updateIcon()

            // When style matches no branch, the layout params and divider keep whatever they had
            // before.
            if (style == PrivilegesStyle.MEMBER.ordinal) {
                binding?.lineView?.visibility = View.GONE
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            } else if (style == PrivilegesStyle.NOT_MEMBER_A.ordinal) {
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    dipIntToPx(43)
                )
                // Example: with 5 items, positions 0 to 3 show the divider and position 4 hides
                // it.
                if (isLast) {
                    binding?.lineView?.visibility = View.GONE
                } else {
                    binding?.lineView?.visibility = View.VISIBLE
                }
            } else if (style == PrivilegesStyle.POINTS_NOT_MEMBER.ordinal) {
                binding?.lineView?.visibility = View.GONE
                layoutParams = LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    fun updateIcon() {
        // Each branch compares the raw type value. An unmatched type leaves the previous drawable
        // in place, which on a recycled row may be another privilege's icon.
        if (privilegeItem?.type == PrivilegeType.POINTS.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_points))
        } else if (privilegeItem?.type == PrivilegeType.FREE_AD.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_free_ad))
        } else if (privilegeItem?.type == PrivilegeType.UNLIMITED_WATCH.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_unlimited_watch))
        } else if (privilegeItem?.type == PrivilegeType.OFFLINE_DOWNLOAD.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_download))
        } else if (privilegeItem?.type == PrivilegeType.QUALITY_1080P.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_1080p))
        } else if (privilegeItem?.type == PrivilegeType.EARLY_ACCESS.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_early_access))
        } else if (privilegeItem?.type == PrivilegeType.MEMBER_ONLY.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_member))
        } else if (privilegeItem?.type == PrivilegeType.MEMBER_SEND_VIP_BENEFITS.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_send))
        } else if (privilegeItem?.type == PrivilegeType.MEMBER_SEND_FREE_VIDEO.type) {
            binding?.iconIv?.setImageDrawable(resources.getDrawable(R.mipmap.icon_privilege_free_video))
        }
    }
}
