/*
 * Fills a DownloadSelectActivity's fields from its route parameters through TheRouter's registered
 * parsers. For every parser in TheRouter.parserList, autowiredInject asks for each field in turn,
 * passing an AutowiredItem that gives the field's Kotlin type, key and owning class. Parsers run
 * in list order, so if two parsers both return a value for a field, the later one's value is the
 * one left. Each field has its own try block, so a failed parse or cast skips only that field.
 */
package com.obvenor.drama.download.select

import app.router.RouteConfig as AutowiredItem
import com.therouter.TheRouter

/**
 * Copies the route parameters of "album/downloadSelection" (see JumpUtils.openDownloadSelection)
 * into the DownloadSelectActivity fields of the same names. A null result keeps the field as it is.
 */
object DownloadSelectActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    /**
     * Must run before the activity reads these fields; until then they hold their initial values.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Any other object is ignored, so callers can pass a target without checking its type
        // first.
        if (obj !is DownloadSelectActivity) return
        // With no parsers registered, the loop body never runs and no field changes.
        TheRouter.parserList.forEach { parser ->
            try {
                (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "bookId", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "bookId", false, "No desc.")) as String?)
                    ?.let { obj.bookId = it }
            } catch (e: Exception) {
                // Outside debug mode the failure is silent; the field keeps its prior value and
                // the next field is still tried.
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // The as String? cast throws if a parser returns another type; the catch below treats
            // that like any parse failure.
            try {
                (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "bookName", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "bookName", false, "No desc.")) as String?)
                    ?.let { obj.bookName = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // This is an Int? cast, so a parser that returns the string "3" instead of the number
            // 3 fails the cast and curChapter stays as it was.
            try {
                (parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "curChapter", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "curChapter", false, "No desc.")) as Int?)
                    ?.let { obj.curChapter = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            // Only a Boolean passes this cast; a value of any other type leaves inLibrary
            // unchanged.
            try {
                (parser.parse("kotlin.Boolean", obj, AutowiredItem("kotlin.Boolean", "inLibrary", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "inLibrary", false, "No desc.")) as Boolean?)
                    ?.let { obj.inLibrary = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "inLibraryCount", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "inLibraryCount", false, "No desc.")) as Int?)
                    ?.let { obj.inLibraryCount = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("kotlin.Int", obj, AutowiredItem("kotlin.Int", "curQuality", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "curQuality", false, "No desc.")) as Int?)
                    ?.let { obj.curQuality = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "tags", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "tags", false, "No desc.")) as String?)
                    ?.let { obj.tags = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "markNamesConnectKey", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "markNamesConnectKey", false, "No desc.")) as String?)
                    ?.let { obj.markNamesConnectKey = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "playCount", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "playCount", false, "No desc.")) as String?)
                    ?.let { obj.playCount = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
            try {
                (parser.parse("kotlin.String", obj, AutowiredItem("kotlin.String", "introduction", 0, "", "com.obvenor.drama.download.select.DownloadSelectActivity", "introduction", false, "No desc.")) as String?)
                    ?.let { obj.introduction = it }
            } catch (e: Exception) {
                if (TheRouter.isDebug) e.printStackTrace()
            }
        }
    }
}
