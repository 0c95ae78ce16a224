/*
 * Sealed Source type, and NamedSource is one implementation in this package.
 */
package ads.rendering.params

sealed interface Source
