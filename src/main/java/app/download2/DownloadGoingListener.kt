/*
 * Contract the download list uses to reach its host: a coroutine scope, URL refresh by id, gid and
 * subjects, opening settings, and task state and click events.
 */
package app.download2

import com.lib.data.download.State
import com.lib.download.base.core.DownloadTask
import kotlinx.coroutines.CoroutineScope

/**
 * 桥接监听：向上层透出生命周期与事件
 */
interface DownloadGoingListener {
    val lifecycleScope: CoroutineScope
    fun refreshDownloadURL(checkCurrentNetwork: Boolean, id: Int, gid: String?, subjects: List<String>)
    fun toSettings()
    fun onTaskStateChanged(id: Int, state: State, task: DownloadTask?)
    fun onTaskClick(from: State, task: DownloadTask?)
}
