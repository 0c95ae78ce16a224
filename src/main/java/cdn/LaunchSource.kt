package cdn

/**
 * How the app was launched this time (launchFrom, e.g. "push"; launchType, e.g. "attribution"),
 * read by the store to decide its first request; null until a launch sets them.
 */
object LaunchSource {
    @JvmStatic
    var launchFrom: String? = null

    @JvmStatic
    var launchType: String? = null
}
