package com.lib.data

/**
 * Results of a chapter unlock (UnlockData.status). 1 (bought) and 2 (balance too low) are the
 * codes the unlock endpoint answers most; the others mark the special flows.
 */
enum class UnlockStatus(val value: Int) {
    Free(0),
    NormalBuy(1),
    LowBalance(2),
    NotConfirmBuy(3),
    NoSkipUnlock(4),
    AllFree(5),
    Reload(6),
    SubscribeGuide(7),
    NeedWatchAD(8),
    TRY_WATCH(9)
}

/** The unlock results an album page acts on, with the same codes as [UnlockStatus]. */
enum class AlbumBeanStatus(val value: Int) {
    LowBalance(2),
    NotConfirmBuy(3)
}

/** Results of a section (story branch) unlock. */
enum class SectionUnlockStatus(val value: Int) {
    Free(0),
    NormalBuy(1),
    LowBalance(2),
    Paid(3)
}
