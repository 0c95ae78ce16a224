package app.storage

import appcontext.AppContextHolder

/** Root of the app's own storage, under which downloads are kept (as X6.DownloadSettings.filesDir). */
object StorageDirs {
    fun getRootDir(): String = AppContextHolder.context.filesDir.path
}
