/*
 * Immutable value holding nullable everLogin and sendNumber integers, either may be absent.
 */
package com.obvenor.drama.model

data class UserEverLoginInfo(
    val everLogin: Int?,
    val sendNumber: Int?
)
