/*
 * Fetches the SKU list through getSkuList with no parameters and returns the SkuResult entity.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.SkuResult
import com.lib.http.model.BaseEntity

internal class RequestSku {

    suspend operator fun invoke(): BaseEntity<SkuResult> {
        return RequestApiLib.service.getSkuList()
    }
}
