package recharge

/**
 * A page that opens recharge dialogs.
 */
interface RechargeDialogListener
