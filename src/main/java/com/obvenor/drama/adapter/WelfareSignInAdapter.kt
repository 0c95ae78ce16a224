/*
 * Lays out sign-in weeks as WelfareSignInView cells of equal width. setData works out that width
 * from the screen width minus side margins and gaps, stores it with the current day, and rebinds
 * every cell; each cell reads both values at bind time.
 */
package com.obvenor.drama.adapter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dimen.DimenUtils
import app.util3.ScreenUtils as ScreenUtil
import com.lib.data.SignInWeek
import com.obvenor.drama.view.welfare.WelfareSignInView

class WelfareSignInAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var weeks = mutableListOf<SignInWeek>()
    private var contentWidth = 0
    private var currentDay = 0

    fun setData(mContext: Context, list: List<SignInWeek>, newCurrentDay: Int) {
        currentDay = newCurrentDay
        // Width is (screen minus two 28.5dp margins minus a 4dp gap between each pair of cells)
        // divided by the cell count. E.g. a 1080 px screen with 85 px margins and 12 px gaps
        // across 7 weeks gives (1080 - 170 - 72) / 7, about 119 px per cell.
        contentWidth = (ScreenUtil.getRealWidth() -
                DimenUtils.dpToPx(mContext, 28.5f) * 2 -
                (list.size - 1) * DimenUtils.dpToPxInt(mContext, 4)) / list.size
        weeks.clear()
        weeks.addAll(list)
        notifyDataSetChanged()
    }

    fun getContentWidth() = contentWidth

    override fun getItemCount(): Int {
        return weeks.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(WelfareSignInView(parent.context))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ViewHolder)?.bind(weeks[position], currentDay)
    }

    inner class ViewHolder(private val mItemView: WelfareSignInView) : RecyclerView.ViewHolder(mItemView) {

        private var signInWeek: SignInWeek? = null

        fun bind(signIn: SignInWeek, currentDay: Int) {
            signInWeek = signIn
            mItemView.bindWeek(getContentWidth(), signIn, currentDay)
        }
    }
}
