/*
 * Exposes a JavaScript bridge named "WebApi" to the page in a WebView, holding that WebView
 * together with its host activity and an optional local-currency helper. Page scripts call the
 * annotated methods with JSON strings, and the class parses them with org.json and turns them into
 * navigation, analytics, purchases, balance updates, sharing or sign-out. Call init() before the
 * page loads so the bridge is registered. Results reach the page through WebBridgeUtils.executeJs
 * under the names "callbackRecharge" and "callbackShare". Book fields set by bindReportParams are
 * read back by getReportBookInfo, and teardown goes through clear, destroyWebview and destroy.
 */
package com.obvenor.drama.web

import billing.SkuLocalCurrency as LocalCurrencyHelper
import app.analytics.AccountService
import dialog.WebDialog
import app.dimen.ToastUtils
import app.dramabox.AppState
import prefs.UserPrefs
import app.share.info.ShareInfo
import app.util3.ClickThrottle
import app.util3.DeviceInfo
import app.util3.JsonUtils
import app.util3.WebBridgeUtils
import util.ArrayUtils
import appcontext.AppContextHolder
import locator.ServiceLocator as ServiceManager
import thread.ThreadUtils
import params.CommonParams
import tracking.ReadSource
import auth.ApiProvider
import jsbridge.BaseJsInterface
import Yd.nUk.TjtLrWCYifur
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import com.appsflyer.AppsFlyerLib
import com.google.firebase.analytics.FirebaseAnalytics
import com.lib.data.BillingParamsInfo
import com.lib.data.PurchaseScene
import com.lib.recharge.bean.BillingEvent
import com.lib.log.XlogUtils
import com.safedk.android.utils.Logger
import com.sensorsdata.analytics.android.autotrack.aop.AppAopHelper
import com.sensorsdata.analytics.android.sdk.jsbridge.JSHookAop
import com.obvenor.drama.R
import com.obvenor.drama.activity.WebActivity
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.share.ShareController
import app.share.info.ShareResultListener
import com.obvenor.drama.share.ShareType
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class WebManager : BaseJsInterface {

    /**
     * Set only by the first constructor. Under the second it stays null, so getCurrencyPrice
     * returns "" and callClient skips applySkuDetails.
     */
    private var localCurrency: LocalCurrencyHelper? = null
    private val TAG = "WebManager"
    private var mActivity: BaseActivity<*, *>? = null
    private var mWebView: WebView? = null

    /**
     * bid, bookName and bookImg stay null until bindReportParams runs. getReportBookInfo then puts
     * them into the page's JSON, where a null value removes that key.
     */
    private var bid: String? = null

    private var bookName: String? = null

    private var bookImg: String? = null
    private var webDialog: WebDialog? = null

    /**
     * Releases the shared ShareController instance, which also holds the listener that mediaShare
     * registers.
     */
    fun destroy() {
        ShareController.instance.release()
    }

    constructor(
        mActivity: BaseActivity<*, *>?,
        mWebView: WebView?,
        localCurrency: LocalCurrencyHelper
    ) {
        this.mActivity = mActivity
        this.mWebView = mWebView
        this.localCurrency = localCurrency
    }
    /**
     * Keeps only the activity and the WebView, so localCurrency stays null for bridges built this
     * way.
     */
    constructor(
        mActivity: BaseActivity<*, *>?,
        mWebView: WebView?, dialog: WebDialog?
    ) {
        this.mActivity = mActivity
        this.mWebView = mWebView
    }

    /**
     * Loads about:blank on the UI thread because a WebView may only be driven from that thread.
     * Does nothing once destroyWebview has nulled mWebView.
     */
    fun clear() {
        if (mWebView != null) {
            ThreadUtils.runOnUiThread {
                val webView = mWebView!!
                JSHookAop.loadUrl(webView, "about:blank")
                webView.loadUrl("about:blank")
            }
        }
    }

    /**
     * Must run before the page loads: objects added by addJavascriptInterface appear in JavaScript
     * only after the next page load. Throws if mWebView is null, because of the !!.
     */
    fun init() {
        val ws: WebSettings = mWebView!!.getSettings()
        ws.javaScriptEnabled = true
        ws.setSupportZoom(false)
        ws.cacheMode = WebSettings.LOAD_DEFAULT
        ws.allowFileAccess = true
        ws.savePassword = false
        ws.textSize = WebSettings.TextSize.NORMAL
        ws.useWideViewPort = true
        ws.databaseEnabled = true
        ws.domStorageEnabled = true
        ws.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        // Uses a software layer up to API 29 (Q) and a hardware layer above it.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q) {
            mWebView?.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        } else {
            mWebView?.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        }
        mWebView!!.setBackgroundColor(Color.TRANSPARENT)
        mWebView!!.isFocusable = true
        mWebView!!.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY)
        mWebView!!.setVerticalScrollBarEnabled(false)
        // The page reaches this object as window.WebApi, for example WebApi.getSignHeader(json).
        mWebView!!.addJavascriptInterface(this, "WebApi")
    }

    @JavascriptInterface
    override fun getSkuCurrencyPrice(json: String): String {
        XlogUtils.d("getSkuCurrencyPrice json=$json")
        return ""
    }

    @JavascriptInterface
    override fun getSignHeader(json: String): String {
        val statusKey: String = if (mActivity != null) {
            mActivity!!.getString(R.string.status_sign)
        } else {
            ""
        }
        val str = WebBridgeUtils.appendSignature(json, statusKey)
        XlogUtils.v(str)
        return str!!
    }

    @JavascriptInterface
    override fun isHasLogin(json: String): Boolean {
        return false
    }

    @JavascriptInterface
    override fun openMarket() {
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse("market://details?id=" + DeviceInfo.getPackageName2())
            startActivitySafely(mActivity!!, intent)
        } catch (e: java.lang.Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    override fun openRechargeList(json: String) {
    }

    @JavascriptInterface
    override fun openMainPage(json: String) {
        XlogUtils.i(TAG, "openMainPage=$json")
        try {
            val obj = JSONObject(json)
            val tabNum = obj.optInt("tabNum")
            JumpUtils.openMain(mActivity, tabNum)
            mActivity!!.finish()
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    override fun openLoginPage(json: String) {
        try {
            val obj = JSONObject(json)
            val callback = obj.optString("callback")
            if (!TextUtils.isEmpty(callback)) {
                setCallback(callback)
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
        if (mActivity != null) {
            JumpUtils.openLogin(mActivity!!)
        }
    }

    /**
     * Only a WebActivity host keeps the callback; other hosts drop it.
     */
    private fun setCallback(callback: String?) {
        if (mActivity is WebActivity) {
            (mActivity as WebActivity).setCallback(callback)
        }
    }

    @JavascriptInterface
    override fun openBook(json: String) {
        if (TextUtils.isEmpty(json)) {
            return
        }
        try {
            val obj = JSONObject(json)
            val recommendReadingType = obj.optInt("type")
            val bookId = obj.optString("bookId")
            if (!TextUtils.isEmpty(bookId) && recommendReadingType == 1) {
                ReadSource.setSource("活动进入")
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    override fun openSearch(json: String) {
    }

    @JavascriptInterface
    override fun openReadRecord(json: String) {
    }

    @JavascriptInterface
    override fun logClick(json: String) {
        XlogUtils.i(TAG, "logClick =$json")
        // Throws if CommonParams.build returns null, because of the !!.
        val map: HashMap<String, Any> = CommonParams.build(null)!!
        val result: HashMap<String, Any>? = jsonAddToMap(map, json)
        var module = "module"
        var zone = "zone"
        if (result != null) {
            module = result["module"] as? String ?: module
            zone = result["zone"] as? String ?: zone
        }
        val accountService = ServiceManager.getService(AccountService::class.java)
        accountService?.trackClick(module, zone, "", result ?: map)
    }

    @JavascriptInterface
    override fun logEvent(json: String) {
        val map: HashMap<String, Any> = CommonParams.build(null)!!
        val result: HashMap<String, Any>? = jsonAddToMap(map, json = json)
        var event = "event"
        if (result != null) {
            event = result["event"] as? String ?: event
        }
        val accountService = ServiceManager.getService(AccountService::class.java)
        accountService?.trackEvent(event, JsonUtils.toJsonObject(result ?: map))
    }

    /**
     * Fills resultMap in place and returns that same map. Every value is stored through optString,
     * so 3 becomes "3" and a nested {"a":1} becomes its JSON text. Parse errors occur in the
     * JSONObject constructor before any key is added, so on null the map is unchanged.
     */
    fun jsonAddToMap(resultMap: HashMap<String, Any>, json: String): HashMap<String, Any>? {
        try {
            val js = JSONObject(json)
            val it = js.keys()
            if (it != null) {
                while (it.hasNext()) {
                    val key = it.next()
                    resultMap[key] = js.optString(key)
                }
                return resultMap
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
        return null
    }

    @JavascriptInterface
    override fun logExposureClick(json: String) {
    }

    @JavascriptInterface
    override fun logPv(json: String) {
        XlogUtils.i(TAG, "logPv =$json")
    }

    @JavascriptInterface
    fun activityShow(json: String) {
        XlogUtils.i(TAG, "activityShow json=$json")
        if (TextUtils.isEmpty(json)) return
        try {
            val js = JSONObject(json)
            val operatingPosition = js.optString("operation_name", "")
            val operatingID = js.optString("operation_id", "")
            val positionID = js.optString("operation_position", "")
            val activityID = js.optString("activity_id", "")
            val activityName = js.optString("activity_name", "")
            val activityType = js.optString("activity_type", "")
            val activityButtonName = js.optString("activity_button_name", "")
            SensorLog.lazyInstance.activityShow(operatingPosition, operatingID, positionID, activityID, activityName, activityType, activityButtonName)
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun activityClick(json: String) {
        XlogUtils.i(TAG, "activityClick json=$json")
        if (TextUtils.isEmpty(json)) return
        try {
            val js = JSONObject(json)
            val operatingPosition = js.optString("operation_name", "")
            val operatingID = js.optString("operation_id", "")
            val positionID = js.optString("operation_position", "")
            val activityID = js.optString("activity_id", "")
            val activityName = js.optString("activity_name", "")
            val activityType = js.optString("activity_type", "")
            val activityButtonName = js.optString("activity_button_name", "")
            val productID = js.optString("product_id", null)
            val originalAccount = js.optDouble("original_price", -1.0)
            val dealAccount = js.optDouble("amount", -1.0)
            val activityValue = js.optDouble("coupons", -1.0)
            SensorLog.lazyInstance.activityClick(operatingPosition, operatingID, positionID, activityID, activityName,
                activityType, activityButtonName, productID, originalAccount, dealAccount, activityValue)
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    override fun sensorsLogMethod(json: String) {
        XlogUtils.i(TAG, "sensorsLogMethod =$json")
        if (TextUtils.isEmpty(json)) return
        try {
            val obj = JSONObject(json)
            val actionName = obj.optString("actionName")
            if (TextUtils.isEmpty(actionName)) return
            obj.remove("actionName")
            SensorLog.lazyInstance.reportEvent(actionName, obj)
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    override fun showRightTitle(json: String) {
        if (mActivity is WebActivity) {
            (mActivity as WebActivity).showRightIcon()
        }
    }

    @JavascriptInterface
    override fun toAmountRecharge(json: String) {
    }

    @JavascriptInterface
    override fun toLogin(json: String) {
        try {
            val obj = JSONObject(json)
            val callback = obj.optString("callback")
            if (!TextUtils.isEmpty(callback)) {
                setCallback(callback)
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    override fun toastAlone(json: String) {
        if (!TextUtils.isEmpty(json)) {
            XlogUtils.i(TAG, "toastAlone=$json")
            try {
                val msg = JSONObject(json).optString("msg")
                if (!TextUtils.isEmpty(msg)) {
                    ToastUtils.show(msg)
                }
            } catch (e: JSONException) {
                XlogUtils.e(e)
            }
        }
    }

    @JavascriptInterface
    override fun exitApp(json: String) {
    }

    @JavascriptInterface
    @Throws(JSONException::class)
    override fun callClient(json: String) {
        if (TextUtils.isEmpty(json) || ClickThrottle.isThrottled()) return
        val activity = mActivity
        if (activity == null || activity.isFinishing) return
        XlogUtils.i(TAG, "callClient=$json")
        if (mActivity != null && mActivity is WebActivity) {
            val obj = JSONObject(json)
            val needCallBack = obj.optBoolean("needCallBack", false)
            val money = obj.optString("money", "")
            val productId = obj.optString("productId", "")
            val moneyId = obj.optString("moneyId", "")
            val subId = obj.optString("subId", "")
            val activityId = obj.optString("activityId", "")
            val orderType = obj.optString("orderType", "")
            // optDouble without a fallback yields NaN when the key is missing, and the same holds
            // for promotionPrice and discount. The optInt fields fall back to 0.
            val realPrice = obj.optDouble("realPrice")
            val activityType = obj.optInt("activityType")
            val gearType = obj.optInt("gearType")
            val subType = obj.optInt("subType", 0)
            val promotionCode = obj.optString("promotionCode", "")
            if (TextUtils.isEmpty(productId)) return
            val promotionPrice = obj.optDouble("promotionPrice")
            val discount = obj.optDouble("discount")
            val bookId = obj.optString("bookId")

            val skuModel = BillingParamsInfo(moneyId, productId, money, activityId, subId, gearType, realPrice,
                activityType, promotionCode, subType, promotionPrice, discount, bookId
            )

            // Runs before fillBillingParams and recharge, so whatever it sets on skuModel is in
            // place when the purchase starts.
            localCurrency?.applySkuDetails(skuModel)
            val activity = mActivity as WebActivity
            // The only non-empty fields are the activity's first and current play sources and the
            // ACTIVITY purchase scene.
            RechargeUtils.fillBillingParams(skuModel, "", "", "", "",
                "", 0,
                "", "", activity.firstPlaySource, activity.firstPlaySourceName,
                activity.currencyPlaySource, activity.currencyPlaySourceName,
                "", "", "", PurchaseScene.ACTIVITY.fromScene, null,
                null
            )

            activity.mViewModel.recharge(activity, skuModel)
        }
    }

    @JavascriptInterface
    override fun closePage() {
        XlogUtils.d("closePage")
        if (mActivity != null) {
            mWebView!!.post {
                if (mWebView!!.canGoBack()) mWebView!!.goBack() else mActivity!!.finish()
            }
        }
    }

    @JavascriptInterface
    override fun dialogWebShow(json: String) {
        XlogUtils.i(TAG, "dialogWebShow=$json")
        ThreadUtils.runOnUiThread {
            try {
                val obj = JSONObject(json)
                val position: String = obj.optString("position")
                val bookId: String = obj.optString("bookId")
                val bookName: String = obj.optString("bookName")
                when (position) {
                    "POPUP_BOOKS" -> {
                        RxBus.getDefault().post(BusEvent(10018))
                    }
                    "POPUP_LIBRARY" -> {
                        RxBus.getDefault().post(BusEvent(10019))
                    }
                }
            } catch (e: JSONException) {
                XlogUtils.e(e)
            }
        }
    }

    @JavascriptInterface
    override fun closeDialog(json: String) {
        XlogUtils.i(TAG, "closeDialog")
    }

    @JavascriptInterface
    override fun openToSign(json: String) {
    }

    @JavascriptInterface
    override fun chooseBrowserOpen(json: String) {
    }

    @JavascriptInterface
    fun signInResult(json: String?) {
    }

    @JavascriptInterface
    override fun signSuccess(json: String) {
        ThreadUtils.runOnUiThread {
            AppState.setCheckedIn(true)
            RxBus.getDefault().post(BusEvent(10020, 0))
        }
    }

    @JavascriptInterface
    fun closeRecharge(json: String?) {
        try {
            val js = JSONObject(json)
            val cons = js.optString("coins")
            val bonus = js.optString("bonus")
            UserPrefs.setCoins(Integer.parseInt(cons))
            UserPrefs.setBonus(Integer.parseInt(bonus))
            RxBus.getDefault().post(BusEvent(10012))
            mActivity?.let {
                (it as WebActivity).h5RechargeClose()
            }
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun refreshBalance(json: String) {
        XlogUtils.i(TAG, "refreshBalance=$json")
        try {
            val js = JSONObject(json)
            val cons = js.optString("coins")
            val bonus = js.optString("bonus")
            UserPrefs.setCoins(Integer.parseInt(cons))
            UserPrefs.setBonus(Integer.parseInt(bonus))
            RxBus.getDefault().post(BusEvent(10046))
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun logDialogAcid(json: String?) {
    }

    @JavascriptInterface
    fun activityPageClick(json: String?) {
    }

    @JavascriptInterface
    fun jumpGoogleSub(json: String) {
        XlogUtils.i(TAG, "jumpGoogleSub json=$json")
        val activity = mActivity
        if (activity == null || activity.isFinishing) return
        try {
            val uri = Uri.parse("https://play.google.com/store/account/subscriptions?package=" + activity.packageName)
            val intent = Intent(Intent.ACTION_VIEW, uri)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivitySafely(activity, intent)
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun focusFacebook(json: String) {
        XlogUtils.i(TAG, "focusFacebook json=$json")
        val activity = mActivity
        if (activity == null || activity.isFinishing) return
        try {
            val appId = JSONObject(json).optString("appId")
            DeviceInfo.openFacebookPage(mActivity!!, appId, null)
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun focusInstagram(json: String) {
        XlogUtils.i(TAG, "focusInstagram json=$json")
        val activity = mActivity
        if (activity == null || activity.isFinishing) return
        try {
            val appId = JSONObject(json).optString("appId")
            DeviceInfo.openInstagramPage(mActivity!!, appId)
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun updateBookSource(json: String) {
        XlogUtils.i(TAG, "updateBookSource json=$json")
    }

    @JavascriptInterface
    fun newLogMethod(json: String) {
        XlogUtils.i(TAG, "newLogMethod json=$json")
    }

    @JavascriptInterface
    fun closeApp(json: String) {
        XlogUtils.i(TAG, "closeApp json=$json")
        val activity = mActivity
        if (activity == null || activity.isFinishing) return
        try {
            mActivity!!.finishAllActivity()
            AppAopHelper.onAppExit()
            System.exit(0)
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun deleteAccount(json: String) {
        XlogUtils.i(TAG, "deleteAccount json=$json")
        val activity = mActivity
        if (activity == null || activity.isFinishing) return
        try {
            val userPrefs = AppState
            userPrefs.setUserIdWithCallback("") { userId ->
                val analyticsService = ServiceManager.getService(AccountService::class.java)
                analyticsService?.login(userId)
                AppsFlyerLib.getInstance().setCustomerUserId(userId)
                FirebaseAnalytics.getInstance(AppContextHolder.getContext()).setUserId(userId)
            }
            userPrefs.setToken("")
            AppState.setLoggedIn(false)
            val provider = ServiceManager.getService(ApiProvider::class.java)
            provider?.getSignInClient()?.signOut()
            provider?.getLoginManager()?.logOut()
            if (mActivity is WebActivity) {
                (mActivity as WebActivity).isCanBack = false
            }
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
    }

    @JavascriptInterface
    fun getReportBookInfo(json: String): String {
        return try {
            val result = JSONObject(json)
            result.put("bookImg", bookImg)
            result.put("bookId", bid)
            result.put("bookName", bookName)
            result.toString()
        } catch (e: Exception) {
            XlogUtils.e(e)
            ""
        }
    }

    @JavascriptInterface
    fun getPageFromType(json: String): String {
        XlogUtils.i(TAG, "getPageFromType=$json")
        val result = JSONObject()
        try {
            result.put("type", "")
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
        return result.toString()
    }

    @JavascriptInterface
    fun getCurrencyPrice(json: String): String {
        var str = ""
        XlogUtils.i(TAG, TjtLrWCYifur.EErNdhfuSQ + json)
        if (localCurrency == null) {
            return str
        }

        val result = localCurrency!!.getSkuList()
        if (result == null || result.isEmpty()) {
            return str
        }
        try {
            val reArray = JSONArray()
            for (model in result) {
                // A null offerList is treated as empty, so the product is listed at its plain
                // price.
                val offerList = model.offerList ?: ArrayUtils.emptyList()
                if (offerList.isNotEmpty()){
                    for (offer in offerList){
                        val json = JSONObject()
                        json.put("promotionCode", offer.offerId)
                        json.put("product_id", model.productId)
                        json.put("price", localCurrency?.normalizePrice(offer.offerPrice,model.price_currency_code))
                        json.put("originPrice",localCurrency?.normalizePrice(model.originalPrice,model.price_currency_code))
                        reArray.put(json)
                    }
                }else{
                    val json = JSONObject()
                    json.put("product_id", model.productId)
                    json.put("price", localCurrency?.normalizePrice(model.price,model.price_currency_code))
                    reArray.put(json)
                }
            }
            XlogUtils.i(TAG, "reArray=$reArray")
            return reArray.toString()
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
        return str
    }

    /**
     * A purchase started from the page (callClient) has ended: a success is handled like any
     * purchase, and the page is told the outcome through callbackRecharge (1 success, 0 failure).
     */
    fun onBillingEvent(event: BillingEvent) {
        when (event) {
            is BillingEvent.OnPurchaseSuccess -> {
                mActivity?.let { RechargeUtils.handlePurchaseSuccess(it, event.purchases) }
                callbackH5ChargeResult(1)
            }

            is BillingEvent.OnPurchaseFailed -> callbackH5ChargeResult(0)
            BillingEvent.OnLoading -> {}
        }
    }

    /**
     * Sends {"isSuccess":1} or {"isSuccess":0} to the page function callbackRecharge, or "" if
     * building the object fails.
     */
    fun callbackH5ChargeResult(result: Int) {
        var obj: JSONObject? = null
        try {
            obj = JSONObject()
            obj.put("isSuccess", result)
        } catch (e: Exception) {
            XlogUtils.e(e)
        }
        val str = obj?.toString() ?: ""
        WebBridgeUtils.executeJs(mActivity, mWebView, "callbackRecharge", str)
    }

    @JavascriptInterface
    fun mediaShare(json: String) {
        XlogUtils.i(TAG, "mediaShare =$json")
        if (json.isEmpty()) {
            return
        }
        try {
            val js = JSONObject(json)
            val shareInfo = ShareInfo(
                js.optString("media_title", ""),
                js.optString("media_text", ""),
                js.optString("media_link", "")
            )
            val mediaType = js.optString("media_type", "")
            val targetShareType: ShareType = when (mediaType) {
                "KakaoTalk" -> ShareType.KAKAO
                "X" -> ShareType.X
                "Line" -> ShareType.LINE
                "Snapchat" -> ShareType.SNAP
                "Facebook" -> ShareType.FB
                "Facebook_Messenger" -> ShareType.FB_MSGR
                "WhatsApp" -> ShareType.WA
                "Instagram" -> ShareType.INS
                else -> ShareType.MORE
            }
            // Replaces the link's "__ST__" placeholder with the platform id before sharing.
            shareInfo.link = replaceShareLink(shareInfo.link, targetShareType)

            ShareController.instance.setListener(object : ShareResultListener {
                override fun onShareResult(result: Boolean, downloadType: ShareType?) {
                val response = if (result) {
                    ShareResponse(downloadType!!.tag, 1)
                } else {
                    ShareResponse(downloadType!!.tag, 0, "应用未安装")
                }
                WebBridgeUtils.executeJs(
                    mActivity,
                    mWebView,
                    "callbackShare",
                    response.toJson()
                )
                }
            })

            if (mActivity != null) {
                ShareController.instance.shareTo(targetShareType, mActivity!!, shareInfo)
            }
        } catch (e: JSONException) {
            XlogUtils.e(e)
        }
    }

    /**
     * Sent to callbackShare as JSON, for example {"platform":tag,"status":1,"message":""}. Status
     * 0 carries a fixed message.
     */
    data class ShareResponse(
        val platform: String,
        val status: Int,
        val message: String = ""
    ) {
        fun toJson(): String {
            val json = JSONObject()
            json.put("platform", platform)
            json.put("status", status)
            json.put("message", message)
            return json.toString()
        }
    }

    // Replaces the "__ST__" placeholder in the share link with the platform id
    private fun replaceShareLink(shareLink: String?, shareType: ShareType): String? {
        // A link "…?st=__ST__" with id 3 becomes "…?st=3"; a null link stays null.
        return shareLink?.replace("__ST__", shareType.id.toString())
    }

    /**
     * Must run before the page calls getReportBookInfo, or the report carries no book fields.
     */
    fun bindReportParams(bid: String?, bookName: String?, bookImg: String?) {
        this.bid = bid
        this.bookName = bookName
        this.bookImg = bookImg
    }

    /**
     * Posted so that it runs after pending WebView work on its thread. It detaches the view, and a
     * missing or non-ViewGroup parent is swallowed. It then blanks the page, clears the cache
     * including disk files and destroys the view. Setting mWebView to null makes later clear or
     * destroyWebview calls no-ops, while methods that use mWebView!! would throw.
     */
    fun destroyWebview() {
        if (mWebView != null) {
            mWebView!!.post {
                try {
                    val parent = mWebView!!.parent as ViewGroup
                    parent.removeView(mWebView)
                } catch (ignored: Exception) {
                }
                mWebView?.let {
                    JSHookAop.loadUrl(it, "about:blank")
                    it.loadUrl("about:blank")
                    it.clearCache(true)
                    it.freeMemory()
                    it.removeAllViews()

                    it.destroy()
                    mWebView = null
                }
            }
        }
    }

    companion object{
        @JvmStatic
        fun startActivitySafely(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if(intent == null){
                return
            }
            context.startActivity(intent)

        }
    }

}
