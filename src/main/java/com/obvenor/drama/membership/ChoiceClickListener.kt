/*
 * Handles a tap on a membership choice item: it looks up the book at the tapped adapter position,
 * logs a book click, then opens that book from the membership activity.
 */
package com.obvenor.drama.membership

import com.lib.data.membership.MembershipChoiceInfo
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.view.membership.MemberChoiceView

internal class ChoiceClickListener(
    private val choiceInfo: MembershipChoiceInfo,
    private val activity: MembershipActivityV2
) : MemberChoiceView.OnItemClickListener {
    override fun onItemClick(adapterPosition: Int) {
        // A null book list or a null entry at that position skips both the log and the navigation.
        choiceInfo.bookSimpleVoList?.get(adapterPosition)?.apply item@{
            // The position is always sent as -1, not the adapter position, and a missing corner
            // gives empty corner strings.
            SensorLog.lazyInstance.logBookClick(
                "my_membership",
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
            // Navigation runs only after the click is logged, and a missing algorithmRecomDot is
            // passed as an empty string.
            JumpUtils.openBook(
                activity,
                bookId,
                "index_discover",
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
                "my_membership_choice",
                "\u4f1a\u5458\u4e2d\u5fc3_\u4f1a\u5458\u7cbe\u9009",
                "",
                algorithmRecomDot ?: "",
                ""
            )
        }
    }
}
