package appcontext

import android.app.Application
import android.content.Context

/**
 * The one holder of the application object. Callers reach it under several member names
 * (context, application, app, appContext, instance); all give the same Application, set by
 * init() from AppContext.onCreate (or from BaseActivity when the process starts elsewhere).
 */
class AppContextHolder private constructor() {

    val context: Context
        get() = app

    fun application(): Application = app

    fun isInitialized(): Boolean = Companion.isInitialized()

    companion object {
        @JvmField
        val INSTANCE = AppContextHolder()

        val instance: AppContextHolder
            get() = INSTANCE

        lateinit var app: Application
            private set

        fun init(application: Application, debug: Boolean) {
            app = application
        }

        fun isInitialized(): Boolean = ::app.isInitialized

        val application: Application
            @JvmName("applicationValue") get() = app

        val context: Context
            @JvmName("contextValue") get() = app

        val appContext: Context
            @JvmName("appContextValue") get() = app

        fun application(): Application = app

        fun getApplication(): Application = app

        fun context(): Context = app

        fun getContext(): Context = app

        fun appContext(): Context = app

        fun getAppContext(): Context = app

        fun getApplicationContext(): Context = app.applicationContext
    }
}
