/*
 * Requests the share award; onlyText goes to both the request and the collector.
 */
package com.obvenor.drama.viewmodel

import com.obvenor.drama.net.RequestApiLib

suspend fun AlbumVM.shareAwardV2Remote(onlyText: Boolean) {
    RequestApiLib.getInstance()
        .shareAwardV2(onlyText)
        .collect(ShareAwardV2Collector(onlyText,this))
}
