/*
 * Makes the same service.addBook call with the given map as addShelf1.
 */
package com.obvenor.drama.net

import com.lib.http.model.BaseEntity

internal suspend fun addShelf3(hashMap: HashMap<String, Any>): BaseEntity<Any> =
    RequestApiLib.service.addBook(hashMap)
