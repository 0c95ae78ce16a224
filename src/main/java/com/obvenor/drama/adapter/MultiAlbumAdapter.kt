package com.obvenor.drama.adapter

import android.annotation.SuppressLint
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.obvenor.drama.fragment.AlbumFragment
import com.obvenor.drama.model.AlbumParam

/**
 * The player's pages: one AlbumFragment per drama, in the order the dramas were added. Each page
 * gets its drama's bookId as the "bookId" argument (read by the fragment's router injection).
 */
class MultiAlbumAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    private val items = mutableListOf<AlbumParam>()

    fun addItem(item: AlbumParam) {
        items.add(item)
        notifyItemInserted(items.size - 1)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setItems(list: Collection<AlbumParam>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun createFragment(position: Int): Fragment {
        return AlbumFragment().apply {
            arguments = bundleOf("bookId" to items[position].bookId)
        }
    }
}
