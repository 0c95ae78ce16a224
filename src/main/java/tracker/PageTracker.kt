package tracker

/**
 * The page the user is on (and the one before), for the analytics events, and the exposure
 * positions already reported: an item position is reported once per page visit, per channel
 * where the event has one. A position key is built from the fields that identify the item.
 */
object PageTracker {

    private var current: String? = null
    private var previous: String? = null
    private var lastPageId: String? = null
    private var channelId: String? = null

    private val trackedByChannel = HashMap<String, MutableSet<Int>>()
    private val tracked = HashSet<Int>()

    val currentPage: String?
        @JvmName("currentPageValue") get() = current

    @JvmStatic
    fun currentPage(): String? = current

    @JvmStatic
    fun getCurrentPage(): String? = current

    /** A new page: the previous one is kept and the reported positions start afresh. */
    @JvmStatic
    @Synchronized
    fun setCurrentPage(page: String?) {
        if (page == current) return
        previous = current
        current = page
        tracked.clear()
        trackedByChannel.clear()
    }

    @JvmStatic
    fun setPage(page: String?) = setCurrentPage(page)

    @JvmStatic
    fun onPageShow(page: String?) = setCurrentPage(page)

    @JvmStatic
    fun getFromPage(): String? = previous

    @JvmStatic
    fun getPreviousPage(): String? = previous

    @JvmStatic
    fun updatePageId(pageId: String?) {
        lastPageId = pageId
    }

    @JvmStatic
    fun getLastPageId(): String? = lastPageId

    @JvmStatic
    fun setChannelId(id: String?) {
        channelId = id
    }

    /** True the first time [position] is reported in [channelId] during this page visit. */
    @JvmStatic
    @Synchronized
    fun shouldTrackPos(channelId: String, position: Int): Boolean =
        trackedByChannel.getOrPut(channelId) { HashSet() }.add(position)

    /** True the first time [position] is reported during this page visit. */
    @JvmStatic
    @Synchronized
    fun shouldTrackPosition(position: Int): Boolean = tracked.add(position)

    /** The position key of an item from the fields that identify it. */
    @JvmStatic
    fun computePosition(vararg fields: Any?): Int = fields.joinToString("|").hashCode()

    @JvmStatic
    fun buildCardParam(vararg fields: Any?): Int = computePosition(*fields)

    @JvmStatic
    fun buildModuleParam(vararg fields: Any?): Int = computePosition(*fields)

    @JvmStatic
    fun buildListParam(vararg fields: Any?): Int = computePosition(*fields)

    @JvmStatic
    fun buildContentParam(vararg fields: Any?): Int = computePosition(*fields)

    @JvmStatic
    fun buildSimpleParam(vararg fields: Any?): Int = computePosition(*fields)
}
