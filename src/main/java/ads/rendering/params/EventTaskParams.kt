/*
 * Value type for one event task: its type, a target, an optional value and state-group names, all
 * compared by equality.
 */
package ads.rendering.params

import io.bidmachine.rendering.model.EventTaskType

data class EventTaskParams(
    val eventTaskType: EventTaskType,
    val target: String,
    val value: Any?,
    val stateGroups: List<String>
) {
    companion object
}
