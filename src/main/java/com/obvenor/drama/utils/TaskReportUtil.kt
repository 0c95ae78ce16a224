package com.obvenor.drama.utils

import com.lib.data.ReportInfo
import com.lib.log.XlogUtils
import com.obvenor.drama.net.RequestApiLib
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Reports task progress (watch time, notification permission, ...) to the task service in the
 * background; null only queries. The answer is not needed by the callers.
 */
object TaskReportUtil {

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @JvmStatic
    fun report(reportInfo: ReportInfo?) = report(reportInfo, null)

    /** Reports, then runs [onDone] (on the IO thread) once the service has answered. */
    @JvmStatic
    fun report(reportInfo: ReportInfo?, onDone: (() -> Unit)?) {
        scope.launch {
            try {
                RequestApiLib.getInstance().taskReportAndQuery(false, reportInfo).collect { }
                onDone?.invoke()
            } catch (e: Exception) {
                XlogUtils.logException(e)
            }
        }
    }

    @JvmStatic
    fun reportTask(reportInfo: ReportInfo?) = report(reportInfo)
}
