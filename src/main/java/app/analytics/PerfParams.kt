/*
 * Carries one performance measurement (name, type, Long value and optional JSON tags) and turns it
 * into a JSONObject through toJson. Hand-written equals and hashCode cover the same four
 * properties.
 */
package app.analytics

import com.lib.common.api.tracker.PerfEventType
import org.json.JSONObject
import java.util.HashMap

class PerfParams(

    val eventName: String,
    val type: PerfEventType,
    val value: Long,
    val tags: JSONObject?

) {
    /**
     * Tag entries are copied into a map and wrapped in a new JSONObject. When tags is null, the
     * output still holds an empty tags object rather than omitting the key.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("eventName", eventName)
        json.put("type", type.name)
        json.put("value", value)
        val tagsMap = HashMap<String, Any>()
        tags?.apply {

            keys().forEach {
                tagsMap[it] = get(it) ?: ""
            }
        }
        json.put("tags", JSONObject(tagsMap as Map<*, *>))
        return json
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PerfParams) return false

        if (eventName != other.eventName) return false
        if (type != other.type) return false
        if (value != other.value) return false
        return tags == other.tags
    }

    override fun hashCode(): Int {
        var result = eventName.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + value.hashCode()
        result = 31 * result + (tags?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PerfParams(eventName=$eventName, type=$type, value=$value, tags=$tags)"
    }


}
