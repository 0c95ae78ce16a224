/*
 * BorderStyle backed by a single scaled image resource.
 */
package ads.rendering.params

class ImageAssetContent(val image: ScaledResource) : BorderStyle
