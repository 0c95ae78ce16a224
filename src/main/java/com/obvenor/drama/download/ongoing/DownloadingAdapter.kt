package com.obvenor.drama.download.ongoing

import com.drakeet.multitype.MultiTypeAdapter

/**
 * The downloading page's list: the manager row, one row per unfinished download, or the empty
 * row; each type gets its binder by register.
 */
class DownloadingAdapter(items: List<Any>) : MultiTypeAdapter(items)
