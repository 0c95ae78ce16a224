/*
 * Shows the wallet screen with the coin and bonus balances, links to the history screens and the
 * top-up screen, and an unlock switch stored in UserPrefs. Balances come from UserPrefs first and
 * are then replaced by server data from WalletVM.userInfo, which is requested again on every
 * onResume. Billing events from the view model are collected while the screen is started, and
 * successful purchases are passed to RechargeUtils.
 */
package com.obvenor.drama.activity

import app.dimen.WindowInsetsHelper
import prefs.UserPrefs
import app.util3.UserSessionManager
import resource.Resource as ResultState
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ActivityWalletBinding
import com.obvenor.drama.log.SensorLog
import com.obvenor.drama.utils.JumpUtils
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.utils.setThrottledClickListener
import com.obvenor.drama.viewmodel.WalletVM
import com.tracklog.annotation.Page
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

@Page(name = "wallet")
class WalletActivity : Hilt_WalletActivity<ActivityWalletBinding, WalletVM>() {


    override fun getFitWindows(): Boolean {
        return false
    }

    override fun initContentView(): Int {
        return R.layout.activity_wallet
    }

    override fun initVariableId(): Int {
        // data binding variable id
        return 33
    }

    override fun initViewModel(): WalletVM {
        return getActivityViewModel(WalletVM::class.java)
    }

    override fun initData() {
        // Sets the title bar's top margin to the status bar height, so the title bar sits below
        // the status bar area.
        val layoutParams = mBinding.titleBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = WindowInsetsHelper.getStatusBarHeight(this)
        // Cached balances are shown at once and are replaced when userInfo reports Success after
        // getUserInfo in onResume.
        mBinding.tvBonus.text = UserPrefs.getBonus().toString()
        mBinding.tvCoins.text = UserPrefs.getCoins().toString()
        mBinding.titleBar.setTitle(R.string.store_title_wallet)
        var switch = false
        // Only a stored value of exactly 1 turns the switch on; 0 or any other value shows it off.
        if (UserPrefs.getUnlockSwitch() == 1) {
            switch = true
        }
        mBinding.itemSwitch.setSwitch(switch)
        mViewModel.restore()
    }

    override fun initListener() {
        mBinding.itemTransactionHistory.setThrottledClickListener {
            JumpUtils.openTransactionHistory(this)
        }
        mBinding.itemBonusReceived.setThrottledClickListener {
            JumpUtils.openBonusReceived(this)
        }
        mBinding.itemChaptersUnlocked.setThrottledClickListener {
            JumpUtils.openChapterUnlockedRecords(this)
        }
        mBinding.btnTopUp.setThrottledClickListener {
            JumpUtils.openRechargeWithSource(this, "wallet")
        }
        // Each toggle reports the new state as "1" or "0" with source "setting", then stores the
        // same number in UserPrefs, which initData reads the next time the screen opens.
        mBinding.itemSwitch.setSwitchListener { _, isChecked ->
            if (isChecked) {
                SensorLog.lazyInstance.reportUnlockSwitch("setting", "1", "", "", false, "")
                UserPrefs.setUnlockSwitch(1)
            } else {
                SensorLog.lazyInstance.reportUnlockSwitch("setting", "0", "", "", false, "")
                UserPrefs.setUnlockSwitch(0)
            }
        }
    }

    override fun initViewObservable() {
        // Only Success with non-null data changes anything: the session info and both balance
        // views are updated. Failure and Loading leave the displayed values unchanged.
        mViewModel.userInfo.observe(this) {
            when (it) {
                is ResultState.Success -> {
                    it.data?.let {userInfo->
                        UserSessionManager.applyBasicUserInfo(userInfo)
                        mBinding.tvBonus.text = userInfo.bonus.toString()
                        mBinding.tvCoins.text = userInfo.coins.toString()
                    }
                }
                is ResultState.Failure -> {

                }

                ResultState.Loading -> {
                }
            }
        }
        // flowWithLifecycle collects only while the activity is at least STARTED and restarts
        // collection when it starts again. An exception in the flow is logged and ends that
        // collection.
        lifecycleScope.launch {
            mViewModel.billingEvents
            .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .catch {
                    XlogUtils.logError(it)
                }
                .collect { event ->
                    when (event) {
                        BillingEvent.OnLoading -> {

                        }

                        is BillingEvent.OnPurchaseSuccess -> {
                            // Only successful purchases are acted on here; loading and failed
                            // events do nothing.
                            RechargeUtils.handlePurchaseSuccess(this@WalletActivity,event.purchases)
                        }

                        is BillingEvent.OnPurchaseFailed -> {
                        }
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on the first resume and on every return, such as coming back from the top-up
        // screen, so the balances refresh each time.
        mViewModel.getUserInfo()
    }

    /**
     * Re-reads balances from UserPrefs rather than the network, so it shows whatever values were
     * last stored there.
     */
    fun updateData() {
        mBinding.tvBonus.text = UserPrefs.getBonus().toString()
        mBinding.tvCoins.text = UserPrefs.getCoins().toString()
    }
}
