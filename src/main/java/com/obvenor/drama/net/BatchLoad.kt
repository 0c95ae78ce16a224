/*
 * Passes the map to service.loadBatchChapters and returns its AlbumData result unchanged.
 */
package com.obvenor.drama.net

import com.lib.data.AlbumData
import com.lib.http.model.BaseEntity

internal suspend fun batchLoad(hashMap: HashMap<String, Any>): BaseEntity<AlbumData> =
    RequestApiLib.service.loadBatchChapters(hashMap)
