/*
 * Adapts a one-argument function into a lifecycle Observer that passes each changed value straight
 * to that function.
 */
package com.obvenor.drama.fragment

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: Function1<Any?, Unit?>) : Observer<Any?>, FunctionAdapter {
  public override fun getFunctionDelegate(): Function<*> {
    return function
  }

  /**
   * Equality and hashCode both rest on the wrapped function, so two wrappers around one function
   * match each other.
   */
  public override operator fun equals(other: Any?): Boolean {
    if (other !is Observer<*> || other !is FunctionAdapter) return false
    return getFunctionDelegate() == other.getFunctionDelegate()
  }

  public override fun hashCode(): Int = getFunctionDelegate().hashCode()

  public override fun onChanged(value: Any?): Unit {
    function(value)
  }
}
