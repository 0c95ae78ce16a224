package billing

/**
 * A page that takes third-party billing results.
 */
interface TpBillingCallback
