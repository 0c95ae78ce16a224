package app.purchase

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import com.lib.data.BillingParamsInfo
import com.lib.data.PyPopup
import com.lib.data.PyQueryStatus
import com.lib.data.membership.CoinsExchangeSubVo
import com.lib.log.XlogUtils
import com.obvenor.drama.payment.TpPaymentManager
import resource.Resource

/**
 * Chooses how a product is paid. pay() first asks the server for the product's payment popup:
 * when it offers a web checkout (jumpUrl), that page is opened; otherwise, or when the request
 * fails, the page's own Play Billing purchase (onClick) runs. When the page comes back to the front
 * after a web checkout, the payment status is asked for, and a paid order reaches ctaCallBack.
 */
class TpPaymentAdapter(
    private val context: Context,
    private val tpPaymentManager: TpPaymentManager,
    private val urlBuilder: PurchaseUrlBuilder
) {
    private var callbacks: TpPaymentCallbacks? = null
    private var pendingClick: (() -> Unit)? = null

    /** Observes the page's popup and payment-status results for as long as the owner lives. */
    fun bind(
        activity: LifecycleOwner,
        popupData: LiveData<Resource<PyPopup>>,
        queryData: LiveData<Resource<PyQueryStatus>>,
        callbacks: TpPaymentCallbacks
    ) {
        this.callbacks = callbacks
        popupData.observe(activity) { onPopup(it) }
        queryData.observe(activity) { onQuery(it) }
    }

    fun pay(
        item: BillingParamsInfo,
        bookId: String,
        bookName: String,
        chapterId: String,
        chapterNum: String,
        orderInCatalog: String,
        fromScene: String,
        pushTaskId: String,
        isChannel: Int,
        onClick: () -> Unit,
        isCoinsForUpgrade: Boolean,
        coinsExchange: CoinsExchangeSubVo?
    ) {
        item.bookId = bookId
        item.bookName = bookName
        item.chapterId = chapterId
        item.chapterNumber = chapterNum
        item.fromScene = fromScene
        item.pushTaskId = pushTaskId
        XlogUtils.log("tp pay ${item.productId} catalog=$orderInCatalog channel=$isChannel " +
            "coinsUpgrade=$isCoinsForUpgrade exchange=${coinsExchange != null}")
        val pageCallbacks = callbacks
        if (pageCallbacks == null) {
            // Not bound: only the Play Billing purchase is possible.
            onClick()
            return
        }
        tpPaymentManager.start(item)
        pendingClick = onClick
        pageCallbacks.showLoading()
        pageCallbacks.getTpPopUpData(item)
    }

    private fun onPopup(result: Resource<PyPopup>) {
        val item = tpPaymentManager.pendingItem ?: return
        val pageCallbacks = callbacks ?: return
        when (result) {
            is Resource.Success -> {
                pageCallbacks.dismissLoading()
                val jumpUrl = result.data.jumpUrl
                if (!jumpUrl.isNullOrEmpty()) {
                    val url = urlBuilder.buildUrl(jumpUrl, result.data.purchaseToken, item, pageCallbacks.from())
                    tpPaymentManager.markCheckoutOpened()
                    pageCallbacks.openChromeTabs(url)
                } else {
                    payWithBilling()
                }
            }

            Resource.Loading -> {}

            else -> {
                pageCallbacks.dismissLoading()
                payWithBilling()
            }
        }
    }

    private fun payWithBilling() {
        val click = pendingClick
        pendingClick = null
        tpPaymentManager.clear()
        click?.invoke()
    }

    private fun onQuery(result: Resource<PyQueryStatus>) {
        if (result !is Resource.Success) return
        val item = tpPaymentManager.pendingItem ?: return
        if (result.data.payStatus == PAY_STATUS_PAID) {
            tpPaymentManager.clear()
            pendingClick = null
            callbacks?.ctaCallBack?.invoke(item)
        }
    }

    /** The page is in front again: while a web checkout is open, ask for its payment status. */
    fun resume() {
        if (tpPaymentManager.checkoutOpened) {
            callbacks?.tpQuery?.invoke(true)
        }
    }

    fun onPageResume() {
        resume()
    }

    fun release() {
        callbacks = null
        pendingClick = null
        tpPaymentManager.clear()
    }

    companion object {
        /** payStatus of an order the web checkout has paid. */
        const val PAY_STATUS_PAID = 1
    }
}
