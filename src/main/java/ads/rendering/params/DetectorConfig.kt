/*
 * Groups a detector's interval, threshold, ratio, repeat, enabled and stop settings with a list of
 * AlgorithmParams.
 */
package ads.rendering.params

import io.bidmachine.rendering.model.StopDetectorAfter

class DetectorConfig(
    val interval: Long,
    val threshold: Double,
    val enabled: Boolean,
    val repeat: Boolean,
    val stopAfter: StopDetectorAfter,
    val ratio: Double,
    val algorithms: List<AlgorithmParams>
)
