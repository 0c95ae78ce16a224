/*
 * Holds the outcome of a points exchange. exchangeResult defaults to 4 and exchangeDesc defaults
 * to empty.
 */
package com.lib.data.membership

data class PointsExchangeResult(var exchangeDesc: String? = "", var exchangeResult: Int? = 4) {

}
