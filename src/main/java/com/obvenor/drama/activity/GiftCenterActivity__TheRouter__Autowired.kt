/*
 * Copies routing parameters into a GiftCenterActivity's channel, tabNum, from and pushTaskId
 * fields. For every parser in TheRouter.parserList, in list order, it asks for each field twice:
 * once with a descriptor whose second argument is empty, then with one whose second argument is
 * the field name and whose last is a description text. Each result is cast to the field's type,
 * Int or String, and assigned only when non-null. Because later calls overwrite earlier ones, the
 * last non-null answer across all parsers and both descriptors decides each field.
 */
package com.obvenor.drama.activity

import com.therouter.TheRouter
import app.router.RouteConfig as AutowiredInfo

public object GiftCenterActivity__TheRouter__Autowired {
    /**
     * A version label exposed as a static field; nothing in this object reads it.
     */
    @JvmStatic
    public val TAG: String = "Created by devuser, and KSP Version is 1.2.4."

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.2.4"

    // Every registered parser is asked for each field; a non-null result overwrites the field.
    @JvmStatic
    public fun autowiredInject(obj: Any) {
        // Any object that is not a GiftCenterActivity is ignored and nothing is injected.
        if (obj is GiftCenterActivity) {
            TheRouter.parserList.forEach { serviceProvider ->
                try {
                    // Asks the parser for an Int channel using the first descriptor, with required
                    // set to false.
                    val channel = serviceProvider.parse(
                        type = "kotlin.Int",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "channel",
                            false,
                            "",
                        ),
                    ) as Int?
                    if (channel != null) {
                        // Null means the parser had no value, so the field keeps whatever it held
                        // before.
                        obj.channel = channel
                    }
                } catch (e: Exception) {
                    // Failures are swallowed; the stack trace is printed only when TheRouter runs
                    // in debug mode.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                // Each lookup has its own try block, so a failure on one field does not stop the
                // remaining fields or parsers.
                try {
                    val tabNum = serviceProvider.parse(
                        type = "kotlin.Int",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "tabNum",
                            false,
                            "",
                        ),
                    ) as Int?
                    if (tabNum != null) {
                        obj.tabNum = tabNum
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // The second channel lookup runs after the first, so a non-null result here
                    // replaces the value set from the first descriptor.
                    val channel = serviceProvider.parse(
                        type = "kotlin.Int",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.Int",
                            "channel",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "channel",
                            false,
                            "No desc.",
                        ),
                    ) as Int?
                    if (channel != null) {
                        obj.channel = channel
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Same second-descriptor pass for tabNum, overriding the earlier tabNum when
                    // non-null.
                    val tabNum = serviceProvider.parse(
                        type = "kotlin.Int",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.Int",
                            "tabNum",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "tabNum",
                            false,
                            "No desc.",
                        ),
                    ) as Int?
                    if (tabNum != null) {
                        obj.tabNum = tabNum
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // String fields follow the same pattern, cast to String?, so a non-string
                    // result is caught and skipped.
                    val from = serviceProvider.parse(
                        type = "kotlin.String",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "from",
                            false,
                            "",
                        ),
                    ) as String?
                    if (from != null) {
                        obj.from = from
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    val pushTaskId = serviceProvider.parse(
                        type = "kotlin.String",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "pushTaskId",
                            false,
                            "",
                        ),
                    ) as String?
                    if (pushTaskId != null) {
                        obj.pushTaskId = pushTaskId
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Second pass for from, using the field name as the descriptor's second
                    // argument.
                    val from = serviceProvider.parse(
                        type = "kotlin.String",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.String",
                            "from",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "from",
                            false,
                            "No desc.",
                        ),
                    ) as String?
                    if (from != null) {
                        obj.from = from
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Last lookup for each parser; with several parsers, the next parser's answers
                    // can still replace these values.
                    val pushTaskId = serviceProvider.parse(
                        type = "kotlin.String",
                        target = obj,
                        item = AutowiredInfo(
                            "kotlin.String",
                            "pushTaskId",
                            0,
                            "",
                            "com.obvenor.drama.activity.GiftCenterActivity",
                            "pushTaskId",
                            false,
                            "No desc.",
                        ),
                    ) as String?
                    if (pushTaskId != null) {
                        obj.pushTaskId = pushTaskId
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
