/*
 * Parcelable carrier of a book's id and name, a chapter, and tags; @Parcelize generates its
 * parceling code.
 */
package com.lib.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlbumToDetailTagData(
    val bookId: String = "",
    val bookName: String = "",
    val chapterId: String = "",
    val chapterIndex: Int? = 0,
    val tags: List<String>? = null,
    val tagV3s: List<TagVo>? = null,
) : Parcelable
