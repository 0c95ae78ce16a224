/*
 * A Source implementation identified only by its name string.
 */
package ads.rendering.params

class NamedSource(val name: String) : Source
