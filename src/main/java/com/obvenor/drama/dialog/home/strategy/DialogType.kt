/*
 * Lists the dialog kinds, each with a fixed integer priority numbered from 0 to 12 in declaration
 * order.
 */
package com.obvenor.drama.dialog.home.strategy

/**
 * 弹窗枚举
 */
enum class DialogType (val priority: Int){
    GUIDE_THEME_DIALOG(0),
    GUIDE_CLAIM_POINTS(1),
    CLIPBOARD(2),
    PUSH_SYSTEM_DIALOG(3),
    PULL_BOOK(4),
    LOGIN_HALF_SCREEN(5),
    COMMON_DIALOG(6),
    OPERATION_DIALOG(7),
    CUSTOM_PUSH(8),
    RATE_POP(9),
    RECOMMEND_DIALOG(10),
    SIGN_DIALOG(11),
    MEMBER_DIALOG(12)
}
