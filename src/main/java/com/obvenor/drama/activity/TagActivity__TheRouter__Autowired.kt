/*
 * Fills the five String properties of a TagActivity from the parsers registered in
 * TheRouter.parserList. autowiredInject checks the target type, then asks each parser for every
 * field twice. The first request leaves the second and last route-config arguments empty; the
 * second puts the field's own name and "No desc." in those slots. A non-null result is written
 * straight into the activity's property, while a null one leaves the current value alone. Values
 * set before the call therefore survive unless some parser supplies one, and parsers are visited
 * in list order, so the last non-null answer for a field wins.
 */
package com.obvenor.drama.activity

import com.therouter.TheRouter
import com.therouter.router.AutowiredParser as Injector
import app.router.RouteConfig as InjectArgs

public object TagActivity__TheRouter__Autowired {
  @JvmStatic
  public val TAG: String = "Created by jdoe, and KSP Version is 1.2.4."

  @JvmStatic
  public val THEROUTER_APT_VERSION: String = "1.2.4"

  /**
   * Objects that are not a TagActivity are ignored without error. The call only overwrites
   * properties, so it must run after they hold their initial values and before code reads them.
   * Example: with parsers A then B, if A returns "7" for tagId and B returns null, tagId ends as
   * "7"; if B returns "9", it ends as "9".
   */
  @JvmStatic
  public fun autowiredInject(obj: Any) {
    if (obj is TagActivity) {
      val autowiredTarget: TagActivity = obj
      // The set and order of entries in TheRouter.parserList decide which value wins; an empty
      // list makes no parse call and leaves every field unchanged.
      val iterator: Iterator<*> = TheRouter.parserList.iterator()
      // Every registered injector is asked for every field; a later non-null value overwrites an earlier one.
      while (iterator.hasNext()) {
        val injectorName: Any = iterator.next()!!
        val it: Injector = injectorName as Injector
        // Each lookup has its own try, so a failing or mistyped result skips only that field. The
        // stack trace is printed only when TheRouter.isDebug is true.
        try {
          // First pass, with empty second and last arguments. The result is cast to String?, so a
          // non-string answer raises ClassCastException and is dropped by the catch below.
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TagActivity", "sourceBookId", false, "")) as String?
          if (value != null) {
            autowiredTarget.sourceBookId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TagActivity", "sourceScene", false, "")) as String?
          if (value != null) {
            autowiredTarget.sourceScene = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TagActivity", "tagEnName", false, "")) as String?
          if (value != null) {
            autowiredTarget.tagEnName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TagActivity", "tagId", false, "")) as String?
          if (value != null) {
            autowiredTarget.tagId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "", 0, "", "com.obvenor.drama.activity.TagActivity", "tagTitle", false, "")) as String?
          if (value != null) {
            autowiredTarget.tagTitle = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          // Second pass over the same five fields, with the field name as the second argument and
          // "No desc." as the last. It runs after the first pass within the same parser, so a
          // non-null value here replaces the empty-argument result; e.g. tagTitle "a" then "b"
          // ends as "b".
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "sourceBookId", 0, "", "com.obvenor.drama.activity.TagActivity", "sourceBookId", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.sourceBookId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "sourceScene", 0, "", "com.obvenor.drama.activity.TagActivity", "sourceScene", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.sourceScene = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "tagEnName", 0, "", "com.obvenor.drama.activity.TagActivity", "tagEnName", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.tagEnName = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "tagId", 0, "", "com.obvenor.drama.activity.TagActivity", "tagId", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.tagId = value
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        try {
          val value: String? = it.parse("kotlin.String", autowiredTarget, InjectArgs("kotlin.String", "tagTitle", 0, "", "com.obvenor.drama.activity.TagActivity", "tagTitle", false, "No desc.")) as String?
          if (value != null) {
            autowiredTarget.tagTitle = value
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
