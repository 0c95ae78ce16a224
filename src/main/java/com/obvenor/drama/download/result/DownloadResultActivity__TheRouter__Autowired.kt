/*
 * Copies route parameters into DownloadResultActivity fields by asking each parser registered with
 * TheRouter for mBookId and mBookName. Every parser is tried with four lookups, two with an empty
 * key and two with the keys bookId and bookName, and any non-null result overwrites the field, so
 * the last successful parse wins. A parse failure is swallowed and only printed in debug mode.
 */
package com.obvenor.drama.download.result

import app.router.RouteConfig as AutowiredInfo
import com.therouter.TheRouter

object DownloadResultActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by sampledev, and KSP Version is 1.2.4."
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // Objects of any other type are left untouched.
        when(obj) {
            is DownloadResultActivity -> {
                // Later parsers run after earlier ones and can replace values they set.
                TheRouter.parserList.forEach { warehouse ->
                    try {
                        val `value`: String? = warehouse.parse("kotlin.String", obj, AutowiredInfo("kotlin.String","",0,"","com.obvenor.drama.download.result.DownloadResultActivity","mBookId",false,"")) as String?
                        if (`value` != null) {
                            obj.mBookId = `value`
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val `value`: String? = warehouse.parse("kotlin.String", obj, AutowiredInfo("kotlin.String","",0,"","com.obvenor.drama.download.result.DownloadResultActivity","mBookName",false,"")) as String?
                        if (`value` != null) {
                            obj.mBookName = `value`
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // This lookup uses the key bookId, so it overrides any value the empty-key
                        // lookup above put in mBookId.
                        val `value`: String? = warehouse.parse("kotlin.String", obj, AutowiredInfo("kotlin.String","bookId",0,"","com.obvenor.drama.download.result.DownloadResultActivity","mBookId",false,"No desc.")) as String?
                        if (`value` != null) {
                            obj.mBookId = `value`
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val `value`: String? = warehouse.parse("kotlin.String", obj, AutowiredInfo("kotlin.String","bookName",0,"","com.obvenor.drama.download.result.DownloadResultActivity","mBookName",false,"No desc.")) as String?
                        if (`value` != null) {
                            obj.mBookName = `value`
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                }
            }
        }
    }
}
