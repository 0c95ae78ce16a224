/*
 * Both getters need AppContextHolder initialised. getColor goes through ContextCompat, which picks
 * the right call for the API level.
 */
package app.util3

import androidx.core.content.ContextCompat
import appcontext.AppContextHolder

/** Resource values read through the application context. */
object ResourceUtils {
    @JvmStatic
    fun getDimension(id: Int): Float = AppContextHolder.getContext().resources.getDimension(id)

    @JvmStatic
    fun getColor(id: Int): Int = ContextCompat.getColor(AppContextHolder.getContext(), id)
}
