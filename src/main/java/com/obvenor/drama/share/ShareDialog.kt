package com.obvenor.drama.share

/** The share dialog (coin tab, share award), under the name the album page uses. */
typealias ShareDialog = ShareDialog2
