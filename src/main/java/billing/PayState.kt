package billing

/**
 * State of a payment; [Success] when it went through.
 */
sealed class PayState {
    object Success : PayState()
}
