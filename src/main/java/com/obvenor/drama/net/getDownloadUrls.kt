/*
 * Sends the body to service.getBatchDownloadChapters and returns its ChapterVoList BaseEntity
 * directly.
 */
package com.obvenor.drama.net

import com.lib.data.ChapterVoList
import com.lib.http.model.BaseEntity

suspend fun getDownloadUrls(body: HashMap<String, Any>): BaseEntity<ChapterVoList?>{
    return RequestApiLib.service.getBatchDownloadChapters(body)
}
