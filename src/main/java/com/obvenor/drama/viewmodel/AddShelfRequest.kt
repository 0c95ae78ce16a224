/*
 * Starts an add-to-shelf request in the view model's scope and feeds each emitted result to
 * AddShelfCollector.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.viewModelScope
import com.obvenor.drama.net.RequestApiLib
import kotlinx.coroutines.launch

fun AlbumVM.addShelfRemote(bookId: String,isPullBook: Boolean,autoCollect:Boolean,isAutoAddBookshelf:Int,chapterId: String, chapterIndex: Int? = null ){
    viewModelScope.launch {
        // A null chapterIndex is sent as -1, matching the shelf-delete request.
        RequestApiLib.getInstance().addShelfWithChapter(bookId,isPullBook,autoCollect,isAutoAddBookshelf,chapterId,chapterIndex?:-1)
            .collect(
                AddShelfCollector(bookId, this@addShelfRemote, isPullBook),
            )
    }
}
