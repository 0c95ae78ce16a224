/*
 * Copies routing values into the properties of a RechargeActivity. autowiredInject does nothing
 * unless it is given a RechargeActivity. It then loops over TheRouter.parserList and asks each
 * interceptor for every property in a fixed sequence. Each answer is cast to the property's type
 * and assigned only when it is non-null. Each property is requested twice per interceptor: first
 * with an empty key and empty description, then with the property name as key and "No desc.". Any
 * exception, including a failed cast, is caught for that single request, so one bad value does not
 * stop the remaining requests.
 */
package com.obvenor.drama.activity

import com.mbridge.msdk.splash.common.util.constants.SjZkizR
import com.therouter.TheRouter
import app.router.RouteConfig as FieldInfo

/**
 * Holds no state besides two constant strings, so autowiredInject can be called any number of
 * times. Each call reassigns whatever the interceptors return at that moment.
 */
public object RechargeActivity__TheRouter__Autowired {

  @JvmStatic
  public val THEROUTER_APT_VERSION = "1.2.4"

  @JvmStatic
  public val TAG = "Created by jdoe, and KSP Version is 1.2.4."

  /**
   * Takes Any, and anything other than a RechargeActivity fails the is-check and is left
   * untouched. A property for which every interceptor returns null or throws keeps the value the
   * activity already had.
   */
  @JvmStatic
  public fun autowiredInject(obj: Any) {
    // This value is read once per call. It is passed as the first parse argument only in the two
    // needCheckChargeResult requests. Every other request passes its type name there, such as
    // "kotlin.Int" or "kotlin.String".
    val target: String = SjZkizR.PsBUa
    // The smart cast lets targetContext have its RechargeActivity properties assigned directly
    // below without further casts.
    if (obj is com.obvenor.drama.activity.RechargeActivity) {
      val targetContext = obj
      // Every interceptor is asked for every property, in the order TheRouter.parserList holds them.
      // When several return non-null for the same property, the last one wins.
      val interceptors = TheRouter.parserList
      // The nesting sets precedence: interceptors are the outer loop and properties are inside it.
      // With interceptors A then B, bookId is asked of A with an empty key, A with the named key,
      // B with an empty key, then B with the named key. If A answers "x" and B answers "y", bookId
      // ends as "y". If parserList is empty, no property is touched.
      for (interceptor in interceptors) {
        try {
        // The cast targets the nullable type, so a null result passes the cast and is then
        // skipped. A non-null value of another type, such as an Int, throws ClassCastException and
        // lands in the catch below.
        var needCheckChargeResult: Boolean? = interceptor.parse(target, targetContext,
          FieldInfo("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "needCheckChargeResult", false, "")) as Boolean?
          if (needCheckChargeResult != null) {
            // Only a non-null answer overwrites the property, so a later interceptor returning
            // null cannot clear a value set by an earlier one.
            targetContext.needCheckChargeResult = needCheckChargeResult
          }
        } catch (e: Exception) {
          // Stack traces are printed only when TheRouter.isDebug is true. Otherwise the failure is
          // silent and the property is left unchanged.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // Second request for the same property, now with the property name as key and "No desc."
        // as description. An interceptor that answers only to a named key supplies its value here,
        // and it overrides the empty-key answer from the block above.
        try {
        var needCheckChargeResult: Boolean? = interceptor.parse(target, targetContext,
          FieldInfo("kotlin.Boolean", "needCheckChargeResult", 0, "", "com.obvenor.drama.activity.RechargeActivity", "needCheckChargeResult", false, "No desc.")) as Boolean?
          if (needCheckChargeResult != null) {
            targetContext.needCheckChargeResult = needCheckChargeResult
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        // isOnlySubscribe is requested as kotlin.Int. A parser that returns a Long or a String for
        // it fails the cast and leaves the property as it was.
        var isOnlySubscribe: Int? = interceptor.parse("kotlin.Int", targetContext,
          FieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "isOnlySubscribe", false, "")) as Int?
          if (isOnlySubscribe != null) {
            targetContext.isOnlySubscribe = isOnlySubscribe
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var isOnlySubscribe: Int? = interceptor.parse("kotlin.Int", targetContext,
          FieldInfo("kotlin.Int", "isOnlySubscribe", 0, "", "com.obvenor.drama.activity.RechargeActivity", "isOnlySubscribe", false, "No desc.")) as Int?
          if (isOnlySubscribe != null) {
            targetContext.isOnlySubscribe = isOnlySubscribe
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The String properties are asked in two passes: the whole list with empty keys first,
        // then the same list again with named keys from algorithmRecomDot onward. Both passes run
        // inside one interceptor iteration, so a named-key answer overrides the empty-key answer
        // from the same interceptor.
        try {
        var algorithmRecomDot: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "algorithmRecomDot", false, "")) as String?
          if (algorithmRecomDot != null) {
            targetContext.algorithmRecomDot = algorithmRecomDot
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        // A String result is assigned as-is. An empty string is non-null, so it still overwrites
        // the previous value.
        var bookId: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "bookId", false, "")) as String?
          if (bookId != null) {
            targetContext.bookId = bookId
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var bookName: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "bookName", false, "")) as String?
          if (bookName != null) {
            targetContext.bookName = bookName
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var chapterId: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "chapterId", false, "")) as String?
          if (chapterId != null) {
            targetContext.chapterId = chapterId
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var chapterNum: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "chapterNum", false, "")) as String?
          if (chapterNum != null) {
            targetContext.chapterNum = chapterNum
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var currencyPlaySource: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "currencyPlaySource", false, "")) as String?
          if (currencyPlaySource != null) {
            targetContext.currencyPlaySource = currencyPlaySource
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var currencyPlaySourceName: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "currencyPlaySourceName", false, "")) as String?
          if (currencyPlaySourceName != null) {
            targetContext.currencyPlaySourceName = currencyPlaySourceName
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var firstPlaySource: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "firstPlaySource", false, "")) as String?
          if (firstPlaySource != null) {
            targetContext.firstPlaySource = firstPlaySource
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var firstPlaySourceName: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "firstPlaySourceName", false, "")) as String?
          if (firstPlaySourceName != null) {
            targetContext.firstPlaySourceName = firstPlaySourceName
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var pushTaskId: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "pushTaskId", false, "")) as String?
          if (pushTaskId != null) {
            targetContext.pushTaskId = pushTaskId
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var routeSource: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.RechargeActivity", "routeSource", false, "")) as String?
          if (routeSource != null) {
            targetContext.routeSource = routeSource
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // Named-key pass for the String properties, in the same order as the empty-key pass above.
        try {
        var algorithmRecomDot: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "algorithmRecomDot", 0, "", "com.obvenor.drama.activity.RechargeActivity", "algorithmRecomDot", false, "No desc.")) as String?
          if (algorithmRecomDot != null) {
            targetContext.algorithmRecomDot = algorithmRecomDot
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var bookId: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "bookId", 0, "", "com.obvenor.drama.activity.RechargeActivity", "bookId", false, "No desc.")) as String?
          if (bookId != null) {
            targetContext.bookId = bookId
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var bookName: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "bookName", 0, "", "com.obvenor.drama.activity.RechargeActivity", "bookName", false, "No desc.")) as String?
          if (bookName != null) {
            targetContext.bookName = bookName
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var chapterId: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "chapterId", 0, "", "com.obvenor.drama.activity.RechargeActivity", "chapterId", false, "No desc.")) as String?
          if (chapterId != null) {
            targetContext.chapterId = chapterId
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var chapterNum: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "chapterNum", 0, "", "com.obvenor.drama.activity.RechargeActivity", "chapterNum", false, "No desc.")) as String?
          if (chapterNum != null) {
            targetContext.chapterNum = chapterNum
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var currencyPlaySource: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "currencyPlaySource", 0, "", "com.obvenor.drama.activity.RechargeActivity", "currencyPlaySource", false, "No desc.")) as String?
          if (currencyPlaySource != null) {
            targetContext.currencyPlaySource = currencyPlaySource
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var currencyPlaySourceName: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "currencyPlaySourceName", 0, "", "com.obvenor.drama.activity.RechargeActivity", "currencyPlaySourceName", false, "No desc.")) as String?
          if (currencyPlaySourceName != null) {
            targetContext.currencyPlaySourceName = currencyPlaySourceName
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var firstPlaySource: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "firstPlaySource", 0, "", "com.obvenor.drama.activity.RechargeActivity", "firstPlaySource", false, "No desc.")) as String?
          if (firstPlaySource != null) {
            targetContext.firstPlaySource = firstPlaySource
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var firstPlaySourceName: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "firstPlaySourceName", 0, "", "com.obvenor.drama.activity.RechargeActivity", "firstPlaySourceName", false, "No desc.")) as String?
          if (firstPlaySourceName != null) {
            targetContext.firstPlaySourceName = firstPlaySourceName
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        var pushTaskId: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "pushTaskId", 0, "", "com.obvenor.drama.activity.RechargeActivity", "pushTaskId", false, "No desc.")) as String?
          if (pushTaskId != null) {
            targetContext.pushTaskId = pushTaskId
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
        // Last request of each interceptor iteration. After it, the loop moves to the next
        // interceptor, which can overwrite any property set so far.
        var routeSource: String? = interceptor.parse("kotlin.String", targetContext,
          FieldInfo("kotlin.String", "routeSource", 0, "", "com.obvenor.drama.activity.RechargeActivity", "routeSource", false, "No desc.")) as String?
          if (routeSource != null) {
            targetContext.routeSource = routeSource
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
