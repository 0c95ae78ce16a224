package app.storage

import appcontext.AppContextHolder

/** Root of the app's own storage, under which downloads are kept (as DownloadSettings.filesDir). */
object StorageDirs {
    fun getRootDir(): String = AppContextHolder.context.filesDir.path
}
