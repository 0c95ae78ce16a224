package ads.rendering.params

/**
 * A null customParams is allowed; the class is visible only inside this module.
 */
internal class RequestParams(val url: String, val customParams: Map<String, String>?)
