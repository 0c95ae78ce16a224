/*
 * Creates the preferences DataStore stored in the file named by DataModule.storeName. It gets its
 * own coroutine scope on the given IO dispatcher.
 */
package modules

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob

/** Builds the app's preferences DataStore, working on the IO dispatcher. */
object DataStoreFactory {
    /**
     * Each call builds a new store, and DataStore allows one active instance per file.
     * SupervisorJob keeps a failed child from cancelling the store's scope.
     */
    @JvmStatic
    fun provideDataStore(module: DataModule, context: Context, ioDispatcher: CoroutineDispatcher): DataStore<Preferences> =
        PreferenceDataStoreFactory.create(scope = CoroutineScope(ioDispatcher + SupervisorJob())) {
            context.preferencesDataStoreFile(module.storeName)
        }
}
