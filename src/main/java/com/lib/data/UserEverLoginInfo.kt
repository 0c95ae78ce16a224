/*
 * Carries two nullable integers describing a guest's coin-claim status.
 */
package com.lib.data

/**
 * Neither field has a default, so both must be passed, though null is allowed.
 */
data class UserEverLoginInfo(
    val everLogin: Int?, //是否游客领取过金币
    val sendNumber: Int? //可领取金币
)
