/*
 * Names three privileges display styles, split by membership and points page.
 */
package com.obvenor.drama.membership.view

enum class PrivilegesStyle {

    // 非会员
    NOT_MEMBER_A,

    MEMBER,

    POINTS_NOT_MEMBER
}
