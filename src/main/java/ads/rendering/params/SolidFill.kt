/*
 * A BorderStyle made of a single ColorValue.
 */
package ads.rendering.params

class SolidFill(val color: ColorValue) : BorderStyle
