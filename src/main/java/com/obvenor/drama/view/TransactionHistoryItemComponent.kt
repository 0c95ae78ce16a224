/*
 * Init builds the row once: a vertical column holding the title and time takes the free width, and
 * the amount sits at the end. bindRecord only fills the three texts, so the same row can be reused
 * for any record.
 */
package com.obvenor.drama.view

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils
import com.lib.data.Record

/**
 * One row of the transaction history: what was bought (its title, or the price paid), when, and
 * the amount it brought.
 */
class TransactionHistoryItemComponent(context: Context) : LinearLayout(context) {
    private val titleView = TextView(context)
    private val timeView = TextView(context)
    private val amountView = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        layoutParams = RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        val pad = DimenUtils.dp(context, 16)
        setPadding(pad, DimenUtils.dp(context, 12), pad, DimenUtils.dp(context, 12))
        val texts = LinearLayout(context).apply { orientation = VERTICAL }
        texts.addView(titleView)
        texts.addView(timeView)
        // Zero width with weight 1 pushes the amount text to the end edge.
        addView(texts, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(amountView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun bindRecord(record: Record) {
        // When watchPointTitle is null, the discounted price is shown as the title.
        titleView.text = record.watchPointTitle ?: record.discountPriceDisplay
        timeView.text = record.utime
        // Without a display text the coins are shown signed: 100 coins become "+100".
        amountView.text = record.watchPointDisplay ?: "+${record.coins}"
    }
}
