package sc

/**
 * Decryption entry of one video URL: whether its bytes are encrypted and the numeric key (the
 * chapter id) the player's network callback derives the XOR byte from.
 */
class VideoDecryptBean(private val key: String?, private val decryptEnabled: Boolean) {
    fun isDecryptEnabled(): Boolean = decryptEnabled

    fun getKey(): String? = key

    override fun toString(): String = "VideoDecryptBean(key=$key, decryptEnabled=$decryptEnabled)"
}
