/*
 * Copies routed values into the fields of an AlbumActivity. autowiredInject checks the target's
 * type, then walks TheRouter.parserList and gives each parser a fixed sequence of try blocks. Each
 * block asks the parser for one value by type name, describes it with a FieldSpec built from
 * literals, casts the result to the field's type and assigns it when it is not null. Most fields
 * are requested twice per parser: first with an empty second FieldSpec argument, then with that
 * argument set to the name. Running in that order, a later non-null result overwrites an earlier
 * one, within a parser and across parsers.
 */
package com.obvenor.drama.activity

import androidx.recyclerview.vYu.wKwYcI
import com.obvenor.drama.category.CategoryArgs
import com.mbridge.msdk.video.dynview.widget.kk.MsjQBiWoh
import com.obvenor.drama.download.ongoing.strings.StringTable
import com.therouter.TheRouter
import com.therouter.router.AutowiredParser as FieldParser
import app.router.RouteConfig as FieldSpec

// @Autowired 参数自动注入代理类
object AlbumActivity__TheRouter__Autowired {
    @JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.2"

    /**
     * A fixed descriptive string exposed through the same static getter. autowiredInject does not
     * read it either.
     */
    @JvmStatic
    val TAG: String = "Created by jdoe, and KSP Version is 1.2.2."

    /**
     * Returns nothing and reports nothing, so a caller cannot tell which fields were filled. It
     * can be called again, and each call re-parses and re-assigns every field for which some
     * parser yields a non-null value. Fields read before this call runs still hold their declared
     * initial values. Because the parameter is non-null Any, a null passed from Java fails
     * Kotlin's parameter check before the body runs.
     */
    @JvmStatic
    fun autowiredInject(obj: Any) {
        // The is-check also matches subclasses of AlbumActivity. Any other object skips the whole
        // body, so the call is a no-op for it.
        if (obj is com.obvenor.drama.activity.AlbumActivity) {
            // This smart-cast alias is the object every block passes to parse as its second
            // argument. It is also the object every block writes into.
            val activity = obj
            // Parsers are used in list order, and an empty list leaves every field untouched. The
            // final value of a field comes from the last parser, and within it the last block,
            // that returned non-null. For example, parser one yields bookId "7" and parser two
            // yields "9", so bookId ends as "9". If parser two yields null instead, bookId stays
            // "7".
            for (cls in TheRouter.parserList) {
                // This cast sits outside every try. If an element of parserList is not a
                // FieldParser, a ClassCastException escapes autowiredInject. Fields already set by
                // earlier parsers keep their values.
                val impl = cls as FieldParser
                // This is the first of two requests for payManager. The second FieldSpec argument
                // and the last argument are empty strings, and the sixth argument carries the name
                // categoryArgs.
                try { // categoryArgs
                    // The cast to CategoryArgs? lets a null result through. A non-null result of
                    // any other type throws ClassCastException, which the catch below absorbs.
                    val categoryArgsValue = impl.parse(
                        "com.obvenor.drama.category.CategoryArgs",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.category.CategoryArgs",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "categoryArgs",
                            false,
                            ""
                        )
                    ) as CategoryArgs?
                    if (categoryArgsValue != null) {
                        // The value requested under the categoryArgs name is stored in payManager.
                        // When the result is null this line is skipped, so an earlier value
                        // survives.
                        activity.payManager = categoryArgsValue
                    }
                } catch (e: Exception) {
                    // A failure is swallowed here, and its trace is printed only when
                    // TheRouter.isDebug is true. Either way the next block still runs, so one
                    // bad value never stops the rest.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the second request for payManager. It differs from the first only in the
                // second argument (categoryArgs) and the last (No desc.). Suppose the first block
                // stored A: if this block returns B, payManager ends as B, and if it returns null,
                // payManager stays A.
                try { // categoryArgs
                    val categoryArgsValue = impl.parse(
                        "com.obvenor.drama.category.CategoryArgs",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.category.CategoryArgs",
                            "categoryArgs",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "categoryArgs",
                            false,
                            "No desc."
                        )
                    ) as CategoryArgs?
                    if (categoryArgsValue != null) {
                        activity.payManager = categoryArgsValue
                    }
                } catch (e: Exception) {
                    // Each catch covers only its own block and only Exception. An Error thrown by
                    // a parser, such as OutOfMemoryError, is not caught here and leaves
                    // autowiredInject, skipping every remaining block.
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block requests a BookSource for the bookSource name with the second
                // FieldSpec argument left empty. A null result leaves activity.bookSource as it
                // was.
                try { // bookSource
                    val bookSourceValue = impl.parse(
                        "com.obvenor.drama.model.BookSource",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.model.BookSource",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookSource",
                            false,
                            ""
                        )
                    ) as com.obvenor.drama.model.BookSource?
                    if (bookSourceValue != null) {
                        activity.bookSource = bookSourceValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for bookSource. If the unnamed block above threw, its
                // exception was already caught, so this block still runs and can still fill the
                // field.
                try { // bookSource
                    val bookSourceValue = impl.parse(
                        "com.obvenor.drama.model.BookSource",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.model.BookSource",
                            "bookSource",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookSource",
                            false,
                            "No desc."
                        )
                    ) as com.obvenor.drama.model.BookSource?
                    if (bookSourceValue != null) {
                        activity.bookSource = bookSourceValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // The Chapter type name goes to parse and to FieldSpec alike. The cast below then
                // checks the returned object against Chapter at runtime before currentChapter is
                // touched.
                try { // currentChapter
                    val currentChapterValue = impl.parse(
                        "com.obvenor.drama.model.Chapter",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.model.Chapter",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currentChapter",
                            false,
                            ""
                        )
                    ) as com.obvenor.drama.model.Chapter?
                    if (currentChapterValue != null) {
                        activity.currentChapter = currentChapterValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for currentChapter. With two parsers in the list, it
                // runs twice per call, once for each parser. The second parser's non-null result
                // is the one left in the field.
                try { // currentChapter
                    val currentChapterValue = impl.parse(
                        "com.obvenor.drama.model.Chapter",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.model.Chapter",
                            "currentChapter",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currentChapter",
                            false,
                            "No desc."
                        )
                    ) as com.obvenor.drama.model.Chapter?
                    if (currentChapterValue != null) {
                        activity.currentChapter = currentChapterValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the unnamed request for corner, using the Corner type name. A result
                // that fails the Corner? cast is caught, and corner keeps its prior value.
                try { // corner
                    val cornerValue = impl.parse(
                        "com.obvenor.drama.model.Corner",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.model.Corner",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "corner",
                            false,
                            ""
                        )
                    ) as com.obvenor.drama.model.Corner?
                    if (cornerValue != null) {
                        activity.corner = cornerValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for corner. It runs right after its unnamed partner,
                // so a non-null result here takes precedence over that partner's result.
                try { // corner
                    val cornerValue = impl.parse(
                        "com.obvenor.drama.model.Corner",
                        activity,
                        FieldSpec(
                            "com.obvenor.drama.model.Corner",
                            "corner",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "corner",
                            false,
                            "No desc."
                        )
                    ) as com.obvenor.drama.model.Corner?
                    if (cornerValue != null) {
                        activity.corner = cornerValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // The value requested under the name isBottomBook is written to autoBuy. The
                // unnamed Boolean requests come first as a group, followed by the named ones. A
                // later named autoBuy block can therefore still replace what this block stores.
                try { // autoBuy
                    val autoBuyValue = impl.parse(
                        "kotlin.Boolean",
                        activity,
                        FieldSpec(
                            "kotlin.Boolean",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "isBottomBook",
                            false,
                            ""
                        )
                    ) as kotlin.Boolean?
                    if (autoBuyValue != null) {
                        // Assigning the Boolean? after the null check unboxes it into the field. A
                        // parser that returns the String "true" fails the cast and is caught; the
                        // string is not converted.
                        activity.autoBuy = autoBuyValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name isPopAlbumDialog into
                // needsRefresh. Only a real Boolean object passes the cast.
                try { // needsRefresh
                    val needsRefreshValue = impl.parse(
                        "kotlin.Boolean",
                        activity,
                        FieldSpec(
                            "kotlin.Boolean",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "isPopAlbumDialog",
                            false,
                            ""
                        )
                    ) as kotlin.Boolean?
                    if (needsRefreshValue != null) {
                        activity.needsRefresh = needsRefreshValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name isShowBubble into
                // chapterListLoading. If the result is null, the field keeps whatever it held
                // before this call.
                try { // chapterListLoading
                    val chapterListLoadingValue = impl.parse(
                        "kotlin.Boolean",
                        activity,
                        FieldSpec(
                            "kotlin.Boolean",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "isShowBubble",
                            false,
                            ""
                        )
                    ) as kotlin.Boolean?
                    if (chapterListLoadingValue != null) {
                        activity.chapterListLoading = chapterListLoadingValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request that pairs with the earlier unnamed autoBuy block. Say
                // that block stored true and this one returns false: autoBuy ends false, because a
                // non-null false is still assigned.
                try { // autoBuy
                    val autoBuyValue = impl.parse(
                        "kotlin.Boolean",
                        activity,
                        FieldSpec(
                            "kotlin.Boolean",
                            "isBottomBook",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "isBottomBook",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Boolean?
                    if (autoBuyValue != null) {
                        activity.autoBuy = autoBuyValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for needsRefresh under isPopAlbumDialog. It runs after
                // all the unnamed Boolean blocks, so for this field it has the last word within
                // this parser.
                try { // needsRefresh
                    val needsRefreshValue = impl.parse(
                        "kotlin.Boolean",
                        activity,
                        FieldSpec(
                            "kotlin.Boolean",
                            "isPopAlbumDialog",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "isPopAlbumDialog",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Boolean?
                    if (needsRefreshValue != null) {
                        activity.needsRefresh = needsRefreshValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for chapterListLoading under isShowBubble. A thrown
                // exception here is caught, and any value set by the unnamed block stays in place.
                try { // chapterListLoading
                    val chapterListLoadingValue = impl.parse(
                        "kotlin.Boolean",
                        activity,
                        FieldSpec(
                            "kotlin.Boolean",
                            "isShowBubble",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "isShowBubble",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Boolean?
                    if (chapterListLoadingValue != null) {
                        activity.chapterListLoading = chapterListLoadingValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name bookStatus into updateMode.
                // The cast accepts only a boxed Int. A Long such as 5L fails the cast, is caught,
                // and leaves updateMode unchanged.
                try { // updateMode
                    val updateModeValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookStatus",
                            false,
                            ""
                        )
                    ) as kotlin.Int?
                    if (updateModeValue != null) {
                        activity.updateMode = updateModeValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the unnamed request for channelPos, where the field and the requested
                // name match. The named request further down may overwrite the result.
                try { // channelPos
                    val channelPosValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "channelPos",
                            false,
                            ""
                        )
                    ) as kotlin.Int?
                    if (channelPosValue != null) {
                        activity.channelPos = channelPosValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name currentPosition into
                // currentIndex2. Like every Int block, it assigns only after the null check.
                try { // currentIndex2
                    val currentIndex2Value = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currentPosition",
                            false,
                            ""
                        )
                    ) as kotlin.Int?
                    if (currentIndex2Value != null) {
                        activity.currentIndex2 = currentIndex2Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name forYouPlayTime into
                // chapterCount. A result of 0 is non-null and is assigned like any other Int.
                try { // chapterCount
                    val chapterCountValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "forYouPlayTime",
                            false,
                            ""
                        )
                    ) as kotlin.Int?
                    if (chapterCountValue != null) {
                        activity.chapterCount = chapterCountValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name loadDirection into
                // scrollDirection. A negative Int such as -1 passes the cast and is stored
                // unchanged, because no range check happens here.
                try { // scrollDirection
                    val scrollDirectionValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "loadDirection",
                            false,
                            ""
                        )
                    ) as kotlin.Int?
                    if (scrollDirectionValue != null) {
                        activity.scrollDirection = scrollDirectionValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name totalChapterCount into
                // chapterTotal. It is the last of the unnamed Int requests, before the named Int
                // group starts.
                try { // chapterTotal
                    val chapterTotalValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "totalChapterCount",
                            false,
                            ""
                        )
                    ) as kotlin.Int?
                    if (chapterTotalValue != null) {
                        activity.chapterTotal = chapterTotalValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for updateMode under bookStatus. Within one parser it
                // runs after its unnamed partner, so its non-null result is the one that remains.
                try { // updateMode
                    val updateModeValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "bookStatus",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookStatus",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Int?
                    if (updateModeValue != null) {
                        activity.updateMode = updateModeValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for channelPos. Suppose the unnamed block stored 2 and
                // this block returns 4: channelPos ends as 4.
                try { // channelPos
                    val channelPosValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "channelPos",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "channelPos",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Int?
                    if (channelPosValue != null) {
                        activity.channelPos = channelPosValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for currentIndex2 under currentPosition. A Double such
                // as 1.0 would fail the Int? cast and be caught instead of being rounded.
                try { // currentIndex2
                    val currentIndex2Value = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "currentPosition",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currentPosition",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Int?
                    if (currentIndex2Value != null) {
                        activity.currentIndex2 = currentIndex2Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for chapterCount under forYouPlayTime. If both this
                // and the unnamed block return null, chapterCount keeps its value from before the
                // call.
                try { // chapterCount
                    val chapterCountValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "forYouPlayTime",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "forYouPlayTime",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Int?
                    if (chapterCountValue != null) {
                        activity.chapterCount = chapterCountValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for scrollDirection under loadDirection. It follows
                // the same cast, null-skip and catch rules as the unnamed block.
                try { // scrollDirection
                    val scrollDirectionValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "loadDirection",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "loadDirection",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Int?
                    if (scrollDirectionValue != null) {
                        activity.scrollDirection = scrollDirectionValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for chapterTotal under totalChapterCount. It closes
                // the Int group, and after it no block touches chapterTotal again for this parser.
                try { // chapterTotal
                    val chapterTotalValue = impl.parse(
                        "kotlin.Int",
                        activity,
                        FieldSpec(
                            "kotlin.Int",
                            "totalChapterCount",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "totalChapterCount",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Int?
                    if (chapterTotalValue != null) {
                        activity.chapterTotal = chapterTotalValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name forYouSeekSkip into
                // enterTime. The cast is to Long?, so a boxed Int such as 3 fails it and is caught
                // rather than widened to 3L.
                try { // enterTime
                    val enterTimeValue = impl.parse(
                        "kotlin.Long",
                        activity,
                        FieldSpec(
                            "kotlin.Long",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "forYouSeekSkip",
                            false,
                            ""
                        )
                    ) as kotlin.Long?
                    if (enterTimeValue != null) {
                        // Storing the Long? here unboxes it into enterTime, which is safe only
                        // because of the null check just above.
                        activity.enterTime = enterTimeValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for enterTime under forYouSeekSkip. Suppose the
                // unnamed block stored 1000L and this block returns 2000L: enterTime ends as
                // 2000L.
                try { // enterTime
                    val enterTimeValue = impl.parse(
                        "kotlin.Long",
                        activity,
                        FieldSpec(
                            "kotlin.Long",
                            "forYouSeekSkip",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "forYouSeekSkip",
                            false,
                            "No desc."
                        )
                    ) as kotlin.Long?
                    if (enterTimeValue != null) {
                        activity.enterTime = enterTimeValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name algorithmRecomDot into
                // algorithmDot. It is the first of the unnamed String requests; the named ones
                // follow as a group after the last of them.
                try { // algorithmDot
                    val algorithmDotValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "algorithmRecomDot",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (algorithmDotValue != null) {
                        // Only a String object passes the cast. A number such as 42 returned by a
                        // parser is caught rather than converted to "42".
                        activity.algorithmDot = algorithmDotValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the unnamed request for bookId, where the field and the requested name
                // match. The named bookId request further down may overwrite it.
                try { // bookId
                    val bookIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookId",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (bookIdValue != null) {
                        activity.bookId = bookIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the unnamed request for bookName. A null result leaves bookName
                // untouched, so its declared initial value survives when no parser supplies a
                // name.
                try { // bookName
                    val bookNameValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookName",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (bookNameValue != null) {
                        activity.bookName = bookNameValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name channelId into channelId3,
                // not into a field named channelId.
                try { // channelId3
                    val channelId3Value = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "channelId",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (channelId3Value != null) {
                        activity.channelId3 = channelId3Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name channelName into accountId.
                // A separate field, channelName, is filled from initialChapterId further down.
                try { // accountId
                    val accountIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "channelName",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (accountIdValue != null) {
                        activity.accountId = accountIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name columnId into prevBookId.
                try { // prevBookId
                    val prevBookIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "columnId",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (prevBookIdValue != null) {
                        activity.prevBookId = prevBookIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name columnName into
                // pageSource2. The field pageSource is filled separately, from the routeSource
                // request.
                try { // pageSource2
                    val pageSource2Value = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "columnName",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (pageSource2Value != null) {
                        activity.pageSource2 = pageSource2Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name columnPos into
                // chapterIndexText. Because the type is String, a position arrives as text such as
                // "3", not as the Int 3.
                try { // chapterIndexText
                    val chapterIndexTextValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "columnPos",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (chapterIndexTextValue != null) {
                        activity.chapterIndexText = chapterIndexTextValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name contentPos into
                // defaultQuality. A non-String result is caught and leaves defaultQuality
                // unchanged.
                try { // defaultQuality
                    val defaultQualityValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "contentPos",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (defaultQualityValue != null) {
                        activity.defaultQuality = defaultQualityValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name currencyPlaySource into
                // extraTag.
                try { // extraTag
                    val extraTagValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currencyPlaySource",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (extraTagValue != null) {
                        activity.extraTag = extraTagValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name currencyPlaySourceName into
                // categoryId.
                try { // categoryId
                    val categoryIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currencyPlaySourceName",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (categoryIdValue != null) {
                        activity.categoryId = categoryIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name feedFrom into
                // albumCategory. Here the sixth FieldSpec argument is the literal feedFrom.
                try { // albumCategory
                    val albumCategoryValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "feedFrom",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (albumCategoryValue != null) {
                        activity.albumCategory = albumCategoryValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name hintName into channelId2.
                try { // channelId2
                    val channelId2Value = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "hintName",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (channelId2Value != null) {
                        activity.channelId2 = channelId2Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name hintType into extraParams.
                try { // extraParams
                    val extraParamsValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "hintType",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (extraParamsValue != null) {
                        activity.extraParams = extraParamsValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name initialChapterId into
                // channelName.
                try { // channelName
                    val channelNameValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "initialChapterId",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (channelNameValue != null) {
                        activity.channelName = channelNameValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the unnamed request for origin, where the field and the requested name
                // match.
                try { // origin
                    val originValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "origin",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (originValue != null) {
                        activity.origin = originValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name originName into
                // autoPlayState.
                try { // autoPlayState
                    val autoPlayStateValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "originName",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (autoPlayStateValue != null) {
                        activity.autoPlayState = autoPlayStateValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name pushId into entrySource.
                try { // entrySource
                    val entrySourceValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "pushId",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (entrySourceValue != null) {
                        activity.entrySource = entrySourceValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name queryKeyword into pageTag.
                try { // pageTag
                    val pageTagValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "queryKeyword",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (pageTagValue != null) {
                        activity.pageTag = pageTagValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This block writes the value requested under the name routeSource into
                // pageSource. It is the last of the unnamed String requests, and the named String
                // group starts right after it.
                try { // pageSource
                    val pageSourceValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "routeSource",
                            false,
                            ""
                        )
                    ) as kotlin.String?
                    if (pageSourceValue != null) {
                        activity.pageSource = pageSourceValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for algorithmDot under algorithmRecomDot. Suppose the
                // unnamed block stored "a" and this block returns "b": algorithmDot ends as "b".
                try { // algorithmDot
                    val algorithmDotValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "algorithmRecomDot",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "algorithmRecomDot",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (algorithmDotValue != null) {
                        activity.algorithmDot = algorithmDotValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for bookId. It runs after the unnamed bookId block, so
                // a non-null result here replaces that block's result within the same parser.
                try { // bookId
                    val bookIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "bookId",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookId",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (bookIdValue != null) {
                        activity.bookId = bookIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for bookName. A parser that returns null here but
                // returned a name in the unnamed block leaves that earlier name in place.
                try { // bookName
                    val bookNameValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "bookName",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "bookName",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (bookNameValue != null) {
                        activity.bookName = bookNameValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under channelId, and like its unnamed partner it
                // writes into channelId3.
                try { // channelId3
                    val channelId3Value = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "channelId",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "channelId",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (channelId3Value != null) {
                        activity.channelId3 = channelId3Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under channelName, and like its unnamed partner it
                // writes into accountId.
                try { // accountId
                    val accountIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "channelName",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "channelName",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (accountIdValue != null) {
                        activity.accountId = accountIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under columnId for prevBookId. It follows the same
                // cast, null-skip and catch pattern as its partner.
                try { // prevBookId
                    val prevBookIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "columnId",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "columnId",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (prevBookIdValue != null) {
                        activity.prevBookId = prevBookIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under columnName for pageSource2.
                try { // pageSource2
                    val pageSource2Value = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "columnName",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "columnName",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (pageSource2Value != null) {
                        activity.pageSource2 = pageSource2Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under columnPos for chapterIndexText.
                try { // chapterIndexText
                    val chapterIndexTextValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "columnPos",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "columnPos",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (chapterIndexTextValue != null) {
                        activity.chapterIndexText = chapterIndexTextValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under contentPos for defaultQuality.
                try { // defaultQuality
                    val defaultQualityValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "contentPos",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "contentPos",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (defaultQualityValue != null) {
                        activity.defaultQuality = defaultQualityValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under currencyPlaySource for extraTag.
                try { // extraTag
                    val extraTagValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "currencyPlaySource",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currencyPlaySource",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (extraTagValue != null) {
                        activity.extraTag = extraTagValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under currencyPlaySourceName for categoryId.
                try { // categoryId
                    val categoryIdValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "currencyPlaySourceName",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "currencyPlaySourceName",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (categoryIdValue != null) {
                        activity.categoryId = categoryIdValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for albumCategory. Its second argument is the literal
                // feedFrom. The sixth argument, which is the literal feedFrom in the unnamed
                // partner, is read here from wKwYcI.lSrbd.
                try { // albumCategory
                    val albumCategoryValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "feedFrom",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            wKwYcI.lSrbd,
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (albumCategoryValue != null) {
                        activity.albumCategory = albumCategoryValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under hintName for channelId2.
                try { // channelId2
                    val channelId2Value = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "hintName",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "hintName",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (channelId2Value != null) {
                        activity.channelId2 = channelId2Value
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under hintType for extraParams. In the fifth FieldSpec
                // position, where every other block passes the AlbumActivity class-name literal,
                // this block passes MsjQBiWoh.ICBBclzq.
                try { // extraParams
                    val extraParamsValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "hintType",
                            0,
                            "",
                            MsjQBiWoh.ICBBclzq,
                            "hintType",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (extraParamsValue != null) {
                        activity.extraParams = extraParamsValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under initialChapterId, and it writes into
                // channelName.
                try { // channelName
                    val channelNameValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "initialChapterId",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "initialChapterId",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (channelNameValue != null) {
                        activity.channelName = channelNameValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for origin. Suppose the unnamed block stored "x" and
                // this block returns "y": origin ends as "y".
                try { // origin
                    val originValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "origin",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "origin",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (originValue != null) {
                        activity.origin = originValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under originName for autoPlayState. parse still
                // receives the literal kotlin.String type name, and the cast is to String?, but
                // the first FieldSpec argument is taken from StringTable.typeName.
                try { // autoPlayState
                    val autoPlayStateValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            StringTable.typeName,
                            "originName",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "originName",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (autoPlayStateValue != null) {
                        activity.autoPlayState = autoPlayStateValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under pushId for entrySource.
                try { // entrySource
                    val entrySourceValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "pushId",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "pushId",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (entrySourceValue != null) {
                        activity.entrySource = entrySourceValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under queryKeyword for pageTag.
                try { // pageTag
                    val pageTagValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "queryKeyword",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "queryKeyword",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (pageTagValue != null) {
                        activity.pageTag = pageTagValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request under routeSource for pageSource. It is the last
                // String request, so within this parser it has the last word on pageSource.
                try { // pageSource
                    val pageSourceValue = impl.parse(
                        "kotlin.String",
                        activity,
                        FieldSpec(
                            "kotlin.String",
                            "routeSource",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "routeSource",
                            false,
                            "No desc."
                        )
                    ) as kotlin.String?
                    if (pageSourceValue != null) {
                        activity.pageSource = pageSourceValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the unnamed request for cdnList. Generics are erased, so the cast checks
                // only that the result is an ArrayList, not what it holds. A list holding other
                // objects is still assigned and fails only when an element is later read as a
                // CdnBean.
                try { // cdnList
                    val cdnListValue = impl.parse(
                        "kotlin.collections.ArrayList<com.obvenor.drama.model.CdnBean>",
                        activity,
                        FieldSpec(
                            "kotlin.collections.ArrayList<com.obvenor.drama.model.CdnBean>",
                            "",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "cdnList",
                            false,
                            ""
                        )
                    ) as kotlin.collections.ArrayList<com.obvenor.drama.model.CdnBean>?
                    if (cdnListValue != null) {
                        activity.cdnList = cdnListValue
                    }
                } catch (e: Exception) {
                    if (TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }

                // This is the named request for cdnList and the last block each parser runs. The
                // field receives the very list object the parser returned; this line makes no
                // copy.
                try { // cdnList
                    val cdnListValue = impl.parse(
                        "kotlin.collections.ArrayList<com.obvenor.drama.model.CdnBean>",
                        activity,
                        FieldSpec(
                            "kotlin.collections.ArrayList<com.obvenor.drama.model.CdnBean>",
                            "cdnList",
                            0,
                            "",
                            "com.obvenor.drama.activity.AlbumActivity",
                            "cdnList",
                            false,
                            "No desc."
                        )
                    ) as kotlin.collections.ArrayList<com.obvenor.drama.model.CdnBean>?
                    if (cdnListValue != null) {
                        activity.cdnList = cdnListValue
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
