package pager

/**
 * A page that takes page events and slide checks from its paging layout manager.
 */
interface Listener : PageSlideCallback
