/*
 * Shows the user's coin and bonus balance and a list of products to buy, and starts payment for
 * the item the user taps. RechargeVM delivers the list as a Resource, and each successful result
 * goes to bindRechargeInfo. That method builds a RechargeListController and installs its layout
 * manager and adapter on the recycler view. A tapped item goes to onRecharge, which passes it,
 * together with the routed book and chapter fields, to TpPaymentAdapter. The adapter is bound to
 * tpVm's data in initViewObservable, resumed in onResume and released in onDestroy, and billing
 * results from the view model are collected only while the page is started.
 */
package com.obvenor.drama.activity

import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import app.dimen.WindowInsetsHelper
import app.purchase.TpPaymentAdapter
import app.purchase.TpPaymentCallbacks
import app.recharge.RechargeContext
import app.recharge.RechargeListController
import app.util3.DeviceInfo
import billing.SkuLocalCurrency
import com.lib.data.BillingParamsInfo
import com.lib.data.RechargeInfo
import com.lib.log.XlogUtils
import com.lib.recharge.bean.BillingEvent
import com.obvenor.drama.BR
import com.obvenor.drama.R
import com.obvenor.drama.databinding.ActivityRechargeBinding
import com.obvenor.drama.recharge.RechargeUiOrder
import com.obvenor.drama.utils.RechargeUtils
import com.obvenor.drama.viewmodel.RechargeVM
import com.obvenor.drama.viewmodel.TpVm
import com.tracklog.annotation.Page
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import prefs.UserPrefs
import resource.Resource

/**
 * Top-up and subscription center (route recharge/center): lists the coin packs and subscriptions of
 * py001/list and buys the chosen one through Play Billing or the web payment.
 */
@Page(name = "purchase_center")
class RechargeActivity : Hilt_RechargeActivity<ActivityRechargeBinding, RechargeVM>() {

    // Filled by the router (RechargeActivity__TheRouter__Autowired).
    var needCheckChargeResult = false
    /** Sent as the list's requestType; 0 is the full list. */
    var isOnlySubscribe = 0
    /**
     * Routed strings that may be null; where the list context and the payment use them, a null
     * becomes an empty string.
     */
    var algorithmRecomDot: String? = ""
    var bookId: String? = ""
    var bookName: String? = ""
    var chapterId: String? = ""
    var chapterNum: String? = ""
    var currencyPlaySource: String? = ""
    var currencyPlaySourceName: String? = ""
    var firstPlaySource: String? = ""
    var firstPlaySourceName: String? = ""
    var pushTaskId: String? = ""
    var routeSource: String? = ""

    @Inject
    lateinit var skuLocalCurrency: SkuLocalCurrency

    /**
     * One payment adapter serves the whole page: it is bound once in setupTpMethod, resumed on
     * every onResume and released before the activity is destroyed.
     */
    @Inject
    lateinit var tpPaymentAdapter: TpPaymentAdapter

    /**
     * Supplies the pop-up and payment-status data handed to the payment adapter, and runs the
     * status and pop-up requests that the adapter's callbacks ask for.
     */
    private val tpVm: TpVm by viewModels()

    /**
     * Replaced by a new controller on every successful list load; null until the first load.
     */
    private var listController: RechargeListController? = null
    /**
     * The last loaded list; its coinsExchangeSubVo is passed along with each payment.
     */
    private var rechargeInfo: RechargeInfo? = null

    override fun getFitWindows(): Boolean {
        return false
    }

    override fun initContentView(): Int {
        return R.layout.activity_recharge
    }

    override fun initVariableId(): Int {
        return BR.rechargeVM
    }

    override fun initViewModel(): RechargeVM {
        return getActivityViewModel(RechargeVM::class.java)
    }

    override fun initData() {
        // The title bar is pushed below the status bar by the status bar's measured height.
        val layoutParams = mBinding.titleBar.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.topMargin = WindowInsetsHelper.getStatusBarHeight(this)
        mBinding.titleBar.setTitle(R.string.rechargeTitle_interaction)
        mViewModel.updateSources(routeSource, firstPlaySource, currencyPlaySource)
        showBalance(UserPrefs.getCoins(), UserPrefs.getBonus())
        // Opened to check an earlier charge: pending Play purchases are looked up again.
        if (needCheckChargeResult) {
            mViewModel.restore()
        }
        netRequest(true)
    }

    override fun initListener() {
        mBinding.tvRestore.setOnClickListener {
            mViewModel.restore(true)
        }
    }

    override fun initViewObservable() {
        setupTpMethod()
        // Loading shows the dialog and every other state dismisses it; a success whose data is
        // null leaves the current list in place.
        mViewModel.rechargeInfoLiveData.observe(this) {
            when (it) {
                Resource.Loading -> showLoadingDialog()
                is Resource.Success -> {
                    dismissLoadingDialog()
                    it.data?.let { info -> bindRechargeInfo(info) }
                }
                is Resource.Failure -> {
                    dismissLoadingDialog()
                    XlogUtils.log("recharge list failed: ${it.error.message}")
                }
                else -> dismissLoadingDialog()
            }
        }
        // Collection pauses below STARTED; an upstream error is logged and ends collection.
        lifecycleScope.launch {
            mViewModel.billingEventFlow
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .catch { XlogUtils.logError(it) }
                .collect { event ->
                    when (event) {
                        // Loading needs no action here; only the failure branch dismisses the
                        // loading dialog before handing the failure to RechargeUtils.
                        BillingEvent.OnLoading -> {
                        }

                        is BillingEvent.OnPurchaseSuccess -> {
                            RechargeUtils.handlePurchaseSuccess(this@RechargeActivity, event.purchases)
                        }

                        is BillingEvent.OnPurchaseFailed -> {
                            dismissLoadingDialog()
                            RechargeUtils.handleBillingFailure(this@RechargeActivity, event.fail)
                        }
                    }
                }
        }
    }

    override fun onResume() {
        super.onResume()
        // Refreshes user info, then redraws the balance from what UserPrefs holds at this moment.
        mViewModel.getUserInfo()
        showBalance(UserPrefs.getCoins(), UserPrefs.getBonus())
        // Back from a web checkout: ask for its payment status.
        tpPaymentAdapter.resume()
    }

    override fun onDestroy() {
        // The payment adapter is released before the base class tears the activity down.
        tpPaymentAdapter.release()
        super.onDestroy()
    }

    private fun setupTpMethod() {
        // The callback lambdas, in order, show and hide the loading dialog, open a URL in the
        // external browser, ask tpVm for the payment status, fetch an item's pop-up data, reload
        // the page through updateData, and give purchase_center as the page name.
        tpPaymentAdapter.bind(
            activity = this,
            popupData = tpVm.popupData,
            queryData = tpVm.queryStatusData,
            callbacks = TpPaymentCallbacks(
                { showLoadingDialog() },
                { dismissLoadingDialog() },
                { url -> DeviceInfo.openUrlInBrowser(this, url) },
                { isSuccess -> tpVm.tpQuery(isSuccess) },
                { item -> tpVm.getTpPopUpData(item) },
                { _ -> updateData() },
                { "purchase_center" }
            )
        )
    }

    private fun showBalance(coins: Int, bonus: Int) {
        mBinding.tvCoins.text = coins.toString()
        mBinding.tvBonus.text = bonus.toString()
    }

    /**
     * Loads the product list. showLoading is kept for the callers; the list's own Loading state
     * drives the dialog.
     */
    fun netRequest(showLoading: Boolean) {
        XlogUtils.log("RechargeActivity netRequest showLoading=$showLoading type=$isOnlySubscribe")
        // A null bookId is sent as an empty string; isOnlySubscribe is sent unchanged as the
        // request type.
        mViewModel.loadData(bookId ?: "", isOnlySubscribe, 0, 1)
    }

    /**
     * Reloads balance and list after a restored purchase.
     */
    fun updateData() {
        mViewModel.getUserInfo()
        showBalance(UserPrefs.getCoins(), UserPrefs.getBonus())
        // netRequest ignores its flag, so this reload goes through the same Loading state and
        // shows the dialog like the first load.
        netRequest(false)
    }

    private fun bindRechargeInfo(info: RechargeInfo) {
        rechargeInfo = info
        // A null paymentList becomes an empty list, so the controller and the adapter are still
        // built.
        val list = info.paymentList ?: emptyList()
        val rechargeContext = RechargeContext(
            from = "purchase_center",
            routeSource = routeSource ?: "",
            purchaseSceneType = info.purchaseSceneType ?: "",
            bookId = bookId ?: "",
            bookName = bookName ?: "",
            chapterId = chapterId ?: "",
            chapterNumber = chapterNum ?: "",
            tips = info.tips ?: "",
            localFailTip = info.localFailTip ?: "",
        )
        // A fresh controller is bound on every load; it is subscribe-only when isOnlySubscribe is
        // non-zero, and every tapped item comes back through onRecharge.
        listController = RechargeListController().bind(
            this,
            rechargeContext,
            list,
            RechargeUiOrder.COINS_FIRST,
            2,
            isOnlySubscribe != 0,
            false,
            { item -> onRecharge(item) },
            null,
        )
        val holder = listController?.getLayoutHolder()
        // The recycler view takes the controller's layout manager and concatenated adapter; if the
        // holder is null, both are cleared.
        mBinding.recyclerView.layoutManager = holder?.layoutManager
        mBinding.recyclerView.adapter = holder?.concatAdapter
        listController?.setItems(list, true)
    }

    private fun onRecharge(item: BillingParamsInfo) {
        // Each payment carries the routed book and chapter, the page name as its catalog position
        // and the last list's coins exchange data; onClick, when the adapter invokes it, buys the
        // item through mViewModel.recharge.
        tpPaymentAdapter.pay(
            item = item,
            bookId = bookId ?: "",
            bookName = bookName ?: "",
            chapterId = chapterId ?: "",
            chapterNum = chapterNum ?: "",
            orderInCatalog = "purchase_center",
            fromScene = item.fromScene,
            pushTaskId = pushTaskId ?: "",
            isChannel = 0,
            onClick = {
                mViewModel.recharge(this@RechargeActivity, item)
            },
            isCoinsForUpgrade = false,
            coinsExchange = rechargeInfo?.coinsExchangeSubVo
        )
    }

    /**
     * True when the item is the product the coupon pop-up of the list points at.
     */
    fun judgeListItemIsCouponStyle(payment: BillingParamsInfo?): Boolean {
        payment ?: return false
        // The product id is compared as text with the pop-up's moneyId, so a moneyId of 42 matches
        // an id of "42"; when there is no pop-up, the result is false.
        return (mViewModel.rechargePopUp != null && payment.id == "${mViewModel.rechargePopUp?.moneyId}")
    }

    /**
     * Where the coupon price sits on screen; kept for the coupon pop-up's arrow.
     */
    fun bindSubCouponLocation(location: IntArray) {
        // Only logs the two coordinates; location must hold at least two entries, or this throws.
        XlogUtils.log("RechargeActivity coupon at ${location[0]},${location[1]}")
    }
}
