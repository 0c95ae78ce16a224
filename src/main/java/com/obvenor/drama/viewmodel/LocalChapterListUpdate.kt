/*
 * Sets localChapterListLiveData to true to signal that the local chapter list is loaded.
 */
package com.obvenor.drama.viewmodel

fun AlbumVM.markLocalChapterListLoaded() {
    localChapterListLiveData.value = true
}
