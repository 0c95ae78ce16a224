/*
 * On a successful response, logs four analytics events for each reported subscription item; a
 * failure, missing data or an empty list logs nothing.
 */
package com.obvenor.drama.viewmodel

import com.lib.data.ReportSubList
import com.obvenor.drama.utils.FBEventUtils
import kotlinx.coroutines.flow.FlowCollector
import resource.Resource as NetResult

object ReportSubListCollector : FlowCollector<NetResult<ReportSubList>> {
    override suspend fun emit(value: NetResult<ReportSubList>) {
        when (value) {
            is NetResult.Success -> {
                // Plain let runs even when data is null, so the null-or-empty check below is what
                // guards the loop.
                value.data?.reportSubList.let {
                    if (!it.isNullOrEmpty()) {
                        it.forEach {
                            // Missing fields fall back to an empty id and a 0.0 price, so the item
                            // is still logged.
                            val bookId = it.bookId?: ""
                            val price = it.discountPrice?: 0.0
                            FBEventUtils.logPurchase("product", bookId, price)
                            FBEventUtils.logAddToCart("product", bookId, price)
                            FBEventUtils.logViewContent("product", bookId, price)
                            FBEventUtils.logSubscribe("product", bookId, price)
                        }
                    }
                }
            }
            else -> {}
        }
    }
}
