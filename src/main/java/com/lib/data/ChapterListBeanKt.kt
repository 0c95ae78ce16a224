@file:JvmName("ChapterListBeanKt")

package com.lib.data

/**
 * True only when chapter equals 1. Any other value, including 0, counts as not free.
 */
val ChapterBean.isFree: Boolean
    get() = chapter == 1
