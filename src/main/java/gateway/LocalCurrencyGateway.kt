package gateway

import com.lib.recharge.bean.LocalCurrency

/** Receives the store's local-currency sku list (or the reason it could not be read). */
interface LocalCurrencyGateway {
    fun publish(currencyResp: LocalCurrency)
}
