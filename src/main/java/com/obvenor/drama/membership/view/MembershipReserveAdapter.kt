/*
 * Lists reservable store items as MembershipReserveItemView rows and reports each row's exposure.
 * Each row receives the whole list together with its position. A change in reserve status reaches
 * a row as an UpdateReserve payload, which updates its state without a full bind. memberPoints
 * decides which page name, event id and event name the exposure report carries.
 */
package com.obvenor.drama.membership.view

import android.graphics.Rect
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lib.data.StoreItem
import com.lib.data.UpdateReserve
import com.lib.log.XlogUtils
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.trackTypedItemExposure as observeExposure

class MembershipReserveAdapter : RecyclerView.Adapter<MembershipReserveAdapter.ItemViewHolder>() {
    private val items: MutableList<StoreItem> = ArrayList()
    /**
     * Read only in onCreateViewHolder, so rows created before a later assignment keep the earlier
     * value.
     */
    var listener: MembershipReserveView.ReserveListener? = null
    var memberPoints: Boolean = false
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ItemViewHolder {
        var itemView: MembershipReserveItemView = MembershipReserveItemView(parent.getContext())
        itemView.setListener(listener)
        return ItemViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * With reset false the new items are appended; every row is rebound either way.
     */
    fun submitItems(data: MutableList<StoreItem>, reset: Boolean) {
        if (reset) {
            this.items.clear()
        }
        items.addAll(data)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int
    ) {
        holder.bind(this.items, position)
    }

    /**
     * Only the first payload is used, and it is cast to UpdateReserve, so callers must send that
     * type as the payload.
     */
    override fun onBindViewHolder(
        holder: ItemViewHolder,
        position: Int,
        payloads: MutableList<Any?>
    ) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            val payload = payloads.get(0) as UpdateReserve
            holder.updateStatus(payload.reserveStatus)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // A threshold ratio of 0 counts any visible part of a row as exposed. This adapter does no
        // deduplication, so every exposure event sends a report.
        recyclerView.observeExposure(defThresholdRatio = 0f, gridThresholdRatio = 0f) { _, position, isExpose ->
            if (isExpose) {
                // Any position at or beyond the current list size is skipped.
                if(items.size <= position){
                    return@observeExposure
                }
                // The visibility check uses the RecyclerView's own rectangle, not the row's, so
                // rows are skipped only when the whole list is off-screen.
                val rect = Rect()
                val isVisible = recyclerView.getGlobalVisibleRect(rect)
                if(!isVisible){
                    XlogUtils.i("MemberReserve", "is not global visible rect")
                    return@observeExposure
                }
                val item = items[position]
                if(item == null){
                    return@observeExposure
                }

                XlogUtils.i("MemberReserve","Index : ${position}, Book: ${item.bookName}")
                // columnPos and the book fields fall back to 0 or empty strings. shelfStatus maps
                // bookShelfStatus 1 and 2 to labels and any other value to an empty string.
                SensorLog.getInstance().reportReserve(
                    if(memberPoints) "member_points" else "my_membership",
                    "reserve",
                    item.bookId,
                    item.bookName,
                    "",
                    "",
                    "",
                    false,
                    item.inLibrary,
                    "",
                    0,
                    true,
                    if(memberPoints) "积分页面" else "会员中心",
                    if(memberPoints) "member_points" else "my_membership",
                    "",
                    "",
                    "",
                    0,
                    "reserve",
                    "新剧预约",
                    (item.columnPos ?: 0),
                    "",
                    "",
                    (item.bookId ?: ""),
                    (item.bookName ?: ""),
                    item.contentPos,
                    (item.bookSource?.logId ?: ""),
                    (item.bookSource?.sceneId ?: ""),
                    (item.bookSource?.expId ?: ""),
                    (item.bookSource?.strategyId ?: ""),
                    (item.bookSource?.strategyName ?: ""),
                    contentType = (item.corner?.cornerTypeStr ?: ""),
                    corner = (item.corner?.name ?: ""),
                    collectionIndex = item.contentPos,
                    eventId = if(memberPoints) "member_points_reserve" else "my_membership_reserve",
                    eventName = if(memberPoints) "积分页面_新剧预约" else "会员中心_新剧预约",
                    shelfStatus = when (item.bookShelfStatus) {
                        1 -> "上架"
                        2 -> "入库"
                        else -> ""
                    },
                )
            }
        }
    }


    /**
     * Passes the full list and the position to the view, which picks out its own item.
     */
    class ItemViewHolder constructor(private val reserveView: MembershipReserveItemView) : RecyclerView.ViewHolder(reserveView) {
        fun bind(itemList: List<StoreItem>, position: Int) {
            reserveView.bindItem(itemList, position)
        }

        fun updateStatus(reserveStatus: Int) {
            reserveView.updateReserveState(reserveStatus)
        }
    }

}
