/*
 * AdHelper sends rewarded-ad work either to the RTB manager or to one of two mediation helpers:
 * AdMobHelper when the stored platform type is 2, and MaxHelper for any other value.
 * applyAdSetItem saves the platform type in MMKVUtils, and every later routing method reads that
 * saved value back, so it must run before them for the routes to agree. Incoming ad items go into
 * a first slot while that slot is empty and into a second slot after that. loadAndShowAd writes
 * each request into the single shared config and then picks one of three outcomes: show a cached
 * RTB ad, unlock the reward at once, or show the mediation ad. initAdSdk turns the SDK's
 * callback-based init into a coroutine and then preloads ads on the main thread.
 */
package com.obvenor.drama.utils.ad

import ads2.AdManager
import com.lib.data.AdSetItemList
import com.lib.log.XlogUtils
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.utils.ad.rtb.RtbHelper
import java.lang.ref.WeakReference
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import storage.MMKVUtils

/**
 * Because this is a singleton, config is shared by all callers, and each loadAndShowAd overwrites
 * the values the previous request left there.
 */
object AdHelper{

    /**
     * Holds an ad slot's unit id, platform and layer/group data, plus the book, chapter, operation
     * and task fields of one request; every string defaults to "".
     */
    data class AdConfig(
        var adId:String? = "",
        var adPlatform:String? = "",
        var position: AdPosition? = null,
        var layerId:String? = "",
        var layerName:String? = "",
        var groupId:String? = "",
        var groupName:String? = "",
        var bookId:String? = "",
        var bookName:String? = "",
        var chapterId:String? = "",
        var chapterNumber:String? = "",
        var chapterName:String? = "",
        var playSource:String? = "",
        var playSourceName:String? = "",
        var operationId:String? = "",
        var operationName:String? = "",
        var operationPosition:String? = "",
        var operationType:String? = "",
        var taskId:String? = "",
        var taskType:String? = "",
    ) {
        // The ad managers read these fields under other names: the unit id as adUnitId or
        // adIdentifier and the platform as adNetwork; networkName and source are kept per slot.
        val adUnitId: String? get() = adId
        val adIdentifier: String? get() = adId
        val advertisingUnitId: String? get() = adId
        val adNetwork: String? get() = adPlatform
        /**
         * networkName and source are declared in the class body rather than the constructor, so
         * the data class's equals, copy and toString ignore them.
         */
        var networkName: String? = ""
        var source: String? = ""
    }

    /**
     * The same instance is passed to RtbHelper.showBestAd and AdMobHelper.startPlayRewardVideo.
     */
    val config by lazy { AdConfig() }


    /**
     * 应用广告项配置
     */
    fun applyAdSetItem(adItem: AdSetItemList, platformType: Int) {
        // The type is saved before the slot is filled, so later calls to showAd, hasAdReady and
        // getPrimaryAdId follow the same platform.
        MMKVUtils.setPlatformType(platformType)

        // Only 2 selects the AdMob slots; 0, 1 or any other number goes to MaxHelper.
        if (platformType == 2) {
            applyItemToFirstSlot(adItem)
        } else {
            applyItemToSecondSlot(adItem)
        }
    }

    // 预加载广告
    fun showAd(context: BaseActivity<*,*>) {
        // The RTB preload check runs on both platforms, before the platform-specific one.
        RtbHelper.getInstance().checkAdPreload(context)
        if (MMKVUtils.getPlatformType() == 2) {
            AdMobHelper.getInstance().checkAdPreload(context)
        } else {
            MaxHelper.getInstance().checkAdPreload(context)
        }
    }

    /**
     * 初始化AD SDK
     * @param activity 当前Activity
     * @param scope 协程作用域
     */
    fun initAdSdk(activity: BaseActivity<*,*>, scope: CoroutineScope) {
        // The value is captured once; the coroutine keeps using it even if applyAdSetItem changes
        // the saved type during init.
        val platformType = MMKVUtils.getPlatformType()
        XlogUtils.d("AdHelper", "initAdSDK platformType=$platformType")
        
        // 跟踪当前Activity引用，以便在初始化完成后仍可访问
        val activityRef = WeakReference(activity)
        
        scope.launch {
            try {
                val initSuccess = withContext(Dispatchers.IO) {
                    // Suspends until the SDK reports back; if the activity is gone by then, it
                    // resumes with false so no preload follows.
                    suspendCancellableCoroutine<Boolean> { cont ->
                        val adSetInitCallback: (Boolean) -> Unit = { success ->
                            // 检查周围Activity是否仍然存在
                            val context = activityRef.get()
                            if (context == null || context.isFinishing) {
                                cont.resume(false)
                            } else {
                                cont.resume(success)
                            }
                        }
                        if (platformType == 2) {
                            AdMobHelper.getInstance().initialize(adSetInitCallback)
                        } else {
                            MaxHelper.getInstance().initSdk(adSetInitCallback)
                        }
                    }
                }
                
                // 再次检查Activity是否仍然存在
                val context = activityRef.get()
                // Checked again after resuming, because the activity may have finished while init
                // was in progress.
                if (initSuccess && context != null && !context.isFinishing) {
                    withContext(Dispatchers.Main) {
                        // 主线程中再次检查
                        val mainContext = activityRef.get()
                        // Checked a third time, because the activity can finish between the IO
                        // result and the switch to Main.
                        if (mainContext != null && !mainContext.isFinishing) {
                            if (platformType == 2) {
                                AdMobHelper.getInstance().preloadAds(mainContext)
                            } else {
                                // The MAX path receives the weak reference itself, while the AdMob
                                // path gets the resolved activity.
                                MaxHelper.getInstance().showAd(activityRef)
                            }
                            // Loaders are built only after the platform's preload call, and only
                            // when the activity is still alive.
                            AdManager.buildLoaders()
                        } else {
                            XlogUtils.d("AdHelper", "Activity no longer available when loading ads")
                        }
                    }
                } else {
                    XlogUtils.e("AdHelper", "Ad SDK initialization failed or activity no longer available")
                }
            } catch (e: Exception) {
                XlogUtils.e("AdHelper", "Ad SDK initialization failed: ${e.message}")
            }
        }
    }

    /**
     * 检查是否有广告缓存
     */
    fun hasAdReady(): Boolean {
        // True when either source has an ad; for example, an empty RTB cache with a ready MAX ad
        // gives true.
        val hasAd: Boolean = if (MMKVUtils.getPlatformType() == 2) {
            RtbHelper.getInstance().hasCachedAd() || AdMobHelper.getInstance().hasCachedAd()
        } else {
            RtbHelper.getInstance().hasCachedAd() || MaxHelper.getInstance().isRewardedAdReady()
        }
        return hasAd
    }

    /**
     * 设置广告点位并加载显示广告
     */
    fun loadAndShowAd(
        context: BaseActivity<*,*>,
        position: AdPosition,
        layerId: String? = "", 
        layerName: String? = "", 
        groupId: String? = "", 
        groupName: String? = "", 
        bookId: String? = "", 
        bookName: String? = "", 
        chapterId: String? = "", 
        chapterName: String? = "", 
        chapterNumber: String? = "", 
        playSource: String? = "", 
        playSourceName: String? = "", 
        operationId: String? = "", 
        operationName: String? = "", 
        operationPosition: String? = "", 
        operationType: String? = "", 
        taskId: String? = "", 
        taskType: String? = null, 
        rewardListener: RewardListener? = null,
        isIgnore: Boolean = false
    ) {
        // Nulls become "" here; adId and adPlatform are not touched, so they keep whatever earlier
        // code set on the shared config.
        config.position = position
        config.layerId = layerId ?: ""
        config.layerName = layerName ?: ""
        config.groupId = groupId ?: ""
        config.groupName = groupName ?: ""
        config.bookId = bookId ?: ""
        config.bookName = bookName ?: ""
        config.chapterId = chapterId ?: ""
        config.chapterName = chapterName ?: ""
        config.chapterNumber = chapterNumber ?: ""
        config.playSource = playSource ?: ""
        config.playSourceName = playSourceName ?: ""
        config.operationId = operationId ?: ""
        config.operationName = operationName ?: ""
        config.operationPosition = operationPosition ?: ""
        config.operationType = operationType ?: ""
        config.taskId = taskId ?: ""
        config.taskType = taskType ?: ""

        if (MMKVUtils.getPlatformType() == 2) {
            val rtbHelper = RtbHelper.getInstance()
            // On platform 2, a cached RTB ad is shown first, with no price comparison.
            if (rtbHelper.hasCachedAd()) {
                // 展示RTB广告
                rtbHelper.showBestAd(context, config, rewardListener)
                return
            }
            
            // 只有在 isIgnore 为 true 且 gma 无广告时才直接解锁
            if (isIgnore && !AdMobHelper.getInstance().hasCachedAd()) {
                XlogUtils.d("AdHelper", "admob广告没缓存，直接解锁")
                rewardListener?.onUserEarnedReward(true)
                return
            }
            
            // 展示AdMob广告
            AdMobHelper.getInstance().startPlayRewardVideo(
                WeakReference(context), 
                config, 
                rewardListener
            )
        } else {
            val rtbHelper = RtbHelper.getInstance()
            // 如果有RTB缓存，需要和Max进行价格比较
            if (rtbHelper.hasCachedAd()) {
                // 如果 Max 无广告，直接展示 RTB 广告
                if (!MaxHelper.getInstance().isRewardedAdReady()) {
                    XlogUtils.d("AdHelper", "rtb有缓存，max无，直接展示rtb")
                    rtbHelper.showBestAd(context, config, rewardListener)
                    return
                }
                
                // 比较 RTB 和 Max 的价格，展示价格更高的广告
                val rtbPrice = rtbHelper.getBestPrice()
                // MAX revenue is multiplied by 1000 before comparing it with getBestPrice; for
                // example, revenue 0.012 becomes 12.0, so an RTB price of 15 shows RTB, while a
                // price of exactly 12 falls through to MAX because the test is strict.
                val maxPrice = MaxHelper.getInstance().getRevenue() * 1000
                XlogUtils.d("AdHelper", "rtb与max价格 展rtb rtbPrice=$rtbPrice ；maxPrice=$maxPrice")
                if (rtbPrice > maxPrice) {
                    // 展示 RTB 广告
                    rtbHelper.showBestAd(context, config, rewardListener)
                    return
                }
            }
            
            // 只有在 isIgnore 为 true 且 Max 无缓存时才直接解锁
            if (isIgnore && !MaxHelper.getInstance().isRewardedAdReady()) {
                XlogUtils.d("AdHelper", "max广告没缓存，直接解锁")
                rewardListener?.onUserEarnedReward(true)
                return
            }

            // 展示 Max 广告
            MaxHelper.getInstance().showRewardedAd(
                WeakReference(context), 
                position, 
                layerId,
                layerName,  
                groupId,  
                groupName,  
                bookId,  
                bookName,  
                chapterId,  
                chapterNumber,  
                chapterName,  
                playSource,  
                playSourceName,  
                operationId,  
                operationName,  
                taskId,
                taskType,
                rewardListener
            )
        }
    }

    /**
     * Implementers only supply onUserEarnedReward; calling it with no argument reports false.
     */
    interface RewardListener : AdCallback {
        fun onUserEarnedReward(reward: Boolean = false)

        // MAX reports the reward, the RTB ad its close after playing; both unlock.
        override fun onRewarded() = onUserEarnedReward(true)
        override fun onAdDismissed() = onUserEarnedReward(true)
    }

    /**
     * What the MAX and RTB managers call back on.
     */
    interface AdCallback {
        fun onRewarded()
        fun onAdDismissed()
    }

    /**
     * Only the first item fills the first slot; every later item replaces the second. With items
     * A, B and C, first holds A and second holds C.
     */
    private fun applyItemToFirstSlot(adItem: AdSetItemList) {
        val manager = AdMobHelper.getInstance()
        
        // 检查第一槽位的广告ID是否为空
        val isEmpty = manager.firstSlotConfig.adId.isNullOrEmpty()
        
        // 创建新的广告配置
        val newConfig = AdConfig(
            adId = adItem.advertisingUnitId,
            layerId = adItem.layerId ?: "",
            layerName = adItem.layerName ?: "",
            groupId = adItem.groupId ?: "",
            groupName = adItem.groupName ?: ""
        )
        
        if (isEmpty) {
            // The slot gets a fresh AdConfig, so adPlatform, position and the request fields start
            // at their defaults.
            manager.firstSlotConfig = newConfig
        } else {
            manager.secondSlotConfig = newConfig
        }
    }

    /**
     * 应用广告配置到第二广告槽位
     */
    private fun applyItemToSecondSlot(item: AdSetItemList) {
        val config = MaxHelper.getInstance()
        
        // 检查是否为空设置A槽位，否则设置B槽位
        if (config.getAdUnitIdA().isNullOrEmpty()) {
            // 设置A槽位参数
            config.setAdUnitIdA(item.advertisingUnitId)
            config.setPlacementA(item.layerId ?: "")
            config.setSourceA(item.layerName ?: "")
            config.setTagA(item.groupId ?: "")
            config.setStageA(item.groupName ?: "")
        } else {
            // 设置B槽位参数
            config.setAdUnitIdB(item.advertisingUnitId)
            config.setPlacementB(item.layerId ?: "")
            config.setSourceB(item.layerName ?: "")
            config.setTagB(item.groupId ?: "")
            config.setStageB(item.groupName ?: "")
        }
    }

    // The app config hands each RTB item over by this name.
    fun setAdItem(item: AdSetItemList) = applyItemToRtb(item)

    /**
     * 应用广告配置到RTB配置
     */
    fun applyItemToRtb(item: AdSetItemList) {
        val rtbHelper = RtbHelper.getInstance()
        
        // 检查是否需要应用到第一槽位
        val applyToFirstSlot = rtbHelper.firstSlotConfig.adId.isNullOrEmpty()
        val newConfig = AdConfig(
            adId = item.advertisingUnitId,
            layerId = item.layerId ?: "",
            layerName = item.layerName ?: "",
            groupId = item.groupId ?: "",
            groupName = item.groupName ?: ""
        )
        
        if (applyToFirstSlot) {
            rtbHelper.firstSlotConfig = newConfig
        } else {
            rtbHelper.secondSlotConfig = newConfig
        }
    }

    /**
     * 清理广告资源
     */
    fun releaseAds() {
        // Unlike clearAds, this also destroys the MAX ads and empties the RTB cache.
        MaxHelper.getInstance().clearAdCallback()
        MaxHelper.getInstance().destroyAds()
        AdMobHelper.getInstance().clearCache()
        RtbHelper.getInstance().clearCache()
    }

    /**
     * 清理缓存
     */
    fun clearAds() {
        // Leaves the MAX ads and the RTB cache in place.
        AdMobHelper.getInstance().clearCache()
        MaxHelper.getInstance().clearAdCallback()
    }

    /**
     * 刷新过期广告
     */
    fun initSdk() {
        // Does not initialise any SDK; it only asks AdManager to refresh expired ads.
        AdManager.refreshExpired()
    }

    /**
     * 获取主要广告ID
     */
    fun getPrimaryAdId(): String {
        return if (MMKVUtils.getPlatformType() == 2) {
            AdMobHelper.getInstance().getBestAdUnitId()
        } else {
            // On the MAX side this always returns slot B's unit id, never slot A's.
            MaxHelper.getInstance().getAdUnitIdB()
        }
    }

    /**
     * 获取广告单元ID
     */
    fun getAdUnitId(): String {
        return if (MMKVUtils.getPlatformType() == 2) {
            AdMobHelper.getInstance().getBestAdSourceId()
        } else {
            // On the MAX side this returns a network name rather than a unit id.
            MaxHelper.getInstance().getNetworkName()
        }
    }

    /**
     * 等待RTB预加载广告完成
     */
    suspend fun awaitRtbPrefetch() {
        // Only delegates to loadRtbAd; how long the caller waits depends entirely on that call.
        RtbHelper.getInstance().loadRtbAd(true,"0")
    }

}
