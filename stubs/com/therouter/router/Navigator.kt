// Stands in for TheRouter's Navigator (com.therouter.router.Navigator; see TheRouter.kt). It builds
// the intent of a route: the path's activity from the route table, the query parameters and the
// given values as extras, flags, data and start options; navigation starts it.
package com.therouter.router

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import com.therouter.TheRouter

class Navigator(val url: String?) {

    val extras = Bundle()
    private var flags = 0
    private var data: Uri? = null
    private var options: Bundle? = null

    init {
        // the query parameters of the url are string extras
        val query = url?.substringAfter('?', "")
        if (!query.isNullOrEmpty()) {
            for (pair in query.split('&')) {
                if (pair.isEmpty()) continue
                val key = Uri.decode(pair.substringBefore('='))
                val value = Uri.decode(pair.substringAfter('=', ""))
                extras.putString(key, value)
            }
        }
    }

    fun withString(key: String?, value: String?) = apply { extras.putString(key, value) }
    fun withInt(key: String?, value: Int) = apply { extras.putInt(key, value) }
    fun withLong(key: String?, value: Long) = apply { extras.putLong(key, value) }
    fun withBoolean(key: String?, value: Boolean) = apply { extras.putBoolean(key, value) }
    fun withParcelable(key: String?, value: Parcelable?) = apply { extras.putParcelable(key, value) }

    /** Any object: kept in memory, the extra holds its token (the autowired parser resolves it). */
    fun withObject(key: String?, value: Any?) = apply {
        if (value != null) extras.putString(key, ObjectStore.put(value))
    }

    fun addFlags(flag: Int) = apply { flags = flags or flag }
    fun withFlags(flag: Int) = apply { flags = flag }
    fun setData(uri: Uri?) = apply { data = uri }
    fun withOptionsCompat(bundle: Bundle?) = apply { options = bundle }

    /** The intent of this route, or null when the path has no route. */
    fun createIntent(context: Context): Intent? {
        val item = matchRouteMap(url) ?: return null
        val intent = Intent()
        intent.setClassName(context, item.className)
        intent.putExtras(extras)
        if (item.action.isNotEmpty()) intent.action = item.action
        if (data != null) intent.data = data
        intent.flags = intent.flags or flags
        return intent
    }

    /** Starts the route's activity (from a non-activity context in a new task). */
    fun navigation(context: Context?) {
        navigation(context, -1)
    }

    fun navigation(context: Context?, requestCode: Int) {
        val ctx = context ?: TheRouter.getApplicationContext() ?: return
        val intent = createIntent(ctx)
        if (intent == null) {
            if (TheRouter.isDebug) android.util.Log.w("TheRouter", "no route for $url")
            return
        }
        if (ctx is Activity) {
            if (requestCode >= 0) {
                ctx.startActivityForResult(intent, requestCode, options)
            } else {
                ctx.startActivity(intent, options)
            }
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            ctx.startActivity(intent, options)
        }
    }
}
