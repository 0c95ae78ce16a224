/*
 * Starts a batch shelf-delete in the view model's scope, tagged with the current chapter, and
 * routes each result to DeleteShelfBookByNetCollector.
 */
package com.obvenor.drama.viewmodel

import androidx.lifecycle.viewModelScope
import com.obvenor.drama.net.RequestApiLib
import java.util.ArrayList
import kotlinx.coroutines.launch

fun AlbumVM.deleteShelfBookByNetRemote(bookIds: ArrayList<String>) {
    viewModelScope.launch {
        // A null current chapter sends chapter index -1.
        RequestApiLib.getInstance().deleteBatchShelfWithChapter(
            bookIds,
            null,
            getCurrentChapterId(),
            currentChapter?.chapterIndex ?: -1
        ).collect(
            DeleteShelfBookByNetCollector(bookIds, this@deleteShelfBookByNetRemote),
        )
    }
}
