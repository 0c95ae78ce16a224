/*
 * Membership summary card: a ConstraintLayout that inflates its own data-binding layout and fills
 * it from a MembershipCardInfo. Callers pass data through setData, which keeps the latest non-null
 * info and runs bindData. bindData first lets setHead load the avatar and sync login data to
 * UserManager. It then fills the name, title, badge icon, points and expiry lines according to the
 * membership status, and pushes non-null points into AppState on each bind.
 */
package com.obvenor.drama.view.membership

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.toColorInt
import androidx.databinding.DataBindingUtil
import com.lib.data.membership.MembershipCardInfo
import com.lib.data.membership.MembershipStatus
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ComponentMembershipCardBinding
import imageloader.loadCircleImage
import imageloader.loadCircleImageRes
import app.dramabox.AppState
import manager.UserManager
import app.util3.TimeUtils2
import app.util3.dipIntToPx
import java.util.Locale

class MembershipCardComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * Assigned in initView during construction, so every other member can use it once the
     * constructor returns.
     */
    private lateinit var binding: ComponentMembershipCardBinding

    private var cardInfo: MembershipCardInfo? = null

    init {
        initView()
    }

    private fun initView() {
        val layoutParams = ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            bottomMargin = 16.dipIntToPx()
        }
        // The card sets its own full-width, wrap-content params with a 16dp bottom margin; a
        // parent that adds it with explicit params replaces them.
        this.layoutParams = layoutParams
        val layoutInflater = LayoutInflater.from(context)
        // Inflated with attachToParent set to true, so the layout's root becomes a child of this
        // view.
        binding = DataBindingUtil.inflate(layoutInflater, R.layout.component_membership_card, this, true)
    }

    private fun bindData() {
        cardInfo?.let { cardInfo ->
            cardInfo.points?.toInt()?.let { AppState.setPoints(it) }
            // Runs before the nickname is bound because, when logged out, setHead replaces
            // info.nickName with the placeholder name that the next line then shows.
            setHead(cardInfo)

            binding.tvNickName.text = cardInfo.nickName
            binding.tvMembershipTitle.text = cardInfo.membershipTitle

            // Both optional lines are hidden first so that rebinding with a different status does
            // not leave a line from the previous status visible.
            binding.tvPoints.visibility = View.GONE
            binding.tvExpireTime.visibility = View.GONE
            // membershipStatus is an Int matched against enum ordinals, so reordering the
            // MembershipStatus constants changes which branch runs.
            when (cardInfo.membershipStatus) {
                MembershipStatus.NoMem.ordinal -> {
                    binding.ivMembership.setImageResource(R.drawable.ic_default_membership)
                    // Non-members see points only when the value is positive; null or 0 keeps the
                    // line hidden.
                    if (cardInfo.points != null && cardInfo.points!! > 0) {
                        binding.tvPoints.text = String.format(Locale.ENGLISH, context.getString(R.string.user_coin_amount), cardInfo.points)
                        binding.tvPoints.visibility = View.VISIBLE
                    }

                    binding.tvMembershipTitle.setUseGradient(false)
                }
                MembershipStatus.Expired.ordinal -> {
                    cardInfo.memberExpireTimeStamp?.let {
                        val daysUntil = TimeUtils2.daysUntil(it)
                        // Uses the singular string when fewer than 2 days remain: daysUntil 1
                        // gives membership_renew_in_day, while 5 gives membership_renew_in_days.
                        binding.tvExpireTime.text = String.format(Locale.ENGLISH, context.getString(if (daysUntil <2) R.string.membership_renew_in_day else R.string.membership_renew_in_days), daysUntil)
                        binding.tvExpireTime.visibility = View.VISIBLE
                    }
                    binding.ivMembership.setImageResource(R.drawable.ic_default_membership)
                    // Unlike NoMem, expired members always see points, with null shown as 0.
                    binding.tvPoints.text = String.format(Locale.ENGLISH, context.getString(R.string.user_coin_amount), cardInfo.points?:0)
                    binding.tvPoints.visibility = View.VISIBLE
                    binding.tvMembershipTitle.setUseGradient(false)
                }
                MembershipStatus.PaidMem.ordinal, MembershipStatus.FreeMem.ordinal -> {
                    // The expiry date and points both appear only when a timestamp is present;
                    // without one, both stay hidden.
                    cardInfo.memberExpireTimeStamp?.let {
                        binding.tvExpireTime.text = String.format(context.getString(R.string.membership_expiring_on), TimeUtils2.formatDate(it))
                        binding.tvExpireTime.visibility = View.VISIBLE

                        binding.tvPoints.text = String.format(Locale.ENGLISH, context.getString(R.string.user_coin_amount), cardInfo.points?:0)
                        binding.tvPoints.visibility = View.VISIBLE
                    }
                    binding.ivMembership.setImageResource(R.drawable.ic_default_membership_expired)
                    binding.tvMembershipTitle.setUseGradient(true)
                }
                else -> {
                    // Unknown status values fall back to the same display as NoMem.
                    binding.ivMembership.setImageResource(R.drawable.ic_default_membership)
                    if (cardInfo.points != null && cardInfo.points!! > 0) {
                        binding.tvPoints.text = String.format(Locale.ENGLISH, context.getString(R.string.user_coin_amount), cardInfo.points)
                        binding.tvPoints.visibility = View.VISIBLE
                    }
                    
                    binding.tvMembershipTitle.setUseGradient(false)
                }
            }
        }
    }

    /**
     * When logged in, loads the avatar only for a non-empty URL and stores the avatar and nickname
     * in UserManager, storing the nickname even when the avatar is empty. When logged out,
     * overwrites info.nickName on the caller's object and shows a placeholder avatar. In both
     * cases the background gradient follows isMem.
     */
    private fun setHead(info: MembershipCardInfo) {
        if (UserManager.isLogin()) {
            // 头像
            if (!TextUtils.isEmpty(info.avatarUrl)) {
                binding.ivHead.loadCircleImage(
                    info.avatarUrl,
                    1.dipIntToPx(),
                    "#33FFFFFF".toColorInt(),
                    resId = if (info.isMem) R.drawable.icon_placholder_user_avatar2 else R.drawable.ic_avatar,
                    placeholderResId = if (info.isMem) R.drawable.icon_placholder_user_avatar2 else R.drawable.ic_avatar
                )
                UserManager.saveAvatar(info.avatarUrl?:"")
            }
            // 昵称
            UserManager.saveNickName(info.nickName?:"")
        } else {
            // 占位头像
            info.nickName = context.getString(R.string.unsign_name)
            binding.ivHead.loadCircleImageRes(
                if (info.isMem) R.drawable.icon_placholder_user_avatar2 else R.drawable.ic_avatar,
                strokeWidth = 1.dipIntToPx(),
                strokeColor = "#33FFFFFF".toColorInt()
            )
        }

        binding.ivHead.background = if (info.isMem) context.getDrawable(R.drawable.bg_gradient_vip_avatar) else context.getDrawable(R.drawable.bg_gradient_avatar)
    }
    /**
     * 设置会员卡片信息
     */
    fun setData(cardInfo: MembershipCardInfo?) {
        // Null is ignored, leaving the previous card content on screen.
        if (cardInfo == null) return
        this.cardInfo = cardInfo
        bindData()
    }
}
