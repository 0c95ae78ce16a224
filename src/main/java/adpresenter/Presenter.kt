package adpresenter

/**
 * What drives a toggleable ad view (ToggleableView, LayoutHost); the views only bind to
 * the type.
 */
interface Presenter
