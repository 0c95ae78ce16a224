/*
 * Pairs a ResourceHolder with a ScaleType from the rendering model.
 */
package ads.rendering.params

import io.bidmachine.rendering.model.ScaleType

class ScaledResource(val scaleType: ScaleType, val resource: ResourceHolder)
