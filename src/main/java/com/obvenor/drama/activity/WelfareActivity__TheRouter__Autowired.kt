/*
 * Fills the from property of a WelfareActivity from routing data and ignores every other object.
 * Each parser in TheRouter.parserList is asked twice for from as a String, first with an empty
 * name in the descriptor and then with "from". Every non-null result overwrites the property, so
 * the last one found wins and a missing value keeps the default.
 */
package com.obvenor.drama.activity

import com.therouter.TheRouter

import app.router.RouteConfig as AutowiredField

object WelfareActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.2."
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.2"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is WelfareActivity) {
            val activity = obj
            for (provider in TheRouter.parserList) {
                try {
                    // A value that is not a String fails the cast and is caught below, leaving
                    // from unchanged.
                    val result = provider.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WelfareActivity", "from", false, "")) as String?
                    if (result != null) {
                        activity.from = result
                    }
                } catch (e: Exception) {
                    // Parse errors are swallowed per lookup and printed only when TheRouter.isDebug
                    // is true.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val result = provider.parse("kotlin.String", activity, AutowiredField("kotlin.String", "from", 0, "", "com.obvenor.drama.activity.WelfareActivity", "from", false, "No desc.")) as String?
                    if (result != null) {
                        activity.from = result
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
