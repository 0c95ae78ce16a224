/*
 * Carries a request URL together with a nullable map of custom string parameters.
 */
package ads.rendering.params

class RequestParams(val url: String, val customParams: Map<String, String>?)
