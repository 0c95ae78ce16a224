package listener

import com.lib.data.StoreItem

/** Click on a row of a rank list (RankingView), handled by the page showing the list. */
interface RankItemClickListener {
    fun onItemClick(pos: Int, data: StoreItem)
}
