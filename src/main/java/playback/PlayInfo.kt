package playback

import android.net.Uri

/**
 * What AliPlayerManager plays: the video address (url), the tag given to the player (userData, the
 * book id), and for multi-section videos the section addresses by key (urls, in order); the
 * quality the address was picked for and whether it is an entry (encrypted) video.
 */
class PlayInfo(
    var bookId: String? = null,
    private var videoPath: String = "",
    private var maxQuality: Int = 0,
    var isRetry: Boolean = false,
    var quality: Int = 720,
    var isEntry: Boolean = false,
) {
    private var autoPlay: Boolean = true
    private val sectionUrls = LinkedHashMap<String, String>()

    fun setVideoPath(path: String) {
        videoPath = path
    }

    fun setAutoPlay(auto: Boolean) {
        autoPlay = auto
    }

    fun setMaxQuality(quality: Int) {
        maxQuality = quality
    }

    fun url(): String = videoPath

    fun userData(): String = bookId.orEmpty()

    fun urls(): Map<String, String> = sectionUrls

    /** The host of the video address (the CDN domain); empty when the address has none. */
    fun getCdnDomain(): String = Uri.parse(videoPath).host.orEmpty()
}
