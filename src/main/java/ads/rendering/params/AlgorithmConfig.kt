/*
 * Pairs an enabled flag and a duration with one set of AlgorithmParams.
 */
package ads.rendering.params

internal class AlgorithmConfig(
    val enabled: Boolean,
    val algorithmParams: AlgorithmParams,
    val duration: Long
)
