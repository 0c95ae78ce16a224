package provider

import com.aliyun.player.AliListPlayer

/**
 * Gives the page's list player.
 */
interface PlayerProvider {
    fun getPlayer(): AliListPlayer?
}
