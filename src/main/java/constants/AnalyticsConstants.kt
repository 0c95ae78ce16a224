package constants

/** Fixed values the home screen sends with its requests. */
object AnalyticsConstants {
    /** startUpKey of the pull-book request made when the home screen opens. */
    const val pullBookSource = "pullBookSource"
}
