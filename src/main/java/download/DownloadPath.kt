package download

import app.download.util.DownloadUtils

/** Where the download engine keeps chapter files: a stored model's fileName is relative to it. */
object DownloadPath {
    @JvmStatic
    fun getRootDir(): String = DownloadUtils.getDownloadDir()
}
