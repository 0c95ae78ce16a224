/*
 * Wraps a Kotlin function as a LiveData Observer whose identity is the wrapped function, so two
 * adapters around the same function count as the same observer.
 */
package com.obvenor.drama.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter(private val function: (Any?) -> Unit) :
    Observer<Any?>, FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    /**
     * Any Observer that is also a FunctionAdapter compares by delegate, which matches hashCode.
     */
    override fun equals(other: Any?): Boolean {
        var equal = false
        if (other is Observer<*> && other is FunctionAdapter) {
            equal = getFunctionDelegate() == other.getFunctionDelegate()
        }
        return equal
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
