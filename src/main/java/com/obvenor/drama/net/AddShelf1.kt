/*
 * Passes the map to service.addBook and returns its result, typed as Any.
 */
package com.obvenor.drama.net

import com.lib.http.model.BaseEntity

internal suspend fun addShelf1(hashMap: HashMap<String, Any>): BaseEntity<Any> =
    RequestApiLib.service.addBook(hashMap)
