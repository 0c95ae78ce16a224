package adpresenter

/**
 * What drives a toggleable ad view (G7.ToggleableView, G7.LayoutHost); the views only bind to
 * the type.
 */
interface Presenter
