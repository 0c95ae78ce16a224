package repository

import app.download.DownloadEntity
import com.lib.data.download.DownloadModel
import kotlinx.coroutines.flow.Flow

/**
 * The stored download rows (one per chapter download, keyed by DownloadEntity.id), as the download
 * engine reads and writes them. Provided by the app's ApiProvider.
 */
interface DownloadRepository {
    suspend fun getById(id: Int): DownloadEntity?

    suspend fun insert(entity: DownloadEntity)

    suspend fun update(entity: DownloadEntity)

    suspend fun remove(id: Int)

    // rows still starting or downloading (paused when the app exits)
    suspend fun getExecutingState(): List<DownloadEntity>?

    // rows to pick up again when the network comes back
    suspend fun getResumeNetworkList(): List<DownloadEntity>?

    // running rows to pause when only mobile data is left
    suspend fun getCellPauseTasks(): List<DownloadEntity>?

    // rows to restart at app start, chosen by their userOp
    suspend fun getAutoResumeList(): List<DownloadEntity>?

    // rows paused for mobile data, resumed back on wifi
    suspend fun getTrafficAutoResumeList(): List<DownloadEntity>?

    // every row, as the download screens show it
    suspend fun getAll(): List<DownloadModel>?

    // the rows of one series
    suspend fun getDownloads(bookId: String): List<DownloadModel>?

    suspend fun deleteByIds(ids: List<Int>)

    // the rows of one series, sent again after every change
    fun observeTasks(bookId: String): Flow<List<DownloadModel>>

    // every row, sent again after every change
    fun observeDoneTasks(): Flow<List<DownloadModel>>
}
