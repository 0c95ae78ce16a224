package signing

import java.net.URLEncoder

/**
 * Encodes a header value the way it enters the request signature: URL-encoded UTF-8, null as "".
 */
object StringEncoder {
    @JvmStatic
    fun encode(value: String?): String {
        if (value == null) return ""
        return URLEncoder.encode(value, "UTF-8")
    }
}
