/*
 * Turns billing results into user feedback and analytics. fillBillingParams copies screen context
 * onto a BillingParamsInfo and stores a JSON tracking snapshot in its source field;
 * handlePurchaseSuccess and handleBillingFailure later react to the billing result with toasts,
 * bus events, screen refreshes or a login prompt, then report through the private report helpers.
 * pageSource is the one piece of shared state: setPageSource, handlePurchaseSuccess and
 * handleBillingFailure write it, and the report functions and login dialogs read it. Each handler
 * refreshes pageSource before its report call, because the reports read that field.
 */
package com.obvenor.drama.utils

import apperror.ErrorInfo as PayErrorEvent
import android.app.Activity
import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import com.lib.data.BillingParamsInfo
import com.lib.data.membership.CoinsExchangeSubVo
import com.lib.data.retain.UninstallRetainScene
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingFail
import com.lib.recharge.bean.DramaPurchase
import com.obvenor.drama.R
import com.obvenor.drama.activity.GiftCenterActivity
import com.obvenor.drama.activity.MultiAlbumActivity
import com.obvenor.drama.activity.RechargeActivity
import com.obvenor.drama.activity.TransactionHistoryActivity
import com.obvenor.drama.activity.WalletActivity
import com.obvenor.drama.activity.WebActivity
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.membership.MembershipActivityV2
import com.obvenor.drama.shortcut.UninstallRetainUtil
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import config.AppConfig
import common.constants.OperationTypes
import app.dialog.MessageDialog
import app.dialog.ConfirmDialog
import login.LoginManager
import login.LoginListener as LoginSuccessListener
import app.dimen.ToastUtils
import app.util3.DeviceInfo
import app.util3.NetworkUtils as HttpClient2
import app.util3.JsonUtils
import app.util3.UserSessionManager

/**
 * Singleton, so pageSource is one value for the whole process; whichever screen last set it is the
 * value every later report and login popup sees.
 */
object RechargeUtils {

    // 充值页面来源页面
    private var pageSource: String? = null

    fun setPageSource(source: String?) {
        // Stores the value as given; handlePurchaseSuccess and handleBillingFailure overwrite it
        // with the activity's sensor page name, so it only holds until the next billing result.
        pageSource = source
    }

    /**
     * 构建追踪数据
     */
    fun buildTrackingMap(item: BillingParamsInfo,
                         isFirstPurchase: String?, source: String?): HashMap<String, Any?> {
        // Builds a fresh map on each call, so nothing carries over between purchases.
        val map = HashMap<String, Any?>()
        map["bookId"] = item.bookId
        map["bookName"] = item.bookName
        map["layerId"] = item.layerId
        map["layerName"] = item.layerName
        map["groupId"] = item.groupId
        map["groupName"] = item.groupName
        map["chapterId"] = item.chapterId
        map["chapterNumber"] = item.chapterNumber
        // Key spelling "tacticsScence" is written as it stands and must not change; downstream
        // readers look up this exact key.
        map["tacticsScence"] = item.tacticsScence
        map["tacticsId"] = item.tacticsId
        // 购买模板：mixture 混搭模板，subscription 全订阅模板
        if (!source.isNullOrEmpty()) {
            map["purchaseTemplate"] = source
        } else if (item.isVipTheater == 1) {
            map["purchaseTemplate"] = "subscription"
        } else {
            map["purchaseTemplate"] = "mixture"
        }
        map["subType"] = item.subType
        map[OperationTypes.PROMOTION_CODE] = item.promotionCode
        // The isFirstPurchase argument is stored under payChapterNum, not under a key of its own
        // name.
        map["payChapterNum"] = isFirstPurchase
        // -1 marks "not set" for chapterType, so that key is left out of the map instead of being
        // sent as -1.
        if (item.chapterType != -1) {
            map["chapterType"] = item.chapterType
        }

        // 点击触发层级id
        if (item.sectionId != null) {
            map["sectionId"] = item.sectionId
        }

        // 点击触发层级父级
        if (item.parentSectionId != null) {
            map["parentSectionId"] = item.parentSectionId
        }

        // 按钮名称
        if (item.buttonTitle != null) {
            map["buttonTitle"] = item.buttonTitle
        }

        // 按钮位置
        if (item.buttonPos != -1) {
            map["buttonPos"] = item.buttonPos
        }

        // Logs the whole map so the exact payload attached to the purchase can be checked later.
        XlogUtils.log(map.toString())
        return map
    }

    /**
     * Every listed field is overwritten on each call, so an argument left at its default resets
     * that field to "" (or 0 or null) even if the item already held a value. Callers must pass
     * every field they want kept.
     */
    fun fillBillingParams(
        item: BillingParamsInfo,
        bookId: String = "",
        bookName: String = "",
        chapterId: String = "",
        chapterName: String = "",
        chapterNumber: String = "",
        itemVipTheater: Int = 0,
        hintType: String = "",
        hintName: String = "",
        firstPlaySource: String = "",
        firstPlaySourceName: String = "",
        currencyPlaySource: String = "",
        currencyPlaySourceName: String = "",
        algorithmRecomDot: String = "",
        queryKeyword: String = "",
        pushTaskId: String = "",
        fromScene: String = "",
        isFirstPurchase: String? = "",
        source: String? = null,
        membershipCenterFrom: Int? = null,

        isMembershipCoinDeduction: Boolean = false,
        infoStyleTask: CoinsExchangeSubVo? = null,
    ) {
        item.bookId = bookId
        item.bookName = bookName
        item.chapterId = chapterId
        item.chapterName = chapterName
        item.chapterNumber = chapterNumber
        // isVipTheater must be set before buildTrackingMap runs below, because it decides
        // purchaseTemplate when no source is given.
        item.isVipTheater = itemVipTheater
        item.firstPlaySource = firstPlaySource
        item.firstPlaySourceName = firstPlaySourceName
        item.currencyPlaySource = currencyPlaySource
        item.currencyPlaySourceName = currencyPlaySourceName
        item.fromScene = fromScene
        item.algorithmRecomDot = algorithmRecomDot
        item.hinType = hintType
        item.hintName = hintName
        item.queryKeyword = queryKeyword
        item.pushTaskId = pushTaskId
        item.membershipCenterFrom = membershipCenterFrom
        // The coin-deduction fields change only when the flag is true and a task object is
        // supplied; otherwise any values already on the item stay as they were.
        if (isMembershipCoinDeduction && infoStyleTask != null) {
            item.coinsDeductionNum = infoStyleTask.coinsDeductionNum
            item.coinsExchangeDays = infoStyleTask.coinsExchangeDays
            item.coinsExchangeVipConfId = infoStyleTask.coinsExchangeVipConfId
        }
        // 构建 source 字段并转换为 JSON
        val sourceMap = buildTrackingMap(item, isFirstPurchase, source)
        // The tracking snapshot travels with the billing params as a JSON string, so it reaches
        // the billing result that later hands these params back.
        item.source = JsonUtils.toJsonObject(sourceMap).toString()
    }

    /**
     * 显示购买成功提示
     */
    private fun showPurchaseSuccessToast() {
        ToastUtils.showRes(R.string.str_purchase_success)
    }

    /**
     * 显示订阅成功提示
     */
    private fun showSubscribeSuccessToast(dramaPurchase: DramaPurchase) {
        // The membership-style toast with the VIP icon appears only for a subscription purchase
        // while subscribe type is 1; any other purchase routed here gets the plain subscription
        // text.
        if (dramaPurchase.billingParams?.isBillingSub() == true &&
            AppConfig.getSubscribeType() == 1
        ) {
            ToastUtils.showWithIcon(
                AppContextHolder.getAppContext()
                    .getString(R.string.str_membership_subscribed_success),
                R.drawable.ic_member_vip_success
            )
            SensorLog.getInstance().logTip("购买成功会员感知提示")
        } else {
            ToastUtils.showRes(R.string.str_subscription_success)
        }
    }

    /**
     * 检查是否需要显示登录弹窗
     */
    fun shouldShowLoginDialog(): Boolean {
        // All four checks must pass. A daily count of 3 against a daily limit of 3 fails, and so
        // does having no network, since the prompt leads straight into a login request.
        return !AppConfig.isLimitReached()
                && AppConfig.getDailyCount() < AppConfig.getDailyLimit()
                && AppConfig.getWeeklyCount() < AppConfig.getWeeklyLimit()
                && HttpClient2.isNetworkAvailable()
    }

    /**
     * 只显示登录弹窗（不处理支付逻辑）
     *
     * @param activity 当前Activity
     * @param onLoginSuccess 登录成功后的回调
     * @param onLoginDialogDismissed 登录弹窗关闭时的回调
     */
    fun onlyShowLoginDialog(
        activity: BaseActivity<*, *>,
        onLoginSuccess: (() -> Unit)? = null,
        onLoginDialogDismissed: (() -> Unit)? = null
    ) {
        // Showing a dialog on a finishing or destroyed activity would fail, so nothing runs, not
        // even onLoginDialogDismissed.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        if (shouldShowLoginDialog()) {
            val title = activity.getString(R.string.str_prompt)
            val content = activity.getString(R.string.login_reward_tip)
            val loginDialog = ConfirmDialog(title, content, activity)
            loginDialog.show()

            // Gift center reports a fixed "member_points" title; other screens use the current
            // pageSource, or "" when it is unset.
            val elementTitle = if (activity is GiftCenterActivity) {
                "member_points"
            } else {
                pageSource ?: ""
            }
            SensorLog.getInstance().trackLoginPopupShow("付费", elementTitle)
            // 登录弹窗的登录监听
            val loginSDKSuccessListener = object : LoginSuccessListener {
                override fun success(
                    token: String,
                    userName: String,
                    cover: String,
                    type: Int,
                    email: String,
                    bindBookName: String?,
                    bindBookId: String?
                ) {
                    // The login can finish after the user has left the screen, so the result is
                    // dropped when the activity is gone.
                    if (activity.isFinishing || activity.isDestroyed) {
                        return
                    }
                    // submitLoginInfo reports its outcome through this LiveData. The observer
                    // below treats 1 as success and 2 as failure, and ignores any other value.
                    val loginStatus = MutableLiveData<Int>()
                    val fromType = "充值登录弹窗"
                    // Runs in the activity's view model scope, so the submit call is not made on
                    // the listener's calling stack.
                    activity.mViewModel.launch {
                        // This path is not tied to a purchase, so it always reports the coin
                        // payment element.
                        val elementData =  "coin_payment"
                        LoginManager.getInstance().submitLoginInfo(
                            token,
                            userName,
                            cover,
                            type,
                            email,
                            bindBookName ?: "",
                            bindBookId ?: "",
                            1,
                            loginStatus,
                            fromType,
                            elementData
                        )
                    }

                    loginStatus.observeForever { success ->
                        if (success == 1) {
                            // Dismissing the dialog also runs the dismiss listener below, so after
                            // a successful login onLoginDialogDismissed runs as well as
                            // onLoginSuccess.
                            loginDialog.dismiss()
                            // Records that the login prompt was shown, which AppConfig can count
                            // toward its limits.
                            AppConfig.setLoginDialogShown(true)
                            // 登录成功后，执行后续动作
                            onLoginSuccess?.invoke()
                        } else if (success == 2) {
                            ToastUtils.showTip(activity.getString(R.string.str_login_fail))
                        }
                    }
                }
            }

            // 添加登录监听器
            LoginManager.getInstance().addListener(loginSDKSuccessListener)

            // 设置弹窗消失监听器
            loginDialog.setOnDismissListener {
                // Unregisters first, so a login finishing after the dialog is gone no longer
                // reaches this dialog's listener.
                LoginManager.getInstance().removeListener(loginSDKSuccessListener)
                // 登录弹窗关闭时，执行回调
                onLoginDialogDismissed?.invoke()
            }
        } else {
            // 不需要显示登录弹窗，直接执行关闭回调
            onLoginDialogDismissed?.invoke()
        }
    }

    /**
     * 处理购买成功
     */
    fun handlePurchaseSuccess(
        activity: BaseActivity<*, *>,
        purchase: DramaPurchase,
        onLoginDialogDismissed: (() -> Unit)? = null
    ) {
        // The screen is already gone, so user state, reports and toasts are all skipped for this
        // purchase.
        if (activity.isFinishing || activity.isDestroyed) {
            return
        }

        // 更新用户信息
        UserSessionManager.applyPurchase(purchase)

        // Set before reportPurchaseSuccess runs, because that report reads pageSource to pick its
        // source and purchase template.
        pageSource = SensorLog.getInstance().getSensorPageName(activity.javaClass.simpleName)

        // 上报数据点
        reportPurchaseSuccess(purchase)

        // 订阅成功时记录卸载挽留场景
        if (purchase.billingParams?.isBillingSub() == true){
            // Only subscription purchases record the member-subscribe scene.
            UninstallRetainUtil.fetchUninstallRetain(UninstallRetainScene.MEMBER_SUBSCRIBE.getSourceScene())
        }

        // 恢复购买成功
        if (purchase.isRestore) {
            // 更新界面数据
            when (activity) {
                is RechargeActivity -> activity.updateData()
                is WalletActivity -> activity.updateData()
                is TransactionHistoryActivity -> activity.updateData()
                is MultiAlbumActivity -> {
                    // The album screen receives whether the restored item was a subscription; the
                    // other screens simply reload.
                    activity.updateUnlockChapter(purchase.billingParams?.isBillingSub())
                }
            }
            // Ends the restore path here, after the data refresh.
            return
        }
        // Only a status of exactly 1 gets the plain purchase toast; null or any other value goes
        // through showSubscribeSuccessToast. Both toasts wait 1000 ms.
        if (purchase.changeSubscriptionStatus != null && purchase.changeSubscriptionStatus == 1) {
            DeviceInfo.postDelayed2({
                showPurchaseSuccessToast()
            }, 1000)
        } else {
            DeviceInfo.postDelayed2({
                showSubscribeSuccessToast(purchase)
            }, 1000)
        }

        // The album screen gets no bus event here, only the 10061 event further down.
        if (activity !is MultiAlbumActivity) {
            if (purchase.billingParams?.isBillingInApp() == true) {
                RxBus.getDefault().post(BusEvent(10012))
            } else if (purchase.billingParams?.isBillingSub() == true) {
                RxBus.getDefault()
                    .post(BusEvent(10053))
            }
        }
        // Covers the two membership screens; MembershipActivityV2 is also listed again in the
        // check below.
        val myMembership = activity is RechargeActivity || activity is MembershipActivityV2
        if (myMembership) {
            val isStyleSub =  purchase.billingParams?.isStyleSub()
            // A style subscription from a membership screen skips the login prompt; the caller is
            // told the flow ended through onLoginDialogDismissed.
            if (isStyleSub == true) {
                onLoginDialogDismissed?.invoke()
                return
            }
        }
        // Only these screens post event 10061 and may show the login prompt. Purchases from any
        // other screen end here without calling onLoginDialogDismissed.
        if (activity is MultiAlbumActivity || myMembership || activity is WebActivity ||
            activity is GiftCenterActivity || activity is MembershipActivityV2
        ) {
            RxBus.getDefault()
                .post(BusEvent(10061))
            // Uses the same limits as onlyShowLoginDialog. When they fail, the dismissed callback
            // still runs so the caller can continue.
            if (shouldShowLoginDialog()) {
                val title = activity.getString(R.string.str_prompt)
                val content = activity.getString(R.string.login_reward_tip)
                val loginDialog = ConfirmDialog(title, content, activity)
                loginDialog.show()

                val elementTitle = if (activity is GiftCenterActivity) {
                    "member_points"
                } else {
                    pageSource ?: ""
                }
                SensorLog.getInstance().trackLoginPopupShow("付费", elementTitle)

                // 登录弹窗的登录监听
                val loginSDKSuccessListener = object : LoginSuccessListener {
                    override fun success(
                        token: String,
                        userName: String,
                        cover: String,
                        type: Int,
                        email: String,
                        bindBookName: String?,
                        bindBookId: String?
                    ) {
                        if (activity.isFinishing || activity.isDestroyed) {
                            return
                        }
                        val loginStatus = MutableLiveData<Int>()
                        val fromType = "充值登录弹窗"
                        activity.mViewModel.launch {

                            // The element reported with the login depends on what was bought:
                            // subscriptions report membership_payment, all else coin_payment.
                            val elementData = if (purchase.billingParams?.isBillingSub() == true) {
                                "membership_payment"
                            } else {
                                "coin_payment"
                            }

                            LoginManager.getInstance().submitLoginInfo(
                                token,
                                userName,
                                cover,
                                type,
                                email,
                                bindBookName ?: "",
                                bindBookId ?: "",
                                1,
                                loginStatus,
                                fromType,
                                elementData
                            )
                        }

                        loginStatus.observeForever { success ->
                            if (success == 1) {
                                // Unlike onlyShowLoginDialog there is no success callback here;
                                // callers learn the outcome only through onLoginDialogDismissed
                                // when the dialog closes.
                                loginDialog.dismiss()
                                AppConfig.setLoginDialogShown(true)
                            } else if (success == 2) {
                                ToastUtils.showTip(activity.getString(R.string.str_login_fail))
                            }
                        }
                    }
                }

                // 添加登录监听器
                LoginManager.getInstance().addListener(loginSDKSuccessListener)

                // 设置弹窗消失监听器
                loginDialog.setOnDismissListener {
                    // Unregisters before notifying the caller, as in onlyShowLoginDialog.
                    LoginManager.getInstance().removeListener(loginSDKSuccessListener)
                    onLoginDialogDismissed?.invoke()
                }
            } else {
                onLoginDialogDismissed?.invoke()
            }
        }
    }

    /**
     * 处理购买失败
     */
    fun handleBillingFailure(
        context: Activity,
        billingFail: BillingFail
    ) {
        // The errorType values compared below come from the billing library's BillingFail; they
        // are matched as plain numbers.
        val errorCode = billingFail.errorType
        @Suppress("UNUSED_VARIABLE")
        val errorMsg = billingFail.errorDesc

        // Only isFinishing is checked here. When it is true, neither the message nor the failure
        // report runs.
        if (context.isFinishing) {
            return
        }

        // 显示错误提示
        if (billingFail.isClickRestore == true) {
            // 手动恢复购买失败
            if (43 == errorCode) {
                // 已订阅
                ToastUtils.showWithContext(context, R.string.str_toast_already_subscribed)
            } else {
                ToastUtils.showWithContext(context, R.string.str_recovery_failed_hint)
            }
        } else if (billingFail.isRestore == false) {
            // 恢复失败不提示
            if (35 == errorCode) {
                // 引导重启APP弹窗
                val dialog = MessageDialog(context)
                // The confirm callback does nothing, so the dialog only shows the restart hint and
                // the exit label.
                dialog.setCallback(object : MessageDialog.Callback {
                    override fun onConfirm() {
                    }
                })
                dialog.showMessage(
                    context.resources.getString(R.string.str_reboot),
                    context.resources.getString(R.string.str_restart_hint),
                    context.resources.getString(R.string.str_exit)
                )
            } else if (20 == errorCode) {
                // Each listed code maps to its own string resource, and every other code falls
                // back to the generic billing_failed_hint.
                ToastUtils.showMessage(context.getString(R.string.str_your_google_account_is_abroad))
            } else if (47 == errorCode) {
                ToastUtils.showMessage(context.getString(R.string.str_billing_failed_30_percent))
            } else if (24 == errorCode) {
                ToastUtils.showMessage(context.getString(R.string.str_request_timeout))
            } else if (46 == errorCode) {
                ToastUtils.showMessage(context.getString(R.string.str_service_error))
            } else {
                ToastUtils.showMessage(context.getString(R.string.billing_failed_hint))
            }
        }

        //支付失败
        pageSource = SensorLog.getInstance().getSensorPageName(context.javaClass.simpleName)

        // Runs after pageSource is refreshed above, so the failure is reported against the current
        // screen.
        reportBillingFailure(billingFail)
    }

    /**
     * 上报支付成功事件
     */
    private fun reportPurchaseSuccess(dramaPurchase: DramaPurchase) {
        val billingParams = dramaPurchase.billingParams
        // A restore is reported as a supplementary order, using discountPrice as a number and 0.0
        // when it is null, and it leaves the recharge tip flag alone.
        if (dramaPurchase.isRestore) {// 判断是否为恢复
            SensorLog.getInstance().trackSupplementOrder(
                billingParams?.bookId,
                1,
                dramaPurchase.discountPrice?.toDouble() ?: 0.0,
                dramaPurchase.orderId,
                dramaPurchase.coins,
                dramaPurchase.bonus,
                "Success",
                0,
                pageSource ?: "",
                dramaPurchase.gpaJson
            )
        } else {
            // 支付来源
            val payFrom = if (billingParams?.isBillingSub() == true) {
                "sub"
            } else {
                "recharge"
            }

            // 购卖模版：mixture：混搭，subscription：全订阅
            val purchaseTemplate = if (pageSource == "book_ablum") {
                if (billingParams?.isVipTheater == 1) {
                    "subscription"
                } else {
                    "mixture"
                }
            } else if (pageSource == "purchase_center") {
                "top up center"
            } else if (pageSource == "member_points") {
                "points"
            } else if (pageSource == "my_membership") {
                "membership"
            } else {
                null
            }

            SensorLog.getInstance().reportTimedDefaults(
                1,  //int 1、支付成功 2、支付失败(谷歌内购问题)
                dramaPurchase.orderId,  // 商品订单id
                "Success",  // 支付结果描述
                pageSource,  // 调起支付来源页面标签
                billingParams?.bookId,  // 剧id
                billingParams?.bookName,  //剧名
                billingParams?.chapterId,  //章节id
                billingParams?.chapterNumber,  //章节序号
                billingParams?.layerId,  //层级id
                billingParams?.groupId,  //章节组id
                payFrom,
                billingParams?.id,  //商品ID
                billingParams?.productId,  // 商品的标识id
                billingParams?.realPrice ?: 0.0,  // 支付金额
                billingParams?.coins ?: 0,  // 金币
                billingParams?.bonus ?: 0,  // 奖励
                0,
                0,
                purchaseTemplate = purchaseTemplate,
                algorithmRecomDot = billingParams?.algorithmRecomDot,
            )
            // Reset only after a real, non-restore purchase.
            AppConfig.setRechargeTipShown(false)
        }
    }

    /**
     * 上报支付失败事件
     */
    fun reportBillingFailure(
        fail: BillingFail
    ) {
        // Null params still produce a report: the ids are sent as null and price, coins and bonus
        // fall back to 0.
        val billingParams = fail.billingParams

        // 恢复购买失败不上报
        if (fail.isRestore != true && fail.isClickRestore != true) { // 支付来源
            val payFrom = if (billingParams?.isBillingSub() == true) {
                "sub"
            } else {
                "recharge"
            }

            // 购卖模版：mixture：混搭，subscription：全订阅
            val purchaseTemplate = if (pageSource == "book_ablum") {
                if (billingParams?.isVipTheater == 1) {
                    "subscription"
                } else {
                    "mixture"
                }
            } else if (pageSource == "purchase_center") {
                "top up center"
            } else if (pageSource == "member_points") {
                "points"
            } else if (pageSource == "my_membership") {
                "membership"
            } else {
                null
            }

            val errorMsg = fail.errorDesc
            val errorCode = fail.errorType

            // Unlike the success report, this sends errorCode, the Google code and the debug
            // message, and passes the template and recommendation dot positionally.
            SensorLog.getInstance().logBillingFailure(
                2,  //int 1、支付成功 2、支付失败(谷歌内购问题)
                fail.orderId,  // 商品订单id
                errorMsg,
                pageSource,  // 调起支付来源页面标签
                billingParams?.bookId,  // 剧id
                billingParams?.bookName,  //剧名
                billingParams?.chapterId,  //章节id
                billingParams?.chapterNumber,  //章节序号
                billingParams?.layerId,  //层级id
                billingParams?.groupId,  //章节组id
                payFrom,
                billingParams?.id,  //商品ID
                billingParams?.productId,  // 商品的标识id
                billingParams?.realPrice ?: 0.0,  // 支付金额
                billingParams?.coins ?: 0,  // 金币
                billingParams?.bonus ?: 0,  // 奖励
                errorCode,
                fail.googleECode,  // 谷歌支付code
                fail.debugMessage,
                purchaseTemplate,
                billingParams?.algorithmRecomDot,
            )

            // 谷歌内购问题
            if (21 != errorCode
                && 20 != errorCode
                && 36 != errorCode
                && 1 != errorCode
                && 43 != errorCode
                && 0 != errorCode
            ) {
                // Tagged as a Google in-app error, using pageSource as the origin and "" in place
                // of a null product id or message.
                SensorLog.getInstance().updateSettings(
                    PayErrorEvent().apply {
                        setErrorType("Google内购错误")
                        setErrorCode(fail.googleECode.toString())
                        setErrorDetail(errorMsg ?: "")
                        setFrom(pageSource)
                        setProductId(billingParams?.productId ?: "")
                        setOrderId(fail.orderId)
                    }
                )
            }
        }
    }
}
