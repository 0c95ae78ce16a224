package base

/**
 * Something that holds a running timer or animation and can be stopped for good, such as a product
 * row with a countdown; its owner calls destroy() when the list goes away.
 */
interface Destroyable {
    fun destroy()
}
