package player

import com.aliyun.player.AliListPlayer

/**
 * Holds the list player of a page.
 */
class PlayerHolder {

    var player: AliListPlayer? = null
}
