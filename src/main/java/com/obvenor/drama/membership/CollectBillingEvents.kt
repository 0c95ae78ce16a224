/*
 * Collects billing events only while the owner's lifecycle is at least minActiveState, and drives
 * the membership screen from them. Loading shows a loading dialog that can't be cancelled. Success
 * marks the view model as subscribed, closes open dialogs and hands off to purchase handling,
 * which refreshes the membership center. Failure closes the loading dialog, may report a failed
 * subscription or fetch uninstall-retain content, then hands off to failure handling. An upstream
 * error is logged and ends collection, because catch emits nothing in its place.
 */
package com.obvenor.drama.membership

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import com.lib.data.retain.UninstallRetainScene
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.obvenor.drama.shortcut.UninstallRetainUtil
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.framework.rxbus.BusEvent
import com.obvenor.framework.rxbus.RxBus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch

internal suspend fun collectBillingEvents(
    targetFlow: Flow<BillingEvent>,
    owner: LifecycleOwner,
    minActiveState: Lifecycle.State,
    activity: MembershipActivityV2
) {
    // flowWithLifecycle cancels upstream collection when the lifecycle drops below minActiveState
    // and restarts it when the state is reached again; catch only sees upstream errors, not ones
    // thrown inside collect.
    targetFlow.flowWithLifecycle(owner.lifecycle, minActiveState)
        .catch { e -> XlogUtils.logError(e) }
        .collect { event ->
            when (event) {
                is BillingEvent.OnLoading -> activity.showLoadingDialogCantCancel()
                is BillingEvent.OnPurchaseSuccess -> {
                    val purchases = event.purchases
                    // The subscribed flag is set before any dialog is closed or success handling
                    // begins.
                    activity.mViewModel.subscribed = true
                    activity.dismissLoadingDialog()
                    activity.subRepurchaseDialog?.dismiss()
                    activity.subActivitiesDialog?.dismiss()
                    RechargeUtils.handlePurchaseSuccess(
                        activity,
                        purchases
                    ) {
                        // For example, a style subscription with changeSubscriptionStatus 0 gives
                        // summonType 1, while status 1 or a non-style purchase gives 0.
                        val initSuc = 1
                        // Type 1 only for a style subscription that is not a subscription change
                        val summonType =
                            if (purchases.billingParams?.isStyleSub() == true
                                && purchases.changeSubscriptionStatus != 1
                            ) {
                                initSuc
                            } else {
                                0
                            }
                        activity.requestScene = 2
                        activity.getMembershipCenterBean(summonType)
                        if (activity.subCouponDialog?.isShowing == true) {
                            activity.subCouponDialog?.dismiss()
                        }
                    }
                }

                is BillingEvent.OnPurchaseFailed -> {
                    activity.dismissLoadingDialog()
                    val it = event.fail
                    // Error type 24 only acts for a billing subscription; for any other purchase
                    // type this branch does nothing before the shared failure handling.
                    if (24 == it.errorType) {
                        if (it.billingParams?.isBillingSub() == true) {
                            RxBus.getDefault().post(BusEvent(10053))
                            UninstallRetainUtil.fetchUninstallRetain(UninstallRetainScene.MEMBER_SUBSCRIBE.sourceScene)
                        }
                    } else if (it.billingParams?.isBillingSub() == true
                        && 36 == it.errorType
                    ) {
                        // false == isShowing holds only when the dialog exists and is hidden, so a
                        // null dialog skips the report.
                        if (false == activity.subActivitiesDialog?.isShowing) {
                            // A missing product id is sent as an empty string and missing price
                            // micros as 0.
                            activity.mViewModel.reportUserFailSub(
                                it.billingParams?.productId ?: "",
                                it.billingParams?.skuPriceAmountMicros ?: 0
                            )
                        }
                    }
                    // Runs for every failure, after whichever branch above matched.
                    RechargeUtils.handleBillingFailure(activity, it)
                }
            }
        }
}
