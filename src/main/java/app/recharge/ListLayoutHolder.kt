package app.recharge

import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * What a recharge list is shown with: the joined section adapters and the list's layout manager.
 */
data class ListLayoutHolder(
    val concatAdapter: ConcatAdapter,
    val layoutManager: LinearLayoutManager
)
