package listener

import com.lib.data.ChannelBuilder
import com.lib.data.StoreItem

/**
 * Clicks in the store's item views and holders, handled by the store page that shows them
 * (StoreExploreFragment(V2), StoreCategoryFragment, the new-drama pages).
 */
interface ItemClickListener {
    fun onItemClick(book: StoreItem, contentPos: String)

    fun onItemClick(
        column: String,
        book: StoreItem,
        channelId: String,
        channelName: String,
        channelType: String,
        columnId: String,
        columnName: String,
        columnPos: String,
        contentPos: String
    )

    /** Reserve button (or trailer, with true) of an upcoming drama. */
    fun onReserveClick(book: StoreItem, isReserve: Boolean? = null)

    /** Refresh ("change") button of a column title. */
    fun onTitleRefreshClick(index: Int?)

    /** Channel the new-theater items were opened from, if any. */
    fun getNewTheaterChannelBuilder(): ChannelBuilder?

    /** The banner's picture changed to one of this main colour. */
    fun onBackgroundColorChanged(color: Int)

    /** Whether the page is refreshing, which the banner reads to restart its colours. */
    fun isRefresh(): Boolean

    fun setRefresh(isRefresh: Boolean)

    /** Button of a reserve card: plays a shelved drama, else reserves or cancels, as onReserveClick does. */
    fun onBookAction(book: StoreItem) = onReserveClick(book, null)
}
