/*
 * Wraps a Preferences DataStore as a key-value store with a synchronous read path and an in-memory
 * cache in front of it. Writes update the cache at once and are persisted by a coroutine launched
 * on the application scope, so callers never wait on disk. Reads check the cache first; otherwise
 * they block on the first emission of a typed observe flow, picked from the runtime class of the
 * default value. The companion holds one shared instance, which initialize must set before any
 * static get, put or preload call.
 */
package com.lib.datastore

import android.util.Log
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.floatPreferencesKey
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import java.io.IOException
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * Every background write, the clear and the preload are launched in applicationScope on
 * ioDispatcher.
 */
class KVDataStore(
    private val dataStore: DataStore<Preferences>,
    private val applicationScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher
) {
    /**
     * Holds the latest value each key was set to, or read as when that differs from the default.
     * ConcurrentHashMap rejects null values, so a null write deletes the entry instead.
     */
    private val cache = ConcurrentHashMap<String, Any>()
    private val keys: MutableSet<String> = Collections.newSetFromMap(ConcurrentHashMap())

    companion object {
        // Volatile so that an instance set by initialize on one thread is seen by get and put on
        // other threads. A second initialize call replaces the instance.
        @Volatile
        private var instance: KVDataStore? = null

        fun initialize(store: KVDataStore) {
            instance = store
            Log.i("KVDataStore", "DataStoreInitializer 已初始化")
        }

        // Every static call below goes through this, so each of them throws IllegalStateException
        // until initialize has run.
        fun requireInstance(): KVDataStore =
            instance ?: throw IllegalStateException("KVDataStore 未初始化，请确保 App 已启动")

        // Start-up entry (StartupTasks): warms the store installed by DataStoreWrapper.
        fun init() {
            preload()
        }

        fun preload() {
            Log.i("KVDataStore", "preload")
            requireInstance().preload()
        }

        // For example, get("count", 0) returns an Int. When nothing is cached, it is read through
        // observeInt.
        fun <T> get(key: String, defaultValue: T): T {
            return requireInstance().getValue(key, defaultValue)
        }

        fun put(key: String, value: Any?) {
            requireInstance().setValue(key, value)
        }
    }

    /**
     * Collecting the first emission makes DataStore read its file on ioDispatcher. The value
     * itself is discarded, and preload returns before the read ends.
     */
    fun preload() {
        applicationScope.launch(ioDispatcher) {
            dataStore.data.first()
        }
    }

    /**
     * Because the cache changes before the write is launched, put("n", 5) followed at once by
     * get("n", 0) returns 5 from the cache, even while the disk write is pending.
     */
    fun setValue(key: String, o: Any?) {
        if (o != null) {
            cache[key] = o
        } else {
            cache.remove(key)
        }
        // Fire-and-forget: setValue returns before the edit completes, and any failure stays
        // inside the launched coroutine. A null value removes the key from the store.
        applicationScope.launch(ioDispatcher) {
            if (o == null) {
                // Matches by name only, so the entry is removed whatever value type it was stored
                // with.
                dataStore.edit { prefs -> prefs.asMap().keys.filter { it.name == key }.forEach { prefs.remove(it) } }
            } else {
                saveValue(key, o)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getValue(key: String, element: T): T {
        val cached = cache[key]
        if (cached != null) return cached as T

        val fromStore = runBlocking { observe(key, element).first() }
        if (fromStore != null) {
            // The observe flows substitute the default when the key is absent, so a value equal
            // to the default is not cached and later calls read the store again.
            if (fromStore != element) cache[key] = fromStore
            return fromStore
        }

        return element
    }

    suspend fun <U> saveValue(key: String, o: U):Unit {
        // Dispatches on the runtime class, so a boxed Int goes to saveInt. Any other type throws
        // IllegalArgumentException; when called from setValue, that happens inside the launched
        // coroutine.
        return when(o) {
            is Int -> saveInt(key, o)
            is Boolean -> saveBoolean(key, o)
            is Long -> saveLong(key, o)
            is Float -> saveFloat(key, o)
            is Double -> saveDouble(key, o)
            is String -> saveString(key, o)
            else -> throw IllegalArgumentException("This type can be saved into DataStore")
        }
    }
    @Suppress("UNCHECKED_CAST")
    fun <U> observe(key: String, o: U): Flow<U> {
        // The default decides both the preference key type and the result type. The unchecked cast
        // holds because each branch's flow carries the same type as o.
        return when(o) {
            is Int -> observeInt(key, o) as Flow<U>
            is Boolean -> observeBoolean(key, o) as Flow<U>
            is Long -> observeLong(key, o) as Flow<U>
            is Float -> observeFloat(key, o) as Flow<U>
            is Double -> observeDouble(key, o) as Flow<U>
            is String -> observeString(key, o) as Flow<U>
            else -> throw IllegalArgumentException("This type can be saved into DataStore")
        }
    }

    fun observeInt(key: String, defaultValue: Int): Flow<Int>
        = dataStore.data.catch {
            if(it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map {
            // The key is typed, so only an Int entry under this name is returned. A missing entry
            // gives defaultValue.
            it[intPreferencesKey(key)] ?: defaultValue
        }

    fun observeBoolean(key: String, defaultValue: Boolean): Flow<Boolean>
        = dataStore.data.catch {
            if(it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map {
            it[booleanPreferencesKey(key)] ?: defaultValue
        }

    fun observeLong(key: String, defaultValue: Long): Flow<Long>
        = dataStore.data.catch {
            if(it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map {
            // A value saved through saveInt is not found here, because the long key has a
            // different type.
            it[longPreferencesKey(key)] ?: defaultValue
        }

    fun observeFloat(key: String, defaultValue: Float): Flow<Float>
        = dataStore.data.catch {
            if(it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map {
            it[floatPreferencesKey(key)] ?: defaultValue
        }

    fun observeDouble(key: String, defaultValue: Double): Flow<Double>
        = dataStore.data.catch {
            if(it is IOException) {
                it.printStackTrace()
                emit(emptyPreferences())
            } else {
                throw it
            }
        }.map {
            it[doublePreferencesKey(key)] ?: defaultValue
        }

    fun observeString(key: String, defaultValue: String): Flow<String>
        = dataStore.data.catch {
        if(it is IOException) {
            it.printStackTrace()
            emit(emptyPreferences())
        } else {
            throw it
        }
    }.map {
        it[stringPreferencesKey(key)] ?: defaultValue
    }


    suspend fun saveInt(key: String, value: Int) {
        // edit suspends until the transformed preferences are written, so saveValue finishes only
        // after the value is persisted.
        dataStore.edit {
            it[intPreferencesKey(key)] = value
        }
    }

    suspend fun saveBoolean(key: String, value: Boolean) {
        dataStore.edit {
            it[booleanPreferencesKey(key)] = value
        }
    }

    suspend fun saveLong(key: String, value: Long) {
        dataStore.edit {
            it[longPreferencesKey(key)] = value
        }
    }

    suspend fun saveFloat(key: String, value: Float) {
        dataStore.edit {
            it[floatPreferencesKey(key)] = value
        }
    }

    suspend fun saveDouble(key: String, value: Double) {
        dataStore.edit {
            it[doublePreferencesKey(key)] = value
        }
    }

    suspend fun saveString(key: String, value: String) {
        dataStore.edit {
            it[stringPreferencesKey(key)] = value
        }
    }

    // 清空所有数据
    fun clearAll() {
        // Runs asynchronously; the in-memory cache is cleared at once.
        cache.clear()
        // The cache is emptied before this edit runs. A getValue in between can still read old
        // values from the store and cache them again.
        applicationScope.launch(ioDispatcher) {
            dataStore.edit { preferences ->
                preferences.clear()
            }
        }
    }

}
