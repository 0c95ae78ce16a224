package app.preferences

import com.lib.datastore.KVDataStore
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Binds a property to a key of the app's KVDataStore: a read gives the stored value, or the
 * default while none is stored; a write stores the new value.
 */
interface PreferenceStore {
    fun <T> preference(key: String, default: T): ReadWriteProperty<Any?, T> =
        object : ReadWriteProperty<Any?, T> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): T =
                KVDataStore.get(key, default)

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
                KVDataStore.put(key, value)
            }
        }
}
