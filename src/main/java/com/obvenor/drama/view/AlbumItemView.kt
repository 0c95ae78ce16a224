package com.obvenor.drama.view

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import login.LoginDialog

/**
 * Page of the album list that plays one chapter. It keeps the login dialog it opened, if any.
 */
class AlbumItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    /** Messages of the page's handler; the ordinal is the message code. */
    enum class MsgType {
        ProgressMonitor
    }

    /** Login dialog opened from this page, if any. */
    var loginDialog: LoginDialog? = null
}
