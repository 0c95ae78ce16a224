/*
 * Callbacks for share UI taps: one for opening the share entry and one for picking a target.
 */
package app.share.info

import android.view.View
import com.obvenor.drama.share.ShareType

interface ShareClickListener {
    fun onShareClick(anchor: View?, displayed: ShareType?)

    fun onShareItemClick(anchor: View?, selected: ShareType?)
}
