package signing

import java.security.MessageDigest

/**
 * Signature of a request: the lower-case hex SHA-256 of the signed string (timestamp, body and
 * encoded identity headers, as SignInterceptor builds it). The server computes the same and
 * compares it with the sn header.
 */
object SignUtils {
    @JvmStatic
    fun sign(text: String): String? {
        val digest = MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
        val sb = StringBuilder(digest.size * 2)
        for (b in digest) {
            sb.append(String.format("%02x", b.toInt() and 0xff))
        }
        return sb.toString()
    }
}
