/*
 * Formats throwables for log lines. getStackTraceString prints the full trace, including causes
 * and suppressed exceptions, into a string; a null throwable gives an empty one.
 */
package app.tracking.factory

import java.io.PrintWriter
import java.io.StringWriter

/** Throwable helpers of the log lines. */
object ThrowableUtils {

    @JvmStatic
    fun addSuppressed(exception: Throwable, suppressed: Throwable) {
        // Throwable.addSuppressed throws IllegalArgumentException when given itself, hence the
        // identity check.
        if (exception !== suppressed) exception.addSuppressed(suppressed)
    }

    @JvmStatic
    fun getStackTraceString(throwable: Throwable?): String {
        throwable ?: return ""
        val writer = StringWriter()
        PrintWriter(writer).use { throwable.printStackTrace(it) }
        return writer.toString()
    }

    @JvmStatic
    fun getStackTraceText(throwable: Throwable?): String = getStackTraceString(throwable)
}
