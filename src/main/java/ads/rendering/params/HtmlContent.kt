/*
 * Resource that carries a raw HTML string.
 */
package ads.rendering.params

class HtmlContent(val html: String) : Resource
