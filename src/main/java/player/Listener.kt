package player

import com.aliyun.player.AliPlayer

/**
 * Asked to let go of a player (back to the pool).
 */
interface Listener {
    fun removePlayer(player: AliPlayer)
}
