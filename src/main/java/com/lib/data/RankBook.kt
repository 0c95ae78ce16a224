/*
 * Holds one ranked book's id, name, cover and RankVo ranking data; Parcelize makes it passable
 * between Android components.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class RankBook(
    /**
     * 书籍id
     */
    var bookId: String?,
    /**
     * 小说名
     */
    var bookName: String?,
    /**
     * 封面
     */
    var coverWap: String?,
    /**
     * 榜单信息
     */
    var rankVo: RankVo?
) : Parcelable
