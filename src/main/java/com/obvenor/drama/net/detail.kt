/*
 * Hands the body to RequestApiLib.service.getChapterDetail and returns the BaseEntity of a
 * nullable ChapterList as is.
 */
package com.obvenor.drama.net

import com.lib.data.ChapterList
import com.lib.http.model.BaseEntity

suspend fun detail(body: HashMap<String, Any>): BaseEntity<ChapterList?>{
    return RequestApiLib.service.getChapterDetail(body)
}
