package ads.rendering.params

/**
 * A color as a params value.
 */
interface ColorValue : Value
