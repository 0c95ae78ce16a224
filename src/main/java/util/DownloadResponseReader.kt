package util

import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Reads what a file download response tells about the file, and closes it when done.
 */
object DownloadResponseReader {
    /**
     * The name from the Content-Disposition header (filename=...), else the last segment of the
     * requested url's path.
     */
    fun fileName(response: Response<ResponseBody>): String {
        val disposition = response.headers()["Content-Disposition"]
        if (disposition != null) {
            val name = disposition.substringAfter("filename=", "").trim().trim('"')
            if (name.isNotEmpty()) return name
        }
        return response.raw().request.url.pathSegments.lastOrNull().orEmpty()
    }

    fun close(response: Response<ResponseBody>) {
        response.body()?.close()
    }
}
