package com.obvenor.drama.view.membership

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/**
 * The membership offer line of the chapter-list dialog: shows the offer text it is given and opens
 * the membership page on a tap (the dialog passes what to do).
 */
class MemberAdSpaceChapterListView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatTextView(context, attrs) {

    fun setOnMemberAdSpaceClick(onClick: () -> Unit) {
        setOnClickListener { onClick() }
    }
}
