package com.lib.data.membership

/** Member ad-space scenes; the ordinal is the scene sent to the server. */
enum class MemberAdSpaceScene {
    InValid,
    HomeMemAd,
    MemAdSpaceChapterList,
    MemAdSpacePlayScene
}
