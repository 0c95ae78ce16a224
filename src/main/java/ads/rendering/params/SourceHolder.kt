/*
 * Holds one Source instance, exposed through its source property.
 */
package ads.rendering.params

class SourceHolder(val source: Source)
