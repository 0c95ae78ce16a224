package com.obvenor.drama.view

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of one transaction history row (a TransactionHistoryItemComponent). */
class TransactionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
