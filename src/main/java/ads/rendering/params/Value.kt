package ads.rendering.params

/**
 * A value of the ad renderer's params (an int, a color).
 */
interface Value
