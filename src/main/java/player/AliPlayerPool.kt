/*
 * Records which players one owner has borrowed from the shared PlayerCache, in separate deques for
 * plain and list players. The obtain methods borrow a player and record it. removePlayer returns a
 * single player, and releaseAll stops and returns every recorded player, then empties both deques.
 */
package player

import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayer
import com.lib.log.XlogUtils
import java.util.concurrent.ConcurrentLinkedDeque

class AliPlayerPool(
    private val mDequeue: ConcurrentLinkedDeque<AliPlayer> = ConcurrentLinkedDeque(),
    private val mListDequeue: ConcurrentLinkedDeque<AliListPlayer> = ConcurrentLinkedDeque()
) {
    companion object {
        private const val TAG = "AliPlayerPool"
    }

    fun releaseAll() {
        // Each player is stopped before it is handed back. The cache either keeps it or releases
        // it when full.
        for (player in mDequeue) {
            XlogUtils.log(TAG, "release $player")
            player.stop()
            PlayerCache.recyclePlayer(player)
        }
        mDequeue.clear()

        for (player in mListDequeue) {
            XlogUtils.log(TAG, "release $player")
            player.stop()
            PlayerCache.recycleListPlayer(player)
        }
        mListDequeue.clear()
    }

    fun obtainListPlayer(): AliListPlayer {
        val player = PlayerCache.obtainListPlayer()
        XlogUtils.log(TAG, "getPlayer $player")
        mListDequeue.addLast(player)
        return player
    }

    fun obtainPlayer(): AliPlayer? {
        val player = PlayerCache.obtainPlayer()
        XlogUtils.log(TAG, "getPlayer $player")
        if (player != null) {
            mDequeue.addLast(player)
        }
        return player
    }

    fun removePlayer(player: AliPlayer?) {
        XlogUtils.log(TAG, "removePlayer $player")
        // A null player is logged and then ignored.
        player ?: return
        // A list player goes back to the list cache and is removed from the list deque. Any other
        // player goes to the plain cache.
        if (player is AliListPlayer) {
            mListDequeue.remove(player)
            PlayerCache.recycleListPlayer(player)
        } else {
            mDequeue.remove(player)
            PlayerCache.recyclePlayer(player)
        }
    }

}
