/*
 * Passes the parameter map straight to service.getPaymentPopUp and returns its PyPopup entity.
 */
package com.obvenor.drama.net

import com.lib.data.PyPopup
import com.lib.http.model.BaseEntity

suspend fun pyPopUp(hashMap: HashMap<String, Any>): BaseEntity<PyPopup> {
    return RequestApiLib.service.getPaymentPopUp(hashMap)
}
