package app.util3

import android.os.Build
import appcontext.AppContextHolder

/**
 * Where this install comes from and which build it is. The store source is the package of the
 * store that installed the app ("" when installed otherwise). The build facts (channel, branch,
 * commit, build time) are not recorded in this build, so the caller's default (or 0) comes back.
 */
object StoreSource {

    @JvmStatic
    fun getStoreSource(): String {
        if (!AppContextHolder.isInitialized()) return ""
        val context = AppContextHolder.getContext()
        return try {
            val pm = context.packageManager
            val installer = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                pm.getInstallSourceInfo(context.packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                pm.getInstallerPackageName(context.packageName)
            }
            installer ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    @JvmStatic
    fun getSource(): String = getStoreSource()

    @JvmStatic
    fun get(): String = getStoreSource()

    @JvmStatic
    fun getChannelName(default: String): String = default

    @JvmStatic
    fun getBranch(default: String): String = default

    @JvmStatic
    fun getLastCommit(default: String): String = default

    @JvmStatic
    fun getBuildTime(): Long = 0L
}
