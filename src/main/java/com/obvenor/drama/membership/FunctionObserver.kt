/*
 * Adapts a plain function into a LiveData Observer whose equality and hash code follow the wrapped
 * function, so two wrappers around the same function are equal.
 */
package com.obvenor.drama.membership

import androidx.lifecycle.Observer

class FunctionObserver(
    private val function: (Any?) -> Unit
) : Observer<Any?>, kotlin.jvm.internal.FunctionAdapter {
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    override fun getFunctionDelegate(): kotlin.Function<*> {
        return function
    }

    override fun equals(other: Any?): Boolean {
        val thisFunction = getFunctionDelegate()
        // Any observer that is also a FunctionAdapter is compared by its delegate; anything else
        // is unequal.
        val otherFunction = if (other is Observer<*> && other is kotlin.jvm.internal.FunctionAdapter) {
            other.getFunctionDelegate()
        } else return false
        return thisFunction == otherFunction
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
