/*
 * Supplies a ViewPager2 with one RankingFragment page per rank type entry. updateRankList replaces
 * the entries and refreshes every page, while item IDs come from each entry's hashCode so
 * FragmentStateAdapter can match saved pages to current entries. setChannelInfo only stores
 * channel values, and createFragment copies them into each new page's arguments, so it has to be
 * called before pages are created for them to be included.
 */
package com.obvenor.drama.adapter.store

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.lib.data.RankTypeVoList
import com.obvenor.drama.fragment.RankingFragment

/**
 * 排行榜Adapter
 */
class RankingAdapter : FragmentStateAdapter {

    /**
     * Backing list for all pages; it is changed only by updateRankList.
     */
    private val rankList  = mutableListOf<RankTypeVoList>()
    private var channelPos : Int? = null
    private var channelName : String? = null
    private var channelTypeName: String? = null

    constructor(fragmentActivity: FragmentActivity) : super(fragmentActivity)

    constructor(fragment: Fragment) : super(fragment)

    fun getRankList(): List<RankTypeVoList> = rankList

    /**
     * A null or empty list is ignored, so passing emptyList() keeps the current pages instead of
     * clearing them.
     */
    fun updateRankList(list: List<RankTypeVoList>?){
        if (list != null && list.isNotEmpty()) {
            rankList.clear()
            rankList.addAll(list)
            notifyDataSetChanged()
        }
    }

    /**
     * The ID is the entry's hashCode widened to Long, and containsItem must derive it the same way
     * or restored fragments would not match their entries.
     */
    override fun getItemId(position: Int): Long {
        return if (rankList.size > 0) {
            rankList[position].hashCode().toLong()
        } else {
            position.toLong()
        }
    }

    /**
     * An ID that no longer matches any current entry tells FragmentStateAdapter that the page's
     * saved fragment can be dropped.
     */
    override fun containsItem(itemId: Long): Boolean {
        return rankList.any { it.hashCode().toLong() == itemId }
    }

    override fun getItemCount(): Int {
        return rankList.size
    }

    override fun createFragment(position: Int): Fragment {
        val fragment = RankingFragment()
        val bundle = Bundle()
        // With no entries the fragment gets an empty bundle.
        if (rankList.size > 0){
            bundle.putInt("rankType", rankList[position].rankType);
            bundle.putString("rankName", rankList[position].rankName);
            bundle.putInt("position", position);
            bundle.putString("channelName", channelName);
            bundle.putString("channelTypeName", channelTypeName);
            // The channelPos key is added only when a position was set, so the page sees no key
            // rather than a default.
            channelPos?.let {
                bundle.putInt("channelPos", channelPos!!)
            }
        }
        fragment.arguments = bundle
        return fragment
    }

    /**
     * Pages that already exist keep the arguments they were built with.
     */
    fun setChannelInfo(position: Int?, channelName : String?, channelTypeName: String?){
        this.channelPos = position
        this.channelName = channelName
        this.channelTypeName = channelTypeName
    }
}
