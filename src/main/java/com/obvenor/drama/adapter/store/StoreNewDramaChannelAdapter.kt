/*
 * Supplies the pages of a ViewPager2 for one channel: page 0 shows the online list, and a second
 * page, which exists only when reserveChannelFlag is set, shows the coming-soon list. Each page
 * receives the same channel arguments in a Bundle of its own.
 */
package com.obvenor.drama.adapter.store

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvenor.drama.fragment.NewDramaChannelOnlineFragment
import com.obvenor.drama.fragment.NewDramaComingSoonFragment

class StoreNewDramaChannelAdapter(
    fragment: Fragment,
    private val channelId: Int,
    private val channelName: String,
    private val channelType: Int,
    private val channelTypeName: String,
    private val index: Int,
    private val reserveChannelFlag: Boolean,
) : FragmentStateAdapter(fragment) {
    override fun createFragment(position: Int): Fragment {
        val bundle = Bundle().apply {
            putInt("channelId", channelId)
            putString("channelName", channelName)
            putInt("channelType", channelType)
            putString("channelTypeName", channelTypeName)
            putInt("index", index)
            putBoolean("reserveChannelFlag", reserveChannelFlag)
        }

        // Any position other than 0 gives the coming-soon page, and since getItemCount is at most
        // 2 that can only be position 1.
        val fragment = if (position == 0) {
            NewDramaChannelOnlineFragment()
        } else {
            NewDramaComingSoonFragment()
        }
        fragment.arguments = bundle
        return fragment
    }

    override fun getItemCount(): Int {
        return if (reserveChannelFlag){
            2
        }else{
            1
        }
    }

    /**
     * Ids equal positions, so only ids 0 and 1 count as live pages when ViewPager2 keeps or
     * restores fragment state.
     */
    override fun containsItem(itemId: Long): Boolean {
        return itemId == 0L || itemId == 1L
    }

    override fun getItemId(position: Int): Long {
        return position.toLong();
    }
}
