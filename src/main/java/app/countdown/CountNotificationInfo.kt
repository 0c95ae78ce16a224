/*
 * Holds the text, deadline, CountDownType and url of a countdown notification. It has value
 * equality and a readable toString over all seven properties.
 */
package app.countdown

import com.lib.push.count.CountDownType

class CountNotificationInfo(
    val title: String,
    val content: String,
    val btnContent: String,
    val extraText: String,
    var deadTimeMillis: Long,
    val type: CountDownType,
    val url: String
) {
    /**
     * Two instances are equal only when every property matches, including the mutable
     * deadTimeMillis.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CountNotificationInfo) return false

        if (title != other.title) return false
        if (content != other.content) return false
        if (btnContent != other.btnContent) return false
        if (extraText != other.extraText) return false
        if (deadTimeMillis != other.deadTimeMillis) return false
        if (type != other.type) return false
        if (url != other.url) return false

        return true
    }

    /**
     * Changing deadTimeMillis changes the hash, so change it only while the object is not a key in
     * a hash-based collection.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + btnContent.hashCode()
        result = 31 * result + extraText.hashCode()
        result = 31 * result + deadTimeMillis.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + url.hashCode()
        return result
    }

    override fun toString(): String {
        return "CountNotificationInfo(title=$title, content=$content, btnContent=$btnContent, extraText=$extraText, deadTimeMillis=$deadTimeMillis, type=$type, url=$url)"
    }
}
