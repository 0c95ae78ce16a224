// Stand-in for the download module's IDetectorResult (com.dianzhong.download.IDetectorResult), a
// private module that is not served: the answer of UrlDetector.checkUrl.
package com.dianzhong.download

interface IDetectorResult {
    /** The url could be read: the url and the time in ms its first 1 KB took. */
    fun onSuccess(url: String?, firstKbMillis: String?)

    /** The url could not be read, with the reason. */
    fun onFail(reason: String)
}
