/*
 * Wraps the switch list, which defaults to null rather than empty.
 */
package com.obvenor.drama.model

data class SwitchBean(
    val platFormSwichVoList: List<Switch>? = null
)
