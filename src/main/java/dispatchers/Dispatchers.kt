package dispatchers

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/* The coroutine pieces of the graph: the IO and main dispatchers and the application scope. */

object IoDispatcherFactory {
    @JvmStatic
    fun provideIoDispatcher(): CoroutineDispatcher = Dispatchers.IO
}

object MainDispatcherFactory {
    @JvmStatic
    fun provideMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}

object ScopeContextFactory {
    /** The application scope's context: a supervisor job (one failing child does not cancel the rest) on Default. */
    @JvmStatic
    fun provideScopeContext(): CoroutineContext = SupervisorJob() + Dispatchers.Default
}

object CoroutineScopeFactory {
    @JvmStatic
    fun provideCoroutineScope(context: CoroutineContext): CoroutineScope = CoroutineScope(context)
}
