package com.obvenor.drama

import android.app.Application
import androidx.work.Configuration
import appcontext.AppContextHolder
import com.lib.datastore.DataStoreWrapper
import com.lib.tracker.model.ColdStartTracker
import com.obvenor.drama.utils.ActivityLifeManager
import com.therouter.TheRouter
import components.AppComponent
import coroutine.CoroutineScopeProvider
import coroutine.CoroutineScopeProviderHolder
import dispatchers.CoroutineScopeFactory
import dispatchers.ScopeContextFactory
import javax.inject.Inject
import user.UserRepository
import dagger.hilt.android.internal.modules.ApplicationContextModule
import dagger.hilt.internal.GeneratedComponentManager

/**
 * The application. Builds the app component (AppGraph) and injects itself, as Hilt's generated
 * application base would, sets up the application coroutine scope (CoroutineScopeProvider),
 * then attaches the activity lifecycle manager and starts the router, which registers the route
 * maps and runs the start-up tasks. WorkManager (the download worker and the start-up workers)
 * starts on first use with the default configuration.
 */
class AppContext : Application(), GeneratedComponentManager<Any>, Configuration.Provider {

    @Inject
    lateinit var dataStore: DataStoreWrapper

    @Inject
    lateinit var userRepository: UserRepository

    private val component: AppComponent by lazy {
        AppGraph.builder().applicationModule(ApplicationContextModule(this)).build()
    }

    override fun generatedComponent(): Any = component

    override val workManagerConfiguration: Configuration get() = Configuration.Builder().build()

    override fun onCreate() {
        ColdStartTracker.markInitStart()
        AppContextHolder.init(this, false)
        CoroutineScopeProviderHolder(CoroutineScopeProvider(CoroutineScopeFactory.provideCoroutineScope(ScopeContextFactory.provideScopeContext())))
        component.inject(this)
        super.onCreate()
        ActivityLifeManager.getOrCreate().attach(this)
        TheRouter.init(this)
        ColdStartTracker.markAppInitEnd()
    }
}
