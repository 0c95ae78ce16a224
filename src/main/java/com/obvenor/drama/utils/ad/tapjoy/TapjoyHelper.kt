/*
 * Wraps the Tapjoy SDK in one shared instance that connects, keeps one offerwall placement, loads
 * its content and shows it, and logs analytics events along the way. setAdItem supplies the
 * placement unit id and the layer and group fields. connectIfAdIdSet then forces a connect, and a
 * successful connect creates the placement and starts the first load. showOffer shows loaded
 * content or starts a reload, and the placement listener reloads after a dismissal and retries
 * failed loads. The connected flag, the current placement, adInfo and the last request type are
 * shared by these calls and the SDK callbacks.
 */
package com.obvenor.drama.utils.ad.tapjoy

import appcontext.AppContextHolder
import com.lib.data.AdSetItemList
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.ad.AdHelper.AdConfig as AdInfo
import com.obvenor.drama.utils.ad.logAbstractEvent
import com.obvenor.drama.utils.ad.logPublicEvent
import com.tapjoy.TJActionRequest
import com.tapjoy.TJConnectListener
import com.tapjoy.TJEntryPoint
import com.tapjoy.TJError
import com.tapjoy.TJLogLevel
import com.tapjoy.TJPlacement
import com.tapjoy.TJPlacementListener
import com.tapjoy.Tapjoy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import prefs.UserPrefs
import coroutine.CoroutineScopeProvider as AppScope
import app.dimen.ToastUtils
import java.util.Hashtable

class TapjoyHelper {

    companion object {
        /**
         * Built on the first getInstance call under a lock, so concurrent callers share one helper
         * and its connection state.
         */
        private val instance: Lazy<TapjoyHelper> = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            TapjoyHelper()
        }

        fun getInstance(): TapjoyHelper = instance.value
    }

    /**
     * Replaced on each createPlacement call and null until the first one; while null,
     * isContentReady reports false.
     */
    private var tjPlacement: TJPlacement? = null
    private var adInfo: AdInfo = AdInfo()
    private var connected = false
    /**
     * requestContent sets this before its connection check, and onRequestFailure reads it to
     * decide whether to retry. The early return for ready content leaves it unchanged.
     */
    private var lastRequestType: String = "0"

    /**
     * Looked up on each access rather than stored.
     */
    private val coroutineScope: CoroutineScope get() = AppScope.scope()

    fun getAdItemInfo() =adInfo

    /**
     * Replaces adInfo with a new object, so fields written earlier through showOffer or
     * getAdItemInfo are dropped. Null layer and group values become empty strings.
     */
    fun setAdItem(adItem: AdSetItemList) {
        adInfo = AdInfo(adItem.advertisingUnitId,
                layerId = adItem.layerId?:"",
                layerName = adItem.layerName?:"",
                groupId = adItem.groupId?:"",
                groupName = adItem.groupName?:"")
    }

    fun isContentReady() = tjPlacement?.isContentReady() ?: false

    private fun log(s: String?) {
        XlogUtils.log("tapjoy", s)
    }

    fun connect(force: Boolean) {
        // Without force, a call after a successful connect does nothing. connectIfAdIdSet always
        // forces, so it reconnects on every call.
        if (connected && !force) {
            log("Tapjoy already connected")
            return
        }

        val connectFlags = Hashtable<String, Any>()
        // 设置日志等级
        connectFlags["TJC_OPTION_LOGGING_LEVEL"] = TJLogLevel.DEBUG

        // 添加用户ID (可选)
        val actId = UserPrefs.getUserId()
        if (actId.isNotEmpty()) {
            connectFlags["TJC_OPTION_USER_ID"] = actId
        }

        // A synchronous exception counts as not connected; the listener callbacks report the
        // asynchronous outcome.
        try {
            Tapjoy.connect(AppContextHolder.getContext(), "YOUR_TAPJOY_SDK_KEY", connectFlags, object : TJConnectListener {
                override fun onConnectSuccess() {
                    // A successful connect goes through initPlacement and createPlacement to
                    // requestContent(), so every connect also starts a type "0" content request.
                    connected = true
                    log("Tapjoy connected successfully")
                    initPlacement()
                }

                override fun onConnectFailure(errorCode: Int, errorMessage: String) {
                    connected = false
                    log("Tapjoy connect failed: $errorCode, $errorMessage")
                }

                override fun onConnectWarning(warningCode: Int, warningMessage: String) {
                    log("Tapjoy connect warning: $warningCode, $warningMessage")
                }
            })
        } catch (e: Exception) {
            connected = false
            XlogUtils.logException(e)
        }
    }

    private fun initPlacement() {
        createPlacement()
    }

    /**
     * Callers pass "0" for the load after a placement is created, "1" after a dismissal, "3" for
     * the delayed retry and "4" from showOffer.
     */
    fun requestContent(requestType: String = "0") {
        // Ready content returns before anything else, so no analytics event is logged and
        // lastRequestType keeps its earlier value.
        if (isContentReady()){
            log("requestContent already available")
            return
        }
        lastRequestType = requestType
        if (!connected) {
            log("Tapjoy not connected")
            return
        }

        val placement = tjPlacement
        if (placement != null) {
            placement.requestContent()
        } else {
            log("Placement not initialized")
        }

        // Logged on every connected call that reaches this point, even when the placement is
        // missing and no request was sent.
        SensorLog.getInstance().logPublicEvent("offerwall",  adInfo.advertisingUnitId ?: "", requestType = requestType,adSdkName = "tapjoy", adShowPageSite =  "rewards_offerwall")
    }

    fun createPlacement() {
        if (!connected) {
            log("Tapjoy not connected")
            return
        }
        // Uses the unit id current at this moment; a later setAdItem has no effect on this
        // placement until createPlacement runs again.
        val placement = Tapjoy.getPlacement(adInfo.advertisingUnitId, placementListener)
        placement.setEntryPoint(TJEntryPoint.ENTRY_POINT_MAIN_MENU)
        tjPlacement = placement
        requestContent()
    }

    fun connectIfAdIdSet() {
        if (adInfo.advertisingUnitId.isNullOrEmpty()) {
            log("Tapjoy adId is null or empty, skipping connect")
            return
        }
        connect(true)
    }

    /**
     * The layer and group fields go into the shared adInfo before any check. They persist even
     * when nothing is shown, and onContentShow later logs them.
     */
    fun showOffer(layerId:String?,layerName:String?,groupId:String?,groupName:String?) {
        adInfo.layerId=layerId?:""
        adInfo.layerName=layerName?:""
        adInfo.groupId=groupId?:""
        adInfo.groupName=groupName?:""

        if (!connected) {
            log("Tapjoy not connected")
            return
        }
        val placement = tjPlacement
        if (placement != null) {
            if(placement.isContentReady){
                placement.showContent()
            }else{
                ToastUtils.showRes(R.string.offerwall_ad_not_available)
                log("Content not ready")
                // Reloads only when nothing is loaded. Content that is available but not yet ready
                // is left to finish.
                if (!placement.isContentAvailable) {
                    requestContent("4")
                }
            }


        } else {
            // The connected check above has passed, so createPlacement builds the placement and
            // starts a type "0" load; this call itself shows nothing.
            createPlacement()
            log("Placement not initialized")
        }
    }

    interface Placeholder

    // Always null; the result is not used
    private fun getPlaceholder(): Placeholder? = null


    private val placementListener = object : TJPlacementListener {
        override fun onRequestSuccess(placement: TJPlacement?) {
            log("Placement request success, content available: ${placement?.isContentAvailable} ")
            if (placement!=null && placement.isContentAvailable){
                getPlaceholder()
            }else{
                getPlaceholder()
            }
        }

        override fun onRequestFailure(placement: TJPlacement?, e: TJError?) {
            log("Placement request failed: ${e?.message} requestType: $lastRequestType")
            getPlaceholder()
            // Example: a type "0" load fails, so a type "3" load runs after 3000 ms. If that also
            // fails, lastRequestType is "3" and no further retry is scheduled. Type "4" failures
            // are never retried here.
            if (lastRequestType=="0"|| lastRequestType=="1"){
                coroutineScope.launch {
                    delay(3000)
                    requestContent("3")
                }
            }
        }

        override fun onContentReady(placement: TJPlacement?) {
            log("Content ready")
            getPlaceholder()
        }

        override fun onContentShow(placement: TJPlacement?) {
            log("Content shown")
            getPlaceholder()
            // Reads adInfo as it stands at show time, so the layer and group values come from the
            // latest showOffer call.
            SensorLog.getInstance().logAbstractEvent("offerwall",
                advertising_unit_id = adInfo.advertisingUnitId ?: "",
                ad_source_name = "tapjoy",
                ad_show_pages_site = "rewards_offerwall",
                layer_id = adInfo.layerId ?: "",
                layer_name = adInfo.layerName ?: "",
                group_id = adInfo.groupId ?: "",
                group_name = adInfo.groupName ?: "",
                book_id = adInfo.bookId ?: "",
                book_name = adInfo.bookName ?: "",
                chapter_id = adInfo.chapterId ?: "",
                chapter_name = adInfo.chapterName ?: "",
                chapter_number = adInfo.chapterNumber ?: "",
                video_source = adInfo.playSource ?: "",
                video_source_name = adInfo.playSourceName ?: "",
                is_purchased = "0")
        }

        override fun onContentDismiss(placement: TJPlacement?) {
            log("Content dismissed")
            getPlaceholder()
            // Starts loading the next offerwall; requestContent skips the load if content is still
            // ready.
            requestContent("1")
        }

        override fun onPurchaseRequest(placement: TJPlacement?, request: TJActionRequest?, productId: String?) {
            log("Purchase requested: $productId")
        }

        // The reward is only logged; nothing is credited here.
        override fun onRewardRequest(placement: TJPlacement?, request: TJActionRequest?, itemId: String?, quantity: Int) {
            log("Reward requested: $itemId, quantity: $quantity")
            if (itemId!=null){
                getPlaceholder()
            }
        }
    }

}
