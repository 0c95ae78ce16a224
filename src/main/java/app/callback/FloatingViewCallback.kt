/*
 * Floating view callbacks in which only onDetached must be implemented; the others default to
 * no-ops.
 */
package app.callback

import android.view.View
import com.petterp.floatingx.view.FxViewHolder

interface FloatingViewCallback {
    fun onAttached(view: View){}
    fun onDetached(view: View)
    fun onStateChanged(state:Int){}
    fun onHolderBound(holder:FxViewHolder){}
}
