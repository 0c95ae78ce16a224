/*
 * Fills a SearchActivity's presetWord from the hotPlaceHolder value extracted by the parsers in
 * TheRouter.parserList. autowiredInject offers each parser two field descriptions in turn, and any
 * non-null result overwrites presetWord, so the last successful parse wins. A failing parse is
 * skipped, and its stack trace is printed only when TheRouter.isDebug is set.
 */
package com.obvenor.drama.activity

import app.router.RouteConfig as FieldInfo
import com.therouter.TheRouter

object SearchActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by routerdev, and KSP Version is 1.2.4."

    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.4"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is SearchActivity) {
            TheRouter.parserList.forEach {
                try {
                    val value: String? =
                        it.parse("kotlin.String", obj, FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.SearchActivity", "hotPlaceHolder", false, "")) as String?
                    if (value != null) {
                        obj.presetWord = value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    // This description differs from the first only in its second argument and
                    // trailing text, and a hit here overrides the first one's value from the same
                    // parser.
                    val value: String? =
                        it.parse("kotlin.String", obj, FieldInfo("kotlin.String", "hotPlaceHolder", 0, "", "com.obvenor.drama.activity.SearchActivity", "hotPlaceHolder", false, "No desc.")) as String?
                    if (value != null) {
                        obj.presetWord = value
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
