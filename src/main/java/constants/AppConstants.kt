package constants

/** Fixed values the My List screen sends with its requests. */
object AppConstants {
    /** startUpKey of the pull-book request made from the collection list. */
    const val PULL_BOOK_SCENE = "PULL_BOOK_SCENE"
}
