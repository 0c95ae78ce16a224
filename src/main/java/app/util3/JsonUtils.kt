package app.util3

import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject
import java.math.BigDecimal

/**
 * JSON helpers of the analytics code: maps and objects to JSONObject and back, and numbers written
 * out in plain notation (an ad revenue of 1.2E-5 goes out as "0.000012").
 */
object JsonUtils {

    private val gson = Gson()

    /** A map (or any object Gson can write) as a JSONObject; null and failures give an empty one. */
    @JvmStatic
    fun toJsonObject(value: Any?): JSONObject {
        if (value == null) return JSONObject()
        if (value is JSONObject) return value
        return try {
            if (value is Map<*, *>) {
                JSONObject().apply { value.forEach { (k, v) -> if (k != null) put(k.toString(), wrap(v)) } }
            } else {
                JSONObject(gson.toJson(value))
            }
        } catch (e: Exception) {
            JSONObject()
        }
    }

    private fun wrap(v: Any?): Any? = when (v) {
        null -> JSONObject.NULL
        is Map<*, *> -> toJsonObject(v)
        is Collection<*> -> JSONArray().apply { v.forEach { put(wrap(it)) } }
        else -> JSONObject.wrap(v)
    }

    /** The top-level keys and values of [json]; empty for null. */
    @JvmStatic
    fun toMap(json: JSONObject?): Map<String, Any?> {
        val map = LinkedHashMap<String, Any?>()
        json ?: return map
        val keys = json.keys()
        while (keys.hasNext()) {
            val key = keys.next()
            val v = json.opt(key)
            map[key] = if (v == JSONObject.NULL) null else v
        }
        return map
    }

    /** A number in plain decimal notation; null gives "0". */
    @JvmStatic
    fun formatNumber(value: Number?): String {
        if (value == null) return "0"
        val d = value.toDouble()
        if (d.isNaN() || d.isInfinite()) return "0"
        return BigDecimal(value.toString()).stripTrailingZeros().toPlainString()
    }

    @JvmStatic
    fun formatDouble(value: Number?): String = formatNumber(value)

    @JvmStatic
    fun formatRevenue(value: Number?): String = formatNumber(value)

    operator fun invoke(value: Number?): String = formatNumber(value)
}
