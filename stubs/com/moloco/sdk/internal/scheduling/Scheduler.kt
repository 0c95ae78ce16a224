// Stand-in for Moloco's Scheduler: the coroutine dispatchers the bundled SDK code runs on.
package com.moloco.sdk.internal.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object Scheduler {

    class DispatcherProvider {
        val io: CoroutineDispatcher get() = Dispatchers.IO
        val main: CoroutineDispatcher get() = Dispatchers.Main
    }

    private val provider = DispatcherProvider()

    fun dispatcherProvider(): DispatcherProvider = provider
}
