/*
 * Builds login analytics events. Each method copies its arguments into a string-keyed map and
 * turns the map into a JSON object with JsonUtils. It then passes that object to the account
 * service under a fixed event name.
 */
package app.analytics3

import app.analytics.AccountService
import locator.ServiceLocator.getService
import app.util3.JsonUtils
import java.util.HashMap

object LoginTracker {

    /**
     * The service is looked up once, on first use. If the lookup gives null, every log call is
     * skipped without error through the safe calls.
     */
    val accountService: AccountService? by lazy {
        getService(AccountService::class.java)
    }

    /**
     * 登录按钮点击埋点
     *            is_vip:用户的VIP状态
     *            currency_coins:用户的金币数量
     *            currency_bonus:用户的绑定币数量
     */
    fun logLoginClick(isVip: Boolean, currencyCoins: Int, currencyBonus: Int) {
        // Each call builds a new map, so one event never carries another's parameters.
        val eventParams = HashMap<String, Any>()
        eventParams["is_vip"] = isVip
        eventParams["currency_coins"] = currencyCoins
        eventParams["currency_bonus"] = currencyBonus
        accountService?.logEvent("loginClick", JsonUtils.toJsonObject(eventParams))

    }

    /**
     * isVip: 用户的VIP状态
     * currencyCoins: 用户的金币数量
     * currencyBonus: 用户的绑定币数量
     * method：点击的渠道
     * result：点击当前方式后结果
     * error_detail：登陆相关错误信息
     */
    fun logLoginMethod(
        method: String,
        result: String,
        isVip: Boolean,
        currencyCoins: Int,
        currencyBonus: Int,
        isChangeUid: Boolean,
        error_detail: String,
        login_scene: String
    ) {
        // This event uses the same three user-state keys as loginClick. It adds the login method,
        // the outcome, the uid-change flag, the error text and the scene, and sends them all as
        // one loginMethod event.
        val eventParams = HashMap<String, Any>()
        eventParams["is_vip"] = isVip
        eventParams["currency_coins"] = currencyCoins
        eventParams["currency_bonus"] = currencyBonus
        eventParams["method"] = method
        eventParams["result"] = result
        eventParams["is_change_uid"] = isChangeUid
        eventParams["error_detail"] = error_detail
        eventParams["login_scene"] = login_scene
        accountService?.logEvent("loginMethod", JsonUtils.toJsonObject(eventParams))
    }
}
