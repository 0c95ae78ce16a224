package ads.rendering.params

/**
 * Style of a template or a text element, as the ad renderer's params carry it.
 */
interface StyleParams
