package cancellation

/** A task that can be told to skip its work (and re-armed). */
interface Cancellable {
    fun setCancelled(cancelled: Boolean)
}
