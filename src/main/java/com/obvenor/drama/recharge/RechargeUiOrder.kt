/*
 * The two orders the recharge screen can use: coins section first, or membership section first.
 */
package com.obvenor.drama.recharge

enum class RechargeUiOrder {
    COINS_FIRST,
    MEMBER_FIRST
}
