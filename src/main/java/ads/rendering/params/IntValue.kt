/*
 * Wraps a single Int as an implementation of the Value interface.
 */
package ads.rendering.params

internal class IntValue(val value: Int) : Value
