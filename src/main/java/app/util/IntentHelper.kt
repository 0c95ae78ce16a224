/*
 * Builds and launches intents and checks installed packages, passing the URI view intent, install
 * checks and launches to AdContext. urlToIntent parses the string into a Uri and goes through
 * uriToIntent. findPlayStoreComponent does its work here: it scans resolve results for the Play
 * Store package and returns a ComponentName that can target that activity explicitly.
 */
package app.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri

object IntentHelper {
    fun uriToIntent(uri: Uri): Intent {
        return AdContext.buildViewIntent(uri)
    }

    fun urlToIntent(url: String): Intent {
        return uriToIntent(Uri.parse(url))
    }

    fun isPackageInstalled(context: Context, packageName: String?): Boolean {
        return AdContext.isAppInstalled(context, packageName)
    }

    fun launchIntent(context: Context, intent: Intent) : Boolean {
        return AdContext.launchIntent(context, intent)
    }

    fun isPackageInstalledAsync(context: Context, packageName: String?, callback: ResultCallback<Boolean>?): Boolean {
        return AdContext.queryPackageInstalled(context, packageName, callback)
    }

    fun findPlayStoreComponent(resolveInfoList: List<ResolveInfo>): ComponentName? {
        // Only the first match is used, so duplicate entries for the package are ignored, and an
        // empty list gives null.
        val info = resolveInfoList.firstOrNull { it.activityInfo.packageName == "com.android.vending" }
        if (info != null) {
            return ComponentName(info.activityInfo.packageName, info.activityInfo.name)
        }
        return null
    }
}
