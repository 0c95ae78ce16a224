package download

/**
 * A page that reacts to the mobile-data limit of downloads.
 */
interface TrafficLimitListener
