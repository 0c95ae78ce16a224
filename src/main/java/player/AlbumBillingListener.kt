package player

import com.aliyun.player.AliListPlayer

/**
 * Billing listener of the album page; it knows the list player that plays while billing runs.
 */
interface AlbumBillingListener {
    val player: AliListPlayer?
}
