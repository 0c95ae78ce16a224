package recharge

/**
 * Marks a page that opens the recharge flow and hears its outcome; the callbacks it receives are
 * declared on the dialog and billing listeners that call them.
 */
interface RechargeCallback
