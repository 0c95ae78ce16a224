/*
 * Holds the texts and links of shareable content; only link can be reassigned after creation.
 */
package app.share.info

data class ShareInfo(
    val title: String? = "",
    val desc: String? = "",
    var link: String? = "",
    val shareLink: String? = "",
    val shareDesc: String? = ""
)
