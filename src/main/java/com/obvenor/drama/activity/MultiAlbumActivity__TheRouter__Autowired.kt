/*
 * Fills a MultiAlbumActivity's properties from TheRouter's registered parsers. autowiredInject
 * checks that its argument is that activity, then goes through TheRouter.parserList in order. For
 * each parser it asks for every injectable property twice: first with an empty second descriptor
 * slot and empty description, then with the property's own name there and "No desc.". A property
 * is written only when an attempt returns non-null. The value that remains is therefore the last
 * non-null result, counting attempts within one parser and then parsers in list order. Each
 * attempt has its own try block, so one failing attempt never stops the others.
 */
package com.obvenor.drama.activity

import app.router.RouteConfig as AutowiredFieldInfo
import com.therouter.router.AutowiredParser as FieldValueParser
import androidx.transition.koYL.WUNcnqLmpWhy
import com.therouter.TheRouter
import com.obvenor.drama.category.CategoryArgs
import io.bidmachine.internal.uHI.qACaPGxD

/**
 * Unchecked-cast warnings are silenced because of the list casts further down. A cast such as as
 * ArrayList<CdnBean>? can only check the ArrayList class, since element types are erased at run
 * time. A list of other elements is therefore accepted here and fails only when an element is
 * later read as the declared type.
 */
@Suppress("UNCHECKED_CAST")
object MultiAlbumActivity__TheRouter__Autowired {
    @JvmStatic
    val TAG = "Created by jdoe, and KSP Version is 1.2.4."
    @JvmStatic
    val THEROUTER_APT_VERSION = "1.2.4"

    // Asks every registered parser for each field's value and assigns the non-null results.
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // storyTreeListType is read once, before the type check, so it is read even when obj turns
        // out not to be a MultiAlbumActivity. It is never reassigned. Its value is the type name
        // passed to parse in both storyTreeList attempts at the end of every parser pass.
        val storyTreeListType = qACaPGxD.sBi
        // For any other object the is-check fails and the method returns without consulting a
        // parser or raising an error. Inside the branch, Kotlin's smart cast lets the activity's
        // properties be assigned with no explicit cast.
        if (obj is com.obvenor.drama.activity.MultiAlbumActivity) {
            // let hands the smart-cast activity to the block as it. The block's result is
            // discarded, so let only scopes the loop.
            obj.let {
                // For each parser the full sequence of attempts below runs before the next parser
                // starts. Example: with two parsers, if the first returns "x" for bookId and the
                // second returns "y", bookId ends as "y"; if the second returns null, bookId stays
                // "x". An empty parserList leaves every property with the value the activity
                // already held.
                for (handler: FieldValueParser in TheRouter.parserList) {
                    // This first bookSource attempt puts an empty string in the descriptor's
                    // second slot and leaves the description empty. The attempt just below puts
                    // "bookSource" and "No desc." in those places. The other descriptor values are
                    // the same in both: the type name, 0, "", the activity class name, the
                    // property name and false.
                    try {
                        // The cast to BookSource? accepts null, so a parser with nothing for this
                        // property returns null and the assignment is skipped. A non-null object
                        // of another class throws ClassCastException, which the catch below
                        // absorbs.
                        val thisSearchResultData = handler.parse("com.lib.data.BookSource", it, AutowiredFieldInfo("com.lib.data.BookSource", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookSource", false, "")) as com.lib.data.BookSource?
                        if (thisSearchResultData != null) {
                            it.bookSource = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        // The stack trace is printed only when TheRouter.isDebug is true;
                        // otherwise the failure leaves no trace.
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // This runs after the empty-key attempt for the same parser. If both attempts
                    // return an object, the one from this keyed attempt is what stays in
                    // bookSource.
                    try {
                        val thisSearchResultData = handler.parse("com.lib.data.BookSource", it, AutowiredFieldInfo("com.lib.data.BookSource", "bookSource", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookSource", false, "No desc.")) as com.lib.data.BookSource?
                        if (thisSearchResultData != null) {
                            it.bookSource = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        // Only Exception and its subclasses are caught. A Throwable that is not an
                        // Exception, such as an Error, leaves autowiredInject at once and skips
                        // every later attempt and every later parser.
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // corner uses the same pair as bookSource, with the empty key first and then
                    // "corner" with "No desc.". Within one parser, a non-null result from the
                    // keyed attempt replaces one from the empty-key attempt.
                    try {
                        val thisSearchResultData = handler.parse("com.lib.data.Corner", it, AutowiredFieldInfo("com.lib.data.Corner", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "corner", false, "")) as com.lib.data.Corner?
                        if (thisSearchResultData != null) {
                            // An assignment happens only on a non-null result, so this path can
                            // never set a property back to null. A null from the parser leaves the
                            // current value, whether it came from the activity itself or from an
                            // earlier attempt.
                            it.corner = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        // Catching per attempt means an exception from parse or from the cast
                        // costs only this one attempt for this parser. The keyed corner attempt
                        // and every later property still run.
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("com.lib.data.Corner", it, AutowiredFieldInfo("com.lib.data.Corner", "corner", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "corner", false, "No desc.")) as com.lib.data.Corner?
                        if (thisSearchResultData != null) {
                            it.corner = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // The categoryArgs pair differs from the two before it only in type and
                    // property name. CategoryArgs is imported, so the cast uses the simple name,
                    // while both the parse argument and the descriptor spell out the full class
                    // name as a string.
                    try {
                        val thisSearchResultData = handler.parse("com.obvenor.drama.category.CategoryArgs", it, AutowiredFieldInfo("com.obvenor.drama.category.CategoryArgs", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "categoryArgs", false, "")) as CategoryArgs?
                        if (thisSearchResultData != null) {
                            it.categoryArgs = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // After this keyed attempt, all three object-typed properties have had both
                    // tries with the current parser. Each now holds the last non-null object
                    // returned for it, or its earlier value.
                    try {
                        val thisSearchResultData = handler.parse("com.obvenor.drama.category.CategoryArgs", it, AutowiredFieldInfo("com.obvenor.drama.category.CategoryArgs", "categoryArgs", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "categoryArgs", false, "No desc.")) as CategoryArgs?
                        if (thisSearchResultData != null) {
                            it.categoryArgs = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // From here on, the pairs are split up. The four Boolean properties are first
                    // tried one after another with an empty key, and their keyed attempts follow
                    // after all four, in the same order. The outcome per property is unchanged,
                    // because each property is touched only by its own two attempts.
                    try {
                        // The cast to kotlin.Boolean? needs a boxed Boolean from the parser. A
                        // string such as "true", or a number such as 1, is not converted here and
                        // fails the cast, leaving foruShownTriggerWarn as it was.
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "foruShownTriggerWarn", false, "")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.foruShownTriggerWarn = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // Each try block declares its own thisSearchResultData, scoped to that block,
                    // so a result from one attempt can never be assigned by the next.
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "isBottomBook", false, "")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.isBottomBook = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // false is non-null, so it is assigned like any other result. If
                    // isPopAlbumDialog holds true and a parser returns false, the property becomes
                    // false; only a null keeps true.
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "isPopAlbumDialog", false, "")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.isPopAlbumDialog = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "needInteractionTip", false, "")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.needInteractionTip = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // The keyed Boolean attempts start here. By now the empty-key attempts for all
                    // four Booleans have already run for this parser, so a non-null keyed result
                    // replaces whatever the empty-key attempt stored for the same property.
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "foruShownTriggerWarn", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "foruShownTriggerWarn", false, "No desc.")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.foruShownTriggerWarn = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "isBottomBook", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "isBottomBook", false, "No desc.")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.isBottomBook = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // Example for one parser: the empty-key attempt for isPopAlbumDialog returns
                    // true, and this keyed attempt returns false. The property ends this parser's
                    // pass as false, because this attempt runs later.
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "isPopAlbumDialog", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "isPopAlbumDialog", false, "No desc.")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.isPopAlbumDialog = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // With this attempt, each Boolean property has been tried twice by the current
                    // parser. Its value now depends only on later parsers in the list.
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Boolean", it, AutowiredFieldInfo("kotlin.Boolean", "needInteractionTip", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "needInteractionTip", false, "No desc.")) as kotlin.Boolean?
                        if (thisSearchResultData != null) {
                            it.needInteractionTip = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // The integer properties use the same split layout as the Booleans. Their
                    // empty-key attempts all come first in alphabetical order, and the keyed
                    // attempts follow in the same order.
                    try {
                        // The cast to kotlin.Int? accepts only a boxed Integer. A Long such as 5L,
                        // or a String such as "5", throws ClassCastException. That exception is
                        // caught, and bookStatus keeps its previous value.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookStatus", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.bookStatus = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // 0 is non-null, so a parser returning 0 overwrites, for example, a 3
                        // already in channelPos. Only null leaves the 3 in place.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "channelPos", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.channelPos = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "comingPlaySectionId", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.comingPlaySectionId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // Each integer property is tried twice per parser. With three registered
                        // parsers, parse is called six times for currentPosition in one injection,
                        // and the property can be written up to six times.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "currentPosition", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.currentPosition = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "forYouPlayTime", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.forYouPlayTime = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // initialChapterType is tried as kotlin.Int, while initialChapterId
                        // further down is tried as kotlin.String. A parser serving both must
                        // return an Integer for one and a String for the other, or the mismatched
                        // one is dropped.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "initialChapterType", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.initialChapterType = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "interactionTime", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.interactionTime = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // totalChapterCount is the last integer tried without a key. Every integer
                        // property's keyed attempt comes after this one, so keyed results for this
                        // parser take precedence over empty-key results.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "totalChapterCount", false, "")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.totalChapterCount = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // The keyed integer attempts begin here. Each passes the property name as
                        // key and "No desc." as description, in the same order as the empty-key
                        // run.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "bookStatus", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookStatus", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.bookStatus = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "channelPos", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "channelPos", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.channelPos = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // comingPlaySectionId is typed Int here, so a parser must return an
                        // Integer. A numeric string identifier fails the cast and is skipped.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "comingPlaySectionId", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "comingPlaySectionId", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.comingPlaySectionId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "currentPosition", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "currentPosition", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.currentPosition = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // forYouPlayTime is tried as an Int, while forYouSeekSkip below is tried
                        // as a Long. A parser must return the matching boxed type for each,
                        // because a Long returned here fails the Int cast.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "forYouPlayTime", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "forYouPlayTime", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.forYouPlayTime = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "initialChapterType", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "initialChapterType", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.initialChapterType = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "interactionTime", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "interactionTime", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.interactionTime = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // Once this attempt finishes, each integer property holds either its
                        // earlier value or the last non-null Int the current parser returned for
                        // it.
                        val thisSearchResultData = handler.parse("kotlin.Int", it, AutowiredFieldInfo("kotlin.Int", "totalChapterCount", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "totalChapterCount", false, "No desc.")) as kotlin.Int?
                        if (thisSearchResultData != null) {
                            it.totalChapterCount = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // The two Long properties use the split layout too: both empty-key attempts,
                    // then both keyed attempts.
                    try {
                        // The cast to kotlin.Long? does not widen a boxed Integer. A parser
                        // returning 1500 as an Int for forYouSeekSkip throws ClassCastException
                        // instead of storing 1500L, and the property is left unchanged.
                        val thisSearchResultData = handler.parse("kotlin.Long", it, AutowiredFieldInfo("kotlin.Long", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "forYouSeekSkip", false, "")) as kotlin.Long?
                        if (thisSearchResultData != null) {
                            it.forYouSeekSkip = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Long", it, AutowiredFieldInfo("kotlin.Long", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "previousSectionPlayTime", false, "")) as kotlin.Long?
                        if (thisSearchResultData != null) {
                            it.previousSectionPlayTime = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.Long", it, AutowiredFieldInfo("kotlin.Long", "forYouSeekSkip", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "forYouSeekSkip", false, "No desc.")) as kotlin.Long?
                        if (thisSearchResultData != null) {
                            it.forYouSeekSkip = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // previousSectionPlayTime gets its keyed attempt last among the Longs. A
                        // non-null Long here replaces the value from its empty-key attempt with
                        // the same parser.
                        val thisSearchResultData = handler.parse("kotlin.Long", it, AutowiredFieldInfo("kotlin.Long", "previousSectionPlayTime", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "previousSectionPlayTime", false, "No desc.")) as kotlin.Long?
                        if (thisSearchResultData != null) {
                            it.previousSectionPlayTime = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // The String properties form the longest run. Each is first tried without a
                    // key, all in alphabetical order, and only after all of them are they tried
                    // again with their own names as keys.
                    try {
                        // The cast to String? converts nothing, so a number returned by a parser
                        // fails here. Any non-null String, whatever its length, is assigned and
                        // replaces earlier text in algorithmRecomDot.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "algorithmRecomDot", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.algorithmRecomDot = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookCover", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.bookCover = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // bookId is stored exactly as the parser returns it. This code does no
                        // trimming or validation, so the value that reaches the property is
                        // whatever String the last non-null attempt produced.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookId", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.bookId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookName", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.bookName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // For channelId, the descriptor's type name comes from
                        // WUNcnqLmpWhy.ehMureumRhSxrW instead of being written out. The type
                        // passed to parse is still "kotlin.String", and the result is still cast
                        // to String?.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo(WUNcnqLmpWhy.ehMureumRhSxrW, "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "channelId", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.channelId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "channelName", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.channelName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // claimBenefitVideoParams is a single String property. This code stores
                        // the returned text as it is and does not split it or read its contents.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "claimBenefitVideoParams", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.claimBenefitVideoParams = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "columnId", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.columnId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // This empty-key attempt for columnName uses the literal "kotlin.String"
                        // in its descriptor. Its keyed counterpart takes that descriptor type name
                        // from a constant instead.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "columnName", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.columnName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "columnPos", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.columnPos = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "contentPos", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.contentPos = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // currencyPlaySource and currencyPlaySourceName have separate attempts. A
                        // parser can fill one and return null for the other, which then keeps its
                        // previous value.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "currencyPlaySource", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.currencyPlaySource = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "currencyPlaySourceName", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.currencyPlaySourceName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "feedFrom", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.feedFrom = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "hintName", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.hintName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "hintType", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.hintType = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // initialChapterId is tried as a String, so a numeric chapter id must
                        // reach this code as text. An Integer result fails the cast and is dropped
                        // without a trace unless TheRouter.isDebug is true.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "initialChapterId", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.initialChapterId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "interactionText", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.interactionText = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "introduction", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.introduction = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // markNamesConnectKey is tried like every other String: one empty-key
                        // attempt here and one keyed attempt later. Only non-null results are
                        // stored.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "markNamesConnectKey", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.markNamesConnectKey = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "origin", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.origin = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "originName", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.originName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // playCount is cast to String, so a count must come back from the parser
                        // as text. A boxed number fails the cast and is silently skipped outside
                        // debug mode.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "playCount", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.playCount = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "pushId", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.pushId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "queryKeyword", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.queryKeyword = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // routeSource is the last String tried without a key. The keyed attempts
                        // that follow revisit every String property in the same order, so for each
                        // one a keyed result overrides that property's empty-key result from this
                        // parser.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "routeSource", false, "")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.routeSource = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // The keyed String attempts start here. Each passes the property name as
                        // the descriptor's second value and "No desc." as its description,
                        // otherwise matching its empty-key counterpart.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "algorithmRecomDot", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "algorithmRecomDot", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.algorithmRecomDot = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "bookCover", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookCover", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.bookCover = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // Example for one parser: the empty-key attempt for bookId returned "a1",
                        // and this keyed attempt returns "b2", so bookId becomes "b2". If this
                        // attempt returns null instead, bookId stays "a1".
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "bookId", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookId", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.bookId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "bookName", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "bookName", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.bookName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // This keyed channelId attempt writes "kotlin.String" literally in the
                        // descriptor. Its empty-key attempt took the descriptor type name from a
                        // constant. Both attempts pass "kotlin.String" to parse.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "channelId", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "channelId", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.channelId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "channelName", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "channelName", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.channelName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "claimBenefitVideoParams", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "claimBenefitVideoParams", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.claimBenefitVideoParams = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "columnId", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "columnId", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.columnId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // This keyed columnName attempt takes its descriptor type name from
                        // WUNcnqLmpWhy.EKbsFw, while its empty-key attempt used the literal. parse
                        // itself receives "kotlin.String" in both.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo(WUNcnqLmpWhy.EKbsFw, "columnName", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "columnName", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.columnName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "columnPos", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "columnPos", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.columnPos = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "contentPos", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "contentPos", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.contentPos = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "currencyPlaySource", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "currencyPlaySource", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.currencyPlaySource = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // A keyed result for currencyPlaySourceName affects only that property.
                        // currencyPlaySource, handled in the attempt just before, keeps whatever
                        // its own two attempts left.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "currencyPlaySourceName", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "currencyPlaySourceName", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.currencyPlaySourceName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "feedFrom", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "feedFrom", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.feedFrom = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "hintName", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "hintName", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.hintName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "hintType", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "hintType", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.hintType = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "initialChapterId", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "initialChapterId", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.initialChapterId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // interactionText is text, while interactionTime above is an Int. Each is
                        // cast to its own type, so a parser returning a String for interactionTime
                        // would not fill it.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "interactionText", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "interactionText", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.interactionText = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "introduction", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "introduction", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.introduction = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "markNamesConnectKey", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "markNamesConnectKey", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.markNamesConnectKey = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "origin", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "origin", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.origin = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "originName", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "originName", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.originName = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "playCount", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "playCount", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.playCount = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "pushId", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "pushId", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.pushId = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "queryKeyword", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "queryKeyword", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.queryKeyword = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // This is the last keyed String attempt. After it, each String property
                        // holds the last non-null String the current parser returned for it, or
                        // its earlier value.
                        val thisSearchResultData = handler.parse("kotlin.String", it, AutowiredFieldInfo("kotlin.String", "routeSource", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "routeSource", false, "No desc.")) as kotlin.String?
                        if (thisSearchResultData != null) {
                            it.routeSource = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    // Among the list properties, cdnList and sectionList share the type
                    // ArrayList<CdnBean> and use the split layout: both empty-key attempts, then
                    // both keyed attempts. The three list properties after them are each tried as
                    // an adjacent pair.
                    try {
                        // Only the ArrayList class is checked by this cast. An ArrayList holding
                        // other elements passes and is stored in cdnList, and a ClassCastException
                        // appears only where an element is read as CdnBean. A List implementation
                        // other than ArrayList fails the cast and is skipped.
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<com.lib.data.CdnBean>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.CdnBean>", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "cdnList", false, "")) as kotlin.collections.ArrayList<com.lib.data.CdnBean>?
                        if (thisSearchResultData != null) {
                            it.cdnList = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // sectionList is declared here with the same ArrayList<CdnBean> type as
                        // cdnList, so the cast check and the type name sent to parse are the same
                        // for both.
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<com.lib.data.CdnBean>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.CdnBean>", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "sectionList", false, "")) as kotlin.collections.ArrayList<com.lib.data.CdnBean>?
                        if (thisSearchResultData != null) {
                            it.sectionList = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // This keyed attempt for cdnList runs after the empty-key attempts of both
                        // CdnBean lists. A non-null list returned here replaces the one stored by
                        // cdnList's empty-key attempt with this parser.
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<com.lib.data.CdnBean>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.CdnBean>", "cdnList", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "cdnList", false, "No desc.")) as kotlin.collections.ArrayList<com.lib.data.CdnBean>?
                        if (thisSearchResultData != null) {
                            it.cdnList = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<com.lib.data.CdnBean>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.CdnBean>", "sectionList", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "sectionList", false, "No desc.")) as kotlin.collections.ArrayList<com.lib.data.CdnBean>?
                        if (thisSearchResultData != null) {
                            it.sectionList = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // storyTreeList takes its type name for parse from storyTreeListType, the
                        // value read before the type check. The descriptor spells out
                        // "kotlin.collections.ArrayList<com.lib.data.Section>" as a literal, and
                        // the cast checks only the list class.
                        val thisSearchResultData = handler.parse(storyTreeListType, it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.Section>", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "storyTreeList", false, "")) as kotlin.collections.ArrayList<com.lib.data.Section>?
                        if (thisSearchResultData != null) {
                            it.storyTreeList = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // The keyed storyTreeList attempt reuses storyTreeListType for parse. Both
                        // attempts for this property therefore send parse the same type name on
                        // every parser pass.
                        val thisSearchResultData = handler.parse(storyTreeListType, it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.Section>", "storyTreeList", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "storyTreeList", false, "No desc.")) as kotlin.collections.ArrayList<com.lib.data.Section>?
                        if (thisSearchResultData != null) {
                            it.storyTreeList = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // tagV3s is tried as ArrayList<TagVo>. As with the other lists, an
                        // ArrayList of some other element type passes the cast and fails only when
                        // an element is read as TagVo.
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<com.lib.data.TagVo>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.TagVo>", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "tagV3s", false, "")) as kotlin.collections.ArrayList<com.lib.data.TagVo>?
                        if (thisSearchResultData != null) {
                            it.tagV3s = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<com.lib.data.TagVo>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<com.lib.data.TagVo>", "tagV3s", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "tagV3s", false, "No desc.")) as kotlin.collections.ArrayList<com.lib.data.TagVo>?
                        if (thisSearchResultData != null) {
                            it.tagV3s = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // tags is tried as ArrayList<String>. A list with non-String elements
                        // passes this cast and is stored, so a mismatch appears only when an
                        // element is used as a String.
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<kotlin.String>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<kotlin.String>", "", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "tags", false, "")) as kotlin.collections.ArrayList<kotlin.String>?
                        if (thisSearchResultData != null) {
                            it.tags = thisSearchResultData
                        }
                    } catch (e: Exception) {
                        if (TheRouter.isDebug) {
                            e.printStackTrace()
                        }
                    }
                    try {
                        // This is the last attempt for the current parser. The loop then moves to
                        // the next parser and starts again from bookSource, so each property's
                        // final value comes from the last parser in the list that returned
                        // non-null for it.
                        val thisSearchResultData = handler.parse("kotlin.collections.ArrayList<kotlin.String>", it, AutowiredFieldInfo("kotlin.collections.ArrayList<kotlin.String>", "tags", 0, "", "com.obvenor.drama.activity.MultiAlbumActivity", "tags", false, "No desc.")) as kotlin.collections.ArrayList<kotlin.String>?
                        if (thisSearchResultData != null) {
                            it.tags = thisSearchResultData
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
