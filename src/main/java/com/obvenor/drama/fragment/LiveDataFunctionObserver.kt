package com.obvenor.drama.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

/**
 * Observer that forwards each value to a function; two such observers are equal when they wrap the same function.
 */
class LiveDataFunctionObserver<T>(
    val onChangedFunction: (T) -> Unit
) : Observer<T>, FunctionAdapter {

    override fun getFunctionDelegate(): Function<*> {
        return onChangedFunction
    }

    override fun onChanged(value: T) {
        onChangedFunction(value)
    }

    override fun equals(other: Any?): Boolean {
        // Any observer that also exposes a function delegate can compare equal, not only this
        // class.
        return if (other is Observer<*> && other is FunctionAdapter) {
            // Two wrappers around the same function instance are equal, so removing one removes
            // the other.
            this.getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    /**
     * Matches equals by hashing the wrapped function.
     */
    override fun hashCode(): Int {
        return this.getFunctionDelegate().hashCode()
    }
}
