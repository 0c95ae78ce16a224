package startup

/**
 * The key of the current app start-up, sent with the chapter batch load; null until a start-up
 * sets it.
 */
object StartUpInfo {
    @JvmStatic
    var startUpKey: String? = null
}
