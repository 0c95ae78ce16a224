package com.lib.data

import com.obvenor.drama.net.RequestApiLib
import com.lib.data.CategoryData
import com.lib.http.model.BaseEntity

/**
 * The CategoryData comes back wrapped in BaseEntity.
 */
suspend fun classify(param: HashMap<String, Any>): BaseEntity<CategoryData> =
    RequestApiLib.service.getClassify(param)
