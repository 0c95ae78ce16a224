/*
 * Holds one Resource instance, exposed through its source property.
 */
package ads.rendering.params

class ResourceHolder(val source: Resource)
