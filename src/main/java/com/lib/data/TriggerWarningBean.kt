/*
 * Holds four mutable, nullable warning texts, each defaulting to an empty string.
 */
package com.lib.data

data class TriggerWarningBean(
    var triggerWarnTitle: String? = "",
    var triggerWarnText: String? = "",
    var triggerWarnConfirm: String? = "",
    var triggerWarnCanel: String? = ""
)
