/*
 * Copies route-supplied values into the fields of a WebActivity. One call to autowiredInject walks
 * TheRouter.parserList and asks each parser for every field twice. The first request passes an
 * empty second argument. The second passes the field name, or StringPool.triggerTimeKey for
 * triggerTime. Each answer is cast to the field's Kotlin type and assigned only when non-null, so
 * the activity keeps its own value when no parser supplies one. Assignments happen in a fixed
 * order, so the last non-null answer wins, both between the two requests and between parsers.
 */
package com.obvenor.drama.activity

import app.router.RouteConfig as AutowiredField
import com.obvenor.drama.utils.ad.tapjoy.constants.AdStringConstants
import com.therouter.TheRouter
import com.therouter.router.AutowiredParser as FieldParser
import text.pool.StringPool

/**
 * autowiredInject reads and writes no fields of this object. Each call depends only on the
 * activity passed in and on the contents of TheRouter.parserList at that moment, so it can be run
 * for any number of activities.
 */
object WebActivity__TheRouter__Autowired {
  /**
   * Fills the routed fields of a [WebActivity]. Every registered parser is asked for every
   * field; a non-null result overwrites the field, a failure is only printed in debug mode.
   */
  @JvmStatic
  fun autowiredInject(obj: Any) {
    // Any object that is not a WebActivity falls through with no error and no log, so passing the
    // wrong activity type silently leaves it untouched.
    if (obj is WebActivity) {
      // The explicit local pins the smart-cast type for use inside the forEach lambda, where every
      // block writes through it.
      val activity: WebActivity = obj
      // Parsers are visited in list order, and each one receives every field request before the
      // next parser starts. For example, suppose parserList holds A then B, and A yields "x" for
      // url. If B yields null, url ends as "x"; if B yields "y", url ends as "y". An empty list
      // leaves every field unchanged.
      TheRouter.parserList.forEach { injector: FieldParser ->
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.WebActivity", "isHideTitle", false, "")) as Boolean?)
            ?.let { activity.isHideTitle = it }
        } catch (e: Exception) {
          // The exception is swallowed whether isDebug is true or not; isDebug only decides if the stack
          // trace is printed. Catching Exception lets one failing field leave the rest untouched,
          // but Errors still propagate out of autowiredInject.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // Each field gets its own try block. An exception while filling isImmersion therefore does
        // not stop this parser from filling isShowAdRewardedPage or any later field.
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.WebActivity", "isImmersion", false, "")) as Boolean?)
            ?.let { activity.isImmersion = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // A bad cast counts as a failure too. If a parser returns a non-Boolean such as the String
        // "true", the as Boolean? cast throws ClassCastException, the catch absorbs it and the
        // field keeps its earlier value.
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.WebActivity", "isShowAdRewardedPage", false, "")) as Boolean?)
            ?.let { activity.isShowAdRewardedPage = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // Last block of the first run, in which every request carries an empty second argument and
        // an empty final description.
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "", 0, "", "com.obvenor.drama.activity.WebActivity", "isUrlAddHead", false, "")) as Boolean?)
            ?.let { activity.isUrlAddHead = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The second run starts here. The same four Boolean fields are requested again, now with
        // the field name as the second argument and "No desc." as the description. Because this
        // run comes after the first, a non-null result here replaces one from the empty-argument
        // request. For example, true from the first request and false from this one leaves
        // isHideTitle = false.
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "isHideTitle", 0, "", "com.obvenor.drama.activity.WebActivity", "isHideTitle", false, "No desc.")) as Boolean?)
            ?.let { activity.isHideTitle = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "isImmersion", 0, "", "com.obvenor.drama.activity.WebActivity", "isImmersion", false, "No desc.")) as Boolean?)
            ?.let { activity.isImmersion = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "isShowAdRewardedPage", 0, "", "com.obvenor.drama.activity.WebActivity", "isShowAdRewardedPage", false, "No desc.")) as Boolean?)
            ?.let { activity.isShowAdRewardedPage = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.Boolean", activity, AutowiredField("kotlin.Boolean", "isUrlAddHead", 0, "", "com.obvenor.drama.activity.WebActivity", "isUrlAddHead", false, "No desc.")) as Boolean?)
            ?.let { activity.isUrlAddHead = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The Int field follows the same two-request pattern. A null from parse leaves sendNumber
        // at whatever value the activity already held. A result boxed as Long rather than Int
        // fails the as Int? cast and is dropped, not converted.
        try {
          (injector.parse("kotlin.Int", activity, AutowiredField("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.WebActivity", "sendNumber", false, "")) as Int?)
            ?.let { activity.sendNumber = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // This keyed request for sendNumber runs after the unkeyed one above, so its non-null
        // result takes precedence within the same parser.
        try {
          (injector.parse("kotlin.Int", activity, AutowiredField("kotlin.Int", "sendNumber", 0, "", "com.obvenor.drama.activity.WebActivity", "sendNumber", false, "No desc.")) as Int?)
            ?.let { activity.sendNumber = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // triggerTime is typed as kotlin.Long in both requests, so the parser must produce a Long.
        // An Int result is not widened: the cast throws, the exception is swallowed and the field
        // is unchanged.
        try {
          (injector.parse("kotlin.Long", activity, AutowiredField("kotlin.Long", "", 0, "", "com.obvenor.drama.activity.WebActivity", "triggerTime", false, "")) as Long?)
            ?.let { activity.triggerTime = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // Every other keyed request uses the field name as its second argument, but this one takes
        // StringPool.triggerTimeKey instead. The lookup for triggerTime therefore follows that
        // constant, while the field name passed further along stays "triggerTime".
        try {
          (injector.parse("kotlin.Long", activity, AutowiredField("kotlin.Long", StringPool.triggerTimeKey, 0, "", "com.obvenor.drama.activity.WebActivity", "triggerTime", false, "No desc.")) as Long?)
            ?.let { activity.triggerTime = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // String fields begin here. The first run covers all of them in alphabetical order, from
        // activityName to url, and the second run later repeats the same sequence with named
        // arguments.
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "activityName", false, "")) as String?)
            ?.let { activity.activityName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "activityType", false, "")) as String?)
            ?.let { activity.activityType = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "bid", false, "")) as String?)
            ?.let { activity.bid = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "bookImg", false, "")) as String?)
            ?.let { activity.bookImg = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "bookName", false, "")) as String?)
            ?.let { activity.bookName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "currencyPlaySource", false, "")) as String?)
            ?.let { activity.currencyPlaySource = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "currencyPlaySourceName", false, "")) as String?)
            ?.let { activity.currencyPlaySourceName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "firstPlaySource", false, "")) as String?)
            ?.let { activity.firstPlaySource = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "firstPlaySourceName", false, "")) as String?)
            ?.let { activity.firstPlaySourceName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "groupId", false, "")) as String?)
            ?.let { activity.groupId = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "groupName", false, "")) as String?)
            ?.let { activity.groupName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // Assignments go through the activity's property setters. Any logic in those setters can
        // therefore run several times for one field in a single call: once per non-null result,
        // across both runs and all parsers.
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "id", false, "")) as String?)
            ?.let { activity.id = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "layerId", false, "")) as String?)
            ?.let { activity.layerId = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "layerName", false, "")) as String?)
            ?.let { activity.layerName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "operationId", false, "")) as String?)
            ?.let { activity.operationId = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "operationName", false, "")) as String?)
            ?.let { activity.operationName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "operationPosition", false, "")) as String?)
            ?.let { activity.operationPosition = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "title", false, "")) as String?)
            ?.let { activity.title = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // url is the last field of the first run. It is requested again at the very end of the
        // second run, so within one parser the keyed result is what remains whenever it is
        // non-null.
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "", 0, "", "com.obvenor.drama.activity.WebActivity", "url", false, "")) as String?)
            ?.let { activity.url = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // The second run over String fields uses the same order as the first. A field listed in
        // only one run would be looked up only one way, so both runs stay in step when fields are
        // added or removed.
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "activityName", 0, "", "com.obvenor.drama.activity.WebActivity", "activityName", false, "No desc.")) as String?)
            ?.let { activity.activityName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "activityType", 0, "", "com.obvenor.drama.activity.WebActivity", "activityType", false, "No desc.")) as String?)
            ?.let { activity.activityType = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "bid", 0, "", "com.obvenor.drama.activity.WebActivity", "bid", false, "No desc.")) as String?)
            ?.let { activity.bid = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "bookImg", 0, "", "com.obvenor.drama.activity.WebActivity", "bookImg", false, "No desc.")) as String?)
            ?.let { activity.bookImg = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "bookName", 0, "", "com.obvenor.drama.activity.WebActivity", "bookName", false, "No desc.")) as String?)
            ?.let { activity.bookName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "currencyPlaySource", 0, "", "com.obvenor.drama.activity.WebActivity", "currencyPlaySource", false, "No desc.")) as String?)
            ?.let { activity.currencyPlaySource = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "currencyPlaySourceName", 0, "", "com.obvenor.drama.activity.WebActivity", "currencyPlaySourceName", false, "No desc.")) as String?)
            ?.let { activity.currencyPlaySourceName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "firstPlaySource", 0, "", "com.obvenor.drama.activity.WebActivity", "firstPlaySource", false, "No desc.")) as String?)
            ?.let { activity.firstPlaySource = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "firstPlaySourceName", 0, "", "com.obvenor.drama.activity.WebActivity", "firstPlaySourceName", false, "No desc.")) as String?)
            ?.let { activity.firstPlaySourceName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "groupId", 0, "", "com.obvenor.drama.activity.WebActivity", "groupId", false, "No desc.")) as String?)
            ?.let { activity.groupId = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "groupName", 0, "", "com.obvenor.drama.activity.WebActivity", "groupName", false, "No desc.")) as String?)
            ?.let { activity.groupName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "id", 0, "", "com.obvenor.drama.activity.WebActivity", "id", false, "No desc.")) as String?)
            ?.let { activity.id = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "layerId", 0, "", "com.obvenor.drama.activity.WebActivity", "layerId", false, "No desc.")) as String?)
            ?.let { activity.layerId = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "layerName", 0, "", "com.obvenor.drama.activity.WebActivity", "layerName", false, "No desc.")) as String?)
            ?.let { activity.layerName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "operationId", 0, "", "com.obvenor.drama.activity.WebActivity", "operationId", false, "No desc.")) as String?)
            ?.let { activity.operationId = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "operationName", 0, "", "com.obvenor.drama.activity.WebActivity", "operationName", false, "No desc.")) as String?)
            ?.let { activity.operationName = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "operationPosition", 0, "", "com.obvenor.drama.activity.WebActivity", "operationPosition", false, "No desc.")) as String?)
            ?.let { activity.operationPosition = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "title", 0, "", "com.obvenor.drama.activity.WebActivity", "title", false, "No desc.")) as String?)
            ?.let { activity.title = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        // This is the final request for each parser. After the last parser finishes, every field
        // holds the last non-null, correctly typed value produced by its two requests per parser,
        // or its prior value if none was produced.
        try {
          (injector.parse("kotlin.String", activity, AutowiredField("kotlin.String", "url", 0, "", "com.obvenor.drama.activity.WebActivity", "url", false, "No desc.")) as String?)
            ?.let { activity.url = it }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
      }
    }
  }

  @JvmStatic
  val TAG: String = "Created by alexdev, and KSP Version is 1.2.4."

  /**
   * Holds the same version text that TAG ends with, and is likewise exposed as a static, read-only
   * value for Java callers.
   */
  @JvmStatic
  val THEROUTER_APT_VERSION: String = "1.2.4"
}
