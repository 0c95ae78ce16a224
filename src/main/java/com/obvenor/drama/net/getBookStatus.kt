/*
 * Hands the body to service.batchGetBookInfo and returns the BookStatusInfo BaseEntity it yields.
 */
package com.obvenor.drama.net

import com.lib.data.BookStatusInfo
import com.lib.http.model.BaseEntity

suspend fun getBookStatus(body: HashMap<String, Any>): BaseEntity<BookStatusInfo?>{
    return RequestApiLib.service.batchGetBookInfo(body)
}
