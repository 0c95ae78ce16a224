/*
 * Fills a TrailerActivity's Int, Long and String properties from the parsers registered in
 * TheRouter.parserList. autowiredInject acts only on a TrailerActivity, then walks parserList in
 * order and asks each parser for each field twice. The first request leaves the second and last
 * route-config arguments empty; the second uses the field name and "No desc.". Fields are grouped
 * by type: the two Ints, then the Long, then the six Strings, and each group finishes its
 * empty-argument requests before its named ones. Only non-null results are assigned, so a field
 * keeps its prior value unless some parser answers, and the last non-null answer wins.
 */
package com.obvenor.drama.activity

import com.therouter.TheRouter
import com.therouter.router.AutowiredParser as Injector
import app.router.RouteConfig as InjectArgs

public object TrailerActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4"

  /**
   * Does nothing for objects other than TrailerActivity. Example: one parser answers channelPos
   * with 3 in the empty-argument pass and 5 in the named pass, so channelPos becomes 3 and then 5.
   * If a second parser returns null for channelPos, it stays 5.
   */
  @JvmStatic
  public fun autowiredInject(obj: Any) {
    if (obj is TrailerActivity) {
      val autowiredTarget: TrailerActivity = obj
      // An empty parserList leaves every property at its current value, since no parse call is
      // made.
      val iterator: Iterator<*> = TheRouter.parserList.iterator()
      // Every registered injector is asked for every field; a later non-null value overwrites an earlier one.
      while (iterator.hasNext()) {
        val injectorName: Any = iterator.next()!!
        val it: Injector = injectorName as Injector
        try {
          // "kotlin.Int" is passed as the first parse argument and again inside the route config.
          // The result is cast to Int?, so a boxed Long or String from the parser throws
          // ClassCastException, which the catch handles.
          val value: Int? = it.parse("kotlin.Int", autowiredTarget, InjectArgs("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelPos", false, "")) as Int?
          if (value != null) {
            autowiredTarget.channelPos = value
          }
        } catch (e: Exception) {
          // Stack traces print only when TheRouter.isDebug is true. Otherwise the failure is
          // silent, and the next field is still tried.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // reserveStatus follows the same rules as channelPos, and both Int fields are requested
          // before the Long field.
          val value: Int? = it.parse("kotlin.Int", autowiredTarget, InjectArgs("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "reserveStatus", false, "")) as Int?
          if (value != null) {
            autowiredTarget.reserveStatus = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Named pass for the Int fields: the field name fills the second argument and "No desc."
          // the last. A non-null answer here overrides the empty-argument result from the same
          // parser.
          val value: Int? = it.parse("kotlin.Int", autowiredTarget, InjectArgs("kotlin.Int", "channelPos", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelPos", false, "No desc.")) as Int?
          if (value != null) {
            autowiredTarget.channelPos = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: Int? = it.parse("kotlin.Int", autowiredTarget, InjectArgs("kotlin.Int", "reserveStatus", 0, "", "com.obvenor.drama.activity.TrailerActivity", "reserveStatus", false, "No desc.")) as Int?
          if (value != null) {
            autowiredTarget.reserveStatus = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // bookShelfTime is the only Long field and is cast to Long?. A parser that returns an
          // Int here fails the cast instead of widening, so that answer is skipped.
          val value: Long? = it.parse("kotlin.Long", autowiredTarget, InjectArgs("kotlin.Long", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "bookShelfTime", false, "")) as Long?
          if (value != null) {
            autowiredTarget.bookShelfTime = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Named pass for bookShelfTime, with the same override order as the Int fields.
          val value: Long? = it.parse("kotlin.Long", autowiredTarget, InjectArgs("kotlin.Long", "bookShelfTime", 0, "", "com.obvenor.drama.activity.TrailerActivity", "bookShelfTime", false, "No desc.")) as Long?
          if (value != null) {
            autowiredTarget.bookShelfTime = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // The six String fields start here. All of their empty-argument requests run before any
          // of their named requests, so one parser can set each String field twice.
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "bookId", false, "")) as String?
          if (value != null) {
            autowiredTarget.bookId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "bookName", false, "")) as String?
          if (value != null) {
            autowiredTarget.bookName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelId", false, "")) as String?
          if (value != null) {
            autowiredTarget.channelId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelName", false, "")) as String?
          if (value != null) {
            autowiredTarget.channelName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelType", false, "")) as String?
          if (value != null) {
            autowiredTarget.channelType = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TrailerActivity", "reserveVideoPath", false, "")) as String?
          if (value != null) {
            autowiredTarget.reserveVideoPath = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Named pass for the String fields. Any non-null String returned here replaces the value
          // from the empty-argument pass.
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "bookId", 0, "", "com.obvenor.drama.activity.TrailerActivity", "bookId", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.bookId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "bookName", 0, "", "com.obvenor.drama.activity.TrailerActivity", "bookName", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.bookName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "channelId", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelId", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.channelId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "channelName", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelName", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.channelName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "channelType", 0, "", "com.obvenor.drama.activity.TrailerActivity", "channelType", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.channelType = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // This is the last request for each parser. After it the loop moves to the next parser
          // and starts again with channelPos.
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "reserveVideoPath", 0, "", "com.obvenor.drama.activity.TrailerActivity", "reserveVideoPath", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.reserveVideoPath = value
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
