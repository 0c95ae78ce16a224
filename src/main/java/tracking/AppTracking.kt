package tracking

import app.pagename.PageNameMapper

/** The app's page tracking: its table of screen class names to page names. */
object AppTracking {
    @JvmStatic
    fun getTracker(): MutableMap<String, String> = PageNameMapper.pages
}
