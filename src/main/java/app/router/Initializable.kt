/*
 * Contract with a single init method that takes no arguments and returns nothing.
 */
package app.router

interface Initializable {
    fun init()
}
