package slide

/**
 * A page that takes slide gestures.
 */
interface SlideListener
