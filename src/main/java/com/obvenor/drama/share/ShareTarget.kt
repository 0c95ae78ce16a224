/*
 * Common contract for share destinations; the default share reports failure by returning false.
 */
package com.obvenor.drama.share

import android.content.Context
import app.share.info.ShareInfo
import app.share.info.ShareResultListener

interface ShareTarget {

    fun share(context: Context, shareInfo: ShareInfo, listener: ShareResultListener? = null): Boolean {
        return false
    }
}
