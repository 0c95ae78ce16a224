/*
 * Keeps the app's launcher shortcuts in step with retain items fetched from the server for a given
 * source scene. Membership and task-coin changes decide when a fetch is needed, using values
 * cached in BaseKV. Each fetch collects the request's result on the main thread and moves shortcut
 * work to the IO dispatcher. An empty item list clears the shortcuts; otherwise the items are
 * mapped to shortcut configs and applied.
 */
package com.obvenor.drama.shortcut

import shortcuts.ShortcutHelper
import kv.BaseKV
import android.os.Build
import com.lib.data.retain.SceneInfo
import com.lib.data.retain.ShortcutConfig
import com.lib.data.retain.UninstallRetainItem
import com.lib.data.retain.UninstallRetainScene
import com.lib.log.XlogUtils
import com.obvenor.drama.net.RequestApiLib
import resource.Resource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import common.constants.OperationTypes
import appcontext.AppContextHolder
import com.obvenor.drama.R

object UninstallRetainUtil {

    fun onVipChanged(vip: Int) {
        // A fetch happens only when the new value is not 1 while the cached flag still says VIP;
        // the cached flag is not updated here.
        if (vip != 1) {
            val isVip = BaseKV.isVip
            if (isVip) {
                XlogUtils.d("UninstallRetainUtil", "BaseKV.isVip = $isVip, vip = $vip")
                fetchUninstallRetain(UninstallRetainScene.MEMBER_EXPIRED.sourceScene)
            }
        }
    }

    fun updateTaskCoins(coins: Int) {
        val localCoins = BaseKV.taskReceiveCoins
        val oldCanReceive = localCoins > 0
        val newCanReceive = coins > 0
        // The new count is cached whenever it differs, but a fetch happens only when it crosses
        // zero: 0 to 50 fetches, while 50 to 30 only stores 30.
        if (coins != localCoins) {
            XlogUtils.d("UninstallRetainUtil", "需要更新本地缓存 TaskReceiveCoins")
            BaseKV.taskReceiveCoins = coins
            if (oldCanReceive != newCanReceive) {
                fetchUninstallRetain(UninstallRetainScene.REWARD_COINS.sourceScene)
            }
        }
    }

    fun fetchUninstallRetain(sourceScene: String) {
        // Below Android O nothing is requested, so the shortcuts are left as they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val context = CoroutineScope(Dispatchers.Main)

        context.launch {
            // Loading and Error results are ignored, as is a Success that carries null data.
            RequestApiLib.getInstance().getUninstallRetain(sourceScene).collect {
                when (it) {
                    is Resource.Success -> {
                        val data = it.data ?: return@collect
                        try {
                            val retainItemList = data.retainItemList
                            // A null or empty list removes the existing shortcuts instead of
                            // leaving stale ones in place.
                            if (retainItemList.isNullOrEmpty()) {
                                withContext(Dispatchers.IO) {
                                    ShortcutHelper.removeShortcuts(AppContextHolder.getContext())
                                    XlogUtils.d("UninstallRetainUtil", "retainItemList isNullOrEmpty, removeShortcuts")
                                }
                                return@collect
                            }
                            withContext(Dispatchers.IO) {
                                val shortcutConfigs = buildShortcutConfigs(retainItemList)
                                // If no configs are built, the current shortcuts stay unchanged.
                                if (shortcutConfigs.isNullOrEmpty()) return@withContext
                                ShortcutHelper.updateShortcuts(AppContextHolder.getContext(), shortcutConfigs)
                            }
                        } catch (e: java.lang.Exception) {
                            // Failures while building or applying shortcuts are only logged, so
                            // collection of later results goes on.
                            XlogUtils.e(e)
                        }
                    }

                    is Resource.Loading -> {}

                    is Resource.Error -> {}
                }
            }
        }
    }

    private fun buildShortcutConfigs(list: List<UninstallRetainItem>): List<ShortcutConfig>? {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null
        }

        val max = ShortcutHelper.getMaxShortcutCount(AppContextHolder.getContext())
        // Items beyond the launcher's limit are dropped in list order; with a limit of 4 and six
        // items, only the first four become shortcuts.
        val sub = list.take(max)
        return sub.map { data ->
            // the first argument is the drawable resource id of the shortcut icon
            val scene = when (data.scene) {
                OperationTypes.SCENE_POINTS -> SceneInfo(R.drawable.ic_retain_points, "POINTS_CENTER", "积分")
                "SUBSCRIBE" -> SceneInfo(R.drawable.ic_retain_subscribe, "MEMBER_CENTER", "订阅优惠")
                "EPISODE" -> SceneInfo(R.drawable.ic_retain_episode, "ALBUM_PLAY_PAGE", "剧集")
                "COINS" -> SceneInfo(R.drawable.ic_retain_coins, "SIGN_TASK", "金币")
                else -> SceneInfo(R.drawable.ic_retain_episode, "CHANNEL_EXPLORE", "剧集")
            }
            // The item id, turned into a string, is the shortcut id, and a null title becomes an
            // empty label.
            ShortcutConfig("${data.id}", scene.actionType, data.action, data.titleName ?: "", scene.iconResId, "sortCutJump", scene.buttonName)
        }
    }
}
