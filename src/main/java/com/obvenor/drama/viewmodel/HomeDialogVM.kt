/*
 * Holds the home screen's dialog state and starts the requests that fill it. Each load method
 * starts a coroutine through launchUI and collects the request flow into a collector from this
 * package. That collector writes the pull-book, activity or resubscribe result into the matching
 * LiveData, using null on error, and the screen observes it. Billing orders and events go through
 * the shared BillingClientLifecycle. When the activity request is built, it reads firstLaunch,
 * notification permission and RecommendManager's flag.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.MutableLiveData
import appcontext.AppContextHolder
import com.lib.data.BillingParamsInfo
import com.lib.data.OperationActivity
import com.lib.data.PullBookResult
import com.lib.data.ResubscribeNotifyInfo
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.lib.recharge.billing.BillingClientLifecycle
import com.obvenor.drama.base.BaseActivity
import com.obvenor.drama.base.BaseViewModel
import com.obvenor.drama.dialog.SignInCollector
import com.obvenor.drama.net.RequestApiLib
import constants.AnalyticsConstants
import kotlinx.coroutines.flow.SharedFlow
import app.util3.NotificationHelper
import app.util3.RecommendManager
import settings.AppSettings
import app.dramabox.AppState
import billing.SkuLocalCurrency

class HomeDialogVM(val billingClientLifecycle: BillingClientLifecycle, val skuLocalCurrency: SkuLocalCurrency): BaseViewModel() {

    /**
     * Set by PullBookCollector; results other than success or error leave it unchanged.
     */
    val pullBookResult = MutableLiveData<PullBookResult?>()

    /**
     * Filled by HomeActivityCollector with the server list on success, or null on error.
     */
    val activities = MutableLiveData<List<OperationActivity?>?>()

    /**
     * Filled by ResubscribeNotifyCollector only after loadResubscribeNotify(true).
     */
    val resubscribeNotifyInfo = MutableLiveData<ResubscribeNotifyInfo?>()

    /**
     * While true, it forces firstLaunchFlag to 1 in loadHomeActivityDialog.
     */
    var firstLaunch = true


    val billingEvents: SharedFlow<BillingEvent> = billingClientLifecycle.sharedEventFlow

    fun loadPullBookDialog(){
        launchUI {
            RequestApiLib.instance.startUp(AnalyticsConstants.pullBookSource).collect(PullBookCollector(this@HomeDialogVM))
        }
    }

    /**
     * This is true only when a popup is requested and AppState reports not installed;
     * launchToExplore is logged but never affects the result.
     */
    fun shouldRequestHomePopup(needRequest: Boolean): Boolean {
        XlogUtils.debug("needRequestHomePopup $needRequest ")
        XlogUtils.debug("launchToExplore ${AppSettings.isLaunchToExplore()}  ")
        XlogUtils.debug("isFirstInstall ${!AppState.isInstalled()}  ")
        return needRequest && !AppState.isInstalled()
    }

    fun submitFeedback(content: String?) {
        launchUI {
            RequestApiLib.instance.feedback(content).collect(FeedbackCollector)
        }
    }

    fun loadHomeActivityDialog(startType: Int, fromMoreDialog: Boolean, showDiscoverPendant: Boolean, fromImmersive: Boolean){
        // HOME_PAGE_POP_UP is always last, e.g. showDiscoverPendant gives [DISCOVER_PENDANT,
        // HOME_PAGE_POP_UP].
        var position:MutableList<String> = ArrayList()
        if(showDiscoverPendant){
            position.add("DISCOVER_PENDANT")
        }
        position.add("HOME_PAGE_POP_UP")

        // An immersive entry sends shouldPopUp as null; any other entry sends 1.
        var shouldPopUpParam : Int? = if (fromImmersive) null else 1
        val hasNotify =  NotificationHelper.areNotificationsEnabled(AppContextHolder.context) && NotificationHelper.isPermissionGranted()
        XlogUtils.info("HomeDialogManager","hasNotifyPermission $hasNotify")
        XlogUtils.info("HomeDialogManager","warmStart $fromMoreDialog")
        // A first launch, or enabled notifications with the permission granted, sends 1; otherwise
        // null.
        var firstLaunchFlag: Int? = if (firstLaunch || hasNotify) 1 else null
        var everRecFlag : Int? = null
        var recDramaCount = 0
        // Only one of these carries a value: with the flag set, everRecFlag is 1 and the count
        // stays 0; with it cleared, everRecFlag is null and the stored count is sent.
        if(RecommendManager.getInstance().isRecommendFlag()){
            everRecFlag = 1
        }else{
            recDramaCount = RecommendManager.getInstance().getCount()
        }
        var firstLaunchWithoutNotifyFlag : Int? = null
        // This becomes 1 only on a call not from the more dialog where shouldRequestHomePopup is
        // false, e.g. startType 2, or startType 1 with the app installed.
        if (fromMoreDialog){
            XlogUtils.info("HomeDialogManager", "isFilterDiscountPopUp 000")
        }else{
            if(shouldRequestHomePopup(startType == 1)){
                XlogUtils.info("HomeDialogManager", "isFilterDiscountPopUp 222")

            }else{
                XlogUtils.info("HomeDialogManager", "isFilterDiscountPopUp 111")
                firstLaunchWithoutNotifyFlag = 1
            }

        }

        XlogUtils.info("HomeDialogManager", "isFilterDiscountPopUp $firstLaunchWithoutNotifyFlag")
        // The popup-shown setting is reset to false before the request starts.
        AppSettings.setPopupShown(false)
        launchUI {
            RequestApiLib.instance.getOperationActivities(
                position = position,
                launchType = startType,
                recDramaCount = recDramaCount,
                everRecFlag = everRecFlag,
                shouldPopUp = shouldPopUpParam,
                firstLaunchFlag = firstLaunchFlag,
                firstLaunchWithoutNotifyFlag = firstLaunchWithoutNotifyFlag
            ).collect(HomeActivityCollector(this@HomeDialogVM))
        }
    }

    /** Signs in for today from the home sign-in pop-up. */
    fun signIn() {
        launchUI {
            RequestApiLib.instance.sign(2).collect(SignInCollector)
        }
    }

    fun reportActivity(id: Int, type: Int){
        launchUI {
            // An id of -1 is sent as null; any other id is sent as its decimal string.
            RequestApiLib.instance.operationReport(if (id == -1) null else id.toString(), type).collect(
                ReportActivityCollector
            )
        }
    }

    fun recharge(context: BaseActivity<*, *>, item: BillingParamsInfo){
        launchUI {
            billingClientLifecycle.orderEntry(context, item)
        }
    }

    fun loadResubscribeNotify(firstRequest: Boolean) {
        XlogUtils.info("HomeDialogManager request rgetResubscribeNotify firstRequest $firstRequest, warm start home $firstRequest")
        // A false argument only logs; no request is made and resubscribeNotifyInfo is unchanged.
        if (!firstRequest) return
        launchUI {
            RequestApiLib.instance.getResubscribeNotifyInfo().collect(ResubscribeNotifyCollector(this@HomeDialogVM))
        }
    }

    fun reportResubscribeNotifyShowed() {
        launchUI {
            RequestApiLib.instance.reportResubscribeNotifyShowed().collect(ReportResubscribeNotifyShowedCollector)
        }
    }
}
