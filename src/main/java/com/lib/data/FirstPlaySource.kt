package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * @param [firstPlaySource]  进入沉浸式播放器（播放的第一个内容）的来源页面（编码）
 * @param [firstPlaySourceName] 进入沉浸式播放器（播放的第一个内容）的来源页面（名）
 */
@Parcelize
data class FirstPlaySource(
    var firstPlaySource: String = "",
    var firstPlaySourceName: String = "",
) : Parcelable
