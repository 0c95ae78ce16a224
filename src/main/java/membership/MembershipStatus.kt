package membership

/** Whether the member advertising space (the discount badge) is on screen now. */
object MembershipStatus {
    @Volatile
    private var advertisingSpaceShown = false

    @JvmStatic
    fun setAdvertisingSpaceShown(shown: Boolean) {
        advertisingSpaceShown = shown
    }
}
