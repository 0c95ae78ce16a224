package callback

/** Callback a For You card (StoreForYouView) keeps for its host item; it declares no calls yet. */
interface ItemCallback
