/*
 * Gives a ViewPager2 a single WelfareV2Fragment, whose arguments carry the opening source and a
 * single-page flag.
 */
package com.obvenor.drama.adapter

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvenor.drama.fragment.WelfareV2Fragment

/** WelfareActivity's one page: the rewards page on its own, opened from [from]. */
class WelfarePageAdapter(fragmentManager: FragmentManager, lifecycle: Lifecycle, private val from: String) :
    FragmentStateAdapter(fragmentManager, lifecycle) {

    override fun getItemCount(): Int = 1

    /**
     * The position is ignored because there is only one page, and each call builds a new fragment
     * with the same arguments.
     */
    override fun createFragment(position: Int): Fragment =
        WelfareV2Fragment().apply { arguments = bundleOf("from" to from, "singlePage" to true) }
}
