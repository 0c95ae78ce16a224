package app.constants

/**
 * Fixed strings shared by the share targets and the search page.
 */
object StringConstants {
    /** Intent action of the text share sent to LINE's share picker. */
    @JvmField var lineShareAction = "android.intent.action.SEND"

    /** Analytics position name of the search results list. */
    @JvmField var searchResultKey = "search_result"
}
