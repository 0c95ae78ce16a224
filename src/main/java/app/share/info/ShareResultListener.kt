/*
 * Receives whether a share finished successfully and through which share type.
 */
package app.share.info

import com.obvenor.drama.share.ShareType

interface ShareResultListener {
    fun onShareResult(success: Boolean, shareType: ShareType?)
}
