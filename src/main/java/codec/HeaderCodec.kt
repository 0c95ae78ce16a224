package codec

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.HashMap

/**
 * Request headers as stored in the download row (headersJson): a JSON object of name to value.
 * An empty or unreadable text gives an empty map.
 */
object HeaderCodec {
    private val gson = Gson()

    fun encode(headers: Map<String, String>?): String = gson.toJson(headers ?: emptyMap<String, String>())

    fun decode(json: String?): HashMap<String, String> {
        if (json.isNullOrEmpty()) return hashMapOf()
        return try {
            gson.fromJson<HashMap<String, String>>(json, object : TypeToken<HashMap<String, String>>() {}.type) ?: hashMapOf()
        } catch (e: Exception) {
            hashMapOf()
        }
    }
}
