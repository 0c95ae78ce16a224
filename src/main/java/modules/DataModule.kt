package modules

/** The graph's data module: where the app's preferences DataStore lives. */
class DataModule {
    /** File name of the preferences DataStore (under files/datastore). */
    val storeName: String = "app_settings"
}
