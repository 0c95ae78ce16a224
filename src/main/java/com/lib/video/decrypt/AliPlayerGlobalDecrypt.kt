/*
 * Decrypts video data for the Aliyun player. The single, lazily created instance registers a
 * global network callback when it is constructed, and the player passes each buffer, with its URL,
 * to decryptBuffer. A VideoDecryptBean must be registered for a URL through putDecryptor before
 * that URL's data arrives. For unknown URLs, or beans without an enabled key, no output is written
 * and the callback returns false.
 */
package com.lib.video.decrypt

import android.text.TextUtils
import com.aliyun.player.AliPlayerGlobalSettings
import java.nio.ByteBuffer
import java.util.concurrent.ConcurrentHashMap
import kotlin.LazyThreadSafetyMode
import sc.VideoDecryptBean

/** 解密阿里云播放器回调  */
class AliPlayerGlobalDecrypt private constructor() {
    companion object {
        private val instance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { AliPlayerGlobalDecrypt() }

        val current: AliPlayerGlobalDecrypt
            get() = instance.value

        private fun decryptBuffer(
            decryptor: AliPlayerGlobalDecrypt,
            url: String,
            inputBuffer: ByteBuffer?,
            bufferSize: Long,
            outputBuffer: ByteBuffer?,
        ): Boolean {
            val decryptEnabled: Boolean
            // Locks on the instance, so the lookup and decoding handle one buffer at a time.
            synchronized(decryptor) {
                val decryptBean = decryptor.decryptors[url]
                decryptEnabled =
                    decryptBean != null &&
                        decryptBean.isDecryptEnabled() &&
                        !TextUtils.isEmpty(decryptBean.getKey())
                if (decryptEnabled) {
                    // The key string is parsed as a decimal int and reduced to a one-byte XOR key.
                    // For example, "300" gives 300 % 255 = 45, plus 1 is 46; non-negative keys
                    // give 1 to 255. A non-numeric key throws outside the try.
                    val size2 = Integer.parseInt(decryptBean!!.getKey()!!)
                    val magic = size2 % 255
                    try {
                        val key = magic + 1
                        inputBuffer?.rewind()
                        outputBuffer?.rewind()
                        // XOR each byte with the key into the output buffer
                        for (i in 0..<bufferSize) {
                            // Reads and writes by absolute index, so buffer positions do not move,
                            // and toByte keeps only the low 8 bits. A null input buffer skips
                            // every index.
                            val value =
                                inputBuffer?.get(i.toInt())?.toInt()?.xor(key)
                                    ?: continue
                            outputBuffer?.put(i.toInt(), value.toByte())
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
            // Reports whether a decryptor applied, even when the loop threw and the exception was
            // caught.
            return decryptEnabled
        }
    }

    /**
     * Keyed by the exact URL the player reports; a second put for the same URL replaces the bean.
     */
    private val decryptors: ConcurrentHashMap<String, VideoDecryptBean> = ConcurrentHashMap()

    init {
        AliPlayerGlobalSettings.setNetworkCallback { url, inputBuffer, bufferSize, outputBuffer ->
            decryptBuffer(
                this,
                url,
                inputBuffer,
                bufferSize,
                outputBuffer,
            )
        }
    }

    fun checkInitialized() {
        decryptors ?: throw Exception()
    }

    private fun log(msg: String?) {
    }

    fun putDecryptor(videoUrl: String?, videoDecryptBean: VideoDecryptBean) {
        // Null or empty URLs are ignored.
        if (videoUrl != null && !videoUrl.isEmpty()) {
            log("checkAndUpdate " + decryptors.size + "  " + videoUrl + " " + videoDecryptBean)
            decryptors.put(videoUrl, videoDecryptBean)
        }
    }
}
