/*
 * Builds one store page fragment per channel for a ViewPager2. updateStoreData replaces the
 * channel list, keeps the StoreData and its reserve flag, and refreshes all pages. createFragment
 * chooses the fragment class from channelType, passes the channel's fields in its arguments, and
 * attaches the StoreData only to the first page. Page IDs are channel hash codes, which
 * containsItem matches against the current list.
 */
package com.obvenor.drama.adapter.store

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lib.data.Channel
import com.lib.data.StoreData
import com.obvenor.drama.category.StoreCategoryFragment
import com.obvenor.drama.fragment.StoreExploreFragment
import com.obvenor.drama.fragment.StoreExploreFragmentV2
import com.obvenor.drama.fragment.StoreNewDramaChannelFragment
import com.obvenor.drama.fragment.StoreRankingFragment
import com.obvenor.drama.model.HomePageStyle
import config.AppConfig

/**
 * 主页剧场RV Adapter
 */
class StoreAdapter(
    fragment: Fragment,
    private val channelList: MutableList<Channel>
) : FragmentStateAdapter(fragment) {

    /**
     * Null until updateStoreData runs, and then only passed to the page at position 0.
     */
    private var storeData: StoreData? = null

    private var reserveChannelFlag: Boolean? = null

    fun getChannelList(): List<Channel> = channelList

    /**
     * channelList is the list given to the constructor, so the caller's list is cleared and
     * refilled too. A null storeData.channelList throws at the !! before that clear happens,
     * leaving the adapter unchanged.
     */
    fun updateStoreData(storeData: StoreData){
        channelList.clear()
        channelList.addAll(storeData.channelList!!)
        this.storeData = storeData
        reserveChannelFlag = storeData.reserveChannelFlag
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return channelList.size;
    }

    /**
     * Like containsItem, this uses the channel's hashCode, so both must stay in step for saved
     * page state to be reused.
     */
    override fun getItemId(position: Int): Long {
        return if (channelList.size > 0) {
            channelList[position].hashCode().toLong()
        } else {
            position.toLong()
        }
    }

    override fun containsItem(itemId: Long): Boolean {
        return channelList.any { it.hashCode().toLong() == itemId }
    }

    override fun createFragment(position: Int): Fragment {

        var fragment : Fragment? = null

        val channel = channelList[position]
        val bundle = Bundle()
        if (channelList.size > 0){
            bundle.putInt("channelId", channel.channelId);
            bundle.putString("channelName", channel.channelName);
            bundle.putInt("channelType", channel.channelType);
            bundle.putString("channelTypeName", channel.channelTypeName);
        }
        bundle.putInt("index", position)
        // Only the first page receives the StoreData, which is still null if updateStoreData has
        // not been called.
        if (position == 0) {
            bundle.putParcelable("firstChannel",storeData)
        }

        // Example: type 2 with the new channel switch on gives StoreNewDramaChannelFragment, type
        // 3 gives ranking and type 4 gives category. Type 2 with the switch off, or any other
        // type, falls through to an explore page.
        if (channel.channelType == 2
            && AppConfig.isNewChannelEnabled()
        ){
            // The flag key is written only when the StoreData supplied a value.
            reserveChannelFlag?.let {
                bundle.putBoolean("reserveChannelFlag", reserveChannelFlag!!)
            }
            fragment = StoreNewDramaChannelFragment()

        }else if (channel.channelType == 3){
            fragment = StoreRankingFragment()
        }else if (channel.channelType == 4){
                fragment = StoreCategoryFragment()
        }else{
            // A null style value counts as not V2, and V2 is used only for the page at position 0.
            if (HomePageStyle.isV2Style().value == true && position == 0){
                fragment = StoreExploreFragmentV2()
            }else{
                fragment = StoreExploreFragment()
            }
        }
        fragment?.arguments = bundle
        return fragment!!
    }
}
