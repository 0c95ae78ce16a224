/*
 * Holds an exchange outcome: a nullable description defaulting to empty and a nullable result code
 * defaulting to 4.
 */
package com.obvenor.drama.model.membership

data class PointsExchangeResult(
    var exchangeDesc: String? = "",
    var exchangeResult: Int? = 4
)
