package com.obvenor.drama.utils.membership

import com.lib.data.membership.CoinsExchangeSubVo
import com.lib.data.membership.MemberAdSpaceScene
import com.lib.data.membership.MemberAdvertisingSpace
import java.util.concurrent.ConcurrentHashMap

/**
 * The membership ad spaces last fetched by GlobalMemAdSpaceVM, one per scene, and the coins
 * exchange offer of the play scene (read when an episode is unlocked).
 */
class MembershipManager private constructor() {

    private val adSpaces = ConcurrentHashMap<MemberAdSpaceScene, MemberAdvertisingSpace>()

    @Volatile
    private var coinsExchangeSubVo: CoinsExchangeSubVo? = null

    fun setGlobalAdSpaceInfo(scene: MemberAdSpaceScene, adSpace: MemberAdvertisingSpace?) {
        if (adSpace == null) adSpaces.remove(scene) else adSpaces[scene] = adSpace
    }

    fun forScene(scene: MemberAdSpaceScene): MemberAdvertisingSpace? = adSpaces[scene]

    fun setExchangeMap(exchangeSubVo: CoinsExchangeSubVo?) {
        coinsExchangeSubVo = exchangeSubVo
    }

    fun getCoinsExchangeSubVo(): CoinsExchangeSubVo? = coinsExchangeSubVo

    fun clearAllInfo() {
        adSpaces.clear()
        coinsExchangeSubVo = null
    }

    companion object {
        private val lazyInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { MembershipManager() }

        @JvmStatic
        fun getInstance(): MembershipManager = lazyInstance
    }
}
