package com.lib.data.membership

/** Where the points page was opened from; the ordinal is passed to it. */
enum class PointsChannel {
    SelectTab,
    Home,
    Mine,
    Membership,
    Push,
    Attribution,
    UninstallRetain
}
