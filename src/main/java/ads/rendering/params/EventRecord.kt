/*
 * Pairs an event type and its task params with a source name lowercased under English locale
 * rules.
 */
package ads.rendering.params

import io.bidmachine.rendering.model.EventType
import java.util.Locale

class EventRecord(
    val eventType: EventType,
    source: String,
    val eventTaskParamsList: List<EventTaskParams>
) {

    val source: String = source.lowercase(Locale.ENGLISH)
}
