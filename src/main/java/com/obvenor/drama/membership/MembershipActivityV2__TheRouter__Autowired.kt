/*
 * Copies route parameters into a MembershipActivityV2 by asking each registered parser for one
 * value per field, and assigns a value only when the parser returns non-null. For every loader in
 * TheRouter.parserList the reads run in a fixed order. First channel is read with an empty key and
 * then with the key "channel". Next come bookId, bookName, chapterId, chapterNum and pushTaskId
 * with an empty key, then the same five with a named key. Because each non-null read overwrites
 * its field, the last non-null value wins, so within one loader the named-key read beats the
 * empty-key read, and later loaders beat earlier ones.
 */
package com.obvenor.drama.membership

import app.router.RouteConfig as AutowiredFieldInfo
import com.obvenor.drama.adapter.viewholder.keys.RouteKeys
import com.therouter.TheRouter

/**
 * Fills MembershipActivityV2 route parameters from every loader in TheRouter.parserList. Any
 * other object is left untouched.
 */
public object MembershipActivityV2__TheRouter__Autowired {
    @JvmStatic
    public val TAG: String = "Created by sample-author, and KSP Version is 1.2.4."

    @JvmStatic
    public val THEROUTER_APT_VERSION: String = "1.2.4"

    /**
     * Each field is read in its own try block, so a failing read skips only that field. The stack
     * trace is printed only when TheRouter.isDebug is true.
     */
    @JvmStatic
    public fun autowiredInject(obj: Any) {
        if (obj is MembershipActivityV2) {
            val t = obj
            // Loaders are visited in list order, and each one runs all twelve reads. For example,
            // with loaders A then B: if A yields "x" for bookId under the named key and B yields
            // "y" under the empty key, bookId ends as "y"; if B yields null for both, it stays
            // "x".
            TheRouter.parserList.forEach { loader ->
                try {
                    // The parser is told to expect "kotlin.Int". If it returns another type, the
                    // cast to Int? throws ClassCastException, which the catch below absorbs, so
                    // channel keeps its previous value.
                    @Suppress("UNCHECKED_CAST")
                    val channel1 = loader.parse("kotlin.Int", t, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "channel", false, "")) as kotlin.Int?
                    if (channel1 != null)
                    // A null result means this loader had nothing for the empty-key read, and the
                    // field is left for the named-key read that follows.
                    t.channel = channel1
                } catch (e: Exception) {
                    // When debug is off, failures are swallowed with no output, so a bad parameter
                    // silently leaves the field at its previous value.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    // This reads the same field as above, but with the key "channel" and a
                    // description. Because it runs second, a non-null result replaces any value
                    // from the empty-key read.
                    @Suppress("UNCHECKED_CAST")
                    val channel2 = loader.parse("kotlin.Int", t, AutowiredFieldInfo("kotlin.Int", "channel", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "channel", false, "No desc.")) as kotlin.Int?
                    if (channel2 != null)
                    t.channel = channel2
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    // The String fields follow the same pattern, and the empty-key reads for all
                    // five run before any of their named-key reads.
                    @Suppress("UNCHECKED_CAST")
                    val bookId1 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "bookId", false, "")) as kotlin.String?
                    if (bookId1 != null)
                    t.bookId = bookId1
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val bookName1 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "bookName", false, "")) as kotlin.String?
                    if (bookName1 != null)
                    t.bookName = bookName1
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val chapterId1 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "chapterId", false, "")) as kotlin.String?
                    if (chapterId1 != null)
                    t.chapterId = chapterId1
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val chapterNum1 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "chapterNum", false, "")) as kotlin.String?
                    if (chapterNum1 != null)
                    t.chapterNum = chapterNum1
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val pushTaskId1 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "pushTaskId", false, "")) as kotlin.String?
                    if (pushTaskId1 != null)
                    t.pushTaskId = pushTaskId1
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // Named-key reads for the String fields start here. Each runs after the empty-key
                // read for the same field, so a non-null result here decides that field for this
                // loader.
                try {
                    @Suppress("UNCHECKED_CAST")
                    val bookId2 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "bookId", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "bookId", false, "No desc.")) as kotlin.String?
                    if (bookId2 != null)
                    t.bookId = bookId2
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    // bookName is looked up under RouteKeys.PARAM_KEY rather than under a literal
                    // field name, as the other named-key reads are.
                    @Suppress("UNCHECKED_CAST")
                    val bookName2 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", RouteKeys.PARAM_KEY, 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "bookName", false, "No desc.")) as kotlin.String?
                    if (bookName2 != null)
                    t.bookName = bookName2
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val chapterId2 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "chapterId", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "chapterId", false, "No desc.")) as kotlin.String?
                    if (chapterId2 != null)
                    t.chapterId = chapterId2
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val chapterNum2 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "chapterNum", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "chapterNum", false, "No desc.")) as kotlin.String?
                    if (chapterNum2 != null)
                    t.chapterNum = chapterNum2
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                try {
                    @Suppress("UNCHECKED_CAST")
                    val pushTaskId2 = loader.parse("kotlin.String", t, AutowiredFieldInfo("kotlin.String", "pushTaskId", 0, "", "com.obvenor.drama.membership.MembershipActivityV2", "pushTaskId", false, "No desc.")) as kotlin.String?
                    if (pushTaskId2 != null)
                    // pushTaskId is the last read for this loader, and the next loader in
                    // parserList starts again from channel.
                    t.pushTaskId = pushTaskId2
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
