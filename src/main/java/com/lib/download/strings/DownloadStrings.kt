package com.lib.download.strings

object DownloadStrings {
    /** Root tag of layout/fragment_album.xml, the key DataBinderMapperImpl maps to it. */
    @JvmField var layoutKey = "layout/fragment_album_0"
    /** Stands in for a missing book id or name. */
    @JvmField var FALLBACK = ""
}
