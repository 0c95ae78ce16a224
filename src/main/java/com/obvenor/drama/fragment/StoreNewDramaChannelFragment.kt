/*
 * Shows one store channel as a ViewPager2 with an Online page (item 0) and a Coming Soon page
 * (item 1). Swiping is disabled, so only the two tab views change pages. initData reads the
 * channel settings from the arguments and places the reserve bar and the pager below the status
 * bar and title inset. It then attaches the adapter, which the lazy delegate builds at that moment
 * from the fields as they stand. scrollToTop finds the visible page through getCurrentFragment,
 * which looks it up in the child FragmentManager by tag.
 */
package com.obvenor.drama.fragment

import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import app.dimen.WindowInsetsHelper
import app.util3.dipIntToPx
import com.lib.data.OperationActivity
import com.obvenor.drama.R
import com.obvenor.drama.adapter.store.StoreNewDramaChannelAdapter
import com.obvenor.drama.base.BaseFragment
import com.obvenor.drama.databinding.FragmentStoreNewDramaBinding
import com.obvenor.drama.utils.setThrottledClickListener as setSafeClickListener
import com.obvenor.drama.viewmodel.StoreExploreVM
import com.obvenor.framework.rxbus.BusEvent
import com.tracklog.annotation.Page
import titlebar.TopInsetHeight
import page.PageCallback

@Page(name = "index_discover")
class StoreNewDramaChannelFragment :
    BaseFragment<FragmentStoreNewDramaBinding, StoreExploreVM>(), PageCallback {

    private var shadowHeight = 0
    private var channelId = -1
    private var channelName = ""
    private var channelTypeName = ""
    private var index = -1
    private var channelType = 1
    private var reserveChannelFlag = false

    /**
     * Lazy, so the adapter captures the channel values only once initData has read them; touching
     * it earlier would freeze the defaults, such as channelId -1.
     */
    private val adapter by lazy {
        StoreNewDramaChannelAdapter(this, channelId,
            channelName,
            channelType,
            channelTypeName,
            index,
            reserveChannelFlag
        )
    }

    override fun isCustomPv(): Boolean {
        return true
    }

    /**
     * Forwards the call to the parent StoreFragment; nothing happens when the parent is absent or
     * of another type.
     */
    fun checkPushFromReserve(activity: OperationActivity) {
        (parentFragment as? StoreFragment)?.checkPushFromReserve(activity)
    }

    /**
     * The default position is read from the pager at call time. A null position gives a null
     * itemId and the tag "fnull", so the result is then null unless some fragment carries that
     * tag.
     */
    fun getCurrentFragment(position: Int? = mBinding.viewPager.currentItem): Fragment? {
        val itemId = position?.let { adapter.getItemId(it) }
        return childFragmentManager.findFragmentByTag("f$itemId")
    }

    override fun initContentView(): Int {
        return R.layout.fragment_store_new_drama
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initViewModel(): StoreExploreVM {
        return getFragmentViewModel(StoreExploreVM::class.java)
    }

    override fun initData() {
        val statusBarHeight = WindowInsetsHelper.getFragmentStatusBarHeight(this)
        // Base offset, e.g. a 60 px status bar plus a 120 px inset gives a 180 px top margin.
        val topMargin = statusBarHeight + TopInsetHeight.height()
        val layoutParams =
            mBinding.reserveLayout.layoutParams as FrameLayout.LayoutParams
        layoutParams.topMargin = topMargin
        mBinding.reserveLayout.layoutParams = layoutParams

        // Missing arguments fall back to the same defaults the fields start with: -1, empty text,
        // 1 and false.
        channelId = arguments?.getInt("channelId", -1) ?: -1
        channelName = arguments?.getString("channelName", "").orEmpty()
        channelTypeName = arguments?.getString("channelTypeName", "").orEmpty()
        index = arguments?.getInt("index", -1) ?: -1
        channelType = arguments?.getInt("channelType", 1) ?: 1
        reserveChannelFlag = arguments?.getBoolean("reserveChannelFlag", false) ?: false

        shadowHeight = statusBarHeight + dipIntToPx(52)

        // 初始状态：Online 选中，Coming Soon 未选中
        mBinding.tvOnline.isSelected = true
        mBinding.tvComingSoon.isSelected = false
        // 设置ViewPager
        mBinding.viewPager.apply {
            // 禁用滑动切换
            isUserInputEnabled = false
            // Keeps the neighbouring page created, so switching tabs need not rebuild it.
            offscreenPageLimit = 1
            // 设置适配器
            adapter = this@StoreNewDramaChannelFragment.adapter
        }
        // With a reserve channel, the pager starts 45 dp below the shared offset so the visible
        // reserve bar does not cover it; otherwise it starts at the offset itself.
        if (reserveChannelFlag) {
            mBinding.reserveLayout.visibility = View.VISIBLE
            val layoutParams =
                mBinding.viewPager.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = topMargin + dipIntToPx(45)
        } else {
            mBinding.reserveLayout.visibility = View.GONE
            val layoutParams =
                mBinding.viewPager.layoutParams as FrameLayout.LayoutParams
            layoutParams.topMargin = topMargin + dipIntToPx(0)
        }
    }

    override fun initListener() {
        // Tab点击事件
        mBinding.tvOnline.setSafeClickListener {
            // Both tabs are set on every click, so exactly one stays selected.
            mBinding.tvOnline.isSelected = true
            mBinding.tvComingSoon.isSelected = false
            // 切换到Online页面
            mBinding.viewPager.setCurrentItem(0, false)
        }
        mBinding.tvComingSoon.setSafeClickListener {
            mBinding.tvComingSoon.isSelected = true
            mBinding.tvOnline.isSelected = false
            // 切换到Coming Soon页面
            mBinding.viewPager.setCurrentItem(1, false)
        }
    }

    override fun initViewObservable() {

    }

    override fun dealWithAction(event: BusEvent?) {

    }

    override fun needShowBg(): Boolean {
        return false
    }

    override fun needShowTitleBarBg(): Boolean {
        return false
    }

    override fun refreshTitleBarBg() {
    }

    override fun refreshBg() {
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Only the two known page types are scrolled; a null or any other fragment is ignored.
     */
    override fun scrollToTop() {
        val currentFragment = getCurrentFragment()
        if (currentFragment is NewDramaChannelOnlineFragment) {
            currentFragment.scrollToTop()
        } else if (currentFragment is NewDramaComingSoonFragment) {
            currentFragment.scrollToTop()
        }
    }

    override fun isSensorLog(): Boolean {
        return false
    }
}
