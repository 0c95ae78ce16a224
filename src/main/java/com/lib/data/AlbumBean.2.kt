package com.lib.data

/**
 * Implemented in native code; calling before its library loads throws UnsatisfiedLinkError.
 */
external fun AlbumBean.isNeedShowUnlock(): Boolean

external fun AlbumBean.hasNoLock(): Boolean

external fun AlbumBean.isNoSkipUnlock(): Boolean

external fun AlbumBean.hasNoSkipUnlockTips(): Boolean
