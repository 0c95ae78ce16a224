package com.lib.datastore

/**
 * Made once by the app component and injected into the application: it installs the store as
 * the one KVDataStore that the preference properties read and write.
 */
class DataStoreWrapper(val store: KVDataStore) {
    init {
        KVDataStore.initialize(store)
    }
}
