/*
 * Keeps a process-wide cache of reusable player instances, with plain and list players in two
 * concurrent deques. initPlayers prebuilds two of each kind. The obtain methods take from the
 * front of a deque, or create a new player when it is empty. The recycle methods append a returned
 * player after clearing its listeners and screen, or release it when the cache is full. Plain
 * players are capped at three and list players at two. New players come from AliPlayerFactory
 * using the context from AppContextHolder.
 */
package player

import com.aliyun.player.AliListPlayer
import com.aliyun.player.AliPlayer
import com.aliyun.player.AliPlayerFactory
import com.lib.log.XlogUtils
import java.util.concurrent.ConcurrentLinkedDeque
import appcontext.AppContextHolder

object PlayerCache {
    private val playerCache = ConcurrentLinkedDeque<AliPlayer>()
    private val listPlayerCache = ConcurrentLinkedDeque<AliListPlayer>()
    fun initPlayers() {
        // Adds players without checking the recycle caps, so each call adds two more of each kind.
        val loadSize = 2
        for (i in 0 until loadSize) {
            XlogUtils.log(
                "AliPlayerPool",
                "initPlayer " + Thread.currentThread().name
            )
            playerCache.addLast(
                AliPlayerFactory.createAliPlayer(AppContextHolder.getContext())
            )
            listPlayerCache.addLast(
                AliPlayerFactory.createAliListPlayer(AppContextHolder.getContext())
            )
        }
    }

    fun obtainListPlayer(): AliListPlayer {
        XlogUtils.log(
            "AliPlayerPool",
            "getListPlayer mCacheDequeue.size = " + listPlayerCache.size + " + " + Thread.currentThread().name
        )
        // The size check and poll are separate steps. If another thread empties the deque in
        // between, poll returns null and a fresh player is created instead.
        val player = if (listPlayerCache.size > 0) {
            XlogUtils.log("AliPlayerPool", "getListPlayer has cache")
            listPlayerCache.poll() ?: AliPlayerFactory.createAliListPlayer(AppContextHolder.getContext())
        } else {
            XlogUtils.log("AliPlayerPool", "getListPlayer no cache")
            AliPlayerFactory.createAliListPlayer(AppContextHolder.getContext())
        }
        return player
    }

    fun recycleListPlayer(player: AliListPlayer) {
        val cacheMax = 2
        // For example, with two list players already cached, a third returned one is released
        // rather than kept.
        if (listPlayerCache.size >= cacheMax) {
            XlogUtils.log(
                "AliPlayerPool",
                "addPlayer no space mListCacheDequeue.size = " + listPlayerCache.size
            )
            player.release()
            return
        }
        listPlayerCache.addLast(player)
        // Clearing the listeners means a reused player carries no callbacks from its previous
        // owner. clearScreen drops the last rendered frame.
        player.setOnPreparedListener(null)
        player.setOnRenderingStartListener(null)
        player.setOnErrorListener(null)
        player.setOnStateChangedListener(null)
        player.setOnLoadingStatusListener(null)
        player.setOnInfoListener(null)
        player.setOnCompletionListener(null)
        player.setOnReportEventListener(null)
        player.clearScreen()

        XlogUtils.log(
            "AliPlayerPool",
            "addPlayer mCacheDequeue.size = " + listPlayerCache.size
        )
    }

    fun recyclePlayer(player: AliPlayer) {
        val cacheMax = 3
        // A fourth plain player returned while three are cached is released instead of kept.
        if (playerCache.size >= cacheMax) {
            XlogUtils.log(
                "AliPlayerPool",
                "addPlayer no space mCacheDequeue.size = " + playerCache.size
            )
            player.release()
            return
        }
        playerCache.addLast(player)
        player.setOnPreparedListener(null)
        player.setOnRenderingStartListener(null)
        player.setOnErrorListener(null)
        player.setOnStateChangedListener(null)
        player.setOnLoadingStatusListener(null)
        player.setOnInfoListener(null)
        player.setOnCompletionListener(null)
        player.setOnReportEventListener(null)

        player.clearScreen()

        XlogUtils.log(
            "AliPlayerPool",
            "addPlayer mCacheDequeue.size = " + playerCache.size
        )
    }

    fun obtainPlayer(): AliPlayer? {
        XlogUtils.log(
            "AliPlayerPool",
            "getPlayer mCacheDequeue.size = " + playerCache.size + " + " + Thread.currentThread().name
        )
        val player = if (playerCache.size > 0) {
            XlogUtils.log("AliPlayerPool", "getPlayer has cache")
            // As with list players, a null from a concurrent poll falls back to creating a new
            // player.
            playerCache.poll() ?: AliPlayerFactory.createAliPlayer(AppContextHolder.getContext())
        } else {
            XlogUtils.log("AliPlayerPool", "getPlayer no cache")
            AliPlayerFactory.createAliPlayer(AppContextHolder.getContext())
        }
        return player
    }
}
