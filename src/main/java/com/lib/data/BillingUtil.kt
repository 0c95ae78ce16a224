package com.lib.data

import java.util.Currency
import java.util.Locale

/**
 * Currency symbols by ISO 4217 code, as the JVM knows them for the default locale.
 */
object BillingUtil {
    val currencyMap: Map<String, String> by lazy {
        Currency.getAvailableCurrencies().associate { it.currencyCode to it.getSymbol(Locale.getDefault()) }
    }
}
