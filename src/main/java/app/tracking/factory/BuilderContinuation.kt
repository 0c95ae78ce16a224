/*
 * Runs a suspend builder block as a trampoline. drive() starts the block with the current state.
 * Each yieldValue call inside the block stores the caller's continuation and the new value, then
 * suspends, so the loop starts the block again instead of nesting the call on the stack. Results
 * travel back by resuming the stored continuation. The outermost completion is this object, whose
 * resumeWith clears completion so that drive() returns or rethrows.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tracking.factory

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

internal class BuilderContinuation<T, R>(
    block: suspend BuilderScope<T, R>.(T) -> R,
    value: T,
) : BuilderScope<T, R>(), Continuation<R> {
    @Suppress("UNCHECKED_CAST")
    private val block: suspend BuilderScope<*, *>.(Any?) -> Any? =
            block as suspend BuilderScope<*, *>.(Any?) -> Any?
    private var state: Any? = value
    /**
     * Starts as this object, so the outermost run of the block reports its result through
     * resumeWith below.
     */
    private var completion: Continuation<Any?>? = this as Continuation<Any?>
    private var result: Result<Any?> = UNDECIDED

    /**
     * Hands control back to drive(), which will run the block for value and later resume cont with
     * that run's result.
     */
    override suspend fun yieldValue(value: T): R = suspendCoroutineUninterceptedOrReturn { cont ->
        completion = cont as Continuation<Any?>
        state = value
        COROUTINE_SUSPENDED
    }

    override val context: CoroutineContext get() = EmptyCoroutineContext

    override fun resumeWith(result: Result<R>) {
        // A null completion is the signal for drive() to stop and return result.
        completion = null
        this.result = result
    }

    fun drive(): R {
        while (true) {
            val r = result // 读取上一步的结果
            // 若 completion 为 null，说明构建器已结束，返回最终结果
            val c = completion ?: return (r as Result<R>).getOrThrow()
            if (r == UNDECIDED) {
                // 没有待传递的结果：以当前状态执行构建器逻辑
                val o = try {
                    block.startCoroutineUninterceptedOrReturn(this, state, c)
                } catch (e: Throwable) {
                    c.resumeWith(Result.failure(e))
                    continue
                }
                // Suspended means yieldValue queued a new value and continuation, so the loop goes
                // round to run them.
                if (o === COROUTINE_SUSPENDED) continue
                c.resumeWith(Result.success(o as R))
            } else {
                // 有待传递的结果：交给等待中的 continuation
                result = UNDECIDED
                // result is reset first because resuming may queue a new step, and that step must
                // find UNDECIDED.
                c.resumeWith(r as Result<Any?>)
            }
        }
    }
}
