/*
 * Android logging helper that prefixes each message with the caller's file, line and method, read
 * from the current thread's stack trace at a given depth. The tag comes from the explicit tag, the
 * caller's class name, the fixed value StartUp or customTag, depending on useAutoTag. The enabled
 * flag switches all output off.
 */
package logging

import android.util.Log

/**
 * 简单的日志帮助类
 */
object Logger {
    @JvmField
    var useAutoTag = true // 是否自动获取 tag
    @JvmField
    var enabled = true
    @JvmField
    var customTag: String? = null // 自定义tag
    /**
     * depth indexes the array from Thread.getStackTrace(); a depth past its end throws.
     */
    fun buildLogInfo(depth: Int, tag: String?, msg: String?): Array<String?> {
        val callStack = Thread.currentThread().stackTrace
        val caller = callStack[depth]
        val className = caller.className
        var extension = ".kt"
        val fileName = caller.fileName
        if (fileName.endsWith(".java")) {
            extension = ".java"
        }
        // The simple class name stands in for the file name: a caller class app.Foo$Bar becomes
        // Foo.kt, or Foo.java when the frame's file ends in .java.
        val split = className.split(".").toTypedArray()
        var fileName1 = if (split.isNotEmpty()) split[split.size - 1] + extension else className
        if (fileName1.contains("$")) {
            fileName1 = fileName1.split("$").toTypedArray()[0] + extension
        }
        val methodName = caller.methodName
        var lineNumber = caller.lineNumber
        // Frames without line information report a negative number; it is shown as 0.
        if (lineNumber < 0) {
            lineNumber = 0
        }
        var finalTag: String? = tag ?: fileName1
        // With useAutoTag on, only an explicit empty tag becomes StartUp, since a null tag already
        // fell back to the file name. With it off, customTag always wins, even over an explicit
        // tag, and may be null.
        finalTag = if (useAutoTag && (finalTag == null || finalTag.isEmpty())) "StartUp" else if (!useAutoTag) customTag else finalTag
        val logMsg = msg ?: "Log with null object"
        // For example, "[ (Foo.kt:42)#load ] " is prepended to the message.
        val positionInfo = "[ ($fileName1:$lineNumber)#$methodName ] "
        return arrayOf(finalTag, logMsg, positionInfo)
    }

    fun logError(msg: String?) {
        // The depth is fixed at 5, so the reported caller shifts if frames are added to or removed
        // from this call chain.
        log(5, null, 5, msg)
    }

    fun log(level: Int, tag: String?, stackDepth: Int, msg: String?) {
        // This check comes before the stack trace is taken, so no stack walk happens while logging
        // is disabled.
        if (!enabled) return

        // 构建日志信息
        val info = buildLogInfo(stackDepth, tag, msg)
        val finalTag = info[0]
        val finalMsg = info[1]
        val positionInfo = info[2]

        // 输出日志（1=verbose 2=debug 3=info 4=warn 5=error）
        when (level) {
            5 -> Log.e(finalTag, positionInfo + finalMsg)
            4 -> Log.w(finalTag, positionInfo + finalMsg)
            3 -> Log.i(finalTag, positionInfo + finalMsg)
            2 -> Log.d(finalTag, positionInfo + finalMsg)
            1 -> Log.v(finalTag, positionInfo + finalMsg)
            else -> Log.d(finalTag, positionInfo + finalMsg)
        }
    }
}
