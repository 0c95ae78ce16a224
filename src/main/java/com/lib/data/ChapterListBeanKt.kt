@file:JvmName("ChapterListBeanKt")

package com.lib.data

/**
 * True only when isCharge equals 0. Any other value, including 1 and the unset -1, counts as not free.
 */
val ChapterBean.isFree: Boolean
    get() = isCharge == 0
