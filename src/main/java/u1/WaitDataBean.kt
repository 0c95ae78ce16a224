package u1

import org.json.JSONObject

/**
 * Pairs a JSON payload with an optional id, which may be null.
 */
data class WaitDataBean(
    val data: JSONObject,
    val id: String?
)
