/*
 * Hosts a two-page ViewPager2. initData builds both pages from the router-filled fields, gives
 * them to a FragmentStateAdapter and binds the tab titles through TabLayoutMediator. initListener
 * then wires the back button and tab selection. setTopBackground, showPointsAnimation and
 * refreshData are public, so other code can change the shared header, play the points effect or
 * reload the points page.
 */
package com.obvenor.drama.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.view.LayoutInflater
import android.view.View
import androidx.core.animation.doOnEnd
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.lib.log.XlogUtils
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.databinding.ActivityGiftCenterBinding
import com.obvenor.drama.databinding.ItemGiftCenterTabBinding
import com.obvenor.drama.fragment.MembershipPointsFragment
import com.obvenor.drama.fragment.WelfareV2Fragment
import com.lib.data.membership.PointsChannel
import com.tracklog.annotation.Page

/**
 * Gift center (route v2/gift/center): tab 0 holds the rewards page (sign-in and tasks), tab 1 the
 * points page. The router fills tabNum, channel, from and pushTaskId before initData runs.
 */
@Page(name = "gift_center")
class GiftCenterActivity : Hilt_GiftCenterActivity<ActivityGiftCenterBinding, BaseViewModel>() {

    /**
     * Index of the page opened first; any value outside 0..1 opens page 0.
     */
    var tabNum = 0
    /**
     * PointsChannel ordinal, handed to the points page as its channel argument; SelectTab by
     * default.
     */
    var channel = PointsChannel.SelectTab.ordinal
    /**
     * A null value reaches the rewards page as an empty string, the same as an empty one.
     */
    var from: String? = ""
    var pushTaskId: String? = ""

    /**
     * Kept so refreshData can still reach the points page when the fragment manager does not list
     * it.
     */
    private var welfareFragment: WelfareV2Fragment? = null
    private var pointsFragment: MembershipPointsFragment? = null

    override fun getFitWindows(): Boolean {
        return false
    }

    override fun initContentView(): Int {
        return R.layout.activity_gift_center
    }

    override fun initVariableId(): Int {
        return BR.giftCenterVM
    }

    override fun initViewModel(): BaseViewModel {
        return getActivityViewModel(BaseViewModel::class.java)
    }

    override fun initData() {
        XlogUtils.log("GiftCenterActivity tab=$tabNum channel=$channel from=$from")
        // The rewards page gets from and singlePage set to false.
        welfareFragment = WelfareV2Fragment().apply {
            arguments = bundleOf("from" to (from ?: ""), "singlePage" to false)
        }
        pointsFragment = MembershipPointsFragment().apply {
            arguments = bundleOf("channel" to channel, "pushTaskId" to (pushTaskId ?: ""))
        }
        // The !! operators cannot fail, since both fields were assigned just above.
        val pages = listOf<Fragment>(welfareFragment!!, pointsFragment!!)
        // With two pages and a limit of 1, the neighbour of the current page is created as well,
        // so both fragments exist from the start.
        mBinding.viewPager.offscreenPageLimit = 1
        // Pages change by the tabs only, as the pages hold their own scrolling lists.
        mBinding.viewPager.isUserInputEnabled = false
        mBinding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = pages.size

            // Position 0 is the rewards page and position 1 the points page, in list order; the
            // adapter returns these prebuilt instances.
            override fun createFragment(position: Int): Fragment = pages[position]
        }
        val titles = intArrayOf(R.string.gift_center_tab_rewards, R.string.gift_center_tab_points)
        // The mediator calls this once per page and inflates a custom tab view titled with the
        // string at the same index.
        TabLayoutMediator(mBinding.tabLayout, mBinding.viewPager) { tab, position ->
            val tabBinding = ItemGiftCenterTabBinding.inflate(LayoutInflater.from(this))
            tabBinding.tvTitle.setText(titles[position])
            tab.customView = tabBinding.root
        }.attach()
        // Tabs outside 0..1 fall back to the first page.
        mBinding.viewPager.setCurrentItem(if (tabNum in 0..1) tabNum else 0, false)
    }

    override fun initListener() {
        mBinding.ivBack.setOnClickListener { finish() }
        // Only selecting tab 0 has an effect here; leaving a tab or reselecting it does nothing.
        mBinding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // The gradient belongs to the points page, which sets it again once its data is
                // shown.
                if (tab?.position == 0) {
                    setTopBackground(View.GONE, R.drawable.bg_gift_gradient)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }
        })
    }

    override fun initViewObservable() {
    }

    /**
     * Shows or hides the top background image behind the tabs.
     */
    fun setTopBackground(visibility: Int, resId: Int) {
        // The image is set before the visibility changes, so a view that becomes visible shows the
        // new resource straight away.
        mBinding.ivTopBg.setImageResource(resId)
        mBinding.ivTopBg.visibility = visibility
    }

    /**
     * Flies the claimed points text up from the given screen point and fades it out.
     */
    fun showPointsAnimation(text: String, startX: Int, startY: Int) {
        val flyView = mBinding.tvFlyPoints
        val rootLocation = IntArray(2)
        mBinding.root.getLocationOnScreen(rootLocation)
        flyView.text = text
        // Screen coordinates are made relative to the root by subtracting its screen position: a
        // point at (500, 900) with the root at (0, 75) places the text at (500, 825).
        flyView.x = (startX - rootLocation[0]).toFloat()
        flyView.y = (startY - rootLocation[1]).toFloat()
        flyView.alpha = 1f
        flyView.visibility = View.VISIBLE
        // The text rises by three times its own height from its current translation: a 40 px tall
        // text rises 120 px.
        val rise = ObjectAnimator.ofFloat(flyView, View.TRANSLATION_Y, flyView.translationY, flyView.translationY - flyView.height * 3f)
        val fade = ObjectAnimator.ofFloat(flyView, View.ALPHA, 1f, 0f)
        // Rise and fade run together for 800 ms, and the view is then hidden. The next call resets
        // position, alpha and visibility before it starts again.
        AnimatorSet().apply {
            playTogether(rise, fade)
            duration = 800
            doOnEnd { flyView.visibility = View.GONE }
            start()
        }
    }

    /**
     * Reloads the points page after a purchase made from it.
     */
    fun refreshData() {
        (supportFragmentManager.fragments.firstOrNull { f -> f is MembershipPointsFragment } as? MembershipPointsFragment
            ?: pointsFragment)?.let {
            // A points fragment found in the fragment manager is used before the held one. Either
            // way, only an attached fragment reloads, through its view model and its own channel.
            if (it.isAdded) {
                it.mViewModel.getPointsBean(it.channel)
            }
        }
    }
}
