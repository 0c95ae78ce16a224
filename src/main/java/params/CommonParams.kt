package params

/**
 * Builds the parameter map an analytics event starts from; the given extras (if any) are copied in
 * and the caller adds its own keys.
 */
object CommonParams {
    @JvmStatic
    fun build(extras: Map<String, Any>?): HashMap<String, Any>? {
        val map = HashMap<String, Any>()
        extras?.let { map.putAll(it) }
        return map
    }
}
