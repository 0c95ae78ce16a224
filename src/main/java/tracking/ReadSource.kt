package tracking

/**
 * Where the next book read was started from (for example an activity page); kept until replaced.
 */
object ReadSource {
    @Volatile
    var current: String = ""
        private set

    @JvmStatic
    fun setSource(source: String) {
        current = source
    }
}
