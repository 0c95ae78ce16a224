package com.lib.log

import android.content.Context
import android.util.Log
import java.io.File
import java.io.FileWriter
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The app's log helper. Every call goes to logcat under a tag ("XlogUtils" when the caller gives
 * none); throwables are logged with their stack trace. Messages also go to a daily file in the
 * log folder (files/xlog once [init] has run) that LogUploader zips and uploads. The many method
 * names are the forms the callers use; all of them log.
 *
 * Java callers use the static methods, or XlogUtils.INSTANCE / XlogUtils.Companion; Kotlin callers
 * also reach them through XlogUtils.instance and XlogUtils.logger.
 */
class XlogUtils {

    companion object {
        private const val DEFAULT_TAG = "XlogUtils"

        @JvmField val INSTANCE: Companion = this
        @JvmField val instance: Companion = this
        @JvmField val logger: Companion = this

        @Volatile private var enabled = true
        @Volatile private var logDir: String? = null

        @JvmStatic fun init(context: Context) {
            val dir = File(context.filesDir, "xlog")
            dir.mkdirs()
            logDir = dir.absolutePath
        }

        @JvmStatic fun setLogEnabled(enable: Boolean) { enabled = enable }

        @JvmStatic fun isDebug(): Boolean = enabled

        /** Folder of the log files; a temp folder until [init] has run. */
        @JvmStatic fun getLogDir(): String =
            logDir ?: File(System.getProperty("java.io.tmpdir") ?: ".", "xlog").apply { mkdirs() }.absolutePath

        internal fun write(priority: Int, tag: String?, msg: Any?) {
            val text = when (msg) {
                is Throwable -> Log.getStackTraceString(msg).ifEmpty { msg.toString() }
                else -> msg.toString()
            }
            val t = if (tag.isNullOrEmpty()) DEFAULT_TAG else tag
            if (enabled || priority >= Log.WARN) {
                Log.println(priority, t, text)
            }
            appendToFile(t, text)
        }

        private fun appendToFile(tag: String, text: String) {
            val dir = logDir ?: return
            try {
                val day = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
                val time = SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date())
                synchronized(this) {
                    FileWriter(File(dir, "log_$day.txt"), true).use { it.write("$time $tag: $text\n") }
                }
            } catch (_: Exception) {
            }
        }

        // one argument: the message (or a throwable); two: tag and message
        @JvmStatic fun log(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun log(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun d(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun d(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun debug(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun debug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun logDebug(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun logDebug(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun v(msg: Any?) = write(Log.VERBOSE, null, msg)
        @JvmStatic fun v(tag: String?, msg: Any?) = write(Log.VERBOSE, tag, msg)
        @JvmStatic fun i(msg: Any?) = write(Log.INFO, null, msg)
        @JvmStatic fun i(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun info(msg: Any?) = write(Log.INFO, null, msg)
        @JvmStatic fun info(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun logInfo(msg: Any?) = write(Log.INFO, null, msg)
        @JvmStatic fun logInfo(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun w(msg: Any?) = write(Log.WARN, null, msg)
        @JvmStatic fun w(tag: String?, msg: Any?) = write(Log.WARN, tag, msg)
        @JvmStatic fun logWarn(msg: Any?) = write(Log.WARN, null, msg)
        @JvmStatic fun e(msg: Any?) = write(Log.ERROR, null, msg)
        @JvmStatic fun e(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
        @JvmStatic fun error(msg: Any?) = write(Log.ERROR, null, msg)
        @JvmStatic fun error(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
        @JvmStatic fun logError(msg: Any?) = write(Log.ERROR, null, msg)
        @JvmStatic fun logError(tag: String?, msg: Any?) = write(Log.ERROR, tag, msg)
        @JvmStatic fun printError(msg: Any?) = write(Log.ERROR, null, msg)
        @JvmStatic fun logException(e: Throwable?) = write(Log.ERROR, null, e)
        @JvmStatic fun printException(e: Throwable?) = write(Log.ERROR, null, e)
        @JvmStatic fun printStackTrace(e: Throwable?) = write(Log.ERROR, null, e)
        @JvmStatic fun recordException(e: Throwable?) = write(Log.ERROR, null, e)
        /** The form BillingExceptionHandler calls; the same as [d]. */
        @JvmStatic fun l(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun logWithTag(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun logTagged(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun printTagged(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun print(tag: String?, msg: Any?) = write(Log.DEBUG, tag, msg)
        @JvmStatic fun writeLog(tag: String?, msg: Any?) = write(Log.INFO, tag, msg)
        @JvmStatic fun write(msg: Any?) = write(Log.INFO, null, msg)
        @JvmStatic fun logMessage(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun printMessage(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun printLog(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun traceMessage(msg: Any?) = write(Log.DEBUG, null, msg)
        @JvmStatic fun logNetwork(msg: Any?) = write(Log.DEBUG, "Network", msg)
        @JvmStatic fun logEvent(msg: Any?) = write(Log.INFO, "Event", msg)
    }
}
