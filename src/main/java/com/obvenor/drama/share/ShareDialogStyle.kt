package com.obvenor.drama.share

/**
 * Layouts of the share dialog: share only, coins only, coins and film gift tabs, film tab with a
 * recharge tip, and the membership gift.
 */
enum class ShareDialogStyle {
    SHARE_ONLY,
    SHARE_COINS_ONLY,
    SHARE_COINS_AND_FILM,
    SHARE_FILM_RECHARGE_TIP,
    SHARE_MEM_VIP
}
