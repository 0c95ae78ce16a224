package app.pagename

/**
 * The analytics page names of the screens, by class simple name (filled at start-up by
 * PageMappingInitializer through AppTracking.getTracker()).
 */
object PageNameMapper {

    @JvmField
    val pages: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    /** The page name of a screen; empty when it has none. */
    @JvmStatic
    fun map(className: String?): String = className?.let { pages[it] } ?: ""

    @JvmStatic
    fun getPageName(className: String?): String = map(className)
}
