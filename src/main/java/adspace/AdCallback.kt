package adspace

/**
 * A page that hosts ad spaces.
 */
interface AdCallback
