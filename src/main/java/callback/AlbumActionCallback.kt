package callback

/**
 * Asked for the primary action after a book ends (loading what to watch next).
 */
interface AlbumActionCallback {
    fun onPrimaryAction()
}
