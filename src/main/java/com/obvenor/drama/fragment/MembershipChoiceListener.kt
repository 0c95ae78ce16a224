/*
 * Logs a book click and then opens that book for the tapped row of the member choice list, using
 * the list in choiceInfo and the host fragment's activity.
 */
package com.obvenor.drama.fragment

import com.lib.data.membership.MembershipChoiceInfo
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.membership.MemberChoiceView

/**
 * Opens the picked book of the points page's member choice section (as the membership center's
 * ChoiceClickListener does, from "member_points").
 */
internal class MembershipChoiceListener(
    private val choiceInfo: MembershipChoiceInfo,
    private val fragment: MembershipPointsFragment
) : MemberChoiceView.OnItemClickListener {
    override fun onItemClick(adapterPosition: Int) {
        // If the fragment is detached, activity is null and the tap does nothing.
        val activity = fragment.activity ?: return
        // A null list or an out-of-range position finds no book, so nothing is logged or opened.
        choiceInfo.bookSimpleVoList?.getOrNull(adapterPosition)?.apply {
            SensorLog.lazyInstance.logBookClick(
                "member_points",
                "",
                bookId,
                bookName,
                "",
                false,
                inLibrary,
                "",
                cornerType = corner?.cornerTypeStr ?: "",
                cornerName = corner?.name ?: "",
                position = -1
            )
            // Uses the same "member_points" source as the log above and passes the book's
            // algorithmRecomDot, or an empty string when it is null.
            JumpUtils.openBook(
                activity,
                bookId,
                "member_points",
                "",
                "",
                "",
                "",
                "",
                -1,
                "",
                "",
                "",
                "",
                "member_points_choice",
                "\u79ef\u5206\u9875\u9762_\u4f1a\u5458\u7cbe\u9009",
                "",
                algorithmRecomDot ?: "",
                ""
            )
        }
    }
}
