/*
 * Copies the rankType route value into a RankingActivity. autowiredInject asks every parser in
 * TheRouter.parserList for an Int, trying two lookup items per parser. Each non-null result
 * overwrites the field, so the last parser and its second item win; if none returns a value, the
 * field keeps its default.
 */
package com.obvenor.drama.activity

import androidx.databinding.adapters.Lx.QvaG
import app.router.RouteConfig as AutowiredItem
import com.therouter.TheRouter
import com.therouter.router.AutowiredParser

object RankingActivity__TheRouter__Autowired {
  @JvmStatic
  val TAG = "Created by routerdev, and KSP Version is 1.2.4."

  @JvmStatic
  val THEROUTER_APT_VERSION = "1.2.4"

  @JvmStatic
  fun autowiredInject(obj: Any) {
    // Any other object is left untouched.
    if (obj is RankingActivity) {
      val localObj = obj
      for (autowired in TheRouter.parserList) {
        val autowiredImpl: AutowiredParser = autowired as AutowiredParser
        // A parse error or a non-Int result throws here. It is caught, and the trace is printed
        // only when TheRouter.isDebug is true.
        try {
          val autowiredResult = autowiredImpl.parse("kotlin.Int", localObj
              ,AutowiredItem("kotlin.Int",
				QvaG.cAVgeMKCAJtzS,
				0,"","com.obvenor.drama.activity.RankingActivity","rankType",false,""))
          // A null result leaves the current value, which may come from an earlier parser.
          if (autowiredResult!= null) {
            localObj.rankType = autowiredResult as kotlin.Int
          }
        } catch (e: Exception) {
          if (TheRouter.isDebug) {
            e.printStackTrace()
          }
        }
        
        // Second lookup, keyed by the field name "rankType"; a value found here replaces one from
        // the attempt above.
        try {
          val autowiredResult = autowiredImpl.parse("kotlin.Int", localObj
              ,AutowiredItem("kotlin.Int",
				"rankType",
				0,"","com.obvenor.drama.activity.RankingActivity","rankType",false,"No desc."))
          if (autowiredResult!= null) {
            localObj.rankType = autowiredResult as kotlin.Int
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
