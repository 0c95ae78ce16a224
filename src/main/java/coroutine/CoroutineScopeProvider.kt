/*
 * Keeps one process-wide application CoroutineScope in a static registry. The first provider
 * passed to initialize stays registered, and scope() and current() then read it. Calling either
 * before initialization throws instead of returning a fallback scope.
 */
package coroutine

import kotlinx.coroutines.CoroutineScope

/**
 * 全局协程作用域管理类
 *
 * @property applicationScope 应用级协程作用域
 */
class CoroutineScopeProvider(
    private val applicationScope: CoroutineScope
) {
    companion object {
        /**
         * Volatile, so a provider stored on one thread is visible to readers on other threads.
         */
        @Volatile
        private var instance: CoroutineScopeProvider? = null

        /**
         * 初始化 CoroutineScopeProvider 实例，已初始化时保留原实例
         */
        fun initialize(provider: CoroutineScopeProvider) {
            if (instance == null) {
                instance = provider
            }
        }

        /**
         * 获取协程作用域
         * @return 应用级协程作用域
         */
        fun scope(): CoroutineScope = current().applicationScope

        /**
         * 获取当前实例
         * @throws IllegalStateException 如果实例未初始化
         */
        fun current(): CoroutineScopeProvider {
            return instance ?: throw IllegalStateException(
                "CoroutineScopeProvider 未初始化，请确保 App 已启动"
            )
        }
    }
}
