package purchase

/**
 * A page whose player holders take part in purchases.
 */
interface PlayerHolderListener
