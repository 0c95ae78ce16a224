package com.lib.data.membership

/** Where the membership center was opened from; the ordinal is passed to it. */
enum class MembershipChannel {
    InValid,
    Push,
    MemCard,
    UserCenterMemCardWithBubble,
    Points,
    CheckPointCoupon,
    DuringMemSwitchGear,
    HomeMemAd,
    ChapterListMemAd,
    UninstallRetain
}
