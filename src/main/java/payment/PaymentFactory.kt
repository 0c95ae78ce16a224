package payment

import android.content.Context
import app.purchase.PurchaseUrlBuilder
import app.purchase.TpPaymentAdapter
import com.obvenor.drama.payment.TpPaymentManager

/**
 * 支付模块工厂
 */
object PaymentFactory {

    /**
     * 创建全局 URL 模板构建器
     */
    fun createUrlBuilder(): PurchaseUrlBuilder {
        // Returns a new builder on every call; nothing is cached.
        return PurchaseUrlBuilder()
    }

    /**
     * 创建支付适配器
     * @param context 应用 Context
     * @param tpPaymentManager 通过 createPaymentManager() 创建的管理器
     * @param urlBuilder 通过 createUrlBuilder() 创建的 URL 构建器
     */
    fun createAdapter(
        context: Context,
        tpPaymentManager: TpPaymentManager,
        urlBuilder: PurchaseUrlBuilder
    ): TpPaymentAdapter {
        return TpPaymentAdapter(context, tpPaymentManager, urlBuilder)
    }

    /**
     * 创建支付管理器
     */
    fun createPaymentManager(context: Context): TpPaymentManager {
        // Each call builds a separate manager; createAdapter uses whichever instance it is given.
        return TpPaymentManager(context)
    }
}
