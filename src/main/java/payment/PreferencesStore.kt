/*
 * Builds the preferences DataStore backed by one file in the app's files directory, with its work
 * running on the given dispatcher.
 */
package payment

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.SharedPreferencesMigration
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/**
 * 创建应用偏好数据的 DataStore
 */
internal class PreferencesStore {

    fun createDataStore(
        context: android.content.Context,
        ioDispatcher: CoroutineDispatcher
    ): DataStore<Preferences> {
        // A corrupted file is replaced with empty preferences instead of failing reads. Values
        // from the two named SharedPreferences files are migrated in before the first data is
        // read.
        return PreferenceDataStoreFactory.create(
            corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() },
            migrations = listOf(
                SharedPreferencesMigration(context, "drama"),
                SharedPreferencesMigration(context, "drama_init")
            ),
            scope = CoroutineScope(ioDispatcher),
            produceFile = { File(context.filesDir, "drama.datastore.preferences_pb") }
        )
    }
}
