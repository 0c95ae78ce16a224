package com.lib.data

import com.lib.data.ChapterList
import com.lib.http.model.BaseEntity

/**
 * Map values may be null and are passed to getChapterList unchanged.
 */
suspend fun chapterList(param: HashMap<String, Any?>): BaseEntity<ChapterList> =
    RequestApiLib.service.getChapterList(param)
