/*
 * Copies values carried with a route into fields of a MainActivity instance. autowiredInject
 * checks the object's type, then walks every parser in TheRouter.parserList and, for each parser,
 * tries six fields in a fixed order: channelIndex, channelType and tabNum as Int, then bookId,
 * params and scene as String. Each field is tried twice, first with an empty key in the field
 * descriptor and then with the field's own name as key. A later non-null result overwrites an
 * earlier one. Every read sits in its own try block, so one failing parse leaves the other fields
 * untouched.
 */
package com.obvenor.drama.activity

import app.router.RouteConfig as AutowiredFieldInfo
import com.therouter.TheRouter

/**
 * A single object holds the injector, so callers can reach it statically without creating an
 * instance.
 */
public object MainActivity__TheRouter__Autowired {
  /**
   * Marker strings exposed as static fields; nothing in autowiredInject reads them.
   */
  @JvmStatic
  public val THEROUTER_APT_VERSION: String  = "1.2.4"

  @JvmStatic
  public val TAG: String  = "Created by router-dev, and KSP Version is 1.2.4."

  /**
   * Accepts any object, but anything that is not a MainActivity is ignored without error, so
   * passing the wrong target does nothing.
   */
  @JvmStatic
  public fun autowiredInject(obj: Any) {
    if (obj is MainActivity) {
      val activity = obj as MainActivity
      // Every registered parser gets a chance at every field, and values are assigned in list
      // order. If two parsers both return a value, the later parser's value is the one kept. An
      // empty parser list leaves all fields at their current values.
      val autowired = TheRouter.parserList
      autowired.forEach{
        try {
          // The descriptor gives the field's type, its key (empty in this pass), the owning class
          // and the field name. A null result means this parser has nothing for the field, and the
          // current value is kept.
          val value = it
              .parse("kotlin.Int", activity, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MainActivity", "channelIndex", false, ""))
          if (value != null) {
            // The cast throws if the parser returns something other than an Int. The catch below
            // swallows that, so the field keeps its old value.
            activity.channelIndex = value as Int
          }
        } catch (e: Exception) {
          // Stack traces are printed only when TheRouter.isDebug is true; otherwise failures are
          // silent.
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.Int", activity, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MainActivity", "channelType", false, ""))
          if (value != null) {
            activity.channelType = value as Int
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.Int", activity, AutowiredFieldInfo("kotlin.Int", "", 0, "", "com.obvenor.drama.activity.MainActivity", "tabNum", false, ""))
          if (value != null) {
            activity.tabNum = value as Int
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          // Same field again, now keyed by its own name and given a description. Because this runs
          // after the empty-key attempt, a non-null value here replaces the earlier one.
          val value = it
              .parse("kotlin.Int", activity, AutowiredFieldInfo("kotlin.Int", "channelIndex", 0, "", "com.obvenor.drama.activity.MainActivity", "channelIndex", false, "No desc."))
          if (value != null) {
            activity.channelIndex = value as Int
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.Int", activity, AutowiredFieldInfo("kotlin.Int", "channelType", 0, "", "com.obvenor.drama.activity.MainActivity", "channelType", false, "No desc."))
          if (value != null) {
            activity.channelType = value as Int
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.Int", activity, AutowiredFieldInfo("kotlin.Int", "tabNum", 0, "", "com.obvenor.drama.activity.MainActivity", "tabNum", false, "No desc."))
          if (value != null) {
            activity.tabNum = value as Int
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          // The String fields follow the same two passes as the Int fields above: empty key first,
          // named key second.
          val value = it
              .parse("kotlin.String", activity, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MainActivity", "bookId", false, ""))
          if (value != null) {
            activity.bookId = value as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.String", activity, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MainActivity", "params", false, ""))
          if (value != null) {
            activity.params = value as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.String", activity, AutowiredFieldInfo("kotlin.String", "", 0, "", "com.obvenor.drama.activity.MainActivity", "scene", false, ""))
          if (value != null) {
            activity.scene = value as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          // Runs after the empty-key read of bookId, so a value found under the named key wins.
          val value = it
              .parse("kotlin.String", activity, AutowiredFieldInfo("kotlin.String", "bookId", 0, "", "com.obvenor.drama.activity.MainActivity", "bookId", false, "No desc."))
          if (value != null) {
            activity.bookId = value as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.String", activity, AutowiredFieldInfo("kotlin.String", "params", 0, "", "com.obvenor.drama.activity.MainActivity", "params", false, "No desc."))
          if (value != null) {
            activity.params = value as String
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }

        try {
          val value = it
              .parse("kotlin.String", activity, AutowiredFieldInfo("kotlin.String", "scene", 0, "", "com.obvenor.drama.activity.MainActivity", "scene", false, "No desc."))
          if (value != null) {
            activity.scene = value as String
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
