/*
 * Source backed by a single scaled image resource.
 */
package ads.rendering.params

class ImageContent(val image: ScaledResource) : Source
