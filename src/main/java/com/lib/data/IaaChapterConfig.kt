/*
 * Wraps one mutable string, noticeFullFreeText, which is empty when it is not given.
 */
package com.lib.data

data class IaaChapterConfig(
    var noticeFullFreeText:String =""
)
