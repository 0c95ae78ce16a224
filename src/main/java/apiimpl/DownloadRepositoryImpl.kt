/*
 * Keeps the download rows in an in-memory LinkedHashMap keyed by row id. The map is loaded from a
 * JSON file the first time any call needs it and rewritten in full after each change. Every read
 * and write runs under one coroutine Mutex, and load and save are called only inside it, so two
 * callers never touch the map at once. Each save bumps a counter StateFlow. The observe methods
 * map that counter to a fresh query, so collectors get the current rows at once and again after
 * each save.
 */
package apiimpl

import app.download.DownloadEntity
import app.download.toDownloadModel
import appcontext.AppContextHolder
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lib.data.download.DownloadModel
import com.lib.data.download.State
import com.lib.data.download.UserOp
import java.io.File
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import repository.DownloadRepository

/**
 * The download rows, keyed by DownloadEntity.id, kept in memory and written to a JSON file in the
 * app's files folder after every change, so they survive a restart. The queries pick rows the way
 * the download engine's actions filter them.
 */
object DownloadRepositoryImpl : DownloadRepository {
    /**
     * The file sits in the app's private filesDir folder, so it goes away when the app's data is
     * cleared.
     */
    private const val FILE_NAME = "download_rows.json"

    private val gson = Gson()
    private val mutex = Mutex()
    /**
     * Null until the first load. After that, all calls share this one map, so the file is read at
     * most once per process.
     */
    private var rows: LinkedHashMap<Int, DownloadEntity>? = null

    // counts the changes, so the observers read the rows again after each one
    private val changes = MutableStateFlow(0)

    private fun file() = File(AppContextHolder.getContext().filesDir, FILE_NAME)

    /**
     * Must run while the mutex is held, because it both reads and sets rows.
     */
    private fun load(): LinkedHashMap<Int, DownloadEntity> {
        rows?.let { return it }
        val map = LinkedHashMap<Int, DownloadEntity>()
        val f = file()
        if (f.exists()) {
            try {
                // A file that parses to JSON null gives a null list, which the safe call turns
                // into an empty map. If an id repeats in the file, the last row read wins.
                val list: List<DownloadEntity>? = gson.fromJson(f.readText(), object : TypeToken<List<DownloadEntity>>() {}.type)
                list?.forEach { map[it.id] = it }
            } catch (e: Exception) {
                // an unreadable file starts an empty list
            }
        }
        // The map is cached even after a parse failure, so the next save replaces the unreadable
        // file with the current rows.
        rows = map
        return map
    }

    private fun save(map: Map<Int, DownloadEntity>) {
        // Writes every row each time, in the map's insertion order; overwriting an existing id
        // keeps that id's original position.
        file().writeText(gson.toJson(map.values.toList()))
        // Bumping the counter is what makes observeTasks and observeDoneTasks query again; a
        // change that is never saved is not seen by them.
        changes.value = changes.value + 1
    }

    private suspend fun select(filter: (DownloadEntity) -> Boolean): List<DownloadEntity> =
        mutex.withLock { load().values.filter(filter) }

    override suspend fun getById(id: Int): DownloadEntity? = mutex.withLock { load()[id] }

    override suspend fun insert(entity: DownloadEntity) {
        mutex.withLock {
            val map = load()
            // Adds a new id or overwrites an existing one.
            map[entity.id] = entity
            save(map)
        }
    }

    override suspend fun update(entity: DownloadEntity) {
        mutex.withLock {
            val map = load()
            // An id that is not already present is ignored: nothing is written and observers are
            // not triggered.
            if (map.containsKey(entity.id)) {
                map[entity.id] = entity
                save(map)
            }
        }
    }

    override suspend fun remove(id: Int) {
        mutex.withLock {
            val map = load()
            // Saves only if the id was present; for example, remove(7) with no row 7 writes
            // nothing.
            if (map.remove(id) != null) save(map)
        }
    }

    /**
     * State is compared by the enum's name and userOp by its toString.
     */
    override suspend fun getExecutingState(): List<DownloadEntity>? = select {
        it.state == State.STARTED.name || it.state == State.DOWNLOADING.name
    }

    /**
     * For example, a FAILED row with userOp CLOSE_NET is picked, and so is a QUEUED row with
     * PAUSE_WIFI. A QUEUED row is not picked if its userOp is anything other than START_TRAFFIC or
     * PAUSE_WIFI.
     */
    override suspend fun getResumeNetworkList(): List<DownloadEntity>? = select {
        (it.state == State.FAILED.name && it.userOp == UserOp.CLOSE_NET.toString()) ||
            (it.state == State.QUEUED.name && it.userOp == UserOp.START_TRAFFIC.toString()) ||
            (it.state == State.TRAFFIC_STOPPED.name && it.userOp == UserOp.PAUSE_TRAFFIC.toString()) ||
            (it.state == State.QUEUED.name && it.userOp == UserOp.PAUSE_WIFI.toString())
    }

    override suspend fun getCellPauseTasks(): List<DownloadEntity>? = select {
        it.state == State.DOWNLOADING.name || it.state == State.STARTED.name
    }

    /**
     * Picks rows cancelled with AUTO_CANCEL, plus every STARTED or DOWNLOADING row whatever its
     * userOp.
     */
    override suspend fun getAutoResumeList(): List<DownloadEntity>? = select {
        (it.state == State.CANCELLED.name && it.userOp == UserOp.AUTO_CANCEL.toString()) ||
            it.state == State.STARTED.name || it.state == State.DOWNLOADING.name
    }

    /**
     * STOPPED rows qualify only with PAUSE_TRAFFIC; QUEUED rows qualify with START_TRAFFIC or
     * PAUSE_TRAFFIC.
     */
    override suspend fun getTrafficAutoResumeList(): List<DownloadEntity>? = select {
        (it.userOp == UserOp.PAUSE_TRAFFIC.toString() && it.state == State.STOPPED.name) ||
            (it.state == State.QUEUED.name &&
                (it.userOp == UserOp.START_TRAFFIC.toString() || it.userOp == UserOp.PAUSE_TRAFFIC.toString()))
    }

    override suspend fun getAll(): List<DownloadModel>? = select { true }.map { it.toDownloadModel() }

    override suspend fun getDownloads(bookId: String): List<DownloadModel>? =
        select { it.bookId == bookId }.map { it.toDownloadModel() }

    /**
     * Saves and bumps the counter even when none of the ids matched.
     */
    override suspend fun deleteByIds(ids: List<Int>) {
        mutex.withLock {
            val map = load()
            ids.forEach { map.remove(it) }
            save(map)
        }
    }

    /**
     * Each counter emission reruns the query, which takes the mutex, so an observer waits for any
     * write in progress. StateFlow may skip intermediate counts, but the query reads the rows as
     * they are at that moment.
     */
    override fun observeTasks(bookId: String): Flow<List<DownloadModel>> =
        changes.map { getDownloads(bookId).orEmpty() }

    override fun observeDoneTasks(): Flow<List<DownloadModel>> =
        changes.map { getAll().orEmpty() }
}
