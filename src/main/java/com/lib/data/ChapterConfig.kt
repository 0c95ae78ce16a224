/*
 * Suspends until getChapterConfig returns, passing the caller's map as-is and returning its
 * BaseEntity wrapper.
 */
package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.IaaChapterConfig
import com.lib.http.model.BaseEntity

suspend fun chapterConfig(param: HashMap<String, Any>): BaseEntity<IaaChapterConfig> =
    RequestApiLib.service.getChapterConfig(param)
