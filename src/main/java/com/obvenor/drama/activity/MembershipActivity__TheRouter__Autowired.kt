/*
 * Fills routing parameters into a MembershipActivity; any other object passed in is ignored. For
 * each parser in TheRouter.parserList, it asks for "channel" as an Int into channelType and
 * "pushTaskId" as a String into sourceTag, each twice with two different AutowiredField
 * descriptors. Only non-null results are written, and later writes overwrite earlier ones, so the
 * last parser and descriptor that yield a value decide the final field.
 */
package com.obvenor.drama.activity

import com.therouter.TheRouter

import app.router.RouteConfig as AutowiredField

object MembershipActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.2."
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.2"

    @JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is MembershipActivity) {
            val activity = obj
            for (provider in TheRouter.parserList) {
                try {
                    // The two channel lookups differ only in the second and last descriptor
                    // arguments; the cast to Int? throws ClassCastException for any other type,
                    // which the catch below absorbs.
                    val result = provider.parse("kotlin.Int", activity, AutowiredField("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MembershipActivity", "channel", false, "")) as Int?
                    if (result != null) {
                        activity.channelType = result
                    }
                } catch (e: Exception) {
                    // Each parse has its own catch, so one failing lookup never blocks the others.
                    // Stack traces are printed only when TheRouter.isDebug is true.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Runs after the lookup with the empty name, so a non-null result here
                    // replaces the one assigned just above.
                    val result = provider.parse("kotlin.Int", activity, AutowiredField("kotlin.Int", "channel", 0, "", "com.obvenor.drama.activity.MembershipActivity", "channel", false, "No desc.")) as Int?
                    if (result != null) {
                        activity.channelType = result
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The route parameter is named pushTaskId but is stored in sourceTag; a
                    // missing value leaves sourceTag as it was.
                    val result = provider.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MembershipActivity", "pushTaskId", false, "")) as String?
                    if (result != null) {
                        activity.sourceTag = result
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val result = provider.parse("kotlin.String", activity, AutowiredField("kotlin.String", "pushTaskId", 0, "", "com.obvenor.drama.activity.MembershipActivity", "pushTaskId", false, "No desc.")) as String?
                    if (result != null) {
                        activity.sourceTag = result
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
