@file:JvmName("AlbumDataKt")

package com.lib.data

external fun Chapter.isVideoChapter(): Boolean

external fun Chapter.isPlayable(): Boolean

external fun Chapter.isHasCdnList(): Boolean

external fun Chapter.isNativeAd(): Boolean
