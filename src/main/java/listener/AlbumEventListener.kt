package listener

import com.lib.data.UnlockData

/**
 * Events of the album page: the share panel is opened or closed, an unlock is asked for.
 */
interface AlbumEventListener {
    fun onShareControl(fromDialog: Boolean, isShow: Boolean)

    fun showUnlockDialog(data: UnlockData?)
}
