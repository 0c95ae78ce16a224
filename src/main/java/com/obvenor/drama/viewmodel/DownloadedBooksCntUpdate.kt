/*
 * Publishes the given flag through the view model's downloadAllowed value.
 */
package com.obvenor.drama.viewmodel

fun AlbumVM.setDownloadedBooksCnt(flag: Boolean) {
    downloadAllowed.value = flag
}
