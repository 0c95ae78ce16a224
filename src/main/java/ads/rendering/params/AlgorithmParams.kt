/*
 * Holds a BrokenCreativeAlgorithmType together with its strength and speed values.
 */
package ads.rendering.params

import io.bidmachine.rendering.model.BrokenCreativeAlgorithmType

class AlgorithmParams(
    val type: BrokenCreativeAlgorithmType,
    val strength: Float,
    val speed: Float
)
