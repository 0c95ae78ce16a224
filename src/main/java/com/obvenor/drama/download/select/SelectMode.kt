package com.obvenor.drama.download.select

/** How chapters are being picked on the download select page; SINGLE picks them one by one. */
enum class SelectMode {
    SINGLE,
}
