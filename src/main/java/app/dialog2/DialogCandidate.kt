/*
 * Describes one home dialog option: its type, ordering priority, deferred flag, whether it may
 * show, and its show action.
 */
package app.dialog2

import com.obvenor.drama.dialog.home.strategy.DialogType

data class DialogCandidate(
    val type: DialogType,
    val priority: Int = type.priority,
    val needShowAfterNormal: Boolean = false,
    val canShow: Boolean,
    val show: () -> Unit
)
