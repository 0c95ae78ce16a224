package app.util3

/**
 * The app's channel code. A build can carry its channel code in the manifest meta-data
 * "channel_code"; without one the given default is the code.
 */
object CodeGenerator {
    @JvmStatic
    fun generate(defaultCode: String): String {
        if (!appcontext.AppContextHolder.isInitialized()) return defaultCode
        val context = appcontext.AppContextHolder.getContext()
        return try {
            val info = context.packageManager.getApplicationInfo(context.packageName, android.content.pm.PackageManager.GET_META_DATA)
            info.metaData?.getString("channel_code")?.takeIf { it.isNotEmpty() } ?: defaultCode
        } catch (e: Exception) {
            defaultCode
        }
    }
}
