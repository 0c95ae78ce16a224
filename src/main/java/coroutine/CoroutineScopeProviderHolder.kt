/*
 * Ties registration of the global scope provider to constructing this object.
 */
package coroutine

import android.util.Log

/**
 * CoroutineScopeProvider 持有者
 *
 * 创建时初始化 CoroutineScopeProvider 并输出初始化日志。
 */
class CoroutineScopeProviderHolder(
    val coroutineScopeProvider: CoroutineScopeProvider
){

    init {
        // If a provider was already registered, that one stays, so scope() may not use this
        // holder's provider; the log is written either way.
        CoroutineScopeProvider.initialize(coroutineScopeProvider)
        Log.i("CoroutineScope", "CoroutineScopeProvider 已初始化")
    }

}
