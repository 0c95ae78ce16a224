/*
 * A single shared instance starts a third-party SDK sign-in, passes the SDK's success result to
 * registered listeners, and sends the resulting identity to the login endpoint.
 * loginWithThirdParty hands the SDK a ThirdPartyLoginListener, whose success callback forwards the
 * token to every listener. submitLoginInfo is then the suspend step that posts the parameters,
 * collects the result flow, updates AppConfig, session and tracking, and signals a status code
 * through an optional LiveData. The listener list, the cached login-way list and accountIndex are
 * mutable state on that one instance, with no locking shown beyond the lazy creation.
 */
package login

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import apperror.ErrorInfo as LoginErrorEvent
import app.analytics3.LoginTracker
import appcontext.AppContextHolder
import app.dimen.ToastUtils
import config.AppConfig
import resource.Resource as ApiResult
import com.google.gson.reflect.TypeToken as TypeHolder
import app.signin.ThirdPartyCallback
import app.social.ThirdPartySdk
import app.util3.AdImpressionTracker
import app.util3.JsonUtils
import app.util3.UserSessionManager
import com.google.gson.Gson
import com.lib.data.LoginWayVos
import com.lib.log.XlogUtils
import com.obvenor.drama.R
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.model.HomePageStyle
import com.obvenor.drama.net.RequestApiLib
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode
import org.json.JSONObject

/**
 * 管理登录流程：
 * 调用不同的 SDK 登录
 * 登录成功后通知服务器
 */
class LoginManager {
    companion object {
        /**
         * SYNCHRONIZED lazy creation gives one instance even when the first access comes from
         * several threads at once.
         */
        private val instance: Lazy<LoginManager> =
            lazy(LazyThreadSafetyMode.SYNCHRONIZED) { LoginManager() }

        fun current(): LoginManager {
            return instance.value
        }

        /**
         * Returns the same instance as current(); the JvmStatic annotation lets Java call it
         * without going through Companion.
         */
        @JvmStatic
        fun getInstance(): LoginManager = instance.value
    }

    /**
     * Iterated in ThirdPartyLoginListener.onSuccess, so a listener must not add or remove
     * listeners from inside success(), or the ArrayList iterator throws
     * ConcurrentModificationException.
     */
    private val listeners = mutableListOf<LoginListener>()
    /**
     * Null means the last parse failed, and empty means nothing is loaded yet; in both cases
     * getLoginWayList parses again.
     */
    private var loginWayList: MutableList<LoginWayVos>? = mutableListOf()
    /**
     * Starts at -1, so the first account switch of any type is counted; it is then set to the
     * login type code.
     */
    private var accountIndex = -1

    fun addListener(listener: LoginListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: LoginListener) {
        listeners.remove(listener)
    }

    /** A page that hears the login results while it hosts a login prompt (removed with removeListener). */
    fun setHostFragment(fragment: androidx.fragment.app.Fragment) {
        // Only fragments that implement LoginListener are registered, and a fragment already in
        // the list is skipped, unlike addListener, which adds duplicates that would each receive
        // results.
        if (fragment is LoginListener && fragment !in listeners) {
            listeners.add(fragment)
        }
    }

    /**
     * 调用三方 SDK 登录
     */
    fun loginWithThirdParty(
        ac: BaseActivity<*, *>,
        type: Int,
        source: String,
        from: String,
    ) {
        val weakReference = WeakReference<Activity>(ac)
        ThirdPartySdk.login(weakReference.get(), ThirdPartyLoginListener(ac, weakReference, type, this, from, source), type)
    }

    /**
     * Only records a tracking event with the VIP, coins and bonus values already stored in
     * AppConfig; submitLoginInfo uses it for failed and account-switch outcomes.
     */
    fun quickLoginWithAccount(loginType: String, resultStatus: String, resultInfo: String,email: String,source: String) {
        //登录后返回信息
        LoginTracker.logLoginMethod(
            loginType,
            resultStatus,
            AppConfig.instance.isVip(),
            AppConfig.instance.getCoins(),
            AppConfig.instance.getBonus(),
            false,
            resultInfo,
            source
        )
    }


    fun cancelLogin() {
        ThirdPartySdk.cancel()
    }

    /**
     * 登录接口返回
     */
    private fun onLoginSuccess(
        loginType: String,
        resultStatus: String,
        resultInfo: String,
        isVip: Boolean,
        email: String,
        type: Boolean,
        coins: Int,
        bonus:Int,
        source: String,
    ) {
        //登录后返回信息
        LoginTracker.logLoginMethod(
            loginType,
            resultStatus,
            isVip,
            coins,
            bonus,
            type,
            resultInfo,
            source
        )
        //登录数据上报
        val bundle = Bundle()
        // onLoginSuccess runs before UserSessionManager.updateUserInfo, so this reads the user id
        // as stored before that update.
        bundle.putString("bid", AppConfig.instance.getUserId())
        bundle.putString("login_key", loginType)
        AdImpressionTracker.current().sendEvent(AppContextHolder.instance.context, "login", bundle)
    }


    fun getLoginWayList(): MutableList<LoginWayVos>? {
        if (loginWayList.isNullOrEmpty()) {
            // 解析失败时列表置为 null
            loginWayList = try {
                // Gson builds an ArrayList for a List type, so the cast holds; a stored JSON of
                // null yields null, which keeps the field null.
                Gson().fromJson<List<LoginWayVos>>(
                    AppConfig.instance.getLoginWayJson(), object : TypeHolder<List<LoginWayVos>>() {}.type
                ) as MutableList<LoginWayVos>?
            } catch (ex: Exception) {
                XlogUtils.log("json parse Exception")
                null
            }
        }
        return loginWayList
    }

    /**
     * The list is cleared first, so null or empty input leaves it empty and the next get
     * re-parses. While the field is null, the setter starts a new list first.
     */
    fun setLoginWayList(loginWayList: List<LoginWayVos>?) {
        if (this.loginWayList == null) this.loginWayList = mutableListOf()
        this.loginWayList?.clear()
        if (!loginWayList.isNullOrEmpty()) {
            this.loginWayList?.addAll(loginWayList)
        }
    }

    fun getAccountIndex(): Int {
        return accountIndex
    }

    fun setAccountIndex(currentAccountIndex: Int){
        this@LoginManager.accountIndex = currentAccountIndex
    }

    /**
     * 向服务器提交登录信息
     */
    suspend fun submitLoginInfo(
        openId: String,
        bindId: String,
        googleId: String,
        type: Int,
        email: String,
        bindingItemName: String,
        bindingItemId: String,
        isLoginFrame: Int?,
        liveData: MutableLiveData<Int>?,
        source: String,
        loginTime: String,
    ) {
        // Type codes map 1 to facebook, 2 to google and 3 to twitter; any other code sends an
        // empty loginType.
        val loginType = when (type) {
            1 -> "facebook"
            2 -> "google"
            3 -> "twitter"
            else -> ""
        }
        // The server keys take the arguments crosswise: bindId carries openId, avatar carries
        // googleId and name carries bindId.
        val params = hashMapOf<String, Any?>(
            "bindId" to openId,
            "loginType" to loginType,
            "avatar" to googleId,
            "name" to bindId,
            "email" to email,
            "isLoginFrame" to isLoginFrame,
            "agent" to "user",
            "loginTime" to loginTime,
        )
        // The nested source object is sent only for a non-empty bindingItemId; inside this block
        // the local map named source hides the source parameter.
        if (!TextUtils.isEmpty(bindingItemId)) {
            val source = hashMapOf<String, Any?>(
                "binding_item_id" to bindingItemId,
                "binding_item_name" to bindingItemName
            )
            params["source"] = JsonUtils.toJsonObject(source)
        }
        RequestApiLib.getInstance().login(params)
            .collect {
                when(it){
                    is ApiResult.Success -> {
                        // A success with null data ends handling of that emission without touching
                        // liveData, login state or the toast.
                        val bean=it.data?:return@collect
                        val currentConfig = AppConfig.instance
                        if (isLoginFrame!=null) {
                            // Account-switch case: both isLoginFrame and the returned loginStatus
                            // must equal 1. For example, with accountIndex -1 and type 2 the
                            // switch count rises by one and accountIndex becomes 2, and a second
                            // such reply for type 2 does not count again. The user is not marked
                            // logged in.
                            if (isLoginFrame == 1 && bean.loginStatus != null && bean.loginStatus == 1) {
                                if (accountIndex != type) {
                                    currentConfig.setSwitchCount(currentConfig.getSwitchCount()+1)
                                    accountIndex = type
                                }
                                quickLoginWithAccount(loginType, "failed","切换账号",email,source)
                                liveData?.value = 2
                                ToastUtils.show(AppContextHolder.instance.context.getString(R.string.SureBind))
                                return@collect
                            }
                        }

                        // Set before the user id comparison and the tracking calls below.
                        currentConfig.setLoggedIn(true)
                        // 判断是否切换用户
                        val userId = bean.uid

                        val homePageStyle = bean.homePageStyle
                        HomePageStyle.updateHomePageStyle(homePageStyle, true)
                        var showLogin = false
                        var savedUserId = "$userId"

                        // A returned uid of 123 against a stored id of "" gives showLogin true;
                        // this value reaches the tracker as its boolean type flag.
                        if (!TextUtils.equals(savedUserId, currentConfig.getUserId())) {
                            showLogin = true
                        }

                        val isVip = bean.isVip
                        // A null isVip, or any value other than 1, counts as not VIP.
                        val vip = isVip != null && isVip == 1
                        onLoginSuccess(loginType, "success", "成功", vip, email, showLogin, bean.coins,bean.bonus, source)

                        UserSessionManager.updateUserInfo(bean, true)

                        UserSessionManager.saveAttribution(bean.attributionPubParam)

                        // The LiveData codes are 1 for success, 2 for a failure or account switch,
                        // and 3 for error codes 1017 or 1018. LiveData.setValue must run on the
                        // main thread, so the flow has to be collected there.
                        liveData?.value = 1
                        ToastUtils.show(AppContextHolder.instance.context.getString(R.string.BindSuccess))

                        val persona = bean.persona
                        if (persona != null){
                            currentConfig.setPersona(persona)
                            // Posted only when the response carries a persona, after it has been
                            // stored in AppConfig.
                            RxBus.getDefault().post(BusEvent(10091))
                        }
                    }

                    is ApiResult.Failure -> {
                        val error=it.error
                        if (error.errCode == 1017 || error.errCode == 1018) {
                            liveData?.value = 3
                        }else{
                            liveData?.value = 2
                        }
                        quickLoginWithAccount(loginType, "failed", error.errMsg?:"",email,source)

                    }
                    // Loading emissions are ignored, so liveData changes only on a final result.
                    ApiResult.Loading -> {}
                }
            }
    }

    /**
     * 三方登录回调
     */
    private class ThirdPartyLoginListener(
        private val activity: BaseActivity<*, *>,
        private val activityRef: WeakReference<Activity>,
        private val type: Int,
        private val manager: LoginManager,
        private val from: String,
        private val source: String,
    ) : ThirdPartyCallback {
        /**
         * The loading dialog is not dismissed here, unlike in onCancel and onError; the registered
         * listeners decide the next step.
         */
        override fun onSuccess(token: String, userName: String, cover: String, email: String) {
            for (listener in manager.listeners) {
                listener.success(token, userName, cover, type, email, from, source)
            }
        }

        override fun onCancel() {
            activity.cancelLoadingDialogDelay()
        }

        override fun onError(errorMsg: String) {
            activity.cancelLoadingDialogDelay()
            ToastUtils.show(activityRef.get()?.getString(R.string.ThirdPartyLoginFail))
            // Only codes 1 and 2 are named here, so a type-3 error is reported with an empty SDK
            // type.
            val loginType = when (type) {
                1 -> "facebook"
                2 -> "google"
                else -> ""
            }
            // The error details are recorded first, then the login_third_failed event is sent with
            // the same type name.
            SensorLog.getInstance().updateSettings(LoginErrorEvent().apply {
                errorType = "三方SDK错误"
                errorDetail = errorMsg
                from = "login"
                sdkName = "$loginType login"
            })
            SensorLog.getInstance().reportEvent("login_third_failed", JSONObject().apply {
                put("third_type", loginType)
            })
        }

    }
}
