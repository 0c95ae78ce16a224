// Stand-in for the download module's UrlDetector (com.dianzhong.download.UrlDetector), a private module
// that is not served. After a playback error the app asks it whether the video file can be downloaded:
// checkUrl reads the first 1 KB of the url (or of extra when the url is empty) on a worker thread and
// answers on the main thread.
package com.dianzhong.download

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

class UrlDetector {

    fun checkUrl(extra: String?, url: String?, result: IDetectorResult) {
        val target = if (url.isNullOrEmpty()) extra else url
        val main = Handler(Looper.getMainLooper())
        if (target.isNullOrEmpty()) {
            main.post { result.onFail("empty url") }
            return
        }
        thread(name = "UrlDetector", isDaemon = true) {
            val start = System.currentTimeMillis()
            try {
                val connection = URL(target).openConnection()
                connection.connectTimeout = TIMEOUT_MS
                connection.readTimeout = TIMEOUT_MS
                if (connection is HttpURLConnection) {
                    connection.setRequestProperty("Range", "bytes=0-${FIRST_BYTES - 1}")
                    val code = connection.responseCode
                    if (code >= 400) {
                        main.post { result.onFail("HTTP $code") }
                        return@thread
                    }
                }
                val read = connection.getInputStream().use { it.readNBytes(FIRST_BYTES).size }
                if (read == 0) {
                    main.post { result.onFail("empty body") }
                    return@thread
                }
                val millis = (System.currentTimeMillis() - start).toString()
                main.post { result.onSuccess(target, millis) }
            } catch (e: Exception) {
                val reason = "${e.javaClass.simpleName}: ${e.message}"
                main.post { result.onFail(reason) }
            }
        }
    }

    private companion object {
        const val FIRST_BYTES = 1024
        const val TIMEOUT_MS = 10_000
    }
}
